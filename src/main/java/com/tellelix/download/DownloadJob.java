/*
 * Holds one download's state together with the worker thread that fetches it. start creates a
 * DownloadTask, which reads the length of the partial file, asks for the rest with a Range header,
 * streams bytes to the file and updates size, progress and rate in volatile fields. UI work goes
 * to the main looper through post, which drops the callback if the task was stopped in the
 * meantime and then notifies the manager's observers. pause and cancel only flag the running task
 * as stopped, and a later start waits for that thread to end before the file is opened again.
 */
package com.tellelix.download;

import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.util.Base64;

import com.tellelix.common.MeAppApplication;
import com.tellelix.common.model.UserInfo;
import com.tellelix.utils.UserUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Locale;

/**
 * 一个下载任务：在工作线程里用HttpURLConnection把条目的地址下载到下载目录，
 * 已有部分时带Range头续传。监听回调都在主线程执行。
 */
public class DownloadJob {

	/** 已完成 */
	public static final int STATUS_COMPLETED = 1;
	/** 下载中 */
	public static final int STATUS_DOWNLOADING = 2;
	/** 暂停 */
	public static final int STATUS_PAUSED = 3;
	/** 等待（已开始，尚未收到数据） */
	public static final int STATUS_WAITING = 4;

	/** 其他错误（服务器返回错误等） */
	public static final int EXCEPTION_OTHER = 1;
	/** 存储空间不足 */
	public static final int EXCEPTION_NO_SPACE = 2;
	/** 没有SD卡 */
	public static final int EXCEPTION_NO_SDCARD = 3;
	/** 网络异常 */
	public static final int EXCEPTION_NETWORK = 4;

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	private DownloadEntity mEntity;
	private String mDestination;

	/** 已下载字节数 */
	public long mDownloadedSize;
	/**
	 * Written by the worker thread and read by the UI, hence volatile.
	 */
	private volatile long mTotalSize;
	private volatile int mProgress;
	private volatile int mStatus;
	private volatile String mRate = "0.0kb/s";
	private volatile int mExceptionType;
	private boolean isChecked;
	private boolean mUserStart;
	private boolean mUserPause;

	private DownloadJobListener mListener;
	/**
	 * mTask is the live thread; mStoppedTask keeps the last stopped one so that the next task can
	 * join it before touching the file.
	 */
	private DownloadTask mTask;
	private DownloadTask mStoppedTask;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public DownloadJob(DownloadEntity entity, String downloadPath, int startId) {
		this.mEntity = entity;
		this.mDestination = downloadPath;
		this.mTotalSize = entity.getSize();
		this.mStatus = entity.getStatus();
	}

	public DownloadEntity getEntity() {
		return mEntity;
	}

	public long getDownloadedSize() {
		return mDownloadedSize;
	}

	public long getmTotalSize() {
		return mTotalSize;
	}

	public int getProgress() {
		return mProgress;
	}

	public void setProgress(int progress) {
		this.mProgress = progress;
	}

	/**
	 * 由已下载字节数和总字节数算出的进度（0-100）
	 */
	public int initProgress() {
		if (mTotalSize <= 0) {
			return 0;
		}
		// Example: 3,000,000 of 12,000,000 bytes gives 25; the result is capped at 100 when the
		// file has grown past the known total.
		int progress = (int) (mDownloadedSize * 100 / mTotalSize);
		return progress > 100 ? 100 : progress;
	}

	public int getStatus() {
		return mStatus;
	}

