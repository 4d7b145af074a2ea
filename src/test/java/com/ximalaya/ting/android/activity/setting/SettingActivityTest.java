/*
 * Covers the settings screens for the logged-in test user. The tests cover switches that must
 * survive a restart, a share-sync switch set on the server, following and inviting friends,
 * clearing the cache, push switches with quiet hours, and the about and version rows. Tests reach
 * the settings through the SettingsCase helpers and check either the screen text or the requests
 * and records on the stub server.
 */
package com.ximalaya.ting.android.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends SettingsCase {

	@Test
	public void switchesSurviveARestart() {
		openSettings();
		// Row 3 shows that the stub data already binds this account to Renren.
		shows("row 3: 已绑定人人网");
		phone.tapBeside("电台提醒声音", "ON");
		phone.tapBeside("允许2G/3G网络下载", "OFF");
		phone.tap("推送设置");
		phone.settle();
		phone.tap("push_switch");
		phone.back();
		// Relaunching and returning to the settings reads the switches back from saved state.
		// freshPhone clears the preferences only between tests, not here.
		launch();
		settingsAgain();
		shows("row 0: 电台提醒声音 | OFF");
		shows("row 2: 允许2G/3G网络下载 | ON");
		phone.tap("推送设置");
		shows("[ ] OFF  [push_switch]");
	}

	@Test
	public void aShareSyncSwitchIsSetOnTheServer() {
		openSettings();
		phone.tap("绑定QQ");
		phone.type("QQ号码", "10001003");
		phone.tap("授权并登录");
		// Binding QQ here makes a share_settings record for it, which the sync switch below edits.
		phone.settle();
		phone.tap("已绑定QQ");
		phone.settle();
		phone.tapBeside("赞声音时同步", "ON");
		phone.settle();
		// The switch sends one set request naming the favorite type and the QQ third party. The
		// store's second share_settings record for 1003 then holds webFavorite false.
		stub.Request set = last("mobile/sync/2/set");
		assertEquals("favorite", set.params.get("type"));
		assertEquals("false", set.params.get("isChecked"));
		assertEquals("tQQ", set.params.get("thirdpartyName"));
		assertEquals(false, ((JSONObject) stub.StubServer.store().where("share_settings", "uid", 1003).get(1)).get("webFavorite"));
		phone.back();
		phone.tap("已绑定QQ");
		phone.settle();
		shows("row 1: 赞声音时同步 | OFF");
	}

	@Test
	public void findFriendsUnfollows() {
		openSettings();
		phone.tap("找好友");
		phone.settle();
		shows("row 0: 林夕听书 | 故事主播 | 已关注");
		phone.tapBeside("林夕听书", "已关注");
		phone.settle();
		shows("row 0: 林夕听书 | 故事主播 | 关注");
		// The follow request carries isFollow false for user 1001, which is an unfollow.
		assertEquals("false", last("mobile/follow").params.get("isFollow"));
		assertEquals("1001", last("mobile/follow").params.get("toUid"));
	}

	@Test
	public void friendsWithNoAccountAreInvited() {
		openSettings("linxi@audiohost.example", "linxi123");
		phone.tap("找好友");
		phone.tap("邀请通讯录好友");
		phone.settle();
		// Only address-book contacts without an account are listed, so a registered contact's name
		// must not appear.
		assertFalse(shows("row 0: 王小雨 13900000011 | 邀请").contains("陈默"));
		phone.tapBeside("王小雨 13900000011", "邀请");
		// The invite leaves the app with a SENDTO intent.
		shows("leaves the app: Intent { act=android.intent.action.SENDTO");
		phone.back();
		phone.tap("邀请新浪微博好友");
		phone.settle();
		phone.tapBeside("夜读者", "邀请");
		phone.settle();
		// Inviting a Sina Weibo friend stores an invite record and turns the row to invited.
		shows("row 1: 夜读者 | 已邀请");
		JSONObject invite = (JSONObject) stub.StubServer.store().list("invites").get(0);
		assertEquals("夜读者", invite.get("name"));
	}

	@Test
	public void storageClearsTheCacheAndItsImages() throws Exception {
		File cached = new File(AppConstants.CACHE_DIR, "301.chunk"), image = new File(AppConstants.DOWNLOAD_IMAGE_DIR, "cover.jpg");
		cached.getParentFile().mkdirs();
		// Clears the cache directory first, so only the file made here counts toward the size.
		for (File earlier : cached.getParentFile().listFiles())
			earlier.delete();
		image.getParentFile().mkdirs();
		// 100 << 10 is 102400 bytes, which the storage row shows as 0.1M.
		new RandomAccessFile(cached, "rw").setLength(100 << 10);
		new FileOutputStream(image).close();
		launch();
		phone.menu();
		phone.tap("存储空间");
		phone.settle();
		shows("row 2: 缓存占用 | 0.1M");
		phone.tap("缓存占用");
		phone.tap("清空");
		phone.settle();
		shows("row 2: 缓存占用 | 0.0M");
		// Clearing removes both the cache file and the downloaded image.
		assertFalse(cached.exists() || image.exists());
	}

	@Test
	public void pushSwitchesAndQuietHoursGoToTheServer() {
		openSettings();
		phone.tap("推送设置");
		phone.settle();
		phone.tapBeside("新粉丝", "ON");
		phone.tap("pushtimestop");
		// Incrementing the start hour from 22 gives quiet hours from 23:00 to 07:00.
		phone.tapBeside("22", "increment");
		phone.tap("setting_done");
		shows("每日 23:00-次日 07:00");
		phone.back();
		phone.settle();
		// Only the new-follower switch changed, so the comment push is still sent as true.
		assertEquals("false", last("mobile/apn/set").params.get("isPushNewFollower"));
		assertEquals("true", last("mobile/apn/set").params.get("isPushNewComment"));
		phone.tap("推送设置");
		phone.settle();
		shows("row 1: 新粉丝 | OFF");
		shows("每日 23:00-次日 07:00");
	}

	@Test
	public void aboutRows() {
		openSettings();
		phone.tap("当前版本");
		phone.settle();
		shows("toast: 当前已是最新版本");
		phone.tap("联系我们");
		shows("示例助手");
		phone.back();
		phone.tap("帮助");
		shows("闹铃和定时关闭");
		phone.back();
		phone.tap("关于");
		phone.tap("用户协议");
		shows("== HelpActivity");
		shows("上传的声音须为本人创作或已获授权");
	}

	@Test
	public void aNewerVersionAsksToUpgrade() {
		openSettings();
		// Raising the server's version after the settings are open makes the next check find 2.0
		// newer.
		stub.StubServer.store().obj("version").put("version", "2.0");
		phone.tap("当前版本");
		phone.settle();
		shows("声游2.0版已经发布");
		phone.tap("下次再说");
		// Declining closes the dialog, leaving no dialog on screen.
		assertFalse(phone.screen().contains("-- dialog"));
	}
}
