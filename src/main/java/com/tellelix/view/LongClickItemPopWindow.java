/*
 * Builds a focusable, outside-touchable popup of a caller-given size, with content chosen by type.
 * Only BOOKMARKORHISTORY_VIEW_POPUPWINDOW and ACHOR_VIEW_POPUPWINDOW select a layout; any other
 * type leaves the content view null. getView looks up a child of the inflated layout so callers
 * can wire its items.
 */
package com.tellelix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.tellelix.R;

public class LongClickItemPopWindow extends PopupWindow {
    public static final int BOOKMARKORHISTORY_VIEW_POPUPWINDOW = 1;
    public static final int IMAGE_VIEW_POPUPWINDOW = 2;
    public static final int ACHOR_VIEW_POPUPWINDOW = 3;

    private Context context;
    private int type;

    private View itemLongClickedPopWindowView;

    private LayoutInflater longClickItemPopWindowInflater;

    public LongClickItemPopWindow(Context context, int type, int popWindowWidth, int popWindowHeight) {
        super(context);
        this.context = context;
        this.type = type;
        // initTab has to run before setContentView because it creates the view that call uses.
        initTab();
        this.setWidth(popWindowWidth);
        this.setHeight(popWindowHeight);
        this.setContentView(itemLongClickedPopWindowView);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
    }

    private void initTab() {
        longClickItemPopWindowInflater = LayoutInflater.from(context);
        switch (this.type) {
            case BOOKMARKORHISTORY_VIEW_POPUPWINDOW:
                itemLongClickedPopWindowView = longClickItemPopWindowInflater.inflate(R.layout.list_item_longclicked_bookmark,
                        null);
                break;
            case ACHOR_VIEW_POPUPWINDOW:
                itemLongClickedPopWindowView = longClickItemPopWindowInflater.inflate(R.layout.list_item_longclicked_achor,
                        null);
                break;
        }
    }

    /**
     * Needs a type that inflated a layout; VIEW_ID is the id of a child inside that layout.
     */
    public View getView(int VIEW_ID) {
        return itemLongClickedPopWindowView.findViewById(VIEW_ID);
    }
}
