/*
 * Opens the profile from the tab_e space after a password login, then checks two things: editing
 * one's own nickname and intro, which the stub store keeps on user 1003, and reading another
 * user's details reached through the follow list. The setup clears two JVM-wide singletons before
 * launching, because every test runs in the same process. It then waits for the main screen. The
 * first tap on tab_e opens the login screen, and the tap after the login opens the logged-in
 * space.
 */
package com.ximalaya.ting.android.activity.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ximalaya.ting.android.Phone;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.PlayListControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The profile from my space: my own to edit, another user's to read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeDetialActivityTest {
	Phone phone;

	@Before
	public void mySpaceOfChenmo() {
		stub.StubServer.start();
		stub.StubServer.reset();
		// The login of an earlier test stays in this singleton of the JVM.
		UserInfoMannage.getInstance().setUser(null);
		// A new process has no sound playing; this final singleton outlives the tests before.
		PlayListControl.getPlayListManager().playlist = null;
		phone = new Phone().launch();
		// The loop checks twenty times at half-second steps, so it waits ten seconds at most and
		// stops early once MainTabActivity2 is in front; on timeout it does not fail by itself.
		for (int i = 0; i < 20 && !(phone.front() instanceof MainTabActivity2); i++)
			phone.waitSeconds(0.5);
		phone.tap("tab_e");
		phone.type("lg_name_etext", "13800000003");
		phone.type("lg_pwd_etext", "chenmo123");
		phone.tap("lg_btn");
		phone.settle();
		phone.tap("tab_e");
		phone.settle();
	}

	/**
	 * The whole screen is the assertion message, so a missing text shows what was there instead.
	 */
	private String shows(String text) {
		String screen = phone.screen();
		assertTrue(screen, screen.contains(text));
		return screen;
	}

	@Test
	public void editsMyNicknameAndIntro() {
		phone.tap("txt_nickname");
		phone.settle();
		shows("13800000003(已绑定)");
		// An empty nickname has to be refused before anything is saved, and the dialog is
		// dismissed so that the next typing reaches the form.
		phone.type("nickname_edit", "");
		phone.tap("next_img");
		shows("不能为空");
		phone.tap("确定");
		phone.type("nickname_edit", "陈默默");
		phone.type("brief_edit", "偶尔也录一段。");
		phone.tap("next_img");
		phone.settle();
		// Both edits are read back from the stub store, so the check covers the request the app
		// sent and not only the screen.
		assertEquals("陈默默", stub.StubServer.store().user(1003).getString("nickname"));
		assertEquals("偶尔也录一段。", stub.StubServer.store().user(1003).getString("intro"));
	}

	@Test
	public void showsAnotherUsersDetails() {
		phone.tap("关注");
		phone.settle();
		phone.tap("林夕听书");
		phone.settle();
		phone.tap("txt_nickname");
		phone.settle();
		shows("故事主播");
		shows("每晚一段故事。");
	}
}
