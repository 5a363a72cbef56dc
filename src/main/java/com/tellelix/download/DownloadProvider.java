/*
 * Keeps download jobs in two in-memory lists, unfinished and completed, and mirrors each change
 * into a database file through the DAO. Construction reloads the saved jobs and sends each
 * unfinished one back to DownloadService. Queueing, completion, updates and removal each hold this
 * object's lock. All of them except removal notify the manager's observers, and queueing does so
 * only when it succeeds.
 */
package com.tellelix.download;

import android.content.Context;
import android.content.Intent;

import com.tellelix.common.MeAppApplication;

import java.io.File;
import java.util.ArrayList;

/**
 * 下载任务的队列（未完成）和已完成列表，经DownloadDao存入download表
 */
public class DownloadProvider {

	/**
	 * Unfinished jobs in display order; a job that replaces one with the same file name takes over
	 * its index.
	 */
	private ArrayList<DownloadJob> mQueuedJobs;
	/**
	 * Completed jobs in the order they finished; getAllDownloads lists them after the queue.
	 */
	private ArrayList<DownloadJob> mCompletedJobs;
	private DownloadManager mDownloadManager;
	private DownloadDao mDownloadDao;

	public DownloadProvider(DownloadManager downloadManager) {
		mDownloadManager = downloadManager;
		mQueuedJobs = new ArrayList<DownloadJob>();
		mCompletedJobs = new ArrayList<DownloadJob>();
		// The database file is download.db inside the download path, so it moves with that
		// directory.
		mDownloadDao = new DownloadDaoImplWithoutContext(DownloadHelper.getDownloadPath() + "/download.db");
		// Loading starts services with the manager's context, so the manager must already return a
		// context at this point.
		loadOldDownloads();
	}

	/**
	 * 读出上次的下载任务；未完成的任务重新交给DownloadService（用户暂停的仍保持暂停）
	 */
	private void loadOldDownloads() {
		ArrayList<DownloadJob> oldDownloads = mDownloadDao.getAllDownloadJobs();
		// With nothing saved, the restart flag on the application is left unset.
		if (oldDownloads.isEmpty()) {
			return;
		}
		MeAppApplication.getInstance().setDownloadReStart(true);
		ArrayList<DownloadEntity> unfinished = new ArrayList<DownloadEntity>();
		for (DownloadJob job : oldDownloads) {
			// Only STATUS_COMPLETED goes to the completed list; every other status counts as
			// unfinished and is restarted.
			if (job.getStatus() == DownloadJob.STATUS_COMPLETED) {
				mCompletedJobs.add(job);
			} else {
				mQueuedJobs.add(job);
				unfinished.add(job.getEntity());
			}
		}
		Context context = mDownloadManager.getContext();
		// One ACTION_ADD_TO_DOWNLOAD start per unfinished entity, sent only after both lists are
		// filled.
		for (DownloadEntity entity : unfinished) {
			Intent intent = new Intent(context, DownloadService.class);
			intent.setAction(DownloadService.ACTION_ADD_TO_DOWNLOAD);
			intent.putExtra(DownloadService.EXTRA_MEDIAITEM_ENTRY, entity);
			context.startService(intent);
		}
	}

	/**
	 * 加入下载队列。同名文件正在下载时不加入；从数据库恢复的条目替换原来的任务；
	 * 再次下载已完成的文件时删除旧文件重新下载。
	 */
	public synchronized boolean queueDownload(DownloadJob downloadJob) {
		DownloadEntity entity = downloadJob.getEntity();
		// findJob searches the queue before the completed list, so a name found in both resolves
		// to the queued job.
		DownloadJob old = findJob(entity.getFileName());
		// Taken before removal; it is -1 when old is null or completed, and the new job then goes
		// to the end. Example: old sits at index 2 of 5, is removed, and the new job is inserted
		// back at 2.
		int index = mQueuedJobs.indexOf(old);
		if (old != null) {
			// 同名文件正在下载
			if (old.isRunning()) {
				return false;
			}
			// The old file is deleted only when the old job was completed and the new entity is
			// not marked isFromStart.
			if (mCompletedJobs.remove(old) && !entity.isFromStart()) {
				new File(DownloadHelper.getAbsolutePath(entity, DownloadHelper.getDownloadPath())).delete();
			}
			mQueuedJobs.remove(old);
		}
		// When the database write fails, the job stays out of the queue and false is returned.
		if (!mDownloadDao.add(entity)) {
			return false;
		}
		// 替换的任务留在原来的位置
		if (index >= 0) {
			mQueuedJobs.add(index, downloadJob);
		} else {
			mQueuedJobs.add(downloadJob);
		}
		mDownloadManager.notifyObservers();
		return true;
	}

	/**
	 * 下载完成：移入已完成列表
	 */
	public void downloadCompleted(DownloadJob job) {
		synchronized (this) {
			// 已删除或被替换的任务不再加入
			if (!mQueuedJobs.remove(job)) {
				return;
			}
			mCompletedJobs.add(job);
			mDownloadDao.add(job.getEntity());
			mDownloadDao.setStatus(job.getEntity(), DownloadJob.STATUS_COMPLETED);
		}
		// Observers are notified after the lock is released, so their callbacks don't run while
		// this provider is locked.
		mDownloadManager.notifyObservers();
	}

	/**
	 * 保存任务的状态和文件长度
	 */
	void updateDownload(DownloadJob job) {
		synchronized (this) {
			// A job in neither list is not written back, so a removed job does not reappear in the
			// database.
			if (!mQueuedJobs.contains(job) && !mCompletedJobs.contains(job)) {
				return;
			}
			mDownloadDao.add(job.getEntity());
			mDownloadDao.setStatus(job.getEntity(), job.getStatus());
		}
		mDownloadManager.notifyObservers();
	}

	/**
	 * 从列表和数据库中删除任务
	 */
	synchronized void removeDownload(DownloadJob job) {
		// Drops the job from both lists and the database without notifying observers.
		mQueuedJobs.remove(job);
		mCompletedJobs.remove(job);
		mDownloadDao.remove(job);
	}

	/**
	 * 全部任务：未完成的在前，已完成的在后
	 */
	public synchronized ArrayList<DownloadJob> getAllDownloads() {
		// A new list on each call, so callers can iterate it while other threads change the
		// provider.
		ArrayList<DownloadJob> allDownloads = new ArrayList<DownloadJob>(mQueuedJobs);
		allDownloads.addAll(mCompletedJobs);
		return allDownloads;
	}

	/**
	 * Returns the first job whose entity has this file name, or null when there is none.
	 */
	private DownloadJob findJob(String fileName) {
		for (DownloadJob job : mQueuedJobs) {
			// A null file name never matches, so findJob returns null for it.
			if (fileName != null && fileName.equals(job.getEntity().getFileName())) {
				return job;
			}
		}
		for (DownloadJob job : mCompletedJobs) {
			if (fileName != null && fileName.equals(job.getEntity().getFileName())) {
				return job;
			}
		}
		return null;
	}
}
