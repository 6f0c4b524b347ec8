/*
 * Hands each download from the web page to the system as an ACTION_VIEW intent for its URL.
 */
package com.priroren.android.sdk;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link in the dialog's web page is handed to the system, which saves it to the public
 * Downloads folder.
 */
class AdDownloadListener implements DownloadListener {
	final AdDetailDialog dialog;

	AdDownloadListener(AdDetailDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets startActivity work even when the dialog's context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.dialog.context.startActivity(intent);
	}
}
