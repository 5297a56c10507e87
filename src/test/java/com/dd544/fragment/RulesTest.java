/*
 * Checks parsing and storage rules on Robolectric's application without starting the UI. It covers
 * lyric time tags, untagged lines, time formatting, list titles, favorites storage, decryption
 * with a key that does not match, and the app-list JSON parser.
 */
package com.dd544.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.dd544.R;
import com.dd544.database.FavoriteDao;
import com.dd544.model.AppInfo;
import com.dd544.model.Favorite;
import com.dd544.util.AesDecryptor;
import com.dd544.util.AssetTextReader;
import com.dd544.util.JsonListParser;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void lyricTimeTagsAreMinutesSecondsAndHundredths() {
		LyricFragment lyric = new LyricFragment("[01:23.45]one\n[00:05.00]two", null, context);
		// A tag [mm:ss.xx] becomes (mm*60+ss)*1000 + xx*10, so 01:23.45 gives 83 s plus 450 ms,
		// which is 83450. The timestamps keep the order of the text and are not sorted.
		assertArrayEquals(new int[] { 83450, 5000 }, lyric.timestamps);
	}

	@Test
	public void untaggedLyricLinesShowWholeAndAreNeverLit() {
		LyricFragment lyric = new LyricFragment("[ti:Reading]\n\n[00:05.00]two", null, context);
		lyric.lyricList = new ListView(context);
		lyric.adapter = new LyricAdapter(lyric);
		// Lines without a time tag, a metadata tag and a blank line among them, show their raw
		// text.
		String[] shown = { "[ti:Reading]", "", "two" };
		for (int i = 0; i < shown.length; i++) {
			TextView row = (TextView) lyric.adapter.getView(i, null, null).findViewById(R.id.title);
			assertEquals(shown[i], row.getText().toString());
		}
		// Only the tagged row can be lit. At 1 s, before its 5 s tag, row 2 keeps its earlier
		// highlight and the untagged row 1 stays black.
		lyric.adapter.scrollToTime(6000);
		assertEquals(Color.RED, PlayerTest.lineColour(lyric, 2));
		lyric.adapter.scrollToTime(1000);
		assertEquals(Color.RED, PlayerTest.lineColour(lyric, 2));
		assertEquals(Color.BLACK, PlayerTest.lineColour(lyric, 1));
	}

	@Test
	public void formatTimeSplitsMinutesAndSecondsUncapped() {
		PlayerFragment player = new PlayerFragment(1, 1, "", false);
		// 59999 ms drops the leftover milliseconds and gives 59 s. 3723000 ms gives 62 min 3 s,
		// because minutes are not carried into hours.
		assertArrayEquals(new String[] { "00", "59" }, player.formatTime(59999));
		assertArrayEquals(new String[] { "62", "03" }, player.formatTime(3723000));
	}

	@Test
	public void listTitleCountsFromOneAndIsNullPastEitherEnd() {
		// Lesson numbers count from 1 and folder 3 has two lessons, so lesson 0, lesson 3 or
		// folder 13 give null.
		assertEquals("2003年阅读理解 lesson2", AssetTextReader.getListTitle(context, 3, 2));
		assertNull(AssetTextReader.getListTitle(context, 3, 3));
		assertNull(AssetTextReader.getListTitle(context, 3, 0));
		assertNull(AssetTextReader.getListTitle(context, 13, 1));
	}

	@Test
	public void favoritesAreStoredOnceAndListedNewestFirst() {
		FavoriteDao dao = new FavoriteDao(context);
		dao.insert(2, 1);
		dao.insert(4, 2);
		// A duplicate insert returns 0 and adds no row.
		assertEquals(0, dao.insert(2, 1));
		List<Favorite> favorites = dao.getFavorites();
		assertEquals(2, favorites.size());
		// Newest first: folder 4 lesson 2 was inserted last.
		assertEquals(4, favorites.get(0).getFolder());
		assertEquals(2, favorites.get(0).getPosition());
		// delete returns the number of rows it removed, so the second call returns 0.
		assertEquals(1, dao.delete(4, 2));
		assertEquals(0, dao.delete(4, 2));
		assertEquals(1, dao.getFavorites().size());
	}

	@Test
	public void aWrongKeyDecryptsToEmpty() throws IOException {
		byte[] lesson = readAll("resource/1/1.txt");
		// A key that does not match gives an empty string rather than an exception.
		assertEquals("", AesDecryptor.decrypt(lesson, ""));
		assertEquals("", AesDecryptor.decrypt(lesson, "0123456789abcdef"));
	}

	byte[] readAll(String asset) throws IOException {
		return context.getAssets().open(asset).readAllBytes();
	}

	@Test
	public void appListParsingIgnoresUnknownFieldsAndPassesNullThrough() throws IOException {
		TypeReference<List<AppInfo>> type = new TypeReference<List<AppInfo>>() {
		};
		// size is not a property of AppInfo and is skipped without error.
		List<AppInfo> apps = JsonListParser.parseList("[{\"appName\":\"a\",\"downUrl\":\"u\",\"size\":\"1M\"}]", type);
		assertEquals("a", apps.get(0).getAppName());
		assertEquals("u", apps.get(0).getDownUrl());
		// Null input returns null rather than throwing.
		assertNull(JsonListParser.parseList(null, type));
	}
}
