/*
 * Relays events from the video ad to the VideoAdDialog's own adEventListener, passing display
 * success, display failure and click on through separate notifier threads. Close is not passed on;
 * it only dismisses the dialog.
 */
package com.priroren.android.sdk;

class VideoAdEventListener implements AdEventListener
{
    final VideoAdDialog dialog;

    VideoAdEventListener(VideoAdDialog dialog)
    {
        this.dialog = dialog;
    }

    public void onDisplayAdsuccess(int width, int height)
    {
        new VideoDisplaySuccessNotifier(this, width, height).start();
    }

    public void onDisplayAdfail()
    {
        new VideoDisplayFailNotifier(this).start();
        // Runs on the calling thread right after the notifier starts, so the dialog may be
        // dismissed before the listener hears of the failure.
        this.dialog.dismiss();
    }

    public void onCloseAd()
    {
        this.dialog.dismiss();
    }

    public void onClickAd()
    {
        new VideoClickNotifier(this).start();
    }
}
