package com.ximalaya.ting.android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import com.ximalaya.ting.android.Phone;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.Request;
import stub.StubServer;

/** The launch: the welcome screen checks the version, then opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Before
	public void resetServer() {
		StubServer.start();
		StubServer.reset();
	}

	private static void serverVersion(String version, boolean force) {
		StubServer.store().obj("version").put("version", version);
		StubServer.store().obj("version").put("forceUpdate", force);
	}

	/** The requests to the path, with the param when one is named. */
	private static int requests(String path, String... param) {
		int n = 0;
		for (Request r : StubServer.requests())
			n += r.path.startsWith(path) && (param.length == 0 || param[1].equals(r.params.get(param[0]))) ? 1 : 0;
		return n;
	}

	/** Launches and waits out the welcome screen. */
	private static Phone launched() {
		Phone phone = new Phone().launch();
		phone.settle();
		phone.waitSeconds(3);
		phone.settle();
		return phone;
	}

	@Test
	public void noNewerVersionOpensTheMainScreenAndDoesTheStartWork() {
		Phone phone = launched();
		assertTrue(phone.screen(), phone.front() instanceof MainTabActivity2);
		assertEquals(1, requests("mobile/version"));
		assertEquals(1, requests("adrecord/channel"));
		assertEquals(1, requests("ting", "name", "loading"));
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(phone.app);
		assertTrue(prefs.getString("loadingAd").contains("ad501"));
		assertTrue(prefs.getBoolean("isCreatedShortcut", false));
	}

	@Test
	public void theNextLaunchShowsTheCachedAdAndActivatesNoMore() {
		launched().front().finish();
		Phone again = new Phone().launch();
		assertNotNull(((ImageView) again.find("ad_img")).getDrawable());
		launched();
		assertEquals(1, requests("adrecord/channel"));
	}

	@Test
	public void aNewerVersionIsOfferedAndLaterGoesOn() {
		serverVersion("9.9", false);
		Phone phone = new Phone().launch();
		phone.settle();
		String sc = phone.screen();
		assertTrue(sc + StubServer.requests(), sc.contains("升级新版"));
		phone.tap("下次再说");
		phone.settle();
		assertTrue(phone.front() instanceof MainTabActivity2);
	}

	@Test
	public void upgradingDownloadsTheFileAndOffersToInstallIt() {
		serverVersion("9.9", false);
		Phone phone = new Phone().launch();
		phone.settle();
		phone.tap("升级新版");
		phone.settle();
		String screen = phone.screen();
		assertTrue(screen, screen.contains("application/vnd.android.package-archive"));
		// The installer reads the package through the app's FileProvider.
		assertTrue(screen, screen.contains("dat=content://com.ximalaya.ting.android.fileprovider/"));
		assertTrue(phone.front() instanceof MainTabActivity2);
		assertEquals(1, requests("apk/"));
	}

	@Test
	public void aForcedUpgradeDownloadsBeforeTheAppOrExits() {
		serverVersion("9.9", true);
		Phone phone = new Phone().launch();
		phone.settle();
		phone.tap("升级");
		phone.settle();
		String screen = phone.screen();
		assertTrue(screen, screen.contains("application/vnd.android.package-archive"));
		assertTrue(screen, screen.contains("dat=content://com.ximalaya.ting.android.fileprovider/"));
		assertTrue(phone.front() instanceof WelcomeActivity);

		Phone exiting = new Phone().launch();
		exiting.settle();
		exiting.tap("退出");
		exiting.settle();
		assertTrue(exiting.screen().contains("the app has no screen left"));
	}

	@Test
	public void offlineItGoesStraightOnWithoutAsking() {
		Phone phone = new Phone();
		ConnectivityManager cm = (ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		phone.launch();
		phone.settle();
		assertTrue(phone.front() instanceof MainTabActivity2);
		assertEquals(0, requests("mobile/version"));
		assertNull(phone.front().findViewById(R.id.ad_img));
		assertFalse(phone.screen().contains("软件升级"));
	}
}
