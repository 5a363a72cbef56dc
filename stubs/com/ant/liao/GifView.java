// Small stand-in for the GifView widget (com.ant.liao), written for this project: only what its code calls.
// It plays the GIF with android.graphics.Movie; a resource Movie cannot decode shows nothing.
package com.ant.liao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/** A view that shows an animated GIF from a raw or drawable resource. */
public class GifView extends View {
	private Movie movie;
	private long movieStart;
	private int showWidth = -1;
	private int showHeight = -1;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Decodes the GIF resource resId and starts playing it from its first frame. */
	public void setGifImage(int resId) {
		Movie decoded = null;
		InputStream is = null;
		try {
			is = getResources().openRawResource(resId);
			decoded = Movie.decodeStream(is);
		} catch (Throwable t) {
			decoded = null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
		if (decoded != null && (decoded.width() <= 0 || decoded.height() <= 0)) {
			decoded = null;
		}
		movie = decoded;
		movieStart = 0;
		requestLayout();
		invalidate();
	}

	/** Shows the GIF scaled to width x height pixels instead of its own size. */
	public void setShowDimension(int width, int height) {
		if (width > 0 && height > 0) {
			showWidth = width;
			showHeight = height;
			requestLayout();
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w;
		int h;
		if (showWidth > 0) {
			w = showWidth;
			h = showHeight;
		} else if (movie != null) {
			w = movie.width();
			h = movie.height();
		} else {
			w = 0;
			h = 0;
		}
		w += getPaddingLeft() + getPaddingRight();
		h += getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (movie == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (movieStart == 0) {
			movieStart = now;
		}
		int duration = movie.duration();
		movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		if (showWidth > 0) {
			canvas.scale((float) showWidth / movie.width(), (float) showHeight / movie.height());
		}
		movie.draw(canvas, 0, 0);
		canvas.restore();
		// Only an animated GIF on screen asks for the next frame.
		if (duration > 0 && isShown()) {
			postInvalidateOnAnimation();
		}
	}
}
