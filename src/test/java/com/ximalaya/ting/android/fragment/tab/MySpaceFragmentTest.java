package com.ximalaya.ting.android.fragment.tab;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ximalaya.ting.android.Phone;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** My space (tab_e) of 林夕听书, who has four sounds: play, delete, the Wi-Fi row, the avatar, the entries. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MySpaceFragmentTest {
	Phone phone;

	@Before
	public void mySpace() {
		stub.StubServer.start();
		stub.StubServer.reset();
		// The login of an earlier test stays in this singleton of the JVM.
		UserInfoMannage.getInstance().setUser(null);
		phone = new Phone().launch();
		for (int i = 0; i < 20 && !(phone.front() instanceof MainTabActivity2); i++)
			phone.waitSeconds(0.5);
		phone.tap("tab_e");
		phone.type("lg_name_etext", "linxi@audiohost.example");
		phone.type("lg_pwd_etext", "linxi123");
		phone.tap("lg_btn");
		phone.settle();
		phone.tap("tab_e");
		phone.settle();
	}

	@Test
	public void playsAndDeletesMySounds() {
		String screen = phone.screen();
		assertTrue(screen, screen.contains("画蛇添足 | 2014-01-29 | 03:21 | 删除"));
		phone.longPress("雪夜来客");
		phone.tap("确定");
		phone.settle();
		assertNull(stub.StubServer.store().find("sounds", "trackId", 302));
		assertFalse(phone.screen().contains("雪夜来客"));
		phone.tap("画蛇添足");
		phone.tap("允许");
		phone.settle();
		phone.tap("继续播放");
		phone.settle();
		assertTrue(phone.sounds().toString(), phone.sounds().toString().contains("%2F304.mp3"));
	}

	@Test
	public void headerRowsAndEntries() {
		// A long press on the header is not a sound's.
		phone.longPress("txt_nickname");
		assertFalse(phone.screen().contains("是否需要删除此条声音?"));
		phone.tap("仅WIFI下载");
		phone.tap("确定");
		phone.settle();
		assertTrue(SharedPreferencesUtil.getInstance(phone.app).getBoolean("is_download_enabled_in_3g", false));
		phone.tap("img_head");
		phone.tap("从相册选择");
		phone.settle();
		String fromGallery = stub.StubServer.store().user(1001).getString("smallLogo");
		assertTrue(fromGallery.contains("avatar1001"));
		phone.tap("img_head");
		phone.tap("拍照");
		phone.settle();
		assertFalse(fromGallery.equals(stub.StubServer.store().user(1001).getString("smallLogo")));
		phone.tap("关注");
		phone.settle();
		String screen = phone.screen();
		assertTrue(screen, screen.contains("赵雨的音乐台 | 声音 2 | 粉丝 2 | 音乐主播 | 已关注"));
		// Nor is a long press on the footer while my sounds load.
		stub.StubServer.stall("mobile/my/tracks");
		phone.rotate();
		phone.tap("tab_e");
		phone.longPress("努力加载中...");
		assertFalse(phone.screen().contains("是否需要删除此条声音?"));
	}
}
