/*
 * Groups browsing history into up to three collapsible sections (today, yesterday and older) for
 * an expandable list. The constructor calls buildMap, which walks the list once, counting the
 * items in each bin and how many bins are non-empty. getGroupCount reports only non-empty bins,
 * and groupPositionToBin maps a visible group back to its bin. getChild turns a group and child
 * position into a flat list index by adding the sizes of the earlier bins. The list must already
 * be ordered newest first, because items are counted in runs.
 */
package com.tellelix.ui.adapter.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellelix.R;
import com.tellelix.common.model.HistoryBean;
import com.tellelix.providers.BookmarksProviderControl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryListAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater = null;
	private Context mContext;
	private List<HistoryBean> mHistoryBean = null;

	// groups: 'today', 'yesterday', 'older'
	private int GROUP_COUNT = 3;
	/**
	 * Number of non-empty bins. When the list passed in is null it stays 0 and mItemMap stays
	 * null, so no groups are shown.
	 */
	private int mNumberOfBins;
	private int mFaviconSize;

	// Number of history items in each bin
	private int[] mItemMap;

	public HistoryListAdapter(Context context, List<HistoryBean> hbs,
			int faviconSize) {
		mContext = context;
		mHistoryBean = hbs;

		mFaviconSize = faviconSize;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (mHistoryBean != null) {
			buildMap();
		}
	}
	
	/**
	 * Traced with items dated today, today, yesterday, older, older: the counts become [2,1,2] and
	 * mNumberOfBins becomes 3. An item whose bin is lower than the current one is added to the
	 * current bin.
	 */
	private void buildMap() {
		int[] array = new int[GROUP_COUNT];
		for (int j = 0; j < GROUP_COUNT; j++) {
			array[j] = 0;
		}
		mNumberOfBins = 0;

		int prevBinIndex = -1;

		for (int i = 0; i < mHistoryBean.size(); i++) {
			long date = mHistoryBean.get(i).getmDate();
			int index = getIndex(date);
			// A later bin starts here. A jump straight from today to older leaves the yesterday
			// count at 0, and groupPositionToBin skips that bin later.
			if (index > prevBinIndex) {
				mNumberOfBins++;

				if (index == GROUP_COUNT - 1) {
					// Once the older bin is reached every remaining item belongs to it, so its
					// count is taken in one step and the loop stops.
					array[index] = mHistoryBean.size() - i;
					break;
				}
				prevBinIndex = index;
			}

			array[prevBinIndex]++;
		}

		mItemMap = array;
	}

	// if the date is today the index will be 0, yesterday
	// will be 1, and older will be 2.
	public int getIndex(long date) {
		int index = 2;
		// Only month and day are compared, against the current date and the date one day earlier.
		// A date matching neither gets index 2.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		String string = sdf.format(date);
		Calendar c = Calendar.getInstance();
		String[] str = new String[GROUP_COUNT-1];
		for (int i = 0; i < 2; i++) {
			str[i] = sdf.format(new Date(c.getTimeInMillis()));
			c.add(Calendar.DATE, -1);
			if (string.equals(str[i]) && i == 0) {
				index = 0;
				break;
			}else if (string.equals(str[i]) && i == 1) {
				index = 1;
				break;
			}else {
				index = 2;
			}
		}
		return index;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		int bin = groupPositionToBin(groupPosition);
		int index = 0;
		for (int i = 0; i < bin; i++) {
			index += mItemMap[i];
		}
		index += childPosition;

		HistoryBean item = mHistoryBean.get(index);
		// The item is passed through BookmarksProviderControl.updateHistoryIsBookmark, and callers
		// receive the object it returns.
		item = BookmarksProviderControl.updateHistoryIsBookmark(item);
		return item;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The visit timestamp serves as the child id, which is what hasStableIds promises the list
		// view.
		return ((HistoryBean) getChild(groupPosition, childPosition)).getmDate();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.history_expendlist_item,
					null);
			holder = new ItemHolder();
			holder.faviconView = (ImageView) convertView
					.findViewById(R.id.history_item_icon);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.history_item_title);
			holder.urlView = (TextView) convertView
					.findViewById(R.id.history_item_url);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		final HistoryBean item = (HistoryBean) getChild(groupPosition,
				childPosition);
		byte[] favicon = item.getmFavicon();
		if (favicon != null) {
			// The stored favicon bytes are decoded and drawn into an mFaviconSize square bitmap,
			// so every icon is shown at the same size whatever its source dimensions.
			BitmapDrawable icon = new BitmapDrawable(BitmapFactory
					.decodeByteArray(favicon, 0, favicon.length));
			Bitmap bm = Bitmap.createBitmap(mFaviconSize, mFaviconSize,
					Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bm);
			icon.setBounds(0, 0, mFaviconSize, mFaviconSize);
			icon.draw(canvas);
			holder.faviconView.setImageBitmap(bm);
		}else {
			holder.faviconView.setImageResource(R.drawable.fav_icn_unknown);
		}
		// Group and child positions are stored under view-id keys so that listeners can tell which
		// entry a view shows. Group header views store -1 as the child position.
		convertView.setTag(R.id.history_item_icon, groupPosition);
		convertView.setTag(R.id.history_item_title, childPosition);
		holder.titleView.setText(item.getmTitle());
		holder.urlView.setText(item.getmUrl());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int bin = groupPositionToBin(groupPosition);
		return mItemMap[bin];
	}

	@Override
	public Object getGroup(int groupPosition) {
		String str = "";
		int bin = groupPositionToBin(groupPosition);
		switch (bin) {
		case 0:
			str = mContext.getResources().getString(R.string.history_today);
			break;

		case 1:
			str = mContext.getResources().getString(R.string.history_yesterday);
			break;
		default:
			str = mContext.getResources().getString(R.string.history_older);
		}
		return str;
	}

	@Override
	public int getGroupCount() {
		return mNumberOfBins;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.history_expendlist_group,
					null);
			holder = new GroupHolder();
			holder.titleTv = (TextView) convertView
					.findViewById(R.id.HistoryGroup_Title);
			holder.iconImg = (ImageView) convertView
					.findViewById(R.id.HistoryGroup_Icon);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		convertView.setTag(R.id.history_item_icon, groupPosition);
		convertView.setTag(R.id.history_item_title, -1);
		holder.titleTv.setText(getGroup(groupPosition).toString());
		holder.iconImg.setImageResource(R.drawable.arrow_down);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// Maps a visible group position to its bin, skipping empty bins
	private int groupPositionToBin(int groupPosition) {
		// Only positions 0 to 2 are accepted, matching the three bins.
		if (groupPosition < 0 || groupPosition >= GROUP_COUNT) {
			throw new AssertionError("group position out of range");
		}

		// When all three bins or none are filled, visible positions and bins are the same.
		if (GROUP_COUNT == mNumberOfBins || mNumberOfBins == 0) {
			return groupPosition;
		}

		// Steps through the bins, counting down only on non-empty ones. With counts [2,0,3], group
		// position 1 passes bin 0, skips bin 1 and returns bin 2.
		int visiblePosition = -1;
		int position = groupPosition;
		while (position > -1) {
			++visiblePosition;
			if (mItemMap[visiblePosition] != 0) {
				--position;
			}
		}
		return visiblePosition;
	}

	class GroupHolder {
		private ImageView iconImg;
		private TextView titleTv;

	}

	class ItemHolder {
		private ImageView faviconView;
		private TextView titleView;
		private TextView urlView;
	}
}
