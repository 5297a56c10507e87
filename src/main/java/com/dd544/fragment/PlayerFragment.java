/*
 * Plays one lesson: it reads the lesson's text asset, splits it into pages shown in a tabbed
 * ViewPager, and plays the matching mp3 asset with a seek bar and a time label. Loading runs in
 * two steps: an AsyncTask reads and splits the text off the main thread, then its onPostExecute
 * builds the pages and prepares the single MediaPlayer, which is reset and reused for every
 * lesson. While the track plays, a Timer posts to progressHandler every 100 ms; the handler
 * refreshes the label and seek bar and broadcasts the playback position. Next and previous change
 * folder and position in place, either by lesson number or by walking the favorites list, and then
 * rerun the same load sequence. The favorite button's state is checked and changed through
 * FavoriteDao in background tasks.
 */
package com.dd544.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.dd544.App;
import com.dd544.R;
import com.dd544.activity.SettingsActivity;
import com.dd544.common.TabLabels;
import com.dd544.database.FavoriteDao;
import com.dd544.model.Favorite;
import com.dd544.util.AssetTextReader;
import com.dd544.util.CallerLogger;
import com.dd544.util.Toaster;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens for taps on the back, previous, next, play/pause and favorite buttons; onClick tells
 * them apart by view id.
 */
public class PlayerFragment extends Fragment implements OnClickListener {

	/**
	 * Together with position, names the current lesson. The text and audio are read from
	 * resource/<folder>/<position> with .txt or .mp3 added, and FavoriteDao is keyed by the same
	 * pair. Navigation changes both fields in place.
	 */
	int folder;
	int position;
	private BroadcastReceiver receiver;
	/**
	 * The host activity, set in onCreateView before bindViews runs. The background tasks,
	 * FavoriteDao and the broadcasts all use it as their context.
	 */
	Activity activity;
	private String title;
	// Hold references to fragments
	ArrayList<Fragment> lyricFragments;
	// Hold references to tab views; stays empty when there are no tab labels
	private List<TextView> tabViews = new ArrayList<TextView>();
	// Header & lesson title
	private RelativeLayout topBar;
	private Button backButton;
	/**
	 * Stays hidden until the favorite check finishes. Its tag then holds the state: "取消" when the
	 * lesson is saved as a favorite and "收藏" when it is not. onClick reads the tag to choose
	 * between insert and delete.
	 */
	Button favoriteButton;
	private TextView titleView;

	// Pager to hold lyrics (both types of lyric fragments)
	private ViewPager lyricsPager;

	// Container for the lyric tab labels
	private RelativeLayout tabContainer;

	// Player bar
	RelativeLayout playerBar;
	private Button prevButton;
	/**
	 * Its background shows the state: b_playing00 while playing, b_startplay00 when paused or
	 * newly loaded.
	 */
	Button playPauseButton;
	private Button nextButton;
	TextView timeView;
	/**
	 * Its max is set to the track duration, so progress values are milliseconds and can be passed
	 * straight to seekTo.
	 */
	SeekBar seekBar;

	// Media player
	MediaPlayer mediaPlayer;
	// Timer for setting up progress
	Timer progressTimer;
	/**
	 * Kept so that the next load or onDestroy can cancel it together with progressTimer.
	 */
	TimerTask progressTask;

	// Hold lyric strings
	String[] lyrics;

	// Adapter to supply lyric fragments
	LyricsPagerAdapter lyricsAdapter;

	/**
	 * Captured once in bindViews and reused by every load. The failure path sets this object's
	 * width and height to zero to hide the bar, and each load applies it to the bar again.
	 */
	RelativeLayout.LayoutParams playerLayoutParams;

	// True if the next loaded lesson should start playing at once
	boolean autoStart = false;
	
	// If seeking
	boolean seeking;

	/**
	 * Chooses how next and previous move: true walks the in-memory favorites list from App, and
	 * false steps position by one within folder.
	 */
	private boolean favoritesMode;

	/**
	 * Opens a given lesson. onSaveInstanceState writes these values so that a re-created fragment
	 * keeps them.
	 */
	public PlayerFragment(int folder, int position, String title,
			boolean favoritesMode) {
		this.position = position;
		this.folder = folder;
		this.title = title;
		this.favoritesMode = favoritesMode;
	}

	/**
	 * Used when the system restores the fragment; onCreate then reads the lesson from the saved
	 * state.
	 */
	public PlayerFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a re-created fragment has saved state. It was built with the no-arg constructor, so
		// the lesson fields are read back from the keys that onSaveInstanceState wrote. On first
		// creation the constructor's values stand.
		if (savedInstanceState != null) {
			folder = savedInstanceState.getInt("folder");
			position = savedInstanceState.getInt("position");
			title = savedInstanceState.getString("title");
			favoritesMode = savedInstanceState.getBoolean("favoritesMode");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These four keys must match the ones onCreate reads.
		outState.putInt("folder", folder);
		outState.putInt("position", position);
		outState.putString("title", title);
		outState.putBoolean("favoritesMode", favoritesMode);
	}

	private View rootView;

	/**
	 * Looks up and wires the views of the inflated layout. It needs activity to be set first,
	 * because setupTabs and the favorite check use it. The prev, play/pause and next listeners are
	 * attached later, in initMediaPlayer.
	 */
	private void bindViews(View view) {
		topBar = (RelativeLayout) view.findViewById(R.id.player_top_bar);
		backButton = (Button) view.findViewById(R.id.back_button);
		backButton.setOnClickListener(this);

		favoriteButton = (Button) view.findViewById(R.id.favorite_button);
		favoriteButton.setOnClickListener(this);
		// Hidden while the database check runs, so a tap cannot reach onClick before the tag
		// exists; onClick calls toString on the tag.
		favoriteButton.setVisibility(View.GONE);
		// This check runs each time the view is created. Next and previous run the same check for
		// each new lesson.
		new AsyncTask<Void, Void, Boolean>() {
			protected Boolean doInBackground(Void... params) {
				// Runs off the main thread; the DAO is opened and closed within this one call.
				FavoriteDao db = new FavoriteDao(activity);
				boolean exists = db.exists(folder, position);
				CallerLogger.logCaller("havaFavorite__" + folder + "__"
						+ position);
				db.close();
				return exists;
			};

			// Back on the main thread, this shows the button with the icon and tag for the current
			// state.
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				favoriteButton.setVisibility(View.VISIBLE);
				if (result) {
					favoriteButton.setBackgroundResource(R.drawable.qxscbtn);
					favoriteButton.setTag("取消");
				} else {
					favoriteButton.setBackgroundResource(R.drawable.scbtn);
					favoriteButton.setTag("收藏");
				}
			};
		}.execute();

		titleView = (TextView) view.findViewById(R.id.lesson_title);
		titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextSize(16);
		// Needs title to be non-null, since updateTitle calls replace on it.
		updateTitle();

		tabContainer = (RelativeLayout) view.findViewById(R.id.lyrics_tabs);

		// The tabs are built before the pager is looked up. selectTab ignores taps on them until
		// the lyrics are loaded.
		setupTabs(tabContainer);

		lyricsPager = (ViewPager) view.findViewById(R.id.lyrics_pager);
		lyricsPager.setOnPageChangeListener(new OnPageChangeListener() {

			public void onPageScrollStateChanged(int arg0) {
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// Keeps the tab highlight in step when the user swipes; with no tabs this does
			// nothing.
			public void onPageSelected(int position) {
				highlightTab(position);
			}

		});

		playerBar = (RelativeLayout) view.findViewById(R.id.player_bar_wrapper);
		// Kept so the bar can be hidden by zeroing its size if the audio fails to load.
		playerLayoutParams = (RelativeLayout.LayoutParams) playerBar.getLayoutParams();
		prevButton = (Button) view.findViewById(R.id.player_prev);
		playPauseButton = (Button) view
				.findViewById(R.id.player_play_pause);
		nextButton = (Button) view.findViewById(R.id.player_next);
		timeView = (TextView) view.findViewById(R.id.player_time);
		seekBar = (SeekBar) view.findViewById(R.id.player_progress);
	}

