/*
 * Queues download jobs handed in through start intents and shows their progress and completion in
 * the notification shade. A caller starts the service with ACTION_ADD_TO_DOWNLOAD and a serialized
 * DownloadEntity, and onStartCommand passes it to addToDownloadQueue. That method wraps the entity
 * in a DownloadJob, hands it to the shared provider and attaches one listener. The job's callbacks
 * then post, refresh and cancel notifications, keyed by each job's hash-based id. On completion
 * the service builds a tap-to-open notification whose intent carries PlayData and a play-history
 * record for the local file.
 */
package com.tellelix.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tellelix.R;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.model.DownloadInfo;
import com.tellelix.common.model.PlayData;
import com.tellelix.common.model.PlayHistoryInfo;
import com.tellelix.db.PlayHistoryDao;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.DownloadUtils;
import com.tellelix.utils.NetworkUtil;
import com.tellelix.utils.SPUtils;

import java.util.HashMap;

public class DownloadService extends Service {
	/**
	 * 下载管理
	 */
	public static final String ACTION_ADD_TO_DOWNLOAD = "add_to_download";
	/** Key for passing media details from invoker to service for download */
	public static final String EXTRA_MEDIAITEM_ENTRY = "mediaItem";
	private NotificationManager mNotificationManager = null;
	/**
	 * Fixed id shared by the short-lived "added to download" notice and the cancel in
	 * downloadPaused; per-job notifications use other ids.
	 */
	private static final int DOWNLOAD_NOTIFY_ID = 667668;
	private DownloadProvider mDownloadProvider;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service is driven only by start
		// intents.
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		if(notifications != null){
			for (Integer id : notifications.keySet()) {
				mNotificationManager.cancel(id);
				stopSelf();
			}
		}
		// cancelAll removes every notification this app has posted, including leftovers from an
		// earlier process.
		mNotificationManager.cancelAll();
		
