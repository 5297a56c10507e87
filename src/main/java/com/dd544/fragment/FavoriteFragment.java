/*
 * Shows the favorites screen: a header with back and recommended-apps buttons, and a list whose
 * adapter LoadFavoritesTask installs. A fresh load starts on every onResume, so the list is
 * rebuilt whenever the screen comes back into view. The package-private listView, activity and
 * adapter fields are shared with the tasks and the item click listener in this package.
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

import com.dd544.activity.MainActivity;
import com.dd544.activity.R;

public class FavoriteFragment extends Fragment implements View.OnClickListener {

	private View contentView;
	ListView listView;
	Activity activity;
	FavoriteAdapter adapter;

    private RelativeLayout headerLayout;
    private Button backButton;
    private Button favoriteButton;
    private TextView titleText;

    private void bindViews(View rootView){
    	headerLayout = (RelativeLayout)rootView.findViewById(R.id.rl_header);
    	backButton = (Button)rootView.findViewById(R.id.button_back);
    	backButton.setOnClickListener(this);
    	favoriteButton = (Button)rootView.findViewById(R.id.button_favorite);
    	favoriteButton.setOnClickListener(this);
    	titleText = (TextView)rootView.findViewById(R.id.tv_title);
    	titleText.setText("收藏");
    	titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    	titleText.getPaint().setFakeBoldText(true);

    	listView = (ListView) rootView.findViewById(R.id.list);
    	listView.setOnItemClickListener(new FavoriteItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_back:
        	// Pops the top back stack entry, returning to the screen under favorites.
        	getFragmentManager().popBackStack();
            break;
        case R.id.button_favorite:
    		// Only MainActivity can show recommended apps; any other host ignores the button.
    		if (getActivity() instanceof MainActivity) {
    			((MainActivity) getActivity()).recommendApps();
    		}
            break;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favorite, null);
        contentView = rootView;

       // Stored before bindViews and before onResume starts a task, since the tasks and listeners
       // reach the activity through this field.
       activity = getActivity();

		bindViews(rootView);
        return rootView;
    }

	@Override
	public void onResume() {
		super.onResume();
		new LoadFavoritesTask(FavoriteFragment.this).execute();
	}
}
