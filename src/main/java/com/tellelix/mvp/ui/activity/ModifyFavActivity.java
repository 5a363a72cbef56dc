/*
 * Edits the title and URL of a Fav passed in as a parcelable extra. The form is filled from that
 * Fav, and the confirm button sends either an update or an add request to the presenter. The
 * isModify extra chooses the path: update receives the original Fav plus the new texts, while add
 * receives the same Fav after its name and URL have been overwritten. The presenter is built in
 * initData with a ModifyFavCallback, and onClick uses mPresenter.
 */
package com.tellelix.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellelix.R;
import com.tellelix.base.BaseSwipeActivity;
import com.tellelix.mvp.contract.fav.ModifyFavPresenter;
import com.tellelix.mvp.presenter.ModifyFavPresenterImpl;
import com.tellelix.mvp.model.Fav;

import ly.count.android.sdk.Countly;

public class ModifyFavActivity extends BaseSwipeActivity<ModifyFavPresenter> {

    public static void start(Activity activity, Fav fav) {
        // Defaults to the add path (isModify = false).
        start(activity, fav, false);
    }

    public static void start(Activity activity, Fav fav, boolean isModify) {
        Intent intent = new Intent(activity, ModifyFavActivity.class);
        intent.putExtra("fav", fav);
        intent.putExtra("isModify", isModify);
        activity.startActivity(intent);
    }

    @BindView(R.id.et_fav_title) EditText mFavTitleEt;
    @BindView(R.id.et_fav_url) EditText mFavUrlEt;
    @BindView(R.id.tv_bar_name) TextView barTitleTv;
    private Fav fav;
    private boolean isModify;

    @Override
    protected int setLayoutID() {
        return R.layout.activity_modify_fav;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The bar title is the same for both the add and the update path.
        barTitleTv.setText(getString(R.string.modify_fav));
        // The "fav" extra is required; if it is missing, fav is null and the next line throws
        // NullPointerException.
        fav = getIntent().getParcelableExtra("fav");
        isModify = getIntent().getBooleanExtra("isModify", false);
        mFavTitleEt.setText(fav.getName());
        mFavUrlEt.setText(fav.getUrl());
    }

    @Override
    protected void initData() {
        new ModifyFavPresenterImpl(this, this, new ModifyFavCallback(this));
    }

    @OnClick(R.id.btn_fav_confirm)
    public void onClick() {
        String title = mFavTitleEt.getText().toString();
        String url = mFavUrlEt.getText().toString();
        // Neither field is checked for empty text before it is sent.
        if (isModify) {
            // fav is passed unchanged here; the new values travel as separate arguments.
            mPresenter.updateFav(fav, title, url);
        } else {
            // The add path mutates the Fav received from the intent before handing it over.
            fav.setName(title);
            fav.setUrl(url);
            mPresenter.addFav(fav);
        }
    }

    @OnClick(R.id.img_bar_back)
    public void back(View view) {
        finish();
    }

    @Override protected void onStart() { super.onStart(); Countly.sharedInstance().onStart(this); }

    @Override protected void onStop() { super.onStop(); Countly.sharedInstance().onStop(); }
}
