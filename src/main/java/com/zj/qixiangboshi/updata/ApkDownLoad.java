/*
 * Builds a DownloadManager request for the package URL with a title, a description and the APK
 * MIME type, then enqueues it. execute returns the id that enqueue gives back.
 */
package com.zj.qixiangboshi.updata;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * 交给系统 DownloadManager 下载新版本安装包
 */
public class ApkDownLoad {
	private Context mContext;
	private String mUrl;
	private String mTitle;
	private String mDescription;

	public ApkDownLoad(Context context, String url, String title, String description) {
		mContext = context;
		mUrl = url;
		mTitle = title;
		mDescription = description;
	}

	public long execute() {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mUrl));
		request.setTitle(mTitle);
		request.setDescription(mDescription);
		request.setMimeType("application/vnd.android.package-archive");
		// The notification shows during the download and stays after it completes.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
				Uri.parse(mUrl).getLastPathSegment());
		DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		return dm.enqueue(request);
	}
}
