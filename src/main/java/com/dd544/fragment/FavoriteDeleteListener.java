/*
 * Click listener for a favorite row's delete button that starts DeleteFavoritesTask with that
 * favorite's folder and position.
 */
package com.dd544.fragment;

import android.view.View;

import com.dd544.App;
import com.dd544.R;
import com.dd544.model.Favorite;

class FavoriteDeleteListener implements View.OnClickListener {
	final FavoriteFragment owner;
	public int position;
	private Favorite favorite;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionButton:
			// Deletes the pair captured at construction, even if the list has since shifted.
			new DeleteFavoritesTask(owner, favorite.getFolder(),
					favorite.getPosition()).execute();
			break;
		}
	}

	public FavoriteDeleteListener(FavoriteFragment fragment, int pos) {
		super();
		owner = fragment;
		position = pos;
		// Looked up when the row is bound, so the favorite deleted is the one shown at that
		// moment.
		favorite = App.get(owner.activity).getFavorites().get(position);
	}
}
