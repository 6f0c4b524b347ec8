/*
 * Downloads one AppTask's file on a background thread and then installs it. run records a report
 * entry in SoftBroadcast.pendingTasks and a row in the t_ad table, both carrying a random
 * notification id. It then calls download until it returns 1, sleeping 5 s between attempts. While
 * it runs, download keeps ad.progress, ad.state and ad.percent current, so other code, such as
 * CpcDownloadClickListener's percent check, can read them. It resumes from ad.progress with a
 * Range header when the server version allows.
 */
package com.priroren.android.sdk;

import android.content.ContentValues;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

class ApkDownloader implements Runnable {
	final AppTask ad;

	ApkDownloader(AppTask appTask) {
		this.ad = appTask;
	}

	public void run() {
		AdReportInfo localAdReportInfo = new AdReportInfo();
		localAdReportInfo.setPackageName(ad.appTitle);
		localAdReportInfo.setAdType(ad.adKey);
		localAdReportInfo.setCacheKey(ad.notificationTitle);
		localAdReportInfo.setAppName(ad.filePath);
		localAdReportInfo.setIconUrl(ad.appVersion);
		localAdReportInfo.setUrl(ad.extraData);
		localAdReportInfo.setTitle(ad.sourceUrl);
		// Seeded with the current time; notificationId falls in 0 to 999999.
		Random random = new Random(new Date().getTime());
		ad.notificationId = random.nextInt(1000000);
		localAdReportInfo.setDuration(ad.notificationId);
		SoftBroadcast.pendingTasks.add(localAdReportInfo);
		AdDatabaseHelper helper = new AdDatabaseHelper(ad.context);
		ContentValues values = new ContentValues();
		values.put("cmsID", ad.adKey);
		values.put("ActivityID", ad.appTitle);
		values.put("showtime", Integer.valueOf(2));
		values.put("pkgname", "");
		values.put("adtype", Integer.valueOf(0));
		values.put("state", "0000");
		values.put("softwareName", ad.filePath);
		values.put("notifyid", Integer.valueOf(ad.notificationId));
		helper.insert("t_ad", values);
		if (helper != null) {
			helper.close();
			helper = null;
		}
		// 下载失败时每5秒重试一次
		while (true) {
			// Only a return of 1 ends the loop, so install runs once, after a complete download.
			// An interrupt during the sleep ends the thread without installing.
			if (download() == 1) {
				ad.install();
				return;
			}
			try {
				Thread.sleep(5000);
			} catch (InterruptedException ex) {
				return;
			}
		}
	}

	public int download() {
		// -1 means failure and makes run retry; 1 means the file is complete.
		int statusCode = -1;
		InputStream inputStream = null;
		RandomAccessFile accessFile = null;
		try {

			HttpClient httpClient = new DefaultHttpClient();
			// Two clients and two requests: the first GET is used only for its content length.
			HttpClient fileLengthClient = new DefaultHttpClient();
			HttpGet targetGetRequest = new HttpGet(ad.sourceUrl);
			HttpGet fileLengthGetRequest = new HttpGet(ad.sourceUrl);
			HttpResponse fileLengthResponse = fileLengthClient
					.execute(fileLengthGetRequest);
			HttpEntity fileLengthHttpEntity = fileLengthResponse.getEntity();
			// state holds the full file length. getContentLength gives -1 when the length is
			// unknown, and then the shortcut below is skipped. For example, 2048000 bytes already
			// saved of a 2048000-byte file returns 1 at once.
			this.ad.state = (int) fileLengthHttpEntity.getContentLength();// 获取下载文件的长度
			if (ad.state > 0 && ad.state == ad.progress) {
				this.ad.percent = 100;
				statusCode = 1;
				return statusCode;
			}
			// Ranges are requested only when webVersion is set and is not "1.0". With progress
			// 1024 and state 4096 the header reads "bytes=1024-4096".
			if (!AdConfig.webVersion.equals("1.0")
					&& !AdConfig.webVersion.equals("")) {
				targetGetRequest.addHeader(new BasicHeader("Range", "bytes="
						+ ad.progress + "-" + ad.state));
			}
			HttpResponse targetResponse = httpClient.execute(targetGetRequest);
			int responseCode = targetResponse.getStatusLine().getStatusCode();
			if (responseCode != HttpStatus.SC_OK && responseCode != HttpStatus.SC_PARTIAL_CONTENT)// 错误页不是安装包
				return statusCode;
			if (responseCode != HttpStatus.SC_PARTIAL_CONTENT)// 整个文件,从头写起
				this.ad.progress = 0;
			HttpEntity httpEntity = targetResponse.getEntity();

			inputStream = httpEntity.getContent();

			if (inputStream == null)
				return statusCode;

			File downloadLocation = new File(ad.downloadDir);
			if (!downloadLocation.exists())
				downloadLocation.mkdir();
			File checkFile = new File(ad.filePath);
			// A file on disk whose size equals the full length counts as done, and the body is not
			// read.
			if (checkFile.length() != 0 && checkFile.length() == ad.state) {
				this.ad.percent = 100;
				statusCode = 1;
				return statusCode;
			}
			if (ad.progress == 0)// 续传时保留已下载的部分
				checkFile.delete();
			File destFile = new File(ad.filePath);
			accessFile = new RandomAccessFile(destFile, "rwd");// 可以直接对文件进行读写,而不需要借助其他的流了~
			// Writing starts at progress, so a resumed download appends after the bytes already
			// saved.
			accessFile.seek(ad.progress);// 移动到指定的位置处
			byte[] buff = new byte[1024];
			int tmp = 0;
			int loop = 0;
			while ((tmp = inputStream.read(buff)) > 0) {
				accessFile.write(buff, 0, tmp);
				this.ad.progress += tmp;
				loop++;
				// Every 1024 reads, up to 1 MiB with the 1 KiB buffer, the file is reopened at the
				// current progress.
				if (loop % 1024 == 0) {
					accessFile.close();
					accessFile = new RandomAccessFile(destFile, "rwd");
					accessFile.seek(ad.progress);// 移动到指定的位置处
				}
				// For example, 512000 of 2048000 bytes gives 25.
				this.ad.percent = (int) (((float) ad.progress
						/ (float) ad.state) * 100);

				// Passing 100 percent, which happens when more bytes arrive than state announced,
				// stops reading early.
				if (ad.percent > 100) {
					ad.percent = 100;
					break;
				}
			}
			this.ad.percent = 100;
			if (accessFile == null && inputStream == null) {
				statusCode = 1;
				return statusCode;
			}
			accessFile.close();
			inputStream.close();
			statusCode = 1;
			return statusCode;
		} catch (Exception e) {
			try {
				if (accessFile != null || inputStream != null) {
					if (accessFile != null)
						accessFile.close();
					if (inputStream != null)
						inputStream.close();
				}
			} catch (IOException io) {
				return statusCode;
			}
			return statusCode;
		}
	}
}
