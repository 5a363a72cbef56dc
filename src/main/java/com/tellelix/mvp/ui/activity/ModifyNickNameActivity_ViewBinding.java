/*
 * Binds ModifyNickNameActivity's nickname input and bar title by id, and attaches
 * ModifyNickNameBackListener to the back view. Every lookup is required and fails if the id is
 * absent. unbind nulls both fields, detaches the listener and clears target, so a second call
 * throws IllegalStateException.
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

public class ModifyNickNameActivity_ViewBinding<T extends ModifyNickNameActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach its listener.
   */
  private View backBtn;

  @UiThread
  public ModifyNickNameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mModifyNickEt = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'mModifyNickEt'", EditText.class);
    target.barTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_bar_name, "field 'barTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_bar_back, "method 'back'");
    backBtn = view;
    view.setOnClickListener(new ModifyNickNameBackListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target at the end of unbind makes this check fire on a repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mModifyNickEt = null;
    target.barTitleTv = null;

    backBtn.setOnClickListener(null);
    backBtn = null;

    this.target = null;
  }
}
