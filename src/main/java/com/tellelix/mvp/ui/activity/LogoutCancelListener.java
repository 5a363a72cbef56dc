/*
 * Dialog button handler that only closes the dialog; no logout or other state change happens.
 */
package com.tellelix.mvp.ui.activity;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {

    LogoutCancelListener(UserActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
