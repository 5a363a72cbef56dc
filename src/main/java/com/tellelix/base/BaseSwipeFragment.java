/*
 * Swipe-back counterpart of BaseFragment without EventBus: it gives the root view a default
 * background and releases ButterKnife bindings in onDestroy.
 */
package com.tellelix.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

/**
 * 子类在 onCreateView 里调用 bindButterKnife(view)；绑定在 onDestroy 解除。
 */
public class BaseSwipeFragment<P> extends SwipeBackFragment {
    protected P presenter;
    private Unbinder unbinder;

    protected void bindButterKnife(View view) {
        // Optional; when skipped, unbinder stays null and onDestroy does nothing.
        unbinder = ButterKnife.bind(this, view);
    }

    public P getPresenter() {
        return presenter;
    }

    /** 根视图没有背景时使用的颜色 */
    protected int getWindowBackground() {
        // Subclasses override this to change the default.
        return Color.WHITE;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A background set in the layout wins; only a view with none gets this color.
        if (view.getBackground() == null) {
            view.setBackgroundColor(getWindowBackground());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
