/*
 * Shows the version-info screen. DetailActivityHelper builds the page with a back button and the
 * title "版本信息". xUtils then injects the two_code image view, and an image is loaded into it from a
 * URL made from BANBENTWOCODEIMG_NUM plus the shared query suffix.
 */
package com.tellelix.ui.set;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.SysApplication;
import com.tellelix.ui.base.DetailActivityHelper;
import com.tellelix.view.slidingfinish.SwipeBackActivity;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.URLUtils;

/**
 * 版本信息
 */
public class VersionActivity extends SwipeBackActivity {

	@ViewInject(R.id.two_code)
	ImageView two_code;
	BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SysApplication.getInstance().addActivity(this);

		DetailActivityHelper helper = new DetailActivityHelper(this, R.layout.set_version_info_layout,
				R.drawable.backbtn_selector, true, null, "版本信息", -1);
		View view = helper.creatView();

		setContentView(view);
		// Injection runs against the helper's view after setContentView, so two_code is filled
		// before display uses it.
		ViewUtils.inject(this, view);

		bitmapUtils = new BitmapUtils(this, Constants.IMAGECACHEPATH);

		String url = URLUtils.getUrlPathByUrlNum(URLUtils.BANBENTWOCODEIMG_NUM, null);
		url += "?" + BaseUtils.getUrlSuffix(this);
		bitmapUtils.display(two_code, url);
	}
}
