/*
 * Builds an ad banner as a RelativeLayout: each constructor reads the display metrics, writes the
 * shared static AdConfig.minWidth, minHeight and retryCount, then builds a container (progress
 * bar, download and distance buttons over a FishAnimationDrawable) and an AdFlipper. Because those
 * AdConfig values are static, the most recently constructed AdView decides the size every later
 * build uses. Two Timers run AdSwitchTask and AdRefreshTask; they start through Start or
 * setVisibility(VISIBLE) when AdUtils reports a network and stop on hide or detach. loadImage
 * fetches an image by URL, caches it under imageDir, and starts a failure thread when a step
 * fails.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Timer;

public class AdView extends RelativeLayout
{
	
    ViewFlipper flipper;
    RelativeLayout container = null;
	protected AdEventListener eventListener = null;
	protected AdViewListener viewListener = null;
    String type = null;
    String adId = null;
    String adTitle = null;
    String actionType = null;
    String adLinkUrl = null;
    String detailUrl = null;
    String payMode = null;
    String adPackage = null;
    AdInfo adInfo = null;
    boolean initialized = false;
    AdProgressBar progressBar = null;
    boolean hidden = false;
    boolean visible = true;
    Button downloadButton = null;
    Button distanceButton = null;
    Context context;
    FishAnimationDrawable backgroundDrawable = null;
    Animation inAnimation = null;
    Animation outAnimation = null;
    private Timer flipTimer;
    private Timer refreshTimer;
    /**
     * Default equals Gravity.RIGHT; only the gravity constructor can change it.
     */
    private int gravity = 0x5;
    boolean flipping = true;
    /**
     * imageDir lies inside downloadDir; loadImage creates them in that order.
     */
    String downloadDir = "/sdcard/adarrivedownload/";

    String imageDir = "/sdcard/adarrivedownload/image/";
    int screenWidth = 0;
    int screenHeight = 0;
    float density = 1.0F;
    float offsetA = 0.0F;
    float offsetB = 0.0F;
    float offsetC = 0.0F;
    BitmapDrawable downloadDrawable = null;
    BitmapDrawable downloadingDrawable = null;
    BitmapDrawable installDrawable = null;
    BitmapDrawable installedDrawable = null;
    BitmapDrawable lbsDrawable = null;
    Handler handler = new AdViewHandler(this);
	
    

    /**
     * Example portrait 720x1280: minWidth 720, minHeight (int)(720*0.156) = 112, retryCount 1
     * because 720 is in 450..800. Landscape 1280x720: minHeight 128, retryCount 5. On a square
     * screen neither retryCount branch runs, so the previous static value stays.
     */
    public AdView(Context context, AttributeSet attrs, int defStyle) 
    {
		super(context, attrs, defStyle);
		this.type = "3";
		this.context = context;
		
		//为所连接的系统屏幕DPI，及横竖屏设置系统属性
  		DisplayMetrics dm = getResources().getDisplayMetrics(); 
   		this.screenWidth = dm.widthPixels;
   		this.screenHeight = dm.heightPixels;
   		this.density = dm.density;
   		
   		if(this.screenWidth > this.screenHeight)
   		{
   			AdConfig.minWidth = this.screenWidth;
   			AdConfig.minHeight = this.screenWidth/10;
   		}
   		else
   		{
   			AdConfig.minWidth = this.screenWidth;
   			AdConfig.minHeight = (int)(this.screenWidth*0.156);
   		}

   		if(this.screenWidth < this.screenHeight)
		{
   			if(this.screenWidth<450)
   				AdConfig.retryCount = 0;
   			else if(this.screenWidth>=450&&this.screenWidth<=800)
   				AdConfig.retryCount = 1;
   			else if(this.screenWidth>800)
   				AdConfig.retryCount = 2;
		}
		if(this.screenWidth > this.screenHeight)
		{
			if(this.screenWidth<450)
       			AdConfig.retryCount = 3;
       		else if(this.screenWidth>=450&&this.screenWidth<=800)
       			AdConfig.retryCount = 4;
       		else if(this.screenWidth>800)
       			AdConfig.retryCount = 5;
		}
   			
		
        this.hidden = true;
        // rebuildViews calls Start, so timers can begin here although the view is then hidden.
        this.rebuildViews();
        // 155 hides the view (GONE) and starts or stops nothing.
        this.setVisibility(155);

		
     
    }
	/**
	 * Same sizing as the three-argument constructor, with default style.
	 */
	public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
		this.type = "3";
		this.context = context;
		
		//为所连接的系统屏幕DPI，及横竖屏设置系统属性
  		DisplayMetrics dm = getResources().getDisplayMetrics(); 
   		this.screenWidth = dm.widthPixels;
   		this.screenHeight = dm.heightPixels;
   		this.density = dm.density;
   		
   		if(this.screenWidth > this.screenHeight)
   		{
   			AdConfig.minWidth = this.screenWidth;
   			AdConfig.minHeight = this.screenWidth/10;
   		}
   		else
   		{
   			AdConfig.minWidth = this.screenWidth;
   			AdConfig.minHeight = (int)(this.screenWidth*0.156);
   		}

   		if(this.screenWidth < this.screenHeight)
		{
   			if(this.screenWidth<450)
   				AdConfig.retryCount = 0;
   			else if(this.screenWidth>=450&&this.screenWidth<=800)
   				AdConfig.retryCount = 1;
   			else if(this.screenWidth>800)
   				AdConfig.retryCount = 2;
		}
		if(this.screenWidth > this.screenHeight)
		{
			if(this.screenWidth<450)
       			AdConfig.retryCount = 3;
       		else if(this.screenWidth>=450&&this.screenWidth<=800)
       			AdConfig.retryCount = 4;
       		else if(this.screenWidth>800)
       			AdConfig.retryCount = 5;
		}
        this.hidden = true;
        this.rebuildViews();
        this.setVisibility(155);
    
		
	}
	
	
	/**
	 * In landscape minWidth takes the screen height while minHeight still comes from the width;
	 * e.g. 1280x720 gives minWidth 720 and minHeight (int)199.68 = 199.
	 */
	public AdView(Context context) {
        super(context);
		this.type = "3";
		this.context = context;
		
		//为所连接的系统屏幕DPI，及横竖屏设置系统属性
  		DisplayMetrics dm = getResources().getDisplayMetrics(); 
   		this.screenWidth = dm.widthPixels;
   		this.screenHeight = dm.heightPixels;
   		this.density = dm.density;
   		
        this.initialized = true;
        
        if(this.screenWidth < this.screenHeight)
        {
              AdConfig.minWidth = this.screenWidth;  
              AdConfig.minHeight = (int)(this.screenWidth*0.156);
        }
        else
        {
              AdConfig.minWidth = this.screenHeight;  
              AdConfig.minHeight = (int)(this.screenWidth*0.156);
        }

   		//生成智能选择广告
        AdSelector selector = new AdSelector();
        // Ids 0 to 5 are stored in the two ratio groups; the id findBestItemId returns for the
        // computed size becomes AdConfig.retryCount.
        selector.addItem(AdRatio.SIX_TO_ONE,new AdSpec(300 , 50 , 0 ));
        selector.addItem(AdRatio.SIX_TO_ONE,new AdSpec(600 , 100 , 1 ));
        selector.addItem(AdRatio.SIX_TO_ONE,new AdSpec(1000 , 150 , 2 ));
        selector.addItem(AdRatio.TWELVE_TO_ONE,new AdSpec(600 , 50 , 3 ));
        selector.addItem(AdRatio.TWELVE_TO_ONE,new AdSpec(1000 , 100 , 4 ));
        selector.addItem(AdRatio.TWELVE_TO_ONE,new AdSpec(1600 , 160 , 5 ));
        AdConfig.retryCount = selector.findBestItemId(new AdSpec(AdConfig.minWidth, AdConfig.minHeight));
        this.hidden = true;
        // Uses initViews, whose distance button gets an AdOverlayClickListener rather than the
        // AdClickListener of rebuildViews.
        this.initViews();
        this.setVisibility(155);
    }

	/**
	 * The caller's size overwrites the shared static values before the views are built, and the
	 * selector table here uses 320, 640 and 960 wide six-to-one entries.
	 */
	public AdView(Context context, int minWidth, int minHeight) {
        super(context);
		this.type = "3";
		this.context = context;
		AdConfig.minWidth = minWidth;
		AdConfig.minHeight = minHeight;
		//为所连接的系统屏幕DPI，及横竖屏设置系统属性
  		DisplayMetrics dm = getResources().getDisplayMetrics(); 
   		this.screenWidth = dm.widthPixels;
   		this.screenHeight = dm.heightPixels;
   		this.density = dm.density;
   		
        this.initialized = true;
        
       
        AdSelector selector = new AdSelector();
        selector.addItem(AdRatio.SIX_TO_ONE,new AdSpec(320 , 50 , 0 ));
        selector.addItem(AdRatio.SIX_TO_ONE,new AdSpec(640 , 100 , 1 ));
        selector.addItem(AdRatio.SIX_TO_ONE,new AdSpec(960 , 150 , 2 ));
        selector.addItem(AdRatio.TWELVE_TO_ONE,new AdSpec(600 , 50 , 3 ));
        selector.addItem(AdRatio.TWELVE_TO_ONE,new AdSpec(1000 , 100 , 4 ));
        selector.addItem(AdRatio.TWELVE_TO_ONE,new AdSpec(1600 , 160 , 5 ));
        AdConfig.retryCount = selector.findBestItemId(new AdSpec(minWidth, minHeight));
        
        this.hidden = true;
        this.initViews();
        this.setVisibility(155);
        
    }
    public AdView(Context context, int gravity) {
        super(context);

        this.type = "3";
        this.context = context;
        // Only exact single constants pass; a combined value such as RIGHT|BOTTOM (0x05|0x50 =
        // 0x55) matches none and the default is kept.
        if (gravity == Gravity.RIGHT || gravity == Gravity.LEFT || gravity == Gravity.TOP || gravity == Gravity.BOTTOM || gravity == Gravity.CENTER || gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER_HORIZONTAL || gravity == Gravity.FILL || gravity == Gravity.FILL_VERTICAL || gravity == Gravity.CLIP_VERTICAL || gravity == Gravity.CLIP_HORIZONTAL || gravity == Gravity.FILL_HORIZONTAL || gravity == Gravity.FILL_HORIZONTAL || gravity == Gravity.FILL_VERTICAL) {
            this.gravity = gravity;
        }
       
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        this.density = dm.density;
   		if(this.screenWidth > this.screenHeight)
   		{
   			AdConfig.minWidth = this.screenWidth;
   			AdConfig.minHeight = this.screenWidth/10;
   		}
   		else
   		{
   			AdConfig.minWidth = this.screenWidth;
   			AdConfig.minHeight = (int)(this.screenWidth*0.156);
   		}
   	
        if(this.screenWidth < this.screenHeight)
		{
       		if(this.screenWidth<450)
       			AdConfig.retryCount = 0;
       		else if(this.screenWidth>=450&&this.screenWidth<=800)
       			AdConfig.retryCount = 1;
       		else if(this.screenWidth>800)
       			AdConfig.retryCount = 2;
		}
		if(this.screenWidth > this.screenHeight)
		{
			if(this.screenWidth<450)
       			AdConfig.retryCount = 3;
       		else if(this.screenWidth>=450&&this.screenWidth<=800)
       			AdConfig.retryCount = 4;
       		else if(this.screenWidth>800)
       			AdConfig.retryCount = 5;
		}	
  
   		   		
		this.hidden = true;
        this.rebuildViews();
        this.setVisibility(155);		
      
    }
    
    
    /**
     * New drawables are decoded from the classpath on each call, but buttons that already exist
     * keep the drawable they were given at creation.
     */
    private void initViews() {
        this.downloadDrawable = new BitmapDrawable(this.getClass().getResourceAsStream("/com/priroren/android/sdk/btdownload1.png"));
        this.downloadingDrawable = new BitmapDrawable(this.getClass().getResourceAsStream("/com/priroren/android/sdk/btdownloading1.png"));
        this.installDrawable = new BitmapDrawable(this.getClass().getResourceAsStream("/com/priroren/android/sdk/btinstall1.png"));
        this.installedDrawable = new BitmapDrawable(this.getClass().getResourceAsStream("/com/priroren/android/sdk/btinstalled1.png"));
        this.lbsDrawable = new BitmapDrawable(this.getClass().getResourceAsStream("/com/priroren/android/sdk/lbs.png"));
        
        if (this.progressBar == null) {
            this.progressBar = new AdProgressBar(this.context);
            // Clears ProgressBar's private flag that would otherwise keep it indeterminate, so
            // setIndeterminate(false) and setProgress take effect.
            ReflectionHelper.setFieldValue(this.progressBar, "mOnlyIndeterminate", new Boolean(false));
            this.progressBar.setIndeterminate(false);
            this.progressBar.setProgressDrawable(this.getResources().getDrawable(android.R.drawable.progress_horizontal));
            this.progressBar.setIndeterminateDrawable(this.getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
            this.progressBar.setMinimumHeight(2);
            this.progressBar.setMax(100);
            this.progressBar.setProgress(0);
        }
		
		
        if (this.downloadButton == null) {
            this.downloadButton = new Button(this.context);
            this.downloadButton.setText("");
            // -1 is the opaque white color int.
            this.downloadButton.setTextColor(-1);
            this.downloadButton.setBackgroundDrawable(this.downloadDrawable);
        }
        if (this.distanceButton == null) {
            this.distanceButton = new Button(this.context);
            this.distanceButton.setText("200米");
            this.distanceButton.setGravity(0x55);
            this.distanceButton.setTextColor(-1);
            // Unit 0 is pixels, so the size scales by hand with density, e.g. 24 px at density
            // 2.0.
            this.distanceButton.setTextSize(0, 12.0f * this.density);
            this.distanceButton.setBackgroundDrawable(this.lbsDrawable);
            this.distanceButton.setOnClickListener(new AdOverlayClickListener(this));
        }
        // The cached progress bar and buttons are re-added to a new container below; clearing
        // their old parents first avoids addView throwing because a child already has a parent.
        this.removeAllViews();
        if (this.container != null) {
            this.container.removeAllViews();
        }
        // The flipper must exist before Start, since the timers it may start drive tasks built on
        // this view.
        this.ensureFlipper();
        this.Start();
        this.container = new RelativeLayout(this.getContext());
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AdConfig.minWidth, AdConfig.minHeight);
        this.backgroundDrawable = new FishAnimationDrawable(AdConfig.minWidth, AdConfig.minHeight, this.density);
        this.container.setBackgroundDrawable(this.backgroundDrawable);
        // Rule 12 aligns to the parent bottom and 11 to the parent right; -1 means true. With
        // minHeight 112: progress bar 720x18, download button height 112/3 = 37 and width
        // (int)(37/0.3) = 123 (integer division happens first), distance button 112x112.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AdConfig.minWidth, AdConfig.minHeight / 6);
        layoutParams.addRule(12, -1);
        final RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams((int)(AdConfig.minHeight / 3 / 0.3), AdConfig.minHeight / 3);
        layoutParams3.addRule(12, -1);
        layoutParams3.addRule(11, -1);
        final RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(AdConfig.minHeight, AdConfig.minHeight);
        layoutParams4.addRule(12, -1);
        layoutParams4.addRule(11, -1);
        this.container.addView(this.progressBar, layoutParams);
        this.progressBar.setVisibility(View.GONE);
        this.container.addView(this.downloadButton, layoutParams3);
        this.downloadButton.setVisibility(View.GONE);
        this.container.addView(this.distanceButton, layoutParams4);
        this.distanceButton.setVisibility(View.GONE);
        this.container.setGravity(0x55);

        this.container.bringToFront();
        // Children added later draw on top, so the flipper is drawn over the container.
        this.addView(this.container, params);
        this.addView(this.flipper, params);

		
		
    }
	
    /**
     * Same steps as initViews except the distance button listener and the order of the two
     * removeAllViews calls.
     */
    final void rebuildViews() {
        this.downloadDrawable = new BitmapDrawable(this.getClass().getResourceAsStream("/com/priroren/android/sdk/btdownload1.png"));
        this.downloadingDrawable = new BitmapDrawable(this.getClass().getResourceAsStream("/com/priroren/android/sdk/btdownloading1.png"));
        this.installDrawable = new BitmapDrawable(this.getClass().getResourceAsStream("/com/priroren/android/sdk/btinstall1.png"));
        this.installedDrawable = new BitmapDrawable(this.getClass().getResourceAsStream("/com/priroren/android/sdk/btinstalled1.png"));
        this.lbsDrawable = new BitmapDrawable(this.getClass().getResourceAsStream("/com/priroren/android/sdk/lbs.png"));
        if (this.progressBar == null) {
            this.progressBar = new AdProgressBar(this.context);
            ReflectionHelper.setFieldValue(this.progressBar, "mOnlyIndeterminate", new Boolean(false));
            this.progressBar.setIndeterminate(false);
            this.progressBar.setProgressDrawable(this.getResources().getDrawable(android.R.drawable.progress_horizontal));
            this.progressBar.setIndeterminateDrawable(this.getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
            this.progressBar.setMinimumHeight(2);
            this.progressBar.setMax(100);
            this.progressBar.setProgress(0);
        }
        if (this.downloadButton == null) {
            this.downloadButton = new Button(this.context);
            this.downloadButton.setText("");
            this.downloadButton.setTextColor(-1);
            this.downloadButton.setBackgroundDrawable(this.downloadDrawable);
        }
        if (this.distanceButton == null) {
            this.distanceButton = new Button(this.context);
            this.distanceButton.setText("200米");
            this.distanceButton.setGravity(0x55);
            this.distanceButton.setTextColor(-1);
            this.distanceButton.setTextSize(0, 12.0f * this.density);
            this.distanceButton.setBackgroundDrawable(this.lbsDrawable);
            // Differs from initViews, which installs an AdOverlayClickListener.
            this.distanceButton.setOnClickListener(new AdClickListener(this));
        }
        if (this.container != null) {
            this.container.removeAllViews();
        }
        this.removeAllViews();
        this.ensureFlipper();
        this.Start();
        this.container = new RelativeLayout(this.getContext());
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AdConfig.minWidth, AdConfig.minHeight);
        this.backgroundDrawable = new FishAnimationDrawable(AdConfig.minWidth, AdConfig.minHeight, this.density);
        this.container.setBackgroundDrawable(this.backgroundDrawable);
        
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AdConfig.minWidth, AdConfig.minHeight / 6);
        layoutParams.addRule(12, -1);
        final RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams((int)(AdConfig.minHeight / 3 / 0.3), AdConfig.minHeight / 3);
        layoutParams3.addRule(12, -1);
        layoutParams3.addRule(11, -1);
        final RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(AdConfig.minHeight, AdConfig.minHeight);
        layoutParams4.addRule(12, -1);
        layoutParams4.addRule(11, -1);
        this.container.addView(this.progressBar, layoutParams);
        this.progressBar.setVisibility(View.GONE);
        this.container.addView(this.downloadButton, layoutParams3);
        this.downloadButton.setVisibility(View.GONE);
        this.container.addView(this.distanceButton, layoutParams4);
        this.distanceButton.setVisibility(View.GONE);
        this.container.setGravity(0x55);
        this.container.bringToFront();
        this.addView(this.container, params);
        this.addView(this.flipper, params);

    }

    public void SetAdeventListener(final AdEventListener eventListener) {
        this.eventListener = eventListener;
    }

	public void SetAdViewListener(final AdViewListener viewListener) {
        this.viewListener = viewListener;
    }
	
	/**
	 * Starting is idempotent: a timer that already exists is kept. Both timers run as daemon
	 * threads and are registered with AdManager, so AdManager.close() can cancel them too. The
	 * flip task starts after 1 s and repeats every AdConfig.cycleTime ms; the refresh task
	 * runs every second.
	 */
	void setTimersRunning(boolean running)
	{
        if (running) {
            if (this.flipTimer == null) {
                this.flipTimer = new Timer(true);
                // Stop cancels this timer but leaves it in AdManager's list; only AdManager.close
                // removes it.
                AdManager.getInstance().timers.add(this.flipTimer);
                final AdSwitchTask switchTask = new AdSwitchTask(this);
                // Timer.schedule throws IllegalArgumentException when AdConfig.cycleTime is zero
                // or negative.
                this.flipTimer.schedule(switchTask, 1000L, AdConfig.cycleTime);
            }
            if (this.refreshTimer == null) {
            	this.refreshTimer = new Timer(true);
            	AdManager.getInstance().timers.add(this.refreshTimer);
            	final AdRefreshTask refreshTask = new AdRefreshTask(this);
            	this.refreshTimer.schedule(refreshTask, 1000L, 1000L);
            }
        }
        else {
            if (this.flipTimer != null) {
                // A cancelled Timer cannot schedule again, so the field is cleared to let the next
                // start create a fresh one.
                this.flipTimer.cancel();
                this.flipTimer = null;
            }
            if (this.refreshTimer != null) {
	            this.refreshTimer.cancel();
	            this.refreshTimer = null;
	        }
		}
	}
	
    /**
     * No fetch starts without a flipper to fill, or when the DES key is null or empty.
     */
    void startImageLoad() {
        if (this.flipper == null) {
            return;
        }
        if (AdConfig.desKey == null || AdConfig.desKey.equals("")) {
            return;
        }
        // Each call starts a separate AdFetchThread; overlapping calls each start their own.
        new AdFetchThread(this).start();
    }
	
    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        // 0 is View.VISIBLE; INVISIBLE and GONE both stop the timers.
        if (visibility == 0) {
            this.Start();
        }
        else {
            this.Stop();
        }
        super.onWindowVisibilityChanged(visibility);
    }
    
    
    @Override
    protected void onDetachedFromWindow() {
            // Stop already cancels and clears flipTimer, so the following check finds it null.
            this.Stop();
            if (this.flipTimer != null) {
                this.flipTimer.cancel();
                this.flipTimer = null;
            }
            if (this.flipper != null) {
                this.flipper.clearAnimation();
                this.flipper.stopFlipping();
                // With the flipper cleared, startImageLoad returns early until initViews or
                // rebuildViews builds a new one.
                this.flipper = null;
            }
            super.onDetachedFromWindow();
    }
    
    
    
  protected void ensureFlipper() {
		if (this.flipper == null) {
			this.flipper = new AdFlipper(this,this.getContext());
            this.flipper.setBackgroundColor(0xCCCCCC);
            // Type 2 is RELATIVE_TO_PARENT: the incoming child slides from one parent height above
            // down into place and the outgoing one slides down out, each over 1 s.
            this.inAnimation = new TranslateAnimation(2, 0.0f, 2, 0.0f, 2, -1.0f, 2, 0.0f);
            this.inAnimation.setDuration(1000L);
            this.outAnimation = new TranslateAnimation(2, 0.0f, 2, 0.0f, 2, 0.0f, 2, 1.0f);
            this.outAnimation.setDuration(1000L);
            this.flipper.setInAnimation(this.inAnimation);
            this.flipper.setOutAnimation(this.outAnimation);
    	}
    }
  
    /**
     * Used as the fallback image sized minWidth by minHeight with corner radius 9;
     * Bitmap.createBitmap throws if either size is zero or negative, so AdConfig sizes must be
     * positive first.
     */
    static Bitmap createRoundedBitmap(final int width, final int height, final int edge) {
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        int color = -16601345;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);
        final float arc = edge;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, arc, arc, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return bitmap;
    }
  
    
    public void Start()
    {
        // With no network nothing starts, and a later Start or setVisibility(VISIBLE) is needed to
        // begin.
        if (AdUtils.getNetworkType(this.context) > 0) {
            this.setTimersRunning(true);
        }
    }
    public void Stop()
    {
        this.setTimersRunning(false);
    }

    /**
     * Example: toptext "a", endtext "b", ext "png" gives a_b.png inside imageDir. A name whose
     * canonical path resolves outside imageDir, such as toptext "../x", or an IOException, yields
     * null, which callers treat as no cache file.
     */
    private File imageFile(String toptext, String endtext, String ext) {
        File dir = new File(this.imageDir);
        File f = new File(dir, toptext + "_" + endtext + "." + ext);
        try {
            String base = dir.getCanonicalPath() + File.separator;
            if (f.getCanonicalPath().startsWith(base)) {
                return f;
            }
        } catch (IOException e) {
        }
        return null;
    }
    
    @Override
    public void setVisibility(int visible)
    {
		if (visible == View.VISIBLE) {
            // Without a network the VISIBLE request is ignored and the view keeps its current
            // visibility.
            if (AdUtils.getNetworkType(this.context) > 0) {
                super.setVisibility(visible);
                this.setTimersRunning(true);
            }
			
        }
        // 155 hides the view but leaves the timers running
        else if (visible == 155) {
            super.setVisibility(View.GONE);
            this.hidden = true;
        }
        else {
            // INVISIBLE and GONE clear hidden and stop both timers.
            super.setVisibility(visible);
            this.hidden = false;
            this.Stop();
        }
        
        
    }
    
	public Drawable loadImage(String src,String toptext,String endtext) {
        Drawable drawable = null;
        // Null or empty src starts AdFailCallbackThread and returns the placeholder without any
        // network access.
        if (src == null || src.equals("")) {
            new AdFailCallbackThread(this).start();
            return new BitmapDrawable(createRoundedBitmap(AdConfig.minWidth, AdConfig.minHeight, 9));
        }
        //判断SDCard是否存在 
        if(Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ))
		{ 
			int a = src.split("\\.").length;
			if(a>0)
			{
			   File cached = imageFile(toptext, endtext, src.split("\\.")[a - 1]);
			   if(cached != null && cached.exists())
			     return Drawable.createFromPath(cached.getPath());
			}
		}
	               
        try {
            // openStream blocks on the network, so this must run off the main thread; if it
            // throws, drawable is still null and null is returned.
            InputStream in = new URL(src).openStream();
            drawable = Drawable.createFromStream(in, "image.png");
            in.close();
            if (drawable == null) {
            	new AdDecodeFailThread(this).start();
            	return new BitmapDrawable(createRoundedBitmap(AdConfig.minWidth, AdConfig.minHeight, 9));
            }           
           
            // The bitmap is needed to write the cache file below.
            final Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
            if (bitmap == null) {
            	new AdFailThread4(this).start();
            	return new BitmapDrawable(createRoundedBitmap(AdConfig.minWidth, AdConfig.minHeight, 9));
            }
        
            
            
            final int a = src.split("\\.").length;
            
            if (a > 0) 
            {
            	File f = imageFile(toptext, endtext, src.split("\\.")[a - 1]);
            	if (f == null) {
            		// No cache path, so the downloaded drawable is returned without saving.
            		return drawable;
            	}
            	if(Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ))
				{
            		File fileDir = new File(this.downloadDir);
            		File fileDir2 = new File(this.imageDir);
		            if(fileDir!=null && !fileDir.exists())
		            {
		            	// mkdir creates one level only, so downloadDir must be made before
		            	// imageDir inside it.
		            	fileDir.mkdir();
		            }
		            if(fileDir2!=null && !fileDir2.exists())
		            {
		            	fileDir2.mkdir();
		            }
		            if(f!=null && !f.exists())
		            {
						f.createNewFile();
		            }         	
				}
		         
		
		        // If storage is not mounted or the file cannot be opened, the IOException reaches
		        // the catch below, which starts AdViewFailThread while the decoded drawable is
		        // still returned.
		        BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(f));
		        try {
			        // Only "png" or "PNG" selects PNG; any other extension, including "Png", is
			        // written as JPEG at quality 100, which PNG ignores.
			        if(src.split("\\.")[a - 1].equals("png") || src.split("\\.")[a - 1].equals("PNG"))
			        	bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			        else
			        	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			        stream.flush();
		        } finally {
		        	// Closing in finally releases the file even when compress or flush throws.
		        	stream.close();
		        }
            }
        }
        catch (IOException e2) {
            new AdViewFailThread(this).start();
       
        }
            return drawable;
        }
}
