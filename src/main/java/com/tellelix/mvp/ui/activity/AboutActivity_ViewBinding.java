/*
 * Binds AboutActivity's views for ButterKnife. The constructor looks up three required text views
 * in the source view and wires the back button, and unbind reverses this. A missing view makes the
 * lookup fail at bind time, and unbind may run only once.
 */
package com.tellelix.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellelix.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener it installed.
   */
  private View backView;

  @UiThread
  public AboutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.tv_about_version, "field 'mVersionTv'", TextView.class);
    target.barTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_bar_name, "field 'barTitleTv'", TextView.class);
    target.version_build = Utils.findRequiredViewAsType(source,R.id.version_build,"field 'version_build'",TextView.class);
    view = Utils.findRequiredView(source, R.id.img_bar_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new AboutBackClickListener(this,target));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVersionTv = null;
    target.barTitleTv = null;
    target.version_build = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