	/**
	 * 下载速度，如"12.5kb/s"
	 */
	public String getRate() {
		return mRate;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public int getmExceptionType() {
		return mExceptionType;
	}

	public void setUserStart(boolean userStart) {
		this.mUserStart = userStart;
	}

	public void setUserPause(boolean userPause) {
		this.mUserPause = userPause;
	}

	public void setListener(DownloadJobListener listener) {
		this.mListener = listener;
	}

	/**
	 * 通知栏的id，由条目的hashId得出
	 */
	public int getNotifyIdByHashId() {
		// Uses the file name when there is no id; hashCode can be negative, and two ids with equal
		// hashes share one notification.
		String hashId = mEntity.getId() != null ? mEntity.getId() : mEntity.getFileName();
		return hashId == null ? 0 : hashId.hashCode();
	}

	public void notifyDownloadStarted() {
		if (mListener != null) {
			mListener.downloadStarted(this);
		}
	}

	/**
	 * 开始（或继续）下载。用户暂停的任务不自动开始；
	 * sp为用户信息（meapp_sp_info），会员和其他网络请求一样经代理下载。
	 */
	public void start(SharedPreferences sp) {
		// A job the user paused stays paused; setUserPause(false) has to be called before start
		// works again.
		if (mUserPause) {
			return;
		}
		// Returns when a live thread that has not been stopped already exists, so repeated calls
		// do not start two writers on the same file.
		if (mTask != null && mTask.isAlive() && !mTask.stopped) {
			return;
		}
		// 用户手动开始时清除上次的异常提示
		if (mUserStart) {
			mExceptionType = 0;
			mUserStart = false;
		}
		mRate = "0.0kb/s";
		// Written to the database through the manager before the thread starts.
		setStatus(STATUS_WAITING);
		mTask = new DownloadTask(getProxy(sp), mStoppedTask);
		mStoppedTask = null;
		mTask.start();
	}

	/**
	 * 用户暂停下载中的任务
	 */
	public void pause() {
		// The stopped flag makes the thread end at its next check; the thread is not interrupted,
		// so a blocking read finishes first.
		mUserPause = true;
		stopTask();
		setStatus(STATUS_PAUSED);
		if (mListener != null) {
			mListener.downloadPaused(this);
			mListener.downloadOnPause(this);
		}
	}

	/**
	 * 取消等待中（或删除中）的任务，任务停在暂停状态
	 */
	public void cancel() {
		mUserPause = true;
		stopTask();
		// A completed job keeps its status, so cancelling it, as deleteDownload does, does not
		// mark it paused.
		if (mStatus != STATUS_COMPLETED) {
			setStatus(STATUS_PAUSED);
		}
		if (mListener != null) {
			mListener.downloadOnPause(this);
		}
	}

	/**
	 * 是否有下载线程在工作
	 */
	boolean isRunning() {
		// Needs both a task and a waiting or downloading status; after pause or cancel mTask is
		// null.
		return mTask != null && (mStatus == STATUS_DOWNLOADING || mStatus == STATUS_WAITING);
	}

	private void stopTask() {
		if (mTask != null) {
			mTask.stopped = true;
			mStoppedTask = mTask;
			mTask = null;
		}
	}

	/**
	 * 改变状态并存入数据库
	 */
	private void setStatus(int status) {
		// Updates the field, the entity and the row together; the worker thread instead sets the
		// fields directly and posts the row update.
		mStatus = status;
		mEntity.setStatus(status);
		DownloadManager manager = getManager();
		if (manager != null) {
			manager.getProvider().updateDownload(this);
		}
	}

	private DownloadManager getManager() {
		MeAppApplication app = MeAppApplication.getInstance();
		return app == null ? null : app.getDownloadManager();
	}

	private void notifyObservers() {
		DownloadManager manager = getManager();
		if (manager != null) {
			manager.notifyObservers();
		}
	}

	/**
	 * 会员（userRank为1）经代理下载，mewifi/m.t.portal.example的地址直连（同HttpDataUtils）
	 */
	private Proxy getProxy(SharedPreferences sp) {
		// Users whose rank equals UserUtils.VIPUSER_NUM get an HTTP proxy at the application's
		// host and port unless the URL contains either of the two listed strings; everyone else
		// connects directly, which a null return signals.
		UserInfo user = UserUtils.checkUserAuth(sp);
		String url = mEntity.getUrl();
		if (user != null && user.getUserRank() == UserUtils.VIPUSER_NUM
				&& !(url.contains("mewifi") || url.contains("m.t.portal.example"))) {
			return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(
					MeAppApplication.host, MeAppApplication.port));
		}
		return null;
	}

