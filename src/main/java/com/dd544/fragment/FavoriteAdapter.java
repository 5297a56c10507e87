/*
 * List adapter for the favorites list that App holds, showing each favorite's title with a delete
 * button. Every call reads App.getFavorites afresh, so setFavorites must have supplied a list
 * before the adapter is used. Each bind attaches a new FavoriteDeleteListener for the row's
 * current position.
 */
package com.dd544.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dd544.App;
import com.dd544.R;

class FavoriteAdapter extends BaseAdapter {
	final FavoriteFragment owner;

	@Override
	public int getCount() {
		// getFavorites returns null until setFavorites is called, so the list must be set first.
		return App.get(owner.activity).getFavorites().size();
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
		FavoriteViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new FavoriteViewHolder();
			convertView = LayoutInflater.from(owner.activity).inflate(
					R.layout.list_item_delete, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			// The delete button in list_item_delete, which ChapterAdapter leaves untouched.
			viewHolder.action = (Button) convertView
					.findViewById(R.id.actionButton);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FavoriteViewHolder) convertView.getTag();
		}

		viewHolder.title.setText(App.get(owner.activity).getFavorites()
				.get(position).getTitle());
		// Replaced on each bind because a recycled row may now show another favorite; the listener
		// looks up its Favorite at creation.
		viewHolder.action
				.setOnClickListener(new FavoriteDeleteListener(owner, position));

		return convertView;
	}

	FavoriteAdapter(FavoriteFragment fragment) {
		super();
		owner = fragment;
	}
}
