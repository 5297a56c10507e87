/*
 * Tests the lesson player. It covers what opens with a lesson, play and pause, lyric highlighting
 * driven by the progress timer, the tab strip over the lyric pages, moving between lessons and
 * across a rotation, each play mode at a track's end, the favorite toggle, and how titles are
 * shortened.
 */
package com.dd544.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dd544.R;
import com.dd544.common.TabLabels;
import com.dd544.database.FavoriteDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PlayerTest extends AppTest {
	static int background(TextView view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	String title() {
		return ((TextView) find(R.id.lesson_title)).getText().toString();
	}

	/** Waits for the player's progress timer, which runs on its own thread every 100 ms. */
	static void tick() throws InterruptedException {
		// A wait of three timer periods gives the timer thread time to post at least one update
		// even when it runs late; idle then runs what it posted.
		Thread.sleep(300);
		idle();
	}

	static int lineColour(LyricFragment lyric, int line) {
		// Builds the row fresh from the adapter, so the colour shows the adapter's current
		// highlight.
		return ((TextView) lyric.adapter.getView(line, null, lyric.lyricList).findViewById(R.id.title))
				.getCurrentTextColor();
	}

	@Test
	public void lessonOpensWithPagesAndPreparedAudio() {
		PlayerFragment player = openLesson(3, 0);
		// Row 0 of folder 3 opens as position 1. The first page is the timed lyric, the second is
		// the plain passage, and the seek bar spans the 9000 ms of audio.
		assertEquals("2003阅读 1", title());
		assertEquals(3, player.lyricFragments.size());
		assertEquals(LyricFragment.class, player.lyricFragments.get(0).getClass());
		assertEquals(PassageFragment.class, player.lyricFragments.get(1).getClass());
		assertEquals(DURATION, player.seekBar.getMax());
		Button play = (Button) find(R.id.player_play_pause);
		// The play button's background switches between the start image and the playing image.
		assertEquals(R.drawable.b_startplay00, background(play));
		play.performClick();
		assertTrue(player.mediaPlayer.isPlaying());
		assertEquals(R.drawable.b_playing00, background(play));
		play.performClick();
		assertFalse(player.mediaPlayer.isPlaying());
		assertEquals(R.drawable.b_startplay00, background(play));
	}

	@Test
	public void playbackLightsTheCurrentLineUnlessTheUserScrolls() throws InterruptedException {
		PlayerFragment player = openLesson(3, 0);
		LyricFragment lyric = (LyricFragment) player.lyricFragments.get(0);
		find(R.id.player_play_pause).performClick();
		idleFor(4000);
		tick();
		// At 4 s the label shows elapsed time, then total time; row 1 is lit and row 2 is not.
		assertEquals("00:04-00:09", player.timeView.getText().toString());
		assertEquals(Color.RED, lineColour(lyric, 1));
		assertEquals(Color.BLACK, lineColour(lyric, 2));

		AbsListView.OnScrollListener scroll = shadowOf(lyric.lyricList).getOnScrollListener();
		// While the user touch-scrolls, the highlight stays where it was even as time passes. Once
		// scrolling goes idle, the next tick catches up to row 2 at 7 s.
		scroll.onScrollStateChanged(lyric.lyricList, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		idleFor(3000);
		tick();
		assertEquals(Color.RED, lineColour(lyric, 1));
		scroll.onScrollStateChanged(lyric.lyricList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		tick();
		assertEquals(Color.RED, lineColour(lyric, 2));
		assertEquals("00:07-00:09", player.timeView.getText().toString());
	}

	@Test
	public void tappingATabSelectsItsPage() {
		openLesson(3, 0);
		ViewPager pager = (ViewPager) find(R.id.lyrics_pager);
		// Each tab is found by an id equal to its page index.
		TextView passageTab = (TextView) find(R.id.lyrics_tabs).findViewById(1);
		passageTab.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.tabselected, background(passageTab));
		assertEquals(R.drawable.tabunselected, background((TextView) find(R.id.lyrics_tabs).findViewById(0)));
	}

	@Test
	public void withoutTabLabelsThePagesStillSwipe() {
		String[] labels = TabLabels.labels;
		TabLabels.labels = new String[0];
		try {
			openLesson(3, 0);
			ViewPager pager = (ViewPager) find(R.id.lyrics_pager);
			pager.setCurrentItem(1);
			assertEquals(1, pager.getCurrentItem());
			assertEquals(0, find(R.id.lyrics_tabs).getLayoutParams().height);
		} finally {
			// Restoring the static array in finally keeps the three tabs for the tests that
			// follow.
			TabLabels.labels = labels;
		}
	}

	@Test
	public void nextAndPreviousStayInsideTheFolder() {
		PlayerFragment player = openLesson(3, 0);
		// Previous from the first lesson stays at position 1. Next goes to position 2, changes the
		// title and reloads audio of the same length.
		tap(R.id.player_prev);
		assertEquals(1, player.position);
		assertEquals("2003阅读 1", title());
		tap(R.id.player_next);
		assertEquals(2, player.position);
		assertEquals("2003年阅读理解 2", title());
		assertEquals(DURATION, player.seekBar.getMax());
		// After rotation the player rebuilds at lesson 2 with its three lyric rows and its audio
		// length. Next then stays at 2, the folder's last lesson.
		rotate();
		player = (PlayerFragment) current();
		assertEquals("2003年阅读理解 2", title());
		assertEquals(3, ((ListView) find(R.id.lyricListView)).getAdapter().getCount());
		assertEquals(DURATION, player.seekBar.getMax());
		tap(R.id.player_next);
		assertEquals(2, player.position);
		tap(R.id.player_prev);
		assertEquals(1, player.position);
	}

	@Test
	public void completionFollowsThePlayMode() {
		PlayerFragment player = openLesson(3, 1);
		Button play = (Button) find(R.id.player_play_pause);
		// In mode 1 playback stops at the end, rewinds to 0 and shows the start image again.
		playMode("1");
		play.performClick();
		idleFor(DURATION + 100);
		assertFalse(player.mediaPlayer.isPlaying());
		assertEquals(0, player.mediaPlayer.getCurrentPosition());
		assertEquals(R.drawable.b_startplay00, background(play));

		// Mode 2 replays the same lesson: the player is still playing and still at position 2.
		playMode("2");
		play.performClick();
		idleFor(DURATION + 100);
		assertTrue(player.mediaPlayer.isPlaying());
		assertEquals(2, player.position);

		// In mode 3 the end of a track moves on; from the folder's last lesson it wraps to lesson
		// 1 and keeps playing.
		playMode("3");
		idleFor(DURATION);
		assertEquals(1, player.position);
		assertEquals("2003年阅读理解 1", title());
		assertTrue(player.mediaPlayer.isPlaying());
		assertEquals(R.drawable.b_playing00, background(play));
	}

	@Test
	public void favoriteButtonStoresAndRemovesTheLesson() {
		// Row 1 opens position 2, which is the position the favorite is stored under.
		openLesson(5, 1);
		Button favorite = (Button) find(R.id.favorite_button);
		assertEquals(R.drawable.scbtn, background(favorite));
		favorite.performClick();
		idle();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.qxscbtn, background(favorite));
		assertTrue(new FavoriteDao(activity).exists(5, 2));
		favorite.performClick();
		idle();
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.scbtn, background(favorite));
		assertFalse(new FavoriteDao(activity).exists(5, 2));
	}

	@Test
	public void longTitlesLoseLessonAndAreCut() {
		// A title that starts with lesson loses that word and is then shortened to its first 19
		// characters followed by three dots.
		activity.openPlayer(1, 1, "lessonA title that runs past twenty", false);
		idle();
		assertEquals("A title that runs p...", title());
	}
}
