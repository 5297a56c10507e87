/*
 * Receives Domob banner events, logs each under one fixed tag, and resizes the banner's container.
 * Failure sets the container to 0 dp and a returned ad to 50 dp. The caller's layoutParams object
 * is mutated in place and set on adParent again, since changing the height alone does not relayout
 * the view. The SDK is given the context passed at construction.
 */
package com.dd544.util;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import cn.domob.android.ads.DomobAdEventListener;
import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobAdView;

class AdEventLogger implements DomobAdEventListener{

	private final RelativeLayout.LayoutParams layoutParams;
	private final Context context;
	private final RelativeLayout adParent;

	AdEventLogger(RelativeLayout.LayoutParams layoutParams, Context context, RelativeLayout adParent) {
		this.layoutParams = layoutParams;
		this.context = context;
		this.adParent = adParent;
	}

	@Override
	public void onDomobAdClicked(DomobAdView adView) {
	    Log.i("DomobSDKDemo", "onDomobAdClicked"); 
	}

	@Override
	public void onDomobAdFailed(DomobAdView adView, DomobAdManager.ErrorCode errorCode) {
		Log.i("DomobSDKDemo", "onDomobAdFailed");
		// Converting 0 dp yields 0 px, so the container takes no space when no ad can be shown.
		layoutParams.height = Toaster.dpToPx(context,0.0f);
		adParent.setLayoutParams(layoutParams);
	}

	@Override
	public void onDomobAdOverlayDismissed(DomobAdView adView) {
		Log.i("DomobSDKDemo", "Overrided be dismissed");
	}

	@Override
	public void onDomobAdOverlayPresented(DomobAdView adView) {
		Log.i("DomobSDKDemo", "overlayPresented");
	}

	@Override
	public Context onDomobAdRequiresCurrentContext() {
		return context;
	}

	@Override
	public void onDomobAdReturned(DomobAdView adView) {
		Log.i("DomobSDKDemo", "onDomobAdReturned");
		// When an ad arrives, the container's height is set from Toaster.dpToPx(50) so the banner
		// shows. The same layoutParams object is changed in place and applied again.
		layoutParams.height = Toaster.dpToPx(context,50.0f);
		adParent.setLayoutParams(layoutParams);
	}

	@Override
	public void onDomobLeaveApplication(DomobAdView adView) {
	   Log.i("DomobSDKDemo", "onDomobLeaveApplication");
	}
		
}
