/*
 * Wires IndexFragment's views and clicks. The constructor finds each required view in the inflated
 * layout, stores it on the target, attaches debouncing click listeners that forward to onClick,
 * and injects the banner height in pixels. unbind reverses all of this and may be called only
 * once.
 */
package com.tellelix.mvp.ui.fragment;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellelix.R;

public class IndexFragment_ViewBinding<T extends IndexFragment> implements Unbinder {

  protected T target;

  /**
   * These views are kept so that unbind can detach their listeners. top_title_tv is held only
   * here, because the target has no field for it.
   */
  private View topViewView;

  private View topTitleView;

  private View searchImgView;

  @UiThread
  public IndexFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout, naming the field or method in
    // the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.top_view, "field 'mTopView' and method 'onClick'");
    target.mTopView = view;
    topViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_img, "field 'searchImg' and method 'onClick'");
    target.searchImg = Utils.castView(view, R.id.search_img, "field 'searchImg'", ImageView.class);
    searchImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_title_tv, "method 'onClick'");
    topTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    Resources res = source.getResources();
    // Pixel size of the dimension; IndexFragment.onCreateView later replaces it with a height
    // based on screen width.
    target.adViewHeight = res.getDimensionPixelSize(R.dimen.ad_banner_height);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mTopView = null;
    target.searchImg = null;

    topViewView.setOnClickListener(null);
    topViewView = null;
    searchImgView.setOnClickListener(null);
    searchImgView = null;
    topTitleView.setOnClickListener(null);
    topTitleView = null;

    this.target = null;
  }
}
