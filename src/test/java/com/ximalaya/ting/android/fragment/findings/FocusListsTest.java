/*
 * Opens the lists behind the discover focus images, each reached by waiting for its image to come
 * round. The tests check following a station and pre-listening to it, and playing a sound from a
 * list.
 */
package com.ximalaya.ting.android.fragment.findings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lists behind the focus images: stations to follow and pre-listen, sounds to play. */
@RunWith(RobolectricTestRunner.class)
public class FocusListsTest {
	private Discover d;

	@Before
	public void start() {
		d = new Discover();
		// Turns on the 3G download preference before each test, as StationsTest's pre-listen test
		// also does.
		SharedPreferencesUtil.getInstance(d.phone.app).saveBoolean("is_download_enabled_in_3g", true);
	}

	@Test
	public void stationsFollowAndPreListen() {
		d.logIn();
		d.image("推荐主播");
		// User 1003 already follows station 1001, so the row reads as followed and tapping it
		// unfollows.
		d.tap("推荐主播", "已关注");
		d.shows("林夕听书 | 故事主播 | 4 | 1 | 试听 | 关注", "toast: 取消关注成功");
		assertFalse(Discover.holds("follows", 1003, "toUid", 1001));
		d.tap("试听");
		assertEquals("1001", Discover.last("m/prelisten").getString("uid"));
		// Pre-listening puts up a notification and plays the station's sound.
		d.shows("notification: ", "画蛇添足");
	}

	@Test
	public void followingLoggedOutAsksToLogIn() {
		d.image("推荐主播");
		d.tap("推荐主播", "关注");
		assertTrue(d.phone.front() instanceof LoginActivity);
		// No follow request is sent while logged out.
		assertEquals(0, Discover.count("mobile/follow"));
	}

	@Test
	public void aSoundOfTheListPlays() {
		d.image("好声音");
		d.tap("好声音", "守株待兔");
		d.shows("player_detail", "守株待兔 | 2210");
	}
}
