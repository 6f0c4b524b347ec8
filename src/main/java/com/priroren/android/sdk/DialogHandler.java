/*
 * Replaces the web ad dialog with a download list dialog when message 1 arrives; other messages go
 * to the base handler.
 */
package com.priroren.android.sdk;

import android.os.Handler;
import android.os.Message;

class DialogHandler extends Handler {
    final WebAdDialog dialog;

    DialogHandler(WebAdDialog dialog) {
        this.dialog = dialog;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 1:
                this.dialog.dismiss();
                // This local shadows the field, so this.dialog.context on this line still comes
                // from the web dialog.
                DownloadListDialog dialog = new DownloadListDialog(this.dialog.context);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
        }
        super.handleMessage(message);
    }
}
