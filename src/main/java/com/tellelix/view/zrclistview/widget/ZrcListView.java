/*
 * Extends ListView with pull-to-refresh and automatic load-more without adding child views;
 * dispatchDraw paints both bands. The header band is real top padding grown by the pull distance,
 * and the footer band is bottom padding sized to the Footable's height. onTouchEvent turns
 * downward drags at the top into header height and Headable states (pull, release, loading). The
 * owner then ends a refresh with setRefreshSuccess, which shows the result and animates the band
 * closed. startLoadMore arms load-more, onScrollChanged fires it once on reaching the last item,
 * setLoadMoreSuccess re-arms it and stopLoadMore turns it off.
 */
package com.tellelix.view.zrclistview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、滑到底部自动加载更多的ListView。头部（Headable）和底部（Footable）不是子View，
 * 而是画在列表的上、下留白里：下拉时加大顶部留白并画出头部，开启加载更多时底部留出 Footable 的高度。
 */
public class ZrcListView extends ListView {

    /**
     * 开始刷新/开始加载更多的回调
     */
    public interface OnStartListener {
        void onStart();
    }

    /**
     * 列表项点击回调，position 与 ListView 相同（包含 addHeaderView 加入的头部）
     */
    public interface OnItemClickListener {
        void onItemClick(ZrcListView parent, View view, int position, long id);
    }

    /** 手指移动距离与头部拉开距离之比 */
    private static final float OFFSET_RADIO = 2f;
    /**
     * Duration in ms of every header open or close animation started by animateHeaderTo.
     */
    private static final int RESET_DURATION = 300;
    /** 刷新结果显示的时间 */
    private static final int RESULT_SHOW_TIME = 600;

    private Headable mHeadable;
    private Footable mFootable;
    private OnStartListener mOnRefreshStartListener;
    private OnStartListener mOnLoadMoreStartListener;

    /**
     * -1 marks that the layout padding has not been captured yet. updatePadding records top and
     * bottom once, so later setPadding calls build on those base values instead of compounding.
     */
    private int mBasePaddingTop = -1;
    private int mBasePaddingBottom;
    /** 当前头部露出的高度 */
    private int mHeaderShowHeight = 0;
    /**
     * -1 means there is no previous touch Y, so the next ACTION_MOVE starts from its own point and
     * its first delta is zero.
     */
    private float mLastY = -1;
    /**
     * Set once a move has changed the header in the current gesture; ACTION_UP uses it to decide
     * whether to finish a pull.
     */
    private boolean mIsPulling = false;

    private boolean mLoadMoreEnabled = false;
    /**
     * Keeps the load-more listener from firing again until setLoadMoreSuccess, startLoadMore or
     * stopLoadMore clears this flag.
     */
    private boolean mIsLoadingMore = false;
    private ValueAnimator mHeaderAnimator;

    public ZrcListView(Context context) {
        super(context);
    }

    public ZrcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZrcListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHeadable(Headable headable) {
        mHeadable = headable;
    }

    public void setFootable(Footable footable) {
        mFootable = footable;
        // Bottom padding depends on the footer height, so it is recomputed at once.
        updatePadding();
    }

    public void setOnRefreshStartListener(OnStartListener listener) {
        mOnRefreshStartListener = listener;
    }

    public void setOnLoadMoreStartListener(OnStartListener listener) {
        mOnLoadMoreStartListener = listener;
    }

    /**
     * Wraps the listener so callbacks receive this ZrcListView rather than an AdapterView. Passing
     * null clears the listener.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(ZrcListView.this, view, position, id);
            }
        });
    }

    /**
     * 开启加载更多：底部显示 Footable，滑到底部时回调 OnLoadMoreStartListener
     */
    public void startLoadMore() {
        mLoadMoreEnabled = true;
        mIsLoadingMore = false;
        // Adds the footer height to the bottom padding so the last row can scroll clear of the
        // spinner.
        updatePadding();
        invalidate();
    }

    /**
     * 关闭加载更多（没有更多数据）
     */
    public void stopLoadMore() {
        mLoadMoreEnabled = false;
        mIsLoadingMore = false;
        updatePadding();
        invalidate();
    }

    /**
     * 本次加载更多结束，可以继续加载
     */
    public void setLoadMoreSuccess() {
        mIsLoadingMore = false;
        invalidate();
    }

    /**
     * 刷新成功：头部显示结果后收起
     */
    public void setRefreshSuccess() {
        finishRefresh(Headable.STATE_SUCCESS);
    }

