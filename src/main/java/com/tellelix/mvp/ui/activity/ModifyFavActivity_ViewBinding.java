/*
 * Binds ModifyFavActivity's two inputs and its bar title by id, and attaches listener objects to
 * the confirm view and the back view. Each view is looked up as required, so a missing id fails
 * when the binding is built. unbind nulls the fields, detaches both listeners and clears target; a
 * second unbind throws.
 */
package com.tellelix.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellelix.R;

public class ModifyFavActivity_ViewBinding<T extends ModifyFavActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the confirm listener.
   */
  private View confirmBtn;

  /**
   * Kept so unbind can remove the back listener.
   */
  private View backBtn;

  @UiThread
  public ModifyFavActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mFavTitleEt = Utils.findRequiredViewAsType(source, R.id.et_fav_title, "field 'mFavTitleEt'", EditText.class);
    target.mFavUrlEt = Utils.findRequiredViewAsType(source, R.id.et_fav_url, "field 'mFavUrlEt'", EditText.class);
    target.barTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_bar_name, "field 'barTitleTv'", TextView.class);
    // The "method 'onClick'" text is only the description used if the view cannot be found.
    view = Utils.findRequiredView(source, R.id.btn_fav_confirm, "method 'onClick'");
    confirmBtn = view;
    view.setOnClickListener(new ModifyFavConfirmListener(this, target));
    view = Utils.findRequiredView(source, R.id.img_bar_back, "method 'back'");
    backBtn = view;
    view.setOnClickListener(new ModifyFavBackListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFavTitleEt = null;
    target.mFavUrlEt = null;
    target.barTitleTv = null;

    confirmBtn.setOnClickListener(null);
    confirmBtn = null;
    backBtn.setOnClickListener(null);
    backBtn = null;

    this.target = null;
  }
}
