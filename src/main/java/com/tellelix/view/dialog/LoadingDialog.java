/*
 * Spinning progress dialog whose dismissLoading closes it only while it is showing, so extra calls
 * do nothing.
 */
package com.tellelix.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 转圈的等待框
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public void dismissLoading() {
        if (isShowing()) {
            dismiss();
        }
    }
}
