/*
 * Covers the main settings screen. The master box reveals four mutually exclusive mode boxes whose
 * states are saved in shared preferences and read back on restart. The list buttons open the
 * editor with "b" or "w", and the menu opens three screens. A banner replays its frame animation
 * on a timer that ends with the activity.
 */
package com.sellemex.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.sellemex.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SelleMexActivityTest {
	/**
	 * MODES and KEYS are matched by index: each box writes its state under the key at the same
	 * position.
	 */
	private static final int[] MODES = { R.id.chbBlockAll, R.id.chbBlockBlacklist, R.id.chbActivateWhiteList, R.id.chbblockunknowncall };
	private static final String[] KEYS = { "block_all_call", "block_black_list", "active_white_list", "block_unknown_call" };

	private static String pref(Activity activity, String key) {
		// A null default separates an unwritten key from one stored as "false".
		return new SharedPreferencesUtils().fechSharedPreferenes(activity, key, null);
	}

	@Test
	public void masterBoxShowsModesAndOneModeAtATimeIsSavedAndRestored() {
		ActivityController<SelleMexActivity> controller = Robolectric.buildActivity(SelleMexActivity.class).setup();
		SelleMexActivity activity = controller.get();
		CheckBox master = activity.findViewById(R.id.chbActivateCSB);
		// The mode boxes stay hidden until the master box is ticked.
		for (int id : MODES) {
			assertEquals(View.GONE, activity.findViewById(id).getVisibility());
		}
		master.performClick();
		assertEquals("true", pref(activity, "active_call_sms_block"));
		for (int mode = 0; mode < MODES.length; mode++) {
			// Ticking mode i unticks every other box, and each key then holds "true" only at i;
			// e.g. after the second box: false, true, false, false.
			activity.findViewById(MODES[mode]).performClick();
			for (int other = 0; other < MODES.length; other++) {
				CheckBox box = activity.findViewById(MODES[other]);
				assertEquals(View.VISIBLE, box.getVisibility());
				assertEquals(mode == other, box.isChecked());
				assertEquals(String.valueOf(mode == other), pref(activity, KEYS[other]));
			}
		}

		// Pausing, stopping and restarting the activity must read the boxes back from preferences.
		// The last ticked box, the unknown-caller one, stays checked.
		controller.pause().stop();
		controller.restart().resume();
		assertTrue(((CheckBox) activity.findViewById(R.id.chbblockunknowncall)).isChecked());

		// Unticking the master box writes "false" to it and to all four modes, and hides the mode
		// boxes.
		master.performClick();
		assertEquals("false", pref(activity, "active_call_sms_block"));
		for (int mode = 0; mode < MODES.length; mode++) {
			assertEquals("false", pref(activity, KEYS[mode]));
			assertEquals(View.GONE, activity.findViewById(MODES[mode]).getVisibility());
		}
	}

	@Test
	public void listButtonsOpenTheirListAndBackImageFinishes() {
		SelleMexActivity activity = Robolectric.buildActivity(SelleMexActivity.class).setup().get();
		activity.findViewById(R.id.btnBlackList).performClick();
		// The black-list button's intent is checked for "b"; the white-list one is checked for
		// both the class and "w".
		assertEquals("b", shadowOf(activity).getNextStartedActivity().getStringExtra("listype"));
		activity.findViewById(R.id.btnWhiteList).performClick();
		Intent white = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContactListActivity.class.getName(), white.getComponent().getClassName());
		assertEquals("w", white.getStringExtra("listype"));

		activity.findViewById(R.id.btnBackMenu).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bannerReplaysItsFramesEverySixSecondsAndOpensTheStore() {
		SelleMexActivity activity = Robolectric.buildActivity(SelleMexActivity.class).setup().get();
		View banner = activity.findViewById(R.id.idbannerAd);
		// After 6000 ms the banner holds a 4-frame animation on frame 0. 2000 ms later it has
		// finished its 1000 ms pass and rests on frame 3. After 4000 ms more, 12000 ms in all, a
		// new pass has begun at frame 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
		AnimationDrawable frames = (AnimationDrawable) banner.getBackground();
		assertEquals(4, frames.getNumberOfFrames());
		assertEquals(frames.getFrame(0), frames.getCurrent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(frames.getFrame(3), frames.getCurrent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertEquals(frames.getFrame(0), frames.getCurrent());

		// A tap starts an ACTION_VIEW intent for the store's web host.
		banner.performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("play.google.com", store.getData().getHost());
	}

	@Test
	public void bannerStopsReplayingOnceTheScreenIsDestroyed() {
		ActivityController<SelleMexActivity> controller = Robolectric.buildActivity(SelleMexActivity.class).setup();
		View banner = controller.get().findViewById(R.id.idbannerAd);
		// Once the activity is destroyed no animation is installed, so the background after 6000
		// ms is not an AnimationDrawable.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
		assertFalse(banner.getBackground() instanceof AnimationDrawable);
	}

	@Test
	public void menuOpensAboutHelpAndReports() {
		SelleMexActivity activity = Robolectric.buildActivity(SelleMexActivity.class).setup().get();
		// Menu items 0, 1 and 2 are About, Help (with "type" "help") and the reports screen.
		shadowOf(activity).clickMenuItem(0);
		assertEquals(About.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(1);
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainHelp.class.getName(), help.getComponent().getClassName());
		assertEquals("help", help.getStringExtra("type"));
		shadowOf(activity).clickMenuItem(2);
		assertEquals(SelleMexReportsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
