/*
 * Checks the personal station screens through Discover. It covers station groups by category, the
 * full list with its sorts and category menu, a station's space, and the hot and new broadcaster
 * lists. Follows and pre-listening are also tested, with follows checked against the stub store
 * across screens.
 */
package com.ximalaya.ting.android.fragment.findings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The personal stations: by category, their lists and grids, follow and pre-listen. */
@RunWith(RobolectricTestRunner.class)
public class StationsTest {
	private Discover d;

	@Before
	public void start() {
		d = new Discover();
	}

	@Test
	public void stationGroupsListsAndFilter() {
		d.tap("主播");
		d.shows("个人电台  [top_tv]", "有声小说 | 更多", "林夕听书 | 关注");
		d.tap("更多");
		d.shows("有声小说  [top_tv]", "林夕听书 | 故事主播");
		d.tap("最新", "top_tv", "音乐");
		JSONObject p = Discover.last("m/explore_user_list");
		// Choosing a category from the menu requests page 1 again and keeps the newest sort.
		assertEquals("music/new/1", p.getString("category_name") + "/" + p.getString("condition") + "/" + p.getString("page"));
		d.shows("音乐  [top_tv]", "赵雨的音乐台 | 音乐主播");
		d.tap("赵雨的音乐台");
		// A station opens its space, which shows its intro.
		d.shows("lv_otherSpace", "轻音乐与老歌。");
		d.phone.back();
		d.phone.back();
		d.phone.back();
		d.tap("分类", "热门主播");
		d.shows("有声小说 | 林夕听书 | 关注");
		d.phone.back();
		d.tap("新晋播主");
		d.shows("新晋播主  [top_tv]", "陈默 | 关注");
	}

	/** Unfollowed on the station groups, followed again on the broadcasters, shown on the focus list. */
	@Test
	public void followMadeInOneScreenShowsInTheOthers() {
		d.logIn();
		d.tap("主播");
		d.shows("林夕听书 | 已关注");
		d.tap("已关注");
		d.shows("林夕听书 | 关注", "toast: 取消关注成功");
		// Unfollowing station 1001 removes it from user 1003's follows in the store.
		assertFalse(Discover.holds("follows", 1003, "toUid", 1001));
		d.phone.back();
		d.tap("分类", "热门主播");
		d.shows("有声小说 | 林夕听书 | 关注");
		d.tap("关注");
		d.tap("取消");
		assertTrue(Discover.holds("follows", 1003, "toUid", 1001));
		d.phone.back();
		d.phone.back();
		d.image("推荐主播");
		d.tap("推荐主播");
		// The focus list shows the follow that was made on the broadcaster list.
		d.shows("林夕听书 | 故事主播 | 4 | 1 | 试听 | 已关注");
	}

	/** Following oneself is refused by the server: the toggle stays off. */
	@Test
	public void aRefusedFollowLeavesTheStationUnfollowed() {
		d.logIn();
		// User 1003 appears in the new broadcasters list; the server refuses a follow of oneself,
		// so nothing is stored and the row still offers to follow.
		d.tap("分类", "新晋播主", "关注");
		d.shows("陈默 | 关注");
		assertFalse(Discover.holds("follows", 1003, "toUid", 1003));
	}

	@Test
	public void preListenPlaysTheStationsNewestSounds() {
		// The 3G download preference is switched on before pre-listening.
		SharedPreferencesUtil.getInstance(d.phone.app).saveBoolean("is_download_enabled_in_3g", true);
		d.tap("主播", "更多", "试听");
		assertEquals("1001", Discover.last("m/prelisten").getString("uid"));
		d.shows("notification: ", "画蛇添足");
	}
}
