/*
 * Shows the user-center screen. A logged-in account gets its name, avatar and membership state;
 * otherwise a visitor placeholder appears. Taps route to the login, profile-edit, points,
 * membership, help, privacy, about and logout screens. initView creates the presenter and initData
 * draws the views from UserManager's current state. EventBus login, logout and profile-change
 * events redraw the screen on the main thread. The presenter reports avatar work back through
 * showProgress, showAvatar and showError, and receives activity results before the base class
 * does.
 */
package com.tellelix.mvp.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellelix.R;
import com.tellelix.app.UserManager;
import com.tellelix.base.BaseSwipeActivity;
import com.tellelix.mvp.contract.user.UserContractPresenter;
import com.tellelix.mvp.contract.user.UserContractView;
import com.tellelix.mvp.model.UserInfo;
import com.tellelix.mvp.model.event.IUserEvent;
import com.tellelix.mvp.presenter.UserPresenter;
import com.tellelix.util.PermissionUtils;

import ly.count.android.sdk.Countly;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserActivity extends BaseSwipeActivity<UserContractPresenter> implements UserContractView {

    @BindView(R.id.tv_user_name)
    TextView mUserNameTv;
    @BindView(R.id.tv_user_vip_ing)
    TextView mUserVipTv;
    @BindView(R.id.btn_user_login)
    Button mUserLoginBtn;
    @BindView(R.id.ll_user_modify)
    View mUserModifyView;
    @BindView(R.id.img_user_icon)
    ImageView mUserIcon;
    @BindView(R.id.img_user_vip_ing)
    ImageView mUserVipIcon;
    @BindView(R.id.ll_user_logout)
    View mLogoutView;
    @BindView(R.id.pb_perasonal_progress)
    View progressBar;

    @BindView(R.id.tv_bar_name)
    TextView barTitleTv;

    /**
     * Shared by the permission request in showPhotoDialog and the switch in
     * onRequestPermissionsResult, so both must use this same value.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 2;

    /**
     * Starts the screen with no extras and no login check; refreshUserView adapts the views to
     * whatever state UserManager holds.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, UserActivity.class));
    }

    /**
     * Filled only through setPresenter, and it must be set before the photo options or an activity
     * result arrive, since those paths call it directly.
     */
    private UserContractPresenter presenter;

    @Override
    protected int setLayoutID() {
        return R.layout.activity_user;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The created presenter is not kept here; this activity's presenter field is assigned only
        // in setPresenter.
        new UserPresenter(this, this, this);
        barTitleTv.setText(getString(R.string.user_center));
    }

    @Override
    protected void initData() {
        refreshUserView();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Rebuilds every account-dependent view from UserManager on each call, so it can rerun after
     * any login, logout or profile change without leftover state.
     */
    public void refreshUserView() {
        if (UserManager.getInstance().isLogin()) {
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            mUserLoginBtn.setVisibility(View.INVISIBLE);
            mUserModifyView.setVisibility(View.VISIBLE);
            mLogoutView.setVisibility(View.VISIBLE);
            String userName = userInfo.getNickname();
            // A nickname that is empty or the literal "0" counts as unset. For example, nickname
            // "0" with user name U displays U.
            if (TextUtils.isEmpty(userName) || "0".equals(userName)) {
                mUserNameTv.setText(userInfo.getUserName());
            } else {
                mUserNameTv.setText(userInfo.getNickname());
            }
            // 头像
            if (userInfo.getImgPath() == null || "0".equals(userInfo.getImgPath())) {
                mUserIcon.setImageResource(R.drawable.my_user);
            } else {
                // Glide shows the default icon as a placeholder until the remote image is ready,
                // and dontAnimate skips the fade-in.
                com.bumptech.glide.Glide.with(this).load(userInfo.getImgPath()).dontAnimate().placeholder(R.drawable.my_user).into(mUserIcon);
            }

            // Only the exact string "0" means non-member; any other value, including null, shows
            // the member badge and text.
            if ("0".equals(userInfo.getVcmemberinfo())) {
                mUserVipIcon.setVisibility(View.INVISIBLE);
                mUserVipTv.setText(getString(R.string.user_no_vip));
            } else {
                //userVip
                mUserVipIcon.setVisibility(View.VISIBLE);
                mUserVipTv.setText(getString(R.string.user_vip));
            }
        } else {
            mUserNameTv.setText(getString(R.string.visitor));
            mUserVipTv.setText(getString(R.string.login_vip));
            mUserIcon.setImageResource(R.drawable.my_user);
            mUserLoginBtn.setVisibility(View.VISIBLE);
            // The edit area is GONE so it collapses, while the VIP icon and logout row stay
            // INVISIBLE and keep their layout space.
            mUserModifyView.setVisibility(View.GONE);
            mUserVipIcon.setVisibility(View.INVISIBLE);
            mLogoutView.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick({R.id.btn_user_login, R.id.tv_modify_nickName, R.id.tv_modify_avatar, R.id.tv_modify_pwd,
            R.id.tv_user_point, R.id.tv_user_vip, R.id.tv_user_helper, R.id.tv_user_private,
            R.id.tv_user_about, R.id.ll_user_logout})
    public void onClick(final View view) {
        // Each id listed in the @OnClick set maps to one destination. The two photo-choice cases
        // close the dialog before handing the work to the presenter.
        switch (view.getId()) {
            case R.id.btn_user_login:
                LogOrRegActivity.launch(this, true);
                break;
            case R.id.tv_modify_nickName:
                ModifyNickNameActivity.launch(this);
                break;
            case R.id.tv_modify_avatar:
                showPhotoDialog();
                break;
            case R.id.tv_modify_pwd:
                ModifyPwdActivity.launch(this);
                break;
            case R.id.tv_user_point:
                PointActivity.launch(this);
                break;
            case R.id.tv_user_vip:
                UserWebActivity.goVipPager(this);
                break;
            case R.id.tv_user_helper:
                UserWebActivity.start(this, "http://sso.portal.example/sso/user_help.html", getString(R.string.help_title));
                break;
            case R.id.tv_user_private:
                UserWebActivity.start(this, "http://sso.portal.example/sso/user_privacy.html", getString(R.string.private_title));
                break;
            case R.id.tv_user_about:
                AboutActivity.start(this);
                break;
            case R.id.ll_user_logout:
                showLogoutDialog();
                break;
            case R.id.tv_take_photo:
                photoDialog.dismiss();
                presenter.takePhoto();
                break;
            case R.id.tv_select_pic:
                photoDialog.dismiss();
                presenter.selectPicture();
                break;
        }
    }

    /**
     * The dialog is cancelable, so the back key closes it without running either button's
     * listener.
     */
    public void showLogoutDialog() {
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle(R.string.logout_title)
                .setMessage(R.string.logout_tip)
                .setPositiveButton(R.string.logout_exit, new LogoutConfirmListener(this))
                .setNegativeButton(R.string.logout_back, new LogoutCancelListener(this))
                .create()
                .show();
    }

    @OnClick(R.id.img_bar_back)
    public void back(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees the result first, then the base class gets its normal handling.
        presenter.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * MAIN thread mode makes the redraw run on the UI thread whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(IUserEvent.LoginEvent event) {
        refreshUserView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(IUserEvent.LogoutEvent event) {
        refreshUserView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyUserEvent(IUserEvent.ModifyUserEvent event) {
        // Only the name is redrawn here; an empty nickname falls back to the user name.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        mUserNameTv.setText(TextUtils.isEmpty(userInfo.getNickname()) ? userInfo.getUserName() : userInfo.getNickname());
    }

    /**
     * Created on the first avatar tap and reused afterwards, so later taps show the same dialog
     * instance.
     */
    AlertDialog photoDialog;

    private void showPhotoDialog() {
        // The permissions are requested on every call, and the dialog is shown right away without
        // waiting for the result.
        PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_CODE_PERMISSIONS);
        if (photoDialog == null) {
            photoDialog = new AlertDialog
                    .Builder(this)
                    .setView(R.layout.dialog_pic)
                    .setCancelable(true)
                    .setTitle(getString(R.string.select_pic))
                    .setNegativeButton(getString(R.string.cancel), new PhotoCancelListener(this))
                    .create();
        }
        photoDialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Countly tracking starts after the base class's onStart; onStop stops it after the base
        // class's onStop, so the two stay paired.
        Countly.sharedInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Countly.sharedInstance().onStop();
    }

    @Override
    public void setPresenter(UserContractPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAvatar(String url) {
        com.bumptech.glide.Glide.with(this).load(url).dontAnimate().placeholder(R.drawable.my_user).into(mUserIcon);
        // The progress view is hidden as soon as the load is requested, not when the image
        // finishes loading.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        // The progress view is also hidden on failure, so a spinner started by showProgress does
        // not stay visible after an error.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            default:
                break;
        }
    }
}
