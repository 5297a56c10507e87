/*
 * Receives the playback progress broadcasts that LyricFragment registers for and forwards each
 * time to the adapter, which highlights and scrolls to the matching lyric line.
 */
package com.dd544.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dd544.util.CallerLogger;

class LyricReceiver extends BroadcastReceiver {
	final LyricFragment owner;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The settings action matches the filter but triggers nothing.
		if ("com.dd544.ky.BROADCAST_START_SETTINGSACTIVITY".equals(action)) {
		} else if ("com.dd544.ky.BROADCAST_NOTIFY_LRC".equals(action)) {
			// No adapter exists until onCreateView runs.
			if (owner.adapter == null) {
				return;
			}
			// Updates are dropped while the user is scrolling, so the list does not jump under
			// their finger.
			if (!owner.userScrolling) {
				CallerLogger.logCaller("onReceive");
				// Defaults to 0 when the broadcast carries no "curr" extra.
				int time = intent.getIntExtra("curr", 0);
				owner.adapter.scrollToTime(time);
			}
		}

	}

	LyricReceiver(LyricFragment fragment) {
		super();
		owner = fragment;
	}
}
