/*
 * Binds the search field into WebsiteActivity and attaches click listeners to the search and back
 * images, keeping both views so their listeners can be removed later. unbind clears the field,
 * both listeners and the target in that order, and throws if the bindings were already cleared.
 */
package com.tellelix.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellelix.R;

public class WebsiteActivity_ViewBinding<T extends WebsiteActivity> implements Unbinder {
  protected T target;

  private View searchView;
  private View backView;

  @UiThread
  public WebsiteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.searchWebEt = Utils.findRequiredViewAsType(source, R.id.et_search_web, "field 'searchWebEt'", EditText.class);
    // The search image has no field of its own; it is looked up only to carry a listener, and its
    // description names searchWebsite as the handler.
    view = Utils.findRequiredView(source, R.id.img_search_website, "method 'searchWebsite'");
    searchView = view;
    view.setOnClickListener(new SearchClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.img_bar_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new WebsiteBackClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchWebEt = null;

    searchView.setOnClickListener(null);
    searchView = null;
    backView.setOnClickListener(null);
    backView = null;

    // target is cleared last, so any later unbind fails the null check above.
    this.target = null;
  }
}
