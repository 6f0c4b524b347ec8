/*
 * Turns AdConfig debug mode off, then dismisses the ad detail dialog.
 */
package com.priroren.android.sdk;

import android.view.View;

class CloseAdClickListener implements View.OnClickListener {
    final AdDetailDialog dialog;

    CloseAdClickListener(AdDetailDialog adDetailDialog) {
        this.dialog = adDetailDialog;
    }

    public void onClick(View view) {
        AdConfig.setDebug(false);
        this.dialog.dismiss();
    }
}
