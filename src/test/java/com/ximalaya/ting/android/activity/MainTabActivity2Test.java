/*
 * Drives the main screen through the Phone helper against StubServer, which the setup starts and
 * clears before each launch so that no test sees another's server data. The setup settles, waits
 * three seconds and settles again, so the launch flow has reached MainTabActivity2 before any tab
 * is tapped. The tests cover switching tabs across a rotation, the menu's update check with and
 * without a newer version in the stub store, and the menu's exit stopping the player.
 */
package com.ximalaya.ting.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ximalaya.ting.android.Phone;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.service.play.LocalMediaService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

/** The main screen: its tabs, the menu's update check and exit. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivity2Test {

	private Phone phone;

	@Before
	public void launch() {
		StubServer.start();
		StubServer.reset();
		phone = new Phone().launch();
		phone.settle();
		phone.waitSeconds(3);
		phone.settle();
	}

	@Test
	public void eachTabShowsItsOwnScreenAndMySpaceAsksForLogin() {
		MainTabActivity2 main = (MainTabActivity2) phone.front();
		phone.tap("tab_b");
		phone.settle();
		assertEquals("tab_b", main.mCurrentTab);
		assertTrue(phone.screen().contains("已下载"));
		// Turning the phone builds the tabs afresh.
		phone.rotate();
		// Rotation builds a new activity, so the front one is fetched again and the checks below
		// read the rebuilt screen.
		main = (MainTabActivity2) phone.front();
		phone.tap("tab_d");
		phone.settle();
		assertTrue(phone.screen().contains("手机注册"));
		phone.tap("tab_e");
		phone.settle();
		assertTrue(phone.front() instanceof LoginActivity);
		// LoginActivity opening over the main screen leaves the recorded tab at tab_d, the last
		// tab that showed its own screen.
		assertEquals("tab_d", main.mCurrentTab);
	}

	@Test
	public void checkingForAnUpdateTellsWhenThereIsNone() {
		phone.menu();
		phone.tap("检查更新");
		phone.settle();
		assertTrue(phone.screen().contains("toast: 当前已是最新版本"));
	}

	@Test
	public void checkingForAnUpdateOffersANewerOneAndDownloadsIt() {
		// Raising the store's version entry to "9.9" is what turns the outcome from the toast of
		// the previous test into the upgrade dialog.
		StubServer.store().obj("version").put("version", "9.9");
		phone.menu();
		phone.tap("检查更新");
		phone.settle();
		assertTrue(phone.screen().contains("软件升级"));
		phone.tap("升级新版");
		phone.settle();
		assertTrue(phone.screen().contains("application/vnd.android.package-archive"));
	}

	@Test
	public void exitFromTheMenuEndsTheAppAndItsPlayer() {
		phone.tap("tab_a");
		phone.settle();
		phone.tap("播放");
		phone.settle();
		// Playback is started first so that the exit has a live player to stop.
		assertTrue(LocalMediaService.getInstance() != null);
		phone.back();
		phone.menu();
		phone.tap("退出");
		phone.settle();
		assertTrue(phone.screen().contains("the app has no screen left"));
		assertNull(MainTabActivity2.mainTabActivity);
		// The player may be gone or merely stopped, and both count as ended.
		assertFalse(LocalMediaService.getInstance() != null && LocalMediaService.getInstance().isPlaying());
	}
}
