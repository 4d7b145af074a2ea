// Part of the stand-in for the app's API server: the album page (its sounds, the author's other
// albums, unsubscribing) and downloading (a sound's or a whole album's download address, paid for
// with points from stubs/data/points.json, and the download records).
package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class AlbumDownloadRoutes {

	static void register(StubServer s) {
		// An album with its sounds, a page at a time, oldest first unless isAsc is false.
		StubServer.Route albumTracks = new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject album = album(r, r.longParam("albumId"));
				List<Object> tracks = tracksOf(r, album.getLongValue("albumId"));
				if ("false".equals(r.param("isAsc")))
					Collections.reverse(tracks);
				return StubServer.json("ret", 0, "album", album,
						"tracks", StubServer.json("list", r.page(tracks), "totalCount", tracks.size()));
			}
		};
		s.get("mobile/my/album/track", albumTracks);
		s.get("mobile/album/track", albumTracks);
		s.get("mobile/others/ca/album/track/{albumId}/{isAsc}/{pageId}/{pageSize}", albumTracks);
		// A user's albums.
		s.get("mobile/others/ca/album", new StubServer.Route() {
			public Object handle(Request r) {
				List<Object> albums = new ArrayList<Object>();
				for (Object a : r.store.where("albums", "uid", r.param("toUid")))
					albums.add(album(r, ((JSONObject) a).getLongValue("albumId")));
				return StubServer.json("ret", 0, "totalCount", albums.size(), "list", r.page(albums));
			}
		});
		s.get("mobile/album/relation", new StubServer.Route() {
			public Object handle(Request r) {
				JSONArray data = new JSONArray();
				for (String id : r.param("albumIds").split(","))
					data.add(StubServer.json("albumId", Long.parseLong(id), "isFavorite", subscription(r, id) != null));
				return StubServer.json("ret", 0, "data", data);
			}
		});
		// Subscribing (mobile/album/subscribe/create|delete) and mobile/track/relation are in
		// FindingsRoutes; subscriptions are {uid, albumId} in "subscribes".
		StubServer.Route unsubscribe = new StubServer.Route() {
			public Object handle(Request r) {
				r.needUser();
				r.store.list("subscribes").remove(subscription(r, r.param("albumId")));
				return StubServer.json("ret", 0, "msg", "已取消订阅");
			}
		};
		s.post("mobile/album/favorite/destroy", unsubscribe);
		// Marks the subscribed album's new sounds as seen.
		s.post("mobile/album/subscribe/check", new StubServer.Route() {
			public Object handle(Request r) {
				r.needUser();
				JSONObject sub = subscription(r, r.param("albumId"));
				if (sub == null)
					throw new StubServer.Fail(1, "未订阅该专辑");
				sub.put("hasNew", false);
				return StubServer.json("ret", 0);
			}
		});
		// What downloading contentId costs the user (0 once bought), the user's points, and how
		// many share-backs of points are left today (behavior 4: one WeChat moments share a day,
		// kept in "pointEarns" as {uid, behavior, day}).
		s.get("mobile/api1/point/query/deduct/rest", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject u = r.needUser();
				String day = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
				int earned = 0;
				for (Object e : r.store.where("pointEarns", "uid", u.get("uid")))
					if (day.equals(((JSONObject) e).getString("day")) && "4".equals(((JSONObject) e).getString("behavior")))
						earned++;
				int need = "album".equals(r.param("contentType")) ? price(r, u, r.param("contentId")) : 0;
				return StubServer.json("ret", 0, "userPoint", points(r).getIntValue(u.getString("uid")),
						"restTimes", Math.max(0, 1 - earned), "needPoint", need);
			}
		});
		// A whole album's download addresses; an album not yet bought is paid for here.
		s.get("mobile/api1/download/album/{albumId}/track", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject u = r.needUser();
				String albumId = r.param("albumId");
				int price = price(r, u, albumId);
				JSONObject userPoint = points(r);
				int have = userPoint.getIntValue(u.getString("uid"));
				if (price > have)
					throw new StubServer.Fail(1, "积分不足");
				if (price > 0) {
					userPoint.put(u.getString("uid"), have - price);
					r.store.obj("points").getJSONArray("bought").add(StubServer.json("uid", u.get("uid"), "albumId", albumId));
				}
				JSONObject album = album(r, Long.parseLong(albumId));
				JSONArray list = new JSONArray();
				for (Object t : tracksOf(r, album.getLongValue("albumId")))
					list.add(track((JSONObject) t));
				return StubServer.json("ret", 0, "sequnceId", "album-" + r.store.nextId(), "downloadType", 1,
						"album", album, "tracks", StubServer.json("list", list));
			}
		});
		// One sound's download address and where it sits in its album.
		s.get("mobile/download/{uid}/track/{trackId}", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject t = r.store.find("sounds", "trackId", r.param("trackId"));
				if (t == null)
					throw new StubServer.Fail(1, "声音不存在");
				JSONObject owner = r.store.user(t.get("uid"));
				JSONObject album = r.store.find("albums", "albumId", t.get("albumId"));
				return StubServer.json("ret", 0, "trackId", t.get("trackId"), "downloadUrl", track(t).get("downloadUrl"),
						"orderNum", tracksOf(r, t.getLongValue("albumId")).indexOf(t), "downloadType", 0,
						"sequnceId", "track-" + r.store.nextId(), "uid", t.get("uid"), "nickname", t.get("nickname"),
						"smallLogo", owner == null ? null : owner.get("smallLogo"), "albumId", t.get("albumId"),
						"albumTitle", album == null ? null : album.get("title"),
						"albumCoverSmall", album == null ? null : album.get("coverSmall"), "createdAt", t.get("createdAt"));
			}
		});
		s.post("mobile/download/record", new StubServer.Route() {
			public Object handle(Request r) {
				r.store.list("downloadRecords").add(r.paramsJson());
				return StubServer.json("ret", 0);
			}
		});
	}

	/** A copy of the album with its sound count and, for the caller, whether it is subscribed. */
	private static JSONObject album(Request r, long albumId) {
		JSONObject stored = r.store.find("albums", "albumId", albumId);
		if (stored == null)
			throw new StubServer.Fail(1, "专辑不存在");
		JSONObject album = new JSONObject(stored);
		album.put("tracks", tracksOf(r, albumId).size());
		album.put("isFavorite", subscription(r, String.valueOf(albumId)) != null);
		return album;
	}

	/** The album's sounds, oldest first. */
	private static List<Object> tracksOf(Request r, long albumId) {
		List<Object> tracks = new ArrayList<Object>(r.store.where("sounds", "albumId", albumId));
		Collections.sort(tracks, new Comparator<Object>() {
			public int compare(Object a, Object b) {
				long d = ((JSONObject) a).getLongValue("createdAt") - ((JSONObject) b).getLongValue("createdAt");
				return d < 0 ? -1 : d > 0 ? 1 : 0;
			}
		});
		return tracks;
	}

	/** A sound as a download: its download address is its 64k play address (the player looks a
	 * downloaded file up by its play address). */
	private static JSONObject track(JSONObject t) {
		return StubServer.json("trackId", t.get("trackId"), "createdAt", t.get("createdAt"), "duration", t.get("duration"),
				"title", t.get("title"), "coverSmall", t.get("coverSmall"), "playUrl32", t.get("playUrl32"),
				"playUrl64", t.get("playUrl64"), "downloadUrl", t.get("playUrl64"));
	}

	private static JSONObject subscription(Request r, String albumId) {
		JSONObject u = r.user();
		if (u == null)
			return null;
		for (Object o : r.store.where("subscribes", "uid", u.get("uid")))
			if (albumId.equals(((JSONObject) o).getString("albumId")))
				return (JSONObject) o;
		return null;
	}

	private static JSONObject points(Request r) {
		return r.store.obj("points").getJSONObject("userPoint");
	}

	/** The album's price in points, 0 when free or already bought by u. */
	private static int price(Request r, JSONObject u, String albumId) {
		for (Object o : r.store.obj("points").getJSONArray("bought"))
			if (u.getString("uid").equals(((JSONObject) o).getString("uid"))
					&& albumId.equals(((JSONObject) o).getString("albumId")))
				return 0;
		return r.store.obj("points").getJSONObject("albumPoint").getIntValue(albumId);
	}
}
