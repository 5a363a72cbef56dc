/*
 * Home list item: RecyclerItem's span size and item type plus a string id.
 */
package com.tellelix.mvp.model;

import com.tellelix.view.recyclerview.RecyclerItem;

/**
 * 功能描述：首页item的对象接口
 */
public interface IHomeItem extends RecyclerItem {

    String getId();
}
