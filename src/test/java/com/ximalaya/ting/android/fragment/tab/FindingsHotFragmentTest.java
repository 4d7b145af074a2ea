/*
 * Tests the category home that opens from the discover home's 分类. start taps it before every test,
 * so each test begins on the tiles and the category grid. absent inverts Phone.find: a missing
 * view passes, a shown one fails.
 */
package com.ximalaya.ting.android.fragment.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ximalaya.ting.android.activity.setting.SettingActivity;
import com.ximalaya.ting.android.fragment.findings.Discover;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The category home, opened by the discover home's "分类": tiles, categories, search, settings. */
@RunWith(RobolectricTestRunner.class)
public class FindingsHotFragmentTest {
	private Discover d;

	@Before
	public void start() {
		d = new Discover();
		d.tap("分类");
	}

	/**
	 * phone.find signals a missing view by throwing AssertionError. That throw is the passing case
	 * here, and finding the view is the failure.
	 */
	private void absent(String target) {
		try {
			d.phone.find(target);
		} catch (AssertionError e) {
			return;
		}
		throw new AssertionError(target + " is shown");
	}

	@Test
	public void tilesAndSearchOpenTheirScreens() {
		// Pairs of a tile label and the title or view its screen must show. After each check the
		// test goes back, so the next tile is tapped from the category home.
		String[][] tiles = { { "热门声音", "热播节目  [top_tv]" }, { "最新声音", "最新节目  [top_tv]" },
				{ "热门主播", "个人电台  [top_tv]" }, { "新晋播主", "新晋播主  [top_tv]" }, { "应用推荐", "应用推荐  [top_tv]" },
				{ "搜索声音、专辑、主播", "[search_et]" } };
		for (String[] tile : tiles) {
			d.tap(tile[0]);
			d.shows(tile[1]);
			d.phone.back();
		}
		// The latest explore_user_list request carries condition "new" because 新晋播主 is tapped
		// after 热门主播. explore_track_list is asked twice, once for the hot tile and once for the
		// newest tile.
		assertEquals("new", Discover.last("m/explore_user_list").getString("condition"));
		assertEquals(2, Discover.count("m/explore_track_list"));
		d.tap("我要加V");
		d.shows("我要加V  [top_tv]", "page: 我要加V 认证主播的名字后有V标。");
	}

	/** Nine categories and "更多"; all of them and "收起"; a few open their albums, the others their tags. */
	@Test
	public void categoryGridExpandsCollapsesAndOpensCategories() {
		// Collapsed, the grid has ten rows: nine categories plus 更多 in row 9. Expanded, it has 13
		// rows and ends with 收起.
		d.shows("category_gridview]: 10 rows", "row 9: 更多");
		d.tap("更多");
		d.shows("category_gridview]: 13 rows", "相声", "收起");
		d.tap("收起");
		d.shows("category_gridview]: 10 rows");
		d.tap("讲座");
		d.shows("讲座  [top_tv]", "最热 | 最新 | 经典");
		assertEquals("chair", Discover.last("m/explore_album_list").getString("category_name"));
		// 讲座 opens its album list directly, so no tag list is requested. Discover.last returns
		// null for a path that was never asked.
		assertNull(Discover.last("m/category_tag_list"));
		d.phone.back();
		d.tap("有声小说");
		d.shows("全部", "故事");
		assertEquals("story", Discover.last("m/category_tag_list").getString("category"));
	}

	@Test
	public void settingsButtonShowsOnlyWhenLoggedIn() {
		// Logged out, the settings button is not shown at all.
		absent("back_img");
		d.phone.back();
		d.logIn();
		d.tap("分类", "back_img");
		assertTrue(d.phone.front() instanceof SettingActivity);
	}
}
