/*
 * The dialog is created on the UI thread in onPreExecute, the delete runs through FavoriteDao on
 * the background thread, and showResult dismisses the dialog and shows the toast back on the UI
 * thread. The owner's activity field must already be set, since every step uses it.
 */
package com.dd544.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.dd544.database.FavoriteDao;
import com.dd544.util.Toaster;

/**
 * Deletes the favorite at folder and position in the background. A progress dialog shows meanwhile,
 * and a toast follows when done.
 */
class DeleteFavoritesTask extends AsyncTask<Void, Void, Boolean> {
	final FavoriteFragment owner;
	private ProgressDialog progressDialog;
	private int folder;
	private int position;

	public DeleteFavoritesTask(FavoriteFragment owner, int folder, int position) {
		this.owner = owner;
		this.folder = folder;
		this.position = position;
	}

	protected Boolean deleteFavorites(Void... params) {
		FavoriteDao dao = new FavoriteDao(owner.activity);
		dao.delete(folder, position);

		// The DAO is closed right after the single delete, so each task opens and releases its
		// own.
		dao.close();
		// Always true; showResult ignores the value.
		return true;
	}

	protected void showResult(Boolean result) {
		super.onPostExecute(result);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		Toaster.show(owner.activity, "取消成功");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return deleteFavorites(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = Toaster.createProgressDialog(owner.activity, "正在加载");
		progressDialog.show();
	}
}
