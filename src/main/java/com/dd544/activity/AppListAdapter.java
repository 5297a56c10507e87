/*
 * Binds a list of AppInfo records to ListView rows, each showing an icon, a name and a
 * description. Rows are recycled through a ViewHolder kept in the row view's tag. Icons are loaded
 * asynchronously by Universal Image Loader. ItemClickListener reads a row's download URL back by
 * position through getDownUrlAt.
 */
package com.dd544.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dd544.model.AppInfo;
import com.dd544.util.ImageCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class AppListAdapter extends BaseAdapter{
	final MainActivity activity;
	private List<AppInfo> apps;
	private ListView listView;
	private ImageCache imageCache;
	
	 public AppListAdapter(MainActivity activity,ListView listView,List<AppInfo> apps) {
		 super();
		 this.activity = activity;
		this.listView = listView;
		this.apps = apps;
		imageCache = new ImageCache(activity);
	 }
	
	 /**
	  * Indexes the same list the rows are built from, so position must lie in 0..getCount()-1 or
	  * List.get throws.
	  */
	 public String  getDownUrlAt(int i){
		  return  apps.get(i).getDownUrl();
	 }

	 public int getCount() {
	     return apps.size();
	 }
	
	 public Object getItem(int arg) {
	     return null;
	 }

	 public long getItemId(int arg) {
	     return 0;
	 }
	 
	    public View getView(final int position,View convertView, ViewGroup parent) {  
	    	ViewHolder holder;
	    	
	        // A row is inflated only when the ListView offers no recycled view. Its child views
	        // are looked up once and stored in the tag, so recycled rows skip findViewById.
	        if (convertView == null) {
	        	holder = new ViewHolder();
	        	convertView = LayoutInflater.from(activity).inflate(R.layout.app_info_list, null);

	          holder.appName = (TextView) convertView.findViewById(R.id.appName);
	         holder.icon = (ImageView)convertView.findViewById(R.id.appIcon);
	         holder.description  = (TextView)convertView.findViewById(R.id.description);
	         convertView.setTag(holder);
	        } else {
	          holder = (ViewHolder) convertView.getTag();
	        }
	        
	        ImageLoader imageLoader = ImageLoader.getInstance();          
	        // Runs on every bind, recycled rows included. The reused ImageView is pointed at this
	        // position's icon URL instead of keeping the previous row's image.
	        imageLoader.displayImage(apps.get(position).getAppIcon(), holder.icon);
	        // 设置app名称  
	        holder.appName.setText(apps.get(position).getAppName());  
	        holder.description.setText(apps.get(position).getDesc());  

	        return convertView;  
	    }
}
