/*
 * Fragment that lists the chapter titles of one folder. onCreateView inflates the layout, wires
 * the header buttons and the list's click listener, then starts LoadTitlesTask, which reads the
 * titles off the main thread and attaches a ChapterAdapter. The adapter, the task and
 * ChapterClickListener all read this fragment's package-private fields. folderId is saved and
 * restored, so a recreated fragment loads the same folder.
 */
package com.dd544.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd544.R;
import com.dd544.activity.MainActivity;

public class ChapterListFragment extends Fragment implements View.OnClickListener {
	private RelativeLayout headerLayout;
	private Button backButton;
	private TextView titleText;
	private Button favoriteButton;
	/**
	 * Stays without an adapter until LoadTitlesTask succeeds.
	 */
	ListView listView;
	/**
	 * Filled by LoadTitlesTask with one entry per line of the folder's title file.
	 */
	String[] titles;
	Activity activity;
	ChapterAdapter adapter;
	private View rootView;
	/**
	 * Picks the asset path resource/<folderId>/list_title.txt and is passed to openPlayer.
	 */
	int folderId;

	public ChapterListFragment(int folderId) {
		this.folderId = folderId;
	}

	/**
	 * Used when the system restores the fragment; onCreate then reads folderId from the saved
	 * state.
	 */
	public ChapterListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Only on recreation; a fresh instance keeps the value given to the constructor.
			folderId = savedInstanceState.getInt("folderId");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("folderId", folderId);
	}

	/**
	 * 关联组件
	 */
	private void bindViews(View view) {

		headerLayout = (RelativeLayout) view.findViewById(R.id.headerLayout);
		backButton = (Button) view.findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		favoriteButton = (Button) view.findViewById(R.id.favoriteButton);
		favoriteButton.setOnClickListener(this);
		titleText = (TextView) view.findViewById(R.id.titleText);
		// Both a bold typeface and fake bold on the paint, so the title is drawn bold either way.
		titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		titleText.getPaint().setFakeBoldText(true);

		listView = (ListView) view.findViewById(R.id.listView);
		// Rows are numbered by list position, which ChapterClickListener maps to chapters.
		listView.setOnItemClickListener(new ChapterClickListener(this));
	}

	/**
	 * 加载篇章列表
	 */
	private void loadTitles(View view) {
		// Asynchronous: the list is empty until the task attaches its adapter.
		new LoadTitlesTask(this).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			// Returns to whatever fragment was on the back stack before this one.
			getFragmentManager().popBackStack();
			break;

		case R.id.favoriteButton:
			// Only a MainActivity host shows the recommended apps; otherwise the click does
			// nothing.
			if (getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).recommendApps();
			}
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout parameters are not applied.
		View view = inflater.inflate(R.layout.fragment_chapter_list, null);
		rootView = view;
		// Captured before bindViews and loadTitles, because the click listener and the task read
		// it.
		activity = getActivity();
		bindViews(view);
		loadTitles(view);
		return view;
	}

}
