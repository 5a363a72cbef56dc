/*
 * Dialog button handler that logs the current user out through the single shared UserManager
 * instance, whatever button index arrives.
 */
package com.tellelix.mvp.ui.activity;

import android.content.DialogInterface;

import com.tellelix.app.UserManager;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

    LogoutConfirmListener(UserActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserManager.getInstance().logout();
    }
}
