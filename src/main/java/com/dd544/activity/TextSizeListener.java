/*
 * Dialog click handler for SettingsActivity. When the dialog is confirmed, it calls reStart on the
 * activity's text size preference, which rebuilds the screen with the stored value.
 */
package com.dd544.activity;

import android.content.DialogInterface;

class  TextSizeListener implements DialogInterface.OnClickListener{
	final SettingsActivity activity;
	TextSizeListener (SettingsActivity sa) {
		this.activity = sa;
	}
	public void onClick(DialogInterface dialog, int which) {
	       // Only the positive button restarts; the negative and neutral buttons just close the
	       // dialog.
	       if(which == DialogInterface.BUTTON_POSITIVE){
	           activity.textSizePref.reStart();
	        }
	 }
}
