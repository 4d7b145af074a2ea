/*
 * Drives the app on a Robolectric phone against a stub server to check the album screen: its
 * sounds, intro and other albums, sort order, paging, subscribing, downloading for points, sharing
 * and reporting. Every test starts from a reset stub store and a fresh app with nobody logged in.
 * The static helpers launch the app, log in and reach an album, and other test classes reuse them.
 * Assertions read the screen text, the requests the stub server recorded (through last) and the
 * store's subscribes and points data.
 */
package com.ximalaya.ting.android.fragment.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.io.File;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.Phone;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.activity.report.ReportActivity;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.PlayListControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stub.Request;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumFragmentTest {
	private final Phone phone = new Phone();

	@Before
	public void setUp() {
		StubServer.start();
		// Resetting the store before freshApp clears whatever one test added, such as extra
		// sounds, subscriptions or spent points, before the next launch.
		StubServer.reset();
		freshApp();
	}

	/** A new phone: nobody logged in, nothing in the play list, no files (the launch drops the rest). */
	public static void freshApp() {
		// The user and the play list live in singletons that outlast a test in the same JVM, so
		// they are cleared here rather than by the launch.
		UserInfoMannage.getInstance().setUser(null);
		PlayListControl.getPlayListManager().playlist = null;
		// listFiles returns null when the folder does not exist, and the loop condition guards
		// against that.
		File[] files = new File(AppConstants.DEFAULT_FILE_LOCATION).listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			files[i].delete();
	}

	/** Launches on Wi-Fi and logs in, when an account is given. */
	public static void start(Phone phone, String account, String password) {
		phone.launch();
		// Polls up to 20 times at half a second, about 10 s, for the main tab screen before
		// switching the network, because the launch passes through earlier screens first.
		for (int i = 0; i < 20 && !(phone.front() instanceof MainTabActivity2); i++)
			phone.waitSeconds(0.5);
		phone.send("network wifi");
		// A null account leaves the app logged out, which the logged-out tests rely on.
		if (account != null) {
			phone.tap("tab_e");
			phone.type("lg_name_etext", account);
			phone.type("lg_pwd_etext", password);
			phone.tap("lg_btn");
			phone.settle();
		}
	}

	/** 陈默 opens one of his subscribed albums. */
	public static void openSubscribed(Phone phone, String title) {
		// Logs in as user 1003, whose points and subscriptions the tests below check, then opens
		// the subscriptions list under tab_d.
		start(phone, "13800000003", "chenmo123");
		phone.tap("tab_d");
		phone.settle();
		phone.tap("订阅");
		phone.settle();
		tapAndSettle(phone, title);
	}

	/** Opens 陈默's subscription 夜读故事, then its author's other album 成语小课堂. */
	private void openOtherAlbum() {
		openSubscribed(phone, "夜读故事");
		tapAndSettle(phone, "其他专辑");
		tapAndSettle(phone, "成语小课堂");
	}

	public static void tapAndSettle(Phone phone, String target) {
		phone.tap(target);
		phone.settle();
	}

	/** The last request to path, failing when there is none. */
	public static Request last(String path) {
		// Scans every recorded request and keeps the last match, so a later request to the same
		// path wins; many tests call it only to assert that the request was made.
		Request found = null;
		for (Request r : StubServer.requests())
			if (r.path.equals(path))
				found = r;
		assertNotNull("no request to " + path, found);
		return found;
	}

	private static int points(String uid) {
		// Reads the balance from the store's points object, where userPoint maps each uid to its
		// points.
		return StubServer.store().obj("points").getJSONObject("userPoint").getIntValue(uid);
	}

	@Test
	public void anotherUsersAlbumShowsItsSoundsIntroAndOtherAlbumsAndPlays() {
		openSubscribed(phone, "夜读故事");
		String screen = phone.screen();
		// The album's sounds fit on one page, so the load-more row is absent.
		assertTrue(screen.contains("灯塔看守人") && !screen.contains("点击载入更多..."));
		// The path carries album 201, the order flag, page 1 and page size 15; the flag turns
		// false once the order is flipped below.
		last("mobile/others/ca/album/track/201/true/1/15");
		// Once the list loads, relation queries go out for the listed tracks 301 and 302 and for
		// album 201.
		assertEquals("301,302", last("mobile/track/relation").param("trackIds"));
		assertEquals("201", last("mobile/album/relation").param("albumIds"));

		tapAndSettle(phone, "简介");
		assertTrue(phone.screen().contains("睡前的短篇故事。"));
		tapAndSettle(phone, "其他专辑");
		// Other albums are requested by the author's uid, 1001.
		assertEquals("1001", last("mobile/others/ca/album").param("toUid"));
		assertTrue(phone.screen().contains("城南旧事连载"));

		// back on the sounds, a second tap flips the order
		tapAndSettle(phone, "列表");
		tapAndSettle(phone, "顺序");
		last("mobile/others/ca/album/track/201/false/1/15");
		screen = phone.screen();
		assertTrue(screen.contains("倒序") && screen.contains("row 1: 雪夜来客"));

		// With the order reversed, 302 is row 1, and tapping it puts its file 302.mp3 into the
		// player's sounds.
		tapAndSettle(phone, "雪夜来客");
		assertTrue(phone.sounds().toString().contains("302.mp3"));
	}

	@Test
	public void soundsComeFifteenAPageUntilTheLast() {
		JSONArray sounds = StubServer.store().list("sounds");
		// Adds 15 sounds to album 201, making 17 with its own two: page 1 shows 15 and page 2 the
		// remaining 2.
		for (int i = 0; i < 15; i++)
			sounds.add(StubServer.json("trackId", 3100 + i, "title", "第" + i + "夜", "albumId", 201, "uid", 1001,
					"nickname", "林夕听书", "createdAt", 1390000000000L + i, "status", 1));
		openSubscribed(phone, "夜读故事");
		ListView list = (ListView) phone.find("listview");
		// The count includes two views besides the sound rows, so 15 rows read 17 and, after page
		// 2, 17 rows read 19.
		assertEquals(1 + 15 + 1, list.getCount());
		// Scrolling to the end brings the load-more row into view before it is tapped.
		list.setSelection(list.getCount() - 1);
		phone.settle();
		tapAndSettle(phone, "点击载入更多...");
		assertEquals("2", last("mobile/others/ca/album/track/201/true/2/15").param("pageId"));
		assertEquals(1 + 17 + 1, list.getCount());
		// Page 2 returned 2 sounds, fewer than the page size of 15, and the load-more row no
		// longer shows.
		assertFalse(phone.screen().contains("点击载入更多..."));
	}

	@Test
	public void ownAlbumFromThePlayerListsThroughMyTracks() {
		// Logs in as the album's owner, so opening the album from the player goes through the
		// my-tracks request with albumId and albumUid rather than the others' track path.
		start(phone, "linxi@audiohost.example", "linxi123");
		tapAndSettle(phone, "灯塔看守人");
		tapAndSettle(phone, "bottom_menu_more");
		tapAndSettle(phone, "查看所属专辑");
		Request r = last("mobile/my/album/track");
		assertEquals("201", r.param("albumId"));
		assertEquals("1001", r.param("albumUid"));
		assertTrue(phone.screen().contains("灯塔看守人"));
	}

	@Test
	public void subscribeThenUnsubscribe() {
		// User 1003 subscribes to album 202, which the user has not subscribed to yet.
		openOtherAlbum();
		tapAndSettle(phone, "collect_img");
		last("mobile/album/subscribe/create");
		assertNotNull(subscription(1003, 202));
		tapAndSettle(phone, "collect_img");
		last("mobile/album/subscribe/delete");
		assertEquals(null, subscription(1003, 202));
	}

	/**
	 * Returns the store's subscribes entry for this uid and album, or null when none matches.
	 */
	private static JSONObject subscription(long uid, long albumId) {
		for (Object o : StubServer.store().where("subscribes", "uid", uid))
			if (((JSONObject) o).getLongValue("albumId") == albumId)
				return (JSONObject) o;
		return null;
	}

	@Test
	public void loggedOutSubscribeDownloadAndReportAskForLogin() {
		// While logged out, the album is reached through search.
		start(phone, null, null);
		tapAndSettle(phone, "finding_category_btn");
		tapAndSettle(phone, "search_tv");
		phone.type("search_et", "夜读");
		tapAndSettle(phone, "search_button");
		tapAndSettle(phone, "夜读故事");
		tapAndSettle(phone, "collect_img");
		// Each guarded action opens the login screen, and back returns to the album.
		assertTrue(phone.front() instanceof LoginActivity);
		phone.back();
		tapAndSettle(phone, "下载专辑");
		assertTrue(phone.screen().contains("下载专辑功能仅登录用户才能使用哦！"));
		tapAndSettle(phone, "去登陆");
		assertTrue(phone.front() instanceof LoginActivity);
		phone.back();
		tapAndSettle(phone, "举报");
		assertTrue(phone.front() instanceof LoginActivity);
		// The store's subscribes list still holds two entries, so nothing was created while logged
		// out.
		assertTrue(StubServer.store().list("subscribes").size() == 2);
	}

	@Test
	public void enoughPointsBuyTheAlbumAndQueueItsSounds() {
		openOtherAlbum();
		tapAndSettle(phone, "下载专辑");
		// The points query for album 202 sends behavior 1; the too-few-points case below sends 4.
		assertEquals("1", last("mobile/api1/point/query/deduct/rest").param("behavior"));
		String dialog = phone.screen();
		// User 1003 holds 60 points and the album needs 30, so buying it leaves 60 - 30 = 30,
		// which points confirms below.
		assertTrue(dialog.contains("60  [text_now_score]") && dialog.contains("30  [text_need_score]"));
		tapAndSettle(phone, "用积分下载");
		assertEquals(30, points("1003"));
		assertTrue(phone.screen().contains("分享到朋友圈能返回15积分哦"));
		tapAndSettle(phone, "下次再说");
		// After the share offer is declined, the downloads tab lists the bought album's sounds,
		// which the purchase queued.
		tapAndSettle(phone, "tab_b");
		String downloads = phone.screen();
		assertTrue(downloads.contains("守株待兔") && downloads.contains("画蛇添足"));
	}

	@Test
	public void aBoughtOrFreeAlbumDownloadsWithoutPoints() {
		openSubscribed(phone, "夜读故事");
		tapAndSettle(phone, "下载专辑");
		// Album 201 counts as already bought, so the download request goes straight out and the
		// balance stays at 60.
		assertTrue(phone.screen().contains("亲，您已购买该专辑，可免费下载~"));
		last("mobile/api1/download/album/201/track");
		assertEquals(60, points("1003"));
	}

	@Test
	public void tooFewPointsOfferToEarnThem() {
		openSubscribed(phone, "午后轻音乐");
		tapAndSettle(phone, "下载专辑");
		String dialog = phone.screen();
		// The album needs 500 against a balance of 60, so 500 - 60 = 440 points are lacking.
		assertTrue(dialog.contains("440  [text_lack_score]") && dialog.contains("500  [text_need_score]"));
		assertEquals("4", last("mobile/api1/point/query/deduct/rest").param("behavior"));
		tapAndSettle(phone, "dialog_mianfei_earn_btn");
		assertTrue(phone.screen().contains("积分"));
		assertEquals(60, points("1003"));
		// Nothing is charged, and the store's bought list stays empty.
		assertTrue(StubServer.store().obj("points").getJSONArray("bought").isEmpty());
	}

	@Test
	public void shareAndReportTheAlbum() {
		openSubscribed(phone, "夜读故事");
		tapAndSettle(phone, "share_img");
		assertNotNull(phone.find("playshare_list"));
		phone.back();
		tapAndSettle(phone, "举报");
		assertTrue(phone.front() instanceof ReportActivity);
		// The report screen receives report type 2 and album id 201 in its intent.
		assertEquals(2, phone.front().getIntent().getIntExtra("report_type", 0));
		assertEquals(201, phone.front().getIntent().getLongExtra("album_id", 0));
	}
}
