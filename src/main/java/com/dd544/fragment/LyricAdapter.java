package com.dd544.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dd544.R;
import com.dd544.activity.SettingsActivity;
import com.dd544.util.Toaster;

class LyricAdapter extends BaseAdapter {
	final LyricFragment owner;
	private int selectedIndex = 0;

	/**
	 * Highlights the line being played, the last one whose time is not later than the given one:
	 * with times 0, 5000 and 9000, a time of 6000 selects index 1. Before the first tag nothing
	 * changes.
	 */
	public void scrollToTime(int timestamp) {

		for (int i = owner.timestamps.length - 1; i >= 0; i--) {
			if (timestamp >= owner.timestamps[i]) {
				selectedIndex = i;
				this.notifyDataSetChanged();
				// Keeps the highlighted line three rows below the top, clamped at row 0.
				if (i - 3 < 0) {
					owner.lyricList.setSelection(0);
				} else {
					owner.lyricList.setSelection(i - 3);
				}
				break;
			}
		}
	}

	@Override
	public int getCount() {
		return owner.lines.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LyricViewHolder holder;
		if (convertView == null) {
			holder = new LyricViewHolder();
			convertView = LayoutInflater.from(owner.context).inflate(
					R.layout.list_item_delete, null);
			holder.text = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (LyricViewHolder) convertView.getTag();
		}
		// Drops the first 10 characters, the "[mm:ss.xx]" tag; a line without a tag is shown whole.
		holder.text.setText(owner.timestamps[position] == LyricFragment.UNTIMED ? owner.lines[position]
				: owner.lines[position].substring(10));
		// Read per row so rebuilt rows follow the current settings.
		int textSize = SettingsActivity.getTextSize(owner.context);
		holder.text.setTextSize(textSize);
		int spacing = SettingsActivity.getLineSpacing(owner.context);
		int pixels = Toaster.dpToPx(owner.context, spacing);
		holder.text.setLineSpacing(pixels, 1f);
		// Both colours are set because a recycled row keeps its old colour.
		if (position == selectedIndex) {
			holder.text.setTextColor(Color.RED);
		} else {
			holder.text.setTextColor(Color.BLACK);
		}
		return convertView;
	}

	LyricAdapter(LyricFragment fragment) {
		super();
		owner = fragment;
	}
}
