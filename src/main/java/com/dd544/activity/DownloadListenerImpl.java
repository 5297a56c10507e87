/*
 * Hands every download the web view starts to whatever app views its URL. Only the URL is used:
 * the user agent, content disposition, MIME type and length are dropped.
 */
package com.dd544.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Opens a download link of the web view in whatever app handles ACTION_VIEW.
 */
class DownloadListenerImpl implements DownloadListener {
	final WebViewActivity activity;

	DownloadListenerImpl(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
