/*
 * Holds one waiting ad. The constructor records the key and the screen density, then starts
 * WaitingAdLoadThread2 with this view, whose fields and handler it works through. loadAdImage
 * turns an image URL into a Drawable through a file cache under imageDir. When the image cannot be
 * had, it starts a failure thread and falls back to a rounded bitmap of AdConfig.minWidth by
 * minHeight. release hides the view, starts WaitingAdCloseThread and then acts on item's action
 * type: types 1, 3, 4 and 5 open an AdDetailDialog, while type 2 either points to a matching
 * AppTask in AdManager or starts WaitingAdLoadThread.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Waiting (interstitial) ad view. The constructor starts loading at once through WaitingAdLoadThread2.
 */
public class WaitingAdView extends RelativeLayout {

	Context context;
	protected AdEventListener adEventListener = null;

	float density = 1;

	RelativeLayout container = null;
	Button leftButton = null, centerButton = null, rightButton = null;
	ImageView imageView = null;
	Drawable icon = null;

	AdInfo3 item = null;
	String adKey = null;
	boolean downloadOk = false;

	/**
	 * Passed unchanged to AdDetailDialog in release; they stay 0 unless assigned elsewhere.
	 */
	float aspectRatio = 0, clickXRatio = 0, clickYRatio = 0;

	String downloadDir = "/sdcard/adarrivedownload/";//默认下载目录
	String imageDir = "/sdcard/adarrivedownload/image/";//默认图片下载目录

	/**
	 * Field initializers run before the constructor body, so handler already exists when
	 * WaitingAdLoadThread2 is started with this view.
	 */
	Handler handler = new WaitingAdViewHandler(this);

	public WaitingAdView(Context context, String adKey) {
		super(context);
		this.context = context;
		this.adKey = adKey;
		density = getResources().getDisplayMetrics().density;
		new WaitingAdLoadThread2(this).start();
		setVisibility(View.VISIBLE);
	}

	public void SetAdeventListener(AdEventListener eventListener) {
		this.adEventListener = eventListener;
	}

	/**
	 * Same cache as HeadAdView.loadDrawable: imageDir + cmsId + "_" + activityId + "." + the last
	 * dot-separated part of the URL. A miss downloads and caches the image.
	 */
	Drawable loadAdImage(String urlString, String cmsId, String activityId) {
		if (urlString != null && !urlString.equals("")) {
			Drawable d = null;
			int index = urlString.split("\\.").length;
			File file = new File(imageDir + cmsId + "_" + activityId + "." + urlString.split("\\.")[index - 1]);
			boolean mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			// A cached file is read only with storage mounted and a canonical path inside
			// imageDir; otherwise the image is fetched again.
			if (mounted && file.exists() && isInImageDir(file)) {
				return Drawable.createFromPath(file.getPath());
			}
			try {
				InputStream is = new URL(urlString).openStream();
				d = Drawable.createFromStream(is, "image.png");
				// createFromStream gives null when the bytes do not decode, and the fallback is
				// the same rounded bitmap used in the other failure branches.
				if (d == null) {
					new WaitingAdFailCallback(this).start();
					d = new BitmapDrawable(AdView.createRoundedBitmap(AdConfig.minWidth,
							AdConfig.minHeight, 9));
				} else {
					// The cast assumes the decoded drawable is a BitmapDrawable.
					Bitmap b = ((BitmapDrawable) d).getBitmap();
					if (b != null) {
						if (mounted && isInImageDir(file)) {
							// mkdir creates only one level, so downloadDir is made before its
							// child imageDir; both calls do nothing if the folder exists.
							new File(downloadDir).mkdir();
							new File(imageDir).mkdir();
							BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
							// Only a png extension, in any case, is re-encoded as PNG; every other
							// extension is written as JPEG at quality 100.
							if (urlString.split("\\.")[index - 1].equalsIgnoreCase("png")) {
								b.compress(CompressFormat.PNG, 100, bos);
							} else {
								b.compress(CompressFormat.JPEG, 100, bos);
							}
							bos.flush();
							bos.close();
						}
					} else {
						new WaitingAdFailThread(this).start();
						d = new BitmapDrawable(AdView.createRoundedBitmap(AdConfig.minWidth,
								AdConfig.minHeight, 9));
					}
				}
			} catch (IOException e) {
			}
			// An IOException while fetching or writing is swallowed and d is returned as it
			// stands: null if the stream failed before decoding, or the decoded image if only the
			// cache write failed.
			return d;
		} else {
			// A null or empty URL skips both cache and network and returns the fallback bitmap.
			new WaitingAdFailNotifier(this).start();
			return new BitmapDrawable(AdView.createRoundedBitmap(AdConfig.minWidth,
					AdConfig.minHeight, 9));
		}
	}

