/*
 * Dialog button handler for the photo dialog that only closes the dialog, whatever button index
 * arrives.
 */
package com.tellelix.mvp.ui.activity;

import android.content.DialogInterface;

class PhotoCancelListener implements DialogInterface.OnClickListener {

    PhotoCancelListener(UserActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
