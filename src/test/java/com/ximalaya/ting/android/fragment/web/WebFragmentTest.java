package com.ximalaya.ting.android.fragment.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.Phone;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.fragment.ting.TingTest;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stub.Request;
import stub.StubServer;

/** Web pages in the app (the activity banner, the player's top ad) and what their links and JS calls do. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebFragmentTest {
	private Phone phone;

	@Before
	public void start() {
		StubServer.start();
		StubServer.reset();
		// The activity page's banner first, so that it is the one shown.
		JSONArray focus = StubServer.store().list("focus_new");
		focus.add(0, focus.remove(focus.size() - 1));
	}

	private void launch() {
		phone = new Phone().launch();
		// The welcome screen waits for the version check, which Phone.settle cannot see.
		for (int i = 0; i < 30 && !(phone.front() instanceof MainTabActivity2); i++)
			phone.waitSeconds(1);
		phone.settle();
		SharedPreferencesUtil.getInstance(phone.app).saveBoolean("is_download_enabled_in_3g", true);
		phone.screen();
	}

	private String see(String text) {
		String screen = phone.screen();
		assertTrue(screen, screen.contains(text));
		return screen;
	}

	/** The screens until a download ends: DownloadService looks for work every half second, out of Phone.settle's sight. */
	private String downloaded() {
		String shown = "";
		for (int i = 0; i < 60 && !shown.contains("下载完成"); i++) {
			phone.settle();
			shown += phone.screen();
		}
		assertTrue(shown, shown.contains("下载完成"));
		return shown;
	}

	private static Request last(String path) {
		Request found = null;
		for (Request r : StubServer.requests())
			found = path.equals(r.path) ? r : found;
		return found;
	}

	@Test
	public void theBannerOpensThePageWhoseLinksLoadPagesOrDownload() {
		launch();
		phone.tap("活动页");
		assertFalse(see("page: 夏夜故事会").contains("btn_back"));
		Request page = last("web/activity/601");
		assertEquals("iting 1.0", page.param("app") + " " + page.param("version"));
		assertTrue(page.header("User-Agent").endsWith(" iting/1.0"));
		phone.tapLink("下载活动应用");
		assertFalse(see("toast: activity-601.apk 开始下载!").contains("page:"));
		assertTrue(downloaded().contains("toast: activity-601.apk 下载完成"));
		phone.tap("活动页");
		phone.tapLink("专辑页");
		see("page: 夜读故事");
	}

	@Test
	public void thePagesJsCallsShareAndPlayWhatTheyName() {
		launch();
		phone.tap("活动页");
		phone.tapLink("分享投票");
		phone.tap("分享到短信");
		phone.settle();
		see("leaves the app: Intent { act=android.intent.action.VIEW dat=smsto:");
		Request content = last("mobile/activity/vote/share/content");
		assertEquals("601 301 message", content.param("activityId") + " " + content.param("trackId") + " " + content.param("tpName"));
		phone.tapLink("播放");
		phone.settle();
		see("notification: null / null [灯塔看守人 | 林夕听书]");
	}

	@Test
	public void onlyTheAppsOwnPagesAreToldTheLogin() {
		JSONObject banner = StubServer.store().list("focus_new").getJSONObject(0);
		String own = banner.getString("url");
		// The same page on another site.
		banner.put("url", own.replace("fdfs.audiohost.example", "localhost"));
		launch();
		TingTest.login(phone, "13800000003", "chenmo123");
		phone.tap("tab_a");
		phone.tap("活动页");
		assertFalse(see("jscall.appReady()").contains("token"));
		banner.put("url", own);
		launch();
		phone.tap("活动页");
		assertTrue(see("jscall.appReady()").contains("token"));
	}

	@Test
	public void aClickOnThePlayersTopAdIsRecordedAndOpensItsPage() {
		StubServer.store().obj("ads").getJSONArray("comm_top").remove(1);
		launch();
		phone.tap("灯塔看守人");
		phone.settle();
		phone.tap("ad_img");
		phone.settle();
		see("opens WebActivityNew");
		JSONObject record = StubServer.store().find("adrecords", "adId", "502");
		assertEquals("0 android", record.getString("appid") + " " + record.getString("device"));
		assertTrue(last("img/ad502_page.png") != null);
	}

	@Test
	public void anAutoAdDownloadsInsteadOfOpeningAPage() {
		StubServer.store().obj("ads").getJSONArray("comm_top").remove(0);
		launch();
		phone.tap("灯塔看守人");
		phone.settle();
		phone.tap("ad_img");
		phone.settle();
		assertFalse(downloaded().contains("WebActivityNew"));
		assertTrue(StubServer.store().find("adrecords", "adId", "503") != null);
	}
}
