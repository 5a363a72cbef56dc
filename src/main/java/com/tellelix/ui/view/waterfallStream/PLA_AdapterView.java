/*
 * Base for the waterfall list: declares the adapter getter and setter for subclasses, holds one
 * item click listener, and turns an item click into a click sound plus a callback.
 */
package com.tellelix.ui.view.waterfallStream;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * 瀑布流列表的基类：持有适配器，分发列表项点击。
 */
public abstract class PLA_AdapterView<T extends Adapter> extends ViewGroup {

	/**
	 * 列表项点击回调
	 */
	public interface OnItemClickListener {
		void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
	}

	private OnItemClickListener mOnItemClickListener;

	public PLA_AdapterView(Context context) {
		super(context);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * 回调列表项点击，有监听时返回 true
	 */
	public boolean performItemClick(View view, int position, long id) {
		if (mOnItemClickListener != null) {
			// The click sound plays only when a listener is set.
			playSoundEffect(SoundEffectConstants.CLICK);
			mOnItemClickListener.onItemClick(this, view, position, id);
			return true;
		}
		// Returns false when no listener is set.
		return false;
	}
}
