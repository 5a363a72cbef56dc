/*
 * Entry point for downloads. download turns the browser's MediaIt into a DownloadEntity and hands
 * it to DownloadService in an Intent. The provider stores and lists the jobs, and DownloadJob
 * calls notifyObservers after each change it posts, which calls every registered observer on the
 * calling thread. deleteDownload stops a job and removes its row and its file, and playVideo opens
 * a finished file in an external player along with playback data and the saved history.
 */
package com.tellelix.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import com.tellelix.common.Constants;
import com.tellelix.common.model.DownloadInfo;
import com.tellelix.common.model.MediaIt;
import com.tellelix.common.model.PlayData;
import com.tellelix.common.model.PlayHistoryInfo;
import com.tellelix.db.PlayHistoryDao;

import java.io.File;
import java.util.ArrayList;

/**
 * 下载管理：添加下载、观察者、删除、播放已下载的文件
 */
public class DownloadManager {

	private Context mContext;
	private DownloadProvider mProvider;
	private ArrayList<DownloadObserver> mObservers = new ArrayList<DownloadObserver>();

	public DownloadManager(Context context) {
		mContext = context;
		mProvider = new DownloadProvider(this);
	}

	Context getContext() {
		return mContext;
	}

	public DownloadProvider getProvider() {
		return mProvider;
	}

	/**
	 * 由浏览器的下载信息生成下载条目，交给DownloadService下载
	 */
	public void download(MediaIt mediaIt, Activity activity) {
		DownloadEntity entity = new DownloadEntity();
		// The media URL serves as id, mid and download URL, so the same URL always yields the same
		// id.
		entity.setId(mediaIt.getUrl());
		entity.setStatus(DownloadJob.STATUS_WAITING);
		entity.setName(mediaIt.getTitle());
		entity.setFileName(mediaIt.getFileName());
		entity.setMediaName(mediaIt.getTitle());
		entity.setSize(mediaIt.getContentLength());
		entity.setMid(mediaIt.getUrl());
		entity.setUrl(mediaIt.getUrl());
		entity.setSrcUrl(mediaIt.getSrcUrl());
		entity.setTaskName(mediaIt.getFileName());
		entity.setMimetype(mediaIt.getMimetype());
		entity.setSrcPath(mediaIt.getSavePath());
		entity.setUserAgent(mediaIt.getUserAgent());

		Intent intent = new Intent(activity, DownloadService.class);
		intent.setAction(DownloadService.ACTION_ADD_TO_DOWNLOAD);
		intent.putExtra(DownloadService.EXTRA_MEDIAITEM_ENTRY, entity);
		activity.startService(intent);
	}

	public synchronized void registerDownloadObserver(DownloadObserver observer) {
		// A second registration of the same observer is ignored, so each observer is called once
		// per change.
		if (!mObservers.contains(observer)) {
			mObservers.add(observer);
		}
	}

	public synchronized void deregisterDownloadObserver(DownloadObserver observer) {
		mObservers.remove(observer);
	}

	public void notifyObservers() {
		ArrayList<DownloadObserver> observers;
		synchronized (this) {
			// Iterates over a copy, so an observer can register or deregister during its callback
			// without a ConcurrentModificationException.
			observers = new ArrayList<DownloadObserver>(mObservers);
		}
		for (DownloadObserver observer : observers) {
			observer.onDownloadChanged(this);
		}
	}

	/**
	 * 全部下载任务（新列表）
	 */
	public ArrayList<DownloadJob> getAllDownloads() {
		return mProvider.getAllDownloads();
	}

	/**
	 * 停止任务，删除记录和已下载的文件
	 */
	public void deleteDownload(DownloadJob job) {
		// Flags the download thread to stop before its row and its file are removed.
		job.cancel();
		mProvider.removeDownload(job);
		// The path comes from the download directory and the file name, not from srcPath.
		File file = new File(DownloadHelper.getAbsolutePath(job.getEntity(), DownloadHelper.getDownloadPath()));
		if (file.exists()) {
			file.delete();
		}
		notifyObservers();
	}

	/**
	 * 用系统播放器（ACTION_VIEW）打开已下载的文件，附带播放数据和播放历史
	 */
	public void playVideo(Activity activity, String playPath, String name, String totalSize,
			double percent, DownloadInfo info) {
		PlayData data = new PlayData();
		data.setUrl(playPath);
		data.setName(name);
		data.setSize(totalSize);
		data.setWatchablePercent(percent);
		data.setLocalFile(true);

		PlayHistoryInfo playHistory = PlayHistoryDao.getInstance(activity).findByHashid(info.getMid());
		if (playHistory == null) {
			playHistory = new PlayHistoryInfo();
		}
		setHistoryInfo(info, playHistory, playPath, totalSize, percent);

		String mimeType = null;
		String extension = MimeTypeMap.getFileExtensionFromUrl(playPath);
		if (extension != null && extension.length() > 0) {
			mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
		}
		if (mimeType == null) {
			mimeType = "video/*";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(playPath), mimeType);
		Bundle bundle = new Bundle();
		bundle.putSerializable(Constants.DOWNLOAD_KEY, data);
		bundle.putSerializable(Constants.PLAY_HISTORY_KEY, playHistory);
		intent.putExtras(bundle);
		try {
			// Failures such as no app handling the Intent are caught and logged, and nothing
			// opens.
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把下载文件的信息填入播放历史：hashid为文件的地址（mid）
	 */
	public static void setHistoryInfo(DownloadInfo info, PlayHistoryInfo playHistory, String url,
			String totalSize, double percent) {
		// The history is keyed by the media mid, the same key playVideo uses to look it up.
		playHistory.setHashid(info.getMid());
	}
}
