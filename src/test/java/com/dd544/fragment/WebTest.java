/*
 * Robolectric tests of the in-app browser. Each test builds a fresh WebViewActivity and drives it
 * through its views, WebView client or download listener. It then checks the loaded URL, the title
 * text, finishing or the next started activity; activity and openLesson come from AppTest.
 */
package com.dd544.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dd544.R;
import com.dd544.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebTest extends AppTest {
	/**
	 * setup() runs create, start and resume, so the WebView has loaded its URL and holds its
	 * client and listener before a test reads them.
	 */
	static WebViewActivity open(Intent intent) {
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	static WebView webView(WebViewActivity web) {
		return (WebView) web.findViewById(R.id.webview);
	}

	@Test
	public void selectingPassageTextLooksItUp() {
		PlayerFragment player = openLesson(1, 0);
		TextView text = (TextView) player.lyricFragments.get(1).getView().findViewById(R.id.textView);
		// Offsets 0 to 11 cover the eleven characters "Sleep plays", which is the query the next
		// assertion expects.
		Selection.setSelection((Spannable) text.getText(), 0, 11);
		long now = SystemClock.uptimeMillis();
		// A lone ACTION_UP at (5,5) ends the touch, and the test expects it to start the look-up
		// activity.
		text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://m.youdao.com/dict?q=Sleep%20plays", intent.getStringExtra("url"));
		assertEquals(intent.getStringExtra("url"), shadowOf(webView(open(intent))).getLastLoadedUrl());
	}

	@Test
	public void withoutAUrlItOpensTheDefaultSite() {
		WebViewActivity web = open(new Intent(activity, WebViewActivity.class));
		assertEquals("http://www.studysite.example", shadowOf(webView(web)).getLastLoadedUrl());
	}

	@Test
	public void pageTitleIsCutToFit() {
		WebViewActivity web = open(new Intent(activity, WebViewActivity.class));
		TextView title = (TextView) web.findViewById(R.id.currentUrl);
		// Each pair is a title and the text expected in currentUrl. The 10-character title stays
		// whole, and the 18-character one becomes its first 9 characters plus three dots.
		String[][] cases = { { "Dictionary", "Dictionary" }, { "Dictionary look-up", "Dictionar..." } };
		for (String[] c : cases) {
			// Overriding getTitle hands onPageFinished a chosen title without loading a page.
			WebView page = new WebView(web) {
				@Override
				public String getTitle() {
					return c[0];
				}
			};
			shadowOf(webView(web)).getWebViewClient().onPageFinished(page, "http://www.studysite.example");
			assertEquals(c[1], title.getText().toString());
		}
	}

	@Test
	public void backButtonClosesIt() {
		WebViewActivity web = open(new Intent(activity, WebViewActivity.class));
		web.findViewById(R.id.img_back).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void aDownloadLinkOpensWithActionView() {
		WebViewActivity web = open(new Intent(activity, WebViewActivity.class));
		String url = "http://www.studysite.example/dict.apk";
		// The arguments are url, user agent, content disposition, MIME type and length, and only
		// the url is checked on the VIEW intent.
		shadowOf(webView(web)).getDownloadListener().onDownloadStart(url, "", "", "application/vnd.android.package-archive", 1);
		Intent intent = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}
}
