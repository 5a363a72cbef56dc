/*
 * Binds FavHistoryActivity's two tab buttons, title and pager for ButterKnife and wires the back
 * button. unbind clears every bound field, detaches the back listener and drops the target. The
 * tab buttons are bound as plain Views, and any missing id fails during construction.
 */
package com.tellelix.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellelix.R;

public class FavHistoryActivity_ViewBinding<T extends FavHistoryActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can remove the listener from the same view.
   */
  private View backView;

  @UiThread
  public FavHistoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mFavBtn = Utils.findRequiredView(source, R.id.tv_login_btn, "field 'mFavBtn'");
    target.mHistoryBtn = Utils.findRequiredView(source, R.id.tv_register_btn, "field 'mHistoryBtn'");
    target.mBarNameTv = Utils.findRequiredViewAsType(source, R.id.tv_bar_name, "field 'mBarNameTv'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.img_bar_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new FavHistoryBackClickListener(this,target));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFavBtn = null;
    target.mHistoryBtn = null;
    target.mBarNameTv = null;
    target.mViewPager = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
