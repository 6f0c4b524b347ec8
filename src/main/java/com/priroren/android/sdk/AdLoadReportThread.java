package com.priroren.android.sdk;

import android.view.View;

/**
 * Reports the click and starts the download for the tapped flipper child, on a background thread.
 */
class AdLoadReportThread extends Thread {
    private final View view;
    final AdFlipper flipper;

    AdLoadReportThread(AdFlipper adFlipper, View view) {
        this.flipper = adFlipper;
        this.view = view;
    }

    public void run() {
        AppTask appTask = null;
        // Classes are matched exactly, so a subclass of these views falls through to the final
        // return and nothing is reported.
        if (this.view.getClass().equals(AdImageView.class)) {
            String[] parts = ((AdImageView) this.view).getTargetUrl().split("/");
            // Takes the last path segment: "apps/game.apk" gives "game.apk". split drops trailing
            // empty segments.
            String fileName = parts[(-1 + parts.length)];
            AdApiClient.getInstance().reportClick(this.flipper.adView.context, this.flipper.adView.appKey, this.flipper.adView.title, "0", this.flipper.adView.url, this.flipper.adView.clickX, this.flipper.adView.clickY, this.flipper.adView.clickScale, this.flipper.adView.apkPath);
            appTask = new AppTask(this.flipper.adView.context, flipper.adView.appKey, this.flipper.adView.title, this.flipper.adView.url);
            // The task is listed only when adKey and appTitle are set, but its download starts
            // either way.
            if ((appTask != null) && (appTask.adKey != null) && (appTask.appTitle != null))
                AdManager.getInstance().getViews().add(appTask);
            appTask.startDownload(this.flipper.adView.appKey, this.flipper.adView.title, ((AdImageView) this.view).getTargetUrl(), ((AdImageView) this.view).getUrl(), fileName, this.flipper.adView.url, this.flipper.adView.apkPath);
            // loaded is set only after the download has been started.
            this.flipper.adView.loaded =true;
        } else if (this.view.getClass().equals(AdTextView.class)) {
            String[] parts = ((AdTextView) this.view).getFileName().split("/");
            String fileName = parts[(-1 + parts.length)];
            AdApiClient.getInstance().reportClick(this.flipper.adView.context, this.flipper.adView.appKey, this.flipper.adView.title, "0", this.flipper.adView.url, this.flipper.adView.clickX, this.flipper.adView.clickY, this.flipper.adView.clickScale, this.flipper.adView.apkPath);
            appTask = new AppTask(this.flipper.adView.context, this.flipper.adView.appKey, this.flipper.adView.title, this.flipper.adView.url);
            if ((appTask != null) && (appTask.adKey != null) && (appTask.appTitle != null))
                AdManager.getInstance().getViews().add(appTask);
            appTask.startDownload(this.flipper.adView.appKey, this.flipper.adView.title, ((AdTextView) this.view).getFileName(), ((AdTextView) this.view).getImageUrl(), fileName, this.flipper.adView.url, this.flipper.adView.apkPath);
            this.flipper.adView.loaded =true;
        } else {
            // Any other view type returns without reporting or downloading.
            if (!(this.view.getClass().equals(AdItemView.class))) {
                return;
            }
            String[] parts = ((AdItemView) this.view).getTargetUrl().split("/");
            String fileName = parts[(-1 + parts.length)];
            AdApiClient.getInstance().reportClick(this.flipper.adView.context, this.flipper.adView.appKey, this.flipper.adView.title, "0", this.flipper.adView.url, this.flipper.adView.clickX, this.flipper.adView.clickY, this.flipper.adView.clickScale, this.flipper.adView.apkPath);
            appTask = new AppTask(this.flipper.adView.context, this.flipper.adView.appKey, this.flipper.adView.title, this.flipper.adView.url);
            if ((appTask != null) && (appTask.adKey != null) && (appTask.appTitle != null))
                AdManager.getInstance().getViews().add(appTask);
            appTask.startDownload(this.flipper.adView.appKey, this.flipper.adView.title, ((AdItemView) this.view).getTargetUrl(), ((AdItemView) this.view).getAppKey(), fileName, this.flipper.adView.url, this.flipper.adView.apkPath);
            this.flipper.adView.loaded =true;
        }
    }
}
