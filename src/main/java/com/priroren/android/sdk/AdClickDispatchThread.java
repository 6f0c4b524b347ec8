package com.priroren.android.sdk;

import android.view.View;

class AdClickDispatchThread extends Thread {
	final AdDownloadTapListener owner;
	private final View view;

	AdClickDispatchThread(AdDownloadTapListener owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void run() {
		if (view.getClass().equals(AdImageView.class)) {
			String[] attr = ((AdImageView) view).getTargetUrl().split("/");
			String appName = attr[attr.length - 1];
			AdApiClient.getInstance().reportClick(owner.owner.owner.context,
					owner.owner.owner.adId, owner.owner.owner.adLinkUrl, "0",
					owner.owner.owner.type, owner.owner.owner.offsetA,
					owner.owner.owner.offsetB, owner.owner.owner.offsetC,
					owner.owner.owner.adPackage);

			// create the download task and register it with AdManager
			AppTask msg = new AppTask(owner.owner.owner.context,
					owner.owner.owner.adId, owner.owner.owner.adLinkUrl,
					owner.owner.owner.type);
			if (msg != null && msg.adKey != null && msg.appTitle != null) {
				AdManager.getInstance().getViews().add(msg);
			}			
			msg.startDownload(owner.owner.owner.adId,
					owner.owner.owner.adLinkUrl,
					((AdImageView) view).getTargetUrl(),
					((AdImageView) view).getUrl(), appName,
					owner.owner.owner.type, owner.owner.owner.adPackage);
			owner.owner.owner.flipping = true;
		} else if (view.getClass().equals(AdTextView.class)) {
			String[] attr = ((AdTextView) view).getFileName().split("/");
			String appName = attr[attr.length - 1];
			AdApiClient.getInstance().reportClick(owner.owner.owner.context,
					owner.owner.owner.adId, owner.owner.owner.adLinkUrl, "0",
					owner.owner.owner.type, owner.owner.owner.offsetA,
					owner.owner.owner.offsetB, owner.owner.owner.offsetC,
					owner.owner.owner.adPackage);

			// create the download task and register it with AdManager
			AppTask msg = new AppTask(owner.owner.owner.context,
					owner.owner.owner.adId, owner.owner.owner.adLinkUrl,
					owner.owner.owner.type);
			if (msg != null && msg.adKey != null && msg.appTitle != null) {
				AdManager.getInstance().getViews().add(msg);
			}
			
			msg.startDownload(owner.owner.owner.adId,
					owner.owner.owner.adLinkUrl,
					((AdTextView) view).getFileName(),
					((AdTextView) view).getImageUrl(), appName,
					owner.owner.owner.type, owner.owner.owner.adPackage);
			owner.owner.owner.flipping = true;
		} else if (view.getClass().equals(AdItemView.class)) {
			String[] attr = ((AdItemView) view).getTargetUrl().split("/");
			String appName = attr[attr.length - 1];
			AdApiClient.getInstance().reportClick(owner.owner.owner.context,
					owner.owner.owner.adId, owner.owner.owner.adLinkUrl, "0",
					owner.owner.owner.type, owner.owner.owner.offsetA,
					owner.owner.owner.offsetB, owner.owner.owner.offsetC,
					owner.owner.owner.adPackage);

			// create the download task and register it with AdManager
			AppTask msg = new AppTask(owner.owner.owner.context,
					owner.owner.owner.adId, owner.owner.owner.adLinkUrl,
					owner.owner.owner.type);
			if (msg != null && msg.adKey != null && msg.appTitle != null) {
				AdManager.getInstance().getViews().add(msg);
			}
			
			msg.startDownload(owner.owner.owner.adId,
					owner.owner.owner.adLinkUrl,
					((AdItemView) view).getTargetUrl(),
					((AdItemView) view).getAppKey(), appName,
					owner.owner.owner.type, owner.owner.owner.adPackage);
			owner.owner.owner.flipping = true;
		}
	};
}
