/*
 * ListView with a pull-down refresh header and a pull-up or tap-to-load footer, each held in an
 * EdgeBox whose extra height (extent) follows the finger. onTouchEvent grows the header at the
 * top, or the footer at the bottom, by half the finger's travel. On release it starts a refresh or
 * a load when the pulled height exceeds the box's content height, then animates the box back. A
 * refresh keeps the header open until stopRefresh. The list's own scrolling still runs for every
 * event.
 */
package com.tellelix.view.xlistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellelix.R;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的ListView。
 * 刷新头部（xlistview_header）固定是第0项，下拉时从顶部拉出；加载更多的底部（xlistview_footer）
 * 在 setAdapter 时加在最后，开启加载更多时才显示。
 */
public class XListView extends ListView {

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/** 提示状态：下拉/上拉、松开、正在进行、没有更多 */
	private static final int HINT_PULL = 0;
	private static final int HINT_RELEASE = 1;
	private static final int HINT_BUSY = 2;
	private static final int HINT_NO_MORE = 3;

	/** 手指移动的距离只有一半用来拉开头部或底部 */
	private static final float DRAG_RATE = 0.5f;
	private static final long BACK_DURATION = 250;

	private IXListViewListener mListener;
	/**
	 * -1 marks that no down position is known; a move then starts measuring from its own position.
	 */
	private float mLastRawY = -1;

	// 刷新头部
	private EdgeBox mHeaderBox;
	private View mHeaderContent;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * Starts at -1 so the first showHeaderHint call always applies.
	 */
	private int mHeaderHintState = -1;
	private boolean mRefreshEnabled = true;
	private boolean mRefreshing = false;

	// 加载更多底部
	private EdgeBox mFooterBox;
	private View mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	private boolean mFooterAdded = false;
	private boolean mLoadEnabled = false;
	private boolean mLoading = false;

