/*
 * Downloads a video for the given VideoAdView into its download directory on external storage. It
 * names the file from the cms id, the activity id and the URL's extension, and deletes the file
 * when the download does not report success.
 */
package com.priroren.android.sdk;

import android.os.Environment;

import java.io.File;

class DownloadThread extends Thread {

	private final String activityId;
	private final String adId;
	final VideoAdView videoAd;
	private final String url;
	
	DownloadThread(VideoAdView videoAdView,final String targetUrl,final String cmsId,final String activityIdent
			) {
		videoAd = videoAdView;
		this.url = targetUrl;
		this.adId = cmsId;
		this.activityId = activityIdent;

	}
	
	public void run() {
		int i=0;
		if ((this.url.split("\\.")).length>0)
		i = (this.url.split("\\.")).length;
		if (Environment.getExternalStorageState().equals("mounted") && i>0) {
			File file = new File(videoAd.rootDir);
			File file1 = new File(videoAd.downloadDir);//downloadDir
			// mkdir creates a single directory level and no missing parents, so rootDir is made
			// before downloadDir.
			if (!file.exists()){
				file.mkdir();
			}
			if (!file1.exists()){
				file1.mkdir();
			}
			// Any result other than 1 removes the file so no partial download is left behind.
			if (videoAd.downloadVideo(videoAd.downloadDir
					+ this.adId + "_" + this.activityId + "."
					+ this.url.split("\\.")[i - 1]) != 1) {
				File localFile2 = new File(videoAd.downloadDir
						+ this.adId + "_" + this.activityId + "."
						+ this.url.split("\\.")[i - 1]);
				localFile2.delete();
			}
		}
	}

}