	/**
	 * 下载线程
	 */
	private class DownloadTask extends Thread {
		private Proxy proxy;
		private DownloadTask previous;
		volatile boolean stopped = false;

		DownloadTask(Proxy proxy, DownloadTask previous) {
			this.proxy = proxy;
			this.previous = previous;
		}

		@Override
		public void run() {
			// 等上一个已停止的线程写完再读取文件长度
			if (previous != null) {
				try {
					// Joining the previous thread makes sure its last write is in the file before
					// length() is read below; an interrupt ends this task with no callback.
					previous.join();
				} catch (InterruptedException e) {
					return;
				}
				previous = null;
			}
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				failed(this, EXCEPTION_NO_SDCARD);
				return;
			}
			File dir = new File(mDestination);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(DownloadHelper.getAbsolutePath(mEntity, mDestination));
			// The bytes already on disk set the start of the Range request.
			long downloaded = file.exists() ? file.length() : 0;

			HttpURLConnection conn = null;
			InputStream in = null;
			OutputStream out = null;
			try {
				URL url = new URL(mEntity.getUrl());
				if (proxy != null) {
					conn = (HttpURLConnection) url.openConnection(proxy);
					// The proxy gets Basic authentication built from the credentials stored in the
					// application, encoded in Base64 without line breaks.
					String auth = MeAppApplication.username + ":" + MeAppApplication.password;
					conn.setRequestProperty("Proxy-Authorization", "Basic "
							+ Base64.encodeToString(auth.getBytes("UTF-8"), Base64.NO_WRAP));
				} else {
					conn = (HttpURLConnection) url.openConnection();
				}
				conn.setConnectTimeout(CONNECT_TIMEOUT);
				conn.setReadTimeout(READ_TIMEOUT);
				if (mEntity.getUserAgent() != null) {
					conn.setRequestProperty("User-Agent", mEntity.getUserAgent());
				}
				// 续传：从已下载的字节开始
				if (downloaded > 0) {
					conn.setRequestProperty("Range", "bytes=" + downloaded + "-");
				}
				int code = conn.getResponseCode();
				// A pause that came during the blocking getResponseCode call is honoured here,
				// before anything is reported.
				if (stopped) {
					return;
				}
				// 文件已完整
				if (code == 416 && downloaded > 0) {
					mDownloadedSize = downloaded;
					mTotalSize = downloaded;
					completed(this);
					return;
				}
				if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
					failed(this, EXCEPTION_OTHER);
					return;
				}
				// 服务器不支持续传时从头下载
				boolean append = code == HttpURLConnection.HTTP_PARTIAL;
				if (!append) {
					downloaded = 0;
				}
				long length = -1;
				String contentLength = conn.getHeaderField("Content-Length");
				if (contentLength != null) {
					try {
						length = Long.parseLong(contentLength.trim());
					} catch (NumberFormatException e) {
						length = -1;
					}
				}
				// For 206, Content-Length counts only the remaining bytes; e.g. 4,000,000 on disk
				// plus 6,000,000 sent gives a total of 10,000,000 and progress 40. A missing or
				// unparsable length keeps the earlier total.
				if (length > 0) {
					mTotalSize = downloaded + length;
					mEntity.setSize(mTotalSize);
				}
				mDownloadedSize = downloaded;
				mProgress = initProgress();
				mExceptionType = 0;
				mStatus = STATUS_DOWNLOADING;
				mEntity.setStatus(STATUS_DOWNLOADING);
				// The database write and the listener call run on the main thread; the fields
				// above were set here directly.
				post(this, new Runnable() {
					@Override
					public void run() {
						DownloadManager manager = getManager();
						if (manager != null) {
							manager.getProvider().updateDownload(DownloadJob.this);
						}
						if (mListener != null) {
							mListener.downloadOnDownloading(DownloadJob.this);
						}
					}
				});

