/*
 * Closes the given WebViewActivity by calling finish whenever the clicked view is tapped.
 */
package com.dd544.activity;

import android.view.View;

class   BackClickListener implements View.OnClickListener{
         
	final WebViewActivity activity;
	BackClickListener(WebViewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
