/*
 * Reports a click on the web ad dialog with fixed zero coordinates, then dismisses the dialog.
 */
package com.priroren.android.sdk;

import android.view.View;

class DialogClickListener implements View.OnClickListener {
    final WebAdDialog dialog;

    DialogClickListener(WebAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // String concatenation puts a zero in front: 3500 ms elapsed is sent as 03500.
        AdApiClient.getInstance().reportClick(this.dialog.context, this.dialog.appKey, this.dialog.activityId, "0" + (System.currentTimeMillis() - this.dialog.createTime), "0", 0.0F, 0.0F, 0.0F, this.dialog.status);
        this.dialog.dismiss();
    }
}
