/*
 * Dialog preference that edits one stored int with a SeekBar. The constructor reads min and max
 * from the android namespace of the XML attributes. onGetDefaultValue records the default, and
 * onCreateDialogView builds a fresh bar offset by min from the persisted value. onClick stores the
 * value on OK, then passes the click to an optional listener, which may call reStart to rebuild
 * the screen.
 */
package com.dd544.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * A preference whose dialog holds a SeekBar on the int stored under its key, from android:min to
 * android:max, starting at android:defaultValue.
 */
public class SeekBarPreference extends DialogPreference {
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
	private final int min;
	private final int max;
	private int defaultValue;
	private SeekBar seekBar;
	private DialogInterface.OnClickListener onClickListener;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// When an attribute is missing, min falls back to 0 and max to 100.
		min = attrs.getAttributeIntValue(ANDROID_NS, "min", 0);
		max = attrs.getAttributeIntValue(ANDROID_NS, "max", 100);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// Preference calls this only when the XML gives a default; otherwise defaultValue stays 0,
		// and an unset key shows as 0.
		defaultValue = a.getInt(index, 0);
		return defaultValue;
	}

	@Override
	protected View onCreateDialogView() {
		seekBar = new SeekBar(getContext());
		// The bar always starts at 0, so its range is shifted down by min: with min 10 and max 40,
		// the bar runs 0 to 30 and a stored 26 shows as progress 16.
		seekBar.setMax(max - min);
		seekBar.setProgress(getPersistedInt(defaultValue) - min);
		return seekBar;
	}

	/**
	 * Called after the value is stored, with the button that closed the dialog.
	 */
	public void setOnClickListener(DialogInterface.OnClickListener listener) {
		onClickListener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// Adding min undoes the shift applied when the bar was built; the negative and neutral
			// buttons store nothing.
			persistInt(seekBar.getProgress() + min);
		}
		if (onClickListener != null) {
			onClickListener.onClick(dialog, which);
		}
	}

	/**
	 * Restarts the screen that holds this preference, so its summaries show the stored value.
	 */
	public void reStart() {
		// The cast requires the preference to live in an Activity. Finishing the activity and
		// starting a new one of the same class makes every preference read its value from storage
		// again.
		Activity activity = (Activity) getContext();
		activity.finish();
		activity.startActivity(new Intent(activity, activity.getClass()));
	}
}
