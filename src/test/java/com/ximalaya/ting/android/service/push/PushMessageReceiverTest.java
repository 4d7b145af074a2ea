/*
 * Robolectric tests that drive the app through the Phone harness against StubServer. Each test
 * starts from a reset server and a freshly launched app with push allowed and quiet hours off,
 * then waits for the main tab screen. Messages go in as Baidu MESSAGE broadcasts. The checks read
 * the phone.screen dump, where a shown notification is a line "notification: title / text", and
 * the server's pnsBindings list.
 */
package com.ximalaya.ting.android.service.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.Phone;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

/** Push: binding at start, messages shown as notifications unless the push settings forbid them, and what a tap opens. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {
	private Phone phone;
	private SharedPreferencesUtil prefs;

	@Before
	public void start() {
		StubServer.start();
		// The binding tests read pnsBindings by position and by count, so they depend on every
		// test starting from the reset store.
		StubServer.reset();
		phone = new Phone();
		// Quiet hours are on by default (22:00 for 8 hours): switched off unless a test sets them.
		phone.app.getSharedPreferences("ting_data", 0).edit().putBoolean("is_push_all", true).putBoolean("isPush", false).commit();
		phone.launch();
		prefs = SharedPreferencesUtil.getInstance(phone.app);
		// The welcome screen waits for the version check, which Phone.settle cannot see.
		for (int i = 0; i < 30 && !(phone.front() instanceof MainTabActivity2); i++)
			phone.waitSeconds(1);
		phone.screen();
	}

	/**
	 * Puts the JSON in the message_string extra of the broadcast the Baidu service sends, and
	 * returns the screen dump taken right after it.
	 */
	private String push(String message) {
		phone.send("broadcast com.baidu.android.pushservice.action.MESSAGE message_string=" + message);
		return phone.screen();
	}

	@Test
	public void theStartBindsThePhoneWithTheServer() {
		JSONObject binding = StubServer.store().list("pnsBindings").getJSONObject(0);
		assertEquals(prefs.getString("channel_id"), binding.getString("baiduChannelId"));
		assertEquals(prefs.getString("user_id"), binding.getString("baiduUserId"));
		// Both equalities would still hold if both sides were empty, so this line checks that a
		// real channel id was bound.
		assertFalse(binding.getString("baiduChannelId").isEmpty());
	}

	@Test
	public void loggingOutUnbindsThePhone() {
		phone.tap("tab_e");
		if (phone.front() instanceof LoginActivity) {
			phone.type("lg_name_etext", "13800000003");
			phone.type("lg_pwd_etext", "chenmo123");
			phone.tap("lg_btn");
			phone.settle();
		}
		assertEquals(1, StubServer.store().list("pnsBindings").size());
		phone.tap("tab_a");
		phone.tap("finding_category_btn");
		phone.tap("back_img");
		phone.tap("login_text");
		phone.tap("确定");
		phone.settle();
		assertTrue(StubServer.store().list("pnsBindings").isEmpty());
	}

	@Test
	public void aMessageShowsAsANotificationAndItsTapOpensTheUser() {
		// (?s) lets .* run across the lines of the dump, and \d+ accepts any follower count,
		// because the shown text comes from the app, not from the message.
		assertTrue(push("{\"messageType\":16,\"message\":\"林夕关注了你\",\"uid\":1001}").matches("(?s).*notification: 听 / 你新增了\\d+个粉丝.*"));
		phone.send("notification 4096");
		phone.settle();
		String screen = phone.screen();
		assertTrue(screen, screen.contains("林夕听书  [top_tv]"));
	}

	@Test
	public void aTapOpensTheAlbumTheSoundOrThePageTheMessageNames() {
		push("{\"message\":\"新专辑\",\"albumId\":201}");
		phone.send("notification");
		phone.settle();
		assertTrue(phone.screen().contains("夜读故事"));
		// The url points at the stub server's port, read from the audiohost.port system property,
		// so the page it opens can load.
		push("{\"message\":\"活动开始了\",\"url\":\"http://fdfs.audiohost.example:" + System.getProperty("audiohost.port")
				+ "/web/activity/601\"}");
		phone.send("notification");
		assertTrue(phone.screen().contains("page: 夏夜故事会"));
		push("{\"message\":\"新声音\",\"trackId\":302}");
		phone.send("notification");
		phone.settle();
		assertTrue(phone.screen().contains("雪夜来客 | 980"));
	}

	@Test
	public void aNotificationClickOpensTheMainScreenWithItsTitleAndText() {
		phone.send("broadcast com.baidu.android.pushservice.action.notification.CLICK notification_title=新活动 notification_content=夏夜故事会开始了");
		assertTrue(phone.screen().contains("新活动  [alertTitle]\n  夏夜故事会开始了  [message]"));
	}

	@Test
	public void nothingShowsInQuietHoursOrWithPushOff() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Example at 10:00: start 10 and end 2 give a window that wraps past midnight and holds
		// 10, so nothing shows. Start 12 and end 20 leave 10 outside, so the notification shows.
		// Setting is_push_all to false then hides it even outside quiet hours.
		prefs.saveBoolean("isPush", true);
		prefs.saveInt("start", hour);
		prefs.saveInt("end", 2);
		String message = "{\"message\":\"新专辑\",\"albumId\":201}";
		assertFalse(push(message).contains("notification:"));
		prefs.saveInt("start", (hour + 2) % 24);
		prefs.saveInt("end", 20);
		assertTrue(push(message).contains("notification: 听 / 新专辑"));
		prefs.saveBoolean("is_push_all", false);
		assertFalse(push(message).contains("notification:"));
	}
}
