/*
 * Adds to Json a checked flag for edit mode; it starts false for every parsed item.
 */
package com.tellelix.common.model;

/**
 * 收藏/点赞/最近播放列表的一条资源，多一个编辑时的选中状态。
 */
public class FuncJson extends Json {

	private boolean checked;

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
