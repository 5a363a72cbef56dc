/*
 * Base for swipe-back activities with a presenter of type P; its onCreate order matches
 * BaseActivity except that initView receives the saved state, initData takes none, and the status
 * bar is left as themed.
 */
package com.tellelix.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import me.yokeyword.fragmentation_swipeback.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * onCreate: setContentView(setLayoutID()) → ButterKnife → EventBus（useEventBus 时）→ initView → initData
 */
public abstract class BaseSwipeActivity<P> extends SwipeBackActivity {
    protected P mPresenter;
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutID());
        unbinder = ButterKnife.bind(this);
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        initView(savedInstanceState);
        initData();
    }

    protected abstract int setLayoutID();

    protected abstract void initView(@Nullable Bundle savedInstanceState);

    protected abstract void initData();

    /**
     * Read in both onCreate and onDestroy, so it must not change in between.
     */
    protected boolean useEventBus() {
        return false;
    }

    public P getPresenter() {
        return mPresenter;
    }

    /**
     * Lets the presenter be set from outside after creation.
     */
    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    /** Activity.finish()，不经过子类重写的 finish() */
    protected void oldFinish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        // unbinder is always set by onCreate, so no null check is needed here.
        unbinder.unbind();
        super.onDestroy();
    }
}
