/*
 * Handles a tap on a banner's download button. It hides the button, stops flipping, tags the
 * progress bar, then searches AdManager's task list for this ad's task. A matching task opens the
 * download list dialog. With no match, a ViewClickReportThread starts with the tapped view, unless
 * external storage is unmounted. Every path turns flipping back on except the one that starts the
 * report thread.
 */
package com.priroren.android.sdk;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

/**
 * Same flow as DownloadClickListener3, but hands off to ViewClickReportThread when no task
 * matches.
 */
class CpcDownloadClickListener implements View.OnClickListener {

    final AdFlipper helper;
    private final View view;

    CpcDownloadClickListener(AdFlipper adFlipper, View adView) {
        helper = adFlipper;
        view = adView;
    }

    @Override
    public void onClick(View v) {
        helper.adView.downloadButton.setVisibility(View.GONE);
        helper.adView.flipping = false;
        helper.adView.progressBar.adKey = helper.adView.adId;
        helper.adView.progressBar.label = helper.adView.adLinkUrl;
        // A linear scan with an explicit index; getViews() is called again on each pass.
        int i = 0;
        do {
            if(i >= AdManager.getInstance().getViews().size()) {
                // Unmounted storage gets a toast and the flipping reset, and no report thread.
                if(!Environment.getExternalStorageState().equals("mounted")) {
                    Toast.makeText(helper.adView.context, "SD卡未找到，无法下载", 1000).show();
                    helper.adView.flipping = true;
                    return;
                }
                (new ViewClickReportThread(this, view)).start();
                return;
            } else {
                // A task whose adKey equals adId and whose sourceUrl equals adTitle matches; a
                // task with the same key but another URL is skipped.
                AppTask appTask = AdManager.getInstance().getViews().get(i);
                // Both adId and adTitle must match, against adKey and sourceUrl.
                if (!appTask.adKey.equals(helper.adView.adId)
                        || !appTask.sourceUrl.equals(helper.adView.adTitle)) {
                    i++;
                    continue;
                }
                // The dialog shows in both cases; below 99 percent a toast is shown first.
                if (appTask.percent >= 99) {
                    DownloadListDialog downloadingDialog = new DownloadListDialog(helper.adView.context);
                    downloadingDialog.setCanceledOnTouchOutside(true);
                    downloadingDialog.show();
                    helper.adView.flipping = true;
                } else {
                    Toast.makeText(helper.adView.context, "正在下载", 1000).show();
                    DownloadListDialog downloadingDialog = new DownloadListDialog(helper.adView.context);
                    downloadingDialog.setCanceledOnTouchOutside(true);
                    downloadingDialog.show();
                    helper.adView.flipping = true;
                }
                // Only the first matching task is handled.
                break;
            }
        } while(true);
    }
}
