/*
 * Checks the hot and new sound lists through Discover. It covers the day, week and likes tabs, the
 * category and tag menu behind top_tv, paging, and opening the player from a row. sounds joins the
 * category, tag and sort of the last track-list request so each step needs only one comparison.
 */
package com.ximalaya.ting.android.fragment.findings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.activity.play.MyPlayerActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

/** The hot and new sounds: of a category or tag, by day, week or likes, with the user's relation. */
@RunWith(RobolectricTestRunner.class)
public class HotSoundsTest {
	private Discover d;

	@Before
	public void start() {
		d = new Discover();
	}

	private String sounds() {
		JSONObject p = Discover.last("m/explore_track_list");
		// An empty tag leaves two slashes in a row, as in story//daily.
		return p.getString("category_name") + "/" + p.getString("tag_name") + "/" + p.getString("condition");
	}

	@Test
	public void tabsAndMenuChooseTheSounds() {
		d.tap("更多");
		d.shows("有声小说  [top_tv]", "雪夜来客");
		assertEquals("story//daily", sounds());
		// The relation trackIds start with a comma and follow the rows as shown, 302 before 301.
		assertEquals(",302,301", Discover.last("mobile/track/relation").getString("trackIds"));
		d.tap("本周热门");
		assertEquals("story//hot", sounds());
		d.tap("最多赞");
		assertEquals("story//favorite", sounds());
		d.tap("top_tv", "音乐", "轻音乐");
		// Picking a tag from the menu keeps the likes sort and sends category all.
		assertEquals("all/轻音乐/favorite", sounds());
		d.shows("轻音乐  [top_tv]", "雨后的窗");
		// A tag with no sounds shows none, not the rows of the tag before.
		d.tap("top_tv", "有声小说", "睡前");
		assertEquals("all/睡前/favorite", sounds());
		assertFalse(d.phone.screen().contains("雨后的窗"));
	}

	@Test
	public void aRowOpensThePlayer() {
		d.tap("分类", "热门声音", "慢慢走");
		assertTrue(d.phone.front() instanceof MyPlayerActivity2);
		assertEquals(1, Discover.count("m/explore_track_list"));
	}

	/** 30 sounds: a page of 15, another once the list is scrolled to its end, then no more. */
	@Test
	public void pagesLoadUntilTheLast() {
		JSONArray sounds = StubServer.store().list("sounds");
		for (int i = 0; i < 16; i++) {
			// Each clone is a separate copy of the first sound, given a new trackId from 900 to
			// 915, so the first sound keeps its own id.
			JSONObject s = (JSONObject) sounds.getJSONObject(0).clone();
			s.put("trackId", 900 + i);
			sounds.add(s);
		}
		d.tap("分类", "热门声音");
		// Two scrolls to the end, each followed by a wait: the first loads page 2 and the second
		// finds nothing more, so exactly two list requests are made.
		d.phone.scroll("pullToRefreshExpandableListView");
		d.phone.waitSeconds(1);
		d.phone.scroll("pullToRefreshExpandableListView");
		d.phone.waitSeconds(1);
		assertEquals(2, Discover.count("m/explore_track_list"));
		assertEquals("2", Discover.last("m/explore_track_list").getString("page"));
		d.shows("pullToRefreshExpandableListView]: 33 rows");
	}
}
