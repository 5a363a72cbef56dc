// Small stand-in for ConvenientBanner (com.bigkoo.convenientbanner), written for this project: only what its code calls.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/** Makes a banner page's view and fills it with its item. */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
