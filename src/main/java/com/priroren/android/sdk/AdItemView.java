/*
 * Horizontal list row for an ad: a caller-supplied icon on the left and, to its right, a vertical
 * stack holding a single-line title and an optional subtitle, both cut with an ellipsis at the
 * end, over a two-colour top-to-bottom gradient. The constructor creates both text views with
 * fixed pixel sizes and then calls buildLayout, which decides whether the subtitle appears. The
 * other fields (package name, app key, category, pay mode, action type, item id) are carried
 * through accessors and have no effect on the layout.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class AdItemView extends LinearLayout {
    private String packageName;
    private String appKey;
    private String category;
    private long size;
    private String payMode;
    /**
     * actionType starts as an empty string rather than null.
     */
    private String actionType= "";
    private String itemId;
    private boolean selected = false;
    private Context context;
    private TextView titleView = null;
    private TextView subtitleView = null;
    private ImageView iconView = null;
    private int position = 0;
    private String title = null;
    private String subtitle = null;

    /**
     * iconView becomes a child of this row in buildLayout, so it must not already have a parent
     * view.
     */
    public AdItemView(Context context, ImageView iconView, String title, String subtitle, int position) {
        super(context);
        this.context = context;
        this.title = title;
        this.subtitle = subtitle;
        this.iconView = iconView;
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        this.titleView = new TextView(context);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setSingleLine(true);
        this.titleView.setText(title);
        // COMPLEX_UNIT_PX makes 31 a raw pixel size, so the text does not scale with screen
        // density or the user's font setting.
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 31.0F);

        this.subtitleView = new TextView(context);
        this.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        this.subtitleView.setSingleLine(true);
        this.subtitleView.setText(subtitle);
        this.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0F);

        // Must come last because buildLayout adds the text views built above.
        buildLayout();
    }

    /**
     * Relies on the constructor having created titleView and subtitleView and having stored
     * iconView.
     */
    public void buildLayout() {
        setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-7829368, -12303292}));

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(16);
        // Padding values are raw pixels, like the text sizes.
        setPadding(20, 5, 5, 5);

        LinearLayout textLayout = new LinearLayout(this.context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.setPadding(20, 0, 0, 0);
        textLayout.setGravity(16);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A null or empty subtitle leaves the subtitle view out and raises the title from 31 to 35
        // px.
        if ((this.subtitle != null) && (!this.subtitle.equals(""))) {
            textLayout.addView(this.titleView, textParams);
            textLayout.addView(this.subtitleView, textParams);
        } else {
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35.0F);
            textLayout.addView(this.titleView, textParams);
        }


        // Alpha 0 makes the icon's own background fully transparent, so the row gradient shows
        // behind it.
        iconView.setBackgroundColor(Color.argb(0, 0, 0, 0));

        addView(iconView);
        addView(textLayout);

    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public long getSize() {
        return size;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

}
