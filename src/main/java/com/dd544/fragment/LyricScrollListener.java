/*
 * Tracks whether the user is moving the lyric list by setting the owner's userScrolling flag,
 * which LyricReceiver checks before following playback.
 */
package com.dd544.fragment;

import android.widget.AbsListView;

import com.dd544.util.CallerLogger;

class LyricScrollListener implements AbsListView.OnScrollListener {
	final LyricFragment owner;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
		// Following resumes only when the list comes to rest, including after a fling ends.
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			owner.userScrolling = false;
			CallerLogger.logCaller("SCROLL_STATE_IDLE");
			break;
		// A drag or a fling pauses following.
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			CallerLogger.logCaller("SCROLL_STATE_TOUCH_SCROLL");
			owner.userScrolling = true;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			owner.userScrolling = true;
			CallerLogger.logCaller("SCROLL_STATE_FLING");
			break;
		}
	}

	LyricScrollListener(LyricFragment fragment) {
		super();
		owner = fragment;
	}
}
