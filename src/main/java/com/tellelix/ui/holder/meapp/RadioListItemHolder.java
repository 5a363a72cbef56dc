/*
 * Holds the preview image, name and description views of one radio list row, filled by xUtils view
 * injection from their layout ids.
 */
package com.tellelix.ui.holder.meapp;

import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;

public class RadioListItemHolder {
	@ViewInject(R.id.img_radio_privew)
	public ImageView img_radio_privew;
	@ViewInject(R.id.radio_name)
	public TextView radio_name;
	@ViewInject(R.id.radio_description)
	public TextView radio_description;
}
