/*
 * Holds the single name label of one audio book section row, filled by xUtils view injection.
 */
package com.tellelix.ui.holder.meapp;

import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;

public class AudioBookSectionHolder {
	@ViewInject(R.id.section_name)
	public TextView section_name;
}
