/*
 * Walks the discover category screens through Discover. It covers a category's tags, its albums by
 * tag and sort, the finished or serialising filter for books, and subscriptions made in one list
 * showing in the others. Checks read the params of the last album-list request and the stub
 * store's subscribes.
 */
package com.ximalaya.ting.android.fragment.findings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.activity.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A category's tags and the albums of a category or tag, with their sorts and the book filter. */
@RunWith(RobolectricTestRunner.class)
public class CategoryAlbumsTest {
	private Discover d;

	@Before
	public void start() {
		d = new Discover();
	}

	@Test
	public void tagsLeadToTheirAlbums() {
		d.tap("分类", "有声小说");
		d.shows("row 0: 全部", "row 1: 故事", "row 2: 睡前");
		// The tag list is requested from page 1.
		assertEquals("1", Discover.last("m/category_tag_list").getString("page"));
		d.tap("故事");
		d.shows("故事  [top_tv]", "夜读故事");
		JSONObject albums = Discover.last("m/explore_album_list");
		// A tag's album list is requested with category story, the tag name, the default hot sort
		// and status 0.
		assertEquals("story/故事/hot/0", albums.getString("category_name") + "/" + albums.getString("tag_name") + "/"
				+ albums.getString("condition") + "/" + albums.getString("status"));
		d.tap("夜读故事");
		d.shows("夜读故事 | 2", "collect_img");
		d.phone.back();
		d.phone.back();
		d.tap("全部");
		d.shows("有声小说  [top_tv]");
		// The all tag sends an empty tag_name, which lists the whole category.
		assertEquals("", Discover.last("m/explore_album_list").getString("tag_name"));
	}

	/** Books alone can be filtered as finished (status 1) or serialising (2); a subscription needs a login. */
	@Test
	public void sortsAndBookFilterChooseTheAlbums() {
		d.tap("分类", "有声书", "全部", "最新");
		assertEquals("recent", Discover.last("m/explore_album_list").getString("condition"));
		d.tap("经典", "next_img", "完本");
		JSONObject albums = Discover.last("m/explore_album_list");
		// The classic sort with the finished filter sends condition classic and status 1.
		assertEquals("classic/1", albums.getString("condition") + "/" + albums.getString("status"));
		// shows keeps every snapshot it took, so the serialising album must be absent from all of
		// them.
		assertFalse(d.shows("西游记").contains("城南旧事连载"));
		d.tap("连载中");
		assertFalse(d.shows("城南旧事连载").contains("西游记"));
		d.phone.back();
		d.tap("订阅");
		assertTrue(d.phone.front() instanceof LoginActivity);
		// No subscribe request went out while logged out.
		assertEquals(0, Discover.count("mobile/album/subscribe/create"));
	}

	@Test
	public void subscriptionMadeInOneListShowsInTheOthers() {
		d.logIn();
		d.tap("分类", "有声书", "全部");
		assertEquals("1003", Discover.last("m/album_subscribe_status").getString("uid"));
		d.tap("订阅");
		// This list puts two spaces before the date and the featured list puts one, so the
		// expected texts differ.
		d.shows("西游记 | 0 | 最后更新  2013-12-31 | 已订阅");
		assertTrue(Discover.holds("subscribes", 1003, "albumId", 204));
		d.phone.back();
		d.phone.back();
		d.phone.back();
		d.image("精选专辑");
		d.tap("精选专辑");
		d.shows("西游记 | 0 | 最后更新 2013-12-31 | 已订阅");
		d.tap("已订阅");
		// The subscribed row tapped in the featured list is album 201; once unsubscribed, it shows
		// as not subscribed in the story tag list.
		assertFalse(Discover.holds("subscribes", 1003, "albumId", 201));
		d.phone.back();
		d.tap("分类", "有声小说", "故事");
		d.shows("夜读故事 | 2500 | 最后更新  2014-02-01 | 订阅");
	}
}
