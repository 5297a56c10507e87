/*
 * Tests SettingsActivity opened from menu item 5. It covers the play mode summary, the text size
 * and line spacing dialogs storing a value and restarting the screen, and an open player
 * rebuilding its passage page at the new size once settings close.
 */
package com.dd544.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.widget.ListView;
import android.widget.SeekBar;

import com.dd544.activity.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppTest {
	ActivityController<SettingsActivity> controller;
	SettingsActivity settings;

	@Before
	public void openSettings() {
		shadowOf(activity).clickMenuItem(5);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
		settings = controller.get();
	}

	AlertDialog tapRow(int row) {
		// A row is a position in the preference list; the dialog it opens is read as the latest
		// one shown.
		shadowOf((ListView) settings.findViewById(android.R.id.list)).performItemClick(row);
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void playModeSummaryFollowsTheChoice() {
		Preference mode = settings.findPreference("type");
		// The summary follows the chosen entry, changing as the value goes to 3.
		assertEquals("播放完停止", mode.getSummary().toString());
		assertTrue(mode.getOnPreferenceChangeListener().onPreferenceChange(mode, "3"));
		assertEquals("顺序播放", mode.getSummary().toString());
	}

	@Test
	public void sizeAndSpacingDialogsStoreTheirValueAndRestart() {
		// The first number in each pair is the list row to tap: 1 for text size, 2 for line
		// spacing.
		int[][] rows = { { 1, 26 }, { 2, 9 } };
		for (int[] row : rows) {
			AlertDialog dialog = tapRow(row[0]);
			SeekBar bar = (SeekBar) shadowOf(dialog).getView();
			// Dragging to the maximum and confirming stores the top of each range: 40 for size and
			// 20 for spacing.
			bar.setProgress(bar.getMax());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			// Confirming finishes the screen and starts SettingsActivity again, which is what
			// reStart does.
			assertTrue(settings.isFinishing());
			assertEquals(SettingsActivity.class.getName(),
					shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		}
		assertEquals(40, SettingsActivity.getTextSize(settings));
		assertEquals(20, SettingsActivity.getLineSpacing(settings));
	}

	@Test
	public void leavingSettingsRebuildsAnOpenPlayerAtTheNewSize() {
		// The menu's settings screen is closed first, so the player opens on the main activity.
		controller.pause().stop().destroy();
		PlayerFragment player = openLesson(2, 0);
		Object oldPage = player.lyricFragments.get(1);
		// A second SettingsActivity is built directly, without the menu's intent.
		controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		AlertDialog dialog = tapRow(1);
		((SeekBar) shadowOf(dialog).getView()).setProgress(20);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Closing settings triggers the rebuild: the passage page is a new fragment whose text is
		// 30 sp, compared in pixels through scaledDensity.
		controller.pause().stop().destroy();
		idle();
		assertNotSame(oldPage, player.lyricFragments.get(1));
		PassageFragment passage = (PassageFragment) player.lyricFragments.get(1);
		float density = activity.getResources().getDisplayMetrics().scaledDensity;
		assertEquals(30 * density, ((android.widget.TextView) passage.getView().findViewById(com.dd544.R.id.textView)).getTextSize(), 0.01);
	}
}
