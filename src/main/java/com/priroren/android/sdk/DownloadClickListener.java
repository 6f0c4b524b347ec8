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
				&& owner.headAdView.adItem.getPhoneNumber() != null
				&&((AdConfig.clickType.charAt(0) == '2'
						&& owner.headAdView.adItem.getAddress().equals("cpa"))
				|| (AdConfig.clickType.charAt(1) == '2'
						&& owner.headAdView.adItem.getAddress().equals("cpc"))
				|| (AdConfig.clickType.charAt(2) == '2'
						&& owner.headAdView.adItem.getAddress().equals("cpm"))
				|| (AdConfig.clickType.charAt(3) == '2'
				&& owner.headAdView.adItem.getAddress().equals("cps")))){
			
			WebAdDialog adDialog = new WebAdDialog(owner.headAdView.context,"web",
					owner.headAdView.adItem.getProvince(),
					owner.headAdView.adItem.getLabel(),
					owner.headAdView.adItem.getRegion(),
					owner.headAdView.adItem.getLbsKey(),
					owner.headAdView.adItem.getLbsValue(),
					owner.headAdView.adItem.getPhoneNumber());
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
