package com.dd544.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.dd544.util.Toaster;

/**
 * Opens a row's download link in whatever app handles ACTION_VIEW; rows with a null or empty link
 * do nothing, and a link that no app opens gets a toast.
 */
class ItemClickListener implements  AdapterView.OnItemClickListener{
	
	final RecommendAppsTask task;
	private final AppListAdapter adapter;
	 
	ItemClickListener(RecommendAppsTask task,AppListAdapter appListAdapter){
		this.task = task;
		this.adapter = appListAdapter;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		 if(adapter.getDownUrlAt(position) != null && adapter.getDownUrlAt(position).length()>0){
		 	try{
		 		Uri uri = Uri.parse(adapter.getDownUrlAt(position));
		   		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		          task.activity.startActivity(intent);
		   	} catch (Exception e){
		   		// No app on the device can open the link.
		   		Toaster.show(task.activity, "无法打开下载地址");
		   	}
		 } 
	}
}
