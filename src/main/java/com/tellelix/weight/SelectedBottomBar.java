/*
 * Lays out equal-width BottomBarTab buttons and routes each click by the tab's selected flag. A
 * selected tab reports reselection. An unselected tab first asks the listener's onTabPreSelected
 * and, if allowed, reports the move from the last accepted position. currentPosition records only
 * those accepted taps; it starts at -1 and resetSelection sets it back to -1. Clicks never change
 * the selected flags; addItem and the callers set them.
 */
package com.tellelix.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部按钮栏。点亮着的（选中的）按钮回调 onTabReselected；点不亮的按钮先问 onTabPreSelected，同意后回调
 * onTabSingleTap（带上次这样点过的按钮）。按钮开始时亮不亮由 addItem 定，之后由使用者 setSelected（如后退、前进能用时）。
 */
public class SelectedBottomBar extends LinearLayout {
    private final List<BottomBarTab> tabs = new ArrayList<BottomBarTab>();
    private OnTabSelectedListener listener;
    private int currentPosition = -1;

    public SelectedBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public SelectedBottomBar addItem(BottomBarTab tab, boolean selected) {
        // The position is the tab's index at the moment it is added. The click listener captures
        // that index, so each tab always reports it.
        final int position = tabs.size();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(position);
            }
        });
        tab.setTabPosition(position);
        tab.setSelected(selected);
        // Width 0 with weight 1 splits the bar evenly: four tabs each get a quarter.
        addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        tabs.add(tab);
        return this;
    }

    private void onTabClick(int position) {
        // Without a listener, clicks do nothing and currentPosition stays unchanged.
        if (listener == null) {
            return;
        }
        if (tabs.get(position).isSelected()) {
            listener.onTabReselected(position);
        } else if (listener.onTabPreSelected(position)) {
            // The first accepted tap, or the first after resetSelection, reports prePosition -1.
            int prePosition = currentPosition;
            currentPosition = position;
            listener.onTabSingleTap(prePosition, position);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /** 忘掉上次点过的按钮 */
    public void resetSelection() {
        currentPosition = -1;
    }

    public BottomBarTab getItem(int position) {
        return tabs.get(position);
    }

    public interface OnTabSelectedListener {
        void onTabReselected(int position);

        void onTabSingleTap(int prePosition, int position);

        boolean onTabPreSelected(int position);
    }
}
