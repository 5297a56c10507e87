/*
 * Caches the title TextView of a chapter row so ChapterAdapter need not look it up again on every
 * bind.
 */
package com.dd544.fragment;

import android.widget.TextView;

class ChapterTitleViewHolder {
	public TextView title;
}
