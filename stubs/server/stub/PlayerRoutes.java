// Part of the stand-in for the app's API server: the player (a sound's detail, likers and
// comments; like, comment, relay and delete; the album play list; listen records; share sync;
// reports). Likes are kept as "likes" {uid, trackId}, relays as "relays" {uid, trackId, ...},
// comments as "comments" {id, trackId, uid, content, parentId, second, createdAt}, and the bound
// platforms' sync switches as "share_settings" {uid, thirdpartyId, thirdpartyName, web*, relay}
// (AccountRoutes makes them, all on, for a platform bound later).
package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class PlayerRoutes {

	static void register(StubServer s) {
		// The sound itself under SoundInfo's names, with the detail's (SoundInfoDetail) next to them.
		s.get("mobile/track/detail", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject sound = sound(r, r.param("trackId"));
				JSONObject detail = soundInfo(r, sound);
				detail.putAll(StubServer.json("ret", 0, "albumTitle", sound.get("albumTitle"), "intro", sound.get("intro"),
						"tags", sound.get("tags"), "lyric", sound.get("lyric"), "comments", detail.get("comments_counts"),
						"shares", sound.get("shares"), "userSource", sound.get("userSource"),
						"userInfo", userInfo(r, r.store.user(sound.get("uid")))));
				return detail;
			}
		});
		// The users who liked the sound, the latest first.
		s.get("mobile/track/lovers", new StubServer.Route() {
			public Object handle(Request r) {
				List<Object> likes = latestFirst(r.store.where("likes", "trackId", sound(r, r.param("trackId")).get("trackId")));
				JSONArray list = new JSONArray();
				for (Object like : r.page(likes))
					list.add(userInfo(r, r.store.user(((JSONObject) like).get("uid"))));
				return StubServer.json("ret", 0, "trackId", r.longParam("trackId"), "totalCount", likes.size(), "list", list);
			}
		});
		s.get("mobile/track/comment", new StubServer.Route() {
			public Object handle(Request r) {
				List<Object> comments = latestFirst(r.store.where("comments", "trackId", sound(r, r.param("trackId")).get("trackId")));
				JSONArray list = new JSONArray();
				for (Object c : r.page(comments))
					list.add(comment(r, (JSONObject) c));
				return StubServer.json("ret", 0, "trackId", r.longParam("trackId"), "pageId", r.pageNo(), "pageSize",
						r.pageSize(), "totalCount", comments.size(), "maxPageId", r.pageCount(comments), "list", list);
			}
		});
		s.post("mobile/favorite/track", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.needUser(), sound = sound(r, r.param("trackId"));
				boolean like = Boolean.parseBoolean(r.param("favorite"));
				JSONObject mine = mine(r, "likes", me, sound);
				if (like == (mine == null)) {
					if (like)
						r.store.list("likes").add(StubServer.json("uid", me.get("uid"), "trackId", sound.get("trackId")));
					else
						r.store.list("likes").remove(mine);
					sound.put("likes", sound.getIntValue("likes") + (like ? 1 : -1));
				}
				return StubServer.json("ret", 0, "msg", like ? "赞成功" : "取消赞成功");
			}
		});
		// A comment, or a relay (with an optional word and the comment it passes on).
		StubServer.Route comment = new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.needUser(), sound = sound(r, r.param("trackId"));
				boolean relay = r.path.endsWith("relay");
				String content = r.param("content") == null ? "" : r.param("content");
				if (!relay && content.trim().length() == 0)
					throw new StubServer.Fail(1, "评论内容不能为空");
				JSONObject c = StubServer.json("id", r.store.nextId(), "trackId", sound.get("trackId"), "uid", me.get("uid"),
						"content", content, "parentId", r.longParam("parentId"), "second", r.longParam("second"),
						"createdAt", System.currentTimeMillis());
				r.store.list(relay ? "relays" : "comments").add(c);
				String count = relay ? "shares" : "comments";
				sound.put(count, sound.getIntValue(count) + 1);
				JSONObject reply = comment(r, c);
				reply.put("ret", 0);
				return reply;
			}
		};
		s.post("mobile/comment/create", comment);
		s.post("mobile/track/relay", comment);
		s.post("mobile/comment/delete", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.needUser(), c = r.store.find("comments", "id", r.param("commentId"));
				if (c == null || !String.valueOf(me.get("uid")).equals(String.valueOf(c.get("uid"))))
					throw new StubServer.Fail(1, "只能删除自己的评论");
				r.store.list("comments").remove(c);
				JSONObject sound = r.store.find("sounds", "trackId", c.get("trackId"));
				sound.put("comments", sound.getIntValue("comments") - 1);
				return StubServer.json("ret", 0, "msg", "删除成功");
			}
		});
		// An album's sounds in order, to play them as a list (SoundInfoList).
		s.get("mobile/playlist/album", new StubServer.Route() {
			public Object handle(Request r) {
				JSONArray data = new JSONArray();
				for (Object o : r.store.where("sounds", "albumId", r.param("albumId")))
					data.add(soundInfo(r, (JSONObject) o));
				return StubServer.json("ret", 0, "data", data);
			}
		});
		// A listen record: the play counts the sound now playing, and the reply's rk names the
		// record, for the next record to send back.
		s.get("mobile/track/listened", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject record = r.paramsJson();
				record.put("rk", String.valueOf(r.store.nextId()));
				r.store.list("listened").add(record);
				JSONObject sound = r.store.find("sounds", "trackId", r.param("currentTrackId"));
				if (sound != null && !r.param("currentTrackId").equals(r.param("lastTrackId")))
					sound.put("playtimes", sound.getIntValue("playtimes") + 1);
				return StubServer.json("ret", "0", "rk", record.get("rk"));
			}
		});
		s.get("mobile/sync/get", new StubServer.Route() {
			public Object handle(Request r) {
				return StubServer.json("ret", 0, "data", r.store.where("share_settings", "uid", r.needUser().get("uid")));
			}
		});
		// type favorite, comment, track, album or relay: one switch of one bound platform.
		s.post("mobile/sync/{thirdpartyId}/set", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.needUser();
				for (Object o : r.store.where("share_settings", "uid", me.get("uid"))) {
					JSONObject setting = (JSONObject) o;
					if (String.valueOf(setting.get("thirdpartyId")).equals(r.param("thirdpartyId"))
							&& (r.param("thirdpartyName") == null || r.param("thirdpartyName").equals(setting.get("thirdpartyName")))) {
						String type = String.valueOf(r.param("type"));
						setting.put("relay".equals(type) ? type : "web" + Character.toUpperCase(type.charAt(0)) + type.substring(1),
								Boolean.parseBoolean(r.param("isChecked")));
						return StubServer.json("ret", 0, "msg", "设置成功", "data", r.store.where("share_settings", "uid", me.get("uid")));
					}
				}
				throw new StubServer.Fail(1, "没有绑定这个平台");
			}
		});
		s.post("mobile/report", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject report = r.paramsJson();
				report.put("uid", r.needUser().get("uid"));
				r.store.list("reports").add(report);
				return StubServer.json("ret", 0, "msg", "举报成功");
			}
		});
	}

	private static JSONObject sound(Request r, String trackId) {
		JSONObject sound = r.store.find("sounds", "trackId", trackId);
		if (sound == null)
			throw new StubServer.Fail(1, "声音不存在");
		return sound;
	}

	/** A sound under SoundInfo's names, liked or not by the asking user. */
	private static JSONObject soundInfo(Request r, JSONObject s) {
		JSONObject album = r.store.find("albums", "albumId", s.get("albumId"));
		return StubServer.json("trackId", s.get("trackId"), "uid", s.get("uid"), "nickname", s.get("nickname"), "title",
				s.get("title"), "coverSmall", s.get("coverSmall"), "coverLarge", s.get("coverLarge"), "playUrl32",
				s.get("playUrl32"), "playUrl64", s.get("playUrl64"), "duration", s.get("duration"), "create_at",
				s.get("createdAt"), "plays_counts", s.get("playtimes"), "favorites_counts", s.get("likes"),
				"comments_counts", r.store.where("comments", "trackId", s.get("trackId")).size(), "shares_counts",
				s.get("shares"), "user_source", s.get("userSource"), "is_favorited", mine(r, "likes", r.user(), s) != null,
				"albumId", s.get("albumId"), "albumName", s.get("albumTitle"), "albumCoverPath",
				album == null ? null : album.get("coverSmall"));
	}

	/** A user as SoundInfoDetail.UserInfo, followed or not by the asking user. */
	private static JSONObject userInfo(Request r, JSONObject u) {
		return StubServer.json("uid", u.get("uid"), "nickname", u.get("nickname"), "smallLogo", u.get("smallLogo"),
				"personDescribe", u.get("personDescribe"), "isVerified", u.getBooleanValue("isVerified"),
				"tracks", r.store.where("sounds", "uid", u.get("uid")).size(),
				"followers", r.store.where("follows", "toUid", u.get("uid")).size(),
				"isFollowed", FindingsRoutes.has(r.store, "follows", r.user(), "toUid", u.get("uid")));
	}

	/** A stored comment as CommentModel. */
	private static JSONObject comment(Request r, JSONObject c) {
		JSONObject u = r.store.user(c.get("uid"));
		return StubServer.json("id", c.get("id"), "track_id", c.get("trackId"), "uid", c.get("uid"), "content",
				c.get("content"), "nickname", u.get("nickname"), "smallHeader", u.get("smallLogo"), "second",
				c.get("second"), "createdAt", c.get("createdAt"), "updatedAt", c.get("createdAt"), "parentId", c.get("parentId"));
	}

	/** me's entry of list for the sound, or null. */
	private static JSONObject mine(Request r, String list, JSONObject me, JSONObject sound) {
		if (me != null)
			for (Object o : r.store.where(list, "uid", me.get("uid")))
				if (String.valueOf(sound.get("trackId")).equals(String.valueOf(((JSONObject) o).get("trackId"))))
					return (JSONObject) o;
		return null;
	}

	private static List<Object> latestFirst(JSONArray items) {
		List<Object> out = new ArrayList<Object>(items);
		Collections.reverse(out);
		return out;
	}
}
