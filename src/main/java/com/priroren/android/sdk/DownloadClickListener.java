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
		
		// The web dialog opens only when apkUrl is "2", a file path exists, and clickType has '2'
		// at index 0, 1, 2 or 3 for packageName cpa, cpc, cpm or cps respectively. A clickType
		// shorter than the index being checked throws.
		if(owner.headAdView.adItem.getToken().equals("2")
				&& owner.headAdView.adItem.getStatus() != null
				&&((AdConfig.clickType.charAt(0) == '2'
						&& owner.headAdView.adItem.getPayMode().equals("cpa"))
				|| (AdConfig.clickType.charAt(1) == '2'
						&& owner.headAdView.adItem.getPayMode().equals("cpc"))
				|| (AdConfig.clickType.charAt(2) == '2'
						&& owner.headAdView.adItem.getPayMode().equals("cpm"))
				|| (AdConfig.clickType.charAt(3) == '2'
				&& owner.headAdView.adItem.getPayMode().equals("cps")))){
			
			WebAdDialog adDialog = new WebAdDialog(owner.headAdView.context,"web",
					owner.headAdView.adItem.getTitle(),
					owner.headAdView.adItem.getLabel(),
					owner.headAdView.adItem.getTargetUrl(),
					owner.headAdView.adItem.getCmsId(),
					owner.headAdView.adItem.getActivityId(),
					owner.headAdView.adItem.getStatus());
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
