/*
 * Click listener that dismisses the DownloadListDialog it was built with.
 */
package com.priroren.android.sdk;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final DownloadListDialog dialog;

    DismissClickListener(DownloadListDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
