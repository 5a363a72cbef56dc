/*
 * Drives the download list screen. It lists every job from the application's DownloadManager, lets
 * the user check jobs in an edit mode and delete them or clear all, and starts playback of a
 * tapped job once it reaches 10 percent. The activity registers as an observer in onResume and
 * deregisters in onPause. Each change notification posts mUpdateTimeTask to a handler created on
 * the main thread; the task closes the waiting dialog and refreshes or rebuilds the adapter. Edit
 * state lives in the static isEdit and clearBtn, which DownloadJobAdapter reads and updates
 * directly.
 */
package com.tellelix.download;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.R;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.DownloadInfo;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.DialogUtil;
import com.tellelix.utils.ToastUtil;
import com.tellelix.view.slidingfinish.SwipeBackActivity;

import java.io.File;
import java.util.ArrayList;

public class DownloadListActivity extends SwipeBackActivity implements DownloadObserver{

	private DownloadManager downloadManager;
	@ViewInject(R.id.download_list)
	private ListView downloadList;
	@ViewInject(R.id.download_empty_tv)
	private TextView emptyTv;

	/**
	 * Static so the adapter can read it; reset in onCreate because it outlives each activity
	 * instance.
	 */
	public static boolean isEdit = false;

	@ViewInject(R.id.toptitleText)
	private TextView toptitleText;
	@ViewInject(R.id.editBtn)
	private Button editBtn;
	/**
	 * Static so the adapter can change its label and enabled state as rows are checked.
	 */
	@ViewInject(R.id.clearBtn)
	public static Button clearBtn;
	
	private ArrayList<DownloadJob> jobs;
	private Handler mHandler;
	private DownloadJobAdapter adapter;
	public static ContainSizeManager mSizeManager;
	private DownloadManager mDownloadManager;

