// Part of the stand-in for the app's API server: the discover tab (the two homes, categories and
// tags, albums and sounds by category, personal stations, focus images and their lists) and the
// follows and subscriptions, kept in the store as "follows" {uid, toUid} and "subscribes"
// {uid, albumId}, so that one made on one screen shows on every other.
package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class FindingsRoutes {

	static void register(StubServer s) {
		// The category home (FindingsDataTask): focus images {id, pic, type 1 web / 2 sound / 3
		// station, url, track_id, uid, ...} and the categories.
		s.get("m/explore_index", new StubServer.Route() {
			public Object handle(Request r) {
				JSONArray categories = new JSONArray();
				for (Object c : r.store.list("categories"))
					categories.add(pick((JSONObject) c, "id", "name", "title"));
				return StubServer.json("ret", 0, "focusImages", r.store.list("focus"), "categories", categories);
			}
		});
		// The discover home: focus images {id, pic, type 1..8, ...} and each category with its
		// three most played sounds.
		s.get("m/explore_track_index", new StubServer.Route() {
			public Object handle(Request r) {
				JSONArray groups = new JSONArray();
				for (Object c : r.store.list("categories")) {
					List<Object> sounds = sorted(r.store.where("sounds", "categoryId", ((JSONObject) c).get("id")), "playtimes");
					JSONArray list = new JSONArray();
					for (int i = 0; i < sounds.size() && i < 3; i++)
						list.add(soundNew((JSONObject) sounds.get(i)));
					if (!list.isEmpty())
						groups.add(StubServer.json("name", ((JSONObject) c).get("name"), "title", ((JSONObject) c).get("title"), "list", list));
				}
				return StubServer.json("ret", 0, "focusImages", r.store.list("focus_new"), "list", groups);
			}
		});
		s.get("m/category_tag_list", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject c = r.store.find("categories", "name", r.param("category"));
				JSONArray tags = r.store.where("tags", "category_id", c == null ? null : c.get("id"));
				return StubServer.json("ret", 0, "count", tags.size(), "list", r.page(tags));
			}
		});
		// condition hot (most played), recent (last updated) or classic (oldest); status 1 the
		// finished albums (serialState 2), 2 the others.
		s.get("m/explore_album_list", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.user();
				List<Object> albums = new ArrayList<Object>();
				int status = r.intParam("status", 0);
				for (Object o : inCategory(r, "albums")) {
					JSONObject a = albumNew(r.store, (JSONObject) o, me);
					if (status == 0 || (status == 1) == (a.getIntValue("serialState") == 2))
						albums.add(a);
				}
				String condition = r.param("condition");
				albums = "recent".equals(condition) ? sorted(albums, "lastUptrackAt")
						: "classic".equals(condition) ? reversed(sorted(albums, "createdAt")) : sorted(albums, "playsCounts");
				return StubServer.json("ret", 0, "maxPageId", r.pageCount(albums), "list", r.page(albums));
			}
		});
		// condition daily (newest), hot (most played) or favorite (most liked).
		s.get("m/explore_track_list", new StubServer.Route() {
			public Object handle(Request r) {
				String condition = r.param("condition");
				List<Object> sounds = sorted(inCategory(r, "sounds"),
						"daily".equals(condition) ? "createdAt" : "favorite".equals(condition) ? "likes" : "playtimes");
				JSONArray list = new JSONArray();
				for (Object o : r.page(sounds))
					list.add(soundNew((JSONObject) o));
				return StubServer.json("ret", 0, "totalCount", sounds.size(), "list", list);
			}
		});
		// The user's relation to each sound. The hot sounds (trackIds ",1,2") read a bare array, the
		// album page (trackIds "1,2") reads {ret, data}.
		s.get("mobile/track/relation", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.user();
				JSONArray data = new JSONArray();
				for (String id : String.valueOf(r.param("trackIds")).split(",")) {
					JSONObject sound = r.store.find("sounds", "trackId", id.trim());
					if (sound == null)
						continue;
					boolean relayed = has(r.store, "relays", me, "trackId", id.trim());
					data.add(StubServer.json("trackId", sound.get("trackId"), "isLike", has(r.store, "likes", me, "trackId", id.trim()),
							"isRelay", relayed, "isFavorite", relayed, "isPlayedBefore", false,
							"playTimes", sound.getIntValue("playtimes"), "commentList", new JSONArray()));
				}
				return String.valueOf(r.param("trackIds")).startsWith(",") ? data : StubServer.json("ret", 0, "data", data);
			}
		});
		s.get("m/album_subscribe_status", new StubServer.Route() {
			public Object handle(Request r) {
				return StubServer.json("ret", 0, "status", status(r, "album_ids", "subscribes", "albumId"));
			}
		});
		s.get("m/follow_status", new StubServer.Route() {
			public Object handle(Request r) {
				return StubServer.json("ret", 0, "status", status(r, "uids", "follows", "toUid"));
			}
		});
		s.get("mobile/user/relation", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.user();
				JSONArray data = new JSONArray();
				for (String uid : String.valueOf(r.param("uids")).split(","))
					if (uid.trim().length() > 0)
						data.add(StubServer.json("uid", Long.parseLong(uid.trim()), "is_follow", has(r.store, "follows", me, "toUid", uid.trim())));
				return StubServer.json("ret", 0, "data", data);
			}
		});
		s.post("mobile/follow", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.needUser();
				if (r.store.user(r.param("toUid")) == null)
					throw new StubServer.Fail(1, "用户不存在");
				if (me.getLongValue("uid") == r.longParam("toUid"))
					throw new StubServer.Fail(1, "不能关注自己");
				boolean follow = Boolean.parseBoolean(r.param("isFollow"));
				set(r.store, "follows", me, "toUid", r.longParam("toUid"), follow);
				return StubServer.json("ret", 0, "msg", follow ? "关注成功" : "已取消关注");
			}
		});
		StubServer.Route subscribe = new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.needUser();
				if (r.store.find("albums", "albumId", r.param("albumId")) == null)
					throw new StubServer.Fail(1, "专辑不存在");
				boolean create = r.path.endsWith("create");
				set(r.store, "subscribes", me, "albumId", r.longParam("albumId"), create);
				return StubServer.json("ret", 0, "msg", create ? "订阅成功" : "已取消订阅");
			}
		};
		s.post("mobile/album/subscribe/create", subscribe);
		s.post("mobile/album/subscribe/delete", subscribe);
		// The stations (users) by person category: the categories of their albums and sounds.
		s.get("m/explore_user_index", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.user();
				List<Object> groups = new ArrayList<Object>();
				for (Object c : r.store.list("categories")) {
					JSONArray list = new JSONArray();
					for (Object u : stationsOf(r.store, ((JSONObject) c).getString("name")))
						list.add(station(r.store, (JSONObject) u, me));
					if (!list.isEmpty())
						groups.add(with(pick((JSONObject) c, "id", "name", "title"), "list", list));
				}
				return StubServer.json("ret", 0, "maxPageId", r.pageCount(groups), "list", r.page(groups));
			}
		});
		// With a condition (hot: most followed, new: newest), one page of stations of
		// category_name; without, each person category with its first three stations.
		s.get("m/explore_user_list", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.user();
				if (r.param("condition") == null) {
					JSONArray groups = new JSONArray();
					for (Object c : r.store.list("categories")) {
						JSONArray list = new JSONArray();
						for (Object u : stationsOf(r.store, ((JSONObject) c).getString("name")))
							if (list.size() < 3)
								list.add(pick(station(r.store, (JSONObject) u, me), "uid", "nickname", "smallLogo", "is_follow"));
						if (!list.isEmpty())
							groups.add(with(pick((JSONObject) c, "id", "name", "title"), "list", list));
					}
					return StubServer.json("ret", 0, "list", groups);
				}
				List<Object> stations = new ArrayList<Object>();
				for (Object u : stationsOf(r.store, r.param("category_name")))
					stations.add(station(r.store, (JSONObject) u, me));
				stations = sorted(stations, "new".equals(r.param("condition")) ? "uid" : "followersCounts");
				return StubServer.json("ret", 0, "count", stations.size(), "maxPageId", r.pageCount(stations), "list", r.page(stations));
			}
		});
		// A station's newest three sounds, to listen to before following.
		s.get("m/prelisten", new StubServer.Route() {
			public Object handle(Request r) {
				List<Object> sounds = sorted(r.store.where("sounds", "uid", r.param("uid")), "createdAt");
				JSONArray list = new JSONArray();
				for (int i = 0; i < sounds.size() && i < 3; i++)
					list.add(soundNew((JSONObject) sounds.get(i)));
				return StubServer.json("ret", 0, "list", list);
			}
		});
		// The list behind a focus image of type 5 (its uids), 6 (albumIds) or 7 (trackIds).
		s.get("m/focus_list", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.user(), focus = r.store.find("focus_new", "id", r.param("id"));
				if (focus == null)
					throw new StubServer.Fail(1, "焦点图不存在");
				List<Object> list = new ArrayList<Object>();
				int type = focus.getIntValue("type");
				for (Object id : ids(focus, type == 5 ? "uids" : type == 6 ? "albumIds" : "trackIds"))
					list.add(type == 5 ? station(r.store, r.store.user(id), me)
							: type == 6 ? hotAlbum(r.store, r.store.find("albums", "albumId", id), me)
							: hotSound(r.store.find("sounds", "trackId", id)));
				return StubServer.json("ret", 0, "count", list.size(), "maxPageId", r.pageCount(list), "list", r.page(list));
			}
		});
		s.get("m/focus/{id}/clicked", new StubServer.Route() {
			public Object handle(Request r) {
				r.store.list("focus_clicks").add(r.paramsJson());
				return StubServer.json("ret", 0);
			}
		});
	}

	/** A sound as the discover lists read it (SoundInfoNew). */
	static JSONObject soundNew(JSONObject s) {
		return with(pick(s, "uid", "title", "nickname", "coverSmall", "coverLarge", "playUrl32", "playUrl64", "createdAt",
				"duration", "userSource"), "id", s.get("trackId"), "playsCounts", s.get("playtimes"), "favoritesCounts",
				s.get("likes"), "commentsCounts", s.get("comments"), "sharesCounts", s.get("shares"));
	}

	/** A sound of a focus list (HotSoundModel). */
	static JSONObject hotSound(JSONObject s) {
		return with(pick(s, "uid", "title", "nickname", "coverSmall", "createdAt", "duration", "playUrl32", "playUrl64"),
				"id", s.get("trackId"), "plays_counts", s.get("playtimes"), "favorites_counts", s.get("likes"),
				"comments_counts", s.get("comments"), "shares_counts", s.get("shares"), "user_source", s.get("userSource"));
	}

	/** An album of the discover lists (AlbumModelNew); isFavorite when me subscribes to it. */
	static JSONObject albumNew(Store st, JSONObject a, JSONObject me) {
		return with(pick(a, "title", "createdAt"), "id", a.get("albumId"), "albumCoverUrl290", a.get("coverLarge"),
				"serialState", a.containsKey("serialState") ? a.get("serialState") : 1, "playsCounts", plays(st, a),
				"lastUptrackAt", a.get("updatedAt"), "collectCounts", st.where("subscribes", "albumId", a.get("albumId")).size(),
				"isFavorite", has(st, "subscribes", me, "albumId", a.get("albumId")));
	}

	/** An album of a focus list (HotAlbum). */
	static JSONObject hotAlbum(Store st, JSONObject a, JSONObject me) {
		return with(pick(a, "albumId", "title", "nickname", "tags", "updatedAt"), "id", a.get("albumId"), "album_id",
				a.get("albumId"), "album_uid", a.get("uid"), "short_intro", a.get("intro"), "album_cover_path_290",
				a.get("coverLarge"), "plays_counts", plays(st, a), "is_favorite", has(st, "subscribes", me, "albumId", a.get("albumId")));
	}

	/** A user as a station, under the names of both StationModel and Broadcaster. */
	static JSONObject station(Store st, JSONObject u, JSONObject me) {
		int tracks = st.where("sounds", "uid", u.get("uid")).size();
		int followers = st.where("follows", "toUid", u.get("uid")).size();
		boolean followed = has(st, "follows", me, "toUid", u.get("uid"));
		return with(pick(u, "uid", "nickname", "smallLogo", "largeLogo", "personDescribe", "isVerified"), "middleLogo",
				u.get("largeLogo"), "user_cover_path_290", u.get("largeLogo"), "avatar_path", u.get("smallLogo"),
				"tracksCounts", tracks, "tracks_counts", tracks, "followersCounts", followers, "followers_counts", followers,
				"followings_counts", st.where("follows", "uid", u.get("uid")).size(), "isFollowed", followed, "is_follow", followed);
	}

	/** The users with an album or a sound in the category named name (all users for "all"). */
	static List<Object> stationsOf(Store st, String name) {
		JSONObject c = st.find("categories", "name", name);
		List<Object> users = new ArrayList<Object>();
		for (Object o : st.list("users")) {
			Object uid = ((JSONObject) o).get("uid");
			if (c == null && (name == null || "all".equals(name) || name.length() == 0))
				users.add(o);
			else if (c != null && (!mine(st, "sounds", uid, c).isEmpty() || !mine(st, "albums", uid, c).isEmpty()))
				users.add(o);
		}
		return users;
	}

	private static JSONArray mine(Store st, String list, Object uid, JSONObject category) {
		JSONArray out = new JSONArray();
		for (Object o : st.where(list, "uid", uid))
			if (String.valueOf(category.get("id")).equals(String.valueOf(((JSONObject) o).get("categoryId"))))
				out.add(o);
		return out;
	}

	/** The items of list in category_name ("all" or none: every one) with tag_name among their tags. */
	private static List<Object> inCategory(Request r, String list) {
		JSONObject c = r.store.find("categories", "name", r.param("category_name"));
		String tag = r.param("tag_name");
		List<Object> out = new ArrayList<Object>();
		for (Object o : r.store.list(list)) {
			JSONObject item = (JSONObject) o;
			if ((c == null || String.valueOf(c.get("id")).equals(String.valueOf(item.get("categoryId"))))
					&& (tag == null || tag.length() == 0 || Arrays.asList(String.valueOf(item.get("tags")).split(",")).contains(tag)))
				out.add(o);
		}
		return out;
	}

	/** {id: 1 or 0} for the ids of param: whether the asking uid has an entry of list for it. */
	private static JSONObject status(Request r, String param, String list, String key) {
		JSONObject me = r.store.user(r.param("uid")), status = new JSONObject();
		for (String id : String.valueOf(r.param(param)).split(","))
			if (id.trim().length() > 0)
				status.put(id.trim(), has(r.store, list, me, key, id.trim()) ? 1 : 0);
		return status;
	}

	/** Whether list holds {uid: me's, key: value}. */
	static boolean has(Store st, String list, JSONObject me, String key, Object value) {
		if (me != null)
			for (Object o : st.where(list, "uid", me.get("uid")))
				if (String.valueOf(value).equals(String.valueOf(((JSONObject) o).get(key))))
					return true;
		return false;
	}

	/** Adds {uid: me's, key: value} to list, or takes it out. */
	private static void set(Store st, String list, JSONObject me, String key, long value, boolean on) {
		for (Object o : st.where(list, "uid", me.get("uid")))
			if (((JSONObject) o).getLongValue(key) == value)
				st.list(list).remove(o);
		if (on)
			st.list(list).add(StubServer.json("uid", me.getLongValue("uid"), key, value));
	}

	private static int plays(Store st, JSONObject album) {
		int plays = 0;
		for (Object o : st.where("sounds", "albumId", album.get("albumId")))
			plays += ((JSONObject) o).getIntValue("playtimes");
		return plays;
	}

	/** o with the pairs put in. */
	private static JSONObject with(JSONObject o, Object... keysAndValues) {
		o.putAll(StubServer.json(keysAndValues));
		return o;
	}

	private static JSONObject pick(JSONObject from, String... keys) {
		JSONObject out = new JSONObject();
		for (String k : keys)
			out.put(k, from.get(k));
		return out;
	}

	private static List<Object> ids(JSONObject o, String key) {
		JSONArray ids = o.getJSONArray(key);
		return ids == null ? new ArrayList<Object>() : ids;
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

	private static List<Object> reversed(List<Object> items) {
		Collections.reverse(items);
		return items;
	}
}
