/*
 * Tests tab_d for a logged-in user: the follow feed and its groups, 新鲜事, subscriptions, find
 * friends and the feed ads. ting launches the app, logs in through login and opens tab_d. Tests
 * then check the screen, the requests StubServer recorded, and its store. setUp resets the server.
 * tearDown calls forget, which SearchTest also uses, because the user and the preferences
 * singletons outlive a single launch.
 */
package com.ximalaya.ting.android.fragment.ting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.Phone;
import com.ximalaya.ting.android.model.NoReadModel;
import com.ximalaya.ting.android.modelmanage.NoReadManage;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import stub.Request;
import stub.StubServer;

/** tab_d for a logged-in user: the follow feed, 新鲜事, subscriptions, groups, find friends, ads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TingTest {

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
	}

	@After
	public void tearDown() {
		forget();
	}

	/** The app keeps its user and preferences in final or named singletons, which outlive a launch. */
	public static void forget() {
		// Nulls the static instance field by reflection, so the next
		// SharedPreferencesUtil.getInstance has to build a new object instead of returning the
		// previous one.
		UserInfoMannage.getInstance().setUser(null);
		ReflectionHelpers.setStaticField(SharedPreferencesUtil.class, "instance", null);
	}

	/** Logs in from the "my space" tab and comes back to the main screen. */
	public static Phone login(Phone p, String account, String password) {
		p.settle();
		p.waitSeconds(5);
		p.tap("tab_e");
		p.settle();
		p.type("lg_name_etext", account);
		p.type("lg_pwd_etext", password);
		p.tap("lg_btn");
		p.settle();
		return p;
	}

	private static Phone ting(String account, String password) {
		Phone p = login(new Phone().launch(), account, password);
		p.tap("tab_d");
		p.settle();
		return p;
	}

	private static Phone chenmo() {
		return ting("13800000003", "chenmo123");
	}

	/**
	 * Scans from the newest request backwards and returns the latest one with that path. It
	 * returns null when there is none, unlike SearchTest.last, which throws.
	 */
	private static Request last(String path) {
		List<Request> all = StubServer.requests();
		for (int i = all.size() - 1; i >= 0; i--)
			if (all.get(i).path.equals(path))
				return all.get(i);
		return null;
	}

	/**
	 * Matches a text fragment of the serialized follow records of uid rather than comparing
	 * fields.
	 */
	private static boolean follows(int uid, int toUid) {
		return StubServer.store().where("follows", "uid", uid).toString().contains("\"toUid\":" + toUid);
	}

	@Test
	public void theFollowFeedFiltersByGroupAndItsRowsOpenAndPlay() {
		Phone p = chenmo();
		assertTrue(p.screen().contains("慢慢走"));
		// The first feed load sends no groupID. Choosing a group then sends groupID 1, and the
		// rows outside that group disappear.
		assertEquals(null, last("mobile/feed/groupContent").param("groupID"));
		p.tap("关注");
		p.tap("讲故事的");
		p.settle();
		assertEquals("1", last("mobile/feed/groupContent").param("groupID"));
		String s = p.screen();
		assertTrue(s, s.contains("画蛇添足") && !s.contains("慢慢走"));

		p.tap("林夕听书");
		p.settle();
		assertTrue(p.screen().contains("林夕听书  [top_tv]"));
		p.back();
		p.tap("画蛇添足");
		p.settle();
		assertTrue(p.screen().contains("画蛇添足 | 1875"));
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").toString().contains("play play_feed"));
	}

	@Test
	public void aFollowMadeInFindFriendsGoesInAGroupAndShowsInTheFeed() {
		// Adds group 7 for uid 1002 before the app starts, so the group picker shown after a
		// follow offers 故事.
		StubServer.store().list("followGroups").add(StubServer.json("id", 7, "uid", 1002, "title", "故事", "order_num", "1"));
		Phone p = ting("zhaoyu@audiohost.example", "zhaoyu123");
		assertTrue(p.screen().contains("亲~ 你还没有关注的人哦"));
		p.tap("找好友");
		p.settle();
		p.tap("关注");
		p.settle();
		assertTrue(follows(1002, 1001));
		p.tap("故事");
		p.tap("确定");
		p.settle();
		assertEquals("7", last("mobile/following/group/set").param("groupIds"));
		p.back();
		p.tap("tab_d");
		p.settle();
		assertTrue(p.screen().contains("画蛇添足"));
	}

	@Test
	public void aNewThingRepliesExpandsOpensItsUserAndDeletes() {
		Phone p = chenmo();
		p.tap("新鲜事");
		p.waitSeconds(1);
		p.tap("回复 陈默: 谢谢你喜欢这个故事");
		p.tap("回复");
		p.type("comment_content", "我也觉得很好听");
		p.tap("comment_send");
		p.settle();
		assertTrue(p.screen().contains("toast: 回复成功"));
		JSONObject reply = StubServer.store().find("comments", "content", "我也觉得很好听");
		assertEquals(301, reply.getIntValue("trackId"));

		p.tap("回复 陈默: 谢谢你喜欢这个故事");
		p.tap("展开");
		assertTrue(p.screen().contains("收起 | 灯塔看守人"));
		p.tap("回复 陈默: 谢谢你喜欢这个故事");
		p.tap("查看林夕听书的资料");
		p.settle();
		assertTrue(p.screen().contains("林夕听书  [top_tv]"));
		p.back();
		p.tap("回复 陈默: 谢谢你喜欢这个故事");
		p.tap("删除");
		p.settle();
		assertFalse(p.screen().contains("谢谢你喜欢这个故事"));
		// The id sent to mobile/feed/delete must be the id stored in uid 1003's first hidden-feed
		// record.
		assertEquals(last("mobile/feed/delete").param("id"), StubServer.store().where("hiddenFeeds", "uid", 1003).getJSONObject(0).getString("id"));
	}

	@Test
	public void newThingsLoadOlderPagesAtTheEnd() {
		// Forty older sounds make 新鲜事 longer than its first page, so scrolling to the end has
		// something more to load.
		for (int i = 1; i <= 40; i++)
			StubServer.store().list("sounds").add(StubServer.json("trackId", 900 + i, "title", "旧故事" + i, "uid", 1001,
					"createdAt", 1300000000000L + i * 1000L));
		Phone p = chenmo();
		p.tap("新鲜事");
		p.waitSeconds(1);
		assertEquals("0", last("mobile/feed/event").param("type"));
		int rows = ((ListView) p.find("new_somthing")).getCount();
		p.scroll("new_somthing");
		p.settle();
		// The first load sends type 0 and the load of older items sends -1.
		assertEquals("-1", last("mobile/feed/event").param("type"));
		assertTrue(((ListView) p.find("new_somthing")).getCount() > rows);
		int sent = StubServer.requests().size();
		p.scroll("new_somthing");
		p.settle();
		// The request count stays the same: once the older items run out, a further scroll sends
		// nothing.
		assertEquals(sent, StubServer.requests().size());
	}

	@Test
	public void aSubscriptionWithNewSoundsIsCheckedWhenOpened() {
		Phone p = chenmo();
		p.tap("订阅");
		p.settle();
		assertTrue(p.screen().contains("夜读故事 | 声音 2 | 2014-02-01 | 有更新"));
		p.tap("夜读故事");
		p.settle();
		// Opening a subscribed album with new sounds sends a check for album 201. The store's
		// hasNew flag must then be false.
		assertEquals("201", last("mobile/album/subscribe/check").param("albumId"));
		assertFalse(StubServer.store().where("subscribes", "uid", 1003).getJSONObject(0).getBooleanValue("hasNew"));
		assertTrue(p.screen().contains("下载专辑"));
	}

	@Test
	public void noSubscriptionsLeadToTheDiscoverTab() {
		StubServer.store().list("subscribes").clear();
		Phone p = chenmo();
		p.tap("订阅");
		p.settle();
		p.tap("去逛逛");
		p.settle();
		assertTrue(p.screen().contains("finding_category_btn"));
	}

	/** Nothing in the app sets the counts (no fetch or path for them): this sets them as that source would. */
	@Test
	public void unreadMarksClearWhenTheirPageIsShown() {
		// The counts live on the NoReadManage singleton's model. They are set before login, so the
		// tab marks are drawn from them when tab_d opens.
		Phone p = new Phone().launch();
		NoReadModel unread = NoReadManage.getInstance().getNoReadModel();
		unread.events = 2;
		unread.favoriteAlbumIsUpdate = true;
		login(p, "13800000003", "chenmo123").tap("tab_d");
		p.settle();
		p.tap("新鲜事");
		p.settle();
		// Showing 新鲜事 zeroes events. The tab_c mark stays while favoriteAlbumIsUpdate is still
		// true and goes only once 订阅 is shown.
		assertEquals(0, unread.events);
		assertTrue(shown(p, "tab_c_no_read"));
		assertFalse(shown(p, "tab_b_no_read"));
		p.tap("订阅");
		p.settle();
		assertFalse(shown(p, "tab_c_no_read"));
	}

	/**
	 * Treats Phone.find's AssertionError as "not shown".
	 */
	private static boolean shown(Phone p, String id) {
		try {
			return p.find(id) != null;
		} catch (AssertionError e) {
			return false;
		}
	}

	@Test
	public void groupsAreAddedRenamedAndDeletedButNeverLeftUnnamed() {
		Phone p = chenmo();
		p.tap("找好友");
		p.settle();
		p.tap("已关注");
		p.settle();
		p.tap("关注");
		p.settle();
		p.tap("编辑分组");
		p.tap("create_group_btn");
		// Pressing 完成 while the new group has no name must show a toast and send no request at
		// all; the count taken before the tap proves it.
		int sent = StubServer.requests().size();
		p.tap("完成");
		assertTrue(p.screen().contains("toast: 分组名称不能为空"));
		assertEquals(sent, StubServer.requests().size());
		p.type("分组名称", "夜里听");
		p.type("听音乐", "音乐");
		p.tap("删除");
		p.tap("完成");
		p.settle();
		// The store's group titles for uid 1003, in order, after the rename, the deletion and the
		// new group. No membership with groupId 1 may remain.
		assertEquals("[音乐,夜里听]", titles(1003));
		assertFalse(StubServer.store().where("groupMembers", "uid", 1003).toString().contains("\"groupId\":1"));
	}

	/**
	 * Joins the titles in store order and adds a comma only once something follows "[". For
	 * example, two groups give "[音乐,夜里听]" and none gives "[]".
	 */
	private static String titles(int uid) {
		StringBuilder s = new StringBuilder("[");
		for (Object g : StubServer.store().where("followGroups", "uid", uid))
			s.append(s.length() > 1 ? "," : "").append(((JSONObject) g).getString("title"));
		return s.append("]").toString();
	}

	@Test
	public void feedAdsOpenTheirPageOrDownloadAndClose() {
		Phone p = chenmo();
		p.tapIn("pager_ad");
		p.settle();
		assertTrue(p.screen().contains("img/ad504_page.png"));
		p.back();
		ViewPager ads = (ViewPager) p.find("pager_ad");
		// Waits at most 12 s for the ad pager to turn by itself to page 1, then one more second
		// before tapping it.
		for (int i = 0; i < 12 && ads.getCurrentItem() != 1; i++)
			p.waitSeconds(1);
		p.waitSeconds(1);
		p.tapIn("pager_ad");
		String shown = "";
		// Appends every screen for up to 20 settles, so a short-lived 下载完成 toast is kept in the
		// text even after it has gone.
		for (int i = 0; i < 20 && !shown.contains("下载完成"); i++) {
			p.settle();
			shown += p.screen();
		}
		assertTrue(shown, shown.contains("game-ad505.apk 下载完成"));
		p.tap("关闭");
		assertFalse(shown(p, "close_ads"));
	}
}
