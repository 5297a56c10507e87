/*
 * TextView whose text is made selectable in its constructor. After the normal touch handling,
 * whenever a touch ends with text selected, it passes the selected substring to an optional
 * listener.
 */
package com.dd544.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView whose text the user can select; when the finger lifts on a selection, the listener
 * gets the selected text.
 */
public class SelectedTextView extends TextView {
	public interface OnSelectedTextListener {
		void onSelectedText(String selectedText);
	}

	private OnSelectedTextListener listener;

	public SelectedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextIsSelectable(true);
	}

	public void setOnSelectedTextListener(OnSelectedTextListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP && listener != null && hasSelection()) {
			// The selection start can lie after its end when the user drags backwards; taking min
			// and max puts them in order so subSequence gets a valid range.
			int start = Math.min(getSelectionStart(), getSelectionEnd());
			int end = Math.max(getSelectionStart(), getSelectionEnd());
			listener.onSelectedText(getText().subSequence(start, end).toString());
		}
		// The superclass result is returned unchanged, so selection handles and scrolling behave
		// as usual.
		return handled;
	}
}
