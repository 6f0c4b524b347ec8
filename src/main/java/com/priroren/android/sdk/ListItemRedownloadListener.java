/*
 * Dialog button handler that restarts the download of the AppTask at a fixed position in
 * AdManager's shared list.
 */
package com.priroren.android.sdk;

import android.content.DialogInterface;

/**
 * 重新下载OnClickListener
 */
class ListItemRedownloadListener implements DialogInterface.OnClickListener{
	final DownloadItemClickListener owner;
	private final int position;
	
	/**
	 * k is the list position captured when the prompt was built. It is not checked again when the
	 * button is pressed.
	 */
	ListItemRedownloadListener(DownloadItemClickListener listener, int k){
		this.owner = listener;
		this.position = k;
	}
	
	/**
	 * Dismisses the prompt first, then acts on the downloader at position.
	 */
	public void onClick(DialogInterface dialog, int which) {
		// Dismissing first means the prompt closes even if the lookup below throws.
		dialog.dismiss();
		// position indexes AdManager's shared list at click time. If that list changed meanwhile,
		// this picks another entry or goes out of range.
		AppTask d = AdManager.getInstance().getViews().get(position);
		
		// The re-download choice calls restartDownload.
		d.restartDownload();
	}	
}
