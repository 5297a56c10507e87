/*
 * Shows a progress dialog, then in the background replaces the App favorites list with the rows
 * from FavoriteDao. Each entry's title is filled in from AssetTextReader by its folder and
 * position. Back on the UI thread the dialog is dismissed, and a new FavoriteAdapter is set on the
 * owner's list view only when the list has entries.
 */
package com.dd544.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.dd544.App;
import com.dd544.database.FavoriteDao;
import com.dd544.model.Favorite;
import com.dd544.util.AssetTextReader;
import com.dd544.util.Toaster;

class LoadFavoritesTask extends AsyncTask<Void, Void, Boolean> {
	
	final FavoriteFragment owner;
	private ProgressDialog progressDialog;
	
	LoadFavoritesTask(FavoriteFragment owner) {
		this.owner = owner;
	}
	
	protected Boolean loadFavorites(Void... params) {
			FavoriteDao dao = new FavoriteDao(owner.activity);

			App.get(owner.activity).setFavorites(dao.getFavorites());

			for (int i = 0; i < App.get(owner.activity).getFavorites().size(); i++) {
				Favorite favorite = App.get(owner.activity).getFavorites().get(i);
				favorite.setTitle(AssetTextReader.getListTitle(owner.activity, favorite.getFolder(), favorite.getPosition()));
			}
			// The result is true only for a non-empty list: three stored favorites give true, none
			// give false, and false skips the adapter update.
			if (App.get(owner.activity).getFavorites() != null && App.get(owner.activity).getFavorites().size() > 0) {
				return true;
			} else {
				return false;
			}
	}

	protected void showFavorites(Boolean result) {
		super.onPostExecute(result);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (result) {
			owner.adapter = new FavoriteAdapter(owner);
			owner.listView.setAdapter(owner.adapter);
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return loadFavorites(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showFavorites(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = Toaster.createProgressDialog(owner.activity, "正在加载");
		progressDialog.show();
	}
}
