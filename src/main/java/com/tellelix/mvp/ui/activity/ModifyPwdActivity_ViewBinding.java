/*
 * Binds ModifyPwdActivity's two password fields and bar title by id, and attaches a separate
 * listener object to each of four views. Those views are the confirm button, the two show/hide
 * toggles and the back button. The first three carry the "method 'onClick'" description and the
 * last carries "method 'back'"; these strings only appear in the error raised when a required view
 * is missing. Each view is stored in its own field so unbind can detach exactly those listeners.
 * unbind then nulls the activity's fields and clears target, so a second unbind throws
 * IllegalStateException.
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

public class ModifyPwdActivity_ViewBinding<T extends ModifyPwdActivity> implements Unbinder {
  protected T target;

  private View confirmBtn;

  /**
   * Toggle next to the old-password field, kept for unbind.
   */
  private View oldToggleBtn;

  /**
   * Toggle next to the new-password field, kept for unbind.
   */
  private View newToggleBtn;

  private View backBtn;

  @UiThread
  public ModifyPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mOldPwdEt = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'mOldPwdEt'", EditText.class);
    target.mNewPwdEt = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'mNewPwdEt'", EditText.class);
    target.barTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_bar_name, "field 'barTitleTv'", TextView.class);
    // All four lookups are required, so a layout without any one of these ids fails while the
    // binding is being built.
    view = Utils.findRequiredView(source, R.id.btn_pwd_confirm, "method 'onClick'");
    confirmBtn = view;
    view.setOnClickListener(new ModifyPwdConfirmListener(this, target));
    view = Utils.findRequiredView(source, R.id.pwd_old_showorhide, "method 'onClick'");
    oldToggleBtn = view;
    view.setOnClickListener(new ModifyPwdOldToggleListener(this, target));
    view = Utils.findRequiredView(source, R.id.pwd_new_showorhide, "method 'onClick'");
    newToggleBtn = view;
    view.setOnClickListener(new ModifyPwdNewToggleListener(this, target));
    view = Utils.findRequiredView(source, R.id.img_bar_back, "method 'back'");
    backBtn = view;
    view.setOnClickListener(new ModifyPwdBackListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reached when unbind is called again after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOldPwdEt = null;
    target.mNewPwdEt = null;
    target.barTitleTv = null;

    // Each listener is removed before its reference is dropped, so the views stop referring to
    // this binding.
    confirmBtn.setOnClickListener(null);
    confirmBtn = null;
    oldToggleBtn.setOnClickListener(null);
    oldToggleBtn = null;
    newToggleBtn.setOnClickListener(null);
    newToggleBtn = null;
    backBtn.setOnClickListener(null);
    backBtn = null;

    this.target = null;
  }
}
