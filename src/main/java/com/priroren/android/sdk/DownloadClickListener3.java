/*
 * Handles a tap on the download button. It pauses flipping and points the progress bar at the
 * current ad. For a task already in AdManager's list it shows the download list; otherwise it
 * starts AdClickThread.
 */
package com.priroren.android.sdk;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

class DownloadClickListener3 implements View.OnClickListener {

    final AdFlipper helper;
    private final View view;

    DownloadClickListener3(AdFlipper adFlipper,
                          View adView) {
        helper = adFlipper;
        view = adView;
    }

    @Override
    public void onClick(View v) {
        helper.adView.downloadButton.setVisibility(View.GONE);
        helper.adView.flipping = false;
        // The bar is keyed to this ad before the search, so AdViewHandler's progress refresh
        // tracks this ad's task.
        helper.adView.progressBar.adKey = helper.adView.adId;
        helper.adView.progressBar.label = helper.adView.adLinkUrl;
        int i = 0;
        do {
            // Reached after scanning every task without a match; an empty list comes here at once.
            if(i >= AdManager.getInstance().getViews().size()) {
                // If no task matched and external storage is not mounted, a toast appears and
                // flipping resumes, and no thread is started.
                if(!Environment.getExternalStorageState().equals("mounted")) {
                    Toast.makeText(helper.adView.context, "SD卡未找到，无法下载", 1000).show();
                    helper.adView.flipping = true;
                    return;
                }
                (new AdClickThread(this, view)).start();
                return;
            } else {
                AppTask appTask = AdManager.getInstance().getViews().get(i);
                // A task matches when adKey equals adId and sourceUrl equals adTitle; only the
                // first match is used.
                if(!appTask.adKey.equals(helper.adView.adId)
                        || !appTask.sourceUrl.equals(helper.adView.adTitle)) {
                    i++;
                    continue;
                }
                // At 99 percent or more the list dialog opens directly; below that a toast is
                // shown first. Both paths resume flipping.
                if(appTask.percent >= 99) {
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
                break;
            }
        } while(true);
    }
}
