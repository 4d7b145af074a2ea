// Part of the stand-in for the app's API server: the settings. Each user's push switches are kept
// as "apn" {uid: {isPushNew*, noPushStartHour, noPushEndHour}} (all on until set); the share-sync
// switches are PlayerRoutes' "share_settings". Also the user's third-party bindings, and for find
// friends the contacts and weibo friends ("weiboFriends": platform name, then the bound account's
// openid, to its friends [{name, openid}]) who have not registered and the invitations sent to them
// ("invites" {uid, thirdpartyName, name}).
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class SettingRoutes {
	private static final String[] PUSH_KEYS = { "isPushNewQuan", "isPushNewFollower", "isPushNewComment",
			"isPushNewMessage" };

	static void register(StubServer s) {
		s.get("mobile/apn/get", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject reply = StubServer.json("ret", 0, "msg", "");
				reply.putAll(apn(r, r.needUser()));
				return reply;
			}
		});
		s.post("mobile/apn/set", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject apn = apn(r, r.needUser());
				for (String key : PUSH_KEYS)
					if (r.param(key) != null)
						apn.put(key, Boolean.parseBoolean(r.param(key)));
				apn.put("noPushStartHour", r.intParam("noPushStartHour", 0));
				apn.put("noPushEndHour", r.intParam("noPushEndHour", 0));
				return StubServer.json("ret", 0, "msg", "设置成功");
			}
		});
		s.get("mobile/auth/bindStatus", new StubServer.Route() {
			public Object handle(Request r) {
				JSONArray binds = r.needUser().getJSONArray("bindStatus");
				return StubServer.json("ret", 0, "list", binds == null ? new JSONArray() : binds);
			}
		});
		// flag 1: of the contacts [{name, phone}] sent, those whose phone no user has; 2 and 3: of the
		// friends of the user's bound Sina or QQ weibo account, those whose account no user has bound.
		// Each marked isInvite once this user invited them.
		s.get("mobile/friend/noregister", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.needUser();
				int flag = r.intParam("flag", 1);
				String id = String.valueOf(flag - 1);
				JSONArray all = flag == 1 ? JSON.parseArray(String.valueOf(r.param("contacts"))) : null;
				for (Object o : flag == 1 ? new JSONArray() : AccountRoutes.bindStatus(me)) {
					JSONObject bind = (JSONObject) o;
					if (id.equals(bind.getString("thirdpartyId")))
						all = r.store.obj("weiboFriends").getJSONObject(bind.getString("thirdpartyName")).getJSONArray(bind.getString("openid"));
				}
				JSONArray list = new JSONArray();
				for (Object o : all == null ? new JSONArray() : all) {
					JSONObject friend = (JSONObject) ((JSONObject) o).clone();
					if (flag == 1 ? !r.store.where("users", "mPhone", friend.get("phone")).isEmpty()
							: AccountRoutes.owner(r.store, id, friend.getString("openid")) != null)
						continue;
					for (Object i : r.store.where("invites", "uid", me.get("uid")))
						if (String.valueOf(friend.get("name")).equals(((JSONObject) i).getString("name")))
							friend.put("isInvite", true);
					list.add(friend);
				}
				return StubServer.json("ret", 0, "list", list);
			}
		});
		s.post("mobile/friend/invite", new StubServer.Route() {
			public Object handle(Request r) {
				r.store.list("invites").add(StubServer.json("uid", r.needUser().get("uid"), "thirdpartyName",
						r.param("thirdpartyName"), "name", r.param("name")));
				return StubServer.json("ret", 0, "msg", "邀请已发送");
			}
		});
	}

	private static JSONObject apn(Request r, JSONObject user) {
		JSONObject all = r.store.obj("apn");
		String uid = user.getString("uid");
		if (!all.containsKey(uid))
			all.put(uid, StubServer.json(PUSH_KEYS[0], true, PUSH_KEYS[1], true, PUSH_KEYS[2], true, PUSH_KEYS[3], true));
		return all.getJSONObject(uid);
	}
}
