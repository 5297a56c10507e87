/*
 * Caches one list row's icon, name and description views so recycled rows need no lookups.
 */
package com.dd544.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder{
     public  ImageView icon;
     public  TextView appName;
     public  TextView description;
}
