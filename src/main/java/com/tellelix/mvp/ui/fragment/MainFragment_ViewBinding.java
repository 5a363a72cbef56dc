/*
 * Connects MainFragment's view fields to views in an inflated layout and undoes that on unbind.
 * The constructor looks up each required view by id, hooks the tip's clicks to target.onClick and
 * reads the bar height in pixels. unbind clears the fields and the listener and may run only once.
 */
package com.tellelix.mvp.ui.fragment;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellelix.R;
import com.tellelix.weight.SelectedBottomBar;

public class MainFragment_ViewBinding<T extends MainFragment> implements Unbinder {
  protected T target;

  /**
   * Kept separately so unbind can detach the click listener after the target's field is nulled.
   */
  private View tipViewClickView;

  @UiThread
  public MainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'mBottomBar'", SelectedBottomBar.class);
    View tipView_;
    // The description string names the field and method to report if no view with this id exists.
    tipView_ = Utils.findRequiredView(source, R.id.tv_vip_tip, "field 'tipView' and method 'onClick'");
    target.tipView = tipView_;
    tipViewClickView = tipView_;
    // ButterKnife's debouncing listener drops a second click arriving in the same frame, so one
    // tap opens login once.
    tipView_.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mContentFl = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mContentFl'", FrameLayout.class);
    target.mParentFl = Utils.findRequiredViewAsType(source, R.id.fl_parent, "field 'mParentFl'", FrameLayout.class);

    Resources res = source.getResources();
    // getDimensionPixelSize rounds the dimension to a whole pixel count.
    target.bottomBarHeight = res.getDimensionPixelSize(R.dimen.bottombar_height);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; a second call throws instead of silently passing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mBottomBar = null;
    target.tipView = null;
    target.mContentFl = null;
    target.mParentFl = null;

    // Removes the listener so the view no longer calls back into the fragment.
    tipViewClickView.setOnClickListener(null);
    tipViewClickView = null;

    this.target = null;
  }
}
