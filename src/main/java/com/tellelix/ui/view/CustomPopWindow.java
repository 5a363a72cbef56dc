/*
 * A PopupWindow whose content is a layout inflated from a resource, with a set size and animation.
 * It takes focus, and a touch outside closes it. createPopWindowHorColumn fills a given container
 * with one selectable text column per string, each column a sixth of the screen wide.
 */
package com.tellelix.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellelix.R;
import com.tellelix.util.BaseUtils;

public class CustomPopWindow extends PopupWindow {

	View popView;

	public View getPopView() {
		return popView;
	}

	public void setPopView(View popView) {
		this.popView = popView;
	}

	public CustomPopWindow(Context context, int layoutResId, int width,
			int height, int animationStyle) {
		LayoutInflater inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popView = inflator.inflate(layoutResId, null);
		this.setContentView(popView);
		this.setWidth(width);
		this.setHeight(height);
		this.setAnimationStyle(animationStyle);
		// The focus setting, the outside-touchable setting and the non-null background together
		// let a touch outside the window dismiss it.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
	}

	public void createPopWindowHorColumn(Activity activity,String[] sourceDatas,ViewGroup parentView,View.OnClickListener childrenItemClickListener,int idIndex){
		int width = BaseUtils.getScreen(activity).getWidth();
		// On a 1080 px wide screen this gives 180 px columns; each column also gets a 5 dp left
		// margin, so six of them are wider than the screen.
		int columnwidth = width / 6;
		for (int i = 0; i <  sourceDatas.length; i++) {
			String data = sourceDatas[i];
			// A height of -1 is MATCH_PARENT, so each column fills the height of parentView.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnwidth, -1);
			params.leftMargin = (int) BaseUtils.dip2px(activity,5f);
			TextView columnTextView = new TextView(activity);
			
			if(childrenItemClickListener!=null){
				columnTextView.setOnClickListener(childrenItemClickListener);
			}
			// The tag holds the column's text, so the shared click listener can tell which entry
			// was tapped.
			columnTextView.setTag(data);
			// With idIndex 100 the ids are 100, 200, 300…; they are distinct only while idIndex is
			// not zero.
			columnTextView.setId((i + 1)*idIndex);
			columnTextView.setTextColor(activity.getResources().getColorStateList(R.drawable.list_filter_text_selector));
			columnTextView.setBackgroundResource(R.drawable.list_filter_textbg_selector);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setText(data);
			// Inserting at index i puts the columns in array order, ahead of any children
			// parentView already had.
			parentView.addView(columnTextView, i, params);
		}
	}

}
