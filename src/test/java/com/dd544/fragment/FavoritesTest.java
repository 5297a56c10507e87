/*
 * Tests the favorites screen reached from the options menu. Two favorites are stored through
 * FavoriteDao before the menu is clicked. The tests then check the list order, opening a favorite,
 * next and previous moving through favorites rather than folders, continuous play at a track's
 * end, and deleting from a row.
 */
package com.dd544.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.dd544.R;
import com.dd544.database.FavoriteDao;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FavoritesTest extends AppTest {
	ListView list;

	@Before
	public void openFavorites() {
		FavoriteDao dao = new FavoriteDao(activity);
		// Inserted in this order, so folder 5 lesson 1 is the newest and is listed first.
		dao.insert(3, 2);
		dao.insert(5, 1);
		dao.close();
		// Menu item 6 opens the favorites screen.
		shadowOf(activity).clickMenuItem(6);
		idle();
		list = (ListView) find(R.id.list);
	}

	String row(int position) {
		// Builds the row view fresh from the adapter, so the check does not depend on how the list
		// has been laid out.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void listsFavoritesNewestFirstAndOpensThemInFavoritesOrder() {
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("2005年阅读理解 lesson1", row(0));
		assertEquals("2003年阅读理解 lesson2", row(1));
		shadowOf(list).performItemClick(0);
		idle();
		PlayerFragment player = (PlayerFragment) current();
		assertEquals(5, player.folder);
		// Next and previous step through the favorites list and stop at either end instead of
		// wrapping: from folder 5, next goes to folder 3 and then stays there.
		tap(R.id.player_next);
		assertEquals(3, player.folder);
		assertEquals(2, player.position);
		tap(R.id.player_next);
		assertEquals(3, player.folder);
		tap(R.id.player_prev);
		assertEquals(5, player.folder);
		tap(R.id.player_prev);
		assertEquals(5, player.folder);
		assertEquals(1, player.position);

		// In play mode 3 the end of a track moves on in favorites order. From the last favorite,
		// folder 3, it wraps to the first, folder 5, and keeps playing.
		playMode("3");
		tap(R.id.player_next);
		find(R.id.player_play_pause).performClick();
		idleFor(DURATION);
		assertEquals(5, player.folder);
		assertTrue(player.mediaPlayer.isPlaying());
	}

	@Test
	public void aRowsButtonDeletesItsFavorite() {
		// Row 1 is folder 3 lesson 2, the older favorite.
		list.getAdapter().getView(1, null, list).findViewById(R.id.actionButton).performClick();
		idle();
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
		FavoriteDao dao = new FavoriteDao(activity);
		assertFalse(dao.exists(3, 2));
		assertTrue(dao.exists(5, 1));
	}
}
