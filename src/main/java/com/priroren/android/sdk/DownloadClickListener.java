package com.priroren.android.sdk;

import android.view.View;

/**
 * Handles clicks on the head ad container. It sets downloading first so the countdown end in
 * HeadAdHandler skips onCloseAd.
 */
class DownloadClickListener implements View.OnClickListener {
	final HeadAdHandler owner;
	
	DownloadClickListener(HeadAdHandler handler) { 
		this.owner = handler;
	}

	public void onClick(View view) {
		owner.headAdView.downloading = true;//正在下载
		
		// The web dialog opens only when apkUrl is "2", a file path exists, and deviceKey has '2'
		// at index 0, 1, 2 or 3 for packageName cpa, cpc, cpm or cps respectively. A deviceKey
		// shorter than the index being checked throws.
		if(owner.headAdView.adItem.getApkUrl().equals("2")
				&& owner.headAdView.adItem.getFilePath() != null
				&&((AdConfig.deviceKey.charAt(0) == '2'
						&& owner.headAdView.adItem.getPackageName().equals("cpa"))
				|| (AdConfig.deviceKey.charAt(1) == '2'
						&& owner.headAdView.adItem.getPackageName().equals("cpc"))
				|| (AdConfig.deviceKey.charAt(2) == '2'
						&& owner.headAdView.adItem.getPackageName().equals("cpm"))
				|| (AdConfig.deviceKey.charAt(3) == '2'
				&& owner.headAdView.adItem.getPackageName().equals("cps")))){
			
			WebAdDialog adDialog = new WebAdDialog(owner.headAdView.context,"web",
					owner.headAdView.adItem.getClickUrl(),
					owner.headAdView.adItem.getName(),
					owner.headAdView.adItem.getSavePath(),
					owner.headAdView.adItem.getAppId(),
					owner.headAdView.adItem.getSignature(),
					owner.headAdView.adItem.getFilePath());
			adDialog.setCanceledOnTouchOutside(true);
			adDialog.setListener(owner.headAdView.adEventListener);
			adDialog.show();
			return;
		}

		// All other clicks go to handleAdClick, followed by a notify thread.
		owner.headAdView.handleAdClick();
		
		AdClickNotifyThread2 clickThread2 = new AdClickNotifyThread2(this);
		clickThread2.start();
		
		
	}
}
