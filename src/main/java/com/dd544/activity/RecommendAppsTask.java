package com.dd544.activity;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.ListView;

import com.dd544.App;
import com.dd544.model.AppInfo;
import com.dd544.util.HttpUtils;
import com.dd544.util.JsonListParser;
import com.dd544.util.VersionUtils;

import java.util.List;

/**
 * Fetches the recommended-app list and shows it in a dialog stored on MainActivity. App's running
 * flag is cleared in every outcome.
 */
class RecommendAppsTask extends AsyncTask<Void, Void, List<AppInfo>> {

	final MainActivity activity;

	RecommendAppsTask(MainActivity mc) {
		this.activity = mc;
	}

	protected List<AppInfo> fetchRecommendedApps(Void... params) {
		List<AppInfo> result = null;
		// The query uses the third dot-separated part of the channel code, as share() does.
		String appListJson = HttpUtils.fetchUrl("http://www.appmaker.example/myapp/api/myapplist.php?app="+VersionUtils.getChannelCode(activity).split("\\.")[2], null, null);

		// Parse errors are printed and leave the result null, so no dialog is shown.
		try {
			result = JsonListParser.parseList(appListJson,
					new RecommendAppsTypeReference(this));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return result;
	}

	protected void showRecommendedApps(List<AppInfo> result) {
		super.onPostExecute(result);
		
		if(result!=null && result.size()>0) {
			// Build the dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(
					activity);
			final ListView listView = new ListView(activity);
			AppListAdapter adapter = new AppListAdapter(activity, listView, result);
			listView.setOnItemClickListener(new ItemClickListener(this, adapter));
	
			listView.setAdapter(adapter);
			builder.setTitle("更多应用推荐");
			builder.setView(listView);
			// Stored so later recommendApps() calls reuse this dialog instead of fetching again.
			activity.dialog = builder.create();
			activity.dialog.setCanceledOnTouchOutside(true);
			activity.dialog.show();
		}
		// Cleared even when nothing was shown, so recommendApps() can try again.
		App.get(activity).setRunning(false);
	}

	@Override
	protected List<AppInfo> doInBackground(Void... params) {
		return fetchRecommendedApps(params);
	}

	@Override
	protected void onPostExecute(List<AppInfo> result) {
		showRecommendedApps(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Set before the fetch starts, so recommendApps() shows a toast instead of launching another
		// task.
		App.get(activity).setRunning(true);
	}
}
