/*
 * Shows the preference screen for play mode, text size and line spacing. Static getters read the
 * same keys from default shared preferences, so other screens get the stored values or defaults.
 * Because the class extends PreferenceActivity, it calls BaseActivity's static hooks from
 * onCreate, onPause, onResume and onDestroy. Summaries show the current values; onPreferenceChange
 * refreshes the play mode summary, and closing the screen sends a broadcast.
 */
package com.dd544.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RelativeLayout;

import com.dd544.BaseActivity;
import com.dd544.util.AdHelper;
import com.dd544.view.SeekBarPreference;

public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    SeekBarPreference textSizePref;
    SeekBarPreference linePaddingPref;
    ListPreference playModePref;


    RelativeLayout adParent;
    RelativeLayout.LayoutParams adParentLP;
    /**
     * 获得选中的模式
     */
    public static String getType(Context context) {
		// This is the same key onCreate uses to find the play mode list; with nothing stored the
		// value is "1", which onPreferenceChange maps to the first entry.
		String playModeKey = context.getResources().getString(R.string.type);
		return PreferenceManager.getDefaultSharedPreferences(context).getString(playModeKey, "1");
    }
    

	/**
	 * Key "duration" is the text size SeekBarPreference found in onCreate; with nothing stored it
	 * gives 19, shown there as 19 sp.
	 */
	public static int getTextSize(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("duration", 19);
	} 
	/**
	 * Key "duration2" is the line spacing SeekBarPreference; with nothing stored it gives 5, shown
	 * as 5 dp.
	 */
	public static int getLineSpacing(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("duration2", 5);
	} 
    
    String playModeKey;
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity.baseOnCreateHaveTitle(this);

        setContentView(R.layout.activity_setting);

        // Must run before the findPreference calls below, which look up preferences this XML
        // defines.
        addPreferencesFromResource(R.xml.preference);
        
	 	adParent = (RelativeLayout)findViewById(R.id.ad_parent);
	 	adParentLP = (RelativeLayout.LayoutParams)adParent.getLayoutParams();

	 	RelativeLayout adDefault = (RelativeLayout)findViewById(R.id.rl_ad_when_error);
	 	AdHelper.showBannerAd(adParent, adParentLP, adDefault, this);
        
        
        playModeKey = getResources().getString(R.string.type);
        playModePref = (ListPreference) findPreference(playModeKey);
        // Prefixing "" turns a null entry into the text "null" instead of passing null to
        // setSummary.
        playModePref.setSummary("" + playModePref.getEntry());
        
        playModePref.setOnPreferenceClickListener(this);
        playModePref.setOnPreferenceChangeListener(this);
        
        //Text size
        textSizePref = (SeekBarPreference) findPreference("duration");
        textSizePref.setSummary(String.valueOf(getTextSize(this)) + " sp");
        textSizePref.setOnClickListener(new TextSizeListener(this));
        
        //Line padding
        linePaddingPref = (SeekBarPreference) findPreference("duration2");
        linePaddingPref.setSummary(String.valueOf(getLineSpacing(this)) + " dp");
        linePaddingPref.setOnClickListener(new LinePaddingListener(this));
	}


	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    
	    Intent intent = new Intent();
		// A broadcast with this action and no extras goes out each time the screen is destroyed.
		intent.setAction("com.dd544.ky.BROADCAST_START_SETTINGSACTIVITY");
		sendBroadcast(intent);
	    
	    BaseActivity.baseOnDestroy(this);
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    BaseActivity.baseOnPause(this);
	}

	//Listen Preference changed event
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		Log.v("SystemSetting", "preference is changed");
		Log.v("Key_SystemSetting", preference.getKey());
		
		if (preference.getKey().equals(playModeKey)) {
			//Display the selected text value
			Log.v("SystemSetting", "list preference is changed");
			CharSequence[] entries = getResources().getStringArray(R.array.types);
			// newValue is the chosen entry value, read as a 1-based position in R.array.types:
			// value "2" shows entries[1]. Returning true lets the new value be stored.
			playModePref.setSummary("" + entries[Integer.parseInt((String) newValue) - 1]);
            return true;
		}
		return false;
	}


	@Override
	public boolean onPreferenceClick(Preference preference) {
		
		Log.v("SystemSetting", "preference is clicked");
		Log.v("Key_SystemSetting", preference.getKey());
		
		if (preference.getKey().equals(playModeKey)) {
			Log.v("SystemSetting", "list preference is clicked");
			// Returning true marks the play mode click as handled; any other preference reports it
			// unhandled.
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	    BaseActivity.baseOnResume(this);

	}
}
