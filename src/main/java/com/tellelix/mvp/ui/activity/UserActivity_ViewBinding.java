/*
 * Wires UserActivity's layout by finding nine views and storing them in the activity's fields,
 * then attaching click listeners to eleven views. It keeps its own reference to each clickable
 * view so unbind can detach them. The login button and the logout row serve both as fields and as
 * click targets, so each is looked up once and used for both roles. Lookups go through Butter
 * Knife's Utils, which fail with the quoted description when an id is missing or has the wrong
 * type. unbind clears the fields, removes every listener and drops the target, so a second call
 * throws.
 */
package com.tellelix.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellelix.R;

public class UserActivity_ViewBinding<T extends UserActivity> implements Unbinder {
  protected T target;

  /**
   * Each view below is held only so unbind can clear its listener; nothing else in this class
   * reads them.
   */
  private View loginBtnView;
  private View logoutView;
  private View avatarModifyView;
  private View pwdModifyView;
  private View nickNameModifyView;
  private View pointView;
  private View vipView;
  private View helperView;
  private View privateView;
  private View aboutView;

  private View backView;

  @UiThread
  public UserActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserNameTv'", TextView.class);
    target.mUserVipTv = Utils.findRequiredViewAsType(source, R.id.tv_user_vip_ing, "field 'mUserVipTv'", TextView.class);
    // A single lookup feeds both the Button field and the listener; castView fails with the field
    // description if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_user_login, "field 'mUserLoginBtn' and method 'onClick'");
    target.mUserLoginBtn = Utils.castView(view, R.id.btn_user_login, "field 'mUserLoginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new UserLoginClickListener(this, target));
    target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.img_user_icon, "field 'mUserIcon'", ImageView.class);
    target.mUserModifyView = Utils.findRequiredView(source, R.id.ll_user_modify, "field 'mUserModifyView'");
    target.mUserVipIcon = Utils.findRequiredViewAsType(source, R.id.img_user_vip_ing, "field 'mUserVipIcon'", ImageView.class);
    // The logout row is stored as a plain View, since the activity only toggles its visibility.
    view = Utils.findRequiredView(source, R.id.ll_user_logout, "field 'mLogoutView' and method 'onClick'");
    target.mLogoutView = view;
    logoutView = view;
    view.setOnClickListener(new UserLogoutClickListener(this, target));
    target.progressBar = Utils.findRequiredView(source, R.id.pb_perasonal_progress, "field 'progressBar'");
    target.barTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_bar_name, "field 'barTitleTv'", TextView.class);
    // The remaining rows have no activity field; each lookup exists only to attach a click
    // listener, which receives both this binding and the target.
    view = Utils.findRequiredView(source, R.id.tv_modify_avatar, "method 'onClick'");
    avatarModifyView = view;
    view.setOnClickListener(new AvatarModifyClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_modify_pwd, "method 'onClick'");
    pwdModifyView = view;
    view.setOnClickListener(new PwdModifyClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_modify_nickName, "method 'onClick'");
    nickNameModifyView = view;
    view.setOnClickListener(new NickNameModifyClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_user_point, "method 'onClick'");
    pointView = view;
    view.setOnClickListener(new PointClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_user_vip, "method 'onClick'");
    vipView = view;
    view.setOnClickListener(new VipClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_user_helper, "method 'onClick'");
    helperView = view;
    view.setOnClickListener(new HelperClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_user_private, "method 'onClick'");
    privateView = view;
    view.setOnClickListener(new PrivateClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_user_about, "method 'onClick'");
    aboutView = view;
    view.setOnClickListener(new AboutClickListener(this, target));
    // The back image is bound to the activity's separate back method rather than onClick.
    view = Utils.findRequiredView(source, R.id.img_bar_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new UserBackClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The local copy lets this null check act as the already-unbound guard.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUserNameTv = null;
    target.mUserVipTv = null;
    target.mUserLoginBtn = null;
    target.mUserIcon = null;
    target.mUserModifyView = null;
    target.mUserVipIcon = null;
    target.mLogoutView = null;
    target.progressBar = null;
    target.barTitleTv = null;

    // Listeners are removed before the references are dropped, so the views stop holding objects
    // that were built with the activity.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    avatarModifyView.setOnClickListener(null);
    avatarModifyView = null;
    pwdModifyView.setOnClickListener(null);
    pwdModifyView = null;
    nickNameModifyView.setOnClickListener(null);
    nickNameModifyView = null;
    pointView.setOnClickListener(null);
    pointView = null;
    vipView.setOnClickListener(null);
    vipView = null;
    helperView.setOnClickListener(null);
    helperView = null;
    privateView.setOnClickListener(null);
    privateView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    backView.setOnClickListener(null);
    backView = null;

    // target is cleared last, which makes any later unbind throw.
    this.target = null;
  }
}
