// Small stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only what its code calls.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * Loads images from URIs into views through universal-image-loader's shared ImageLoader (set up
 * with its default configuration if the app has not done so; its memory and disk caches are the ones
 * used). An ImageView gets the bitmap as its image, any other view
 * as its background. With a BitmapLoadCallBack the callback gets the result instead.
 */
public class BitmapUtils {

	private final Context context;
	private final BitmapDisplayConfig defaultDisplayConfig = new BitmapDisplayConfig();

	/** diskCachePath is not used: the images go to the ImageLoader's own disk cache. */
	public BitmapUtils(Context context, String diskCachePath) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// the disk cache folder is made here, as the library does; the app writes its own files into it
		new java.io.File(diskCachePath).mkdirs();
	}

	private ImageLoader loader() {
		ImageLoader loader = ImageLoader.getInstance();
		synchronized (ImageLoader.class) {
			if (!loader.isInited()) {
				loader.init(ImageLoaderConfiguration.createDefault(context));
			}
		}
		return loader;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		defaultDisplayConfig.setLoadingDrawable(context.getResources().getDrawable(resId));
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		defaultDisplayConfig.setLoadFailedDrawable(context.getResources().getDrawable(resId));
		return this;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		if (container == null) {
			return;
		}
		final BitmapDisplayConfig config = defaultDisplayConfig;
		if (TextUtils.isEmpty(uri)) {
			failed(container, uri, config, callBack);
			return;
		}
		ImageLoader loader = loader();
		final BitmapLoadFrom from;
		if (!MemoryCacheUtil.findCachedBitmapsForImageUri(uri, loader.getMemoryCache()).isEmpty()) {
			from = BitmapLoadFrom.MEMORY_CACHE;
		} else if (DiscCacheUtil.findInCache(uri, loader.getDiscCache()) != null) {
			from = BitmapLoadFrom.DISK_CACHE;
		} else {
			from = BitmapLoadFrom.URI;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(config.getLoadingDrawable())
				.showImageForEmptyUri(config.getLoadFailedDrawable())
				.showImageOnFail(config.getLoadFailedDrawable())
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				if (bitmap == null) {
					failed(container, uri, config, callBack);
				} else if (callBack != null) {
					callBack.onLoadCompleted(container, uri, bitmap, config, from);
				} else if (!(container instanceof ImageView)) {
					container.setBackground(new BitmapDrawable(context.getResources(), bitmap));
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				failed(container, uri, config, callBack);
			}
		};
		// For an ImageView the image loader shows the bitmap itself, even when a callBack is
		// given. In xUtils a callBack does the showing, and the view gets the image only if the
		// callBack sets it.
		if (container instanceof ImageView) {
			loader.displayImage(uri, (ImageView) container, options, listener);
		} else {
			if (config.getLoadingDrawable() != null) {
				container.setBackground(config.getLoadingDrawable());
			}
			loader.loadImage(uri, options, listener);
		}
	}

	private <T extends View> void failed(T container, String uri, BitmapDisplayConfig config,
			BitmapLoadCallBack<T> callBack) {
		Drawable drawable = config.getLoadFailedDrawable();
		if (callBack != null) {
			callBack.onLoadFailed(container, uri, drawable);
		} else if (container instanceof ImageView) {
			((ImageView) container).setImageDrawable(drawable);
		} else {
			container.setBackground(drawable);
		}
	}

	/** Empties the memory and the disk cache. */
	public void clearCache() {
		clearMemoryCache();
		clearDiskCache();
	}

	public void clearMemoryCache() {
		loader().clearMemoryCache();
	}

	public void clearDiskCache() {
		loader().clearDiscCache();
	}
}
