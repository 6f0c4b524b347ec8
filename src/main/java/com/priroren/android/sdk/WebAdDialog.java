/*
 * Full-screen black dialog that, for type "web", shows a download button above a
 * JavaScript-enabled WebView loading the given URL, with a close button pinned to the top-right
 * corner. The constructor records the creation time and screen density, stores the ad identifiers
 * and builds the layout; density scales the close button and the download button. Closing is
 * reported to the listener from onStop, and the back key steps back through web history before
 * falling back to normal dialog handling.
 */
package com.priroren.android.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 插屏广告界面
 *  
 */
@SuppressWarnings({"unused", "unchecked", "rawtypes"})
public class WebAdDialog extends Dialog {
    // Optional; with none set, closing the dialog notifies no one.
    protected AdEventListener listener = null;
    Context context;
    WebView webView = null;
    // APP名字
    String appName = null;
    String appKey = null;
    // 活动id
    String activityId = null;
    // 下载地址
    String targetUrl = null;
    // 服务器返回的状态码
    String status = null;
    // 该广告创建的时间
    long createTime = 0;
    private ImageButton closeButton;
    private LinearLayout buttonLayout;
    // Stays 0 until the constructor reads the display metrics.
    float density = 0;
    Handler handler = new DialogHandler(this);
    // Replaced by a new button each time loadWebPage runs.
    Button downloadButton;

    // context must be an Activity because it is cast to read display metrics, and type must be
    // non-null because equals is called on it.
    public WebAdDialog(Context context, String type, String appName, String url, String targetUrl, String appKey, String activityId, String status) {
        super(context);
        // 记录时间
        this.createTime = System.currentTimeMillis();

        // 获得屏幕密度
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Turns the dp-style numbers below into pixels: at density 2.0 the close button is 70 x 70
        // px with 6 px margins, and the download button is 74 px tall.
        density = dm.density;
        this.context = context;
        this.appName = appName;
        this.appKey = appKey;
        this.activityId = activityId;
        this.targetUrl = targetUrl;
        this.status = status;
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 获得对话框布局
        RelativeLayout layout = new RelativeLayout(context);

        // 设置整体背景
        layout.setBackgroundColor(Color.BLACK);

        this.setContentView(layout);

        // FILL_PARENT on both sides stretches the dialog window across the whole screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.FILL_PARENT;
        params.width = ViewGroup.LayoutParams.FILL_PARENT;
        getWindow().setAttributes(params);

        buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT, 1);
        buttonLayout.setLayoutParams(buttonParams);
        buttonLayout.setGravity(Gravity.TOP);
        buttonLayout.setBackgroundColor(Color.BLACK);

        // For any other type, buttonLayout stays empty and webView stays null.
        if (type.equals("web")) {
            // Must follow the buttonLayout setup above, since loadWebPage adds its views to it.
            loadWebPage(url);
        }
        closeButton = new ImageButton(context);
        RelativeLayout.LayoutParams buttonButtonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeButton.setLayoutParams(buttonButtonParams);
        // The icon is decoded from a resource on the class path rather than from Android
        // resources.
        closeButton.setBackgroundDrawable(new BitmapDrawable(
                getClass().getResourceAsStream("/com/priroren/android/sdk/dialogclose0.png")));
        closeButton.setOnClickListener(new DialogClickListener(this));

        // Added before the close button, so the close button is drawn on top of the page.
        layout.addView(buttonLayout);

        // These params passed to addView replace buttonButtonParams set on the button earlier.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (35 * density), (int) (35 * density));
        layoutParams.setMargins((int) (3 * density), (int) (3 * density), (int) (3 * density), (int) (3 * density));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layout.addView(closeButton, layoutParams);
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * 对话框停止时通知关闭
     */
    protected void onStop() {
        if (listener != null)
            listener.onCloseAd();
    }

    public void loadWebPage(String url) {
        LinearLayout webPageLayout = new LinearLayout(context);

        // Clearing first means a later call replaces the button and page instead of stacking new
        // ones below them.
        buttonLayout.removeAllViews();
        downloadButton = new Button(context);
        // The argument is always 0 whatever the density.
        downloadButton.setBackgroundDrawable(new BlueGradientDrawable(0 * density));
        // 设置按钮文本
        downloadButton.setText("点击下载");
        // 设置按钮颜色
        downloadButton.setTextColor(Color.WHITE);
        // 设置按钮监听
        downloadButton.setOnClickListener(new DownloadButtonListener(this));

        webView = new WebView(context);

        webPageLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        WebSettings settings = webView.getSettings();
        // Page navigation callbacks go to BannerWebClient built around this dialog.
        webView.setWebViewClient(new BannerWebClient(this));
        settings.setJavaScriptEnabled(true);
        // The button takes a fixed 37 * density px strip; the page container is added after it.
        buttonLayout.addView(downloadButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) (37 * density)));
        buttonLayout.addView(webPageLayout);
        webPageLayout.addView(webView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        // Loading starts only after the WebView is attached to the layout.
        webView.loadUrl(url);
    }


    /**
     * 返回键：网页可后退时后退，否则按默认处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // webView is null when the dialog was not built with type "web", hence the null check.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
