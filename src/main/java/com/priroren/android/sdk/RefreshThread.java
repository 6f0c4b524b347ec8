/*
 * Polling thread that sends message code 1 to the dialog's handler once a second while the
 * dialog's active flag is true. Once the flag is cleared, the loop ends at its next check, after
 * at most one more send.
 */
package com.priroren.android.sdk;

import android.os.Message;

class RefreshThread extends Thread {
    final DownloadListDialog dialog;

    RefreshThread(DownloadListDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        while (this.dialog.active) {
            Message message = new Message();
            message.what = 1;
            this.dialog.handler.sendMessage(message);
            try {
                sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