				in = conn.getInputStream();
				out = new FileOutputStream(file, append);
				byte[] buffer = new byte[8192];
				long lastTime = System.currentTimeMillis();
				long lastSize = mDownloadedSize;
				int len;
				while (!stopped && (len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					mDownloadedSize += len;
					long now = System.currentTimeMillis();
					// Rate and progress refresh about once a second at most; e.g. 1,536,000 bytes
					// in 1500 ms gives 1536000 / 1024 / 1.5 = 1000.0kb/s.
					if (now - lastTime >= 1000) {
						double kbps = (mDownloadedSize - lastSize) / 1024.0 / ((now - lastTime) / 1000.0);
						mRate = String.format(Locale.US, "%.1fkb/s", kbps);
						mProgress = initProgress();
						lastTime = now;
						lastSize = mDownloadedSize;
						post(this, new Runnable() {
							@Override
							public void run() {
								if (mListener != null) {
									mListener.updateNotifyOnDownloading(DownloadJob.this);
								}
							}
						});
					}
				}
				// A stopped task exits without callbacks, because pause or cancel has already
				// reported the state.
				if (stopped) {
					return;
				}
				out.flush();
				// 连接提前断开
				if (mTotalSize > 0 && mDownloadedSize < mTotalSize) {
					failed(this, EXCEPTION_NETWORK);
					return;
				}
				// When no length was known, the received count becomes the total.
				mTotalSize = mDownloadedSize;
				mEntity.setSize(mTotalSize);
				completed(this);
			} catch (IOException e) {
				e.printStackTrace();
				// The cause is worked out from the storage state after the error.
				failed(this, getExceptionType(dir));
			} finally {
				try {
					if (out != null) {
						out.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

	/**
	 * 读写出错的原因：没有SD卡、空间不足，否则为网络异常
	 */
	private int getExceptionType(File dir) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return EXCEPTION_NO_SDCARD;
		}
		try {
			long available = new StatFs(dir.getPath()).getAvailableBytes();
			// Example: total 100 MB, 60 MB done and 30 MB free leaves 40 MB still needed, so the
			// result is NO_SPACE.
			if (mTotalSize > 0 && available < mTotalSize - mDownloadedSize) {
				return EXCEPTION_NO_SPACE;
			}
		} catch (IllegalArgumentException e) {
			return EXCEPTION_NO_SDCARD;
		}
		return EXCEPTION_NETWORK;
	}

	/**
	 * 在主线程执行，任务已停止则不再回调
	 */
	private void post(final DownloadTask task, final Runnable runnable) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Checked on the main thread when the callback runs, so callbacks queued before a
				// pause are dropped.
				if (task.stopped) {
					return;
				}
				runnable.run();
				notifyObservers();
			}
		});
	}

	/**
	 * Sets the fields on the calling thread; the listener, or the provider when there is no
	 * listener, records the completion on the main thread.
	 */
	private void completed(DownloadTask task) {
		mProgress = 100;
		mRate = "";
		mStatus = STATUS_COMPLETED;
		mEntity.setStatus(STATUS_COMPLETED);
		post(task, new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.downloadEnded(DownloadJob.this);
				} else {
					DownloadManager manager = getManager();
					if (manager != null) {
						manager.getProvider().downloadCompleted(DownloadJob.this);
					}
				}
			}
		});
	}

	/**
	 * 出错后任务停在暂停状态，界面按异常类型提示
	 */
	private void failed(DownloadTask task, int exceptionType) {
		// Changes only mStatus among the state fields; the listener picks how to report the
		// failure from mExceptionType.
		mExceptionType = exceptionType;
		mStatus = STATUS_PAUSED;
		post(task, new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.downloadOnPause(DownloadJob.this);
				}
			}
		});
	}
}
