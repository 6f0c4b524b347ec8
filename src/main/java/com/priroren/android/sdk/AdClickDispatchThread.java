/*
 * Runs off the UI thread when a download ad is tapped. It picks a branch by the exact class of the
 * tapped view and takes an app name from the text after the last slash of a string that view
 * supplies. It then reports the click through the AdApiClient singleton and builds an AppTask from
 * the fields of owner.owner.adView. The task is registered with AdManager when it has a key and a
 * title, its download is started, and the ad view's flipping flag is set.
 */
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
		// getClass().equals compares exact classes, so a subclass of AdImageView, AdTextView or
		// AdItemView matches no branch and the thread does nothing.
		if (view.getClass().equals(AdImageView.class)) {
			String[] attr = ((AdImageView) view).getTargetUrl().split("/");
			// Keeps the text after the last slash, so a target URL ending in "/files/game.apk"
			// gives "game.apk". A string with no slash gives the whole string, a trailing slash is
			// dropped by split, and a string of only slashes leaves an empty array, which throws
			// here.
			String appName = attr[attr.length - 1];
			// The click is reported before the download task exists, with "0" as the fourth
			// argument in every branch.
			AdApiClient.getInstance().reportClick(owner.owner.adView.context,
					owner.owner.adView.adId, owner.owner.adView.adLinkUrl, "0",
					owner.owner.adView.type, owner.owner.adView.offsetA,
					owner.owner.adView.offsetB, owner.owner.adView.offsetC,
					owner.owner.adView.adPackage);

			// create the download task and register it with AdManager
			AppTask msg = new AppTask(owner.owner.adView.context,
					owner.owner.adView.adId, owner.owner.adView.adLinkUrl,
					owner.owner.adView.type);
			// Only a task whose constructor filled adKey and appTitle is added to AdManager's
			// list, but the download below starts either way.
			if (msg != null && msg.adKey != null && msg.appTitle != null) {
				AdManager.getInstance().getViews().add(msg);
			}			
			msg.startDownload(owner.owner.adView.adId,
					owner.owner.adView.adLinkUrl,
					((AdImageView) view).getTargetUrl(),
					((AdImageView) view).getUrl(), appName,
					owner.owner.adView.type, owner.owner.adView.adPackage);
			// Set only after startDownload returns, so an exception in any earlier step leaves
			// flipping unchanged.
			owner.owner.adView.flipping = true;
		} else if (view.getClass().equals(AdTextView.class)) {
			// Same steps as the image branch, but the app name and download path come from
			// getFileName and the image argument from getImageUrl.
			String[] attr = ((AdTextView) view).getFileName().split("/");
			String appName = attr[attr.length - 1];
			AdApiClient.getInstance().reportClick(owner.owner.adView.context,
					owner.owner.adView.adId, owner.owner.adView.adLinkUrl, "0",
					owner.owner.adView.type, owner.owner.adView.offsetA,
					owner.owner.adView.offsetB, owner.owner.adView.offsetC,
					owner.owner.adView.adPackage);

			// create the download task and register it with AdManager
			AppTask msg = new AppTask(owner.owner.adView.context,
					owner.owner.adView.adId, owner.owner.adView.adLinkUrl,
					owner.owner.adView.type);
			if (msg != null && msg.adKey != null && msg.appTitle != null) {
				AdManager.getInstance().getViews().add(msg);
			}
			
			msg.startDownload(owner.owner.adView.adId,
					owner.owner.adView.adLinkUrl,
					((AdTextView) view).getFileName(),
					((AdTextView) view).getImageUrl(), appName,
					owner.owner.adView.type, owner.owner.adView.adPackage);
			owner.owner.adView.flipping = true;
		} else if (view.getClass().equals(AdItemView.class)) {
			// Here getItemId supplies both the app name and the download path, and getAppKey fills
			// the slot that the other branches give an image URL.
			String[] attr = ((AdItemView) view).getItemId().split("/");
			String appName = attr[attr.length - 1];
			AdApiClient.getInstance().reportClick(owner.owner.adView.context,
					owner.owner.adView.adId, owner.owner.adView.adLinkUrl, "0",
					owner.owner.adView.type, owner.owner.adView.offsetA,
					owner.owner.adView.offsetB, owner.owner.adView.offsetC,
					owner.owner.adView.adPackage);

			// create the download task and register it with AdManager
			AppTask msg = new AppTask(owner.owner.adView.context,
					owner.owner.adView.adId, owner.owner.adView.adLinkUrl,
					owner.owner.adView.type);
			if (msg != null && msg.adKey != null && msg.appTitle != null) {
				AdManager.getInstance().getViews().add(msg);
			}
			
			msg.startDownload(owner.owner.adView.adId,
					owner.owner.adView.adLinkUrl,
					((AdItemView) view).getItemId(),
					((AdItemView) view).getAppKey(), appName,
					owner.owner.adView.type, owner.owner.adView.adPackage);
			owner.owner.adView.flipping = true;
		}
	};
}
