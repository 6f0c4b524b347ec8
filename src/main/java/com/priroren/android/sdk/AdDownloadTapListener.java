/*
 * Tap handler for an AdFlipper's current ad. It makes the same checks as the AdClickListener
 * handler: it pauses flipping, looks up an existing AppTask for the ad in AdManager's list and
 * opens DownloadListDialog if one is found. Otherwise it starts an AdClickDispatchThread for the
 * view when external storage is mounted, or shows a no-SD-card toast and resumes flipping.
 */
package com.priroren.android.sdk;

import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import java.util.Iterator;

/**
 * @category 广告的下载事件监听器
 */
class AdDownloadTapListener implements OnClickListener {
	final AdFlipper owner;
	private final View view;
	
	AdDownloadTapListener(AdFlipper owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		owner.adView.downloadButton.setVisibility(View.GONE);
		owner.adView.flipping = false;
		owner.adView.progressBar.adKey = owner.adView.adId;
		owner.adView.progressBar.label = owner.adView.adLinkUrl;
		Iterator<AppTask> it = AdManager.getInstance().getViews().iterator();
		while (it.hasNext()) {
			AppTask appTask = it.next();
			if (appTask.adKey.equals(owner.adView.adId) && appTask.sourceUrl.equals(owner.adView.adTitle)) {
				if (appTask.percent >= 99) {
					DownloadListDialog customDialog = new DownloadListDialog(owner.adView.context);

					customDialog.setCanceledOnTouchOutside(true);
					customDialog.show();
					owner.adView.flipping = true;
					return;
				}
				//正在下载中
				Toast.makeText(owner.adView.context, "正在下载", 1000).show();
				DownloadListDialog customDialog = new DownloadListDialog(owner.adView.context);

				customDialog.setCanceledOnTouchOutside(true);
				customDialog.show();
				owner.adView.flipping = true;
				return;
			}
		}
		if (Environment.getExternalStorageState().equals("mounted")) {
			// flipping is left false on this path, and this method does not resume it.
			AdClickDispatchThread clickWorker = new AdClickDispatchThread(this, view);

			clickWorker.start();
		} else {
			Toast.makeText(owner.adView.context, "SD卡未找到，无法下载", 1000).show();
			owner.adView.flipping = true;
		}
	}

}
