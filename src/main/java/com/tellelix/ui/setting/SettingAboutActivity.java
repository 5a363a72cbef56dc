/*
 * Shows the About screen with a title, a back button that finishes it, and a button that starts an
 * update check.
 */
package com.tellelix.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.R;
import com.tellelix.common.SysApplication;
import com.tellelix.utils.CheckUpdateUtils;
import com.tellelix.view.slidingfinish.SwipeBackActivity;

/**
 *  关于
 */
public class SettingAboutActivity extends SwipeBackActivity {

    @ViewInject(R.id.toptitleText)
    private TextView toptitleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        SysApplication.getInstance().addActivity(this);
        // Injection binds toptitleText and the OnClick handler, so it must come after
        // setContentView and before the title is set.
        ViewUtils.inject(this);
        toptitleText.setText(R.string.setting_about);
    }

    @OnClick({ R.id.update_btn, R.id.backbtnlay })
    public void click(View view) {
        switch (view.getId()) {
            case R.id.backbtnlay:
                finish();
                break;

            case R.id.update_btn:
                // The second argument names this screen as the caller of the update check.
                CheckUpdateUtils.checkUpdate(SettingAboutActivity.this,
                        "SettingAboutActivity");
                break;
            default:
                break;

        }
    }
}
