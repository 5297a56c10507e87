/*
 * Builds both header pages up front as IconGridFragments with indexes 0 and 1, covering slots 1 to
 * 12, and returns the prebuilt instance for each position. The pages live in the owner's child
 * fragment manager.
 */
package com.dd544.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

class IconPagerAdapter extends FragmentPagerAdapter {
	final PlayerHeaderFragment owner;
	private ArrayList<Fragment> pages = new ArrayList<Fragment>();
	private int pageCount = 2;

	public IconPagerAdapter(PlayerHeaderFragment owner, FragmentManager fm) {
		super(owner.getChildFragmentManager());
		this.owner = owner;

		for (int i = 0; i < pageCount; i++) {
			pages.add(new IconGridFragment(owner, i));
		}
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Fragment getItem(int position) {
		return pages.get(position);
	}
}
