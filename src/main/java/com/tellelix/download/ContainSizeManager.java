/*
 * Shows external storage usage in the bar and the text of the download screen.
 * ansynHandlerSdcardSize reads StatFs on a new thread for each call, then posts the numbers to the
 * main looper, where showSize updates the views. The views are looked up once in the constructor
 * and can be null, so each one is checked before it is used.
 */
package com.tellelix.download;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.format.Formatter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellelix.R;

/**
 * 下载列表底部的SD卡容量条：已用比例和剩余空间
 */
public class ContainSizeManager {

	private Activity mActivity;
	private ProgressBar mSizeProgress;
	private TextView mSizeTv;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public ContainSizeManager(Activity activity) {
		this.mActivity = activity;
		mSizeProgress = (ProgressBar) activity.findViewById(R.id.size_progress);
		mSizeTv = (TextView) activity.findViewById(R.id.size_tv);
	}

	/**
	 * 在子线程读取SD卡容量，再回到主线程显示
	 */
	public void ansynHandlerSdcardSize() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				long total = 0;
				long available = 0;
				boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
				if (mounted) {
					try {
						StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
						total = statFs.getTotalBytes();
						available = statFs.getAvailableBytes();
					} catch (IllegalArgumentException e) {
						// StatFs throws IllegalArgumentException for an unusable path; that case
						// is shown the same way as no card.
						mounted = false;
					}
				}
				final boolean hasSdcard = mounted;
				final long totalSize = total;
				final long availableSize = available;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						showSize(hasSdcard, totalSize, availableSize);
					}
				});
			}
		}).start();
	}

	private void showSize(boolean hasSdcard, long total, long available) {
		// The post can arrive after the activity has started finishing; the views are then left
		// alone.
		if (mActivity.isFinishing()) {
			return;
		}
		if (!hasSdcard) {
			if (mSizeProgress != null) {
				mSizeProgress.setProgress(0);
			}
			if (mSizeTv != null) {
				mSizeTv.setText(R.string.no_sdcard_added);
			}
			return;
		}
		if (mSizeProgress != null) {
			mSizeProgress.setMax(100);
			// Used percentage; e.g. total 32 GB with 8 GB available gives 24 * 100 / 32 = 75, and
			// a total of 0 gives 0 instead of dividing by zero.
			mSizeProgress.setProgress(total > 0 ? (int) ((total - available) * 100 / total) : 0);
		}
		if (mSizeTv != null) {
			mSizeTv.setText("总空间" + Formatter.formatFileSize(mActivity, total) + "，剩余"
					+ Formatter.formatFileSize(mActivity, available));
		}
	}
}
