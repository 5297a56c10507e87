/*
 * Turns a tap on a chapter row into a call to MainActivity.openPlayer with the owner's folder, a
 * chapter number and that row's title.
 */
package com.dd544.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dd544.activity.MainActivity;

class ChapterClickListener implements AdapterView.OnItemClickListener {

	ChapterClickListener(ChapterListFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Other hosts ignore the tap. Row 0 opens chapter 1, since positions start at 0 and
		// chapters at 1; false marks an open from the chapter list, where favorites pass true.
		if (owner.activity instanceof MainActivity) {
			((MainActivity) owner.activity).openPlayer(owner.folderId,
					position + 1, owner.titles[position], false);
		}
	}

	final ChapterListFragment owner;
}
