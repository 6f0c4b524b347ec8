/*
 * Decides what lifting a finger from the video ad does. On ACTION_UP it records how far the touch
 * lies from the nearer edges, as ratios of a 300 by 220 dp box, then branches on the ad's action
 * type. Type "2" ads pick one of three behaviours from the charge mode and the four-character
 * AdConfig.clickType: report and close, show the action button, or open a web dialog. Other types
 * report the click on a thread and close the ad. Every path returns true, so the event is always
 * consumed.
 */
package com.priroren.android.sdk;

import android.view.MotionEvent;
import android.view.View;

class AdTouchListener implements View.OnTouchListener {

	final VideoAdHandler handler;
	
	AdTouchListener(VideoAdHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
    	 // Only ACTION_UP does work. Down and move events fall through to return true, which keeps
    	 // later events of the gesture, including the up, coming to this listener.
    	 switch (event.getAction()) {
         case MotionEvent.ACTION_UP:
             float x = event.getX();
             float y = event.getY();
             
             int[] location = new int[2];
             handler.videoAd.getLocationOnScreen(location);
             
             int ax = location[0];
             int ay = location[1];
             
             int left = handler.videoAd.getLeft();
             int top = handler.videoAd.getTop(); 
             int right = handler.videoAd.getRight();
             int bottom = handler.videoAd.getBottom();
             float temp_left = x - left;
             float temp_right = right - x;
             // w_temp is the distance to the nearer side edge: with left 0, right 600 and x 150
             // the two distances are 150 and 450, so w_temp is 150.
             float w_temp = temp_left < temp_right ? temp_left: temp_right;
             
             float temp_top = y - top;
             float temp_bottom = bottom - y;
             // h_temp is worked out the same way for the nearer of the top and bottom edges.
             float h_temp = temp_top < temp_bottom ? temp_top: temp_bottom;
             // 计算点击区域与宽高的比例
             handler.videoAd.aspectRatio = 300 * handler.videoAd.density / (220 * handler.videoAd.density);
             // With density 2 and w_temp 150, clickXRatio is 150 / 600 = 0.25. clickYRatio divides
             // by 440 in the same way.
             handler.videoAd.clickXRatio = w_temp / (300 * handler.videoAd.density);
             handler.videoAd.clickYRatio = h_temp / (220 * handler.videoAd.density);
             // getActionType must be non-null here, or equals throws.
             if (handler.videoAd.adInfo.getActionType().equals("2")) {
            	 // A type "2" ad whose response status (getStatus) is null ignores the tap.
            	 if(handler.videoAd.adInfo.getStatus() == null) {
            		 return true;
            	 }
               	 // clickType characters 0 to 3 map to cpa, cpc, cpm and cps. '0' reports and
               	 // closes, '1' shows the prompt, '2' opens the web dialog. clickType needs four
               	 // characters and the charge type must be non-null.
               	 if(AdConfig.clickType.charAt(0)== '0' && handler.videoAd.adInfo.getPayMode().equals("cpa") || AdConfig.clickType.charAt(1) == '0' && handler.videoAd.adInfo.getPayMode().equals("cpc")
               			|| AdConfig.clickType.charAt(2) == '0' && handler.videoAd.adInfo.getPayMode().equals("cpm") || AdConfig.clickType.charAt(3) == '0' && handler.videoAd.adInfo.getPayMode().equals("cps")) {
               		 // The callback thread runs on its own while close runs at once on this
               		 // thread; the close does not wait for the report.
               		 new AdClickCallbackThread(this).start();
	            	 handler.videoAd.close();
	            	 return true;
	                    
                 } else if(AdConfig.clickType.charAt(0)== '1' && handler.videoAd.adInfo.getPayMode().equals("cpa") || AdConfig.clickType.charAt(1) == '1' && handler.videoAd.adInfo.getPayMode().equals("cpc")
                   			|| AdConfig.clickType.charAt(2) == '1' && handler.videoAd.adInfo.getPayMode().equals("cpm") || AdConfig.clickType.charAt(3) == '1' && handler.videoAd.adInfo.getPayMode().equals("cps")) {
                	 // The ad stays open, with its action button shown.
                	 handler.videoAd.actionButton.setVisibility(View.VISIBLE);
                	 return true;
                 } else if(AdConfig.clickType.charAt(0)== '2' && handler.videoAd.adInfo.getPayMode().equals("cpa") || AdConfig.clickType.charAt(1) == '2' && handler.videoAd.adInfo.getPayMode().equals("cpc")
                   			|| AdConfig.clickType.charAt(2) == '2' && handler.videoAd.adInfo.getPayMode().equals("cpm") || AdConfig.clickType.charAt(3) == '2' && handler.videoAd.adInfo.getPayMode().equals("cps")) {
	              // The dialog gets the title, detail and target URLs, both ids and the status.
	              WebAdDialog wad_dialog = new WebAdDialog(handler.videoAd.context, "web",
			   		    								handler.videoAd.adInfo.getTitle(),
			   		    								handler.videoAd.adInfo.getDetailUrl(),
			   		    								handler.videoAd.adInfo.getTargetUrl(),
			   		    								handler.videoAd.adInfo.getCmsId(),
			   		    								handler.videoAd.adInfo.getActivityId(),
			   		    								handler.videoAd.adInfo.getStatus());
	             // A tap outside the dialog dismisses it.
	             wad_dialog.setCanceledOnTouchOutside(true);
	             wad_dialog.show();
	             return true;
                	 
                 }
            	 // If clickType has no 0, 1 or 2 in the slot for this charge mode, for example a
            	 // '3', the tap is consumed and nothing else happens.
            	 return true;
                
             } else {
            	 // Ads of any type other than "2" report the click on a thread, then reach the
            	 // close below.
            	 new AdClickNotifyThread(this).start();
             }
             
             handler.videoAd.close();
             break;
         }
    
    	 return true;
	}
	
}
