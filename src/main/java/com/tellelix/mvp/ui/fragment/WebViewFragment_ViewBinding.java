/*
 * Butter Knife-style binding for WebViewFragment. The constructor finds the web view and the
 * progress bar by id in the source view and assigns them to the fragment's fields. unbind nulls
 * both fields and drops the target, so it can run only once per binding.
 */
package com.tellelix.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellelix.R;
import com.tellelix.view.webView.MeWebView;

/**
 * Binds the web view and its progress bar. There are no click listeners, so unbind only clears the
 * fields.
 */
public class WebViewFragment_ViewBinding<T extends WebViewFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WebViewFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.X5WebView, "field 'mWebView'", MeWebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.rpb_web_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.progressBar = null;

    this.target = null;
  }
}
