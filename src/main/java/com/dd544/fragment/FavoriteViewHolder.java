/*
 * Caches a favorite row's title and delete button for FavoriteAdapter.
 */
package com.dd544.fragment;

import android.widget.Button;
import android.widget.TextView;

class FavoriteViewHolder {
	public TextView title;
	public Button action;
}
