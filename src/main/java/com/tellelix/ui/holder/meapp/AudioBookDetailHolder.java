/*
 * Holds the preview image, name and description views of one audio book row, filled by xUtils view
 * injection from their layout ids.
 */
package com.tellelix.ui.holder.meapp;

import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;

public class AudioBookDetailHolder {
	@ViewInject(R.id.img_book_privew)
	public ImageView img_book_privew;
	@ViewInject(R.id.book_name)
	public TextView book_name;
	@ViewInject(R.id.book_description)
	public TextView book_description;
}
