/*
 * Tests the share dialog from the player and the album page, following each row to its result. The
 * tests cover point badges, QQ and QQ Zone shares, WeChat messages, posts to bound accounts, SMS
 * and a failed content fetch. start brings every test to a logged-out main screen. share
 * optionally logs in, plays the track and opens the dialog, and row taps one entry and settles.
 * Results are read from the screen, from the stub server's requests and store, and from the WeChat
 * requests recorded in WXAPIFactory.sent, which start empties.
 */
package com.ximalaya.ting.android.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.ximalaya.ting.android.Phone;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stub.Request;
import stub.StubServer;

/** The share dialog from the player and the album page: each row to its end. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareDialogTest {
	private Phone phone;

	@Before
	public void start() {
		StubServer.start();
		StubServer.reset();
		// sent is static and would otherwise still hold an earlier test's messages, breaking the
		// get(0) checks.
		WXAPIFactory.sent.clear();
		phone = new Phone().launch();
		// The welcome screen waits for the version check, which Phone.settle cannot see.
		for (int i = 0; i < 30 && !(phone.front() instanceof MainTabActivity2); i++)
			phone.waitSeconds(1);
		SharedPreferencesUtil.getInstance(phone.app).saveBoolean("is_download_enabled_in_3g", true);
		// The app keeps its user in static state, so an earlier test's login is still there.
		phone.tap("tab_e");
		// If tab_e opens the login screen, nobody is logged in and back returns. Otherwise the
		// user is logged out through the settings with login_text and a confirmation, so every
		// test begins logged out.
		if (phone.front() instanceof LoginActivity) {
			phone.back();
		} else {
			phone.tap("tab_a");
			phone.tap("finding_category_btn");
			phone.tap("back_img");
			phone.tap("login_text");
			phone.tap("确定");
			phone.back();
		}
		phone.settle();
	}

	private void logIn() {
		phone.type("lg_name_etext", "13800000003");
		phone.type("lg_pwd_etext", "chenmo123");
		phone.tap("lg_btn");
		phone.settle();
	}

	/** Plays 灯塔看守人 and opens the share dialog in the player, as 陈默 if asked. */
	private void share(boolean login) {
		if (login) {
			phone.tap("tab_e");
			logIn();
		}
		phone.tap("灯塔看守人");
		phone.settle();
		phone.tap("bottom_menu_share");
		phone.settle();
	}

	/** Taps a row of the share dialog and waits for the share content. */
	private void row(String name) {
		phone.tap(name);
		phone.settle();
	}

	private String see(String text) {
		String screen = phone.screen();
		assertTrue(screen, screen.contains(text));
		return screen;
	}

	private static Request last(String path) {
		Request found = null;
		for (Request r : StubServer.requests())
			found = path.equals(r.path) ? r : found;
		return found;
	}

	private boolean badge(String row) {
		// The badge is the item_score_icon in the row's parent view; it is visible when the row
		// still earns points.
		return ((View) phone.find(row).getParent()).findViewById(R.id.item_score_icon).getVisibility() == View.VISIBLE;
	}

	private static boolean earned(String behavior) {
		// True only when exactly one pointEarns record has this behavior, so a repeated earn also
		// fails.
		return StubServer.store().where("pointEarns", "behavior", behavior).size() == 1;
	}

	@Test
	public void theDialogShowsWhatEarnsPointsAndAQqShareEarnsThem() {
		share(true);
		// When logged in, the dialog asks which behaviors still earn points, listed in this order.
		assertEquals("2,1,3,10,8,11,9", last("mobile/api1/point/query/multi/earn/rest").param("behaviors"));
		assertTrue(badge("分享给QQ好友"));
		row("分享给QQ好友");
		see("toast: 分享QQ成功");
		Request content = last("mobile/track/share/content");
		assertEquals("qq", content.param("tpName"));
		assertEquals("301", content.param("trackId"));
		// The QQ friend share earns behavior 10 once; afterwards its badge is gone while the QQ
		// Zone badge stays.
		assertTrue(earned("10"));
		phone.tap("bottom_menu_share");
		phone.settle();
		assertFalse(badge("分享给QQ好友"));
		assertTrue(badge("分享到QQ空间"));
	}

	@Test
	public void weChatTakesAMusicMessageOfTheSound() {
		share(false);
		// A guest's dialog sends no points query at all.
		assertEquals(null, last("mobile/api1/point/query/multi/earn/rest"));
		row("分享给微信好友");
		assertEquals("weixin", last("mobile/track/share/content").param("tpName"));
		SendMessageToWX.Req req = WXAPIFactory.sent.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals("灯塔看守人", req.message.title);
		// The music URL ends in the 64 path for track 301, and the thumbnail stays within 32 *
		// 1024 = 32768 bytes.
		assertTrue(((WXMusicObject) req.message.mediaObject).musicDataUrl.endsWith("/64/301.mp3"));
		assertTrue(req.message.thumbData.length <= 32 * 1024);
	}

	@Test
	public void aGuestsQqShareReturnsToThePlayer() {
		share(false);
		row("分享给QQ好友");
		see("toast: 分享QQ成功");
		assertTrue(phone.screen(), phone.front() instanceof MainTabActivity2);
		// A guest gets no point earn request for the QQ share.
		assertEquals(null, last("mobile/api1/point/earn"));
	}

	@Test
	public void qZoneTakesTheEditedTextAndEarnsPoints() {
		share(true);
		row("分享到QQ空间");
		see("分享到QQ空间  [top_tv]");
		phone.tap("next_img");
		phone.settle();
		see("closes PlayShareActivity");
		// The QQ Zone share earns behavior 3.
		assertTrue(earned("3"));
	}

	@Test
	public void aPostToABoundAccountReachesTheServer() {
		share(true);
		row("分享到人人网");
		phone.type("share_content_et", "好听");
		see("剩余138字");
		phone.tap("next_img");
		phone.settle();
		see("toast: 分享成功");
		JSONObject post = StubServer.store().list("sharePosts").getJSONObject(0);
		// Joins the stored post's four fields so that one assertion shows them all.
		assertEquals("renren 好听 301 track", post.getString("tpName") + " " + post.getString("content") + " "
				+ post.getString("trackId") + " " + post.getString("kind"));
		assertTrue(earned("11"));
	}

	@Test
	public void anEmptyPostIsNotSent() {
		share(true);
		row("分享到人人网");
		phone.type("share_content_et", "");
		phone.tap("next_img");
		// With empty text the send button does nothing, and no share request is made.
		see("(disabled: nothing happens)");
		assertEquals(null, last("mobile/track/share"));
	}

	@Test
	public void loggedOutSinaAsksToLogInAndUnboundSinaToAuthorise() {
		share(false);
		row("分享到新浪微博");
		// Logged out, the Sina row opens the login. Once logged in, the account has no Sina
		// binding, so sending opens authorisation and still posts nothing.
		see("opens LoginActivity");
		logIn();
		phone.tap("bottom_menu_share");
		phone.settle();
		row("分享到新浪微博");
		phone.tap("next_img");
		see("opens AuthorizeActivity");
		assertEquals(null, last("mobile/track/share"));
	}

	@Test
	public void smsOpensTheComposerAndCopiesTheText() {
		share(false);
		row("分享到短信");
		String screen = phone.screen();
		assertTrue(screen.contains("leaves the app: Intent { act=android.intent.action.VIEW dat=smsto:"));
		assertTrue(screen.contains("toast: 消息已复制到系统剪贴板"));
		String text = ((ClipboardManager) phone.app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
		// The copied text starts with the played track's title.
		assertTrue(text.startsWith("我在听《灯塔看守人》"));
	}

	@Test
	public void aFailedContentFetchShowsTheServersMessage() {
		share(false);
		// Removing track 301 from the store makes the content fetch fail, and the toast shows the
		// server's message.
		StubServer.store().list("sounds").remove(StubServer.store().find("sounds", "trackId", 301));
		row("分享到短信");
		see("toast: 找不到分享的内容");
	}

	@Test
	public void theAlbumPageSharesToWeChatMomentsForPointsBack() {
		share(true);
		phone.back();
		phone.tap("owner_icon");
		phone.settle();
		phone.tap("成语小课堂");
		phone.settle();
		phone.tap("download_img");
		phone.settle();
		// Answers the download dialog, which offers the points-back share row tapped next.
		phone.tap("dialog_yuanjia_download");
		row("分享返积分");
		SendMessageToWX.Req req = WXAPIFactory.sent.get(0);
		// From the album page the share goes to WeChat Moments as a webpage for album 202.
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("成语小课堂", req.message.title);
		assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("/web/album/202"));
	}
}
