/*
 * One-shot thread that passes a successful display, with the width and height fixed when the
 * thread is created, to the adEventListener of the dialog held by the owning VideoAdEventListener,
 * when one is set.
 */
package com.priroren.android.sdk;

class VideoDisplaySuccessNotifier extends Thread
{
    final VideoAdEventListener owner;
    private final int width;
    private final int height;

    VideoDisplaySuccessNotifier(VideoAdEventListener owner, int width, int height)
    {
        super();
        this.owner = owner;
        this.width = width;
        this.height = height;
    }

    public void run()
    {
        if(owner.dialog.adEventListener != null)
        {
            owner.dialog.adEventListener.onDisplayAdsuccess(width, height);
        }
    }
}