	/**
	 * Runs on the main thread for each change notification; closing the waiting dialog here ends
	 * the dialog that the clear button opens once deletions report changes.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		@Override
		public void run() {
			DialogUtil.closeWaitingDialog();
			updateListView();
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.ac_download_list);
		ViewUtils.inject(this);
		// 新打开的界面不在编辑状态（isEdit是静态的，上次离开时可能还在编辑）
		isEdit = false;
		toptitleText.setText(R.string.download);
		initView();
	}
	
	

	public void initView() {
		downloadList.setEmptyView(emptyTv);
		downloadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				DownloadListView(arg2);
			}
		});
		// Both fields get the same manager from the application instance; mDownloadManager handles
		// observing and listing, and downloadManager handles playback.
		mDownloadManager = MeAppApplication.getInstance().getDownloadManager();

		downloadManager = MeAppApplication.getInstance().getDownloadManager();
		mSizeManager = new ContainSizeManager(DownloadListActivity.this);
		mHandler = new Handler();
		mSizeManager.ansynHandlerSdcardSize();
	}

	@Override
	public void onPause() {
		// Drops any pending refresh and stops notifications while the screen is not in front.
		mHandler.removeCallbacks(mUpdateTimeTask);
		mDownloadManager.deregisterDownloadObserver(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		mDownloadManager.registerDownloadObserver(this);
		// Notifying right after registering causes an immediate list refresh through
		// onDownloadChanged.
		mDownloadManager.notifyObservers();
		super.onResume();
	}

	private void updateListView() {

		jobs = mDownloadManager.getAllDownloads();

		// After a restart, each job whose file exists but whose recorded size is zero takes its
		// size from the file on disk and recomputes progress. The restart flag is cleared once any
		// job's file is found.
		if (MeAppApplication.getInstance().isDownlaodReStart()) {
			for (DownloadJob job : jobs) {
				DownloadEntity Entity = job.getEntity();
				String path = DownloadHelper.getAbsolutePath(Entity,
						DownloadHelper.getDownloadPath());
				File file = new File(path);
				if (file.exists()) {
					if (job.getDownloadedSize() == 0) {
						job.mDownloadedSize = DownloadHelper
								.getDownloadedFileSize(job.getEntity());
						job.setProgress(job.initProgress());
					}
					MeAppApplication.getInstance().setDownloadReStart(false);
				} else {
					BaseUtils.doURLLog("",
							"file not exist in updateListView");
				}
			}
		}
		adapter = (DownloadJobAdapter) downloadList.getAdapter();
		// A matching job count only needs a redraw; otherwise a new adapter is built, and both
		// buttons are enabled only when the list is non-empty.
		if (adapter != null && jobs != null && jobs.size() == adapter.getCount()) {
			adapter.notifyDataSetChanged();
		} else {
			if (jobs != null && jobs.size() != 0) {
				clearBtn.setEnabled(true);
				editBtn.setEnabled(true);
			} else {
				clearBtn.setEnabled(false);
				editBtn.setEnabled(false);
			}
			adapter = new DownloadJobAdapter(this);
			adapter.setList(jobs);
			downloadList.setAdapter(adapter);
		}

	}

	/**
	 * 完成/编辑/删除点击事件
	 * 
	 * @param view
	 *            点击view
	 */
	@OnClick({ R.id.backbtnlay, R.id.editBtn, R.id.clearBtn })
	public void click(View view) {
		switch (view.getId()) {

			case R.id.backbtnlay:
				finish();
				break;
			case R.id.editBtn:
				// Leaving edit mode restores the clear-all label; entering it unchecks every job
				// and disables delete until a row is checked.
				if (isEdit) {
					clearBtn.setEnabled(true);
					clearBtn.setText(R.string.clear);
					editBtn.setText(R.string.edit);
				} else {
					clearBtn.setEnabled(false);
					adapter.updateAll(false);
					clearBtn.setText(R.string.delete);
					editBtn.setText(R.string.finish);
				}
				isEdit = !isEdit;
				adapter.notifyDataSetChanged();
				break;
			case R.id.clearBtn:
				// In edit mode only checked jobs are deleted and edit mode then ends; outside it
				// every listed job is deleted and both buttons are disabled.
				if (isEdit) {
					DialogUtil.setContext(this);
					DialogUtil.startWaitingDialog();
					for (int i = 0; i < adapter.getList().size(); i++) {
						if (adapter.getList().get(i).isChecked()) {
							MeAppApplication.getInstance().getDownloadManager()
									.deleteDownload(adapter.getList().get(i));
						}
					}
					clearBtn.setEnabled(true);
					clearBtn.setText(R.string.clear);
					editBtn.setText(R.string.edit);
					isEdit = !isEdit;
					adapter.notifyDataSetChanged();
				} else {
					DialogUtil.setContext(this);
					DialogUtil.startWaitingDialog();
					for (int i = 0; i < adapter.getList().size(); i++) {

						MeAppApplication.getInstance().getDownloadManager()
								.deleteDownload(adapter.getList().get(i));

					}
					clearBtn.setEnabled(false);
					editBtn.setEnabled(false);
					clearBtn.setText(R.string.clear);
					editBtn.setText(R.string.edit);
				}
				break;
		}

	}

	private void playNow(int position) {
		DownloadJob job = getJob(position);
		// Playback needs at least 10 percent progress, which is passed as a fraction; for example,
		// 45 becomes 0.45.
		if (job.getProgress() >= 10) {
			String playPath = "file://" + job.getEntity().getSrcPath();
			DownloadInfo info = new DownloadInfo();
			DownloadEntity entity = job.getEntity();
			info.setMid(entity.getUrl());
			info.setmType(entity.getMimetype());
			info.setMediaName(entity.getFileName());
			info.setTaskName(entity.getFileName());
			info.setHashId(entity.getUrl());
			double mProgress = job.getProgress() / 100.00;
			downloadManager.playVideo(this, playPath, entity.getFileName(), ""
					+ job.getmTotalSize(), mProgress, info);
		} else {
			ToastUtil.showShortToast(this, getString(R.string.download_can_play_rate));
		}
	}

	private DownloadJob getJob(int position) {

		return (DownloadJob) downloadList.getAdapter().getItem(position);
	}

	@Override
	public void onDownloadChanged(DownloadManager dm) {
		mHandler.post(mUpdateTimeTask);
	}

	public void DownloadListView(int position) {

		playNow(position);

	}

}
