/*
 * Tests the recommended-apps dialog against a local stub HTTP server. The first request fetches
 * and lists the apps, and tapping a row starts a view intent for that app's download link. A later
 * request shows the same dialog again without the server. When the server is down, no dialog
 * shows, and the next request fetches again.
 */
package com.dd544.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import appmaker.AppMakerServer;
import com.dd544.App;
import com.dd544.R;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RecommendTest extends AppTest {
	HttpServer server;

	@After
	public void stopServer() {
		// A test may stop the server itself and set the field to null, so this check avoids
		// stopping it twice.
		if (server != null) {
			server.stop(0);
		}
	}

	static String appName(ListView list, int row) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.appName)).getText().toString();
	}

	@Test
	public void menuAndHeaderShowTheOtherAppsFetchedOnce() throws IOException {
		server = AppMakerServer.start();
		// Menu item 4 requests the app list.
		shadowOf(activity).clickMenuItem(4);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		ListView list = (ListView) shadowOf(dialog).getView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("四级英语听力", appName(list, 0));
		assertEquals("考研政治", appName(list, 1));
		// Row 1 is the second app; its download link opens with ACTION_VIEW.
		shadowOf(list).performItemClick(1);
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://www.appmaker.example/myapp/down/zz.apk", download.getDataString());

		dialog.dismiss();
		// With the server stopped, the header button shows the very same dialog, so the list from
		// the first fetch was kept.
		server.stop(0);
		server = null;
		find(R.id.header_favorite).performClick();
		idle();
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void withTheServerDownNoDialogShowsAndTheNextCallFetchesAgain() throws IOException {
		find(R.id.header_favorite).performClick();
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// After the failed fetch the app reports no request running, so a new request can start.
		assertFalse(App.get(activity).isRunning());
		server = AppMakerServer.start();
		openFolder(1);
		// The folder screen's own favorite button is a third way to reach the same dialog.
		find(R.id.favoriteButton).performClick();
		idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
