// Small stand-in for Umeng share (com.umeng.socialize), written for this project: only what its code calls.
// There is no share service here, so every share reports an error to its listener.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** The share SDK's hook into the activity results of the platforms' apps; none is ever started here. */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
