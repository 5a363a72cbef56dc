/*
 * Connects CardManagerFragment's list, tab strip and tab container fields to views in the source
 * layout, and routes the add-card image's click to target.onClick. unbind nulls the three fields,
 * detaches the click listener and may run only once.
 */
package com.tellelix.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellelix.R;
import com.tellelix.weight.NavigationTabStrip;

public class CardManagerFragment_ViewBinding<T extends CardManagerFragment>
    implements Unbinder {
  protected T target;

  private View addCardView;

  @UiThread
  public CardManagerFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the view to exist with the given type. The quoted field name labels the
    // failure when it does not.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.nts_bottom, "field 'mTabStrip'", NavigationTabStrip.class);
    target.tabFl = Utils.findRequiredViewAsType(source, R.id.fl_tab, "field 'tabFl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.img_add_card, "method 'onClick'");
    // Kept so unbind can remove the listener from this view later.
    addCardView = view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second call lands here and throws rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mTabStrip = null;
    target.tabFl = null;

    // The listener is removed before the reference is dropped, so the view no longer reaches the
    // fragment.
    addCardView.setOnClickListener(null);
    addCardView = null;

    this.target = null;
  }
}
