/*
 * Handles an ad tap off the UI thread by reporting the click, creating an AppTask, starting its
 * download and finally setting adView.flipping to true. The view's exact class selects the URL and
 * name getters: AdImageView uses targetUrl and url, AdTextView uses fileName and imageUrl, and
 * AdItemView uses itemId and appKey. All remaining ad data comes from the AdFlipper's adView when
 * run() executes, not when the thread is built.
 */
package com.priroren.android.sdk;

import android.view.View;

class AdRecordThread extends Thread {

    /**
     * Holds the AdFlipper whose adView supplies the ad id, link URL, type, offsets and package for
     * each call.
     */
    final AdFlipper helper;
    private final View view;

    AdRecordThread(AdFlipper adFlipper, View adView) {
        this.helper = adFlipper;
        this.view = adView;
    }

    @Override
    public void run() {
        AppTask appTask;
        // Only these three exact classes are handled; for any other class, subclasses included,
        // run() returns without doing anything.
        if(view.getClass().equals(AdImageView.class)) {
            String[] parts = ((AdImageView) view).getTargetUrl().split("/");
            int k = parts.length;
            // parts[k - 1] is the text after the last '/'; e.g. 'dl/apps/demo.apk' yields k = 3
            // and 'demo.apk'. With no '/', the whole URL is used.
            String fileName = parts[k - 1];
            AdApiClient.getInstance().reportClick(helper.adView.context,
                    helper.adView.adId,
                    helper.adView.adLinkUrl,
                    "0",
                    helper.adView.type,
                    helper.adView.offsetA,
                    helper.adView.offsetB,
                    helper.adView.offsetC,
                    helper.adView.adPackage);
            appTask = new AppTask(helper.adView.context,
                    helper.adView.adId,
                    helper.adView.adLinkUrl,
                    helper.adView.type);
            // Registration in the shared task list needs non-null adKey and appVersion. Without
            // it, later lookups by adKey in AdViewHandler miss this task, though startDownload
            // still runs.
            if(appTask != null && appTask.adKey != null && appTask.appVersion != null)
                AdManager.getInstance().getViews().add(appTask);
            appTask.startDownload(helper.adView.adId,
                    helper.adView.adLinkUrl,
                    ((AdImageView) view).getTargetUrl(),
                    ((AdImageView) view).getUrl(),
                    fileName,
                    helper.adView.type,
                    helper.adView.adPackage);
            helper.adView.flipping = true;
        } else if(view.getClass().equals(AdTextView.class)) {
            // Text ads keep the download URL in fileName, so the file name is cut from it the same
            // way.
            String[] parts = ((AdTextView) view).getFileName().split("/");
            int k = parts.length;
            String fileName = parts[k - 1];
            AdApiClient.getInstance().reportClick(helper.adView.context,
                    helper.adView.adId,
                    helper.adView.adLinkUrl,
                    "0",
                    helper.adView.type,
                    helper.adView.offsetA,
                    helper.adView.offsetB,
                    helper.adView.offsetC,
                    helper.adView.adPackage);
            appTask = new AppTask(helper.adView.context,
                    helper.adView.adId,
                    helper.adView.adLinkUrl,
                    helper.adView.type);
            if(appTask != null && appTask.adKey != null && appTask.appVersion != null) {
                AdManager.getInstance().getViews().add(appTask);
            }
            appTask.startDownload(helper.adView.adId,
                    helper.adView.adLinkUrl,
                    ((AdTextView) view).getFileName(),
                    ((AdTextView) view).getImageUrl(),
                    fileName,
                    helper.adView.type,
                    helper.adView.adPackage);
            // Flipping resumes only once reportClick and startDownload have both returned on this
            // thread.
            helper.adView.flipping = true;
        } else if(view.getClass().equals(AdItemView.class)) {
            // Item views keep the download URL in itemId and the ad's name in appKey.
            String[] parts = ((AdItemView)view).getItemId().split("/");
            int k = parts.length;
            String fileName = parts[k - 1];
            AdApiClient.getInstance().reportClick(helper.adView.context,
                    helper.adView.adId,
                    helper.adView.adLinkUrl,
                    "0",
                    helper.adView.type,
                    helper.adView.offsetA,
                    helper.adView.offsetB,
                    helper.adView.offsetC, 
                    helper.adView.adPackage);
            appTask = new AppTask(helper.adView.context,
                    helper.adView.adId,
                    helper.adView.adLinkUrl,
                    helper.adView.type);
            if(appTask != null && appTask.adKey != null && appTask.appVersion != null) {
                AdManager.getInstance().getViews().add(appTask);
            }
            appTask.startDownload(helper.adView.adId,
                    helper.adView.adLinkUrl,
                    ((AdItemView) view).getItemId(),
                    ((AdItemView) view).getAppKey(),
                    fileName,
                    helper.adView.type,
                    helper.adView.adPackage);
            // Same resume step as the other branches; an exception earlier in the branch leaves
            // flipping unchanged.
            helper.adView.flipping = true;
        }
    }
}
