// Part of the stand-in for the app's API server: search (hot words, suggestions, the search by
// scope, sort and page) and the ting tab (the follow feed of the followed users' sounds, the
// "新鲜事" feed made of those sounds and of the comments around the user, the subscribed albums,
// follow groups and people to follow). Groups are kept as "followGroups" {id, uid, title,
// order_num}, who is in them as "groupMembers" {uid, groupId, toUid}, and the feed entries a user
// deleted as "hiddenFeeds" {uid, id}.
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class SearchTingRoutes {

	static void register(StubServer s) {
		// The tag names are the words people search for.
		s.get("m/hot_search_keys", new StubServer.Route() {
			public Object handle(Request r) {
				JSONArray keys = new JSONArray();
				for (Object t : r.store.list("tags"))
					keys.add(((JSONObject) t).get("tname"));
				return StubServer.json("ret", 0, "keys", keys);
			}
		});
		// Albums, users and sounds whose name holds the typed words, and for "all" the tags too
		// (a word to search for, of type "all").
		s.get("s/search/suggest", new StubServer.Route() {
			public Object handle(Request r) {
				String word = r.param("keywords"), scope = r.param("scope");
				JSONArray data = new JSONArray();
				if ("all".equals(scope))
					for (Object t : r.store.search("tags", word, "tname"))
						data.add(StubServer.json("id", 0, "title", ((JSONObject) t).get("tname"), "type", "all"));
				for (String[] kind : new String[][] { { "album", "albums", "albumId", "title" },
						{ "user", "users", "uid", "nickname" }, { "sound", "sounds", "trackId", "title" } })
					if ("all".equals(scope) || kind[0].equals(scope))
						for (Object o : r.store.search(kind[1], word, kind[3]))
							data.add(StubServer.json("id", ((JSONObject) o).get(kind[2]), "title", ((JSONObject) o).get(kind[3]),
									"type", kind[0]));
				return StubServer.json("ret", 0, "data", data);
			}
		});
		// Albums and sounds match in title, author and tags, users in nickname. Scope "all" answers
		// the first per_page of each kind; album, user and voice answer one page of their kind.
		s.get("s/mobile/search", new StubServer.Route() {
			public Object handle(Request r) {
				String word = r.param("condition") == null ? "" : r.param("condition");
				JSONObject me = r.user(), header = StubServer.json("status", 0);
				List<Object> albums = new ArrayList<Object>(), users = new ArrayList<Object>(), sounds = new ArrayList<Object>();
				for (Object o : r.store.search("albums", word, "title", "nickname", "tags"))
					albums.add(searchAlbum((JSONObject) o));
				for (Object o : r.store.search("users", word, "nickname"))
					users.add(searchPerson(r.store, (JSONObject) o, me));
				for (Object o : r.store.search("sounds", word, "title", "nickname", "tags"))
					sounds.add(searchSound(r.store, (JSONObject) o, me));
				String scope = r.param("scope"), sort = r.param("sort");
				if ("all".equals(scope))
					return StubServer.json("responseHeader", header, "album", found(r, albums), "user", found(r, users),
							"track", found(r, sounds));
				List<Object> docs = "album".equals(scope) ? albums : "user".equals(scope) ? users : sounds;
				if (sort != null && sort.length() > 0)
					docs = sorted(docs, "fans".equals(sort) ? "followers_counts" : "voice".equals(sort) ? "tracks_counts"
							: "play".equals(sort) ? "count_play" : "created_at");
				JSONObject response = found(r, docs);
				response.put("start", (r.pageNo() - 1) * r.pageSize());
				return StubServer.json("responseHeader", header, "response", response);
			}
		});
		// The follow feed: the sounds of the users followed (of group groupID), newest first;
		// type other than 0 pages on before timeLine.
		s.get("mobile/feed/groupContent", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.needUser();
				List<Object> feed = new ArrayList<Object>();
				for (Object f : r.store.where("follows", "uid", me.get("uid"))) {
					Object toUid = ((JSONObject) f).get("toUid");
					if (r.param("groupID") != null && !inGroup(r.store, me, r.param("groupID"), toUid))
						continue;
					JSONObject u = r.store.user(toUid);
					for (Object o : r.store.where("sounds", "uid", toUid)) {
						JSONObject sound = (JSONObject) o;
						JSONObject data = StubServer.json("toTid", sound.get("trackId"), "title", sound.get("title"), "coverSmall",
								sound.get("coverSmall"), "duration", sound.get("duration"), "likes", sound.get("likes"),
								"playtimes", sound.get("playtimes"), "comments", r.store.where("comments", "trackId",
										sound.get("trackId")).size(), "isLike", FindingsRoutes.has(r.store, "likes", me, "trackId",
										sound.get("trackId")), "isRelay", false);
						feed.add(StubServer.json("id", "t" + sound.get("trackId"), "uid", toUid, "nickName", u.get("nickname"),
								"imagePath", u.get("smallLogo"), "type", "track", "createdAt", sound.get("createdAt"), "timeLine",
								String.valueOf(sound.get("createdAt")), "time", sound.get("createdAt"), "datas", Arrays.asList(data)));
					}
				}
				return StubServer.json("ret", 0, "data", newest(r, feed, "time"));
			}
		});
		// "新鲜事": the sounds of the users followed ("ft"), and the comments ("ct") and replies
		// ("fc") that the user or someone followed wrote, or that are on the user's sounds or
		// comments. type -1 pages on before timeLine.
		s.get("mobile/feed/event", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.needUser();
				List<Object> feed = new ArrayList<Object>();
				for (Object o : r.store.list("sounds")) {
					JSONObject sound = (JSONObject) o;
					if (FindingsRoutes.has(r.store, "follows", me, "toUid", sound.get("uid")))
						feed.add(event(r.store, "t" + sound.get("trackId"), "ft", sound.get("uid"), sound.getLongValue("createdAt"),
								StubServer.json("toTid", sound.get("trackId"), "title", sound.get("title"))));
				}
				for (Object o : r.store.list("comments")) {
					JSONObject c = (JSONObject) o, sound = r.store.find("sounds", "trackId", c.get("trackId"));
					JSONObject parent = r.store.find("comments", "id", c.get("parentId"));
					JSONObject to = r.store.user(parent != null ? parent.get("uid") : sound.get("uid"));
					boolean mine = me.get("uid").equals(c.get("uid")) || me.get("uid").equals(to.get("uid"));
					if (!mine && !FindingsRoutes.has(r.store, "follows", me, "toUid", c.get("uid")))
						continue;
					JSONObject e = event(r.store, "c" + c.get("id"), parent != null ? "fc" : "ct", c.get("uid"),
							c.getLongValue("createdAt"), StubServer.json("toTid", sound.get("trackId"), "title", sound.get("title"),
									"cid", c.get("id"), "content", c.get("content"), "toUid", to.get("uid"), "toNickName",
									to.get("nickname")));
					if (!me.get("uid").equals(to.get("uid")))
						e.getJSONArray("childFeedList").add(StubServer.json("toUid", to.get("uid"), "toNickName",
								to.get("nickname"), "isFollowed", "" + FindingsRoutes.has(r.store, "follows", me, "toUid", to.get("uid"))));
					feed.add(e);
				}
				for (Object h : r.store.where("hiddenFeeds", "uid", me.get("uid")))
					for (Object e : new ArrayList<Object>(feed))
						if (((JSONObject) e).get("id").equals(((JSONObject) h).get("id")))
							feed.remove(e);
				List<Object> page = newest(r, feed, "timeline");
				return StubServer.json("ret", 0, "totalSize", "" + feed.size(), "currentSize", "" + page.size(), "pageSize",
						"" + r.pageSize(), "noReadNum", "0", "delNum", "0", "feedData", page);
			}
		});
		s.post("mobile/feed/delete", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.needUser();
				r.store.list("hiddenFeeds").add(StubServer.json("uid", me.get("uid"), "id", r.param("id")));
				return StubServer.json("ret", 0, "msg", "删除成功");
			}
		});
		// The user's subscriptions (FindingsRoutes' "subscribes"), as AlbumModel; hasNew until
		// mobile/album/subscribe/check.
		s.get("mobile/album/subscribe/list", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.needUser();
				List<Object> albums = new ArrayList<Object>();
				for (Object o : r.store.where("subscribes", "uid", me.get("uid"))) {
					JSONObject album = (JSONObject) r.store.find("albums", "albumId", ((JSONObject) o).get("albumId")).clone();
					album.put("tracks", r.store.where("sounds", "albumId", album.get("albumId")).size());
					album.put("isFavorite", true);
					album.put("hasNew", ((JSONObject) o).getBooleanValue("hasNew"));
					albums.add(album);
				}
				return StubServer.json("ret", 0, "totalCount", albums.size(), "list", r.page(albums));
			}
		});
		s.get("mobile/following/group", new StubServer.Route() {
			public Object handle(Request r) {
				return StubServer.json("ret", 0, "data", r.store.where("followGroups", "uid", r.needUser().get("uid")));
			}
		});
		// groups: [FollowGroup] with state create, update (the title) or delete; others stay.
		s.post("mobile/following/group/edit", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.needUser();
				JSONArray groups = JSON.parseArray(r.param("groups"));
				for (Object o : groups) {
					String state = ((JSONObject) o).getString("state"), title = ((JSONObject) o).getString("title");
					if (!"delete".equals(state) && (title == null || title.trim().length() == 0))
						throw new StubServer.Fail(1, "分组名称不能为空");
				}
				for (Object o : groups) {
					JSONObject g = (JSONObject) o, mine = null;
					for (Object m : r.store.where("followGroups", "uid", me.get("uid")))
						if (((JSONObject) m).getIntValue("id") == g.getIntValue("id"))
							mine = (JSONObject) m;
					if ("create".equals(g.getString("state")))
						r.store.list("followGroups").add(StubServer.json("id", r.store.nextId(), "uid", me.get("uid"), "title",
								g.getString("title"), "order_num", "" + (r.store.where("followGroups", "uid", me.get("uid")).size() + 1)));
					else if (mine != null && "update".equals(g.getString("state")))
						mine.put("title", g.getString("title"));
					else if (mine != null && "delete".equals(g.getString("state"))) {
						r.store.list("followGroups").remove(mine);
						r.store.list("groupMembers").removeAll(r.store.where("groupMembers", "groupId", mine.get("id")));
					}
				}
				return StubServer.json("ret", 0, "msg", "保存成功");
			}
		});
		// Puts toUid in the user's groups groupIds ("1,2"), and out of the others.
		s.post("mobile/following/group/set", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.needUser();
				for (Object m : r.store.where("groupMembers", "uid", me.get("uid")))
					if (r.param("toUid").equals(String.valueOf(((JSONObject) m).get("toUid"))))
						r.store.list("groupMembers").remove(m);
				for (String id : String.valueOf(r.param("groupIds")).split(","))
					for (Object g : r.store.where("followGroups", "uid", me.get("uid")))
						if (id.trim().equals(String.valueOf(((JSONObject) g).get("id"))))
							r.store.list("groupMembers").add(StubServer.json("uid", me.get("uid"), "groupId",
									((JSONObject) g).get("id"), "toUid", r.longParam("toUid")));
				return StubServer.json("ret", 0, "msg", "设置成功");
			}
		});
		// Everyone else, as FindFriendModel.
		s.get("mobile/friends/recommend", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.needUser();
				JSONArray list = new JSONArray();
				for (Object o : r.store.list("users")) {
					JSONObject u = (JSONObject) o;
					if (!me.get("uid").equals(u.get("uid")))
						list.add(StubServer.json("uid", u.get("uid"), "nickname", u.get("nickname"), "smallLogo",
								u.get("smallLogo"), "personDescribe", u.get("personDescribe"), "isFollowed",
								FindingsRoutes.has(r.store, "follows", me, "toUid", u.get("uid"))));
				}
				return StubServer.json("ret", 0, "list", list);
			}
		});
	}

	private static JSONObject searchAlbum(JSONObject a) {
		return StubServer.json("id", a.get("albumId"), "uid", a.get("uid"), "title", a.get("title"), "nickname",
				a.get("nickname"), "cover_path", a.get("coverSmall"), "intro", a.get("intro"), "created_at", a.get("createdAt"));
	}

	private static JSONObject searchPerson(Store st, JSONObject u, JSONObject me) {
		JSONObject station = FindingsRoutes.station(st, u, me);
		return StubServer.json("uid", u.get("uid"), "nickname", u.get("nickname"), "smallPic", u.get("smallLogo"), "intro",
				u.get("intro"), "personDescribe", u.get("personDescribe"), "isVerified", u.getBooleanValue("isVerified"),
				"tracks_counts", station.get("tracks_counts"), "followers_counts", station.get("followers_counts"),
				"is_follow", station.get("is_follow"));
	}

	private static JSONObject searchSound(Store st, JSONObject s, JSONObject me) {
		return StubServer.json("id", s.get("trackId"), "uid", s.get("uid"), "title", s.get("title"), "nickname",
				s.get("nickname"), "cover_path", s.get("coverSmall"), "count_play", s.get("playtimes"), "count_like",
				s.get("likes"), "count_comment", st.where("comments", "trackId", s.get("trackId")).size(), "count_share",
				s.get("shares"), "user_source", s.get("userSource"), "is_like", FindingsRoutes.has(st, "likes", me, "trackId",
						s.get("trackId")), "created_at", s.get("createdAt"), "updated_at", s.get("createdAt"), "duration",
				s.get("duration"));
	}

	/** {numFound, docs}: all the docs found, and this request's page of them. */
	private static JSONObject found(Request r, List<Object> docs) {
		return StubServer.json("numFound", docs.size(), "docs", r.page(docs));
	}

	private static boolean inGroup(Store st, JSONObject me, String groupId, Object toUid) {
		for (Object m : st.where("groupMembers", "uid", me.get("uid")))
			if (groupId.equals(String.valueOf(((JSONObject) m).get("groupId")))
					&& String.valueOf(toUid).equals(String.valueOf(((JSONObject) m).get("toUid"))))
				return true;
		return false;
	}

	private static JSONObject event(Store st, String id, String type, Object uid, long time, JSONObject child) {
		JSONObject u = st.user(uid);
		JSONArray children = new JSONArray();
		children.add(child);
		return StubServer.json("id", id, "type", type, "uid", uid, "nickName", u.get("nickname"), "smallLogo",
				u.get("smallLogo"), "timeline", time, "childFeedList", children);
	}

	/**
	 * The first pageSize of the feed, newest by key first; when param type is not 0, only what is
	 * older than param timeLine (which may come as "1.38E12").
	 */
	private static List<Object> newest(Request r, List<Object> feed, String key) {
		List<Object> out = new ArrayList<Object>();
		boolean older = r.intParam("type", 0) != 0 && r.param("timeLine") != null;
		double before = older ? Double.parseDouble(r.param("timeLine")) : 0;
		for (Object o : sorted(feed, key))
			if ((!older || ((JSONObject) o).getDoubleValue(key) < before) && out.size() < r.pageSize())
				out.add(o);
		return out;
	}

	/** The items, largest key first. */
	private static List<Object> sorted(List<Object> items, final String key) {
		List<Object> out = new ArrayList<Object>(items);
		Collections.sort(out, new Comparator<Object>() {
			public int compare(Object a, Object b) {
				return Double.compare(((JSONObject) b).getDoubleValue(key), ((JSONObject) a).getDoubleValue(key));
			}
		});
		return out;
	}
}
