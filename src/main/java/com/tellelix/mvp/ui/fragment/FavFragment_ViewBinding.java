/*
 * Assigns FavFragment's RecyclerView and SwipeRefreshLayout fields from views found by id in the
 * source layout. There are no click listeners to wire. unbind nulls both fields and may be called
 * only once.
 */
package com.tellelix.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellelix.R;

public class FavFragment_ViewBinding<T extends FavFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FavFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each view must exist with the given type, and the quoted field name labels the failure when
    // it is missing.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeat call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;

    this.target = null;
  }
}
