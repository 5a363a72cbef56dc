package com.tellelix.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.tellelix.R;

/**
 * 全局的“请稍候”等待框：先 setContext，再 start/close。
 */
public class DialogUtil {

	private static Context mContext;
	private static ProgressDialog mWaitingDialog;

	public static void setContext(Context context) {
		mContext = context;
	}

	public static void startWaitingDialog() {
		closeWaitingDialog();
		mWaitingDialog = new ProgressDialog(mContext);
		mWaitingDialog.setMessage(mContext.getString(R.string.Commons_PleaseWait));
		mWaitingDialog.setCancelable(false);
		mWaitingDialog.show();
	}

	public static void closeWaitingDialog() {
		if (mWaitingDialog != null) {
			if (mWaitingDialog.isShowing()) {
				mWaitingDialog.dismiss();
			}
			mWaitingDialog = null;
		}
	}
}
