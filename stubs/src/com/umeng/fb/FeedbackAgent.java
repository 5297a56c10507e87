// Stand-in for Umeng's feedback SDK, which no registry serves: it logs the calls the app makes
// and sends nothing.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void sync() {
		Log.i("FeedbackAgent", "sync " + context.getPackageName());
	}

	/**
	 * Opens no screen; Umeng's opens its feedback activity.
	 */
	public void startFeedbackActivity() {
		Log.i("FeedbackAgent", "startFeedbackActivity " + context.getPackageName());
	}
}
