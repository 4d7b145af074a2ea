/*
 * Tests the discover home through a Discover helper, which wraps a Phone and the recorded
 * requests. Before each test, start builds a fresh Discover and saves is_download_enabled_in_3g as
 * true in its preferences. The tests then check the focus images and the hot-sound cells by what
 * they open.
 */
package com.ximalaya.ting.android.fragment.tab;

import static org.junit.Assert.assertEquals;

import com.ximalaya.ting.android.fragment.findings.Discover;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

/** The discover tab's home: focus images by type, hot sounds by category. */
@RunWith(RobolectricTestRunner.class)
public class FindingHotFragmentNewTest {
	private Discover d;

	@Before
	public void start() {
		d = new Discover();
		SharedPreferencesUtil.getInstance(d.phone.app).saveBoolean("is_download_enabled_in_3g", true);
	}

	/** The images turn by themselves; each opens its target by its type (1..8) and is counted. */
	@Test
	public void focusImagesTurnAndOpenTheirTargets() {
		// Each pair gives a focus image's title and a text its target must show. The list follows
		// the eight image types in order.
		String[][] images = { { "赵雨的音乐台", "lv_otherSpace" }, { "成语小课堂", "守株待兔" }, { "雨后的窗", "player_detail" },
				{ "新年活动", "WebActivityNew" }, { "推荐主播", "陈默" }, { "精选专辑", "西游记" }, { "好声音", "灯塔看守人" },
				{ "活动页", "/web/activity/601" } };
		for (String[] image : images) {
			d.image(image[0]);
			d.tap(image[0]);
			d.shows(image[1]);
			d.phone.back();
		}
		// One click record per tap: 8 images give 8 records. Record 7 belongs to the last image
		// tapped.
		assertEquals(8, StubServer.store().list("focus_clicks").size());
		assertEquals("418", StubServer.store().list("focus_clicks").getJSONObject(7).getString("id"));
	}

	/** A category's hot sounds play from their cells. */
	@Test
	public void hotSoundsOfEachCategoryPlay() {
		// Both hot sounds of the category appear in the same row, each with its own 播放 cell.
		d.shows("有声小说 | 更多", "灯塔看守人 | 播放 | 雪夜来客 | 播放");
		d.tap("雪夜来客");
		d.shows("player_detail", "雪夜来客 | 980");
	}
}
