/*
 * Shows the about text from R.string.about_info in a TextView that scrolls by itself. It then sets
 * up the banner ad with the same container, layout params and fallback layout calls the other
 * screens use.
 */
package com.dd544.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd544.BaseActivity;
import com.dd544.util.AdHelper;

public class AboutActivity extends BaseActivity {

    private TextView content;
    RelativeLayout adParent;
    RelativeLayout.LayoutParams adParentLP;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        content = (TextView)findViewById(R.id.tv_content);
        content.setText(AdHelper.getString(appli, R.string.about_info));
        // Without a movement method the TextView does not scroll, so text taller than the view
        // could not be read.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());

	 	adParent = (RelativeLayout)findViewById(R.id.ad_parent);
	 	adParentLP = (RelativeLayout.LayoutParams)adParent.getLayoutParams();

	 	RelativeLayout adDefault = (RelativeLayout)findViewById(R.id.rl_ad_when_error);
	 	AdHelper.showBannerAd(adParent, adParentLP, adDefault, this);
    }
}
