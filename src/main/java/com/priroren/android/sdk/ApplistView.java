/*
 * LinearLayout for an app list that, when constructed, records the screen's width, height and
 * density, bounds maxX and maxY to the screen, and starts ApplistImageLoader with itself. adType
 * is fixed at "5". The handler field is initialised before the constructor body runs, so it
 * already exists when the loader thread starts.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import java.util.List;

public class ApplistView extends LinearLayout {

	int offsetX = 0;  
	int defaultWidth = 640;  
	int offsetY = 0;  
	int defaultHeight = 640;  
	int screenWidth = 600; 
	int screenHeight = 600; 
	float screenDensity = 1;
	int downX, downY, lastX, lastY, maxX, maxY;
	//广告类型 
     String adType = "";
     Context context = null;
     List items = null;
     
     LinearLayout container = null;

     Drawable placeholder = null;
     Handler handler = new ApplistHandler(this);
     //构造函数，读取屏幕参数并启动加载线程
	public ApplistView(Context context) {
		super(context);
		this.adType="5";
		this.context=context;
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels; 
		screenHeight = dm.heightPixels; 
		screenDensity = dm.density;
		maxX = screenWidth;
		maxY = screenHeight;
		ApplistImageLoader contentLoader = new ApplistImageLoader(this);
		contentLoader.start();
	}
}
