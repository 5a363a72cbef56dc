/*
 * Binds a list of Bookmark entries to rows showing name, URL and favicon. getView inflates
 * bookmark_list_item when the rowViews map has no view for the position and keeps its three child
 * views in a UserHolder tag. It then fills them from the bookmark at that position, loading the
 * icon through ImageLoader with the default_book placeholders.
 */
package com.tellelix.ui.adapter.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelix.R;
import com.tellelix.common.model.Bookmark;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookmarksListAdapter extends BaseAdapter {

	/** The Context. */
	private Context context;

	/** The mBookmarkBeans. */
	private List<Bookmark> mBookmarkBeans;
 
	/** The mFaviconSize */
	private int mFaviconSize;
	
	DisplayImageOptions options1;
	
	private Map<Integer, View> rowViews=new HashMap<Integer, View>();

	public BookmarksListAdapter(Context context, List<Bookmark> mBookmarkBeans,int mFaviconSize) {
		super();
		this.context = context;
		this.mBookmarkBeans = mBookmarkBeans;
		this.mFaviconSize = mFaviconSize;
		options1 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_book)
				.showImageForEmptyUri(R.drawable.default_book)
				.showImageOnFail(R.drawable.default_book)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem and getView still index the list directly, so
		// they must only be called for positions below this count.
		return mBookmarkBeans == null ? 0 : mBookmarkBeans.size();
	}

	@Override
	public Object getItem(int postion) {
		return mBookmarkBeans.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int postion, View view, ViewGroup viewGroup) {
		// The recycled view argument is ignored: a row comes only from this map, and a new one is
		// inflated when the map has no entry.
		View rowView=rowViews.get(postion);
		final UserHolder holder;
		Bookmark mBookmark=mBookmarkBeans.get(postion);
		if(rowView==null){
			 holder=new UserHolder();
			 rowView=LayoutInflater.from(context).inflate(R.layout.bookmark_list_item, null);
			 holder.bookmark_icon=(ImageView) rowView.findViewById(R.id.bookmark_item_icon);
			 holder.bookmark_title=(TextView) rowView.findViewById(R.id.bookmark_item_title);
			 holder.bookmark_url=(TextView) rowView.findViewById(R.id.bookmark_item_url);
			 rowView.setTag(holder);
		}else{
			holder=(UserHolder) rowView.getTag();
		}
		// A null bookmark leaves the row's views exactly as they were inflated.
		if(mBookmark!=null){
			holder.bookmark_title.setText(mBookmark.getName());
			holder.bookmark_url.setText(mBookmark.getUrl());
			// The icon counts as missing both when it is null and when it holds the literal text
			// "null", and then the fixed unknown-favicon drawable is shown instead of a load.
			if(mBookmark.getIcon()!=null&&!mBookmark.getIcon().equals("null"))
			{
				ImageLoader.getInstance().displayImage(mBookmark.getIcon(), holder.bookmark_icon, options1);
			}else
			{
				holder.bookmark_icon.setImageResource(R.drawable.fav_icn_unknown);
			}
		}
		return rowView;
	}


	/**
	 * Holds the row's child views so that a row found in the map need not look them up again.
	 */
	class UserHolder {
		ImageView bookmark_icon;
		TextView  bookmark_title; 
		TextView  bookmark_url;
	}
}
