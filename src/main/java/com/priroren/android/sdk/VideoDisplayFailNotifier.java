/*
 * One-shot thread that calls onDisplayAdfail on the adEventListener of the dialog held by the
 * owning VideoAdEventListener, when one is set.
 */
package com.priroren.android.sdk;

class VideoDisplayFailNotifier extends Thread
{
    final VideoAdEventListener owner;

    VideoDisplayFailNotifier(VideoAdEventListener owner)
    {
        super();
        this.owner = owner;
    }

    public void run()
    {
        if(owner.dialog.adEventListener != null)
        {
            owner.dialog.adEventListener.onDisplayAdfail();
        }
    }
}