		// The provider must be set here because onStartCommand, which always runs after onCreate,
		// uses it straight away.
		mDownloadProvider = MeAppApplication.getInstance().getDownloadManager()
				.getProvider();
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as on a sticky restart, or any other action is ignored, and nothing is
		// queued.
		if (intent != null
				&& ACTION_ADD_TO_DOWNLOAD.equals(intent.getAction())) {
			DownloadEntity entry = (DownloadEntity) intent
					.getSerializableExtra(EXTRA_MEDIAITEM_ENTRY);
			addToDownloadQueue(entry, startId);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 添加下载对列
	 */
	public void addToDownloadQueue(DownloadEntity entry, int startId) {
		String downloadPath = DownloadHelper.getDownloadPath();
		DownloadJob mDownloadJob = new DownloadJob(entry, downloadPath, startId);
		BaseUtils.doURLLog("-entry----------------", new Gson().toJson(entry));

		// When the provider refuses the job, it gets no listener and no notifications and is
		// simply dropped.
		if (mDownloadProvider.queueDownload(mDownloadJob)) {
			mDownloadJob.setListener(mDownloadJobListener);
			if(!entry.isFromStart()){
				mDownloadJob.notifyDownloadStarted();
			}
			// A job whose status is 3 is only flagged as user-paused and is not started; any other
			// status starts the transfer with the app's private preferences.
			if(mDownloadJob.getStatus() != 3){
				mDownloadJob.start(SPUtils.getInstance(this, "meapp_sp_info", Context.MODE_PRIVATE));
			}else{
                
				mDownloadJob.setUserPause(true);
			}
		}
	
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Created lazily in downloadOnDownloading and keyed by getNotifyIdByHashId, so updates can
	 * reuse each job's Notification object.
	 */
	private HashMap<Integer,Notification> notifications;
	private DownloadJobListener mDownloadJobListener = new DownloadJobListener() {
		@Override
		public void downloadStarted(DownloadJob job) {
			int resId_smallIcon = R.drawable.logo;
			int resId_msgTitle = R.string.app_name;
			String mTitle = job.getEntity().getFileName();
	        String msg = mTitle + getString(R.string.add_download_notification);
	        DownloadService.this.displayNotifcation(resId_smallIcon, resId_msgTitle,
		                msg);
			
		}

		@Override
		public void downloadOnDownloading(DownloadJob job) {
			if(notifications == null){
				notifications = new HashMap<Integer, Notification>();
			}
			Notification n = new Notification();
			// The map holds this same object, so the settings applied below are also what
			// updateNotifyOnDownloading later finds.
			notifications.put(job.getNotifyIdByHashId(), n);
			n.icon = R.drawable.logo;
			// FLAG_NO_CLEAR stops the user from swiping the progress entry away; downloadEnded and
			// downloadOnPause remove it by id.
			n.flags = Notification.FLAG_NO_CLEAR;
			
			//第一步：创建一个notification对象
			//第二步：定义一个pendingIntent,要跳转到位置
			Intent pIntent = new Intent(DownloadService.this, DownloadListActivity.class);
			
			pIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
	                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Every job uses the same request code with FLAG_UPDATE_CURRENT, so all progress
			// notifications share one PendingIntent to the download list.
			PendingIntent contentIntent =
				PendingIntent.getActivity(DownloadService.this, R.string.app_name, pIntent,
		                PendingIntent.FLAG_UPDATE_CURRENT);
			//第三步：给notification设置PendingIntent对象
			n.contentIntent = contentIntent;
			
			//第四步：给通知烂显示部分设置具体显示的跟多内容
			//设置下载显示的内容
			RemoteViews contentView = null;
			contentView = new RemoteViews(getPackageName(),
	                R.layout.item_download_notify);
			
			DownloadEntity entity = job.getEntity();
			String mTitle = entity.getFileName();
			contentView.setTextViewText(R.id.lblVideoName, mTitle);
	        
			n.contentView = contentView;
			n.contentView.setViewVisibility(R.id.tv_downCount, View.GONE);
			n.contentView.setTextViewText(R.id.tv_already_download, DownloadUtils.getDownloadedSize(job.getDownloadedSize()) + "M");
			n.contentView.setTextViewText(R.id.tv_download_speed,getString(R.string.down_state_start));
			// Together with the line above, this shows text such as "<downloaded>M" followed by
			// "/<total>MB - ".
			n.contentView.setTextViewText(R.id.tv_total_download, "/"+ DownloadUtils.getTotalSize(job.getmTotalSize()) + "MB - ");
			// The bar's maximum is 100, so getProgress is treated as a percentage.
			n.contentView.setProgressBar(R.id.ProgressBarDown, 100,
					job.getProgress(), false);
			// The notice is posted when the network is up or when the entity's status is not 3;
			// only a status-3 job with no network gets none.
			if(NetworkUtil.isNetworkAvailable(DownloadService.this) || 
					job.getEntity().getStatus() != 3){
				//第五步：用NotificationManager的 notify方法显示通知
				mNotificationManager.notify(job.getNotifyIdByHashId(), n);	
			}
			
		}

		@Override
		public void downloadPaused(DownloadJob job) {
			// Only the fixed-id notice is cancelled here; per-job progress entries are removed in
			// downloadOnPause.
			mNotificationManager.cancel(DOWNLOAD_NOTIFY_ID);
		}

		@Override
		public void downloadEnded(DownloadJob job) {
			// 下载中的通知（不可清除）换成下面的完成通知
			mNotificationManager.cancel(job.getNotifyIdByHashId());
			// The toast appends a fixed Chinese "download complete" suffix to the file name.
			Toast.makeText(DownloadService.this, job.getEntity().getFileName() +
	" 已下载完成", Toast.LENGTH_SHORT).show();
		
			mDownloadProvider.downloadCompleted(job);
			int resId_smallIcon = R.drawable.notification_start;
			int resId_msgTitle = R.string.download_complete;
			String mTitle = job.getEntity().getFileName();
	        
	        // displayNotifcationOnCompleted assigns the field n before playFromNotify attaches its
	        // intent, so these two must run in this order.
	        DownloadService.this.displayNotifcationOnCompleted(resId_smallIcon, resId_msgTitle,
	                mTitle,job);
	        // The SD-card size refresh runs only while the list screen's static manager exists.
	        if(DownloadListActivity.mSizeManager != null){
	        	DownloadListActivity.mSizeManager.ansynHandlerSdcardSize();
	        }
		}

		@Override
		public void updateNotifyOnDownloading(DownloadJob job) {
			try {
				// Only jobs already registered by downloadOnDownloading are refreshed; before the
				// map exists, get throws, and the catch absorbs it.
				Notification n = notifications.get(job.getNotifyIdByHashId());
				if(n != null){
					// A fresh RemoteViews replaces the whole content view, so only the fields set
					// below are filled in.
					RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.item_download_notify);
					remoteView.setTextViewText(R.id.tv_already_download, DownloadUtils.getDownloadedSize(job.getDownloadedSize()) + "M");
					remoteView.setTextViewText(R.id.tv_total_download, "/"+ DownloadUtils.getTotalSize(job.getmTotalSize()) + "MB - ");
					remoteView.setTextViewText(R.id.tv_download_speed,getString(R.string.down_state_start));
					remoteView.setProgressBar(R.id.ProgressBarDown, 100,
							job.getProgress(), false);
					n.contentView = remoteView;
					mNotificationManager.notify(job.getNotifyIdByHashId(), n);	
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void downloadOnPause(DownloadJob job) {
			if(job == null){
				return;
			}
			if(notifications != null){
				notifications.remove(job.getNotifyIdByHashId());
				mNotificationManager.cancel(job.getNotifyIdByHashId());
				// The completion notice is posted under the total size cast to int, so that id is
				// cleared as well.
				mNotificationManager.cancel((int) job.getmTotalSize());
			}
			
		}
	};

	protected void displayNotifcation(int resId_smallIcon, int resId_msgTitle,
			String msg) {
		Notification notification = new Notification(resId_smallIcon, msg,
				System.currentTimeMillis());

		Intent intent = new Intent(this, DownloadListActivity.class);
		// Request code 0 with no flags: this PendingIntent opens the list with no extras.
		PendingIntent launchIntent = PendingIntent.getActivity(this, 0,
				intent, 0);
		notification.setLatestEventInfo(this, getString(resId_msgTitle), msg,
				launchIntent);

		notification.flags |= Notification.FLAG_NO_CLEAR;
		mNotificationManager.notify(DOWNLOAD_NOTIFY_ID, notification);
		// Cancelling the same id right after notify leaves no lasting entry in the shade.
		mNotificationManager.cancel(DOWNLOAD_NOTIFY_ID);
	}
	/**
	 * Shared between displayNotifcationOnCompleted, which creates it, and playFromNotify, which
	 * sets its contentIntent.
	 */
	private Notification n;
	@SuppressWarnings("deprecation")
	private void displayNotifcationOnCompleted(int resId_smallIcon, int resId_msgTitle,
			String msg,DownloadJob job) {
		//第一步：创建一个notification对象
		n = new Notification(resId_smallIcon, msg,
				System.currentTimeMillis());
		n.tickerText = msg + getString(R.string.download_complete);
		n.contentView = new RemoteViews(getPackageName(),
                R.layout.item_download_notify);
		n.contentView.setImageViewResource(R.id.iv_notify_start, R.drawable.download_notify_complete);
		n.contentView.setViewVisibility(R.id.tv_already_download,View.GONE);
		n.contentView.setViewVisibility(R.id.tv_complete_download,View.VISIBLE);
		n.contentView.setViewVisibility(R.id.linearLayProcess,View.GONE);
		n.contentView.setViewVisibility(R.id.tv_download_speed,View.GONE);
		n.contentView.setViewVisibility(R.id.tv_total_download,View.GONE);
		n.contentView.setViewVisibility(R.id.tv_downCount,View.GONE);
		n.contentView.setTextViewText(R.id.lblVideoName, msg);
        n.contentView.setImageViewResource(R.id.iv_notify_start, R.drawable.download_notify_complete);

		// FLAG_AUTO_CANCEL removes the completion entry once the user taps it.
		n.flags = Notification.FLAG_AUTO_CANCEL;
		
		String mUrl = "file://"
			+ DownloadHelper.getAbsolutePath(job.getEntity(),
					DownloadHelper.getDownloadPath());
		String mMediaName = "";
		if(job.getEntity().getName() != null){
			mMediaName = job.getEntity().getName();
		} else {
			mMediaName = job.getEntity().getName();
		}
		String mTotalLen = job.getmTotalSize() + "";
		// For example, 50 of 100 bytes gives 0.5; when the total is 0, floating-point division
		// yields NaN or Infinity instead of throwing.
		double mWatchablePercent = (double)job.getDownloadedSize() / job.getmTotalSize();
		// The long size is truncated to int, so two downloads of equal size share an id, and the
		// later notice replaces the earlier one.
		int notifyId = (int) job.getmTotalSize();
		playFromNotify(this,mUrl,mMediaName,mTotalLen,mWatchablePercent,job,notifyId);
		//第三步：调用 NotificationManager.notify()
		mNotificationManager.notify(notifyId, n);
		//第四步：当通知（Notification）被点击的时候，相应的跳转的Activity (而且系统会为我们自动的扩展和移除Notification);
	}
	/**
	 * Packs the finished file into PlayData and a play-history record, then attaches both to n as
	 * a launch intent.
	 */
	private void playFromNotify(Context context,String url, String mediaName,String totalSize, double percent,DownloadJob job,int notifyId) {
		PlayData data = new PlayData();
		data.setUrl(url);
		data.setName(mediaName);
		data.setSize(totalSize);
		data.setWatchablePercent(percent);
		data.setLocalFile(true);
		DownloadInfo downloadInfo = new DownloadInfo();
		// The entity URL serves as both mid and hashId, and mid is the key for the history lookup
		// below.
		downloadInfo.setMid(job.getEntity().getUrl());
		downloadInfo.setmType(job.getEntity().getMimetype());
		String taskName = "";
        String mTitle = job.getEntity().getFileName();
        taskName = job.getEntity().getFileName();
        
        downloadInfo.setMediaName(mTitle);
        downloadInfo.setTaskName(taskName);
        downloadInfo.setHashId(job.getEntity().getUrl());
        
        PlayHistoryDao playHistoryDao = PlayHistoryDao.getInstance(context);
		PlayHistoryInfo loclaPlayHistory = playHistoryDao
				.findByHashid(downloadInfo.getMid());
		if (loclaPlayHistory == null) {
			loclaPlayHistory = new PlayHistoryInfo();
		} else {
			// A stored record found by URL whose hashid differs from the entity id is reused, but
			// its position is reset to 0, so playback starts from the beginning.
			if (!loclaPlayHistory.getHashid().equals(job.getEntity().getId())) {
				loclaPlayHistory.setPosition(0L);
			}
		}

		DownloadManager.setHistoryInfo(downloadInfo, loclaPlayHistory, url,
				totalSize, percent);

		Intent intent = new Intent(context, DownloadListActivity.class);
		Bundle mBundle = new Bundle();

		mBundle.putSerializable("download_key", data);
		mBundle.putSerializable("play_history_info_key",
				loclaPlayHistory);
		Uri uriPath = Uri.parse(url);
		intent.setData(uriPath);
		intent.putExtras(mBundle);
		// Using notifyId as the request code gives each distinct size its own PendingIntent, and
		// FLAG_UPDATE_CURRENT refreshes its extras on a repeat.
		PendingIntent launchIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		n.contentIntent = launchIntent;
	}

}
