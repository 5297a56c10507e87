package com.dd544.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.TextView;

import com.dd544.R;

import org.junit.Test;

public class PlayerTest extends AppTest {
	static int background(TextView view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void lessonOpensWithPagesAndPreparedAudio() {
		PlayerFragment player = openLesson(3, 0);
		assertEquals("2003阅读 1", ((TextView) find(R.id.lesson_title)).getText().toString());
		assertEquals(3, player.lyricFragments.size());
		assertEquals(LyricFragment.class, player.lyricFragments.get(0).getClass());
		assertEquals(PassageFragment.class, player.lyricFragments.get(1).getClass());
		assertEquals(DURATION, player.seekBar.getMax());
		Button play = (Button) find(R.id.player_play_pause);
		assertEquals(R.drawable.b_startplay00, background(play));
		play.performClick();
		assertEquals(true, player.mediaPlayer.isPlaying());
		assertEquals(R.drawable.b_playing00, background(play));
		play.performClick();
		assertEquals(false, player.mediaPlayer.isPlaying());
		assertEquals(R.drawable.b_startplay00, background(play));
	}
}
