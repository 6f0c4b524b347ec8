/*
 * Handles a click on the view an ad flipper is currently showing, off the UI thread. The exact
 * runtime class of that view decides which getters supply the download path and the image or key.
 * For each supported class the thread reports the click and builds an AppTask from the flipper's
 * ad view fields. It registers the task with AdManager when the task has a key and a title, starts
 * the download and marks the ad view as flipping.
 */
package com.priroren.android.sdk;

import android.view.View;

class AdLoadReportThread extends Thread {
    private final View view;
    final AdFlipper flipper;

    AdLoadReportThread(AdFlipper adFlipper, View view) {
        this.flipper = adFlipper;
        this.view = view;
    }

    public void run() {
        AppTask appTask = null;
        // The branches compare classes with equals, not instanceof, so a subclass of these views
        // reaches the final return and nothing is reported.
        if (this.view.getClass().equals(AdImageView.class)) {
            String[] parts = ((AdImageView) this.view).getTargetUrl().split("/");
            // Keeps the last path segment as the file name. For example, dl/games/app.apk gives
            // app.apk. Because String.split drops trailing empty parts, a/b/ gives b, and a path
            // with no slash is used whole.
            String fileName = parts[(-1 + parts.length)];
            AdApiClient.getInstance().reportClick(this.flipper.adView.context, this.flipper.adView.adId, this.flipper.adView.adLinkUrl, "0", this.flipper.adView.type, this.flipper.adView.offsetA, this.flipper.adView.offsetB, this.flipper.adView.offsetC, this.flipper.adView.adPackage);
            appTask = new AppTask(this.flipper.adView.context, flipper.adView.adId, this.flipper.adView.adLinkUrl, this.flipper.adView.type);
            // A task that lacks a key or a title is still downloaded below; it is just not added
            // to the manager's list.
            if ((appTask != null) && (appTask.adKey != null) && (appTask.appTitle != null))
                AdManager.getInstance().getViews().add(appTask);
            appTask.startDownload(this.flipper.adView.adId, this.flipper.adView.adLinkUrl, ((AdImageView) this.view).getTargetUrl(), ((AdImageView) this.view).getUrl(), fileName, this.flipper.adView.type, this.flipper.adView.adPackage);
            // flipping is set only after the download has been started.
            this.flipper.adView.flipping =true;
        } else if (this.view.getClass().equals(AdTextView.class)) {
            String[] parts = ((AdTextView) this.view).getFileName().split("/");
            String fileName = parts[(-1 + parts.length)];
            AdApiClient.getInstance().reportClick(this.flipper.adView.context, this.flipper.adView.adId, this.flipper.adView.adLinkUrl, "0", this.flipper.adView.type, this.flipper.adView.offsetA, this.flipper.adView.offsetB, this.flipper.adView.offsetC, this.flipper.adView.adPackage);
            appTask = new AppTask(this.flipper.adView.context, this.flipper.adView.adId, this.flipper.adView.adLinkUrl, this.flipper.adView.type);
            if ((appTask != null) && (appTask.adKey != null) && (appTask.appTitle != null))
                AdManager.getInstance().getViews().add(appTask);
            appTask.startDownload(this.flipper.adView.adId, this.flipper.adView.adLinkUrl, ((AdTextView) this.view).getFileName(), ((AdTextView) this.view).getImageUrl(), fileName, this.flipper.adView.type, this.flipper.adView.adPackage);
            this.flipper.adView.flipping =true;
        } else {
            // Views of any other class end the thread here, with no report and no download.
            if (!(this.view.getClass().equals(AdItemView.class))) {
                return;
            }
            String[] parts = ((AdItemView) this.view).getItemId().split("/");
            String fileName = parts[(-1 + parts.length)];
            AdApiClient.getInstance().reportClick(this.flipper.adView.context, this.flipper.adView.adId, this.flipper.adView.adLinkUrl, "0", this.flipper.adView.type, this.flipper.adView.offsetA, this.flipper.adView.offsetB, this.flipper.adView.offsetC, this.flipper.adView.adPackage);
            appTask = new AppTask(this.flipper.adView.context, this.flipper.adView.adId, this.flipper.adView.adLinkUrl, this.flipper.adView.type);
            if ((appTask != null) && (appTask.adKey != null) && (appTask.appTitle != null))
                AdManager.getInstance().getViews().add(appTask);
            // For item views, the item id is the download path, and the app key goes where the
            // other branches pass an image url.
            appTask.startDownload(this.flipper.adView.adId, this.flipper.adView.adLinkUrl, ((AdItemView) this.view).getItemId(), ((AdItemView) this.view).getAppKey(), fileName, this.flipper.adView.type, this.flipper.adView.adPackage);
            this.flipper.adView.flipping =true;
        }
    }
}
