package com.tellelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不能滚动的GridView：按全部内容的高度测量，用于嵌套在ScrollView/ListView中。
 */
public class ForbidScrollGridview extends GridView {

	public ForbidScrollGridview(Context context) {
		super(context);
	}

	public ForbidScrollGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ForbidScrollGridview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
