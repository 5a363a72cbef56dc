/*
 * Connects WebsiteTypeActivity's view fields and its back button to views found in a source
 * layout, and undoes that in unbind. The constructor looks up each required view by id and type
 * and assigns it straight into the target's fields. The back image's click is routed to
 * target.back. unbind clears those fields and the listener and may run only once.
 */
package com.tellelix.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellelix.R;

public class WebsiteTypeActivity_ViewBinding<T extends WebsiteTypeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener it set; without it the view could not be reached
   * again.
   */
  private View backView;

  @UiThread
  public WebsiteTypeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mBarNameTv = Utils.findRequiredViewAsType(source, R.id.tv_bar_name, "field 'mBarNameTv'", TextView.class);
    // The view is looked up only for its click, which is why it is fetched as a plain View and not
    // as a typed field.
    view = Utils.findRequiredView(source, R.id.img_bar_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        target.back(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was nulled by the first, so each binding can be
    // cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mBarNameTv = null;

    // The listener is removed before the reference is dropped. Otherwise the view would still hold
    // a listener that reaches the target.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
