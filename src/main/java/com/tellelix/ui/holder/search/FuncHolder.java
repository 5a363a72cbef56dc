/*
 * Caches the views of one search result row, each filled by xUtils view injection from its layout
 * id. The row has an image, text, source and title labels, a selection checkbox, and two counters,
 * each counter with its own icon and container.
 */
package com.tellelix.ui.holder.search;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;

public class FuncHolder {
	@ViewInject(R.id.func_list_item_image)
    public ImageView func_list_item_image;
	@ViewInject(R.id.func_list_item_text)
	public TextView	func_list_item_text;
	@ViewInject(R.id.func_comeform)
	public TextView func_comeform;
	@ViewInject(R.id.func_list_item_title)
	public TextView func_list_item_title;
	@ViewInject(R.id.isselected)
	public CheckBox selected;
	/**
	 * Unlike the other fields this one has no public modifier, so only classes in this package can
	 * read it, though injection still fills it.
	 */
	@ViewInject(R.id.func_list_item_rel)
	RelativeLayout relativeLayout;
	
	@ViewInject(R.id.func_list_love)
    public TextView func_type_list_love;
	@ViewInject(R.id.func_list_zan)
    public TextView func_type_list_zan;
	/**
	 * The icon and container ids use a news_type_list prefix while the counters use func_list ids,
	 * so the row layout must define both sets.
	 */
	@ViewInject(R.id.news_type_list_zan_img)
    public ImageView news_type_list_zan_img;
	@ViewInject(R.id.news_type_list_love_img)
	public ImageView news_type_list_love_img;

	@ViewInject(R.id.news_type_list_love_lay)
	public LinearLayout news_type_list_love_lay;
	
	@ViewInject(R.id.news_type_list_zan_lay)
	public LinearLayout news_type_list_zan_lay;
}
