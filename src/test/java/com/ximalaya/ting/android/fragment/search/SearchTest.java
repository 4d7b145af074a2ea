/*
 * Drives the search screen through Phone and checks two things: what the screen shows and which
 * requests StubServer recorded. open reaches the screen from a launched or logged-in phone. sent
 * and last filter the recorded requests by exact path, so each test can read the parameters of the
 * latest search or suggestion call. setUp resets the server before each test, so those lists start
 * empty. tearDown calls TingTest.forget so that a login or preference left in a singleton cannot
 * reach the next test.
 */
package com.ximalaya.ting.android.fragment.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.ximalaya.ting.android.Phone;
import com.ximalaya.ting.android.fragment.ting.TingTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stub.Request;
import stub.StubServer;

/** The search screen (WordAssociatedFragment), opened from the discover tab's category home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
	}

	@After
	public void tearDown() {
		TingTest.forget();
	}

	/**
	 * Settles, then waits five seconds for the start-up screens to pass before tapping 分类 and
	 * search_tv. It returns the same Phone, so it can wrap either a fresh launch() or a phone that
	 * is already logged in.
	 */
	static Phone open(Phone p) {
		p.settle();
		p.waitSeconds(5);
		p.tap("分类");
		p.settle();
		p.tap("search_tv");
		p.settle();
		return p;
	}

	/**
	 * Keeps matches in the order StubServer.requests() gives them, comparing the whole path. The
	 * result is an empty list when nothing matched.
	 */
	static List<Request> sent(String path) {
		List<Request> out = new ArrayList<Request>();
		for (Request r : StubServer.requests())
			if (r.path.equals(path))
				out.add(r);
		return out;
	}

	/**
	 * Returns the newest match. With no match, get(-1) throws, so call it only after the screen
	 * has sent at least one request on that path.
	 */
	static Request last(String path) {
		List<Request> all = sent(path);
		return all.get(all.size() - 1);
	}

	@Test
	public void aHotWordSearchesAllAndASectionHeaderSearchesItsScopeOnce() {
		Phone p = open(new Phone().launch());
		assertTrue(p.screen().contains("row 0: 故事"));
		p.tap("故事");
		p.settle();
		String s = p.screen();
		assertTrue(s, s.contains("专辑 | 全部1条结果") && s.contains("夜读故事 | 林夕听书") && s.contains("声音 | 全部2条结果"));
		// The all-scope page asks for three items per section. The 全部N条结果 header that opens a
		// single scope exists because each section is cut short.
		assertEquals("all", last("s/mobile/search").param("scope"));
		assertEquals("3", last("s/mobile/search").param("per_page"));

		p.tap("全部2条结果");
		p.settle();
		// Two searches in total: the header tap sends exactly one scoped request and does not
		// repeat the all-scope search.
		assertEquals(2, sent("s/mobile/search").size());
		assertEquals("voice", last("s/mobile/search").param("scope"));
		s = p.screen();
		assertTrue(s, s.contains("[x] 声音") && s.contains("灯塔看守人") && s.contains("雪夜来客"));
	}

	@Test
	public void eachResultOpensItsTarget() {
		Phone p = open(new Phone().launch());
		p.tap("故事");
		p.settle();
		p.tap("夜读故事");
		p.settle();
		assertTrue(p.screen().contains("下载专辑"));
		p.back();
		p.tap("scope_user");
		p.type("search_et", "林夕");
		p.tap("search_button");
		p.settle();
		p.tap("林夕听书");
		p.settle();
		assertTrue(p.screen().contains("林夕听书  [top_tv]"));
		p.back();
		p.tap("scope_sound");
		p.tap("search_button");
		p.settle();
		p.tap("灯塔看守人");
		p.settle();
		assertTrue(p.screen().contains("当前没有连接WIFI"));
	}

	@Test
	public void aSoundSuggestionPlaysAndAWordSuggestionSearches() {
		Phone p = open(new Phone().launch());
		p.type("search_et", "雪");
		p.settle();
		assertEquals("雪", last("s/search/suggest").param("keywords"));
		assertEquals("all", last("s/search/suggest").param("scope"));
		p.tap("雪夜来客");
		p.settle();
		assertTrue(p.screen().contains("雪夜来客 | 980"));
		// Tapping a sound suggestion plays it directly, without sending any search request.
		assertTrue(sent("s/mobile/search").isEmpty());

		p.type("search_et", "故");
		p.settle();
		p.tap("故事");
		p.settle();
		assertEquals("故事", last("s/mobile/search").param("condition"));
	}

	@Test
	public void aScopeSortsAndPagesUntilTheEnd() {
		// Twenty-five sounds whose playtimes run from 1 to 25. With per_page 20 they fill page 1
		// (20 rows) and page 2 (5 rows), and sorting by plays must put 练习曲25 in row 0.
		for (int i = 1; i <= 25; i++)
			StubServer.store().list("sounds").add(StubServer.json("trackId", 900 + i, "title", "练习曲" + i, "uid", 1002,
					"nickname", "赵雨的音乐台", "playtimes", i, "createdAt", 1388534400000L + i, "duration", 60));
		Phone p = open(new Phone().launch());
		p.tap("scope_sound");
		p.type("search_et", "练习曲");
		p.tap("search_button");
		p.settle();
		assertEquals("20", last("s/mobile/search").param("per_page"));
		p.scroll("list");
		p.settle();
		assertEquals("2", last("s/mobile/search").param("page"));
		p.scroll("list");
		p.settle();
		// Still two requests after the second scroll: 20 + 5 = 25 rows reached the end, so no page
		// 3 is asked for.
		assertEquals(2, sent("s/mobile/search").size());
		assertTrue(p.screen().contains("练习曲25"));

		p.tap("最多播放");
		p.settle();
		assertEquals("play", last("s/mobile/search").param("sort"));
		// A new sort restarts paging at page 1.
		assertEquals("1", last("s/mobile/search").param("page"));
		assertTrue(p.screen().contains("row 0: 练习曲25"));
	}

	@Test
	public void aUserRowFollowsAndUnfollows() {
		Phone p = new Phone().launch();
		TingTest.login(p, "13800000003", "chenmo123");
		p.tap("tab_a");
		open(p);
		p.tap("scope_user");
		p.type("search_et", "音乐");
		p.tap("search_button");
		p.settle();
		p.tap("已关注");
		p.settle();
		assertTrue(p.screen().contains("取消关注成功！"));
		assertEquals("false", last("mobile/follow").param("isFollow"));
		// Reads the serialized follow records of uid 1003 as text; 1002 must no longer appear in
		// them.
		assertTrue(StubServer.store().where("follows", "uid", 1003).toString().indexOf("1002") < 0);
		p.tap("关注");
		p.settle();
		assertTrue(p.screen().contains("关注成功！"));
		assertTrue(StubServer.store().where("follows", "uid", 1003).toString().contains("1002"));
	}

	@Test
	public void historyAndScopeOutliveARestart() {
		Phone p = open(new Phone().launch());
		p.tap("scope_album");
		p.type("search_et", "故事");
		p.tap("search_button");
		p.settle();
		// Backs out until no activity is in front, so that the next launch starts cold. The scope
		// and history checked below must then come from stored state.
		while (p.front() != null)
			p.back();
		open(p.launch());
		assertTrue(p.screen().contains("[x] 专辑"));
		p.tap("clear_search_text");
		String s = p.screen();
		assertTrue(s, s.contains("row 0: 故事") && s.contains("清除历史记录"));
		p.tap("故事");
		p.settle();
		assertEquals("album", last("s/mobile/search").param("scope"));
		// One search from before the restart plus one from tapping the history row; restoring the
		// screen itself sends none.
		assertEquals(2, sent("s/mobile/search").size());
	}

	@Test
	public void anEmptyWordSearchesNothing() {
		Phone p = open(new Phone().launch());
		// Tries an empty word twice: first the button with an empty box, then spaces submitted
		// with Enter. Neither may send a search.
		p.tap("search_button");
		p.type("search_et", "  ");
		p.key(KeyEvent.KEYCODE_ENTER);
		p.settle();
		assertTrue(p.screen().contains("请输入搜索关键词！"));
		assertFalse(sent("s/mobile/search").size() > 0);
	}
}
