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
		owner.adView.ready = false;
		owner.adView.downloadInfo.adKey = owner.adView.adKey;
		owner.adView.downloadInfo.appTitle = owner.adView.appTitle;
		Iterator<AppTask> it = AdManager.getInstance().getViews().iterator();
		while (it.hasNext()) {
			AppTask appTask = (AppTask) it.next();
			if (appTask.adKey.equals(owner.adView.adKey) && appTask.sourceUrl.equals(owner.adView.url)) {
				if (appTask.percent >= 99) {
					DownloadListDialog customDialog = new DownloadListDialog(owner.adView.context);

					customDialog.setCanceledOnTouchOutside(true);
					customDialog.show();
					owner.adView.ready = true;
					return;
				}
				//正在下载中
				Toast.makeText(owner.adView.context, "正在下载", 1000).show();
				DownloadListDialog customDialog = new DownloadListDialog(owner.adView.context);

				customDialog.setCanceledOnTouchOutside(true);
				customDialog.show();
				owner.adView.ready = true;
				return;
			}
		}
		if (Environment.getExternalStorageState().equals("mounted")) {
			AdClickDispatchThread clickWorker = new AdClickDispatchThread(this, view);

			clickWorker.start();
		} else {
			Toast.makeText(owner.adView.context, "SD卡未找到，无法下载", 1000).show();
			owner.adView.ready = true;
		}
	}

}
