/*
 * Builds the rows of the download dialog's list, one icon and one text line per row. The text
 * describes the AdManager task at the same position. The row count comes from the dialog's
 * appCount, but each row's content is read live from AdManager's shared task list, so a row past
 * the list's current size gets the default icon and the failure text. For a task at 100 percent,
 * the icon and label are loaded from the downloaded APK through the dialog's loadApkIcon and
 * loadApkLabel and stored on the task. Once the task's finished flag is set, those stored values
 * are shown without reading the file again.
 */
package com.priroren.android.sdk;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row per download task in AdManager's views list, matched by position.
 */
class DownloadListAdapter extends BaseAdapter {
    /**
     * Number of rows reported to the list view. It is set once in the constructor.
     */
    int count;
    /**
     * Supplies the context, density, default icon and APK loaders used to build every row.
     */
    final DownloadListDialog dialog;

    DownloadListAdapter(DownloadListDialog downloadingDialog) {
        this.dialog = downloadingDialog;
        // The count is copied from appCount when the adapter is built, so later changes to
        // appCount are not seen.
        this.count = downloadingDialog.appCount;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * Returns the position itself, because rows read their data directly from AdManager.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a new row on every call and never reuses convertView.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView appName = null;
        ImageView appIcon = null;
        // Outer row laid out horizontally, with the icon on the left and the text column to its
        // right.
        LinearLayout appInfo = new LinearLayout(this.dialog.context);
        appInfo.setOrientation(LinearLayout.HORIZONTAL);
        appInfo.setBackgroundDrawable(new LightGradientDrawable(0));
        appInfo.setGravity(Gravity.LEFT);
        // This replaces the gravity set just above, so only CENTER_VERTICAL applies.
        appInfo.setGravity(Gravity.CENTER_VERTICAL);

        AbsListView.LayoutParams lp3 = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        appInfo.setLayoutParams(lp3);
        // First padding for the row: 10 dp on every side except the right, which gets 0.
        appInfo.setPadding((int) (10.0 * dialog.density),
                (int) (10.0 * dialog.density), 0,
                (int) (10.0 * dialog.density));

        // Text column that fills the remaining width. Its transparent background lets the row's
        // gradient show through.
        LinearLayout lMsg = new LinearLayout(this.dialog.context);
        lMsg.setOrientation(LinearLayout.VERTICAL);
        lMsg.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lMsg.setGravity(Gravity.CENTER_VERTICAL);
        lMsg.setBackgroundColor(0x00ffffff);
        lMsg.setPadding((int) (10.0 * dialog.density), 0, 0, 0);
        appIcon = new ImageView(this.dialog.context);
        // Default icon. It is replaced only when the task at this position is at 100 percent.
        appIcon.setImageDrawable(dialog.downloadIcon);
        // The size check stops a position beyond the shared list from being read, since count is
        // fixed when the adapter is built.
        if (AdManager.getInstance().getViews().size() > position) {
            if (AdManager.getInstance().getViews().get(position).percent == 100) {
                // A finished task reuses its cached icon. Otherwise the icon is read from the
                // downloaded file and cached on the task.
                if (AdManager.getInstance().getViews().get(position).finished) {
                    if (AdManager.getInstance().getViews().get(position).appIcon != null)
                        appIcon
                                .setImageDrawable(AdManager.getInstance()
                                        .getViews().get(position).appIcon);
                } else {
                    Drawable appIconDrawable = this.dialog
                            .loadApkIcon(
                                    dialog.context,
                                    AdManager.getInstance()
                                            .getViews().get(position).filePath);
                    if (appIconDrawable != null) {
                        AdManager.getInstance().getViews().get(position).appIcon = appIconDrawable;
                        appIcon.setImageDrawable(appIconDrawable);
                    }
                }
            }
        }

        appName = new TextView(this.dialog.context);
        // This text stays when no later branch replaces it, for example a complete task whose
        // label cannot be read, or a row whose task is no longer listed.
        appName.setText("下载失败");
        // Same size and percent test as the icon block, so the label and the icon always follow
        // the same branch.
        if (AdManager.getInstance().getViews().size() > position
                && AdManager.getInstance().getViews().get(position).percent == 100) {
            if (AdManager.getInstance().getViews().get(position).finished) {
                // A finished task with no stored label keeps the failure text set above.
                if (AdManager.getInstance().getViews().get(position).appLabel != null)
                    appName.setText(AdManager.getInstance().getViews()
                            .get(position).appLabel + "点击运行");
            } else {
                String appLabel = this.dialog
                        .loadApkLabel(
                                dialog.context,
                                AdManager.getInstance()
                                        .getViews().get(position).filePath);
                // A null label leaves the failure text and stores nothing, so the next getView
                // tries to read the file again.
                if (appLabel != null) {
                    AdManager.getInstance().getViews().get(position).appLabel = appLabel;
                    appName.setText(appLabel);
                }
            }
        } else if (AdManager.getInstance().getViews().size() > position) {
            // Progress text: fileName "game.apk" at 42 percent gives "game.apk已下载42%".
            appName.setText(AdManager.getInstance().getViews()
                    .get(position).fileName
                    + "已下载"
                    + AdManager.getInstance().getViews().get(position).percent + "%");
        }
        appName.setGravity(Gravity.LEFT);
        appName.setTextColor(0xff606366);
        // Overrides the padding set above with 10/5/10/5 dp. At density 1.5 that gives 15, 7, 15,
        // 7 px after truncation.
        appInfo.setPadding((int) (10.0 * dialog.density),
                (int) (5.0 * dialog.density), (int) (10.0 * dialog.density),
                (int) (5.0 * dialog.density));

        // Only the bottom is padded, leaving 10 dp below the text inside the column.
        appName.setPadding(0, 0, 0,
                (int) (10.0 * dialog.density));
        // The size is given in pixels, so 14 dp is scaled by hand: density 2 gives 28 px.
        appName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (int) (14.0 * dialog.density));
        // The icon is a fixed 45 dp square, for example 90 px at density 2.
        appIcon.setLayoutParams(new LinearLayout.LayoutParams(
                (int) (45.0 * dialog.density),
                (int) (45.0 * dialog.density)));
        lMsg.addView(appName, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Adding the icon before the text column places it on the left in the horizontal row.
        appInfo.addView(appIcon);
        appInfo.addView(lMsg, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return appInfo;
    }
}
