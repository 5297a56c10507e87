/*
 * Holds ad helpers. One reads a string resource with a null-context guard. The other builds a
 * Domob banner whose events go to an AdEventLogger, which resizes the caller's container.
 */
package com.dd544.util;

import android.content.Context;
import android.widget.RelativeLayout;

import cn.domob.android.ads.DomobAdView;

public class AdHelper {
	public static int adFormat = 1;
	public static String getString(Context context, int resId) {
		// A missing context yields an empty string rather than an exception.
		if (context == null) return "";
		return context.getResources().getString(resId);
	}
	
	/**
	 * Adds a horizontally centred banner to adHolderLayout. The listener then resizes adParent
	 * through layoutParams depending on whether an ad arrives.
	 */
	public static void showBannerAd(RelativeLayout adParent,RelativeLayout.LayoutParams layoutParams,RelativeLayout adHolderLayout,Context context) {
		
		  DomobAdView adView = new DomobAdView(context, "YOUR_PUBLISHER_ID", "YOUR_PLACEMENT_ID");
	      // The listener gets adParent and layoutParams, not adHolderLayout, so the view resized
	      // on load or failure can differ from the one the banner is added to.
	      adView.setAdEventListener(new AdEventLogger(layoutParams,context,adParent));
	      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	      params.addRule(RelativeLayout.CENTER_HORIZONTAL);
	      
	      adView.setLayoutParams(params);
	      adHolderLayout.addView(adView);
	  }
}
