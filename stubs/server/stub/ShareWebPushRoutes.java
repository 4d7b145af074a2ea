// Part of the stand-in for the app's API server: sharing (the content of a share for each channel,
// posts to the user's bound Sina/tQQ/Renren accounts, the points a share earns: 100 the first time
// a day per behavior, kept in points.json's userPoint and as "pointEarns" {uid, behavior, day}),
// the web pages the app opens (an activity page whose links call the app's JS bridge), and the
// push binding of a phone ("pnsBindings", one per device token, checked by its md5 signature).
package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

class ShareWebPushRoutes {
	/** What is shared, by path: the id params it comes with. */
	private static final String[] KINDS = { "track", "album", "user", "activity", "activity/vote", "activity/track" };
	private static final String CHANNELS = ",weixin,weixinGroup,qq,qzone,tSina,tQQ,renren,message,";
	/** Bound accounts by thirdpartyId 1, 2, 3, and the points behavior of a post to each. */
	private static final String[] BOUND = { "tSina", "tQQ", "renren" };
	private static final int[] POST_BEHAVIORS = { 2, 9, 11 };
	/** The app's CryptoKeys.signSecret. */
	private static final String SIGN_SECRET = "sign-secret";

	static void register(StubServer s) {
		for (final String kind : KINDS) {
			s.get("mobile/" + kind + "/share/content", new StubServer.Route() {
				public Object handle(Request r) {
					if (!CHANNELS.contains("," + r.param("tpName") + ","))
						throw new StubServer.Fail(1, "不支持的分享方式");
					JSONObject c = content(r, kind);
					c.put("content", "我在听《" + c.getString("title") + "》(" + c.getString("nickname") + ")，快来听听吧："
							+ c.getString("url"));
					return c;
				}
			});
			s.post("mobile/" + kind + "/share", new StubServer.Route() {
				public Object handle(Request r) {
					JSONObject u = r.needUser();
					content(r, kind);
					int i = Arrays.asList(BOUND).indexOf(r.param("tpName"));
					boolean bound = false;
					for (Object b : u.containsKey("bindStatus") ? u.getJSONArray("bindStatus") : new JSONArray())
						bound |= String.valueOf(i + 1).equals(((JSONObject) b).getString("thirdpartyId"))
								&& !((JSONObject) b).getBooleanValue("isExpired");
					if (!bound)
						throw new StubServer.Fail(1, "请先绑定帐号");
					if (r.param("content") == null || r.param("content").trim().length() == 0)
						throw new StubServer.Fail(1, "分享内容不能为空");
					JSONObject post = r.paramsJson();
					post.remove("token");
					post.put("kind", kind);
					r.store.list("sharePosts").add(post);
					JSONObject track = r.store.find("sounds", "trackId", r.param("trackId"));
					if (track != null)
						track.put("shares", track.getIntValue("shares") + 1);
					earn(r, u, POST_BEHAVIORS[i]);
					return StubServer.json("ret", 0, "msg", "分享成功");
				}
			});
		}
		// A share made through another app (QQ, QZone, WeChat) that the app reports itself.
		s.post("mobile/api1/point/earn", new StubServer.Route() {
			public Object handle(Request r) {
				return StubServer.json("ret", 0, "userPoint", earn(r, r.needUser(), r.intParam("behavior", 0)));
			}
		});
		// How many more times today each of the behaviors earns points.
		s.get("mobile/api1/point/query/multi/earn/rest", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject u = r.needUser(), reply = StubServer.json("ret", 0);
				for (String b : String.valueOf(r.param("behaviors")).split(","))
					reply.put(b.trim(), rest(r, u, b.trim()));
				return reply;
			}
		});
		// web/activity/<id>: the activity's page; web/<kind>/<id>: the page a share links to.
		s.get("web/*", new StubServer.Route() {
			public Object handle(Request r) throws Exception {
				String[] path = r.param("*").split("/");
				r.params.put("user".equals(path[0]) ? "shareUid" : path[0] + "Id", path[1]);
				boolean activity = "activity".equals(path[0]);
				JSONObject what = activity ? r.store.find("activities", "activityId", path[1]) : content(r, path[0]);
				if (what == null)
					throw new StubServer.Fail(1, "活动不存在");
				String title = what.getString("title");
				String html = activity ? activityPage(r, what) : "<p>" + title + "</p><a href=\"iting://open\">打开应用</a>";
				return new StubServer.Reply("text/html;charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title
						+ "</title></head><body>" + html + "</body></html>").getBytes("UTF-8"));
			}
		});
		s.post("mobile/pns/bind", new StubServer.Route() {
			public Object handle(Request r) throws Exception {
				String[] device = String.valueOf(r.cookies.get("1&_device")).split("&");
				String token = r.cookies.get("1&_token");
				String login = token == null ? "" : token.replace("&", "");
				String signed = "android" + (device.length > 1 ? device[1] : "") + r.param("deviceToken")
						+ r.param("baiduChannelId") + r.param("baiduUserId") + login + SIGN_SECRET;
				String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8"))));
				if (!md5.equals(r.param("signature")))
					throw new StubServer.Fail(1, "签名错误");
				r.store.list("pnsBindings").removeAll(r.store.where("pnsBindings", "deviceToken", r.param("deviceToken")));
				JSONObject binding = r.paramsJson();
				binding.remove("signature");
				binding.put("uid", r.user() == null ? null : r.user().get("uid"));
				r.store.list("pnsBindings").add(binding);
				return StubServer.json("ret", 0, "msg", "绑定成功");
			}
		});
	}

	/** {ret, title, nickname, url, picUrl, audioUrl} of what is shared, from the store. */
	private static JSONObject content(Request r, String kind) {
		boolean activity = kind.startsWith("activity");
		JSONObject c = StubServer.json("ret", 0, "url", Store.url("fdfs", "web/" + (activity ? "activity" : kind) + "/"
				+ r.param(activity ? "activityId" : "user".equals(kind) ? "shareUid" : kind + "Id")));
		JSONObject track = kind.equals("album") || kind.equals("user") || kind.equals("activity") ? null
				: r.store.find("sounds", "trackId", r.param("trackId"));
		JSONObject item = activity ? r.store.find("activities", "activityId", r.param("activityId"))
				: "album".equals(kind) ? r.store.find("albums", "albumId", r.param("albumId"))
						: "user".equals(kind) ? r.store.user(r.param("shareUid")) : track;
		if (item == null || (kind.startsWith("activity/") && track == null))
			throw new StubServer.Fail(1, "找不到分享的内容");
		c.put("title", item.containsKey("title") ? item.get("title") : item.get("nickname"));
		c.put("nickname", item.get("nickname"));
		c.put("picUrl", item.containsKey("smallLogo") ? item.get("smallLogo")
				: item.containsKey("coverSmall") ? item.get("coverSmall") : item.get("picUrl"));
		if (track != null) {
			if (track != item)
				c.put("title", item.getString("title") + "：" + track.getString("title"));
			c.put("audioUrl", track.get("playUrl64"));
		}
		return c;
	}

	private static String activityPage(Request r, JSONObject a) {
		String id = a.getString("activityId");
		StringBuilder html = new StringBuilder("<h3>" + a.getString("title") + "</h3><p>" + a.getString("content")
				+ "</p><p id=\"me\"></p><p><a href=\"javascript:jscall.appShareActivity('" + id + "')\">分享活动</a></p>");
		for (Object t : a.getJSONArray("trackIds")) {
			JSONObject track = r.store.find("sounds", "trackId", t);
			html.append("<p>").append(track.getString("title")).append(" <a href=\"javascript:jscall.audioPlay('")
					.append(t).append("')\">播放</a> <a href=\"javascript:jscall.audioPause()\">暂停</a>")
					.append(" <a href=\"javascript:jscall.appShareVote('").append(id).append("','").append(t)
					.append("')\">分享投票</a> <a href=\"javascript:jscall.appShareSound('").append(id).append("','")
					.append(t).append("')\">分享声音</a> <a href=\"").append(Store.url("fdfs", "web/track/" + t))
					.append("\">声音页</a></p>");
		}
		return html.append("<p><a href=\"").append(Store.url("fdfs", "web/album/" + a.get("albumId")))
				.append("\">专辑页</a> <a href=\"").append(Store.url("fdfs", "web/user/" + a.get("uid")))
				.append("\">主播页</a> <a href=\"iting://open\">打开应用</a> <a href=\"")
				.append(Store.url("fdfs", "apk/activity-" + id + ".apk")).append("\">下载活动应用</a></p>")
				.append("<script>var me = JSON.parse(jscall.appReady());")
				.append("document.getElementById('me').innerHTML = me.uid ? '已登录: ' + me.uid : '未登录';")
				.append("var nativeCall = {onAudioStatusChange: function(s) {")
				.append("jscall.notificationToast(JSON.parse(s).isPlaying ? '正在播放' : '已暂停');}};</script>").toString();
	}

	/** Credits a share's 100 points while the behavior has earns left today; returns the user's points. */
	private static int earn(Request r, JSONObject u, int behavior) {
		JSONObject userPoint = r.store.obj("points").getJSONObject("userPoint");
		int have = userPoint.getIntValue(u.getString("uid"));
		if (rest(r, u, "" + behavior) > 0) {
			r.store.list("pointEarns").add(StubServer.json("uid", u.get("uid"), "behavior", "" + behavior, "day", today()));
			userPoint.put(u.getString("uid"), have += 100);
		}
		return have;
	}

	private static int rest(Request r, JSONObject u, String behavior) {
		int earned = 0;
		for (Object e : r.store.where("pointEarns", "uid", u.get("uid")))
			if (today().equals(((JSONObject) e).getString("day")) && behavior.equals(((JSONObject) e).getString("behavior")))
				earned++;
		return Math.max(0, 1 - earned);
	}

	private static String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}
}
