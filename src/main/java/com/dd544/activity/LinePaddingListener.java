/*
 * Handles dialog button clicks for SettingsActivity. Only the positive button calls reStart on its
 * linePaddingPref; any other button does nothing here.
 */
package com.dd544.activity;

import android.content.DialogInterface;

class  LinePaddingListener implements DialogInterface.OnClickListener{
	final SettingsActivity activity;
	LinePaddingListener (SettingsActivity sa) {
		this.activity = sa;
	}
	public void onClick(DialogInterface dialog, int which) {
	       if(which == DialogInterface.BUTTON_POSITIVE){
	           activity.linePaddingPref.reStart();
	        }
	 }
	

}
