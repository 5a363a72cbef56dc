/*
 * Binds the web page view and the title text into UserWebActivity's fields and attaches a click
 * listener to the back image. unbind clears both fields, removes that listener and drops the
 * activity, throwing if it is called again.
 */
package com.tellelix.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellelix.R;
import com.tellelix.view.webView.MeWebView;

public class UserWebActivity_ViewBinding<T extends UserWebActivity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public UserWebActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view with this id must be a MeWebView, or the typed lookup fails with the quoted field
    // description.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.X5WebView, "field 'mWebView'", MeWebView.class);
    target.mBarNameTv = Utils.findRequiredViewAsType(source, R.id.tv_bar_name, "field 'mBarNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_bar_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new WebBackClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.mBarNameTv = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
