// Stand-in for Umeng's update SDK, which no registry serves: the app's one call, answered with
// "no update". It contacts nothing.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "update: no update for " + context.getPackageName());
	}
}
