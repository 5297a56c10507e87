/*
 * Stores and reads booleans in one private SharedPreferences file. The file is opened on first use
 * and kept in a static field for later calls.
 */
package com.dd544.util;

import android.content.Context;
import android.content.SharedPreferences;

public class BooleanPrefs {
	
	private static SharedPreferences prefs;
	private static void initPrefs(Context context) {
		if(prefs == null) {
			prefs = context.getSharedPreferences("key", Context.MODE_PRIVATE);
		}
	}
	public static void saveBoolean(String key,boolean booleanValue,Context context) {
		initPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, booleanValue);
		// commit writes synchronously and blocks until the write finishes.
		editor.commit();
	}
	public static boolean loadBoolean(String key,Context context) {
		initPrefs(context);
		// Keys that were never saved read as false.
		return  prefs.getBoolean(key, false);
	}
}
