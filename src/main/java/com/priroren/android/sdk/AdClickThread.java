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
		if (view.getClass().equals(AdImageView.class)){
			String[] array = ((AdImageView)view).getTargetUrl().split("/");
			String fileName = array[array.length - 1];
			AdApiClient.getInstance().reportClick(holder.helper.helper.context, holder.helper.helper.cmsId,holder.helper.helper.activityId, "0",
					holder.helper.helper.adName,holder.helper.helper.appId,holder.helper.helper.channelId,holder.helper.helper.positionId,holder.helper.helper.packageName);
			AppTask ad =  new AppTask(holder.helper.helper.context, holder.helper.helper.cmsId,holder.helper.helper.activityId, holder.helper.helper.adName);
			if (ad != null
					&& (ad.adKey != null && ad.appTitle != null))
				AdManager.getInstance().getViews().add(ad);
			ad.startDownload(holder.helper.helper.cmsId,holder.helper.helper.activityId, ((AdImageView)view).getTargetUrl(),
					((AdImageView)view).getUrl(), fileName,holder.helper.helper.adName,
					holder.helper.helper.packageName);
			holder.helper.helper.clicked = true;
		}else if (view.getClass().equals(AdTextView.class)){
			String[] array = ((AdTextView)view).getFileName().split("/");
			String fileName = array[array.length - 1];
			AdApiClient.getInstance().reportClick(holder.helper.helper.context, holder.helper.helper.cmsId, holder.helper.helper.activityId,
					"0", holder.helper.helper.adName,holder.helper.helper.appId,holder.helper.helper.channelId,holder.helper.helper.positionId,holder.helper.helper.packageName);
			AppTask ad =  new AppTask(holder.helper.helper.context, holder.helper.helper.cmsId, holder.helper.helper.activityId,holder.helper.helper.adName);
			if (ad != null
					&& (ad.adKey != null && ad.appTitle != null))
				AdManager.getInstance().getViews().add(ad);
			ad.startDownload(holder.helper.helper.cmsId,holder.helper.helper.activityId, ((AdTextView)view).getFileName(),((AdTextView)view).getImageUrl(), fileName,
					holder.helper.helper.adName, holder.helper.helper.packageName);
			holder.helper.helper.clicked = true;
		}else if (view.getClass().equals(AdItemView.class)){
			String[] array = ((AdItemView)view).getTargetUrl().split("/");
			String fileName = array[array.length - 1]; 
			AdApiClient.getInstance().reportClick(holder.helper.helper.context, holder.helper.helper.cmsId,holder.helper.helper.activityId, "0",
					holder.helper.helper.adName,holder.helper.helper.appId,holder.helper.helper.channelId,holder.helper.helper.positionId,holder.helper.helper.packageName);
			AppTask ad =  new AppTask(holder.helper.helper.context, holder.helper.helper.cmsId,holder.helper.helper.activityId, holder.helper.helper.adName);
			if (ad != null
					&& (ad.adKey != null && ad.appTitle != null))
				AdManager.getInstance().getViews().add(ad);
			ad.startDownload(holder.helper.helper.cmsId,holder.helper.helper.activityId, ((AdItemView)view).getTargetUrl(),
					((AdItemView)view).getAppKey(), fileName,holder.helper.helper.adName,
					holder.helper.helper.packageName);
			holder.helper.helper.clicked = true;
		}
	}

}
