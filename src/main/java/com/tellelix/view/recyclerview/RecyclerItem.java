/*
 * Describes one grid entry: how many columns it spans and its view type.
 */
package com.tellelix.view.recyclerview;

/**
 * 网格列表的一项：所占列数和视图类型
 */
public interface RecyclerItem {

    int getSpanSize();

    int getItemType();
}
