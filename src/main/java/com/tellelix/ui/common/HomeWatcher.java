/*
 * Detects Home and recent-apps presses by registering a receiver for the close-system-dialogs
 * broadcast and reading its reason extra. A listener must be set before startWatch, because that
 * is where the receiver is created. startWatch and stopWatch then register and unregister the
 * receiver on the stored context. mWatching keeps them from registering twice or unregistering a
 * receiver that is not registered.
 */
package com.tellelix.ui.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听Home键：系统关闭对话框的广播（ACTION_CLOSE_SYSTEM_DIALOGS）里 reason 为 homekey 时是按了Home键，
 * 为 recentapps 时是长按Home键（最近任务）。
 */
public class HomeWatcher {

	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

	/**
	 * Home键回调
	 */
	public interface OnHomePressedListener {
		public void onHomePressed();

		public void onHomeLongPressed();
	}

	private Context mContext;
	private IntentFilter mFilter;
	private OnHomePressedListener mListener;
	private InnerReceiver mReceiver;
	/**
	 * True between a startWatch that registered the receiver and the next stopWatch.
	 */
	private boolean mWatching = false;

	public HomeWatcher(Context context) {
		mContext = context;
		mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}

	/**
	 * Also creates the inner receiver; until this is called, startWatch and stopWatch do nothing.
	 */
	public void setOnHomePressedListener(OnHomePressedListener listener) {
		mListener = listener;
		mReceiver = new InnerReceiver();
	}

	/**
	 * 开始监听
	 */
	public void startWatch() {
		if (mReceiver != null && !mWatching) {
			mContext.registerReceiver(mReceiver, mFilter);
			mWatching = true;
		}
	}

	/**
	 * 停止监听
	 */
	public void stopWatch() {
		if (mReceiver != null && mWatching) {
			mContext.unregisterReceiver(mReceiver);
			mWatching = false;
		}
	}

	/**
	 * Reports homekey as a press and recentapps as a long press; a missing reason, any other
	 * reason or a missing listener is ignored.
	 */
	private class InnerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				if (reason != null && mListener != null) {
					if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
						mListener.onHomePressed();
					} else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
						mListener.onHomeLongPressed();
					}
				}
			}
		}
	}
}