	/**
	 * Compares canonical paths, so an extension or id whose ../ or link leads outside imageDir
	 * gives false. The trailing separator keeps a sibling folder such as image2 from matching, and
	 * any IOException also gives false.
	 */
	private boolean isInImageDir(File file) {
		try {
			String base = new File(imageDir).getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Hides the view, closes the ad and runs its click by type, as VideoAdView.playAd does: 1 web,
	 * 2 download, 3 phone, 4 map, 5 coupons.
	 */
	void release() {
		// The view is hidden and WaitingAdCloseThread started before the null check, so release
		// closes the ad even when none was loaded.
		setVisibility(View.INVISIBLE);
		new WaitingAdCloseThread(this).start();
		if (item == null) {
			return;
		}
		String pageType = item.getActionType();
		String path = item.getTargetUrl();
		String type = null;
		if (pageType.equals("1")) {
			type = "web";
		} else if (pageType.equals("2")) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// Looks for an AppTask whose adKey is the ad's cmsId and whose sourceUrl is its
				// target URL; every entry of AdManager's list is cast to AppTask.
				for (int i = 0; i < AdManager.getInstance().getViews().size(); i++) {
					AppTask task = (AppTask) AdManager.getInstance().getViews().get(i);
					if (task.adKey.equals(item.getCmsId()) && task.sourceUrl.equals(path)) {
						// At 99 percent or more the download counts as complete, and finished
						// picks between the two toasts. Any match shows DownloadListDialog and
						// returns without starting a second download.
						if (task.percent >= 99) {
							if (task.finished) {
								Toast.makeText(context, "已安装", 1000).show();
							} else {
								Toast.makeText(context, "已完成下载", 1000).show();
							}
						} else {
							Toast.makeText(context, "正在下载，请稍等", 1000).show();
						}
						DownloadListDialog download = new DownloadListDialog(context);
						download.setCanceledOnTouchOutside(true);
						download.show();
						return;
					}
				}
				Toast.makeText(context, "已开始下载，请稍等", 1000).show();
				// When no task matches, a new download is started through WaitingAdLoadThread with
				// this view.
				new WaitingAdLoadThread(this).start();
			} else {
				Toast.makeText(context, "SD卡未找到，无法下载", 1000).show();
			}
			return;
		} else if (pageType.equals("3")) {
			type = "phone";
		} else if (pageType.equals("4")) {
			type = "map";
		} else if (pageType.equals("5")) {
			type = "coupons";
		} else {
			// Any other action type does nothing beyond the hide and close above.
			return;
		}
		// Types 1, 3, 4 and 5 share one dialog, told its kind by type and given the target URL,
		// ids, adKey, the three ratios and the item status.
		AdDetailDialog adDialog = new AdDetailDialog(context, type, path, item.getCmsId(),
				item.getActivityId(), adKey, aspectRatio, clickXRatio, clickYRatio, item.getStatus());
		adDialog.setCanceledOnTouchOutside(false);
		adDialog.show();
	}
}
