// Part of the stand-in for the app's API server: the user spaces (profiles, sounds, albums,
// follows and fans, liked sounds), letters and system notices, comment notices, the profile edit,
// the avatar, the recording tags and the upload of a recording (audio, then the form), whose
// sound then plays from here.
package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

class UserSpaceRoutes {

	static void register(StubServer s) {
		s.get("mobile/homePage", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject u = target(r), me = r.user();
				Object uid = u.get("uid");
				int unread = 0;
				for (Object o : r.store.where("letters", "toUid", uid))
					unread += ((JSONObject) o).getBooleanValue("read") ? 0 : 1;
				return StubServer.json("ret", 0, "uid", uid, "nickname", u.get("nickname"), "ptitle", u.get("personDescribe"),
						"personalSignature", u.get("intro"), "mobileLargeLogo", u.get("largeLogo"),
						"followings", r.store.where("follows", "uid", uid).size(),
						"followers", r.store.where("follows", "toUid", uid).size(),
						"favorites", r.store.where("likes", "uid", uid).size(),
						"albums", r.store.where("albums", "uid", uid).size(),
						"tracks", r.store.where("sounds", "uid", uid).size(),
						"isFollowed", me != null && follows(r, me.get("uid"), uid),
						"noReadLetters", me != null && same(me.get("uid"), uid) ? unread : 0);
			}
		});
		StubServer.Route tracks = new StubServer.Route() {
			public Object handle(Request r) {
				List<Object> list = newestFirst(r.store.where("sounds", "uid", target(r).get("uid")), "createdAt");
				JSONArray page = new JSONArray();
				for (Object o : r.page(list))
					page.add(track(r, (JSONObject) o));
				return pageOf(r, list, page);
			}
		};
		s.get("mobile/my/tracks", tracks);
		s.get("mobile/others/track", tracks);
		s.get("mobile/favorite/tracks", new StubServer.Route() {
			public Object handle(Request r) {
				List<Object> list = new ArrayList<Object>();
				for (Object o : r.store.where("likes", "uid", target(r).get("uid"))) {
					JSONObject sound = r.store.find("sounds", "trackId", ((JSONObject) o).get("trackId"));
					if (sound != null)
						list.add(track(r, sound));
				}
				return pageOf(r, list, r.page(list));
			}
		});
		s.get("mobile/track/state", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject sound = r.store.find("sounds", "trackId", r.param("trackId"));
				return StubServer.json("ret", sound == null ? 1 : 0, "processState", sound == null ? 0 : 2);
			}
		});
		s.post("mobile/track/delete", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.needUser(), sound = r.store.find("sounds", "trackId", r.param("trackId"));
				if (sound == null || !same(me.get("uid"), sound.get("uid")))
					throw new StubServer.Fail(1, "只能删除自己的声音");
				r.store.list("sounds").remove(sound);
				return StubServer.json("ret", 0, "msg", "删除成功");
			}
		});
		StubServer.Route albums = new StubServer.Route() {
			public Object handle(Request r) {
				if (r.param("toUid") == null)
					r.params.put("toUid", r.needUser().getString("uid"));
				List<Object> list = new ArrayList<Object>();
				for (Object o : r.store.where("albums", "uid", target(r).get("uid"))) {
					JSONObject album = (JSONObject) ((JSONObject) o).clone();
					album.put("tracks", r.store.where("sounds", "albumId", album.get("albumId")).size());
					list.add(album);
				}
				return pageOf(r, list, r.page(list));
			}
		};
		s.get("mobile/my/album", albums);
		s.get("mobile/others/ca/album/{toUid}/{pageId}/{pageSize}", albums);
		// Follows and fans, mine or toUid's, each with whether I follow them.
		StubServer.Route users = new StubServer.Route() {
			public Object handle(Request r) {
				boolean fans = r.path.endsWith("follower");
				JSONObject me = r.user();
				List<Object> list = new ArrayList<Object>();
				for (Object o : r.store.where("follows", fans ? "toUid" : "uid", target(r).get("uid"))) {
					JSONObject u = r.store.user(((JSONObject) o).get(fans ? "uid" : "toUid"));
					if (u != null)
						list.add(StubServer.json("uid", u.get("uid"), "nickname", u.get("nickname"), "smallLogo", u.get("smallLogo"),
								"personDescribe", u.get("personDescribe"), "isVerified", u.get("isVerified"),
								"tracks", r.store.where("sounds", "uid", u.get("uid")).size(),
								"followers", r.store.where("follows", "toUid", u.get("uid")).size(),
								"isFollowed", me != null && follows(r, me.get("uid"), u.get("uid"))));
				}
				return pageOf(r, list, r.page(list));
			}
		};
		s.get("mobile/following", users);
		s.get("mobile/others/following", users);
		s.get("mobile/follower", users);
		s.get("mobile/others/follower", users);
		// The users I follow, to write a letter to.
		s.post("mobile/following/user", new StubServer.Route() {
			public Object handle(Request r) {
				JSONArray list = new JSONArray();
				for (Object o : r.store.where("follows", "uid", r.needUser().get("uid"))) {
					JSONObject u = r.store.user(((JSONObject) o).get("toUid"));
					if (u != null)
						list.add(StubServer.json("uid", u.get("uid"), "nickname", u.get("nickname"), "smallLogo",
								u.get("smallLogo"), "isVerified", u.get("isVerified")));
				}
				return StubServer.json("ret", 0, "list", list);
			}
		});
		// My conversations, newest first, after a row for the system notices; key pages by updatedAt.
		s.get("mobile/message/linkman", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.needUser();
				Object uid = me.get("uid");
				List<Object> rows = new ArrayList<Object>();
				for (Object o : newestFirst(r.store.list("letters"), "id")) {
					JSONObject l = (JSONObject) o;
					Object other = same(uid, l.get("fromUid")) ? l.get("toUid") : same(uid, l.get("toUid")) ? l.get("fromUid") : null;
					JSONObject row = other == null ? null : findRow(rows, other);
					if (other != null && row == null) {
						JSONObject u = r.store.user(other);
						row = StubServer.json("linkmanUid", other, "linkmanNickname", u == null ? "" + other : u.get("nickname"),
								"linkmanAvatarPath", u == null ? null : u.get("smallLogo"), "content", l.get("content"),
								"updatedAt", l.get("createdAt"), "isIn", !same(uid, l.get("fromUid")), "noReadCount", 0, "lastId", l.get("id"));
						rows.add(row);
					}
					if (row != null && same(uid, l.get("toUid")) && !l.getBooleanValue("read"))
						row.put("noReadCount", row.getIntValue("noReadCount") + 1);
				}
				long key = r.longParam("key");
				JSONArray list = new JSONArray();
				if (key == 0) {
					List<Object> notices = newestFirst(r.store.where("notices", "uid", uid), "id");
					JSONObject last = notices.isEmpty() ? null : (JSONObject) notices.get(0);
					list.add(StubServer.json("linkmanUid", 0, "linkmanNickname", "系统消息", "content",
							last == null ? "" : last.get("content"), "updatedAt", last == null ? 0 : last.get("createdAt"), "noReadCount", 0));
				}
				for (Object o : rows)
					if ((key == 0 || ((JSONObject) o).getLongValue("updatedAt") < key) && list.size() < r.pageSize())
						list.add(o);
				return StubServer.json("ret", 0, "list", list, "totalCount", rows.size() + 1);
			}
		});
		s.post("mobile/message/linkman/delete", new StubServer.Route() {
			public Object handle(Request r) {
				Object uid = r.needUser().get("uid");
				String other = r.param("linkmanUid");
				for (Object o : new ArrayList<Object>(r.store.list("letters"))) {
					JSONObject l = (JSONObject) o;
					if (same(uid, l.get("fromUid")) && same(other, l.get("toUid"))
							|| same(uid, l.get("toUid")) && same(other, l.get("fromUid")))
						r.store.list("letters").remove(l);
				}
				return StubServer.json("ret", 0);
			}
		});
		// One conversation, oldest first: the newest page (lastId 0), the page before lastId
		// (isDown true) or all after it; reading it marks the letters to me as read.
		s.get("mobile/message/letter", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.needUser(), other = r.store.user(r.param("toUid"));
				Object uid = me.get("uid");
				String toUid = r.param("toUid");
				List<JSONObject> talk = new ArrayList<JSONObject>();
				for (Object o : r.store.list("letters")) {
					JSONObject l = (JSONObject) o;
					if (same(uid, l.get("fromUid")) && same(toUid, l.get("toUid"))
							|| same(uid, l.get("toUid")) && same(toUid, l.get("fromUid")))
						talk.add(l);
				}
				long lastId = r.longParam("lastId");
				boolean older = "true".equals(r.param("isDown"));
				List<JSONObject> picked = new ArrayList<JSONObject>();
				for (JSONObject l : talk)
					if (lastId == 0 || (older ? l.getLongValue("id") < lastId : l.getLongValue("id") > lastId))
						picked.add(l);
				if (lastId == 0 || older)
					picked = picked.subList(Math.max(0, picked.size() - r.pageSize()), picked.size());
				JSONArray list = new JSONArray();
				for (JSONObject l : picked) {
					boolean in = !same(uid, l.get("fromUid"));
					if (in)
						l.put("read", true);
					list.add(StubServer.json("id", l.get("id"), "content", l.get("content"), "isIn", in, "createdAt",
							l.getString("createdAt"), "avatarPath", me.get("smallLogo"), "withAvatarPath",
							other == null ? null : other.get("smallLogo")));
				}
				return StubServer.json("ret", 0, "list", list, "totalCount", talk.size());
			}
		});
		s.post("mobile/message/send", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.needUser();
				String content = r.param("content");
				if (content == null || content.trim().length() == 0)
					throw new StubServer.Fail(1, "私信内容不能为空");
				long id = r.store.nextId();
				r.store.list("letters").add(StubServer.json("id", id, "fromUid", me.get("uid"), "toUid", r.longParam("toUid"),
						"content", content, "createdAt", System.currentTimeMillis(), "read", false));
				return StubServer.json("ret", 0, "id", id, "key", r.param("key"));
			}
		});
		// System notices, the same paging by id as the letters.
		s.post("mobile/message/notice", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.needUser();
				List<Object> all = newestFirst(r.store.where("notices", "uid", me.get("uid")), "id");
				long key = r.longParam("key");
				boolean older = "true".equals(r.param("isDown"));
				JSONArray list = new JSONArray();
				for (Object o : all) {
					JSONObject n = (JSONObject) o;
					if (key == 0 || (older ? n.getLongValue("id") < key : n.getLongValue("id") > key))
						list.add(StubServer.json("id", n.get("id"), "content", n.get("content"), "createdAt", n.get("createdAt"),
								"avatarPath", Store.url("fdfs", "img/system.png")));
				}
				return StubServer.json("ret", 0, "list", list, "totalCount", all.size());
			}
		});
		// Comment notices: received (on my sounds or replying to my comments) or sent, newest
		// first; key pages by id.
		StubServer.Route comments = new StubServer.Route() {
			public Object handle(Request r) {
				Object uid = r.needUser().get("uid");
				boolean sent = r.path.endsWith("out");
				List<Object> all = new ArrayList<Object>();
				for (Object o : newestFirst(r.store.list("comments"), "id")) {
					JSONObject c = (JSONObject) o, sound = r.store.find("sounds", "trackId", c.get("trackId"));
					JSONObject parent = r.store.find("comments", "id", c.get("parentId"));
					Object to = parent != null ? parent.get("uid") : sound == null ? null : sound.get("uid");
					if (sound != null && (sent ? same(uid, c.get("uid")) : same(uid, to) && !same(uid, c.get("uid"))))
						all.add(notice(r, c, sound, parent, to));
				}
				long key = r.longParam("key");
				JSONArray list = new JSONArray();
				for (Object o : all)
					if ((key == 0 || ((JSONObject) o).getLongValue("id") < key) && list.size() < r.pageSize())
						list.add(o);
				return StubServer.json("ret", 0, "list", list, "totalCount", all.size());
			}
		};
		s.post("mobile/message/in", comments);
		s.post("mobile/message/out", comments);
		s.post("mobile/message/comment/delete", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.needUser(), c = r.store.find("comments", "id", r.param("commentId"));
				if (c == null || !same(me.get("uid"), c.get("uid")))
					throw new StubServer.Fail(1, "只能删除自己的评论");
				r.store.list("comments").remove(c);
				return StubServer.json("ret", 0, "msg", "删除成功");
			}
		});
		s.get("mobile/profile", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.needUser();
				String account = me.getString("account");
				return StubServer.json("ret", 0, "uid", me.get("uid"), "nickname", me.get("nickname"), "smallLogo",
						me.get("smallLogo"), "intro", me.get("intro"), "email", account.contains("@") ? account : null,
						"mPhone", me.get("mPhone") != null ? me.get("mPhone") : account.matches("\\d+") ? account : null);
			}
		});
		s.post("mobile/profile/update", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.needUser();
				if (r.param("nickname") == null || r.param("nickname").trim().length() == 0)
					throw new StubServer.Fail(1, "昵称不能为空");
				me.put("nickname", r.param("nickname").trim());
				me.put("intro", r.param("intro"));
				return StubServer.json("ret", 0, "msg", "修改成功");
			}
		});
		s.post("mobile/avatar/upload", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.needUser();
				if (r.files.get("image") == null)
					throw new StubServer.Fail(1, "没有图片");
				String name = "img/avatar" + me.get("uid") + "_" + r.store.nextId();
				me.put("smallLogo", Store.url("fdfs", name + "_small.jpg"));
				me.put("largeLogo", Store.url("fdfs", name + "_large.jpg"));
				return StubServer.json("ret", 0, "smallLogo", me.get("smallLogo"), "largeLogo", me.get("largeLogo"));
			}
		});
		s.get("mobile/recommend/tags", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject tags = (JSONObject) r.store.obj("recording_tags").clone();
				tags.put("ret", 0);
				return tags;
			}
		});
		// Before an upload: a phone must be bound (4), and from the third sound of a day on a
		// picture code is asked (211).
		s.get("mobile/upload/check", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.needUser();
				if (me.get("mPhone") == null && !me.getString("account").matches("\\d+"))
					throw new StubServer.Fail(4, "请先绑定手机");
				String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
				int uploads = 0;
				for (Object o : r.store.where("sounds", "uid", me.get("uid")))
					uploads += today.equals(new SimpleDateFormat("yyyyMMdd").format(new Date(((JSONObject) o).getLongValue("createdAt")))) ? 1 : 0;
				if (uploads < 2)
					return StubServer.json("ret", 0);
				String uuid = UUID.randomUUID().toString().replace("-", "");
				r.store.obj("checkCodes").put(uuid, String.valueOf(1000 + (int) (Math.random() * 9000)));
				return StubServer.json("ret", 211, "checkUUID", uuid, "checkCodeUrl", Store.url("fdfs", "img/checkcode.png?checkUUID=" + uuid));
			}
		});
		// The audio of a recording, kept to be played from upload/<id>.
		s.post("mobile/upload/audio", new StubServer.Route() {
			public Object handle(Request r) {
				r.needUser();
				byte[] audio = r.files.get("file");
				if (audio == null)
					return StubServer.json("status", "false", "msg", "没有文件");
				long id = r.store.nextId(), now = System.currentTimeMillis();
				r.store.obj("uploadedAudio").put("" + id, audio);
				return StubServer.json("status", "true", "msg", Collections.singletonList(StubServer.json("uploadTrack",
						StubServer.json("id", id, "url", Store.url("fdfs", "upload/" + id), "createdAt", now, "updatedAt", now),
						"fileName", r.param("file"), "fileExtName", "aac")));
			}
		});
		s.get("upload/{id}", new StubServer.Route() {
			public Object handle(Request r) {
				byte[] audio = (byte[]) r.store.obj("uploadedAudio").get(r.param("id"));
				if (audio == null)
					throw new StubServer.Fail(1, "没有这个文件");
				return new StubServer.Reply("audio/aac", audio);
			}
		});
		// The form of an uploaded recording makes it a sound of mine; its length is the audio's
		// at the recorder's 128 kbit/s.
		s.post("mobile/upload/track", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.needUser();
				String audioId = r.param("audioId");
				if (audioId == null || r.store.obj("uploadedAudio").get(audioId) == null)
					throw new StubServer.Fail(1, "声音文件不存在");
				if (r.param("checkUUID") != null) {
					String code = r.store.obj("checkCodes").getString(r.param("checkUUID"));
					if (code == null || !code.equalsIgnoreCase(String.valueOf(r.param("checkCode")).trim()))
						throw new StubServer.Fail(1, "验证码错误");
					r.store.obj("checkCodes").remove(r.param("checkUUID"));
				}
				long id = r.store.nextId();
				String url = Store.url("fdfs", "upload/" + audioId);
				JSONObject sound = StubServer.json("trackId", id, "title", r.param("title"), "albumId", 0, "uid", me.get("uid"),
						"nickname", me.get("nickname"), "coverSmall", Store.url("fdfs", "img/track" + id + "_small.jpg"),
						"coverLarge", Store.url("fdfs", "img/track" + id + "_large.jpg"), "playUrl32", url, "playUrl64", url,
						"duration", ((byte[]) r.store.obj("uploadedAudio").get(audioId)).length / 16000, "playtimes", 0, "likes", 0, "comments", 0, "shares", 0, "createdAt", System.currentTimeMillis(),
						"categoryId", r.longParam("categoryId"), "tags", r.param("tags"), "intro", r.param("intro"),
						"userSource", r.intParam("source", 1), "shareList", r.param("shareList"));
				r.store.list("sounds").add(sound);
				JSONObject reply = track(r, sound);
				reply.put("ret", 0);
				reply.put("playTimes", 0);
				reply.put("status", 1);
				return reply;
			}
		});
	}

	/** The user of toUid, or the logged-in one when toUid is 0 or absent. */
	private static JSONObject target(Request r) {
		long toUid = r.longParam("toUid");
		JSONObject u = toUid == 0 ? r.needUser() : r.store.user(toUid);
		if (u == null)
			throw new StubServer.Fail(1, "用户不存在");
		return u;
	}

	private static boolean follows(Request r, Object uid, Object toUid) {
		for (Object o : r.store.where("follows", "uid", uid))
			if (same(toUid, ((JSONObject) o).get("toUid")))
				return true;
		return false;
	}

	/** A sound as the user spaces list it (RecordingModel); processed, so it plays. */
	private static JSONObject track(Request r, JSONObject sound) {
		JSONObject t = (JSONObject) sound.clone();
		JSONObject me = r.user();
		t.put("processState", 2);
		t.put("opType", 1);
		t.put("isLike", me != null && hasLike(r, me.get("uid"), sound.get("trackId")));
		return t;
	}

	private static boolean same(Object a, Object b) {
		return String.valueOf(a).equals(String.valueOf(b));
	}

	private static boolean hasLike(Request r, Object uid, Object trackId) {
		for (Object o : r.store.where("likes", "uid", uid))
			if (same(trackId, ((JSONObject) o).get("trackId")))
				return true;
		return false;
	}

	private static JSONObject notice(Request r, JSONObject c, JSONObject sound, JSONObject parent, Object to) {
		JSONObject from = r.store.user(c.get("uid")), toUser = r.store.user(to);
		return StubServer.json("id", c.get("id"), "uid", c.get("uid"), "nickname", from == null ? null : from.get("nickname"),
				"avatarPath", from == null ? null : from.get("smallLogo"), "toUid", to, "toNickname",
				toUser == null ? null : toUser.get("nickname"), "content", c.get("content"), "createdAt", c.get("createdAt"),
				"messageType", parent == null ? 2 : 3, "sicm", StubServer.json("trackId", sound.get("trackId"), "trackTitle",
						sound.get("title"), "trackUid", sound.get("uid"), "trackNickname", sound.get("nickname"),
						"trackCoverPath", sound.get("coverSmall"), "commentId", c.get("id"), "pCommentId",
						parent == null ? null : parent.get("id"), "pCommentContent", parent == null ? null : parent.get("content"),
						"second", c.get("second")));
	}

	private static JSONObject findRow(List<Object> rows, Object linkman) {
		for (Object o : rows)
			if (same(linkman, ((JSONObject) o).get("linkmanUid")))
				return (JSONObject) o;
		return null;
	}

	private static List<Object> newestFirst(List<Object> list, final String key) {
		List<Object> sorted = new ArrayList<Object>(list);
		Collections.sort(sorted, new java.util.Comparator<Object>() {
			public int compare(Object a, Object b) {
				long x = ((JSONObject) a).getLongValue(key), y = ((JSONObject) b).getLongValue(key);
				return x < y ? 1 : x > y ? -1 : 0;
			}
		});
		return sorted;
	}

	private static JSONObject pageOf(Request r, List<Object> all, JSONArray page) {
		return StubServer.json("ret", 0, "list", page, "pageId", r.pageNo(), "maxPageId", r.pageCount(all), "totalCount", all.size());
	}
}
