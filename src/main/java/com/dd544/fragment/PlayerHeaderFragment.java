/*
 * Shows a header with the app name, a favorite button, a share button and an icon ViewPager whose
 * current page is marked by indicator images. onCreateView stores the host activity and then binds
 * the views. Both button taps are passed to the host only when it is a MainActivity.
 */
package com.dd544.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dd544.R;
import com.dd544.activity.MainActivity;

public class PlayerHeaderFragment extends Fragment implements OnClickListener {

	Activity activity;

	private TextView headerTitle;
	private ImageView firstIndicator;
	ImageView secondIndicator;
	ImageView thirdIndicator;
	private ImageView fourthIndicator;
	private Button favoriteButton;
	private Button shareButton;

	private void bindViews(View view) {
		IconPagerAdapter adapter = new IconPagerAdapter(this,
				this.getFragmentManager());
		ViewPager pager = (ViewPager) view.findViewById(R.id.playerheader_pager);
		pager.setAdapter(adapter);
		favoriteButton = (Button) view.findViewById(R.id.header_favorite);
		favoriteButton.setOnClickListener(this);
		shareButton = (Button) view.findViewById(R.id.header_share);
		shareButton.setOnClickListener(this);

		headerTitle = (TextView) view.findViewById(R.id.playerheader_title);
		// The title text is the app name resource, read through activity.
		headerTitle.setText(activity.getResources().getString(R.string.app_name));

		firstIndicator = (ImageView) view.findViewById(R.id.firstIndicator);
		secondIndicator = (ImageView) view.findViewById(R.id.secondIndicator);
		thirdIndicator = (ImageView) view.findViewById(R.id.thirdIndicator);
		fourthIndicator = (ImageView) view.findViewById(R.id.fourthIndicator);

		// Only the second and third indicators stay visible, and the second starts selected to
		// match page 0.
		firstIndicator.setVisibility(View.GONE);
		secondIndicator.setImageResource(R.drawable.round_select);
		fourthIndicator.setVisibility(View.GONE);

		pager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Any page other than 0 marks the third indicator, so the header shows only two
				// indicator states.
				if (position == 0) {
					secondIndicator.setImageResource(R.drawable.round_select);
					thirdIndicator.setImageResource(R.drawable.arc);
				} else {
					secondIndicator.setImageResource(R.drawable.arc);
					thirdIndicator.setImageResource(R.drawable.round_select);
				}
			}
		});
	}
	
	
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_favorite:
			// The instanceof check skips the action when the fragment sits in another activity;
			// the favorite button calls recommendApps.
			if (getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).recommendApps();
			}
			break;
		case R.id.header_share:
			if (getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).share();
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_playerheader, null);
		// activity must be set before bindViews, which reads the app name through it.
		activity = this.getActivity();
		bindViews(view);
		return view;
	}
}
