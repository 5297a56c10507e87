/*
 * Caches the TextView of a lyric row.
 */
package com.dd544.fragment;

import android.widget.TextView;

class LyricViewHolder {
	public TextView text;
}
