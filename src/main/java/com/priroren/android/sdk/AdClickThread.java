/*
 * Handles an ad click off the UI thread. It checks the exact class of the clicked view and takes a
 * file name from a URL-like string on that view. It then reports the click through AdApiClient,
 * builds an AppTask from the ad data held in holder.helper.adView, starts that task's download and
 * sets the ad view's flipping flag. All three branches follow this same order and differ only in
 * which view getters supply the download arguments.
 */
package com.priroren.android.sdk;

import android.view.View;

class AdClickThread extends Thread {
	final DownloadClickListener3 holder;
	private final View view;

	AdClickThread(DownloadClickListener3 adClickHolder,View view) {
		this.holder = adClickHolder;
		this.view = view;
	}

	public void run() {
		// Matching uses equals on the runtime class, so a subclass of AdImageView takes none of
		// the branches and run does nothing for it.
		if (view.getClass().equals(AdImageView.class)){
			String[] array = ((AdImageView)view).getTargetUrl().split("/");
			String fileName = array[array.length - 1];
			AdApiClient.getInstance().reportClick(holder.helper.adView.context, holder.helper.adView.adId,holder.helper.adView.adLinkUrl, "0",
					holder.helper.adView.type,holder.helper.adView.offsetA,holder.helper.adView.offsetB,holder.helper.adView.offsetC,holder.helper.adView.adPackage);
			AppTask ad =  new AppTask(holder.helper.adView.context, holder.helper.adView.adId,holder.helper.adView.adLinkUrl, holder.helper.adView.type);
			// The task is added to AdManager's list only when both adKey and appTitle are set, but
			// the download below starts either way.
			if (ad != null
					&& (ad.adKey != null && ad.appTitle != null))
				AdManager.getInstance().getViews().add(ad);
			ad.startDownload(holder.helper.adView.adId,holder.helper.adView.adLinkUrl, ((AdImageView)view).getTargetUrl(),
					((AdImageView)view).getUrl(), fileName,holder.helper.adView.type,
					holder.helper.adView.adPackage);
			holder.helper.adView.flipping = true;
		}else if (view.getClass().equals(AdTextView.class)){
			String[] array = ((AdTextView)view).getFileName().split("/");
			String fileName = array[array.length - 1];
			AdApiClient.getInstance().reportClick(holder.helper.adView.context, holder.helper.adView.adId, holder.helper.adView.adLinkUrl,
					"0", holder.helper.adView.type,holder.helper.adView.offsetA,holder.helper.adView.offsetB,holder.helper.adView.offsetC,holder.helper.adView.adPackage);
			AppTask ad =  new AppTask(holder.helper.adView.context, holder.helper.adView.adId, holder.helper.adView.adLinkUrl,holder.helper.adView.type);
			if (ad != null
					&& (ad.adKey != null && ad.appTitle != null))
				AdManager.getInstance().getViews().add(ad);
			ad.startDownload(holder.helper.adView.adId,holder.helper.adView.adLinkUrl, ((AdTextView)view).getFileName(),((AdTextView)view).getImageUrl(), fileName,
					holder.helper.adView.type, holder.helper.adView.adPackage);
			holder.helper.adView.flipping = true;
		}else if (view.getClass().equals(AdItemView.class)){
			String[] array = ((AdItemView)view).getItemId().split("/");
			String fileName = array[array.length - 1]; 
			AdApiClient.getInstance().reportClick(holder.helper.adView.context, holder.helper.adView.adId,holder.helper.adView.adLinkUrl, "0",
					holder.helper.adView.type,holder.helper.adView.offsetA,holder.helper.adView.offsetB,holder.helper.adView.offsetC,holder.helper.adView.adPackage);
			AppTask ad =  new AppTask(holder.helper.adView.context, holder.helper.adView.adId,holder.helper.adView.adLinkUrl, holder.helper.adView.type);
			if (ad != null
					&& (ad.adKey != null && ad.appTitle != null))
				AdManager.getInstance().getViews().add(ad);
			ad.startDownload(holder.helper.adView.adId,holder.helper.adView.adLinkUrl, ((AdItemView)view).getItemId(),
					((AdItemView)view).getAppKey(), fileName,holder.helper.adView.type,
					holder.helper.adView.adPackage);
			holder.helper.adView.flipping = true;
		}
	}

}
