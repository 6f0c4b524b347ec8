/*
 * Loads every followed link in the same WebView and returns true, so navigation stays inside the
 * ad dialog.
 */
package com.priroren.android.sdk;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdWebViewClient extends WebViewClient {
    final AdDetailDialog adDialog;

    AdWebViewClient(AdDetailDialog adDialog) {
        this.adDialog = adDialog;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
