package com.ximalaya.ting.android.service.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.Phone;
import com.ximalaya.ting.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The player: a list played through the cache proxy and its controls, play modes, sound details, history, the
 * notification, widgets, media button and interruptions, prefetch and downloaded sounds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalMediaServiceTest {
	private Phone phone;

	@Before
	public void start() {
		stub.StubServer.start();
		stub.StubServer.reset();
		phone = new Phone().launch();
		phone.send("network wifi");
		phone.waitSeconds(5);
	}

	@After
	public void end() {
		phone.end();
	}

	private void assertShows(String what) {
		String screen = phone.screen();
		assertTrue(screen, screen.contains(what));
	}

	/** A text of the player screen, which lies over the tab it was opened on (as do that tab's own rows' titles). */
	private String text(int id) {
		View player = phone.front().findViewById(R.id.play_fragment_container);
		assertTrue("the player shows", player.isShown());
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	/** Seconds played, as the player screen shows them ("00:05/01:00"). */
	private int played() {
		String at = text(R.id.progress_label);
		return Integer.parseInt(at.substring(0, 2)) * 60 + Integer.parseInt(at.substring(3, 5));
	}

	/** Whether the main screen's play button shows the play icon (nothing playing). */
	private boolean playIcon() {
		return phone.front().findViewById(R.id.play_icon_img).getVisibility() == View.VISIBLE;
	}

	/** Plays the first sound of the discover list (灯塔看守人, then 雪夜来客) and lets it run. */
	private void play() {
		phone.tap("播放");
		phone.waitSeconds(2);
	}

	private void login(String name, String password) {
		phone.tap("tab_e");
		phone.type("lg_name_etext", name);
		phone.type("lg_pwd_etext", password);
		phone.tap("lg_btn");
		phone.settle();
		phone.tap("tab_a");
	}

	/** Whether the stand-in server was asked for that path (with that Range header, when given). */
	private boolean asked(String path, String range) {
		for (stub.Request r : stub.StubServer.requests())
			if (r.path.equals(path) && (range == null || range.equals(r.header("Range"))))
				return true;
		return false;
	}

	/** The sound cache outlives a test (its path is fixed once per run): a test that needs it empties it. */
	private void emptyCache() {
		File[] cached = new File(AppConstants.CACHE_DIR).listFiles();
		for (int i = 0; cached != null && i < cached.length; i++)
			cached[i].delete();
	}

	private void mode(String shown) {
		phone.tap("bottom_menu_more");
		phone.tap("播放模式：" + shown);
	}

	@Test
	public void playsAListThroughTheProxyWithItsControls() {
		emptyCache();
		play();
		assertEquals("灯塔看守人", text(R.id.sound_title));
		assertTrue(played() >= 2);
		assertTrue("the sound is fetched in segments by the cache proxy", asked("audio/64/301.mp3", "bytes=0-65535"));

		phone.tap("player_btn");
		int at = played();
		phone.waitSeconds(2);
		assertEquals(at, played());
		assertTrue(playIcon());
		phone.tap("player_btn");
		phone.waitSeconds(2);
		assertTrue(played() > at);
		assertFalse(playIcon());

		phone.drag("play_progress_bar", 0.02f, 0.5f, 0.5f, 0.5f);
		assertTrue(played() >= 25 && played() <= 35);
		phone.tap("next_btn");
		assertEquals("雪夜来客", text(R.id.sound_title));
		phone.waitSeconds(1);
		phone.tap("preced_btn");
		assertEquals("灯塔看守人", text(R.id.sound_title));
		phone.back();
		phone.tap("play_button_layout");
		assertEquals("灯塔看守人", text(R.id.sound_title));
	}

	@Test
	public void playModesFromTheMoreMenu() {
		play();
		mode("顺序");
		assertShows("toast: 已切换到单曲");
		phone.waitSeconds(60);
		assertEquals("a single sound starts again", "灯塔看守人", text(R.id.sound_title));
		assertTrue(phone.screen(), played() < 20);
		mode("单曲");
		phone.tap("next_btn");
		assertEquals("a random next is another sound", "雪夜来客", text(R.id.sound_title));
		mode("随机");
		phone.waitSeconds(60);
		assertEquals("the loop goes round", "灯塔看守人", text(R.id.sound_title));
		mode("循环");
		phone.waitSeconds(1);
		phone.tap("next_btn");
		assertEquals("雪夜来客", text(R.id.sound_title));
		phone.waitSeconds(60);
		assertTrue("in order, the list ends after its last sound", playIcon());
	}

	@Test
	public void theNotificationControlsThePlayer() {
		play();
		phone.back();
		assertShows("notification: null / null [灯塔看守人 | 林夕听书]");
		phone.send("notification 3 img_notifyPlayOrPause");
		assertTrue(playIcon());
		phone.send("notification 3 img_notifyPlayOrPause");
		assertFalse(playIcon());
		phone.send("notification 3 img_notifyNext");
		phone.waitSeconds(1);
		phone.send("notification 3");
		assertEquals("雪夜来客", text(R.id.sound_title));
		phone.back();
		phone.send("notification 3 img_notifyPre");
		phone.send("notification 3");
		assertEquals("灯塔看守人", text(R.id.sound_title));
		phone.send("notification 3 img_notifyClose");
		assertNull(phone.front());
		assertNull(LocalMediaService.getInstance());
	}

	@Test
	public void mediaButtonCallsHeadsetAndAudioFocus() {
		play();
		phone.send("mediabutton MEDIA_PLAY_PAUSE");
		int at = played();
		phone.waitSeconds(1);
		assertEquals(at, played());
		phone.send("mediabutton MEDIA_PLAY_PAUSE");
		phone.send("mediabutton MEDIA_NEXT");
		assertEquals("雪夜来客", text(R.id.sound_title));
		phone.send("call ringing");
		at = played();
		phone.waitSeconds(2);
		assertEquals(at, played());
		phone.send("call idle");
		phone.waitSeconds(2);
		assertTrue(played() > at);
		phone.send("focus loss");
		assertNotNull("losing the focus for good gives it up",
				shadowOf((AudioManager) phone.app.getSystemService(Context.AUDIO_SERVICE)).getLastAbandonedAudioFocusListener());
		phone.send("broadcast android.intent.action.HEADSET_PLUG state=0");
		assertTrue(playIcon());
	}

	@Test
	public void soundDetailsLikeCommentAndDelete() {
		login("13800000003", "chenmo123");
		play();
		phone.tap("赞");
		phone.tap("不同步");
		phone.settle();
		assertShows("toast: 赞成功");
		assertEquals(1, stub.StubServer.store().where("likes", "uid", 1003).size());
		phone.tap("bottom_menu_comment");
		phone.type("comment_body", "好听的故事");
		phone.tap("send_comment");
		phone.settle();
		assertShows("5条评论");
		assertEquals(1, stub.StubServer.store().where("comments", "content", "好听的故事").size());
		phone.drag("player_detail", 0.5f, 0.9f, 0.5f, 0.1f);
		phone.tap("好听的故事");
		phone.tap("确定");
		phone.settle();
		assertShows("toast: 删除成功！");
		assertEquals(0, stub.StubServer.store().where("comments", "content", "好听的故事").size());
	}

	@Test
	public void historyRecordsPlaysAndReplaysThem() {
		play();
		phone.tap("next_btn");
		phone.waitSeconds(2);
		phone.back();
		phone.menu();
		phone.tap("播放历史");
		assertShows("list  [listview]: 3 rows\n    row 0: 清空播放历史\n    row 1: 夜读故事 | by 林夕听书 | 上次播放:  雪夜来客 到  (00:0");
		assertFalse("the position reached is kept", phone.screen().contains("(00:00)"));
		phone.tap("夜读故事");
		phone.settle();
		assertShows("row 1: 雪夜来客 |");
		assertTrue("the album's list is fetched again", asked("mobile/playlist/album", null));
		phone.back();
		phone.longPress("清空播放历史");
		assertFalse("the header is no record", phone.screen().contains("是否删除该条播放记录"));
		phone.longPress("夜读故事");
		phone.tap("确定");
		assertShows("亲~ 你还没有播放过声音哦");
	}

	@Test
	public void widgetsShowAndControlThePlayer() {
		phone.send("widget .appwidget.WidgetProviderSmall");
		phone.send("gowidget com.sytadex.go.launcherex.gowidget.controller.GoWodgetSmall");
		play();
		phone.back();
		phone.send("widget .appwidget.WidgetProviderSmall appwidget_playOrPause");
		assertTrue(playIcon());
		phone.send("widget .appwidget.WidgetProviderSmall appwidget_next");
		assertShows("widget: 雪夜来客");
		assertFalse(playIcon());
		phone.waitSeconds(1);
		phone.send("gowidget com.sytadex.go.launcherex.gowidget.controller.GoWodgetSmall");
		assertShows("GO widget: 雪夜来客");
	}

	@Test
	public void relayFollowAndReportAsAnotherListener() {
		login("zhaoyu@audiohost.example", "zhaoyu123");
		play();
		phone.tap("关注");
		phone.tap("取消");
		assertEquals(1, stub.StubServer.store().where("follows", "uid", 1002).size());
		phone.tap("bottom_menu_transmit");
		phone.type("comment_body", "转给大家");
		phone.tap("send_comment");
		phone.settle();
		assertShows("toast: 转采成功");
		assertEquals(1, stub.StubServer.store().where("relays", "content", "转给大家").size());
		phone.tap("bottom_menu_more");
		phone.tap("举报");
		phone.tap("侵犯版权");
		phone.tap("report_submit");
		phone.settle();
		assertShows("toast: 举报成功");
		assertEquals(1, stub.StubServer.store().where("reports", "trackId", 301).size());
	}

	@Test
	public void rowsOfAListPrefetchTheirSounds() {
		emptyCache();
		play();
		phone.back();
		phone.tap("更多");
		phone.settle();
		phone.waitSeconds(1);
		assertTrue("the list's other sound is cached ahead", asked("audio/64/302.mp3", "bytes=0-65535"));
		assertEquals(1, phone.sounds().size());
	}

	@Test
	public void mobileDataAsksFirstAndNetworkLossPauses() {
		phone.send("network mobile");
		phone.tap("播放");
		phone.tap("允许");
		phone.settle();
		phone.tap("继续播放");
		assertTrue(phone.sounds().toString(), phone.sounds().get(0).contains("audio%2F32%2F301.mp3"));
		phone.send("network none");
		phone.waitSeconds(15);
		assertShows("没有可用网络, 请连接网络再继续播放");
		assertTrue(phone.sounds().isEmpty());
	}

	@Test
	public void aDownloadedSoundPlaysFromItsFile() {
		play();
		phone.tap("bottom_menu_download");
		phone.waitSeconds(5);
		phone.tap("next_btn");
		phone.back();
		phone.tap("tab_b");
		phone.tap("61.1K");
		assertEquals("灯塔看守人", text(R.id.sound_title));
		assertTrue("the player reads the file, not the network", String.valueOf(phone.sounds()).contains("FileDescriptor"));
	}
}
