package com.ximalaya.ting.android.fragment.userspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.Phone;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.PlayListControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** From my space (tab_e): a user's page, letters, comment notices and points. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserSpaceTest {
	Phone phone;

	@Before
	public void fresh() {
		stub.StubServer.start();
		stub.StubServer.reset();
		// A new process has no sound playing; this final singleton outlives the tests before.
		PlayListControl.getPlayListManager().playlist = null;
	}

	/** Starts the app (or logs out in the settings), logs in and opens my space. */
	private void mySpace(String account, String password) {
		if (phone == null) {
			// The login of an earlier test stays in this singleton of the JVM.
			UserInfoMannage.getInstance().setUser(null);
			phone = new Phone().launch();
			for (int i = 0; i < 20 && !(phone.front() instanceof MainTabActivity2); i++)
				phone.waitSeconds(0.5);
		} else {
			while (!(phone.front() instanceof MainTabActivity2))
				phone.back();
			phone.tap("tab_a");
			phone.tap("分类");
			step("back_img");
			phone.tap("注销");
			step("确定");
		}
		phone.tap("tab_e");
		phone.type("lg_name_etext", account);
		phone.type("lg_pwd_etext", password);
		phone.tap("lg_btn");
		phone.settle();
		phone.tap("tab_e");
		phone.settle();
	}

	private void step(String target) {
		phone.tap(target);
		phone.settle();
	}

	private String shows(String text) {
		String screen = phone.screen();
		assertTrue(screen, screen.contains(text));
		return screen;
	}

	private static boolean follows(int uid, int toUid) {
		for (Object o : stub.StubServer.store().where("follows", "uid", uid))
			if (((JSONObject) o).getIntValue("toUid") == toUid)
				return true;
		return false;
	}

	@Test
	public void userPageFollowsAndShowsTheirs() {
		stub.StubServer.store().list("likes").add(stub.StubServer.json("uid", 1001, "trackId", 305));
		// Three pages of albums: 60 more of 林夕听书's.
		for (int i = 0; i < 60; i++) {
			JSONObject album = (JSONObject) stub.StubServer.store().find("albums", "albumId", 201).clone();
			album.put("albumId", 900 + i);
			stub.StubServer.store().list("albums").add(album);
		}
		mySpace("13800000003", "chenmo123");
		step("关注");
		step("林夕听书");
		shows("林夕听书 | 每晚一段故事。");
		shows("声音(4)");
		step("concern_btn");
		shows("是否取消关注？");
		step("确定");
		assertFalse(follows(1003, 1001));
		step("concern_btn");
		assertTrue(follows(1003, 1001));
		shows("关注成功，设置分组");
		phone.back();
		step("img_head");
		shows("-- popup");
		phone.back();
		step("粉丝");
		shows("陈默");
		phone.back();
		step("赞过的");
		shows("雨后的窗");
		phone.back();
		step("全部专辑(63)");
		shows("城南旧事连载");
		// Stopping at the list's end again while the next page loads asks for it only once.
		stub.StubServer.stall("mobile/others/ca/album/");
		phone.scroll("lv_albumList");
		phone.drag("lv_albumList", 0.5f, 0.8f, 0.5f, 0.2f);
		String pages = "";
		for (stub.Request r : stub.StubServer.requests())
			pages += r.path.matches("mobile/others/ca/album/1001/\\d+/30") ? r.path.split("/")[5] : "";
		assertEquals("12", pages);
	}

	@Test
	public void lettersGoBothWays() {
		mySpace("13800000003", "chenmo123");
		step("私信");
		step("写私信");
		step("林夕听书");
		int sent = stub.StubServer.requests().size();
		step("btn_send");
		for (stub.Request r : stub.StubServer.requests().subList(sent, stub.StubServer.requests().size()))
			assertFalse(r.path.equals("mobile/message/send"));
		phone.type("et_talk_input", "新的一集明天更新吗？");
		step("btn_send");
		shows("新的一集明天更新吗？");
		phone.tap("新的一集明天更新吗？");
		step("复制");
		assertEquals("新的一集明天更新吗？", ((android.content.ClipboardManager) phone.app.getSystemService(
				android.content.Context.CLIPBOARD_SERVICE)).getText().toString());
		mySpace("linxi@audiohost.example", "linxi123");
		step("私信");
		step("陈默");
		shows("新的一集明天更新吗？");
		phone.back();
		step("系统消息");
		shows("你的专辑《夜读故事》被推荐到了首页。");
	}

	@Test
	public void commentNotices() {
		mySpace("linxi@audiohost.example", "linxi123");
		step("评论");
		step("灯塔的故事真好听");
		step("回复");
		phone.type("comment_content", "谢谢收听");
		step("comment_send");
		assertEquals(5002, stub.StubServer.store().find("comments", "content", "谢谢收听").getIntValue("parentId"));
		step("rb_sendComm");
		step("谢谢你喜欢这个故事");
		step("删除");
		assertEquals(null, stub.StubServer.store().find("comments", "id", 5006));
		step("下雨天就听这个");
		step("查看赵雨的音乐台的资料");
		shows("赵雨的音乐台 | 轻音乐与老歌。");
	}

	@Test
	public void myPoints() {
		mySpace("linxi@audiohost.example", "linxi123");
		step("我的积分");
		shows("我的分数:100");
		step("每天首次发送到微信朋友圈或者微信群发完返回即得分");
		step("微信朋友圈");
		java.util.List<com.tencent.mm.sdk.openapi.SendMessageToWX.Req> sent = com.tencent.mm.sdk.openapi.WXAPIFactory.sent;
		com.tencent.mm.sdk.openapi.SendMessageToWX.Req invite = sent.get(sent.size() - 1);
		assertEquals(com.tencent.mm.sdk.openapi.SendMessageToWX.Req.WXSceneTimeline, invite.scene);
		assertTrue(((com.tencent.mm.sdk.openapi.WXWebpageObject) invite.message.mediaObject).webpageUrl.contains("myscore_invite"));
	}
}