	/**
	 * Tab ids equal tab indexes, and they are used as page indexes. Before the first load
	 * finishes, lyrics is null and the tap is dropped.
	 */
	private void selectTab(int position) {
		if (lyrics == null || lyrics.length <= 0)
			return;
		lyricsPager.setCurrentItem(position);
		highlightTab(position);
	}

	/**
	 * Creates the one MediaPlayer this fragment uses and starts the first load for the current
	 * lesson. The text is read in doInBackground, and the player is prepared in onPostExecute on
	 * the main thread. Next and previous repeat the same sequence with a new folder and position.
	 */
	private void initMediaPlayer(final View view) {

		// Created once here. Later loads call reset on it instead of making a new one, and
		// onDestroy releases it.
		mediaPlayer = new MediaPlayer();
		prevButton.setOnClickListener(this);
		playPauseButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		new AsyncTask<Void, Void, Boolean>() {
			protected Boolean doInBackground(Void... params) {
				// Lesson text is read from the app's assets; for example, folder 2 and position 7
				// give resource/2/7.txt.
				String assetPath = "resource/" + folder + "/" + position
						+ ".txt";
				String lyricsString = AssetTextReader.readAssetText(activity,
						assetPath);

				// Split into array
				lyrics = lyricsString.split("##@@##");
				// split drops trailing empty pieces. "a##@@##b" gives two pages, text made only of
				// the separator gives zero, and text without the separator gives one. With zero
				// pages the setup below is skipped.
				return lyrics != null && lyrics.length > 0;
			};

			// Runs on the main thread, where the pages, views and player are set up.
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result) {
					// The pages are built first, so the text shows even if the audio below fails.
					setupLyrics();
					// Run in try/catch block in case we cannot
					// initialize the media player
					try {
						playerBar.setLayoutParams(playerLayoutParams);

						// Uses the same base path as the text, so lesson 2/7 plays
						// resource/2/7.mp3.
						String assetPath = "resource/" + folder + "/"
								+ position;
						AssetManager am = getActivity().getAssets();
						// If the mp3 is missing, this throws and control goes to the catch, which
						// hides the player bar while the pages stay.
						AssetFileDescriptor afd = am.openFd(assetPath + ".mp3");

						// Set icon
						playPauseButton
								.setBackgroundResource(R.drawable.b_startplay00);

						// Initialize media player
						mediaPlayer.reset();
						// Plays only the asset's byte range inside the packed file, given by its
						// start offset and length. The reset just above makes the player accept a
						// new source.
						mediaPlayer.setDataSource(afd.getFileDescriptor(),
								afd.getStartOffset(), afd.getLength());
						// The descriptor can be closed once setDataSource has returned, because
						// the player keeps its own handle.
						afd.close();
						// A synchronous prepare on the main thread. It must finish before
						// getDuration below can give the track length.
						mediaPlayer.prepare();

						// Handle completion according to the play mode setting
						mediaPlayer
								.setOnCompletionListener(new OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mediaPlayer) {
										// 根据用户点击的类型来处理歌词的播放
										final String type = SettingsActivity
												.getType(activity);
										// The play mode is read at each completion, so a settings
										// change takes effect at the next track end. Mode "1"
										// restarts the finished track and pauses at once, leaving
										// it paused at the start. Mode "2" replays it. Mode "3"
										// loads the next lesson and starts it. Any other value,
										// null included, does nothing.
										if ("1".equals(type)) {
											mediaPlayer.start();
											mediaPlayer.pause();
											autoStart = false;
											// Shows the start icon because the player ends up
											// paused.
											playPauseButton
													.setBackgroundResource(R.drawable.b_startplay00);
											
										} else if ("2".equals(type)) {
											mediaPlayer.start();
											// The track keeps looping, one completion after
											// another, while the mode stays "2".
											autoStart = false;
										} else if ("3".equals(type)) {
											// 播放完成时播放下一首
											autoStart = true;
											// autoStart is set before loading, so the new lesson
											// starts when its onPostExecute runs. playNextLooping
											// wraps to the first lesson or favorite instead of
											// stopping at the end.
											playNextLooping();
										}

									}
								});

						// Set listener on seekbar
						seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

							public void onProgressChanged(SeekBar seekBar,
									int progress, boolean fromUser) {
								// Only user drags update the label here; progress set by the
								// handler is skipped. Example: dragging to 90500 with a max of
								// 215000 shows 01:30-03:35.
								if (!fromUser)
									return;
								String[] time = formatTime(progress);
								String[] duration = formatTime(seekBar.getMax());
								timeView.setText(time[0] + ":" + time[1] + "-"
										+ duration[0] + ":" + duration[1]);
							}

							public void onStartTrackingTouch(SeekBar seekBar) {
								// While this is true, progressHandler leaves the label and thumb
								// alone, so they don't jump back under the finger.
								seeking = true;
							}

							public void onStopTrackingTouch(SeekBar seekBar) {
								// Seeks once, on release, to the final thumb position, then lets
								// the handler resume its updates.
								mediaPlayer.seekTo(PlayerFragment.this.seekBar
										.getProgress());
								seeking = false;
							}
						});

						// The duration in milliseconds, valid now that prepare has finished; a 3
						// min 35 s track gives a max of 215000.
						seekBar.setMax(mediaPlayer.getDuration());

						// Attach timer task to observe progress
						if (progressTimer != null) {
							// Any timer from a previous load is stopped first, so only one timer
							// keeps posting progress.
							progressTimer.cancel();
						}
						// A cancelled Timer cannot schedule again, so each load makes a new one.
						progressTimer = new Timer();

						if (progressTask != null) {
							progressTask.cancel();
						}
						progressTask = new TimerTask() {
							@Override
							public void run() {
								// Runs on the timer thread, so it only posts to progressHandler,
								// which updates views on the main thread. Nothing is posted while
								// paused, so the label keeps the paused time.
								// onDestroy may release the player while this run is under way.
								try {
									if (!mediaPlayer.isPlaying())
										return;
								} catch (IllegalStateException e) {
									return;
								}
								progressHandler.sendEmptyMessage(1);
							}
						};
						// The first run is immediate, then one every 100 ms, which gives about ten
						// label updates per second while playing.
						progressTimer.schedule(progressTask, 0, 100);

						// Start immediately when advancing automatically
						if (autoStart) {
							// autoStart is set true only by a mode "3" completion, and the manual
							// previous and next buttons clear it, so those loads wait paused.
							playPauseButton
									.setBackgroundResource(R.drawable.b_playing00);
							mediaPlayer.start();
						}

					} catch (Exception e) {
						// Cannot initialize player, just make player bar
						// invisible
						playerLayoutParams.width = 0;
						playerLayoutParams.height = 0;
						playerBar.setLayoutParams(playerLayoutParams);
						// Any exception from opening, preparing or scheduling lands here; the
						// lyric pages built above stay visible.
						CallerLogger.logCaller("sssssssssssssssssss__开始张三e"
								+ e.toString());
					}
				}
			};
		}.execute();
	}

	/**
	 * Constructed with the fragment, so it handles messages on that thread's looper, where views
	 * may be touched; the timer thread only sends it empty messages. Each message broadcasts the
	 * current position in milliseconds as "curr", then refreshes the label and seek bar.
	 */
	Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// The position is broadcast even while the user drags, so listeners follow the
				// audio rather than the thumb.
				Intent intent = new Intent();
				intent.setAction("com.dd544.ky.BROADCAST_NOTIFY_LRC");
				intent.putExtra("curr", mediaPlayer.getCurrentPosition());
				activity.sendBroadcast(intent);
				// Skipped during a drag, so the thumb and label keep the dragged value. Example:
				// at 65000 of 240000 ms the label reads 01:05-04:00.
				if (!seeking) {
					// Update TextView and SeekBar
					int max = mediaPlayer.getDuration();
					int current = mediaPlayer.getCurrentPosition();
					String[] duration = formatTime(max);
					String[] time = formatTime(current);
					timeView.setText(time[0] + ":" + time[1] + "-"
							+ duration[0] + ":" + duration[1]);
					seekBar.setProgress(current);
				}
			} catch (Exception e) {
				// Any failure drops only this tick; the next timer run tries again.
				e.printStackTrace();
			}
		}
	};

	/**
	 * Marks the tab at position as selected and every other tab as unselected. With no tabs it
	 * does nothing, and a position past the last tab leaves all tabs unselected.
	 */
	final void highlightTab(int position) {
		for (int i = 0; i < tabViews.size(); i++) {
			if (i == position) {
				// These colors and backgrounds match the ones setupTabs gives to tab 0 and to the
				// rest.
				tabViews.get(i).setTextColor(Color.rgb(0x03, 0x06, 0x86));
				tabViews.get(i).setBackgroundResource(R.drawable.tabselected);
			} else {
				tabViews.get(i).setTextColor(Color.rgb(0x51, 0x39, 0x1f));
				tabViews.get(i).setShadowLayer(5, 2, 2, 0xffab9277);
				tabViews.get(i).setBackgroundResource(R.drawable.tabunselected);
			}
		}
	}

	/**
	 * Rebuilds the page list and adapter from lyrics, so lyrics must already hold the split text
	 * and lyricsPager must be bound. A page starting with "[00:" becomes a LyricFragment and any
	 * other becomes a PassageFragment; for example, ["[00:01.00]a", "b"] gives a LyricFragment and
	 * then a PassageFragment. The settings broadcast receiver also calls this to redraw the pages.
	 */
	final void setupLyrics() {
		String assetPath = "resource/" + folder + "/" + position;

		// Create new fragments every time
		lyricFragments = new ArrayList<Fragment>();
		for (int i = 0; i < lyrics.length; i++) {
			if (lyrics[i].startsWith("[00:")) {
				lyricFragments.add(new LyricFragment(lyrics[i], null, activity));
			} else {
				lyricFragments.add(new PassageFragment(lyrics[i], null,
						activity));
			}
		}

		// Create new adapter every time
		lyricsAdapter = new LyricsPagerAdapter(this, assetPath);
		lyricsPager.setAdapter(lyricsAdapter);
	}

	/**
	 * Moves forward one lesson without wrapping, then reloads. In favorites mode it steps to the
	 * next entry of App's favorites list. Otherwise it tries position + 1 and undoes the step when
	 * that lesson has no title. After a move it updates the title, rechecks the favorite state,
	 * stops the player and reruns the load sequence of initMediaPlayer.
	 */
	public void playNext() {
		if (favoritesMode) {
			boolean exist = false;
			// Example: with favorites [(1,3),(2,5)], the lesson (1,3) moves to (2,5). From (2,5)
			// no entry matches with a next one after it, so the method returns.
			for (int i = 0; i < App.get(activity).getFavorites().size(); i++) {
				Favorite current = App.get(activity).getFavorites().get(i);
				// 判断当前歌词是否为收藏列表的歌词
				// 判断当前歌词是否是列表最后一首
				if (folder == current.getFolder()
						&& position == current.getPosition()
						&& i + 1 < App.get(activity).getFavorites().size()) {
					Favorite favorite = App.get(activity).getFavorites()
							.get(i + 1);
					this.folder = favorite.getFolder();
					this.position = favorite.getPosition();
					exist = true;
					break;
				}
			}
			// Reached when the current lesson is last in the list or not in it at all; nothing has
			// changed.
			if (!exist) {
				return;
			}
			// Looks up the title of the favorite just chosen; updateTitle needs it to be non-null.
			this.title = AssetTextReader.getListTitle(activity,
					folder, position);
			updateTitle();
			// Hidden again until the check for the new lesson has set a matching tag.
			favoriteButton.setVisibility(View.GONE);
			// The background check reads folder and position when it runs, after they were updated
			// above.
			new AsyncTask<Void, Void, Boolean>() {
				protected Boolean doInBackground(Void... params) {
					FavoriteDao db = new FavoriteDao(activity);
					boolean exists = db.exists(folder, position);
					CallerLogger.logCaller("havaFavorite__" + folder + "__"
							+ position);
					db.close();
					return exists;
				};

				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					favoriteButton.setVisibility(View.VISIBLE);
					if (result) {
						favoriteButton.setBackgroundResource(R.drawable.qxscbtn);
						favoriteButton.setTag("取消");
					} else {
						favoriteButton.setBackgroundResource(R.drawable.scbtn);
						favoriteButton.setTag("收藏");
					}
				};
			}.execute();
			// Stops the old track at once; the reset in onPostExecute makes it ready for the new
			// source.
			mediaPlayer.stop();
			// The same read-and-prepare sequence as initMediaPlayer, run for the new folder and
			// position.
			new AsyncTask<Void, Void, Boolean>() {
				protected Boolean doInBackground(Void... params) {
					String assetPath = "resource/" + folder + "/" + position
							+ ".txt";
					String lyricsString = AssetTextReader.readAssetText(
							activity, assetPath);

					// Split into array
					lyrics = lyricsString.split("##@@##");
					// With zero pages nothing below runs: the player stays stopped and the
					// previous pages remain.
					return lyrics != null && lyrics.length > 0;
				};

				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					if (result) {
						setupLyrics();
						// Run in try/catch block in case we cannot
						// initialize the media player
						try {
							playerBar.setLayoutParams(playerLayoutParams);

							String assetPath = "resource/" + folder + "/"
									+ position;
							AssetManager am = getActivity().getAssets();
							// A missing mp3 for the new lesson sends control to the catch, which
							// hides the player bar.
							AssetFileDescriptor afd = am.openFd(assetPath
									+ ".mp3");

							// Set icon
							playPauseButton
									.setBackgroundResource(R.drawable.b_startplay00);

							// Initialize media player
							mediaPlayer.reset();
							mediaPlayer.setDataSource(
									afd.getFileDescriptor(),
									afd.getStartOffset(), afd.getLength());
							afd.close();
							mediaPlayer.prepare();

							// Handle completion according to the play mode setting
							mediaPlayer
									.setOnCompletionListener(new OnCompletionListener() {
										@Override
										public void onCompletion(
												MediaPlayer mediaPlayer) {
											// 根据用户点击的类型来处理歌词的播放
											final String type = SettingsActivity
													.getType(activity);
											// The modes are handled as in initMediaPlayer and are
											// read afresh at each completion.
											if ("1".equals(type)) {
												mediaPlayer.start();
												mediaPlayer.pause();
												autoStart = false;
												playPauseButton
														.setBackgroundResource(R.drawable.b_startplay00);
											} else if ("2".equals(type)) {
												mediaPlayer.start();
												autoStart = false;
											} else if ("3".equals(type)) {
												// 播放完成时播放下一首
												autoStart = true;
												// Mode "3" always continues with playNextLooping,
												// never playNext, so the sequence wraps at the end.
												playNextLooping();
											}

										}
									});

							// Set listener on seekbar
							seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

								public void onProgressChanged(
										SeekBar seekBar, int progress,
										boolean fromUser) {
									if (!fromUser)
										return;
									String[] time = formatTime(progress);
									String[] duration = formatTime(seekBar
											.getMax());
									timeView.setText(time[0] + ":" + time[1]
											+ "-" + duration[0] + ":"
											+ duration[1]);
								}

								public void onStartTrackingTouch(SeekBar seekBar) {
									seeking = true;
								}

								public void onStopTrackingTouch(SeekBar seekBar) {
									mediaPlayer
											.seekTo(PlayerFragment.this.seekBar
													.getProgress());
									seeking = false;
								}
							});

							seekBar.setMax(mediaPlayer.getDuration());

							// Attach timer task to observe progress
							if (progressTimer != null) {
								// Cancels the timer left by the previous lesson before making its
								// replacement.
								progressTimer.cancel();
							}
							progressTimer = new Timer();

							if (progressTask != null) {
								progressTask.cancel();
							}
							progressTask = new TimerTask() {
								@Override
								public void run() {
									// onDestroy may release the player while this run is under way.
									try {
										if (!mediaPlayer.isPlaying())
											return;
									} catch (IllegalStateException e) {
										return;
									}
									progressHandler.sendEmptyMessage(1);
								}
							};
							progressTimer.schedule(progressTask, 0, 100);

							// Start immediately when advancing automatically
							if (autoStart) {
								// When this is reached from the next button, onClick has cleared
								// autoStart, so the lesson loads paused.
								playPauseButton
										.setBackgroundResource(R.drawable.b_playing00);
								mediaPlayer.start();
							}

						} catch (Exception e) {
							// Cannot initialize player, just make player bar
							// invisible
							playerLayoutParams.width = 0;
							playerLayoutParams.height = 0;
							playerBar.setLayoutParams(playerLayoutParams);
							// The bar is hidden, but the title and pages already show the new
							// lesson.
							CallerLogger
									.logCaller("sssssssssssssssssss__开始张三e"
											+ e.toString());
						}
					}
				};
			}.execute();
		} else {
			// Tries the next lesson number; the title lookup below decides whether that lesson
			// exists.
			position++;
			// Fetch next lesson title
			final String nextTitle = AssetTextReader.getListTitle(activity,
					folder, position);
			CallerLogger.logCaller("nextTitle___" + nextTitle + "__" + position);
			// Example: if lesson 12 is the last with a title, position goes to 13 and the lookup
			// returns null. The else branch then puts it back to 12 with nothing else changed.
			if (nextTitle != null) {
				title = nextTitle;
				updateTitle();
				favoriteButton.setVisibility(View.GONE);
				// Checks the new lesson's favorite state in the background, as bindViews does.
				new AsyncTask<Void, Void, Boolean>() {
					protected Boolean doInBackground(Void... params) {
						FavoriteDao db = new FavoriteDao(activity);
						boolean exists = db.exists(folder, position);
						CallerLogger.logCaller("havaFavorite__" + folder + "__"
								+ position);
						db.close();
						return exists;
					};

					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						favoriteButton.setVisibility(View.VISIBLE);
						if (result) {
							favoriteButton
									.setBackgroundResource(R.drawable.qxscbtn);
							favoriteButton.setTag("取消");
						} else {
							favoriteButton
									.setBackgroundResource(R.drawable.scbtn);
							favoriteButton.setTag("收藏");
						}
					};
				}.execute();
				// Stopped before the new text is read, so the old audio is silent during the load.
				mediaPlayer.stop();
				// The same load sequence as initMediaPlayer, run for the new position.
				new AsyncTask<Void, Void, Boolean>() {
					protected Boolean doInBackground(Void... params) {
						String assetPath = "resource/" + folder + "/" + position
								+ ".txt";
						String lyricsString = AssetTextReader.readAssetText(
								activity, assetPath);

						// Split into array
						lyrics = lyricsString.split("##@@##");
						return lyrics != null && lyrics.length > 0;
					};

					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						if (result) {
							setupLyrics();
							// Run in try/catch block in case we cannot
							// initialize the media player
							try {
								playerBar.setLayoutParams(playerLayoutParams);

								String assetPath = "resource/" + folder + "/"
										+ position;
								AssetManager am = getActivity().getAssets();
								AssetFileDescriptor afd = am.openFd(assetPath
										+ ".mp3");

								// Set icon
								playPauseButton
										.setBackgroundResource(R.drawable.b_startplay00);

								// Initialize media player
								mediaPlayer.reset();
								mediaPlayer.setDataSource(
										afd.getFileDescriptor(),
										afd.getStartOffset(), afd.getLength());
								afd.close();
								mediaPlayer.prepare();

								// Handle completion according to the play mode setting
								mediaPlayer
										.setOnCompletionListener(new OnCompletionListener() {
											@Override
											public void onCompletion(
													MediaPlayer mediaPlayer) {
												// 根据用户点击的类型来处理歌词的播放
												final String type = SettingsActivity
														.getType(activity);
												if ("1".equals(type)) {
													mediaPlayer.start();
													mediaPlayer.pause();
													autoStart = false;
													playPauseButton
															.setBackgroundResource(R.drawable.b_startplay00);
												} else if ("2".equals(type)) {
													mediaPlayer.start();
													autoStart = false;
												} else if ("3".equals(type)) {
													// 播放完成时播放下一首
													autoStart = true;
													playNextLooping();
												}

											}
										});

								// Set listener on seekbar
								seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

									public void onProgressChanged(
											SeekBar seekBar, int progress,
											boolean fromUser) {
										if (!fromUser)
											return;
										String[] time = formatTime(progress);
										String[] duration = formatTime(seekBar
												.getMax());
										timeView.setText(time[0] + ":"
												+ time[1] + "-" + duration[0]
												+ ":" + duration[1]);
									}

									public void onStartTrackingTouch(
											SeekBar seekBar) {
										seeking = true;
									}

									public void onStopTrackingTouch(SeekBar seekBar) {
										mediaPlayer
												.seekTo(PlayerFragment.this.seekBar
														.getProgress());
										seeking = false;
									}
								});

								seekBar.setMax(mediaPlayer.getDuration());

								// Attach timer task to observe progress
								if (progressTimer != null) {
									progressTimer.cancel();
								}
								progressTimer = new Timer();

								if (progressTask != null) {
									progressTask.cancel();
								}
								progressTask = new TimerTask() {
									@Override
									public void run() {
										// onDestroy may release the player while this run is under way.
										try {
											if (!mediaPlayer.isPlaying())
												return;
										} catch (IllegalStateException e) {
											return;
										}
										progressHandler.sendEmptyMessage(1);
									}
								};
								progressTimer.schedule(progressTask, 0, 100);

								// Start immediately when advancing automatically
								if (autoStart) {
									playPauseButton
											.setBackgroundResource(R.drawable.b_playing00);
									mediaPlayer.start();
								}

							} catch (Exception e) {
								// Cannot initialize player, just make player
								// bar
								// invisible
								playerLayoutParams.width = 0;
								playerLayoutParams.height = 0;
								playerBar.setLayoutParams(playerLayoutParams);
								CallerLogger.logCaller("sssssssssssssssssss__"
										+ "开始张三e" + e.toString());
							}
						}
					};
				}.execute();
			} else {
				// Undoes the increment, so folder and position still name the lesson on screen.
				position--;
			}
		}

	}

	/**
	 * Creates one equal-width tab per entry in TabLabels.labels. Each tab's view id is its index,
	 * which selectTab uses as the page index. With no labels the container gets zero height and
	 * tabViews stays empty.
	 */
	public void setupTabs(RelativeLayout container) {
		if (TabLabels.labels == null || TabLabels.labels.length == 0) {
			// Make container have zero height
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container
					.getLayoutParams();
			// The params object belongs to the container, so changing its height is enough before
			// the first layout.
			layoutParams.height = 0;
			return;
		}

		container.setBackgroundResource(R.drawable.lrcunderpic);
		LinearLayout tabs = new LinearLayout(activity);
		LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		tabParams.weight = 1.0f;

		// Replaced on each call; highlightTab walks this list.
		tabViews = new ArrayList<TextView>();

		for (int i = 0; i < TabLabels.labels.length; i++) {
			TextView tabLabel = new TextView(activity);
			// Ids 0, 1, 2 and so on double as page indexes when a tab is tapped.
			tabLabel.setId(i);
			tabLabel.setText(TabLabels.labels[i]);
			tabLabel.setGravity(Gravity.CENTER);
			tabLabel.setTextSize(20);
			// Tab 0 starts selected, matching the pager's first page.
			if (i == 0) {
				tabLabel.setTextColor(Color.rgb(0x03, 0x06, 0x86));
				tabLabel.setBackgroundResource(R.drawable.tabselected);
			} else {
				tabLabel.setTextColor(Color.rgb(0x51, 0x39, 0x1f));
				tabLabel.setShadowLayer(5, 2, 2, 0xffab9277);
				tabLabel.setBackgroundResource(R.drawable.tabunselected);
			}
			tabLabel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					selectTab(v.getId());
				}
			});
			tabViews.add(tabLabel);
			tabs.addView(tabLabel, tabParams);
		}

		container.addView(tabs, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Splits milliseconds into two-digit minutes and seconds, padding values under 10 with a zero.
	 * Example: 125000 is 125 s, which gives "02" and "05". Minutes are not capped at 59: 3725000
	 * gives "62" and "05", and 100 minutes or more give three digits.
	 */
	public String[] formatTime(int milliseconds) {
		String[] result = new String[2];
		result[0] = milliseconds / 1000 / 60 < 10 ? (0 + ""
				+ milliseconds / 1000 / 60) : milliseconds / 1000 / 60 + "";
		result[1] = milliseconds / 1000 % 60 < 10 ? (0 + ""
				+ (milliseconds / 1000 % 60) + "") : milliseconds / 1000 % 60
				+ "";
		return result;
	}

	/**
	 * Works like playNext but wraps instead of stopping at the end. In favorites mode the last
	 * entry moves to the first, and by number a lesson with no next title goes to position 1. Mode
	 * "3" completions call it after setting autoStart, so each lesson loaded that way begins
	 * playing.
	 */
	public void playNextLooping() {
		if (favoritesMode) {
			boolean exist = false;
			// Example: with favorites [(1,3),(2,5)], the lesson (2,5) wraps to (1,3). A single
			// favorite wraps to itself and is reloaded.
			for (int i = 0; i < App.get(activity).getFavorites().size(); i++) {
				Favorite current = App.get(activity).getFavorites().get(i);
				// 判断当前歌词是否为收藏列表的歌词
				if (folder == current.getFolder()
						&& position == current.getPosition()) {
					// 判断当前歌词是否是列表最后一首
					if (i + 1 < App.get(activity).getFavorites().size()) {
						Favorite favorite = App.get(activity).getFavorites()
								.get(i + 1);
						this.folder = favorite.getFolder();
						this.position = favorite.getPosition();
					} else {
						Favorite favorite = App.get(activity).getFavorites()
								.get(0);
						this.folder = favorite.getFolder();
						this.position = favorite.getPosition();
					}
					exist = true;
					break;
				}
			}
			// Reached only when the current lesson is not in the favorites list, since a listed
			// lesson always finds a next entry by wrapping; playback then just ends.
			if (!exist) {
				return;
			}
			// Title of the favorite just chosen; updateTitle needs it to be non-null.
			this.title = AssetTextReader.getListTitle(activity,
					folder, position);
			updateTitle();
			favoriteButton.setVisibility(View.GONE);
			new AsyncTask<Void, Void, Boolean>() {
				protected Boolean doInBackground(Void... params) {
					FavoriteDao db = new FavoriteDao(activity);
					boolean exists = db.exists(folder, position);
					CallerLogger.logCaller("havaFavorite__" + folder + "__"
							+ position);
					db.close();
					return exists;
				};

				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					favoriteButton.setVisibility(View.VISIBLE);
					if (result) {
						favoriteButton.setBackgroundResource(R.drawable.qxscbtn);
						favoriteButton.setTag("取消");
					} else {
						favoriteButton.setBackgroundResource(R.drawable.scbtn);
						favoriteButton.setTag("收藏");
					}
				};
			}.execute();
			// Stops the player first; the load below resets it and, when autoStart is set, starts
			// the new track.
			mediaPlayer.stop();
			new AsyncTask<Void, Void, Boolean>() {
				protected Boolean doInBackground(Void... params) {
					String assetPath = "resource/" + folder + "/" + position
							+ ".txt";
					String lyricsString = AssetTextReader.readAssetText(
							activity, assetPath);

					// Split into array
					lyrics = lyricsString.split("##@@##");
					return lyrics != null && lyrics.length > 0;
				};

				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					if (result) {
						setupLyrics();
						// Run in try/catch block in case we cannot
						// initialize the media player
						try {
							playerBar.setLayoutParams(playerLayoutParams);

							String assetPath = "resource/" + folder + "/"
									+ position;
							AssetManager am = getActivity().getAssets();
							AssetFileDescriptor afd = am.openFd(assetPath
									+ ".mp3");

							// Set icon
							playPauseButton
									.setBackgroundResource(R.drawable.b_startplay00);

							// Initialize media player
							mediaPlayer.reset();
							mediaPlayer.setDataSource(
									afd.getFileDescriptor(),
									afd.getStartOffset(), afd.getLength());
							afd.close();
							mediaPlayer.prepare();

							// Handle completion according to the play mode setting
							mediaPlayer
									.setOnCompletionListener(new OnCompletionListener() {
										@Override
										public void onCompletion(
												MediaPlayer mediaPlayer) {
											// 根据用户点击的类型来处理歌词的播放
											final String type = SettingsActivity
													.getType(activity);
											if ("1".equals(type)) {
												mediaPlayer.start();
												mediaPlayer.pause();
												autoStart = false;
												playPauseButton
														.setBackgroundResource(R.drawable.b_startplay00);
											} else if ("2".equals(type)) {
												mediaPlayer.start();
												autoStart = false;
											} else if ("3".equals(type)) {
												// 播放完成时播放下一首
												autoStart = true;
												// Completing this track in mode "3" calls
												// playNextLooping again, so playback keeps cycling
												// through the lessons while the mode stays "3".
												playNextLooping();
											}

										}
									});

							// Set listener on seekbar
							seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

								public void onProgressChanged(
										SeekBar seekBar, int progress,
										boolean fromUser) {
									if (!fromUser)
										return;
									String[] time = formatTime(progress);
									String[] duration = formatTime(seekBar
											.getMax());
									timeView.setText(time[0] + ":" + time[1]
											+ "-" + duration[0] + ":"
											+ duration[1]);
								}

								public void onStartTrackingTouch(
										SeekBar seekBar) {
									seeking = true;
								}

								public void onStopTrackingTouch(SeekBar seekBar) {
									mediaPlayer
											.seekTo(PlayerFragment.this.seekBar
													.getProgress());
									seeking = false;
								}
							});

							seekBar.setMax(mediaPlayer.getDuration());

							// Attach timer task to observe progress
							if (progressTimer != null) {
								progressTimer.cancel();
							}
							progressTimer = new Timer();

							if (progressTask != null) {
								progressTask.cancel();
							}
							progressTask = new TimerTask() {
								@Override
								public void run() {
									// onDestroy may release the player while this run is under way.
									try {
										if (!mediaPlayer.isPlaying())
											return;
									} catch (IllegalStateException e) {
										return;
									}
									progressHandler.sendEmptyMessage(1);
								}
							};
							progressTimer.schedule(progressTask, 0, 100);

							// Start immediately when advancing automatically
							if (autoStart) {
								// When entered from a mode "3" completion, autoStart is true, so
								// the lesson plays at once.
								playPauseButton
										.setBackgroundResource(R.drawable.b_playing00);
								mediaPlayer.start();
							}

						} catch (Exception e) {
							// Cannot initialize player, just make player bar
							// invisible
							playerLayoutParams.width = 0;
							playerLayoutParams.height = 0;
							playerBar.setLayoutParams(playerLayoutParams);
							CallerLogger.logCaller("sssssssssssssssssss__"
									+ "开始张三e" + e.toString());
						}
					}
				};
			}.execute();
		} else {
			// Steps by number first; a null title for the new position means the end of the
			// folder.
			position++;
			// Fetch next lesson title
			String nextTitle = AssetTextReader.getListTitle(activity, folder,
					position);
			// A non-null title means the next lesson exists; otherwise the else branch wraps.
			if (nextTitle != null) {
				title = nextTitle;
				updateTitle();
				favoriteButton.setVisibility(View.GONE);
				new AsyncTask<Void, Void, Boolean>() {
					protected Boolean doInBackground(Void... params) {
						FavoriteDao db = new FavoriteDao(activity);
						boolean exists = db.exists(folder, position);
						CallerLogger.logCaller("havaFavorite__" + folder + "__"
								+ position);
						db.close();
						return exists;
					};

					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						favoriteButton.setVisibility(View.VISIBLE);
						if (result) {
							favoriteButton
									.setBackgroundResource(R.drawable.qxscbtn);
							favoriteButton.setTag("取消");
						} else {
							favoriteButton
									.setBackgroundResource(R.drawable.scbtn);
							favoriteButton.setTag("收藏");
						}
					};
				}.execute();
				mediaPlayer.stop();
				new AsyncTask<Void, Void, Boolean>() {
					protected Boolean doInBackground(Void... params) {
						String assetPath = "resource/" + folder + "/" + position
								+ ".txt";
						String lyricsString = AssetTextReader.readAssetText(
								activity, assetPath);

						// Split into array
						lyrics = lyricsString.split("##@@##");
						return lyrics != null && lyrics.length > 0;
					};

					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						if (result) {
							setupLyrics();
							// Run in try/catch block in case we cannot
							// initialize the media player
							try {
								playerBar.setLayoutParams(playerLayoutParams);

								String assetPath = "resource/" + folder + "/"
										+ position;
								AssetManager am = getActivity().getAssets();
								AssetFileDescriptor afd = am.openFd(assetPath
										+ ".mp3");

								// Set icon
								playPauseButton
										.setBackgroundResource(R.drawable.b_startplay00);

								// Initialize media player
								mediaPlayer.reset();
								mediaPlayer.setDataSource(
										afd.getFileDescriptor(),
										afd.getStartOffset(), afd.getLength());
								afd.close();
								mediaPlayer.prepare();

								// Handle completion according to the play mode setting
								mediaPlayer
										.setOnCompletionListener(new OnCompletionListener() {
											@Override
											public void onCompletion(
													MediaPlayer mediaPlayer) {
												// 根据用户点击的类型来处理歌词的播放
												final String type = SettingsActivity
														.getType(activity);
												if ("1".equals(type)) {
													mediaPlayer.start();
													mediaPlayer.pause();
													autoStart = false;
													playPauseButton
															.setBackgroundResource(R.drawable.b_startplay00);
												} else if ("2".equals(type)) {
													mediaPlayer.start();
													autoStart = false;
												} else if ("3".equals(type)) {
													// 播放完成时播放下一首
													autoStart = true;
													playNextLooping();
												}

											}
										});

								// Set listener on seekbar
								seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

									public void onProgressChanged(
											SeekBar seekBar, int progress,
											boolean fromUser) {
										if (!fromUser)
											return;
										String[] time = formatTime(progress);
										String[] duration = formatTime(seekBar
												.getMax());
										timeView.setText(time[0] + ":"
												+ time[1] + "-" + duration[0]
												+ ":" + duration[1]);
									}

									public void onStartTrackingTouch(
											SeekBar seekBar) {
										seeking = true;
									}

									public void onStopTrackingTouch(SeekBar seekBar) {
										mediaPlayer
												.seekTo(PlayerFragment.this.seekBar
														.getProgress());
										seeking = false;
									}
								});

								seekBar.setMax(mediaPlayer.getDuration());

								// Attach timer task to observe progress
								if (progressTimer != null) {
									progressTimer.cancel();
								}
								progressTimer = new Timer();

								if (progressTask != null) {
									progressTask.cancel();
								}
								progressTask = new TimerTask() {
									@Override
									public void run() {
										// onDestroy may release the player while this run is under way.
										try {
											if (!mediaPlayer.isPlaying())
												return;
										} catch (IllegalStateException e) {
											return;
										}
										progressHandler.sendEmptyMessage(1);
									}
								};
								progressTimer.schedule(progressTask, 0, 100);

								// Start immediately when advancing automatically
								if (autoStart) {
									playPauseButton
											.setBackgroundResource(R.drawable.b_playing00);
									mediaPlayer.start();
								}

							} catch (Exception e) {
								// Cannot initialize player, just make player
								// bar
								// invisible
								playerLayoutParams.width = 0;
								playerLayoutParams.height = 0;
								playerBar.setLayoutParams(playerLayoutParams);
								CallerLogger.logCaller("sssssssssssssssssss__"
										+ "开始张三e" + e.toString());
							}
						}
					};
				}.execute();
			} else {
				// Wraps to position 1, which is taken as the first lesson of the folder. Its title
				// must exist, since updateTitle needs a non-null title.
				position = 1;
				// Fetch first lesson title
				title = AssetTextReader.getListTitle(activity,
						folder, position);
				updateTitle();
				favoriteButton.setVisibility(View.GONE);
				new AsyncTask<Void, Void, Boolean>() {
					protected Boolean doInBackground(Void... params) {
						FavoriteDao db = new FavoriteDao(activity);
						// Checks the favorite state of lesson 1 after the wrap.
						boolean exists = db.exists(folder, position);
						CallerLogger.logCaller("havaFavorite__" + folder + "__"
								+ position);
						db.close();
						return exists;
					};

					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						favoriteButton.setVisibility(View.VISIBLE);
						if (result) {
							favoriteButton
									.setBackgroundResource(R.drawable.qxscbtn);
							favoriteButton.setTag("取消");
						} else {
							favoriteButton
									.setBackgroundResource(R.drawable.scbtn);
							favoriteButton.setTag("收藏");
						}
					};
				}.execute();
				mediaPlayer.stop();
				// Loads lesson 1 through the same sequence; when reached from a mode "3"
				// completion, autoStart is still true and it begins playing.
				new AsyncTask<Void, Void, Boolean>() {
					protected Boolean doInBackground(Void... params) {
						String assetPath = "resource/" + folder + "/" + position
								+ ".txt";
						String lyricsString = AssetTextReader.readAssetText(
								activity, assetPath);

						// Split into array
						lyrics = lyricsString.split("##@@##");
						return lyrics != null && lyrics.length > 0;
					};

					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						if (result) {
							setupLyrics();
							// Run in try/catch block in case we cannot
							// initialize the media player
							try {
								playerBar.setLayoutParams(playerLayoutParams);

								String assetPath = "resource/" + folder + "/"
										+ position;
								AssetManager am = getActivity().getAssets();
								AssetFileDescriptor afd = am.openFd(assetPath
										+ ".mp3");

								// Set icon
								playPauseButton
										.setBackgroundResource(R.drawable.b_startplay00);

								// Initialize media player
								mediaPlayer.reset();
								mediaPlayer.setDataSource(
										afd.getFileDescriptor(),
										afd.getStartOffset(), afd.getLength());
								afd.close();
								mediaPlayer.prepare();

								// Handle completion according to the play mode setting
								mediaPlayer
										.setOnCompletionListener(new OnCompletionListener() {
											@Override
											public void onCompletion(
													MediaPlayer mediaPlayer) {
												// 根据用户点击的类型来处理歌词的播放
												final String type = SettingsActivity
														.getType(activity);
												if ("1".equals(type)) {
													mediaPlayer.start();
													mediaPlayer.pause();
													autoStart = false;
													playPauseButton
															.setBackgroundResource(R.drawable.b_startplay00);
												} else if ("2".equals(type)) {
													mediaPlayer.start();
													autoStart = false;
												} else if ("3".equals(type)) {
													// 播放完成时播放下一首
													autoStart = true;
													playNextLooping();
												}

											}
										});

								// Set listener on seekbar
								seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

									public void onProgressChanged(
											SeekBar seekBar, int progress,
											boolean fromUser) {
										if (!fromUser)
											return;
										String[] time = formatTime(progress);
										String[] duration = formatTime(seekBar
												.getMax());
										timeView.setText(time[0] + ":"
												+ time[1] + "-" + duration[0]
												+ ":" + duration[1]);
									}

									public void onStartTrackingTouch(
											SeekBar seekBar) {
										seeking = true;
									}

									public void onStopTrackingTouch(SeekBar seekBar) {
										mediaPlayer
												.seekTo(PlayerFragment.this.seekBar
														.getProgress());
										seeking = false;
									}
								});

								seekBar.setMax(mediaPlayer.getDuration());

								// Attach timer task to observe progress
								if (progressTimer != null) {
									progressTimer.cancel();
								}
								progressTimer = new Timer();

								if (progressTask != null) {
									progressTask.cancel();
								}
								progressTask = new TimerTask() {
									@Override
									public void run() {
										// onDestroy may release the player while this run is under way.
										try {
											if (!mediaPlayer.isPlaying())
												return;
										} catch (IllegalStateException e) {
											return;
										}
										progressHandler.sendEmptyMessage(1);
									}
								};
								progressTimer.schedule(progressTask, 0, 100);

								// Start immediately when advancing automatically
								if (autoStart) {
									playPauseButton
											.setBackgroundResource(R.drawable.b_playing00);
									mediaPlayer.start();
								}

							} catch (Exception e) {
								// Cannot initialize player, just make player
								// bar
								// invisible
								playerLayoutParams.width = 0;
								playerLayoutParams.height = 0;
								playerBar.setLayoutParams(playerLayoutParams);
								CallerLogger.logCaller("sssssssssssssssssss__"
										+ "开始张三e" + e.toString());
							}
						}
					};
				}.execute();
			}
		}

	}

	/**
	 * Moves back one lesson without wrapping. In favorites mode it moves to the previous list
	 * entry; otherwise it moves to position - 1 and undoes the step when that lesson has no title.
	 * It then runs the same title, favorite-check and load steps as playNext.
	 */
	public void playPrevious() {
		if (favoritesMode) {
			boolean exist = false;
			// Example: with favorites [(1,3),(2,5)], the lesson (2,5) moves to (1,3). From (1,3)
			// the i - 1 >= 0 test fails and nothing changes.
			for (int i = 0; i < App.get(activity).getFavorites().size(); i++) {
				Favorite current = App.get(activity).getFavorites().get(i);
				// 判断当前歌词是否为收藏列表的歌词
				if (folder == current.getFolder()
						&& position == current.getPosition()
						&& i - 1 >= 0) {
					Favorite favorite = App.get(activity).getFavorites()
							.get(i - 1);
					this.folder = favorite.getFolder();
					this.position = favorite.getPosition();
					exist = true;
					break;
				}
			}
			// Reached when the current lesson is first in the list or not in it.
			if (!exist) {
				return;
			}
			this.title = AssetTextReader.getListTitle(activity,
					folder, position);
			updateTitle();
			favoriteButton.setVisibility(View.GONE);
			new AsyncTask<Void, Void, Boolean>() {
				protected Boolean doInBackground(Void... params) {
					FavoriteDao db = new FavoriteDao(activity);
					boolean exists = db.exists(folder, position);
					CallerLogger.logCaller("havaFavorite__" + folder + "__"
							+ position);
					db.close();
					return exists;
				};

				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					favoriteButton.setVisibility(View.VISIBLE);
					if (result) {
						favoriteButton.setBackgroundResource(R.drawable.qxscbtn);
						favoriteButton.setTag("取消");
					} else {
						favoriteButton.setBackgroundResource(R.drawable.scbtn);
						favoriteButton.setTag("收藏");
					}
				};
			}.execute();
			mediaPlayer.stop();
			// The same load sequence as initMediaPlayer, run for the earlier lesson.
			new AsyncTask<Void, Void, Boolean>() {
				protected Boolean doInBackground(Void... params) {
					String assetPath = "resource/" + folder + "/" + position
							+ ".txt";
					String lyricsString = AssetTextReader.readAssetText(
							activity, assetPath);

					// Split into array
					lyrics = lyricsString.split("##@@##");
					return lyrics != null && lyrics.length > 0;
				};

				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					if (result) {
						setupLyrics();
						// Run in try/catch block in case we cannot
						// initialize the media player
						try {
							playerBar.setLayoutParams(playerLayoutParams);

							String assetPath = "resource/" + folder + "/"
									+ position;
							AssetManager am = getActivity().getAssets();
							AssetFileDescriptor afd = am.openFd(assetPath
									+ ".mp3");

							// Set icon
							playPauseButton
									.setBackgroundResource(R.drawable.b_startplay00);

							// Initialize media player
							mediaPlayer.reset();
							mediaPlayer.setDataSource(
									afd.getFileDescriptor(),
									afd.getStartOffset(), afd.getLength());
							afd.close();
							mediaPlayer.prepare();

							// Handle completion according to the play mode setting
							mediaPlayer
									.setOnCompletionListener(new OnCompletionListener() {
										@Override
										public void onCompletion(
												MediaPlayer mediaPlayer) {
											// 根据用户点击的类型来处理歌词的播放
											final String type = SettingsActivity
													.getType(activity);
											if ("1".equals(type)) {
												mediaPlayer.start();
												mediaPlayer.pause();
												autoStart = false;
												playPauseButton
														.setBackgroundResource(R.drawable.b_startplay00);
											} else if ("2".equals(type)) {
												mediaPlayer.start();
												autoStart = false;
											} else if ("3".equals(type)) {
												// 播放完成时播放下一首
												autoStart = true;
												playNextLooping();
											}

										}
									});

							// Set listener on seekbar
							seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

								public void onProgressChanged(
										SeekBar seekBar, int progress,
										boolean fromUser) {
									if (!fromUser)
										return;
									String[] time = formatTime(progress);
									String[] duration = formatTime(seekBar
											.getMax());
									timeView.setText(time[0] + ":" + time[1]
											+ "-" + duration[0] + ":"
											+ duration[1]);
								}

								public void onStartTrackingTouch(
										SeekBar seekBar) {
									seeking = true;
								}

								public void onStopTrackingTouch(SeekBar seekBar) {
									mediaPlayer
											.seekTo(PlayerFragment.this.seekBar
													.getProgress());
									seeking = false;
								}
							});

							seekBar.setMax(mediaPlayer.getDuration());

							// Attach timer task to observe progress
							if (progressTimer != null) {
								progressTimer.cancel();
							}
							progressTimer = new Timer();

							if (progressTask != null) {
								progressTask.cancel();
							}
							progressTask = new TimerTask() {
								@Override
								public void run() {
									// onDestroy may release the player while this run is under way.
									try {
										if (!mediaPlayer.isPlaying())
											return;
									} catch (IllegalStateException e) {
										return;
									}
									progressHandler.sendEmptyMessage(1);
								}
							};
							progressTimer.schedule(progressTask, 0, 100);

							// Start immediately when advancing automatically
							if (autoStart) {
								// When this is reached from the previous button, onClick has
								// cleared autoStart, so the earlier lesson loads paused.
								playPauseButton
										.setBackgroundResource(R.drawable.b_playing00);
								mediaPlayer.start();
							}

						} catch (Exception e) {
							// Cannot initialize player, just make player bar
							// invisible
							playerLayoutParams.width = 0;
							playerLayoutParams.height = 0;
							playerBar.setLayoutParams(playerLayoutParams);
							CallerLogger.logCaller("sssssssssssssssssss__"
									+ "开始张三e" + e.toString());
						}
					}
				};
			}.execute();
		} else {
			// Example: from position 1 it tries 0; if that position has no title, the else branch
			// restores 1.
			position--;
			// Fetch previous lesson title
			final String previousTitle = AssetTextReader.getListTitle(activity,
					folder, position);
			// A null title means there is no lesson at the decremented position.
			if (previousTitle != null) {
				title = previousTitle;
				updateTitle();
				favoriteButton.setVisibility(View.GONE);
				new AsyncTask<Void, Void, Boolean>() {
					protected Boolean doInBackground(Void... params) {
						FavoriteDao db = new FavoriteDao(activity);
						boolean exists = db.exists(folder, position);
						CallerLogger.logCaller("havaFavorite__" + folder + "__"
								+ position);
						db.close();
						return exists;
					};

					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						favoriteButton.setVisibility(View.VISIBLE);
						if (result) {
							favoriteButton
									.setBackgroundResource(R.drawable.qxscbtn);
							favoriteButton.setTag("取消");
						} else {
							favoriteButton
									.setBackgroundResource(R.drawable.scbtn);
							favoriteButton.setTag("收藏");
						}
					};
				}.execute();
				mediaPlayer.stop();
				// The same load sequence as initMediaPlayer, run for position - 1.
				new AsyncTask<Void, Void, Boolean>() {
					protected Boolean doInBackground(Void... params) {
						String assetPath = "resource/" + folder + "/" + position
								+ ".txt";
						String lyricsString = AssetTextReader.readAssetText(
								activity, assetPath);

						// Split into array
						lyrics = lyricsString.split("##@@##");
						return lyrics != null && lyrics.length > 0;
					};

					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						if (result) {
							setupLyrics();
							// Run in try/catch block in case we cannot
							// initialize the media player
							try {
								playerBar.setLayoutParams(playerLayoutParams);

								String assetPath = "resource/" + folder + "/"
										+ position;
								AssetManager am = getActivity().getAssets();
								AssetFileDescriptor afd = am.openFd(assetPath
										+ ".mp3");

								// Set icon
								playPauseButton
										.setBackgroundResource(R.drawable.b_startplay00);

								// Initialize media player
								mediaPlayer.reset();
								mediaPlayer.setDataSource(
										afd.getFileDescriptor(),
										afd.getStartOffset(), afd.getLength());
								afd.close();
								mediaPlayer.prepare();

								// Handle completion according to the play mode setting
								mediaPlayer
										.setOnCompletionListener(new OnCompletionListener() {
											@Override
											public void onCompletion(
													MediaPlayer mediaPlayer) {
												// 根据用户点击的类型来处理歌词的播放
												final String type = SettingsActivity
														.getType(activity);
												if ("1".equals(type)) {
													mediaPlayer.start();
													mediaPlayer.pause();
													autoStart = false;
													playPauseButton
															.setBackgroundResource(R.drawable.b_startplay00);
												} else if ("2".equals(type)) {
													mediaPlayer.start();
													autoStart = false;
												} else if ("3".equals(type)) {
													// 播放完成时播放下一首
													autoStart = true;
													// Even after moving backward, a mode "3" completion
													// continues forward with playNextLooping.
													playNextLooping();
												}

											}
										});

								// Set listener on seekbar
								seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

									public void onProgressChanged(
											SeekBar seekBar, int progress,
											boolean fromUser) {
										if (!fromUser)
											return;
										String[] time = formatTime(progress);
										String[] duration = formatTime(seekBar
												.getMax());
										timeView.setText(time[0] + ":"
												+ time[1] + "-" + duration[0]
												+ ":" + duration[1]);
									}

									public void onStartTrackingTouch(
											SeekBar seekBar) {
										seeking = true;
									}

									public void onStopTrackingTouch(SeekBar seekBar) {
										mediaPlayer
												.seekTo(PlayerFragment.this.seekBar
														.getProgress());
										seeking = false;
									}
								});

								seekBar.setMax(mediaPlayer.getDuration());

								// Attach timer task to observe progress
								if (progressTimer != null) {
									progressTimer.cancel();
								}
								progressTimer = new Timer();

								if (progressTask != null) {
									progressTask.cancel();
								}
								progressTask = new TimerTask() {
									@Override
									public void run() {
										// onDestroy may release the player while this run is under way.
										try {
											if (!mediaPlayer.isPlaying())
												return;
										} catch (IllegalStateException e) {
											return;
										}
										progressHandler.sendEmptyMessage(1);
									}
								};
								progressTimer.schedule(progressTask, 0, 100);

								// Start immediately when advancing automatically
								if (autoStart) {
									playPauseButton
											.setBackgroundResource(R.drawable.b_playing00);
									mediaPlayer.start();
								}

							} catch (Exception e) {
								// Cannot initialize player, just make player
								// bar
								// invisible
								playerLayoutParams.width = 0;
								playerLayoutParams.height = 0;
								playerBar.setLayoutParams(playerLayoutParams);
								CallerLogger.logCaller("sssssssssssssssssss__"
										+ "开始张三e" + e.toString());
							}
						}
					};
				}.execute();
			} else {
				// Undoes the decrement, so the fields still match the lesson on screen.
				position++;
			}
		}

	}

	/**
	 * Shows title with every "lesson" removed, cut to its first 19 characters plus "..." when the
	 * result is longer than 20. Example: a 25-character result shows as 22 characters, and one of
	 * exactly 20 is shown whole. title must not be null, since replace is called on it.
	 */
	public void updateTitle() {
		String newTitle = title.replace("lesson", "");
		if (newTitle.length() > 20) {
			newTitle = newTitle.substring(0, 19) + "...";
		}
		titleView.setText(newTitle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			// Returns to the previous back stack entry; the player and timer are released only
			// when onDestroy runs.
			getFragmentManager().popBackStack();
			break;
		case R.id.player_prev:
			// Manual skips clear autoStart, so the chosen lesson loads paused.
			autoStart = false;
			playPrevious();
			break;
		case R.id.player_next:
			autoStart = false;
			playNext();
			break;
		case R.id.favorite_button: {
			// The tag, set by the favorite check or by an earlier toggle, picks the action: "收藏"
			// inserts the lesson and anything else deletes it.
			if (favoriteButton.getTag().toString().equals("收藏")) {
				new AsyncTask<Void, Void, Boolean>() {
					protected Boolean doInBackground(Void... params) {
						FavoriteDao db = new FavoriteDao(activity);
						// The DAO's insert, delete and exists all take the current folder and
						// position pair, and each task opens and closes its own DAO.
						db.insert(folder, position);
						db.close();
						return true;
					};

					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						Toaster.show(activity, "收藏成功");
						favoriteButton.setBackgroundResource(R.drawable.qxscbtn);
						favoriteButton.setTag("取消");
						favoriteButton.setClickable(true);
					};

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						// Disabled until the database write finishes, so a second tap cannot start
						// a second write with a stale tag.
						favoriteButton.setClickable(false);
					}
				}.execute();
			} else {
				new AsyncTask<Void, Void, Boolean>() {
					protected Boolean doInBackground(Void... params) {
						FavoriteDao db = new FavoriteDao(activity);
						db.delete(folder, position);
						db.close();
						return true;
					};

					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						Toaster.show(activity, "取消收藏");
						favoriteButton.setBackgroundResource(R.drawable.scbtn);
						favoriteButton.setTag("收藏");
						favoriteButton.setClickable(true);
					};

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						// As above, disabled until the delete completes.
						favoriteButton.setClickable(false);
					}
				}.execute();
			}
		}
			break;
		case R.id.player_play_pause:
			// Chooses by the player's own state, so each tap also brings the icon into line with
			// it.
			if (!mediaPlayer.isPlaying()) {
				playPauseButton
						.setBackgroundResource(R.drawable.b_playing00);
				mediaPlayer.start();
			} else {
				mediaPlayer.pause();
				playPauseButton
						.setBackgroundResource(R.drawable.b_startplay00);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_player, null);
		rootView = view;
		// activity must be set before bindViews and initMediaPlayer, whose tasks, tabs and DAO use
		// it. bindViews must run before initMediaPlayer, which attaches listeners to buttons that
		// bindViews looks up.
		activity = getActivity();
		bindViews(view);
		initMediaPlayer(view);
		// Rebuilds the lyric pages when the settings broadcast arrives. It is registered on the
		// activity here and unregistered in onDestroy. setupLyrics reads lyrics, which stays null
		// until the first load finishes.
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("com.dd544.ky.BROADCAST_START_SETTINGSACTIVITY"
						.equals(action)) {
					// Rebuilds the pages from the current lyrics without touching the player.
					setupLyrics();
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter(
				"com.dd544.ky.BROADCAST_START_SETTINGSACTIVITY");
		activity.registerReceiver(receiver, intentFilter);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The timer and task are cancelled before the player is released, so no new progress
		// messages are posted for it. A message already queued ends in the handler's catch, and a
		// run already under way that meets the released player ends in its own catch.
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		if (receiver != null) {
			// Unregistered from the same activity it was registered with in onCreateView.
			activity.unregisterReceiver(receiver);
		}
	}
}
