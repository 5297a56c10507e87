/*
 * Base activity and static helpers that keep the App's activity set and analytics sessions in step
 * with each activity's lifecycle. onCreate hides the title bar and registers the activity, and
 * onDestroy unregisters it, so App.finishAll can close everything still open. onPause and onResume
 * forward to MobclickAgent in pairs. Activities that cannot extend this class can call the static
 * helpers from their own callbacks.
 */
package com.dd544;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	protected App appli;

	/**
	 * requestWindowFeature only works before the activity sets its content view, so this must be
	 * called at the start of onCreate.
	 */
	public static void baseOnCreate(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		baseOnCreateHaveTitle(activity);
	}

	/**
	 * For activities that keep their title bar: registration only.
	 */
	public static void baseOnCreateHaveTitle(Activity activity) {
		App.get(activity).addActivity(activity);
	}

	public static void baseOnDestroy(Activity activity) {
		App.get(activity).removeActivity(activity);
	}

	public static void baseOnPause(Activity activity) {
		MobclickAgent.onPause(activity);
	}

	public static void baseOnResume(Activity activity) {
		MobclickAgent.onResume(activity);
	}

	/**
	 * Empty so subclasses can override it and pass this activity as a click listener.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseOnCreate(this);
		// Same object App.get would return, kept for subclasses.
		appli = (App) getApplication();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		baseOnDestroy(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		baseOnPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		baseOnResume(this);
	}

	public void startActivityClass(Class targetClass) {
		Intent intent = new Intent(this, targetClass);
		startActivity(intent);
	}
}
