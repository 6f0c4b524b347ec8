/*
 * Turns a tap on the rotating ad banner into an ad action. onTouchEvent reads tracking and link
 * values from whichever AdImageView, AdTextView or AdItemView is showing and copies them into
 * shared fields of the owning AdView. It then either opens a detail dialog or, for download ads,
 * picks a behaviour from one digit of AdConfig.clickType, chosen by the ad's pay mode. The
 * download path uses AdView.flipping as a busy flag and AdManager's AppTask list to avoid a second
 * download of the same ad. Most paths end by starting AdClickThread4 and passing the event to
 * ViewFlipper.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.Iterator;

class AdFlipper extends ViewFlipper
{
	/**
	 * Owning view whose fields this class reads and writes; its flipper field is the view measured
	 * on touch.
	 */
	final AdView adView;
	AdFlipper(AdView adview, Context context)
	{
		super(context);
		this.adView=adview;
	}
	
	/**
	 * An IllegalArgumentException from ViewFlipper's own detach is swallowed here, and
	 * stopFlipping is called so the child rotation still halts when the view leaves the window.
	 */
	@Override
	protected void onDetachedFromWindow()
	{
		try
		{
			super.onDetachedFromWindow();
		}
		catch (IllegalArgumentException e)
		{
			stopFlipping();
		}
	}
	
	
	/**
	 * Runs for every MotionEvent it receives, because the action is never checked, so the down,
	 * move and up events of one tap each go through the lookup. Measurements use adView.flipper,
	 * not necessarily this instance. Returning true consumes the event with no action. Returning
	 * false on a down event means the rest of that gesture is not delivered here; this happens
	 * after a dialog or the download button was shown.
	 */
	public boolean onTouchEvent(MotionEvent e)
	{
		if(adView.flipper==null){
			return super.onTouchEvent(e);
		}
		// Coordinates are relative to this view, so they are compared directly with the flipper's
		// width and height below.
		float x=e.getX(); //触点在图片上的位置
		float y=e.getY(); 
		//取得在屏幕位置
		int []position=new int[2]; 
		adView.flipper.getLocationOnScreen(position); //获取图片的坐标（屏幕坐标）
		int screenX=position[0]; 
		int screenY=position[1]; 
		//触点坐标相对图片本身，边缘也取图片自身的坐标
		int left=0; 
		int top=0; 
		int right=adView.flipper.getWidth(); 
		int bottom=adView.flipper.getHeight(); 
		//触点到图片左右、上下边缘的最近距离
		float minWidth=x-left<right-x?x-left:right-x;
		float minHeight=y-top<bottom-y?y-top:bottom-y; 
		// offsetA is the ratio of the two AdConfig minimums, and offsetB and offsetC scale the
		// edge distances by them; for example, 50 over an AdConfig.minWidth of 100 gives 0.5. All
		// three are passed on to AdDetailDialog.
		adView.offsetA=AdConfig.minWidth/AdConfig.minHeight; 
		adView.offsetB=minWidth/AdConfig.minWidth;
		adView.offsetC=minHeight/AdConfig.minHeight;  
		View v=adView.flipper.getCurrentView(); 
		// A flipper with no current child consumes the touch and does nothing.
		if(v==null)  {
			return true;
		} 
		// This is an exact class comparison, so subclasses of the three ad views do not match and
		// fall to the consuming else branch.
		if(adView.flipper.getCurrentView().getClass().equals(AdImageView.class)) {
			adView.adId=((AdImageView) v).getTitle();
			adView.actionType=((AdImageView) v).getActionType();
			adView.payMode=((AdImageView) v).getPayMode();
		} else if(adView.flipper.getCurrentView().getClass().equals(AdTextView.class)) {
			adView.adId=((AdTextView) v).getClickUrl();
			adView.actionType=((AdTextView) v).getActionType();
			adView.payMode=((AdTextView) v).getPayMode();
		} else if(adView.flipper.getCurrentView().getClass().equals(AdItemView.class)) {
			adView.adId=((AdItemView) v).getPackageName();
			adView.actionType=((AdItemView) v).getActionType();
			adView.payMode=((AdItemView) v).getPayMode();
		} else {
			return true;
		}
		 
		if(adView.flipper==null){
			return super.onTouchEvent(e);
		}
		// The second pass rereads the same child, overwrites adId, actionType and payMode, and
		// adds adTitle, adLinkUrl and adUrl. Each view type maps different getters onto these
		// fields. adTitle is what the download checks compare with AppTask.sourceUrl, and adId is
		// compared with AppTask.adKey.
		String adUrl="";
		if(adView.flipper.getCurrentView().getClass().equals(AdImageView.class)) {	
			
			adView.actionType=((AdImageView) v).getActionType();
			((AdImageView) v).getCreateTime();
			adView.adTitle=((AdImageView) v).getTargetUrl();
			adView.adId=((AdImageView) v).getTitle();
			adView.adLinkUrl=((AdImageView) v).getType();
			adUrl=((AdImageView) v).getUrl();
			adView.payMode=((AdImageView) v).getPayMode();
		} else if(adView.flipper.getCurrentView().getClass().equals(AdTextView.class)){
			
			adView.actionType=((AdTextView) v).getActionType();
			((AdTextView) v).getLastUpdate();
			adView.adTitle=((AdTextView) v).getFileName();
			adView.adId=((AdTextView) v).getClickUrl();
			adView.adLinkUrl=((AdTextView) v).getAdId();
			adUrl=((AdTextView) v).getImageUrl();
			adView.payMode=((AdTextView) v).getPayMode();
		} else if(adView.flipper.getCurrentView().getClass().equals(AdItemView.class)){
			
			adView.actionType=((AdItemView) v).getActionType();
			((AdItemView) v).getSize();
			adView.adTitle=((AdItemView) v).getItemId();
			adView.adId=((AdItemView) v).getPackageName();
			adView.adLinkUrl=((AdItemView) v).getCategory();
			adUrl=((AdItemView) v).getAppKey();
			adView.payMode=((AdItemView) v).getPayMode();
		} else { 
			return super.onTouchEvent(e);
		}
		// v cannot be null here because of the earlier return, so this block always runs.
		if(v!=null) {
		
		// Action types 1, 3, 4 and 5 all open AdDetailDialog with adTitle as the URL argument,
		// differing only in the mode string; type 5 keeps the dialog's default outside-touch
		// behaviour. Each of them also switches AdConfig debug on.
		if(adView.actionType.equals("1")) {
			
			String packageUrl=adView.adTitle;
			AdConfig.setDebug(true);
			AdDetailDialog ad=new AdDetailDialog(adView.context,"web",packageUrl,adView.adId,adView.adLinkUrl,adView.type,adView.offsetA,adView.offsetB,adView.offsetC,adView.adPackage);
			ad.setCanceledOnTouchOutside(false);
			ad.show();
		} else if(adView.actionType.equals("2")){//下载应用
			
			// flipping doubles as a busy flag. Mode 0 clears it before a download, and the dialog
			// and failure exits set it back, so while it is false further taps on a download ad
			// return here.
			if(adView.flipping==false){
				return super.onTouchEvent(e);
			}
			// Each pay mode reads its own position of clickType: cpa 0, cpc 1, cpm 2, cps 3. With
			// fewer than four characters, download handling is skipped. For example, "1200" gives
			// cpa the button, cpc the dialog, and cpm and cps a direct download.
			if(AdConfig.clickType.length()<4){
				return super.onTouchEvent(e);
			}
			if(adView.payMode.equals("cpa")){ 
				// The character is parsed as an int, so a non-digit throws NumberFormatException.
				// A digit other than 0, 1 or 2 leaves the switch without acting and reaches the
				// AdClickThread4 start below.
				switch(Integer.parseInt(""+AdConfig.clickType.charAt(0))){
				case 1:  
					// Mode 1 only reveals the AdView's download button, with a listener bound to
					// this flipper and the current child. Any download waits for that button, and
					// this tap starts no AdClickThread4.
					adView.downloadButton.setVisibility(View.VISIBLE);
					adView.downloadButton.setOnClickListener(new DownloadClickListener3(this, v));
					return false; 
				case 2: 
					// Mode 2 looks for an AppTask with the same adKey and source URL. A match
					// opens the download list instead of starting a new download, with a
					// "downloading" toast below 99 percent. With no match, WebAdDialog opens with
					// adUrl and adView.detailUrl.
					Iterator<AppTask> ity=AdManager.getInstance().getViews().iterator();
					while(ity.hasNext()){
						AppTask at=ity.next();
						if(at.adKey.equals(adView.adId)&&at.sourceUrl.equals(adView.adTitle)){
							 if(at.percent >=99){
								 DownloadListDialog ad=new DownloadListDialog(adView.context);
									ad.setCanceledOnTouchOutside(true); 
									ad.show();
									adView.flipping=true;
									return false;
							 }else{
								 Toast.makeText(adView.context, "正在下载", 1000).show();
								 DownloadListDialog ad=new DownloadListDialog(adView.context);
									ad.setCanceledOnTouchOutside(true); 
									ad.show();
									adView.flipping=true;
									return false;
							 }
						}
					}
					WebAdDialog ad1=new WebAdDialog(adView.context, "web", adUrl, adView.detailUrl, adView.adTitle, adView.adId, adView.adLinkUrl, adView.adPackage);
					ad1.setCanceledOnTouchOutside(true);
					ad1.show(); 
					return false; 
				case 0:
					// Mode 0 downloads at once. flipping is cleared and the progress bar is tagged
					// with this ad before the existing-task check, and each early exit below sets
					// flipping back to true.
					adView.flipping=false;
					adView.progressBar.adKey=adView.adId;
					adView.progressBar.label=adView.adLinkUrl;
					
					// This is the same duplicate check as mode 2; a percent of 99 or more is
					// treated as finished and only the list is shown.
					Iterator<AppTask> it=AdManager.getInstance().getViews().iterator();
					while(it.hasNext()){
						AppTask at=it.next();
						if(at.adKey.equals(adView.adId)&&at.sourceUrl.equals(adView.adTitle)){
							if(at.percent >=99){
								 DownloadListDialog ad=new DownloadListDialog(adView.context);
									ad.setCanceledOnTouchOutside(true); 
									ad.show();
									adView.flipping=true;
									return false;
							 }else{
								 Toast.makeText(adView.context, "正在下载", 1000).show();
								 DownloadListDialog ad=new DownloadListDialog(adView.context);
									ad.setCanceledOnTouchOutside(true); 
									ad.show();
									adView.flipping=true;
									return false;
							 }
						} 
					}
					// Without mounted external storage the download is abandoned after a toast.
					// break still leads to the AdClickThread4 start below.
					if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						Toast.makeText(adView.context, "SD卡未找到，无法下载", 1000).show();
						adView.flipping=true;
						break;
					};
					// The thread receives this flipper and the current child; each pay mode starts
					// its own thread class at this step.
					AdDownloadThread dThread=new AdDownloadThread(this, v);
					dThread.start();
					break;
				}
			}else if(adView.payMode.equals("cpc")){
				// cpc reads the second clickType digit and mirrors the cpa branch, apart from its
				// own button listener and download thread class.
				switch(Integer.parseInt(""+AdConfig.clickType.charAt(1))){
				case 1:
					adView.downloadButton.setVisibility(View.VISIBLE);
					adView.downloadButton.setOnClickListener(new CpcDownloadClickListener(this, v));
					return false;
				case 2:
					Iterator<AppTask> ity=AdManager.getInstance().getViews().iterator();
					while(ity.hasNext()){
						AppTask at=ity.next();
						if(at.adKey.equals(adView.adId)&&at.sourceUrl.equals(adView.adTitle)){
							 if(at.percent >=99){
								 DownloadListDialog ad=new DownloadListDialog(adView.context);
									ad.setCanceledOnTouchOutside(true); 
									ad.show();
									adView.flipping=true;
									return false;
							 }else{
								 Toast.makeText(adView.context, "正在下载", 1000).show();
								 DownloadListDialog ad=new DownloadListDialog(adView.context);
									ad.setCanceledOnTouchOutside(true); 
									ad.show();
									adView.flipping=true;
									return false;
							 }
						}
					}
					WebAdDialog ad1=new WebAdDialog(adView.context, "web", adUrl, adView.detailUrl, adView.adTitle, adView.adId, adView.adLinkUrl, adView.adPackage);
					ad1.setCanceledOnTouchOutside(true);
					ad1.show(); 
					return false;
				case 0:
					adView.flipping=false;
					adView.progressBar.adKey=adView.adId;
					adView.progressBar.label=adView.adLinkUrl;
					
					Iterator<AppTask> it=AdManager.getInstance().getViews().iterator();
					while(it.hasNext()){
						AppTask at=it.next();
						if(at.adKey.equals(adView.adId)&&at.sourceUrl.equals(adView.adTitle)){
							if(at.percent >=99){
								 DownloadListDialog ad=new DownloadListDialog(adView.context);
									ad.setCanceledOnTouchOutside(true); 
									ad.show();
									adView.flipping=true;
									return false;
							 }else{
								 Toast.makeText(adView.context, "正在下载", 1000).show();
								 DownloadListDialog ad=new DownloadListDialog(adView.context);
									ad.setCanceledOnTouchOutside(true); 
									ad.show();
									adView.flipping=true;
									return false;
							 }
						} 
					}
					if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						Toast.makeText(adView.context, "SD卡未找到，无法下载", 1000).show();
						adView.flipping=true;
						break;
					};
					AdRecordThread dThread=new AdRecordThread(this, v);
					dThread.start();
					break;
				}
			}else if(adView.payMode.equals("cpm")){
				// cpm reads the third clickType digit, with its own button listener and download
				// thread class.
				switch(Integer.parseInt(""+AdConfig.clickType.charAt(2))){
				case 1:
					adView.downloadButton.setVisibility(View.VISIBLE);
					adView.downloadButton.setOnClickListener(new AdDownloadTapListener(this, v));
					return false;
				case 2: 
					Iterator<AppTask> ity=AdManager.getInstance().getViews().iterator();
					while(ity.hasNext()){
						AppTask at=ity.next();
						if(at.adKey.equals(adView.adId)&&at.sourceUrl.equals(adView.adTitle)){
							 if(at.percent >=99){
								 DownloadListDialog ad=new DownloadListDialog(adView.context);
									ad.setCanceledOnTouchOutside(true); 
									ad.show();
									adView.flipping=true;
									return false;
							 }else{
								 Toast.makeText(adView.context, "正在下载", 1000).show();
								 DownloadListDialog ad=new DownloadListDialog(adView.context);
									ad.setCanceledOnTouchOutside(true); 
									ad.show();
									adView.flipping=true;
									return false;
							 }
						}
					}
					WebAdDialog ad1=new WebAdDialog(adView.context, "web", adUrl, adView.detailUrl, adView.adTitle, adView.adId, adView.adLinkUrl, adView.adPackage);
					ad1.setCanceledOnTouchOutside(true);
					ad1.show(); 
					return false;
				case 0:
					adView.flipping=false;
					adView.progressBar.adKey=adView.adId;
					adView.progressBar.label=adView.adLinkUrl;
					
					Iterator<AppTask> it=AdManager.getInstance().getViews().iterator();
					while(it.hasNext()){
						AppTask at=it.next();
						if(at.adKey.equals(adView.adId)&&at.sourceUrl.equals(adView.adTitle)){
							if(at.percent >=99){
								 DownloadListDialog ad=new DownloadListDialog(adView.context);
									ad.setCanceledOnTouchOutside(true); 
									ad.show();
									adView.flipping=true;
									return false;
							 }else{
								 Toast.makeText(adView.context, "正在下载", 1000).show();
								 DownloadListDialog ad=new DownloadListDialog(adView.context);
									ad.setCanceledOnTouchOutside(true); 
									ad.show();
									adView.flipping=true;
									return false;
							 }
						} 
					}
					if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						Toast.makeText(adView.context, "SD卡未找到，无法下载", 1000).show();
						adView.flipping=true;
						break;
					};
					CpmDownloadThread dThread=new CpmDownloadThread(this, v);
					dThread.start();
					break;
				}
			}
			
			else if(adView.payMode.equals("cps")){
				// cps reads the fourth clickType digit, with its own button listener and download
				// thread class.
				switch(Integer.parseInt(""+AdConfig.clickType.charAt(3))){
				case 1:
					adView.downloadButton.setVisibility(View.VISIBLE);
					adView.downloadButton.setOnClickListener(new DownloadButtonListener2(this, v));
					return false;
				case 2: 
					Iterator<AppTask> ity=AdManager.getInstance().getViews().iterator();
					while(ity.hasNext()){
						AppTask at=ity.next();
						if(at.adKey.equals(adView.adId)&&at.sourceUrl.equals(adView.adTitle)){
							 if(at.percent >=99){
								 DownloadListDialog ad=new DownloadListDialog(adView.context);
									ad.setCanceledOnTouchOutside(true); 
									ad.show();
									adView.flipping=true;
									return false;
							 }else{
								 Toast.makeText(adView.context, "正在下载", 1000).show();
								 DownloadListDialog ad=new DownloadListDialog(adView.context);
									ad.setCanceledOnTouchOutside(true); 
									ad.show();
									adView.flipping=true;
									return false;
							 }
						}
					}
					WebAdDialog ad1=new WebAdDialog(adView.context, "web", adUrl, adView.detailUrl, adView.adTitle, adView.adId, adView.adLinkUrl, adView.adPackage);
					ad1.setCanceledOnTouchOutside(true);
					ad1.show(); 
					return false;
				case 0:
					adView.flipping=false;
					adView.progressBar.adKey=adView.adId;
					adView.progressBar.label=adView.adLinkUrl;
					
					Iterator<AppTask> it=AdManager.getInstance().getViews().iterator();
					while(it.hasNext()){
						AppTask at=it.next();
						if(at.adKey.equals(adView.adId)&&at.sourceUrl.equals(adView.adTitle)){
							if(at.percent >=99){
								 DownloadListDialog ad=new DownloadListDialog(adView.context);
									ad.setCanceledOnTouchOutside(true); 
									ad.show();
									adView.flipping=true;
									return false;
							 }else{
								 Toast.makeText(adView.context, "正在下载", 1000).show();
								 DownloadListDialog ad=new DownloadListDialog(adView.context);
									ad.setCanceledOnTouchOutside(true); 
									ad.show();
									adView.flipping=true;
									return false;
							 }
						} 
					}
					if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						Toast.makeText(adView.context, "SD卡未找到，无法下载", 1000).show();
						adView.flipping=true;
						break;
					};
					 
					AdLoadReportThread dThread=new AdLoadReportThread(this, v);
					dThread.start();
					break;
				}
			}
			
		} 
			else if(adView.actionType.equals("3")) {
			
			String packageUrl=adView.adTitle;
			AdConfig.setDebug(true);
			AdDetailDialog ad=new AdDetailDialog(adView.context,"phone",packageUrl,adView.adId,adView.adLinkUrl,adView.type,adView.offsetA,adView.offsetB,adView.offsetC,adView.adPackage);
			ad.setCanceledOnTouchOutside(false);
			ad.show();
		} else if(adView.actionType.equals("4")) {
			
			String packageUrl=adView.adTitle;
			AdConfig.setDebug(true);
			AdDetailDialog ad=new AdDetailDialog(adView.context,"map",packageUrl,adView.adId,adView.adLinkUrl,adView.type,adView.offsetA,adView.offsetB,adView.offsetC,adView.adPackage);
			ad.setCanceledOnTouchOutside(false);
			ad.show();
		} else if(adView.actionType.equals("5")) {
			
			String packageUrl=adView.adTitle;
			AdConfig.setDebug(true);
			AdDetailDialog ad=new AdDetailDialog(adView.context,"coupons",packageUrl,adView.adId,adView.adLinkUrl,adView.type,adView.offsetA,adView.offsetB,adView.offsetC,adView.adPackage);
			ad.show();
		}else {
			// Any other actionType, including an empty one, passes the event on without starting
			// AdClickThread4.
			return super.onTouchEvent(e);
		}
		}
		// Reached after detail dialogs, mode 0 downloads, unmatched pay modes and unmatched
		// digits; the thread runs before ViewFlipper handles the event.
		AdClickThread4 cThread=new AdClickThread4(this);
		cThread.start();
		return super.onTouchEvent(e);
		
	}
}
