/*
 * Checks the sleep timer. playForTenMinutes plays a sound from the discover home and sets a
 * ten-minute timer whose countdown row starts at 09:5. One test fires the alarm and sees playback
 * stop and the timer row turn OFF; the other switches the timer off and expects no alarm to be
 * set.
 */
package com.ximalaya.ting.android.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlanTerminateActivityTest extends SettingsCase {

	/** Plays a sound from the discover home and sets the sleep timer for 10 minutes from the menu. */
	private void playForTenMinutes() {
		launch();
		phone.tap("播放");
		phone.settle();
		phone.tap("允许");
		phone.settle();
		phone.tap("继续播放");
		phone.settle();
		// Backs out of the player so that the menu opens over the main screen.
		phone.back();
		phone.menu();
		phone.tap("定时关闭");
		phone.tap("10分钟后");
		phone.waitSeconds(1);
		// One second after setting, the countdown reads 09:5x.
		shows("row 0: 定时关闭 | 09:5");
	}

	@Test
	public void theTimerPausesThePlayer() {
		playForTenMinutes();
		phone.back();
		assertEquals(1, phone.sounds().size());
		phone.send("alarm");
		// The alarm pauses the player, leaving no sound playing.
		assertEquals(0, phone.sounds().size());
		phone.menu();
		phone.tap("定时关闭");
		shows("| OFF\n    row 1: 10分钟后");
	}

	@Test
	public void switchingOffStopsTheCountdown() {
		playForTenMinutes();
		phone.tapBeside("定时关闭", "ON");
		phone.back();
		phone.menu();
		phone.tap("定时关闭");
		phone.waitSeconds(1);
		shows("row 0: 定时关闭 | OFF");
		// phone.send fails with an AssertionError when no alarm is set, and that message is the
		// expected outcome. Reaching the throw means the timer still ran.
		try {
			phone.send("alarm");
			throw new IllegalStateException("the timer is still set");
		} catch (AssertionError e) {
			assertEquals("no alarm is set", e.getMessage());
		}
		assertFalse(phone.sounds().isEmpty());
	}
}
