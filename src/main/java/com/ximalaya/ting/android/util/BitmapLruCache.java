/*
 * Caches bitmaps in memory by string key, measuring each entry in bytes so the limit passed to the
 * constructor is a byte budget rather than an entry count.
 */
package com.ximalaya.ting.android.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String,Bitmap>{
	final ImageManager2 manager;
	BitmapLruCache(ImageManager2 image, int size) {
		super(size);
		this.manager = image;
	}
	
	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return getBitmapSize(key, bitmap);
	}
	
	protected int getBitmapSize(String key, Bitmap bitmap) {
        // Row stride times height: a 100x100 ARGB_8888 bitmap has 400-byte rows, so it counts
        // 40,000 toward the limit.
        return bitmap.getRowBytes() * bitmap.getHeight();  
	}

}
