/*
 * A plain View usable from XML layouts; it adds no drawing or behaviour of its own.
 */
package com.tellelix.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 卡片管理页底部的标签条
 */
public class NavigationTabStrip extends View {

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
