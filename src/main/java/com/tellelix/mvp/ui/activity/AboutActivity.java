/*
 * Shows the About screen: the title, the version name from AppUtils and a fixed build string, with
 * a back button bound through ButterKnife and an update checker prepared for manual checks. The
 * layout comes from setLayoutID and the views are filled in initView. onStart and onStop open and
 * close a Countly analytics session.
 */
package com.tellelix.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellelix.R;
import com.tellelix.base.BaseSwipeActivity;
import com.tellelix.util.AppUtils;
import com.tellelix.mvp.ui.helper.UpdateChecker;

import ly.count.android.sdk.Countly;

public class AboutActivity extends BaseSwipeActivity {


    @BindView(R.id.tv_bar_name)
    TextView barTitleTv;

    /**
     * Launches the screen from any activity with an explicit intent and no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
    }

    @BindView(R.id.tv_about_version)
    TextView mVersionTv;

    @BindView(R.id.version_build)
    TextView version_build;
    private UpdateChecker updateChecker;

    @Override
    protected int setLayoutID() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        barTitleTv.setText(getString(R.string.about));
        mVersionTv = (TextView) findViewById(R.id.tv_about_version);
        // The version label is the localized prefix followed directly by the version name, with no
        // separator added.
        mVersionTv.setText(getString(R.string.version) + AppUtils.getVersionName());
        String buildV = "2017041409001";
        version_build.setText(buildV);
        // The true flag goes to the checker's constructor, and onClick relies on updateChecker
        // being set here.
        updateChecker = new UpdateChecker(this, true);
    }

    @Override
    protected void initData() {

    }


    @OnClick(R.id.img_bar_back)
    public void back(View v) {
        finish();

    }

    /**
     * Shows a toast first and then asks the updater to check, which needs initView to have run.
     */
    public void onClick(View v) {
        Toast.makeText(AboutActivity.this, getString(R.string.checking_update), Toast
                .LENGTH_SHORT).show();
        updateChecker.getUpdater().checkUpdate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Countly.sharedInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Countly.sharedInstance().onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        switch (requestCode) {
            case 1:
                if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission has been granted.
                } else {
                    // Permission request was denied.

                }

                break;
        }
    }
}
