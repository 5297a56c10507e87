/*
 * Supplies a ViewPager with the lyric pages held in a PlayerFragment's lyricFragments list,
 * reading that list afresh on each call.
 */
package com.dd544.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dd544.util.CallerLogger;

class LyricsPagerAdapter extends FragmentStatePagerAdapter {

	final PlayerFragment fragment;

	public LyricsPagerAdapter(PlayerFragment fragment, String assetPath) {
		super(fragment.getChildFragmentManager());
		this.fragment = fragment;
	}

	public int getCount() {
		return fragment.lyricFragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		CallerLogger.logCaller("执行getItem"+position);
		return fragment.lyricFragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// Reports every page as changed, so when the pager is notified of a data change it drops
		// its pages and recreates them.
		return POSITION_NONE;
	}
}
