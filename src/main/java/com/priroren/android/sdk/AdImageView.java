/*
 * An ImageView that carries the metadata of one ad image: title, image URL, type, pay mode, action
 * type and the target URL that AdClickDispatchThread splits to name a download. Fields are read
 * and written only through plain accessors, and onDraw simply delegates to ImageView.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

class AdImageView extends ImageView
{
	private String title;
    private String url;
    private String type;
    private String payMode;
    private String targetUrl;
    private long createTime;
    /**
     * Starts as an empty string rather than null, so getActionType returns null only after an
     * explicit setActionType(null).
     */
    private String actionType = "";
    private boolean loaded = false;
    
    public AdImageView(Context context) {
      super(context);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
      super.onDraw(canvas);
    }
    
    public String getTitle() {
      return this.title;
    }
    
    public void setTitle(String title) {
      this.title = title;
    }
    
    public String getUrl() {
      return this.url;
    }
    
    public void setUrl(String url) {
      this.url = url;
    }
    
    public String getType() {
      return this.type;
    }
    
    public void setType(String type) {
      this.type = type;
    }
    
    public long getCreateTime() {
      return this.createTime;
    }
    
    public String getPayMode() {
      return this.payMode;
    }
    
    public void setPayMode(String payMode) {
      this.payMode = payMode;
    }
    
    public String getActionType() {
      return this.actionType;
    }
    
    public void setActionType(String actionType) {
      this.actionType = actionType;
    }
    
    /**
     * AdClickDispatchThread uses this value both as the download path and, after its last slash,
     * as the app name.
     */
    public String getTargetUrl()
    {
      return this.targetUrl;
    }
    
    public void setTargetUrl(String targetUrl)
    {
      this.targetUrl = targetUrl;
    }
}
