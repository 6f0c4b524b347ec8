/*
 * Lays out a title line and an optional description line over a top-to-bottom gray gradient. It
 * also holds the per-ad strings that AdViewHandler sets and the download threads read back.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

/**
 * A vertical text ad with a single-line title and description, ellipsized at the end.
 * AdViewHandler stores the ad id in clickUrl and the click type in actionType.
 */
class AdTextView extends LinearLayout {

    private String imageUrl;
    private String adId;
    private String payMode;
    private String fileName;
    /**
     * Defaults to empty, so the handler's equals("2") check cannot hit null unless a caller sets
     * null.
     */
    private String actionType = "";
    private String clickUrl;
    private long lastUpdate;
    private boolean completed = false;
    private Context context;
    private TextView titleView = null;
    private TextView descriptionView = null;
    private int displayCount = 0;
    private String title = null;
    private String description = null;

    /**
     * Text sizes use unit 0, which is pixels: 32 for the title and 27 for the description. title
     * and description are assigned before layoutViews runs, because it reads description to choose
     * the layout.
     */
    public AdTextView(Context ctx, String title, String description, int displayCount) {
        super(ctx);
        this.context = ctx;
        this.title = title;
        this.description = description;
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        titleView = new TextView(ctx);

        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine(true);
        titleView.setText(title);
        titleView.setTextSize(0, (float)32);

        descriptionView = new TextView(ctx);

        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        descriptionView.setSingleLine(true);
        descriptionView.setText(description);
        descriptionView.setTextSize(0, (float)27);

        layoutViews();
    }

    /**
     * Call once: it adds the child views, and adding a TextView that already has this parent
     * throws IllegalStateException.
     */
    public void layoutViews() {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{ Color.GRAY, Color.DKGRAY });
        setBackgroundDrawable(drawable);
        setOrientation(LinearLayout.VERTICAL);
        // Padding in pixels: 15 on the left and 5 on the other sides.
        setPadding(15, 5, 5, 5);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // With a null or empty description, only the title is added, enlarged from 32 to 35 px.
        // Otherwise both lines are added in order.
        if(description == null || description.equals("")) {
            titleView.setTextSize(0, (float) 35);
            addView(titleView, layoutParams);
        } else {
            addView(titleView, layoutParams);
            addView(descriptionView, layoutParams);
        }
    }

    public String getClickUrl() {
        return this.clickUrl;
    }

    public void setClickUrl(String url) {
        this.clickUrl = url;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    public String getAdId() {
        return this.adId;
    }

    public void setAdId(String str) {
        this.adId = str;
    }

    public long getLastUpdate() {
        return this.lastUpdate;
    }

    public String getPayMode() {
        return this.payMode;
    }

    public void setPayMode(String str) {
        this.payMode = str;
    }

    public String getActionType() {
        return this.actionType;
    }

    public void setActionType(String str) {
        this.actionType = str;
    }

    /**
     * AdDownloadThread and AdRecordThread split this value on '/' and use the last part as the
     * local file name, so it must be non-null for ads with action type 2.
     */
    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String str) {
        this.fileName = str;
    }
}
