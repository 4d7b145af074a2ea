/*
 * Plays the one person at the phone for the discover tests. The constructor resets the stub store
 * and app state, then waits for the main screen. Because discover screens load their data late,
 * the helpers retry before they tap or read: tap and shows wait about 10 s, and image waits for a
 * full turn of the focus images. last, count and holds read the stub server's requests and store.
 */
package com.ximalaya.ting.android.fragment.findings;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.Phone;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.PlayListControl;

import stub.Request;
import stub.StubServer;

/** The discover tests' person: a fresh store, the main screen on the discover tab, logged out. */
public class Discover {
	public final Phone phone;

	public Discover() {
		StubServer.start();
		StubServer.reset();
		// The user and the play list stay in final singletons of the JVM, which a new process would not have.
		UserInfoMannage.getInstance().setUser(null);
		PlayListControl.getPlayListManager().playlist = null;
		phone = new Phone().launch();
		// The welcome screen waits for the version check, which Phone.settle cannot see.
		for (int i = 0; i < 30 && !(phone.front() instanceof MainTabActivity2); i++)
			phone.waitSeconds(1);
		phone.settle();
	}

	/** Logs in as 陈默 (uid 1003) from the "me" tab and comes back to the discover tab. */
	public void logIn() {
		phone.tap("tab_e");
		phone.type("lg_name_etext", "13800000003");
		phone.type("lg_pwd_etext", "chenmo123");
		phone.tap("lg_btn");
		phone.settle();
		phone.tap("tab_a");
	}

	/** Taps each in turn, letting a second pass after each (screens start their loads late). */
	public void tap(String... targets) {
		for (String t : targets) {
			// As a person does, waits for it to show (a reply may come late on a busy machine).
			for (int s = 0; s < 10 && !shown(t); s++)
				phone.waitSeconds(1);
			try {
				phone.tap(t);
			} catch (AssertionError e) {
				// A failed tap is rethrown with the whole screen attached, which shows what was
				// there instead.
				throw new AssertionError(e.getMessage() + " of\n" + phone.screen());
			}
			// A second after each tap lets the new screen send its request before the next target
			// is looked for.
			phone.waitSeconds(1);
		}
	}

	/** Waits on the discover home (its 8 images turn every 10 s) until the one titled so shows. */
	public void image(String title) {
		// 80 one-second waits cover 8 images at 10 s each, one full turn.
		for (int s = 0; s < 80 && !shown(title); s++)
			phone.waitSeconds(1);
	}

	private boolean shown(String target) {
		try {
			// find fails with an AssertionError when the target is missing, which here means it
			// has not shown yet.
			phone.find(target);
			return true;
		} catch (AssertionError notYet) {
			return false;
		}
	}

	/** The screen (within 10 s), which must show each of the texts. */
	public String shows(String... texts) {
		String screen = phone.screen();
		for (int s = 0; s < 10 && !all(screen, texts); s++) {
			phone.waitSeconds(1);
			// Each new snapshot is appended, so a text counts if it showed at any point within the
			// 10 s, such as a toast that has since gone; the returned string holds every snapshot.
			screen += phone.screen();
		}
		for (String t : texts)
			assertTrue("no \"" + t + "\" on\n" + screen, screen.contains(t));
		return screen;
	}

	private static boolean all(String screen, String... texts) {
		for (String t : texts)
			if (!screen.contains(t))
				return false;
		return true;
	}

	/** The params of the last request for path, or null. */
	public static JSONObject last(String path) {
		JSONObject out = null;
		for (Request r : StubServer.requests())
			if (r.path.equals(path))
				out = r.paramsJson();
		return out;
	}

	public static int count(String path) {
		int n = 0;
		for (Request r : StubServer.requests())
			if (r.path.equals(path))
				n++;
		return n;
	}

	/** Whether the store holds {uid, key: value} in list (follows, subscribes). */
	public static boolean holds(String list, long uid, String key, long value) {
		// Looks only at entries with this uid, then compares key against value.
		for (Object o : StubServer.store().where(list, "uid", uid))
			if (((JSONObject) o).getLongValue(key) == value)
				return true;
		return false;
	}
}
