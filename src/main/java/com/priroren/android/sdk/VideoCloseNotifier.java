/*
 * One-shot thread that calls onCloseAd on the given VideoAdDialog's adEventListener if one is set
 * when run() executes.
 */
package com.priroren.android.sdk;

class VideoCloseNotifier extends Thread
{
    final VideoAdDialog dialog;

    VideoCloseNotifier(VideoAdDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    public void run()
    {
        if(this.dialog.adEventListener != null)
        {
            this.dialog.adEventListener.onCloseAd();
        }
    }
}