	public XListView(Context context) {
		super(context);
		setup(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup(context);
	}

	private void setup(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeaderBox = new EdgeBox(context, true);
		View header = inflater.inflate(R.layout.xlistview_header, mHeaderBox, false);
		mHeaderBox.addView(header);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) header.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		showHeaderHint(HINT_PULL);
		addHeaderView(mHeaderBox);

		mFooterBox = new EdgeBox(context, false);
		mFooterContent = inflater.inflate(R.layout.xlistview_footer, mFooterBox, false);
		mFooterBox.addView(mFooterContent);
		mFooterProgress = (ProgressBar) mFooterContent.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterContent.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps do nothing while loading is disabled or has reported no more data.
				if (mLoadEnabled) {
					beginLoadMore();
				}
			}
		});
		// Hidden until load-more is enabled; EdgeBox measures it at height 0 until then.
		mFooterBox.setShown(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，放在使用者加的底部之后
		if (!mFooterAdded) {
			mFooterAdded = true;
			// Added before super.setAdapter so the list wraps the adapter with the footer already
			// included.
			addFooterView(mFooterBox);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/**
	 * 是否可以下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		mRefreshEnabled = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 是否可以加载更多：开启时显示底部并结束上一次加载，关闭时隐藏底部
	 */
	public void setPullLoadEnable(boolean enable) {
		mLoadEnabled = enable;
		// Clearing mLoading lets the next pull or tap start a load even if stopLoadMore was never
		// called.
		mLoading = false;
		mFooterBox.setShown(enable);
		if (enable) {
			showFooterHint(HINT_PULL);
		}
	}

	/**
	 * 没有更多数据：底部显示“没有更多”，不再加载
	 */
	public void setNodataState() {
		mLoadEnabled = false;
		// Clearing mLoading here means a later stopLoadMore does nothing, so the no-more text
		// stays.
		mLoading = false;
		mFooterBox.setShown(true);
		showFooterHint(HINT_NO_MORE);
	}

	/**
	 * 刷新结束，收起头部
	 */
	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			showHeaderHint(HINT_PULL);
			animateExtent(mHeaderBox, 0);
		}
	}

	/**
	 * 本次加载更多结束
	 */
	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			showFooterHint(HINT_PULL);
		}
	}

	/**
	 * 头部显示的上次刷新时间
	 */
	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private void beginRefresh() {
		mRefreshing = true;
		showHeaderHint(HINT_BUSY);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void beginLoadMore() {
		// Guards against a second load from both a tap and a pull, or from repeated taps.
		if (mLoading) {
			return;
		}
		mLoading = true;
		showFooterHint(HINT_BUSY);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private boolean headerReached() {
		return getFirstVisiblePosition() == 0;
	}

	private boolean footerReached() {
		// getCount includes the header and footer, so this is true once the footer's row is on
		// screen.
		return getLastVisiblePosition() >= getCount() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastRawY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE: {
			if (mLastRawY < 0) {
				mLastRawY = ev.getRawY();
			}
			// Distance since the previous event; it is positive when the finger moves down.
			float moved = ev.getRawY() - mLastRawY;
			mLastRawY = ev.getRawY();
			// The extent > 0 condition lets an upward move shrink an open header instead of
			// scrolling the list.
			if (mRefreshEnabled && !mRefreshing && headerReached()
					&& (mHeaderBox.getExtent() > 0 || moved > 0)) {
				// 顶部下拉，拉出刷新头部
				mHeaderBox.setExtent(mHeaderBox.getExtent() + (int) (moved * DRAG_RATE));
				// Example: a 40-pixel move down adds 20 to the extent; once the extent exceeds the
				// header content height, say 120, the hint switches to release.
				showHeaderHint(mHeaderBox.getExtent() > mHeaderBox.getContentHeight() ? HINT_RELEASE : HINT_PULL);
				// Pins the list to the top while the header grows, so the rows do not scroll away
				// beneath it.
				setSelection(0);
			} else if (mLoadEnabled && !mLoading && footerReached()
					&& (mFooterBox.getExtent() > 0 || moved < 0)) {
				// 底部上拉，拉长底部
				mFooterBox.setExtent(mFooterBox.getExtent() - (int) (moved * DRAG_RATE));
				// The footer grows as the finger moves up: a 30-pixel upward move (moved = -30)
				// adds 15 to the extent.
				showFooterHint(mFooterBox.getExtent() > mFooterBox.getContentHeight() ? HINT_RELEASE : HINT_PULL);
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastRawY = -1;
			if (mHeaderBox.getExtent() > 0) {
				// A pull past the content height starts a refresh. beginRefresh sets mRefreshing,
				// so the header then settles at its content height and stays open; otherwise it
				// closes to 0.
				if (!mRefreshing && mHeaderBox.getExtent() > mHeaderBox.getContentHeight()) {
					beginRefresh();
				}
				animateExtent(mHeaderBox, mRefreshing ? mHeaderBox.getContentHeight() : 0);
			}
			if (mFooterBox.getExtent() > 0) {
				// The footer always returns to extent 0, since its content is fully visible there;
				// the pull only decides whether to start a load.
				if (mLoadEnabled && !mLoading && mFooterBox.getExtent() > mFooterBox.getContentHeight()) {
					beginLoadMore();
				}
				animateExtent(mFooterBox, 0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void animateExtent(final EdgeBox box, int to) {
		// Example: going from extent 200 to 120 over 250 ms, each frame sets the extent and
		// requests a new layout.
		ValueAnimator animator = ValueAnimator.ofInt(box.getExtent(), to);
		animator.setDuration(BACK_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				box.setExtent((Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void showHeaderHint(int hint) {
		// Skipping repeats avoids restarting the arrow rotation on every move event.
		if (hint == mHeaderHintState) {
			return;
		}
		mHeaderHintState = hint;
		if (hint == HINT_BUSY) {
			mHeaderArrow.setVisibility(View.INVISIBLE);
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		} else {
			mHeaderProgress.setVisibility(View.INVISIBLE);
			mHeaderArrow.setVisibility(View.VISIBLE);
			// 箭头朝下表示继续下拉，朝上表示可以松开
			mHeaderArrow.animate().rotation(hint == HINT_RELEASE ? 180 : 0).setDuration(150).start();
			mHeaderHint.setText(hint == HINT_RELEASE ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
	}

	private void showFooterHint(int hint) {
		// While busy, the progress bar shows and the text is hidden but keeps its space; the busy
		// state also leaves the text unchanged.
		mFooterProgress.setVisibility(hint == HINT_BUSY ? View.VISIBLE : View.GONE);
		mFooterHint.setVisibility(hint == HINT_BUSY ? View.INVISIBLE : View.VISIBLE);
		if (hint == HINT_RELEASE) {
			mFooterHint.setText(R.string.xlistview_footer_hint_ready);
		} else if (hint == HINT_NO_MORE) {
			mFooterHint.setText(R.string.xlistview_footer_hint_nomore);
		} else if (hint == HINT_PULL) {
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	/**
	 * 列表边上的可拉伸容器。头部：高度等于拉开的距离 extent，内容贴底显示；
	 * 底部：内容完整显示，下面再加上拉开的距离 extent。
	 */
	private static class EdgeBox extends FrameLayout {
		private final boolean mIsHeader;
		private int mExtent = 0;
		private boolean mShown = true;

		EdgeBox(Context context, boolean isHeader) {
			super(context);
			mIsHeader = isHeader;
		}

		int getExtent() {
			return mExtent;
		}

		void setExtent(int extent) {
			// Negative values, as from pushing back further than was pulled, are clamped to 0.
			mExtent = Math.max(0, extent);
			requestLayout();
		}

		/** 不显示时高度为0（ListView里GONE的项仍然占位） */
		void setShown(boolean shown) {
			mShown = shown;
			getChildAt(0).setVisibility(shown ? VISIBLE : INVISIBLE);
			requestLayout();
		}

		int getContentHeight() {
			View child = getChildAt(0);
			return child == null ? 0 : child.getMeasuredHeight();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			View child = getChildAt(0);
			int childHeight = 0;
			if (child != null) {
				// The child is measured at exact width and unbounded height, so its natural height
				// is known whatever the box's own height is.
				child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				childHeight = child.getMeasuredHeight();
			}
			if (!mShown) {
				setMeasuredDimension(width, 0);
			} else {
				// Example: a header with extent 30 is 30 high; a footer with content 80 high and
				// extent 15 is 95 high.
				setMeasuredDimension(width, mIsHeader ? mExtent : childHeight + mExtent);
			}
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			View child = getChildAt(0);
			if (child != null) {
				// The header content is bottom-aligned, so a short header shows the bottom of its
				// content. Example: a box 30 high with content 120 high gives a top of -90,
				// leaving the last 30 pixels visible.
				int childTop = mIsHeader ? (bottom - top) - child.getMeasuredHeight() : 0;
				child.layout(0, childTop, right - left, childTop + child.getMeasuredHeight());
			}
		}
	}
}
