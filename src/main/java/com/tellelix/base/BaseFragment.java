/*
 * Base for fragments with a presenter of type P: once the view exists it gets a default background
 * and, if useEventBus says so, an EventBus registration that ends when the view is destroyed, so
 * subscribers run only while views exist.
 */
package com.tellelix.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 子类在 onCreateView 里调用 bindView(view)。视图建好后收 EventBus 事件（useEventBus 时），视图销毁时停止；
 * 绑定的视图在 onDestroy 才解除，子类的 onDestroy 还能用它们。
 */
public class BaseFragment<P> extends SupportFragment {
    protected P mPresenter;
    private Unbinder unbinder;

    protected void bindView(View view) {
        // Left null if never called; onDestroy checks for that.
        unbinder = ButterKnife.bind(this, view);
    }

    public P getPresenter() {
        return mPresenter;
    }

    /** 根视图没有背景时使用的颜色 */
    protected int getWindowBackground() {
        return Color.WHITE;
    }

    protected boolean useEventBus() {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view.getBackground() == null) {
            view.setBackgroundColor(getWindowBackground());
        }
        // The check avoids a second registration, which EventBus rejects with an exception, when
        // the same instance creates its view again.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters whenever registered, regardless of the current useEventBus value.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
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
