/*
 * Carries out an app download for a tapped ad view on a background thread, reaching AdView through
 * holder.holder.adView. For an exact AdImageView, AdTextView or AdItemView, it takes the last path
 * segment of a view string as the file name and reports a click with code "0". It then builds an
 * AppTask from adId, adLinkUrl and type, registers it with AdManager when adKey and appTitle are
 * set, and starts the download. Finally it sets flipping to true, which lets a later type "2"
 * click show the download button again.
 */
package com.priroren.android.sdk;

import android.view.View;

class ViewTrackThread extends Thread {
	/**
	 * Listener whose holder leads to the AdView that supplies the ids, offsets and context.
	 */
	final DownloadClickListener2 holder;
	/**
	 * The flipper child that was tapped when the download button was wired; its class picks the
	 * branch.
	 */
	private final View view;
	
	ViewTrackThread(DownloadClickListener2 holder,View view){
		this.holder = holder;
		this.view = view;
	}
	
	@Override
	public void run() {
		AppTask task = null;
		if(view.getClass().equals(AdImageView.class)){
			// split drops trailing empty parts, so "a/b/app.apk" gives "app.apk", "a/b/" gives
			// "b", and a string with no slash is used whole.
			String[] path = ((AdImageView)view).getTargetUrl().split("/");
			String fileName = path[path.length-1];
			
			AdApiClient.getInstance().reportClick(holder.holder.adView.context,holder.holder.adView.adId, holder.holder.adView.adLinkUrl, "0",
					  holder.holder.adView.type,holder.holder.adView.offsetA,holder.holder.adView.offsetB,holder.holder.adView.offsetC,holder.holder.adView.adPackage);
			
			task = new AppTask(holder.holder.adView.context,holder.holder.adView.adId, holder.holder.adView.adLinkUrl, holder.holder.adView.type);	
			if(task!=null && task.adKey!=null && task.appTitle!=null){	
				AdManager.getInstance().getViews().add(task);
			}
			
			// The source strings come from getTargetUrl and getUrl here, from getFileName and
			// getImageUrl for text views, and from getItemId and getAppKey for item views.
			task.startDownload(holder.holder.adView.adId, holder.holder.adView.adLinkUrl,((AdImageView)view).getTargetUrl(), ((AdImageView)view).getUrl(), fileName, holder.holder.adView.type,holder.holder.adView.adPackage);
			holder.holder.adView.flipping = true;
		}else if(view.getClass().equals(AdTextView.class)){
			String[] path = ((AdTextView)view).getFileName().split("/");
			String fileName = path[path.length-1];
			
			AdApiClient.getInstance().reportClick(holder.holder.adView.context,holder.holder.adView.adId, holder.holder.adView.adLinkUrl, "0",
					  holder.holder.adView.type,holder.holder.adView.offsetA,holder.holder.adView.offsetB,holder.holder.adView.offsetC,holder.holder.adView.adPackage);
			
			task = new AppTask(holder.holder.adView.context,holder.holder.adView.adId, holder.holder.adView.adLinkUrl, holder.holder.adView.type);
			if(task!=null && task.adKey!=null && task.appTitle!=null){
				AdManager.getInstance().getViews().add(task);
			}
			
			task.startDownload(holder.holder.adView.adId, holder.holder.adView.adLinkUrl,((AdTextView)view).getFileName(), ((AdTextView)view).getImageUrl(), fileName, holder.holder.adView.type,holder.holder.adView.adPackage);
			holder.holder.adView.flipping = true;
		}else if(view.getClass().equals(AdItemView.class)){
			String[] path = ((AdItemView)view).getItemId().split("/");
			String fileName = path[path.length-1];
			
			AdApiClient.getInstance().reportClick(holder.holder.adView.context,holder.holder.adView.adId, holder.holder.adView.adLinkUrl, "0",
					  holder.holder.adView.type,holder.holder.adView.offsetA,holder.holder.adView.offsetB,holder.holder.adView.offsetC,holder.holder.adView.adPackage);
			
			task = new AppTask(holder.holder.adView.context,holder.holder.adView.adId, holder.holder.adView.adLinkUrl, holder.holder.adView.type);
			if(task!=null && task.adKey!=null && task.appTitle!=null){
				AdManager.getInstance().getViews().add(task);
			}
			
			task.startDownload(holder.holder.adView.adId, holder.holder.adView.adLinkUrl,((AdItemView)view).getItemId(), ((AdItemView)view).getAppKey(), fileName, holder.holder.adView.type,holder.holder.adView.adPackage);
			holder.holder.adView.flipping = true;
		}
	}
}
