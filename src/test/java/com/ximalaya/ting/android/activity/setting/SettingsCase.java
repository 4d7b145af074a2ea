/*
 * Shared setup for the settings tests. Each test gets a started and reset stub server, cleared
 * preference and user singletons, and helpers to launch, log in, reach the settings and look up
 * requests or screen text. openSettings chains launch, a login on tab_e and settingsAgain. Tests
 * that relaunch call settingsAgain alone.
 */
package com.ximalaya.ting.android.activity.setting;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ximalaya.ting.android.Phone;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;

import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

/** What the settings tests share: a fresh phone, the logged-in user 陈默 and the way to the settings. */
abstract class SettingsCase {
	/**
	 * Reassigned by every launch, so the helpers always act on the newest phone.
	 */
	Phone phone;

	@Before
	public void freshPhone() {
		stub.StubServer.start();
		stub.StubServer.reset();
		// The app's data and login of an earlier test stay in these singletons of the JVM.
		ReflectionHelpers.setStaticField(SharedPreferencesUtil.class, "instance", null);
		UserInfoMannage.getInstance().setUser(null);
	}

	/** Starts the app (again, as after a restart) and waits for the main screen. */
	void launch() {
		phone = new Phone().launch();
		// Up to 60 one-second waits for the main tab screen.
		for (int i = 0; i < 60 && !(phone.front() instanceof MainTabActivity2); i++)
			phone.waitSeconds(1);
	}

	/** Launches, logs in as 陈默 (Renren bound) and opens the settings from the old discover home. */
	void openSettings() {
		openSettings("13800000003", "chenmo123");
	}

	void openSettings(String account, String password) {
		launch();
		phone.tap("tab_e");
		phone.type("lg_name_etext", account);
		phone.type("lg_pwd_etext", password);
		phone.tap("lg_btn");
		phone.settle();
		settingsAgain();
	}

	/**
	 * Taps tab_a, 分类 and back_img in that order, which the tests use as the way into the settings;
	 * the settle waits for the screen to load.
	 */
	void settingsAgain() {
		phone.tap("tab_a");
		phone.tap("分类");
		phone.tap("back_img");
		phone.settle();
	}

	/** The last request the server took on this path. */
	static stub.Request last(String path) {
		stub.Request found = null;
		for (stub.Request r : stub.StubServer.requests())
			if (r.path.equals(path))
				found = r;
		// Fails at once, naming the path, if no request matched; otherwise the latest match wins,
		// since later ones overwrite earlier ones.
		assertNotNull("no request " + path, found);
		return found;
	}

	/** Asserts that the screen (or what happened since the last look) shows this text. */
	String shows(String text) {
		String screen = phone.screen();
		// The screen text is the failure message, so a failure shows what was on screen.
		assertTrue(screen, screen.contains(text));
		return screen;
	}
}
