package com.dd544.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dd544.R;
import com.dd544.util.CallerLogger;

/**
 * Shows LRC lyric lines and highlights the current one from playback time broadcasts.
 */
public class LyricFragment extends Fragment implements View.OnClickListener {
	/**
	 * 歌词数组
	 */
	String[] lines;

	/**
	 * 每行LRC歌词对应的MP3播放时间时间点
	 */
	int[] timestamps;
	/**
	 * The time of a line without a "[mm:ss.xx]" tag: playback never lights it, and it is shown
	 * whole.
	 */
	static final int UNTIMED = Integer.MAX_VALUE;
	/**
	 * 关联的内容上下文
	 */
	Context context;
	/**
	 * 歌词列表
	 */
	ListView lyricList;

	/**
	 * Null until the view is created; the receiver checks this before scrolling.
	 */
	LyricAdapter adapter;
	/**
	 * 
	 * 用户是否正在滚动
	 */
	boolean userScrolling = false;

	private LyricReceiver receiver;

	/**
	 * LRC构建函数
	 */
	public LyricFragment(String lrcs, String mp3, Context context) {
		// Parsed at construction. A line without a "[mm:ss.xx]" tag gets UNTIMED.
		lines = lrcs.split("\n");
		parseLines(lines);
		this.context = context;
	}

	/**
	 * Used when the system restores the fragment; onCreate then reads the lines from the saved
	 * state.
	 */
	public LyricFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			lines = savedInstanceState.getStringArray("lines");
			parseLines(lines);
			context = getActivity();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArray("lines", lines);
	}

	/**
	 * 解析时间标签
	 */
	private int parseTimeTag(String line) {
		// Expects a tag like "[01:23.45]": 1*60000 + 23*1000 + 45*10 = 83450 ms.
		String tag = line.substring(1, 9);
		String[] minsecs = tag.split(":");
		int time = Integer.parseInt(minsecs[0]) * 60000;
		String[] seconds = minsecs[1].split("\\.");

		time += Integer.parseInt(seconds[0]) * 1000;
		time += Integer.parseInt(seconds[1]) * 10;

		CallerLogger.logCaller("时间：" + tag + "_" + time);
		return time;
	}

	/**
	 * 关联歌词列表
	 */
	private void bindList(View view) {
		lyricList = (ListView) view.findViewById(R.id.lyricListView);
	}

	/**
	 * 解析歌词每行的时间标签
	 */
	private void parseLines(String[] lines) {
		// timestamps[i] belongs to lines[i]; both arrays have the same length.
		timestamps = new int[lines.length];
		for (int i = 0; i < lines.length; i++) {
			try {
				timestamps[i] = this.parseTimeTag(lines[i]);
			} catch (RuntimeException e) {
				// No tag, as in a blank line or a "[ti:...]" header.
				timestamps[i] = UNTIMED;
			}
		}
	}

	/**
	 * 准备歌词列表
	 */
	private void setupList(View view) {
		adapter = new LyricAdapter(this);
		lyricList.setAdapter(adapter);
		lyricList.setOnScrollListener(new LyricScrollListener(this));
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragmented_lyric, null);
		bindList(view);
		setupList(view);
		receiver = new LyricReceiver(this);
		IntentFilter filter = new IntentFilter(
				"com.dd544.ky.BROADCAST_START_SETTINGSACTIVITY");
		filter.addAction("com.dd544.ky.BROADCAST_NOTIFY_LRC");
		// Listens for settings and playback progress broadcasts on the given context; unregistered
		// in onDestroyView.
		context.registerReceiver(receiver, filter);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}
}
