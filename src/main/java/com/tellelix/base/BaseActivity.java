/*
 * Base for activities holding a presenter of type P: onCreate inflates the subclass layout, colors
 * the status bar unless it was made transparent, binds views, optionally registers on EventBus,
 * then runs the subclass hooks; onDestroy undoes the registration and the binding.
 */
package com.tellelix.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellelix.R;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * onCreate: setContentView(getLayoutId()) → ButterKnife → EventBus（useEventBus 时）→ initViews → initData
 */
public abstract class BaseActivity<P> extends SupportActivity {
    protected P presenter;
    private Unbinder unbinder;
    /**
     * Set by setTransparentStatusBar and read once in onCreate.
     */
    private boolean transparentStatusBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // setStatusBarColor exists from API 21, so older devices keep the theme color.
        if (!transparentStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getActionBarColor());
        }
        // Binding must follow setContentView, since ButterKnife looks views up in the inflated
        // layout.
        unbinder = ButterKnife.bind(this);
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        initViews();
        initData(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData(@Nullable Bundle savedInstanceState);

    /** 状态栏颜色 */
    protected int getActionBarColor() {
        return ContextCompat.getColor(this, R.color.primary_dark);
    }

    /**
     * Must return the same value in onCreate and onDestroy, or unregister runs without a matching
     * register.
     */
    protected boolean useEventBus() {
        return false;
    }

    /** 内容延伸到状态栏下（在 setContentView 之前调用） */
    protected void setTransparentStatusBar() {
        // Only takes effect if called before this class's onCreate checks the flag, that is before
        // a subclass calls super.onCreate.
        transparentStatusBar = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void superStartActivity(Intent intent) {
        // Calls Activity.startActivity directly, skipping any override in a subclass.
        super.startActivity(intent);
    }

    protected void finishWithoutAnimation() {
        super.finish();
        // Zero resources turn off the closing animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        unbinder.unbind();
        super.onDestroy();
    }
}
