/*
 * Static UI helpers over a Context: a short toast, a progress dialog created but not shown, and a
 * conversion from dp to pixels.
 */
package com.dd544.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class Toaster {
	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The dialog is returned unshown; callers show and dismiss it.
	 */
	public static ProgressDialog createProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		return dialog;
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel rather than down: 3 dp at
		// density 1.5 is 4.5, plus 0.5 gives 5 instead of 4.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
