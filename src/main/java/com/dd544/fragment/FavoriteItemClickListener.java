/*
 * Opens the player for a tapped favorite by passing its folder, position and title to
 * MainActivity.openPlayer.
 */
package com.dd544.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dd544.App;
import com.dd544.activity.MainActivity;

class FavoriteItemClickListener implements
		AdapterView.OnItemClickListener {
	final FavoriteFragment owner;

	FavoriteItemClickListener(FavoriteFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Other hosts ignore the tap. The favorite is read from App's list three times at the same
		// position; true marks an open from favorites.
		if (owner.activity instanceof MainActivity) {
			((MainActivity) owner.activity)
					.openPlayer(
							App.get(owner.activity).getFavorites()
									.get(position).getFolder(),
							App.get(owner.activity).getFavorites()
									.get(position).getPosition(),
							App.get(owner.activity).getFavorites()
									.get(position).getTitle(), true);
		}
	}
}
