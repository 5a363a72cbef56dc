/*
 * Holds the views of a recommendation block made of six numbered sets of image, count text, count
 * layout, small image, small name and title, plus a heading and three further layouts. xUtils
 * injection fills every field from the id in its annotation. Each field's numeric suffix matches
 * the suffix of the id it is bound to, and the g_w_musicRecommend_ prefix appears only in field
 * names, never in the ids.
 */
package com.tellelix.ui.holder.music;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;

public class MusicRecommendHolder {

	@ViewInject(R.id.top_type)
	public TextView g_w_musicRecommend_top_type;

	/**
	 * The suffixes 1 to 6 repeat across every group below, so the views for one number share that
	 * suffix; for number 3, for example, they are image3, list_count3, listen_count_lay3,
	 * little_image3, little_name3 and title3.
	 */
	@ViewInject(R.id.image1)
	public ImageView g_w_musicRecommend_image1;

	@ViewInject(R.id.image2)
	public ImageView g_w_musicRecommend_image2;

	@ViewInject(R.id.image3)
	public ImageView g_w_musicRecommend_image3;

	@ViewInject(R.id.image4)
	public ImageView g_w_musicRecommend_image4;

	@ViewInject(R.id.image5)
	public ImageView g_w_musicRecommend_image5;

	@ViewInject(R.id.image6)
	public ImageView g_w_musicRecommend_image6;

	/**
	 * These text fields are bound to the list_count ids, while the layouts below use the separate
	 * listen_count_lay ids, so each number has a count text and a count layout as two distinct
	 * views.
	 */
	@ViewInject(R.id.list_count1)
	public TextView g_w_musicRecommend_list_count1;

	@ViewInject(R.id.list_count2)
	public TextView g_w_musicRecommend_list_count2;

	@ViewInject(R.id.list_count3)
	public TextView g_w_musicRecommend_list_count3;

	@ViewInject(R.id.list_count4)
	public TextView g_w_musicRecommend_list_count4;

	@ViewInject(R.id.list_count5)
	public TextView g_w_musicRecommend_list_count5;

	@ViewInject(R.id.list_count6)
	public TextView g_w_musicRecommend_list_count6;

	@ViewInject(R.id.listen_count_lay1)
	public LinearLayout g_w_musicRecommend_listen_count_lay1;

	@ViewInject(R.id.listen_count_lay2)
	public LinearLayout g_w_musicRecommend_listen_count_lay2;

	@ViewInject(R.id.listen_count_lay3)
	public LinearLayout g_w_musicRecommend_listen_count_lay3;

	@ViewInject(R.id.listen_count_lay4)
	public LinearLayout g_w_musicRecommend_listen_count_lay4;

	@ViewInject(R.id.listen_count_lay5)
	public LinearLayout g_w_musicRecommend_listen_count_lay5;

	@ViewInject(R.id.listen_count_lay6)
	public LinearLayout g_w_musicRecommend_listen_count_lay6;

	/**
	 * The little_image and little_name groups are separate from image and title, so each numbered
	 * set holds two image views and three text views in all.
	 */
	@ViewInject(R.id.little_image1)
	public ImageView g_w_musicRecommend_little_image1;

	@ViewInject(R.id.little_image2)
	public ImageView g_w_musicRecommend_little_image2;

	@ViewInject(R.id.little_image3)
	public ImageView g_w_musicRecommend_little_image3;

	@ViewInject(R.id.little_image4)
	public ImageView g_w_musicRecommend_little_image4;

	@ViewInject(R.id.little_image5)
	public ImageView g_w_musicRecommend_little_image5;

	@ViewInject(R.id.little_image6)
	public ImageView g_w_musicRecommend_little_image6;

	@ViewInject(R.id.little_name1)
	public TextView g_w_musicRecommend_little_name1;

	@ViewInject(R.id.little_name2)
	public TextView g_w_musicRecommend_little_name2;

	@ViewInject(R.id.little_name3)
	public TextView g_w_musicRecommend_little_name3;

	@ViewInject(R.id.little_name4)
	public TextView g_w_musicRecommend_little_name4;

	@ViewInject(R.id.little_name5)
	public TextView g_w_musicRecommend_little_name5;

	@ViewInject(R.id.little_name6)
	public TextView g_w_musicRecommend_little_name6;

	@ViewInject(R.id.title1)
	public TextView g_w_musicRecommend_title1;

	@ViewInject(R.id.title2)
	public TextView g_w_musicRecommend_title2;

	@ViewInject(R.id.title3)
	public TextView g_w_musicRecommend_title3;

	@ViewInject(R.id.title4)
	public TextView g_w_musicRecommend_title4;

	@ViewInject(R.id.title5)
	public TextView g_w_musicRecommend_title5;

	@ViewInject(R.id.title6)
	public TextView g_w_musicRecommend_title6;

	/**
	 * These three layouts are bound by id only; which of the numbered views each one contains is
	 * set by the layout resource, not by this class.
	 */
	@ViewInject(R.id.firstLineLayout)
	public LinearLayout g_w_musicRecommend_firstLineLayout;

	@ViewInject(R.id.three_little_line1)
	public LinearLayout g_w_musicRecommend_three_little_line1;

	@ViewInject(R.id.three_little_line2)
	public LinearLayout g_w_musicRecommend_three_little_line2;

	/**
	 * Uses the same threepoint_lay id as other holders; injection resolves the id within whichever
	 * view this holder is injected from.
	 */
	@ViewInject(R.id.threepoint_lay)
	public LinearLayout g_w_threepoint_lay;
}
