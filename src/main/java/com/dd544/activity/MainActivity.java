/*
 * Runs the main screen as one content frame whose fragment is replaced as the user moves from the
 * header screen to a chapter list, the player or favorites. Each of those steps is added to the
 * back stack, so Back returns one level. onCreate starts update checking and feedback sync,
 * installs the header fragment only on a fresh start and sets up the banner ad. On the home
 * screen, Back must be pressed twice within two seconds to quit, tracked by keycode_back_exit_flag
 * and currentTime.
 */
package com.dd544.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dd544.App;
import com.dd544.BaseActivity;
import com.dd544.fragment.ChapterListFragment;
import com.dd544.fragment.FavoriteFragment;
import com.dd544.fragment.PlayerFragment;
import com.dd544.fragment.PlayerHeaderFragment;
import com.dd544.util.AdHelper;
import com.dd544.util.Toaster;
import com.dd544.util.VersionUtils;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends BaseActivity {
	/**
	 * Created once by RecommendAppsTask. After that, recommendApps() reshows it instead of fetching
	 * again.
	 */
	AlertDialog dialog;

	// 退出程序
	private int keycode_back_exit_flag = 1;
	private long currentTime; // 退出程序记录时间

	/**
	 * Records the first Back press: it stores the press time for isTimeout, shows the press-again
	 * toast and moves the flag from 1 to 2, which onKeyDown reads as one press pending.
	 */
	private void initKeyCodeBack() {
        currentTime = System.currentTimeMillis();
        Toast.makeText(this, getResources().getString(R.string.exit_two_click), Toast.LENGTH_SHORT).show();
        keycode_back_exit_flag++;
	}

	/**
	 * True once more than 2000 ms have passed since the recorded press; exactly 2000 ms still
	 * counts as inside the window.
	 */
	private boolean isTimeout() {
        return System.currentTimeMillis() - currentTime > 2000;
	}

	/**
	 * Without a cached dialog, a task starts only when the App running flag is false; while a
	 * fetch is in progress the call just shows a loading toast.
	 */
	public void recommendApps() {
		if (dialog == null) {
			if (!App.get(this).isRunning()) {
				new RecommendAppsTask(this).execute();
			} else {
				Toaster.show(MainActivity.this, "加载推荐应用");
			}
		} else {
			dialog.show();
		}
	}
	private Fragment mContent;

	/**
	 * The last two animations are the pop pair, so Back slides the previous screen in again with
	 * push_right_in and push_right_out.
	 */
	public void openPlayer(int folder, int position, String title, boolean favoritesMode) {
        mContent = new PlayerFragment(folder, position, title, favoritesMode);
        getSupportFragmentManager()
        		.beginTransaction()
        		.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out)
        		.replace(R.id.content_frame, mContent)
        		.addToBackStack(null).commit();
	}


    private RelativeLayout adParent;
    private RelativeLayout.LayoutParams adParentLP;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created on every onCreate but committed below only on a fresh start, so after recreation
        // mContent refers to a fragment that is not on screen until the next navigation replaces
        // it.
        mContent = new PlayerHeaderFragment();

        UmengUpdateAgent.update(this);
        FeedbackAgent agent = new FeedbackAgent(this);
        agent.sync();

        setContentView(R.layout.activity_main_light);

	 	// 设置初始的Fragment. When the activity is recreated, the fragment manager has already
	 	// restored the screens and their back stack.
	 	if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
			t.replace(R.id.content_frame, mContent);
	        t.commit();
	 	}

	 	adParent = (RelativeLayout)findViewById(R.id.ad_parent);
	 	adParentLP = (RelativeLayout.LayoutParams)adParent.getLayoutParams();

	 	RelativeLayout adDefault = (RelativeLayout)findViewById(R.id.rl_ad_when_error);
	 	AdHelper.showBannerAd(adParent, adParentLP, adDefault, this);
    }
    /**
     * Item ids are the cases onMenuItemSelected switches on, while the fourth argument sets
     * display order. The menu therefore reads about, favorites, share, recommended apps, settings,
     * feedback, rate: feedback has id 2 but order 6, and favorites has id 6 but order 2.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Called when the user presses the menu button for the first time
        menu.add(Menu.NONE, 1, 1, R.string.about_menu).setIcon(R.drawable.menu_about);
        menu.add(Menu.NONE, 2, 6, R.string.feedback_menu).setIcon(R.drawable.menu_feedback);
        menu.add(Menu.NONE, 3, 3, R.string.share_menu).setIcon(R.drawable.menu_share);
        menu.add(Menu.NONE, 4, 4, R.string.favorite_menu).setIcon(R.drawable.menu_hot_app_recommendation);
        menu.add(Menu.NONE, 5, 5, R.string.setting_menu).setIcon(R.drawable.menu_setting);
        menu.add(Menu.NONE, 6, 2, R.string.favorites_menu).setIcon(R.drawable.menu_favorites);
        menu.add(Menu.NONE, 7, 7, R.string.rate_menu).setIcon(R.drawable.menu_favorites);

        // Must return true for the menu to be displayed; if you return false it will not be shown.
        return true;
    }
	/**
	 * 打开所选目录的章节列表
	 */
	public void openChapterList(int folderId) {
        mContent = new ChapterListFragment(folderId);
        getSupportFragmentManager()
        	.beginTransaction()
    		.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out)
    		.replace(R.id.content_frame, mContent).addToBackStack(null).commit();
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

        // Only Back on the bottom screen takes the double-press path; with back stack entries the
        // superclass pops one fragment. Example: presses at 0 ms and 1500 ms quit through
        // finishAll, while a second press at 2500 ms restarts the window from 2500 ms with a new
        // toast.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && getSupportFragmentManager().getBackStackEntryCount() == 0) {
			if (keycode_back_exit_flag == 2) {// 第二次按下
				if (isTimeout()) { // 两次两击间隔大于2秒
					// 记录第一次点击
					keycode_back_exit_flag = 1;
					initKeyCodeBack();
				} else {
					App.get(this).finishAll();
				}
			} else {// 第一次按下
				initKeyCodeBack();
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
    public void share() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		String sharetext = "分享给你一个好的学习应用《" + getResources().getString(R.string.app_name) + "》";
		intent.putExtra(Intent.EXTRA_SUBJECT, sharetext);
		// The download file name is the third dot-separated part of the channel code, so the code
		// needs at least three parts: for a.b.c the link ends in c.apk.
		intent.putExtra(Intent.EXTRA_TEXT, sharetext+" 下载地址 http://www.appmaker.example/myapp/down"+"/"+VersionUtils.getChannelCode(this).split("\\.")[2]+".apk");
		startActivity(Intent.createChooser(intent, "分享到"));
	}
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item){
         switch (item.getItemId()) {
         case 1:
         	Intent intent = new Intent();
         	intent.setClass(getApplicationContext(), AboutActivity.class);
         	startActivity(intent);
             break;
         case 2:
        	 FeedbackAgent agent = new FeedbackAgent(this);
             // 直接打开反馈对话框
             agent.startFeedbackActivity();
             break;
         case 3:
         	share();
             break;
         case 4:
     		recommendApps();
             break;
         case 6:
        	 mContent = new FavoriteFragment();
        	 // Both pops are queued ahead of the new transaction, so up to two screens, such as a
        	 // chapter list and the player opened from it, are removed before favorites is pushed.
        	 getSupportFragmentManager().popBackStack();
        	 getSupportFragmentManager().popBackStack();
        	 getSupportFragmentManager()
        		.beginTransaction()
        		.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out)
            	 .replace(R.id.content_frame, mContent)
            	 .addToBackStack(null).commit();
             break;
         case 5:
         	// Reuses the intent variable declared under case 1, since all cases of a switch share
         	// one scope.
         	intent = new Intent();
         	intent.setClass(getApplicationContext(), SettingsActivity.class);
         	startActivity(intent);
             break;
         case 7:
        	 Uri uri = Uri.parse("market://details?id="+getPackageName());
        	 Intent intent0 = new Intent(Intent.ACTION_VIEW, uri);
        	 intent0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             startActivity(intent0);
             break;
         }
         
         return super.onMenuItemSelected(featureId, item);
    }
}
