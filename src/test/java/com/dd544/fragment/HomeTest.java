/*
 * Tests the home screen and the options menu: the launch state, the icon pager and its page
 * indicator, opening a folder and coming back, the about, share, rate and feedback entries, and
 * the two-press exit.
 */
package com.dd544.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dd544.R;
import com.dd544.activity.AboutActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {
	static int image(ImageView view) {
		// Compares images by the resource id their drawable was created from.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void launch() {
		assertTrue(ImageLoader.getInstance().isInited());
		assertEquals("考研英语阅读", ((TextView) find(R.id.playerheader_title)).getText().toString());
		ViewPager pager = (ViewPager) find(R.id.playerheader_pager);
		IconPagerAdapter pages = (IconPagerAdapter) pager.getAdapter();
		int[] rows = { R.id.rl_1_header, R.id.rl_2_header };
		int slot = 1;
		// Walks every pager page and both icon rows in order, expecting home_icon_1, home_icon_2
		// and so on. slot ends at 13, so exactly twelve icons are shown, in the order
		// TabLabels.populate numbers them.
		for (int page = 0; page < pages.getCount(); page++) {
			for (int row : rows) {
				ViewGroup icons = (ViewGroup) pages.getItem(page).getView().findViewById(row);
				for (int i = 0; i < icons.getChildCount(); i++) {
					int expected = activity.getResources().getIdentifier("home_icon_" + slot++, "drawable", "com.dd544.ky");
					assertEquals(expected, image((ImageView) icons.getChildAt(i)));
				}
			}
		}
		assertEquals(13, slot);
		// The ad container starts collapsed to zero height.
		assertEquals(0, activity.findViewById(R.id.ad_parent).getLayoutParams().height);
	}

	@Test
	public void swipingTheHomePagerMovesTheLitIndicator() {
		ViewPager pager = (ViewPager) find(R.id.playerheader_pager);
		ImageView second = (ImageView) find(R.id.secondIndicator);
		ImageView third = (ImageView) find(R.id.thirdIndicator);
		// On page 0 the second indicator is lit; moving to page 1 lights the third and dims the
		// second, and moving back reverses this.
		assertEquals(R.drawable.round_select, image(second));
		pager.setCurrentItem(1);
		assertEquals(R.drawable.arc, image(second));
		assertEquals(R.drawable.round_select, image(third));
		pager.setCurrentItem(0);
		assertEquals(R.drawable.round_select, image(second));
		assertEquals(R.drawable.arc, image(third));
	}

	@Test
	public void homeIconListsItsFolderAndBackReturns() {
		openFolder(8);
		ListView list = (ListView) find(R.id.listView);
		// Folder 8 holds two lessons.
		assertEquals(2, list.getAdapter().getCount());
		TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title);
		assertEquals("2008阅读 lesson1", first.getText().toString());
		// After rotation, the list fragment restores its folder and rows from saved state.
		rotate();
		assertEquals(8, ((ChapterListFragment) current()).folderId);
		assertEquals(2, ((ListView) find(R.id.listView)).getAdapter().getCount());
		tap(R.id.backButton);
		assertTrue(current() instanceof PlayerHeaderFragment);
		// Opening another folder after going back shows the header's icons work again.
		openFolder(9);
		assertEquals(9, ((ChapterListFragment) current()).folderId);
	}

	@Test
	public void aboutShowsTheAboutText() {
		// Menu item 1 starts AboutActivity. The test builds that activity from the started intent,
		// because Robolectric only records the intent.
		shadowOf(activity).clickMenuItem(1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
		TextView content = (TextView) about.findViewById(R.id.tv_content);
		assertEquals(about.getString(R.string.about_info), content.getText().toString());
	}

	@Test
	public void shareFromMenuAndHeaderOffersTheDownloadLink() {
		// Menu item 3 and the header share button each start a chooser; both are read back in
		// order from the queue of started activities.
		shadowOf(activity).clickMenuItem(3);
		find(R.id.header_share).performClick();
		for (int i = 0; i < 2; i++) {
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			// Only the end of the path is checked, so the host part of the link is not tied to the
			// test.
			assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/myapp/down/ky.apk"));
		}
	}

	@Test
	public void rateOpensTheMarketPage() {
		// Menu item 7 opens the store page for the app's package.
		shadowOf(activity).clickMenuItem(7);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.dd544.ky", intent.getDataString());
	}

	@Test
	public void feedbackReachesTheFeedbackAgent() {
		// Menu item 2 has no result on screen here, so the test looks for the feedback library's
		// log line.
		shadowOf(activity).clickMenuItem(2);
		assertTrue(ShadowLog.getLogsForTag("FeedbackAgent").stream()
				.anyMatch(log -> log.msg.startsWith("startFeedbackActivity")));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		Thread.sleep(2100); // the exit check reads the wall clock
		// Once more than two seconds have passed, the next press counts as a first press again and
		// shows a fresh toast, so clearing the toasts first makes the check meaningful.
		ShadowToast.reset();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// A third press within two seconds of the second finishes the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}
}
