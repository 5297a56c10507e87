/*
 * Application subclass that holds process-wide state: the set of live activities so they can all
 * be finished together, an in-memory favorites list, a lazily built position map, and a running
 * flag that is mirrored to preferences through BooleanPrefs. onCreate builds the default image
 * display options and initializes the shared ImageLoader once, before any activity displays an
 * image. Activities register and unregister themselves through BaseActivity's static helpers,
 * which reach this object through get.
 */
package com.dd544;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dd544.common.TabLabels;
import com.dd544.model.Favorite;
import com.dd544.util.BooleanPrefs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class App extends Application {
	/**
	 * Overwritten by every get call and by onCreate; both point at the same application object.
	 */
	private static App instance;
	/**
	 * 存放所有创建过的Activity，便于退出时结束
	 */
	private Set<Activity> activities = new HashSet<Activity>();

	/**
	 * 是否正在运行
	 */
	private boolean running = false;

	/**
	 * 记录列表
	 */
	private List<Favorite> favorites;

	/**
	 * 位置Map，首次使用时填充
	 */
	private Map<Integer, Integer> positionMap = null;

	/**
	 * 获取该App实例
	 */
	public static App get(Context ctx) {
		// The application context of any activity or service is this App, so the cast holds for
		// contexts inside this process.
		instance = (App) ctx.getApplicationContext();
		return instance;
	}

	/**
	 * 关闭所有Activity 并移除Activity记录
	 */
	public void finishAll() {
		// Each recorded activity is asked to finish.
		for (Activity activity : activities) {
			activity.finish();
		}

		// The set is emptied here, so later removeActivity calls from the finishing activities
		// find nothing to remove.
		activities.clear();
	}

	/**
	 * 添加Activity记录
	 */
	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 设置记录列表
	 */
	public void setFavorites(List<Favorite> favorites) {
		this.favorites = favorites;
	}

	/**
	 * 设置运行状态并保存
	 */
	public void setRunning(boolean running) {
		this.running = running;
		// Persisted under "isRunning", so the flag survives a process restart and isRunning reads
		// it back.
		BooleanPrefs.saveBoolean("isRunning", running, this);
	}

	/**
	 * 移除Activity记录
	 */
	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 读取保存的运行状态
	 */
	public boolean isRunning() {
		// The stored value always wins over the in-memory field, which is refreshed on every call.
		running = BooleanPrefs.loadBoolean("isRunning", this);
		return running;
	}

	/**
	 * 获取位置Map
	 */
	public Map<Integer, Integer> getPositionMap() {
		// Built on first call only; later calls return the same map, filled by TabLabels.populate.
		if (positionMap == null) {
			positionMap = new HashMap<Integer, Integer>();
			TabLabels tabLabels = new TabLabels();
			tabLabels.populate(positionMap);
		}
		return positionMap;
	}

	/**
	 * 获取记录列表
	 */
	public List<Favorite> getFavorites() {
		return favorites;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
		// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc(true)
				// 设置图片在下载期间显示的图片
				.showImageOnLoading(R.drawable.default_favorite)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.default_favorite)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.default_favorite)
				// 构建完成
				.build();

		// The ImageLoader singleton must be initialized before its first use; the options above
		// become the default for every display call that passes none of its own.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).defaultDisplayImageOptions(
				displayImageOptions).build();
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		// Turns off MobclickAgent's automatic per-activity duration tracking.
		MobclickAgent.openActivityDurationTrack(false);
	}
}
