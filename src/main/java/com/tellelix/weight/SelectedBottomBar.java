package com.tellelix.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部按钮栏。可选中的按钮点一下先问 onTabPreSelected，同意后被选中并回调 onTabSingleTap；
 * 再点已选中的按钮，或点不可选中的按钮，回调 onTabReselected。
 */
public class SelectedBottomBar extends LinearLayout {
    private final List<BottomBarTab> tabs = new ArrayList<BottomBarTab>();
    private OnTabSelectedListener listener;
    private int currentPosition = -1;

    public SelectedBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public SelectedBottomBar addItem(BottomBarTab tab, final boolean selectable) {
        final int position = tabs.size();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(position, selectable);
            }
        });
        tab.setTabPosition(position);
        addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        tabs.add(tab);
        return this;
    }

    private void onTabClick(int position, boolean selectable) {
        if (listener == null) {
            return;
        }
        if (!selectable || position == currentPosition) {
            listener.onTabReselected(position);
        } else if (listener.onTabPreSelected(position)) {
            int prePosition = currentPosition;
            if (prePosition != -1) {
                tabs.get(prePosition).setSelected(false);
            }
            tabs.get(position).setSelected(true);
            currentPosition = position;
            listener.onTabSingleTap(prePosition, position);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /** 取消选中，下次点哪个按钮都算新选中 */
    public void resetSelection() {
        if (currentPosition != -1) {
            tabs.get(currentPosition).setSelected(false);
            currentPosition = -1;
        }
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
