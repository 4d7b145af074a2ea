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
		shows("row 3: 已绑定人人网");
		phone.tapBeside("电台提醒声音", "ON");
		phone.tapBeside("允许2G/3G网络下载", "OFF");
		phone.tap("推送设置");
		phone.settle();
		phone.tap("push_switch");
		phone.back();
		launch();
		settingsAgain();
		shows("row 0: 电台提醒声音 | OFF");
		shows("row 2: 允许2G/3G网络下载 | ON");
		phone.tap("推送设置");
		shows("[ ] OFF  [push_switch]");
	}

	@Test
	public void logoutLastsBeyondARestart() {
		openSettings();
		phone.tap("注销");
		phone.tap("确定");
		assertFalse(shows("== MainTabActivity2").contains("(设置)"));
		launch();
		phone.tap("tab_e");
		shows("== LoginActivity");
	}

	@Test
	public void aShareSyncSwitchIsSetOnTheServer() {
		openSettings();
		phone.tap("已绑定人人网");
		phone.settle();
		shows("人人网分享设置");
		phone.tapBeside("赞声音时同步", "ON");
		phone.settle();
		stub.Request set = last("mobile/sync/3/set");
		assertEquals("favorite", set.params.get("type"));
		assertEquals("false", set.params.get("isChecked"));
		assertEquals("renren", set.params.get("thirdpartyName"));
		assertEquals(false, ((JSONObject) stub.StubServer.store().where("share_settings", "uid", 1003).get(0)).get("webFavorite"));
		phone.back();
		phone.tap("已绑定人人网");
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
		assertEquals("false", last("mobile/follow").params.get("isFollow"));
		assertEquals("1001", last("mobile/follow").params.get("toUid"));
	}

	/** Nothing in the app opens the invitations; the system starts them here. */
	@Test
	public void weiboFriendsAreInvited() {
		openSettings();
		phone.send("activity .activity.setting.FindFriendActivity flag=2");
		phone.settle();
		shows("邀请新浪微博好友");
		phone.tapBeside("夜读者", "邀请");
		phone.settle();
		shows("row 1: 夜读者 | 已邀请");
		JSONObject invite = (JSONObject) stub.StubServer.store().list("invites").get(0);
		assertEquals("夜读者", invite.get("name"));
	}

	@Test
	public void storageClearsTheCacheAndItsImages() throws Exception {
		File cached = new File(AppConstants.CACHE_DIR, "301.chunk"), image = new File(AppConstants.DOWNLOAD_IMAGE_DIR, "cover.jpg");
		cached.getParentFile().mkdirs();
		for (File earlier : cached.getParentFile().listFiles())
			earlier.delete();
		image.getParentFile().mkdirs();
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
		assertFalse(cached.exists() || image.exists());
	}

	@Test
	public void pushSwitchesAndQuietHoursGoToTheServer() {
		openSettings();
		phone.tap("推送设置");
		phone.settle();
		phone.tapBeside("新粉丝", "ON");
		phone.tap("pushtimestop");
		phone.tapBeside("22", "increment");
		phone.tap("setting_done");
		shows("每日 23:00-次日 07:00");
		phone.back();
		phone.settle();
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
		stub.StubServer.store().obj("version").put("version", "2.0");
		phone.tap("当前版本");
		phone.settle();
		shows("声游2.0版已经发布");
		phone.tap("下次再说");
		assertFalse(phone.screen().contains("-- dialog"));
	}
}
