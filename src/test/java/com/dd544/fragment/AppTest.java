/*
 * Base for the app's Robolectric UI tests. Before each test, AsyncTasks are set to run inline and
 * every MediaPlayer source reports DURATION milliseconds; then MainActivity is set up. The helpers
 * act on the fragment in content_frame and drain the main looper after each action, so the screen
 * reflects it before any assertion. Subclasses call openFolder and openLesson to reach a lesson
 * the way a user would.
 */
package com.dd544.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.dd544.R;
import com.dd544.activity.MainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app at its launcher, with background tasks run in order and every lesson's audio
 * taken as 9 seconds long, and walks where a user goes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Audio length in milliseconds for every source; tests wait DURATION, or a little more, to
	 * reach the end of a track.
	 */
	static final int DURATION = 9000;
	protected MainActivity activity;
	ActivityController<MainActivity> controller;

	@Before
	public void startApp() {
		// Running AsyncTask work inline on the calling thread means loading finishes before idle
		// returns, in the order the tasks were started.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The second MediaInfo argument is the preparation delay; 0 makes audio ready at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Drains the work that setup posted, so the first assertion sees the home screen.
		idle();
	}

	/** Turns the device: the activity is made again from its saved state. */
	void rotate() {
		// recreate swaps the instance inside the same controller, so the field must be read again.
		activity = controller.recreate().get();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app's clock and audio run on. */
	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	Fragment current() {
		// This is the fragment the activity last placed in content_frame; it is null before any
		// fragment is added.
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	View find(int id) {
		// Searches only the current fragment's view, so ids that belong to the activity's own
		// layout are not found here.
		return current().getView().findViewById(id);
	}

	/** Clicks a view of the current screen and lets what it starts run. */
	void tap(int id) {
		find(id).performClick();
		idle();
	}

	void playMode(String mode) {
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("type", mode).commit();
	}

	/** Taps the home icon of a folder, 1 to 12, on its pager page. */
	void openFolder(int folder) {
		ViewPager pager = (ViewPager) find(R.id.playerheader_pager);
		// Six icons sit on each pager page: folder 8 gives page (8-1)/6 = 1 and icon index (8-1)%6
		// = 1, which is home_player_2.
		pager.setCurrentItem((folder - 1) / 6);
		idle();
		IconPagerAdapter adapter = (IconPagerAdapter) pager.getAdapter();
		int[] icons = { R.id.home_player_1, R.id.home_player_2, R.id.home_player_3,
				R.id.home_player_4, R.id.home_player_5, R.id.home_player_6 };
		// instantiateItem followed by finishUpdate makes sure the page fragment exists and is
		// attached before its view is read.
		Fragment page = (Fragment) adapter.instantiateItem(pager, pager.getCurrentItem());
		adapter.finishUpdate(pager);
		page.getView().findViewById(icons[(folder - 1) % 6]).performClick();
		idle();
	}

	/** Opens the lesson in a folder's list row, 0 for the first. */
	PlayerFragment openLesson(int folder, int row) {
		openFolder(folder);
		// The row counts from 0, as ListView positions do.
		shadowOf((ListView) find(R.id.listView)).performItemClick(row);
		idle();
		return (PlayerFragment) current();
	}
}
