/*
 * Handler that, on message code 1, makes the DownloadListDialog's adapter refresh its list; every
 * message then goes on to Handler's default handling.
 */
package com.priroren.android.sdk;

import android.os.Handler;
import android.os.Message;

class AdapterRefreshHandler extends Handler {
    final DownloadListDialog dialog;

    AdapterRefreshHandler(DownloadListDialog dialog) {
        this.dialog = dialog;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.dialog.adapter.notifyDataSetChanged();
        }

        super.handleMessage(msg);
    }
}
