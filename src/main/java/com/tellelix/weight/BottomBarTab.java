/*
 * Bottom-navigation tab built in code as a FrameLayout holding a centered icon, an optional
 * centered text and an optional small dot above and to the right of the icon. The constructor
 * chosen decides which optional parts exist, and setSelected switches the icon tint and text color
 * between the selected and unselected colors. The dot's visibility depends on two flags:
 * setPointView stores one and applies it, while updatePointVisibility shows the dot only when both
 * the stored flag and its argument are true.
 */
package com.tellelix.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellelix.R;

public class BottomBarTab extends FrameLayout {
    private Context context;
    private ImageView iconView;
    private TextView centerTextView;
    private View pointView;
    private boolean pointVisible;
    private int tabPosition = -1;

    /**
     * Delegates with position 0, so this tab gets neither a dot nor text.
     */
    public BottomBarTab(Context context, @DrawableRes int icon) {
        this(context, null, icon, 0);
    }

    /**
     * Only position 1 gets a dot; this path never creates text.
     */
    public BottomBarTab(Context context, @DrawableRes int icon, int position) {
        this(context, null, icon, position);
    }

    /**
     * Creates text but never a dot.
     */
    public BottomBarTab(Context context, @DrawableRes int icon, boolean showText) {
        this(context, null, 0, icon, showText, false);
    }

    public BottomBarTab(Context context, AttributeSet attrs, int icon, int position) {
        this(context, attrs, 0, icon, false, position == 1);
    }

    public BottomBarTab(Context context, AttributeSet attrs, int defStyleAttr, int icon, boolean showText, boolean showPoint) {
        super(context, attrs, defStyleAttr);
        initView(context, icon, showText, showPoint);
    }

    private void initView(Context context, int icon, boolean showText, boolean showPoint) {
        this.context = context;

        // Uses the theme's borderless selectable background as this tab's background; the
        // TypedArray is recycled right after it is read.
        TypedArray array = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackgroundBorderless});
        setBackgroundDrawable(array.getDrawable(0));
        array.recycle();

        iconView = new ImageView(context);
        // Converts 20dp to pixels, for example 60px at density 3.0. The same width also sets the
        // dot's horizontal offset below.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, this.getResources().getDisplayMetrics());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, width);
        lp.gravity = Gravity.CENTER;
        iconView.setImageResource(icon);
        iconView.setLayoutParams(lp);
        // Tabs start with the unselected tint until setSelected(true) is called.
        iconView.setColorFilter(ContextCompat.getColor(context, R.color.tab_unSelect_color));
        addView(iconView);

        if (showText) {
            centerTextView = new TextView(context);
            // Shows "1" until setCenterText is called. It is added with FrameLayout's default
            // match-parent params, so the text is centered across the whole tab, on top of the
            // icon.
            centerTextView.setText("1");
            centerTextView.setGravity(Gravity.CENTER);
            centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            addView(centerTextView);
        }

        if (showPoint) {
            pointView = new View(context);
            pointView.setBackgroundResource(R.drawable.prompt_red_point);
            int pointWidth = this.getResources().getDimensionPixelOffset(R.dimen.dimen_8);
            FrameLayout.LayoutParams pointLp = new FrameLayout.LayoutParams(pointWidth, pointWidth);
            pointLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            // Because the dot is centered horizontally, leftMargin moves it right of center by the
            // icon width minus the dot width, and topMargin drops it half a dot's width from the
            // top.
            pointLp.leftMargin = width - pointWidth;
            pointLp.topMargin = pointWidth / 2;
            pointView.setLayoutParams(pointLp);
            // INVISIBLE keeps the dot's layout space; setPointView or updatePointVisibility can
            // reveal it.
            pointView.setVisibility(INVISIBLE);
            addView(pointView);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            iconView.setColorFilter(ContextCompat.getColor(context, R.color.tab_select_color));
            if (centerTextView != null) {
                centerTextView.setTextColor(ContextCompat.getColor(context, R.color.tab_select_color));
            }
        } else {
            iconView.setColorFilter(ContextCompat.getColor(context, R.color.tab_unSelect_color));
            if (centerTextView != null) {
                centerTextView.setTextColor(ContextCompat.getColor(context, R.color.tab_unSelect_color));
            }
        }
    }

    public void setTabPosition(int position) {
        tabPosition = position;
        // Only position 0 selects the tab here; other positions leave the selection as it was.
        if (position == 0) {
            setSelected(true);
        }
    }

    public int getTabPosition() {
        return tabPosition;
    }


    public void setIcon(int icon, int colorId) {
        iconView.setImageResource(icon);
        // This tint lasts until the next setSelected call replaces it with the selected or
        // unselected color.
        iconView.setColorFilter(ContextCompat.getColor(context, colorId));
        invalidate();
    }

    public void setCenterText(String text) {
        // Has no effect on tabs built without text.
        if (centerTextView != null) {
            centerTextView.setText(text);
        }
    }

    public void setPointView(boolean visible) {
        this.pointVisible = visible;
        if (pointView != null) {
            pointView.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    public void updatePointVisibility(boolean visible) {
        if (pointView != null) {
            // Example: after setPointView(false), updatePointVisibility(true) still hides the dot;
            // both flags must be true for it to show.
            pointView.setVisibility(pointVisible & visible ? VISIBLE : INVISIBLE);
        }
    }
}
