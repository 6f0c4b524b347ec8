/*
 * Runs AdView updates on the handler's thread, picked by message.what. 16 reloads the image, may
 * call onCloseAd and starts BannerAnimThread; 1 builds and shows the next ad; 3 empties and
 * rebuilds the view; 11 refreshes download progress; 153 redraws the background drawable. Message
 * 1 reads adView.adInfo, builds an AdImageView, AdTextView or AdItemView by show type, restores
 * the download button from the matching AppTask in AdManager's shared list, adds the view to a
 * flipper trimmed to two children, and starts a result thread. what holds one value, so each
 * message runs at most one of the separate if branches.
 */
package com.priroren.android.sdk;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Built with the no-argument Handler constructor, so messages run on the Looper of the thread that
 * creates it. It passes itself to every thread it starts.
 */
class AdViewHandler extends Handler {

    final AdView adView;

    AdViewHandler(AdView adView) {
        this.adView = adView;
    }

    /**
     * synchronized serializes this method against other synchronized calls on the same handler.
     * Every early return also skips the super call at the end.
     */
    @Override
    public synchronized void handleMessage(Message message) {
        if(message.what == 16) {
            // Returns only when the view is not VISIBLE and hidden is false; a hidden AdView
            // continues whatever its visibility.
            if(adView.getVisibility() != View.VISIBLE
                    && !adView.hidden) {
                return;
            }
            // The image load starts before the flag check, so it runs whether or not onCloseAd
            // fires.
            adView.startImageLoad();
            // visible works as a one-shot flag. When set, it is cleared and onCloseAd is skipped
            // for this message; otherwise onCloseAd fires if a listener exists.
            if(adView.visible) {
                adView.visible = false;
            } else if(adView.eventListener != null) {
                adView.eventListener.onCloseAd();
            }

            (new BannerAnimThread(this)).start();
        }
        if(message.what == 1) {
            Drawable drawable;
            // Download controls are reset first so a new ad never shows the previous ad's button,
            // progress or installed state. A progress of 0 also becomes the "no task" state below.
            adView.progressBar.setVisibility(View.GONE);
            adView.downloadButton.setVisibility(View.GONE);
            adView.distanceButton.setVisibility(View.GONE);
            adView.progressBar.setProgress(0);
            adView.progressBar.finished = false;
            // "1": image ad
            if(adView.adInfo != null && adView.adInfo.getShowType().equals("1")) {
                // With LBS status 1, the distance button is shown even when AdUtils returns a
                // negative distance, only with empty text.
                if(adView.adInfo.getLbsStatus() == 1) {
                    double dis_md = AdUtils.getDistanceToLocation(adView.context,
                            adView.adInfo.getLongitude(),
                            adView.adInfo.getLatitude());

                    if (dis_md < 0) {
                        adView.distanceButton.setText("");
                    } else {
                        // The raw double is concatenated; e.g. 1234.5 shows as 1234.5 followed by
                        // the unit character.
                        adView.distanceButton.setText(dis_md + "米");
                    }

                    adView.distanceButton.setVisibility(View.VISIBLE);
                }

                // message.obj must be a Drawable or null; any other type throws ClassCastException
                // here, after the download controls were already reset.
                drawable = (Drawable)message.obj;
                // Fields are stored under other names, and the download code relies on this:
                // getTitle() returns the ad id, getType() the activity id and getUrl() the ad's name.
                AdImageView adImageView = new AdImageView(adView.context);
                adImageView.setBackgroundDrawable(drawable);
                adImageView.setScaleType(ImageView.ScaleType.CENTER);
                adImageView.setTitle(String.valueOf(adView.adInfo.getCmsId()));
                adImageView.setType(String.valueOf(adView.adInfo.getActivityId()));
                adImageView.setPayMode(adView.adInfo.getType());
                adImageView.setActionType(adView.adInfo.getActionType());
                adImageView.setTargetUrl(adView.adInfo.getTargetUrl());
                adImageView.setUrl(adView.adInfo.getTitle());
                adImageView.setScaleType(ImageView.ScaleType.FIT_XY);

                // "2": click starts a download
                if(adImageView.getActionType().equals("2")) {
                    // Defaults for when no task matches: the key comes from cmsId and the label
                    // from the activity id, with progress left at the 0 set above.
                    adView.progressBar.adKey = String.valueOf(adView.adInfo.getCmsId());
                    adView.progressBar.label = String.valueOf(adView.adInfo.getActivityId());
                    int i = 0;
                    while(i < AdManager.getInstance().getViews().size()) {
                        AppTask appTask = AdManager.getInstance().getViews().get(i);
                        // A task must match both the ad id and the target URL. The first match
                        // supplies the progress, its list position as taskIndex, the key, the
                        // label from appVersion, and finished.
                        if(!appTask.adKey.equals(adImageView.getTitle())
                                || !appTask.sourceUrl.equals(adView.adInfo.getTargetUrl())) {
                            i++;
                            continue;
                        }
                        adView.progressBar.setProgress(appTask.percent);
                        adView.progressBar.taskIndex = i;
                        adView.progressBar.adKey = appTask.adKey;
                        adView.progressBar.label = appTask.appVersion;
                        adView.progressBar.finished = appTask.finished;
                        break;
                    }
                    // Four states in priority order: finished shows installedDrawable, progress
                    // 100 shows installDrawable, 0 hides bar and button, and anything else shows
                    // only the bar. E.g. an unfinished task at 45 lands in the last case, and
                    // finished wins even at 100.
                    if(adView.progressBar.finished) {
                        adView.progressBar.setVisibility(View.GONE);
                        adView.downloadButton.setBackgroundDrawable(adView.installedDrawable);
                        adView.downloadButton.setVisibility(View.VISIBLE);
                    } else if(adView.progressBar.getProgress() == 100) {
                        adView.progressBar.setVisibility(View.GONE);
                        adView.downloadButton.setBackgroundDrawable(adView.installDrawable);
                        adView.downloadButton.setVisibility(View.VISIBLE);
                    } else if (adView.progressBar.getProgress() == 0) {
                        adView.progressBar.setVisibility(View.GONE);
                        adView.downloadButton.setBackgroundDrawable(adView.downloadDrawable);
                        adView.downloadButton.setVisibility(View.GONE);
                    } else {
                        adView.progressBar.setVisibility(View.VISIBLE);
                        adView.downloadButton.setBackgroundDrawable(adView.downloadingDrawable);
                        adView.downloadButton.setVisibility(View.GONE);
                    }
                }

                // Without a flipper, the built view is dropped and no result thread starts.
                if (adView.flipper == null) {
                    return;
                }

                // Each ad child is sized to AdConfig.minWidth by AdConfig.minHeight.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AdConfig.minWidth, AdConfig.minHeight);
                adView.flipper.addView(adImageView, layoutParams);
                if(adView.getVisibility() == View.GONE
                        || adView.getVisibility() == View.INVISIBLE)
                    adView.setVisibility(View.VISIBLE);
                // Children stay in arrival order: with [A, B] showing B, adding C and calling
                // showNext shows C, and then the trim below removes A.
                adView.flipper.showNext();
                // Once a third child exists, the oldest is removed; an AdImageView's bitmap is
                // recycled first.
                if(adView.flipper.getChildCount() > 2) {
                    // Text and item views at index 0 are removed without touching any bitmap.
                    if(adView.flipper.getChildAt(0).getClass().equals(AdImageView.class)) {
                        Bitmap bitmap = CommonUtils.getImageViewBitmap((AdImageView)adView.flipper.getChildAt(0));
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                            bitmap = null;
                        }
                    }
                    adView.flipper.removeViewAt(0);
                }
                // Raises container above its siblings after the flipper changed, keeping it drawn
                // on top.
                adView.container.bringToFront();
                // Result threads start only when AdUtils reports a real device. A network type of
                // 0 or more starts TallySuccessThread; a negative one starts AdFailThread3.
                if(AdUtils.isRealDevice(adView.context)) {
                    int network = AdUtils.getNetworkType(adView.context);
                    if(network >= 0) {
                        (new TallySuccessThread(this)).start();
                    } else {
                        (new AdFailThread3(this)).start();
                    }
                }
                return;
            }
            // Reached only when the show type is not 1 or adInfo is null. In the null case the
            // controls stay reset and nothing is shown.
            if(adView.adInfo == null) {
                return;
            }
            // "2" and "3": text ads
            if(adView.adInfo.getShowType().equals("2")
                    || adView.adInfo.getShowType().equals("3")) {
                // The text branch checks the flipper before building anything, unlike the image
                // branch.
                if (adView.flipper == null) {
                    return;
                }
                // Text ads map their fields this way: clickUrl holds the ad id, adId the activity id,
                // fileName the download URL and imageUrl the ad's name.
                AdTextView adTextView = new AdTextView(adView.flipper.getContext(), adView.adInfo.getTitle(), adView.adInfo.getDescription(),0);
                adTextView.setClickUrl(String.valueOf(adView.adInfo.getCmsId()));
                adTextView.setAdId(String.valueOf(adView.adInfo.getActivityId()));
                adTextView.setPayMode(adView.adInfo.getType());
                adTextView.setActionType(adView.adInfo.getActionType());
                adTextView.setFileName(adView.adInfo.getTargetUrl());
                adTextView.setImageUrl(adView.adInfo.getTitle());
                if(adTextView.getActionType().equals("2")) {
                    adView.progressBar.adKey = String.valueOf(adView.adInfo.getCmsId());
                    adView.progressBar.label = String.valueOf(adView.adInfo.getActivityId());
                    int i = 0;
                    while(i < AdManager.getInstance().getViews().size()) {
                        AppTask appTask = AdManager.getInstance()
                                .getViews()
                                .get(i);
                        // Only adKey is compared here, so any task for this ad id matches whatever
                        // its source URL.
                        if(!appTask.adKey.equals(adTextView.getClickUrl())) {
                            i++;
                            continue;
                        }
                        adView.progressBar.setProgress(((AppTask) AdManager.getInstance()
                                .getViews()
                                .get(i)).percent);
                        adView.progressBar.taskIndex = i;
                        adView.progressBar.adKey = ((AppTask) AdManager.getInstance()
                                .getViews()
                                .get(i)).adKey;
                        adView.progressBar.label = ((AppTask) AdManager.getInstance()
                                .getViews()
                                .get(i)).appVersion;
                        adView.progressBar.finished = ((AppTask) AdManager.getInstance()
                                .getViews()
                                .get(i)).finished;
                        break;
                    }
                    // Same four-state button choice as the image branch.
                    if(adView.progressBar.finished) {
                        adView.progressBar.setVisibility(View.GONE);
                        adView.downloadButton.setBackgroundDrawable(adView.installedDrawable);
                        adView.downloadButton.setVisibility(View.VISIBLE);
                    } else if(adView.progressBar.getProgress() == 100) {
                        adView.progressBar.setVisibility(View.GONE);
                        adView.downloadButton.setBackgroundDrawable(adView.installDrawable);
                        adView.downloadButton.setVisibility(View.VISIBLE);
                    } else if (adView.progressBar.getProgress() == 0) {
                        adView.progressBar.setVisibility(View.GONE);
                        adView.downloadButton.setBackgroundDrawable(adView.downloadDrawable);
                        adView.downloadButton.setVisibility(View.GONE);
                    } else {
                        adView.progressBar.setVisibility(View.VISIBLE);
                        adView.downloadButton.setBackgroundDrawable(adView.downloadingDrawable);
                        adView.downloadButton.setVisibility(View.GONE);
                    }
                }

                // Same fixed AdConfig size, add, visibility and showNext sequence as the image
                // branch.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AdConfig.minWidth, AdConfig.minHeight);
                adView.flipper.addView(adTextView, layoutParams);
                if(adView.getVisibility() == View.GONE
                        || adView.getVisibility() == View.INVISIBLE)
                    adView.setVisibility(View.VISIBLE);
                adView.flipper.showNext();
                // Same two-child trim; the recycle step applies only if the oldest child is an
                // image ad.
                if(adView.flipper.getChildCount() > 2) {
                    if(adView.flipper.getChildAt(0).getClass().equals(AdImageView.class)) {
                        Bitmap bitmap = CommonUtils.getImageViewBitmap((AdImageView)adView.flipper.getChildAt(0));
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                            bitmap = null;
                        }
                    }
                    adView.flipper.removeViewAt(0);
                }
                adView.container.bringToFront();
                // Text ads start RecordSuccessThread or NotifyFailThread under the same device and
                // network test.
                if(AdUtils.isRealDevice(adView.context)) {
                    int network = AdUtils.getNetworkType(adView.context);
                    if(network >= 0) {
                        (new RecordSuccessThread(this)).start();
                    } else {
                        (new NotifyFailThread(this)).start();
                    }
                }
                return;
            }
            // Any other show type, e.g. 6, passes both checks and falls through to the later what
            // tests with nothing added.
            if(adView.adInfo == null) {
                return;
            }
            // "4" and "5": image with text
            if(adView.adInfo.getShowType().equals("4")
                    || adView.adInfo.getShowType().equals("5")) {
                if (adView.flipper == null) {
                    return;
                }
                // Item ads map their fields this way: packageName holds the ad id, category the
                // activity id, itemId the download URL and appKey the ad's name.
                drawable = (Drawable)message.obj;
                ImageView imageView = new ImageView(adView.flipper.getContext());
                imageView.setImageDrawable(drawable);
                // The ImageView, title and description form the item view's content; 0 is passed
                // as the last constructor argument.
                AdItemView adItemView = new AdItemView(adView.flipper.getContext(), imageView, adView.adInfo.getTitle(), adView.adInfo.getDescription(),0);
                adItemView.setPackageName(String.valueOf(adView.adInfo.getCmsId()));
                adItemView.setCategory(String.valueOf(adView.adInfo.getActivityId()));
                adItemView.setPayMode(adView.adInfo.getType());
                adItemView.setActionType(adView.adInfo.getActionType());
                adItemView.setItemId(adView.adInfo.getTargetUrl());
                adItemView.setAppKey(adView.adInfo.getTitle());
                if(adItemView.getActionType().equals("2")) {
                    adView.progressBar.adKey = String.valueOf(adView.adInfo.getCmsId());
                    adView.progressBar.label = String.valueOf(adView.adInfo.getActivityId());
                    int i = 0;
                    while(i < AdManager.getInstance().getViews().size()) {
                        AppTask appTask = AdManager.getInstance()
                                .getViews()
                                .get(i);
                        // Matched by adKey alone, as in the text branch.
                        if (!appTask.adKey.equals(adItemView.getPackageName())) {
                            i++;
                            continue;
                        }
                        adView.progressBar.setProgress(((AppTask) AdManager.getInstance()
                                .getViews()
                                .get(i)).percent);
                        adView.progressBar.taskIndex = i;
                        adView.progressBar.adKey = ((AppTask) AdManager.getInstance()
                                .getViews()
                                .get(i)).adKey;
                        adView.progressBar.label = ((AppTask) AdManager.getInstance()
                                .getViews()
                                .get(i)).appVersion;
                        adView.progressBar.finished = ((AppTask) AdManager.getInstance()
                                .getViews()
                                .get(i)).finished;
                        break;
                    }
                    if(adView.progressBar.finished) {
                        adView.progressBar.setVisibility(View.GONE);
                        adView.downloadButton.setBackgroundDrawable(adView.installedDrawable);
                        adView.downloadButton.setVisibility(View.VISIBLE);
                    } else if(adView.progressBar.getProgress() == 100) {
                        adView.progressBar.setVisibility(View.GONE);
                        adView.downloadButton.setBackgroundDrawable(adView.installDrawable);
                        adView.downloadButton.setVisibility(View.VISIBLE);
                    } else if (adView.progressBar.getProgress() == 0) {
                        adView.progressBar.setVisibility(View.GONE);
                        adView.downloadButton.setBackgroundDrawable(adView.downloadDrawable);
                        adView.downloadButton.setVisibility(View.GONE);
                    } else {
                        adView.progressBar.setVisibility(View.VISIBLE);
                        adView.downloadButton.setBackgroundDrawable(adView.downloadingDrawable);
                        adView.downloadButton.setVisibility(View.GONE);
                    }
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AdConfig.minWidth, AdConfig.minHeight);
                adView.flipper.addView(adItemView, layoutParams);
                if(adView.getVisibility() == View.GONE
                        || adView.getVisibility() == View.INVISIBLE)
                    adView.setVisibility(View.VISIBLE);
                adView.flipper.showNext();
                // A trimmed item view keeps its ImageView's bitmap; no recycle is done for it.
                if(adView.flipper.getChildCount() > 2) {
                    if(adView.flipper.getChildAt(0).getClass().equals(AdImageView.class)) {
                        Bitmap bitmap = CommonUtils.getImageViewBitmap((AdImageView)adView.flipper.getChildAt(0));
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                            bitmap = null;
                        }
                    }
                    adView.flipper.removeViewAt(0);
                }
                adView.container.bringToFront();
                // Item ads start ReportSuccessThread or ReportFailThread under the same device and
                // network test.
                if(AdUtils.isRealDevice(adView.context)) {
                    int network = AdUtils.getNetworkType(adView.context);
                    if(network >= 0) {
                        (new ReportSuccessThread(this)).start();
                    } else {
                        (new ReportFailThread(this)).start();
                    }
                }
                return;
            }
        }
        if(message.what == 3) {
            if (adView.flipper == null) {
                return;
            }

            // Children are removed and setTimersRunning(false) is called before rebuildViews, so
            // the rebuild starts from an empty flipper.
            adView.flipper.removeAllViews();

            adView.setVisibility(155);
            adView.setTimersRunning(false);
            adView.rebuildViews();
        }
        if(message.what == 11) {
            // Only INVISIBLE stops the refresh. A GONE bar, as message 1 leaves it at 0 percent,
            // is still updated and becomes visible once its task is strictly between 0 and 100.
            if(adView.progressBar == null || adView.progressBar.getVisibility() == View.INVISIBLE) {
                return;
            }
            // Both the key and the label set by message 1 or DownloadClickListener3 must be
            // present, though only adKey is compared below.
            if(adView.progressBar.adKey == null || adView.progressBar.label == null) {
                return;
            }
            int t = 0;
            do {
                if(t >= AdManager.getInstance().getViews().size())
                    break;
                // The first task with a matching adKey wins. At 40 percent the bar shows 40 and is
                // made visible; at 0 or 100 the value updates, but visibility is left as it was.
                if(adView.progressBar.adKey.equals(((AppTask) AdManager.getInstance()
                        .getViews()
                        .get(t)).adKey)) {
                    adView.progressBar.setProgress(((AppTask) AdManager.getInstance()
                            .getViews().get(t)).percent);
                    if(((AppTask) AdManager.getInstance()
                            .getViews().get(t)).percent > 0
                            && ((AppTask) AdManager.getInstance()
                            .getViews().get(t)).percent < 100)
                        adView.progressBar.setVisibility(View.VISIBLE);
                    break;
                }
                t++;
            } while(true);
        }
        if(message.what == 153) {
            // Only invalidates the background drawable so it redraws through its callback; no
            // other view state changes.
            adView.backgroundDrawable.invalidateSelf();
        }

        // Reached for unhandled what values and after any branch that did not return early.
        super.handleMessage(message);
    }


}
