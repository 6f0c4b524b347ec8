/*
 * On a background thread, handles a tap on one ad view. It passes the click to
 * AdApiClient.reportClick, builds an AppTask, hands it the download URL to start, and then sets
 * adView.flipping back to true. The exact class of the view decides which of its getters supply
 * the download URL and the ad name. Every other argument is read from the AdFlipper's adView when
 * run() executes, so those fields must be filled before start(). The run body matches
 * AdRecordThread's step for step.
 */
package com.priroren.android.sdk;

import android.view.View;

class AdDownloadThread extends Thread {

    /**
     * Only its adView is used: it is read for every ad detail and written once, through flipping,
     * at the end of each branch.
     */
    final AdFlipper helper;
    private final View view;

    AdDownloadThread(AdFlipper adFlipper, View adView) {
        this.helper = adFlipper;
        this.view = adView;
    }

    @Override
    public void run() {
        AppTask appTask;
        // getClass().equals needs the exact class, so a subclass or any other view matches no
        // branch, and the thread ends with nothing reported.
        if(view.getClass().equals(AdImageView.class)) {
            String[] parts = ((AdImageView) view).getTargetUrl().split("/");
            int k = parts.length;
            // The last '/' segment becomes the file name: 'files/v2/game.apk' gives three parts,
            // and parts[2] is 'game.apk'. split drops trailing empty parts, so 'files/v2/' gives
            // 'v2'. A null URL throws before anything is reported.
            String fileName = parts[k - 1];
            // If reportClick throws, no task is created and flipping is left as it was.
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
            // The task joins AdManager's shared list only when adKey and appVersion are both
            // non-null; AdViewHandler and DownloadClickListener3 find tasks there by adKey.
            // startDownload is called either way.
            if(appTask != null && appTask.adKey != null && appTask.appVersion != null)
                AdManager.getInstance().getViews().add(appTask);
            appTask.startDownload(helper.adView.adId, 
                    helper.adView.adLinkUrl, 
                    ((AdImageView) view).getTargetUrl(),
                    ((AdImageView) view).getUrl(),
                    fileName, 
                    helper.adView.type,
                    helper.adView.adPackage);
            // Set only after startDownload returns; DownloadClickListener3 clears this flag when
            // the download button is tapped.
            helper.adView.flipping = true;
        } else if(view.getClass().equals(AdTextView.class)) {
            // Text views hold the download URL in fileName and the ad's name in imageUrl.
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
            helper.adView.flipping = true;
        } else if(view.getClass().equals(AdItemView.class)) {
            // Item views hold the download URL in itemId and the ad's name in appKey.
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
            helper.adView.flipping = true;
        }
    }
}
