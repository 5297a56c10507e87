/*
 * Background task that reads a folder's chapter titles from assets and, back on the main thread,
 * attaches a ChapterAdapter to the owning fragment's list. doInBackground and onPostExecute only
 * delegate to loadTitles and onTitlesLoaded.
 */
package com.dd544.fragment;

import android.os.AsyncTask;

import com.dd544.util.AssetTextReader;

class LoadTitlesTask extends AsyncTask<Void, Void, Boolean> {
	final ChapterListFragment owner;

	protected Boolean loadTitles(Void... params) {
		// Runs in doInBackground, off the main thread, so asset reading does not block the UI.
		String text = AssetTextReader.readAssetText(owner.activity,
				"resource/" + owner.folderId + "/list_title.txt");
		// Every occurrence of these two literal strings is removed before splitting.
		text = text.replace("年", "");
		text = text.replace("理解", "");
		// One title per line; the adapter shows them in file order.
		owner.titles = text.split("\n");
		if (owner.titles != null && owner.titles.length > 0) {
			return true;
		} else {
			return false;
		}
	}

	protected void onTitlesLoaded(Boolean result) {
		super.onPostExecute(result);
		// Runs on the main thread, so the adapter can be attached to the ListView here.
		if (result) {
			owner.adapter = new ChapterAdapter(owner);
			owner.listView.setAdapter(owner.adapter);
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return loadTitles(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onTitlesLoaded(result);
	}

	LoadTitlesTask(ChapterListFragment fragment) {
		super();
		owner = fragment;
	}
}
