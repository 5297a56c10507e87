/*
 * Returns the package name itself as the channel code, so each build's application id doubles as
 * its channel.
 */
package com.dd544.util;

import android.content.Context;

public class VersionUtils {
	/**
	 * The package name, such as com.dd544.ky: its third part names the app on the maker's site.
	 */
	public static String getChannelCode(Context context) {
		return context.getPackageName();
	}
}
