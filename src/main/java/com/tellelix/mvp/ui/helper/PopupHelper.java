/*
 * Shows the strings in a modal ListPopupWindow anchored to a view. Tapping an item first dismisses
 * the popup, then passes the same parent, view, position and id to the caller's listener.
 */
package com.tellelix.mvp.ui.helper;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

/**
 * A menu of items under the anchor; a pick closes it and goes to the listener.
 */
public class PopupHelper {

    public static void show(Activity activity, String[] items, View anchor, final AdapterView.OnItemClickListener listener) {
        final ListPopupWindow popup = new ListPopupWindow(activity);
        popup.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        popup.setAnchorView(anchor);
        // Being modal, the popup takes focus, and a touch outside it dismisses it rather than
        // reaching the views beneath.
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before the listener runs, so the menu is closed whatever
                // the listener does.
                popup.dismiss();
                listener.onItemClick(parent, view, position, id);
            }
        });
        popup.show();
    }
}
