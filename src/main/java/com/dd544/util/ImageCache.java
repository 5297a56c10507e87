/*
 * Holds a context and an empty map from string keys to soft references to drawables, which the
 * garbage collector may clear under memory pressure.
 */
package com.dd544.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageCache {
	private HashMap<String, SoftReference<Drawable>> drawableCache;
	private Context context;
	public ImageCache(Context context) {
		this.context = context;
		this.drawableCache = new HashMap<String, SoftReference<Drawable>>();
	}
}
