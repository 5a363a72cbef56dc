/*
 * Binds LoadingActivity's ad image and logo image for ButterKnife, failing at construction if
 * either id is missing or is not an ImageView. unbind sets both fields and the target to null.
 */
package com.tellelix.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellelix.R;

public class LoadingActivity_ViewBinding<T extends LoadingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoadingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.adImg = Utils.findRequiredViewAsType(source, R.id.img_loading_ad, "field 'adImg'", ImageView.class);
    target.adLogo = Utils.findRequiredViewAsType(source, R.id.img_loading_logo, "field 'adLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind sets target to null at its end, so this check is what rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.adImg = null;
    target.adLogo = null;

    this.target = null;
  }
}
