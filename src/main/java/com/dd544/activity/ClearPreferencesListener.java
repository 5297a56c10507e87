package com.dd544.activity;

import android.content.DialogInterface;

class  ClearPreferencesListener implements DialogInterface.OnClickListener{
	final SettingsActivity activity;
	ClearPreferencesListener (SettingsActivity sa) {
		this.activity = sa;
	}
	public void onClick(DialogInterface dialog, int which) {
	       // Only the positive button restarts; the negative and neutral buttons just close the
	       // dialog.
	       if(which == DialogInterface.BUTTON_POSITIVE){
	           activity.clearPreferencesPref.reStart();
	        }
	 }
}
