/*
 * Looks up the recycler list and the title text in the given view tree, stores them in the
 * activity's fields, and attaches a click listener to the back image. unbind reverses each step,
 * and it may run only once per binding.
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

public class PointActivity_ViewBinding<T extends PointActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener it attached.
   */
  private View backView;

  @UiThread
  public PointActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mBarNameTv = Utils.findRequiredViewAsType(source, R.id.tv_bar_name, "field 'mBarNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_bar_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new PointBackClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The local copy lets this null check act as the already-unbound guard, so a second unbind
    // throws instead of failing on the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mBarNameTv = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
