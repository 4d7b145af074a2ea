/*
 * Base for the account tests. freshPhone runs before each test: it restarts and clears the stub
 * server and empties the preference and user singletons. Subclasses then call launch or logIn to
 * reach the main screen. Results are checked on the screen with shows, and on the server with
 * count, last and code, which read the StubServer request log and store; after the reset these
 * hold only the current test's traffic.
 */
package com.ximalaya.ting.android.activity.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ximalaya.ting.android.Phone;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;

import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

/** What the account tests share: a fresh phone and server, logging in, and looking at the screen and the server. */
public abstract class AccountCase {
	protected Phone phone;

	@Before
	public void freshPhone() {
		stub.StubServer.start();
		stub.StubServer.reset();
		// A new process: the login and the data of an earlier test stay in these singletons of the JVM.
		ReflectionHelpers.setStaticField(SharedPreferencesUtil.class, "instance", null);
		UserInfoMannage.getInstance().setUser(null);
	}

	/** Starts the app by its launcher icon and waits for the main screen (after the ad, if one is kept). */
	protected void launch() {
		phone = new Phone().launch();
		// The loop stops as soon as MainTabActivity2 is in front, or after twenty half-second
		// waits, without failing.
		for (int i = 0; i < 20 && !(phone.front() instanceof MainTabActivity2); i++)
			phone.waitSeconds(0.5);
	}

	/** Launches and logs in from "我" with a password. */
	protected void logIn(String account, String password) {
		launch();
		// With nobody logged in, tab_e opens LoginActivity, and settle lets the login response
		// arrive before the caller looks.
		phone.tap("tab_e");
		phone.type("lg_name_etext", account);
		phone.type("lg_pwd_etext", password);
		phone.tap("lg_btn");
		phone.settle();
	}

	/** Opens the settings: discover, categories, the settings button. */
	protected void openSettings() {
		phone.tap("tab_a");
		phone.tap("分类");
		phone.tap("back_img");
		phone.settle();
	}

	/** Asserts that the screen, or what happened since the last look, shows this text. */
	protected String shows(String text) {
		String screen = phone.screen();
		assertTrue(screen, screen.contains(text));
		return screen;
	}

	protected static int count(String path) {
		// Only exact path matches count, and 0 means the path was never requested in this test.
		int n = 0;
		for (stub.Request r : stub.StubServer.requests())
			n += r.path.equals(path) ? 1 : 0;
		return n;
	}

	/** The last request the server took on this path. */
	protected static stub.Request last(String path) {
		stub.Request found = null;
		// found is overwritten on every match, so the latest request wins; with no match the
		// assertion fails and names the path.
		for (stub.Request r : stub.StubServer.requests())
			if (r.path.equals(path))
				found = r;
		assertNotNull("no request " + path, found);
		return found;
	}

	/** The code the server sent, by SMS to a phone ("smsCodes") or in a captcha picture ("checkCodes"). */
	protected static String code(String kind) {
		// Takes the first value of the store object of that kind, which after the reset is the
		// only code sent; an empty object makes next throw NoSuchElementException.
		return String.valueOf(stub.StubServer.store().obj(kind).values().iterator().next());
	}
}
