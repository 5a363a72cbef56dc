// Small stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only what its code calls.
package com.lidroid.xutils.bitmap.callback;

/** Where a bitmap came from when it was found before loading started. */
public enum BitmapLoadFrom {
	MEMORY_CACHE, DISK_CACHE, URI
}
