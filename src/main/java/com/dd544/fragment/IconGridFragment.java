/*
 * Shows one page of six icons in two rows for the header pager. Each icon's slot number is
 * pageIndex * 6 + n for n from 1 to 6, so page 1 covers slots 7 to 12. That number picks the
 * drawable from the App position map and is also the folder id passed to
 * MainActivity.openChapterList. The page index is saved in onSaveInstanceState and read back in
 * onCreate together with the owner.
 */
package com.dd544.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dd544.App;
import com.dd544.activity.MainActivity;
import com.dd544.activity.R;

public class IconGridFragment extends Fragment implements View.OnClickListener {
	/**
	 * Supplies the activity used to reach App in bindViews, so it must be set before onCreateView
	 * runs.
	 */
	PlayerHeaderFragment owner;
	private int pageIndex;
	private RelativeLayout firstRow;
	private ImageView imageOne;
	private ImageView imageTwo;
	private ImageView imageThree;

	private RelativeLayout secondRow;
	private ImageView imageFive;
	private ImageView imageFour;
	private ImageView imageSix;

	public IconGridFragment(PlayerHeaderFragment owner, int pageIndex) {
		this.owner = owner;
		this.pageIndex = pageIndex;
	}

	/**
	 * Used when the system restores the fragment; onCreate then takes the owner from the parent
	 * fragment and the page index from the saved state.
	 */
	public IconGridFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only restoration brings a saved state; a fragment made through the two-argument
		// constructor keeps the owner and index it was given.
		if (savedInstanceState != null) {
			// This works because IconPagerAdapter adds its pages to the owner's child fragment
			// manager, which makes the owner the parent fragment.
			owner = (PlayerHeaderFragment) getParentFragment();
			pageIndex = savedInstanceState.getInt("pageIndex");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored so a restored page shows and opens the same six slots.
		outState.putInt("pageIndex", pageIndex);
	}

	/**
	 * Each image's resource id is looked up in the position map by its slot number, so every slot
	 * on every page needs an entry that holds a drawable id.
	 */
	private void bindViews(View rootView) {
		firstRow = (RelativeLayout) rootView.findViewById(R.id.rl_1_header);

		// Example: this slot is 2 on page 0 and 8 on page 1.
		imageTwo = (ImageView) rootView.findViewById(R.id.home_player_2);
		imageTwo.setImageResource(App
				.get(owner.activity).getPositionMap()
				.get(pageIndex * 6 + 2));

		imageOne = (ImageView) rootView.findViewById(R.id.home_player_1);
		imageOne.setImageResource(App
				.get(owner.activity)
				.getPositionMap()
				.get(pageIndex * 6 + 1));

		imageThree = (ImageView) rootView.findViewById(R.id.home_player_3);
		imageThree.setImageResource(App
				.get(owner.activity)
				.getPositionMap()
				.get(pageIndex * 6 + 3));

		secondRow = (RelativeLayout) rootView
				.findViewById(R.id.rl_2_header);

		imageFive = (ImageView) rootView.findViewById(R.id.home_player_5);
		imageFive.setImageResource(App
				.get(owner.activity).
				getPositionMap().
				get(pageIndex * 6 + 5));

		imageFour = (ImageView) rootView.findViewById(R.id.home_player_4);
		imageFour.setImageResource(App
				.get(owner.activity).
				getPositionMap().
				get(pageIndex * 6 + 4));

		imageSix = (ImageView) rootView.findViewById(R.id.home_player_6);
		imageSix.setImageResource(App
				.get(owner.activity).
				getPositionMap().
				get(pageIndex * 6 + 6));
	}

	/**
	 * Must run after bindViews, which assigns the six image fields.
	 */
	private void bindClicks(View rootView) {
		imageOne.setOnClickListener(this);
		imageTwo.setOnClickListener(this);
		imageThree.setOnClickListener(this);
		imageFive.setOnClickListener(this);
		imageFour.setOnClickListener(this);
		imageSix.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_player_1:
			// Checking the host also covers a detached fragment, where getActivity() returns null
			// and instanceof is false. The slot formula matches the one used for the image, so
			// each icon opens the folder whose picture it shows.
			if (getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).openChapterList(pageIndex * 6 + 1);
			}
			break;
		case R.id.home_player_2:
			if (getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).openChapterList(pageIndex * 6 + 2);
			}
			break;
		case R.id.home_player_3:
			if (getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).openChapterList(pageIndex * 6 + 3);
			}
			break;
		case R.id.home_player_4:
			if (getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).openChapterList(pageIndex * 6 + 4);
			}
			break;
		case R.id.home_player_5:
			if (getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).openChapterList(pageIndex * 6 + 5);
			}
			break;
		case R.id.home_player_6:
			if (getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).openChapterList(pageIndex * 6 + 6);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_player_header_grid, null);
		bindViews(rootView);
		bindClicks(rootView);
		return rootView;
	}
}
