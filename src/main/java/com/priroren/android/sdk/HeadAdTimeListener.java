/*
 * Ties a countdown to a HeadAdDialog: the end dismisses the dialog if present, and the start sends
 * empty message 1 to its dialogHandler.
 */
package com.priroren.android.sdk;

class HeadAdTimeListener implements HeadadtimeListener {

    final HeadAdDialog dialog;

    HeadAdTimeListener(HeadAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void ontimeover() {
        if(dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void ontimestart() {
        dialog.dialogHandler.sendEmptyMessage(1);
    }
}
