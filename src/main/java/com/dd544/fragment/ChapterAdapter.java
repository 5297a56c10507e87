/*
 * List adapter that shows one row per chapter title from its owning ChapterListFragment. The row
 * count and texts come straight from the owner's titles array, which LoadTitlesTask fills before
 * creating this adapter. Rows reuse the list_item_delete layout and cache their TextView in a
 * ChapterTitleViewHolder.
 */
package com.dd544.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dd544.R;

class ChapterAdapter extends BaseAdapter {

	ChapterAdapter(ChapterListFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public int getCount() {
		// Reads the array on each call, so titles must be set before the adapter is attached.
		return owner.titles.length;
	}

	@Override
	public Object getItem(int position) {
		// Rows are built only from positions, so no item object or id is provided.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChapterTitleViewHolder holder;
		// A new row is inflated only when the list has none to recycle; a recycled row brings its
		// holder as a tag.
		if (convertView == null) {
			holder = new ChapterTitleViewHolder();
			convertView = LayoutInflater.from(owner.activity).inflate(
					R.layout.list_item_delete, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ChapterTitleViewHolder) convertView.getTag();
		}

		// Every bind resets the text, since a recycled row still shows its previous title.
		holder.title.setText(owner.titles[position]);
		return convertView;
	}

	final ChapterListFragment owner;
}
