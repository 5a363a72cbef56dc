/*
 * Wires LogOrRegActivity's bound fields to views found by id in the source view, and attaches
 * LogOrRegCloseListener to the close view. Every lookup is a required one that fails if the id is
 * absent. unbind reverses this: it nulls the five fields, detaches the listener and drops the
 * target, so a second unbind throws.
 */
package com.tellelix.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellelix.R;

public class LogOrRegActivity_ViewBinding<T extends LogOrRegActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener it attached.
   */
  private View closeBtn;

  @UiThread
  public LogOrRegActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mLoginBtn = Utils.findRequiredView(source, R.id.tv_login_btn, "field 'mLoginBtn'");
    target.mRegisterBtn = Utils.findRequiredView(source, R.id.tv_register_btn, "field 'mRegisterBtn'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.headView = Utils.findRequiredView(source, R.id.fl_login_head, "field 'headView'");
    // The description string names the back method; it is used only in the error message if the
    // view is missing.
    view = Utils.findRequiredView(source, R.id.tv_login_close, "method 'back'");
    closeBtn = view;
    view.setOnClickListener(new LogOrRegCloseListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so calling unbind twice ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoginBtn = null;
    target.mRegisterBtn = null;
    target.mViewPager = null;
    target.mScrollView = null;
    target.headView = null;

    // Detaches the listener so the view no longer refers to this binding or its target.
    closeBtn.setOnClickListener(null);
    closeBtn = null;

    this.target = null;
  }
}