    private void finishRefresh(int state) {
        // Only a header that is currently loading can finish. A second call, or a call with no
        // header, does nothing.
        if (mHeadable == null || mHeadable.getState() != Headable.STATE_LOADING) {
            return;
        }
        changeHeaderState(state);
        if (mHeaderShowHeight <= 0) {
            // 头部看不到时用别的方式提示结果
            mHeadable.toastResultInOtherWay(getContext(), state);
        }
        // After RESULT_SHOW_TIME (600 ms) the band animates closed. When it reaches 0, the update
        // listener in animateHeaderTo returns the header to rest.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateHeaderTo(0);
            }
        }, RESULT_SHOW_TIME);
    }

    private void changeHeaderState(int state) {
        // Skipping a state equal to the current one means stateChange runs only on real
        // transitions. It also receives the current time formatted as hours and minutes.
        if (mHeadable != null && mHeadable.getState() != state) {
            // 头部按传入的状态切换显示
            mHeadable.stateChange(state, new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
        }
    }

    private void updatePadding() {
        if (mBasePaddingTop < 0) {
            mBasePaddingTop = getPaddingTop();
            mBasePaddingBottom = getPaddingBottom();
        }
        int bottom = mBasePaddingBottom;
        if (mLoadMoreEnabled && mFootable != null) {
            bottom += mFootable.getHeight();
        }
        // Top padding is the captured base plus the visible header height. For example, base 10
        // and header 40 give 50, which pushes the rows down by the pulled amount.
        setPadding(getPaddingLeft(), mBasePaddingTop + mHeaderShowHeight, getPaddingRight(), bottom);
    }

    private void setHeaderShowHeight(int height) {
        // Clamped at zero so an upward drag cannot push the padding below its base.
        mHeaderShowHeight = Math.max(0, height);
        updatePadding();
        invalidate();
    }

    private void animateHeaderTo(final int target) {
        if (mHeaderAnimator != null) {
            // Cancelling first stops an older animation from writing heights over the new one.
            mHeaderAnimator.cancel();
        }
        mHeaderAnimator = ValueAnimator.ofInt(mHeaderShowHeight, target);
        mHeaderAnimator.setDuration(RESET_DURATION);
        mHeaderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderShowHeight((Integer) animation.getAnimatedValue());
                // When closing reaches 0, the header goes back to rest unless a new refresh has
                // started in the meantime.
                if ((Integer) animation.getAnimatedValue() == 0 && target == 0 && mHeadable != null
                        && mHeadable.getState() != Headable.STATE_LOADING) {
                    changeHeaderState(Headable.STATE_REST);
                }
            }
        });
        mHeaderAnimator.start();
    }

    private boolean isAtTop() {
        if (getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = getChildAt(0);
        // The list counts as at the top when adapter position 0 is shown and its top has not
        // scrolled above the padded content edge. An empty list also counts as at the top.
        return first == null || first.getTop() >= getPaddingTop();
    }

    private boolean canPull() {
        // Pulling is refused while a refresh is loading or its result is still on screen, and
        // whenever no header or refresh listener is set.
        return mHeadable != null && mOnRefreshStartListener != null
                && mHeadable.getState() != Headable.STATE_LOADING
                && mHeadable.getState() != Headable.STATE_SUCCESS
                && mHeadable.getState() != Headable.STATE_FAIL;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = ev.getRawY();
            mIsPulling = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (mLastY == -1) {
                mLastY = ev.getRawY();
            }
            float deltaY = ev.getRawY() - mLastY;
            mLastY = ev.getRawY();
            // A move drives the header when the band is already open (in either direction), or
            // when dragging down at the top. Example: with the header at 30 px, a 20 px upward
            // move gives delta -20 and height 30 + (-10) = 20.
            if (canPull() && (mHeaderShowHeight > 0 || (deltaY > 0 && isAtTop()))) {
                mIsPulling = true;
                setHeaderShowHeight(mHeaderShowHeight + (int) (deltaY / OFFSET_RADIO));
                // Reaching the header's full height arms release; anything shorter stays in pull.
                changeHeaderState(mHeaderShowHeight >= mHeadable.getHeight()
                        ? Headable.STATE_RELEASE : Headable.STATE_PULL);
                // Consuming the move keeps the list from scrolling while the band is open. Once
                // the band closes to 0, the event falls through and normal scrolling resumes.
                if (mHeaderShowHeight > 0) {
                    return true;
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mLastY = -1;
            if (mIsPulling) {
                mIsPulling = false;
                // On release past full height, the header enters loading, the band settles at full
                // header height and the refresh listener is called. Otherwise the band closes.
                if (mHeadable.getState() == Headable.STATE_RELEASE) {
                    changeHeaderState(Headable.STATE_LOADING);
                    animateHeaderTo(mHeadable.getHeight());
                    mOnRefreshStartListener.onStart();
                } else {
                    animateHeaderTo(0);
                }
                if (mHeaderShowHeight > 0) {
                    // 已经拉开头部，这次不当作点击
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // The animator starts from the current height, so the band is still open here.
                    // Sending the list a cancel copy of the event clears its press and click
                    // tracking.
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Each scroll re-checks whether the last row has come into view.
        checkLoadMore();
    }

    /**
     * 滑到最后一项时开始加载更多
     */
    private void checkLoadMore() {
        // Needs at least one adapter row besides views added as headers or footers, and the last
        // position must be visible. For example, with 2 header views, 0 footer views and a count
        // of 2, it never fires.
        if (mLoadMoreEnabled && !mIsLoadingMore && mOnLoadMoreStartListener != null
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() == getCount() - 1) {
            // The flag is set before posting, so scroll events that arrive before the callback
            // runs do not queue more calls.
            mIsLoadingMore = true;
            post(new Runnable() {
                @Override
                public void run() {
                    mOnLoadMoreStartListener.onStart();
                }
            });
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        boolean needRedraw = false;
        // Content width between the side paddings, shared by both bands.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (mHeadable != null && mHeaderShowHeight > 0) {
            // The header band starts at the base top padding (0 if it was never captured) and is
            // mHeaderShowHeight tall, exactly the padding added above the rows.
            needRedraw |= mHeadable.draw(canvas, mBasePaddingTop < 0 ? 0 : mBasePaddingTop,
                    getPaddingLeft(), width, mHeaderShowHeight);
        }
        if (mFootable != null && mLoadMoreEnabled && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            View last = getChildAt(getChildCount() - 1);
            if (last != null) {
                // The footer is drawn just below the last child's bottom edge, inside the extra
                // bottom padding once the list reaches its end.
                needRedraw |= mFootable.draw(canvas, last.getBottom(), getPaddingLeft(), width,
                        mFootable.getHeight());
            }
        }
        // If either drawer asks for animation, another frame is scheduled. The spinners therefore
        // keep turning until both drawers return false or stop being drawn.
        if (needRedraw) {
            postInvalidateOnAnimation();
        }
    }
}
