/*
 * Background thread that forwards an ad click to the adEventListener of the dialog held by the
 * owning WaitingAdDialogListener, doing nothing when no listener is set.
 */
package com.priroren.android.sdk;

class AdClickNotifier extends Thread
{
    final WaitingAdDialogListener owner;

    AdClickNotifier(WaitingAdDialogListener owner)
    {
        super();
        this.owner = owner;
    }

    public void run()
    {
        if(this.owner.dialog.adEventListener != null)
        {
            this.owner.dialog.adEventListener.onClickAd();
        }
    }
}
