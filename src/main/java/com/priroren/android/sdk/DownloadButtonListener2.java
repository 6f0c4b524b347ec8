/*
 * Handles a click on the ad's download button. It hides the button, pauses flipping, and gives the
 * progress bar the ad id and link URL. If AdManager already holds a task for this ad, it opens the
 * download list dialog instead of starting another download, and shows a toast first when the task
 * is below 99 percent. Otherwise it needs mounted external storage and starts a
 * CpsButtonDownloadThread.
 */
package com.priroren.android.sdk;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

class DownloadButtonListener2 implements View.OnClickListener {
	final AdFlipper owner;
	private final View view;
	
	DownloadButtonListener2(AdFlipper flipper, View v){ 
		this.owner = flipper;
		this.view = v;
	}

	public void onClick(View v) {//点击下载
		owner.adView.downloadButton.setVisibility(View.GONE);
		// Each early return below sets flipping back to true.
		owner.adView.flipping = false;
		owner.adView.progressBar.adKey = owner.adView.adId;
		owner.adView.progressBar.label =  owner.adView.adLinkUrl;
		
		for(AppTask d : AdManager.getInstance().getViews()){
			if(d.adKey.equals(owner.adView.adId) && d.sourceUrl.equals(owner.adView.adTitle)){
				if(d.percent >= 99){//已下载完成，弹出下载列表
					DownloadListDialog dialog = new DownloadListDialog(owner.adView.context);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					owner.adView.flipping = true;
					return;
				}else{
					Toast.makeText(owner.adView.context, "正在下载", 1000).show();
					DownloadListDialog dialog = new DownloadListDialog(owner.adView.context);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					owner.adView.flipping = true;
					return;
				}
			}
		}
		// After this toast, the thread at the end of the method is not started.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			Toast.makeText(owner.adView.context, "SD卡未找到，无法下载", 1000).show();
			owner.adView.flipping = true;
			return;
		}
		new CpsButtonDownloadThread(this,this.view).start();
	}
	
	
}
