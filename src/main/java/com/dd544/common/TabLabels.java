/*
 * Holds two fixed tables: the tab titles shown over a lesson's pages and the twelve home icon
 * drawables, which populate copies into a caller's map.
 */
package com.dd544.common;

import com.dd544.R;

import java.util.Map;

/**
 * Tab labels, one per section of a lesson text, and the home icon of each folder.
 */
public class TabLabels {
	/**
	 * This field is not final. PlayerTest sets it to an empty array and expects the tab strip to
	 * have zero height while the pages still swipe.
	 */
	public static String[] labels = { "字幕", "原文", "译文" };

	private static final int[] icons = { R.drawable.home_icon_1, R.drawable.home_icon_2,
			R.drawable.home_icon_3, R.drawable.home_icon_4, R.drawable.home_icon_5,
			R.drawable.home_icon_6, R.drawable.home_icon_7, R.drawable.home_icon_8,
			R.drawable.home_icon_9, R.drawable.home_icon_10, R.drawable.home_icon_11,
			R.drawable.home_icon_12 };

	/**
	 * Puts the icon's drawable id for each home slot, 1 to 12.
	 */
	public void populate(Map<Integer, Integer> positionMap) {
		for (int i = 0; i < icons.length; i++) {
			// Each key is one more than its index, so home_icon_1 goes to key 1 and home_icon_12
			// to key 12; a key already in the map is overwritten.
			positionMap.put(i + 1, icons[i]);
		}
	}
}
