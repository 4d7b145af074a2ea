/*
 * Exercises recording from tab_c end to end on a simulated phone with native graphics. The tests
 * cover recording and re-recording, pausing on a call or a headset unplug, saving with tags, the
 * upload form and its limits, a phone-binding and picture-code gate, and a pending recording kept
 * across a restart. recorder logs in and opens the recorder, and recordAndTag records and fills
 * the tag step. Each test then drives the upload form and checks the stub server's sounds list and
 * requests. The user singleton is cleared before each test because a login would otherwise carry
 * over.
 */
package com.ximalaya.ting.android.activity.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.Phone;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Recording from tab_c: record and preview, save with tags, upload, and the pending uploads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordingTest {
	/**
	 * Replaced by every new launch; the helpers and tests always act on the current one.
	 */
	Phone phone;

	@Before
	public void fresh() {
		stub.StubServer.start();
		stub.StubServer.reset();
		// The login of an earlier test stays in this singleton of the JVM.
		UserInfoMannage.getInstance().setUser(null);
	}

	/** Starts the app, logs in and opens the recorder from tab_c. */
	private void recorder(String account, String password) {
		phone = new Phone().launch();
		// Waits up to 20 half-second steps, about ten seconds, for the main tab screen to come to
		// the front.
		for (int i = 0; i < 20 && !(phone.front() instanceof MainTabActivity2); i++)
			phone.waitSeconds(0.5);
		phone.tap("tab_e");
		phone.type("lg_name_etext", account);
		phone.type("lg_pwd_etext", password);
		phone.tap("lg_btn");
		phone.settle();
		phone.tap("tab_c");
	}

	/** Records for seconds, stops, and goes on to the tags with 生活 and a custom tag 散步. */
	private void recordAndTag(int seconds) {
		// The same button starts and stops the recording, with the given number of seconds between
		// the two taps.
		phone.tap("recoding_btn");
		phone.waitSeconds(seconds);
		phone.tap("recoding_btn");
		phone.tap("保存");
		phone.settle();
		phone.tap("生活");
		phone.type("recoding_type", "散步");
		// The Enter key commits the typed custom tag before moving on.
		phone.key(android.view.KeyEvent.KEYCODE_ENTER);
		phone.tap("next_img");
		phone.settle();
	}

	private String shows(String text) {
		String screen = phone.screen();
		assertTrue(screen, screen.contains(text));
		return screen;
	}

	@Test
	public void recordsPreviewsAndStopsForACall() {
		recorder("13800000003", "chenmo123");
		// Two taps with no wait make an empty take, which the re-record button discards, returning
		// to the start prompt.
		phone.tap("recoding_btn");
		phone.tap("recoding_btn");
		phone.tap("重录");
		shows("点击下方按钮开始录音");
		phone.tap("recoding_btn");
		phone.waitSeconds(3);
		// A ringing call pauses the recording, as the pause text on screen shows.
		phone.send("call ringing");
		shows("录音暂停");
		phone.tap("recoding_btn");
		// A tap now plays the preview from the temporary record file.
		assertTrue(phone.sounds().toString(), phone.sounds().toString().contains("/record/tempRecord"));
		phone.send("broadcast android.intent.action.HEADSET_PLUG state=0");
		// Unplugging the headset stops the preview. Each later tap toggles playback, so the count
		// of sounds goes 0, 1, 0.
		assertEquals(0, phone.sounds().size());
		phone.tap("recoding_btn");
		assertEquals(1, phone.sounds().size());
		phone.tap("recoding_btn");
		assertEquals(0, phone.sounds().size());
	}

	@Test
	public void savesTagsUploadsAndPlaysInMySpace() {
		recorder("13800000003", "chenmo123");
		recordAndTag(5);
		phone.tap("hsview");
		phone.tap("相册选择");
		phone.tap("新浪微博");
		shows("opens AuthorizeActivity");
		phone.back();
		// This title is refused with the length message, and nothing is uploaded yet.
		phone.type("recodingname", "一二三四五六七八九十一二三四");
		phone.tap("next_img");
		shows("声音标题不能超过20个汉字");
		phone.type("recodingname", "傍晚散步");
		phone.tap("next_img");
		phone.settle();
		JSONObject sound = stub.StubServer.store().find("sounds", "title", "傍晚散步");
		// The sound belongs to user 1003, the account that recorder logged in with.
		assertEquals(1003, sound.getIntValue("uid"));
		assertTrue(sound.getString("tags"), sound.getString("tags").contains("散步"));
		// Only renren ends up in shareList; the Sina Weibo tap opened authorisation, which was
		// backed out, so it was not selected.
		assertEquals("renren", sound.getString("shareList"));
		stub.Request form = null;
		// Later matches overwrite earlier ones, so form holds the last upload/track request. Its
		// image file must be non-empty because a picture was chosen.
		for (stub.Request r : stub.StubServer.requests())
			form = r.path.equals("mobile/upload/track") ? r : form;
		assertTrue(form.files.get("image").length > 0);
		// The app's clock runs on while the phone settles during the recording.
		assertTrue(sound.getString("duration"), sound.getIntValue("duration") >= 5);
		phone.settle();
		shows("傍晚散步 | 刚刚 | 00:0");
		// A second upload shows as soon as it ends, too.
		phone.tap("tab_c");
		recordAndTag(1);
		phone.type("recodingname", "清晨散步");
		phone.tap("next_img");
		phone.settle();
		shows("清晨散步 | 刚刚 | 00:0");
		// Tapping the earlier upload in the list plays it, and the played URL carries the encoded
		// /upload/ path.
		phone.tap("傍晚散步");
		phone.tap("允许");
		phone.settle();
		phone.tap("继续播放");
		phone.settle();
		assertTrue(phone.sounds().toString(), phone.sounds().toString().contains("%2Fupload%2F"));
	}

	@Test
	public void uploadAsksForAPhoneThenAPictureCode() {
		// 林夕 has no phone bound and uploaded two sounds today.
		for (int i = 0; i < 2; i++)
			stub.StubServer.store().list("sounds").add(stub.StubServer.json("trackId", 390 + i, "uid", 1001, "title", "今天" + i,
					"createdAt", System.currentTimeMillis()));
		recorder("linxi@audiohost.example", "linxi123");
		recordAndTag(1);
		phone.tap("next_img");
		phone.settle();
		shows("只有先绑定手机号才能上传声音哦");
		phone.tap("取消上传");
		// Binding a phone number in the store lets the next attempt pass the phone gate and reach
		// the picture code.
		stub.StubServer.store().user(1001).put("mPhone", "13800000001");
		phone.tap("next_img");
		phone.settle();
		shows("captcha picture");
		phone.type("checkcode_et", phone.lastCode());
		phone.tap("checkcode_ok");
		phone.settle();
		// The stub's sounds for 1001 plus the 2 added here plus this upload: 4 + 2 + 1 = 7.
		assertEquals(4 + 2 + 1, stub.StubServer.store().where("sounds", "uid", 1001).size());
	}

	@Test
	public void aPendingRecordingSurvivesARestartAndUploadsLater() {
		recorder("13800000003", "chenmo123");
		phone.tap("recoding_btn");
		phone.waitSeconds(2);
		phone.tap("recoding_btn");
		phone.tap("保存");
		phone.settle();
		// Backing out of the tag step leaves the recording pending; the list shows it as just now
		// with a 00:0 duration.
		phone.back();
		phone.settle();
		shows("| 刚刚 | 00:0");
		phone.back();
		// A new launch, as after a restart; the pending recording must still be listed as waiting
		// for upload.
		phone = new Phone().launch();
		for (int i = 0; i < 20 && !(phone.front() instanceof MainTabActivity2); i++)
			phone.waitSeconds(0.5);
		phone.tap("tab_e");
		phone.settle();
		phone.tap("等待上传");
		phone.tap("上传");
		phone.settle();
		phone.tap("next_img");
		phone.settle();
		phone.type("recodingname", "晚安");
		phone.tap("next_img");
		phone.settle();
		assertEquals(1003, stub.StubServer.store().find("sounds", "title", "晚安").getIntValue("uid"));
		shows("晚安 | 刚刚 |");
	}
}
