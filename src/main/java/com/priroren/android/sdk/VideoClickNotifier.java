/*
 * One-shot thread that calls onClickAd on the adEventListener of the dialog held by the owning
 * VideoAdEventListener, when one is set.
 */
package com.priroren.android.sdk;

class VideoClickNotifier extends Thread
{
    final VideoAdEventListener owner;

    VideoClickNotifier(VideoAdEventListener owner)
    {
        super();
        this.owner = owner;
    }

    public void run()
    {
        if(owner.dialog.adEventListener != null)
        {
            owner.dialog.adEventListener.onClickAd();
        }
    }
}
