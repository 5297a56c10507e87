/*
 * Drives WebViewActivity's page display. Links load inside the WebView, and the activity's
 * progress bar shows while a page loads and hides when it finishes. The page title, shortened if
 * long, is then written into the currentUrl text view.
 */
package com.dd544.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

class WebViewPageClient extends WebViewClient {
         
	final WebViewActivity activity;
	WebViewPageClient(WebViewActivity activity){
		this.activity = activity;
	}
	
	/**
	 * Returning false lets this WebView load the URL itself instead of handing it to another app.
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
         return false;
     }
      
     @Override
     public void onReceivedError(WebView view, int errorCode, String description,
             String failingUrl) {
     }
      
     @Override
     public void onPageStarted(WebView view, String url, Bitmap favicon) {
    	 activity.pb.setVisibility(View.VISIBLE);
         super.onPageStarted(view, url, favicon);
     }
      
     @Override
     public void onPageFinished(WebView view, String url) {
    	 activity.pb.setVisibility(View.GONE);
          
         TextView tv = (TextView) activity.findViewById(R.id.currentUrl);
         
         // 标题过长时截断
         String title = view.getTitle();
         // Titles longer than 10 characters keep their first 9 plus "...", so a 15-character title
         // becomes 12 characters. A title of exactly 10 stays whole.
         if(title != null && title.length() > 10) {
        	 title = title.substring(0, 9) + "...";
         }
         tv.setText(title);
         
         super.onPageFinished(view, url);
     }
      

 }
