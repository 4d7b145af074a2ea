// Part of the stand-in for the app's API server: accounts. Log in with a password or with a
// Sina/QQ/Renren account (the openids that stubs/data/users.json binds to its users; any other
// registers a new user), register by phone (SMS code) or e-mail (picture code), bind a phone,
// change the password, log out, and the people a new user is offered to follow. The SMS and
// picture codes it "sends" are kept in the store ("smsCodes": phone to code, "checkCodes":
// checkUUID to code), where a test can read them.
package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;
import java.util.UUID;

class AccountRoutes {
	/** thirdpartyId "1", "2", "3" (mobile/1/access, 2, 3) to the platform's name. */
	private static final String[] PLATFORMS = { "tSina", "tQQ", "renren" };
	private static final String[] PLATFORM_USERS = { "微博用户", "QQ用户", "人人用户" };
	private static final Random random = new Random();

	static void register(StubServer s) {
		s.post("mobile/login", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject u = r.store.account(r.param("account"));
				if (u == null || !String.valueOf(u.get("password")).equals(r.param("password")))
					throw new StubServer.Fail(1, "帐号或密码错误");
				return login(r, u, 0);
			}
		});
		// With a logged-in user the account is bound to that user; else its user logs in.
		s.post("mobile/{id}/access", new StubServer.Route() {
			public Object handle(Request r) {
				String id = r.param("id"), openid = r.param("openid");
				if (!id.matches("[123]") || empty(openid) || empty(r.param("accessToken")))
					throw new StubServer.Fail(1, "授权失败");
				JSONObject owner = owner(r.store, id, openid), me = r.user();
				if (me != null && owner != null && owner != me)
					throw new StubServer.Fail(1, "该帐号已绑定其他用户");
				JSONObject user = me != null ? me : owner != null ? owner
						: newUser(r, null, PLATFORM_USERS[id.charAt(0) - '1'] + openid, null);
				if (owner == null) {
					bindStatus(user).add(StubServer.json("thirdpartyId", id, "thirdpartyName",
							PLATFORMS[id.charAt(0) - '1'], "thirdpartyNickname", openid, "openid", openid, "isExpired", false));
					// The new binding's share-sync switches (PlayerRoutes), all on; QQ's are tQQ and qzone.
					for (String name : id.equals("2") ? new String[] { "tQQ", "qzone" } : new String[] { PLATFORMS[id.charAt(0) - '1'] })
						r.store.list("share_settings").add(StubServer.json("uid", user.get("uid"), "thirdpartyId", id.charAt(0) - '0',
								"thirdpartyName", name, "webTrack", true, "webAlbum", true, "webFavorite", true, "webComment", true, "relay", true));
				}
				return login(r, user, me != null ? me.getIntValue("loginFromId") : id.charAt(0) - '0' + 1);
			}
		});
		// Checks the form and sends the SMS code to the phone (also to send it again).
		s.post("mobile/register/checkinfo", new StubServer.Route() {
			public Object handle(Request r) {
				checkNew(r);
				sendSms(r, r.param("account"));
				return StubServer.json("ret", 0, "msg", "验证码已发送");
			}
		});
		s.get("mobile/checkcode", new StubServer.Route() {
			public Object handle(Request r) {
				String uuid = UUID.randomUUID().toString().replace("-", "");
				r.store.obj("checkCodes").put(uuid, String.valueOf(1000 + random.nextInt(9000)));
				return StubServer.json("ret", 0, "checkUUID", uuid,
						"checkCodeUrl", Store.url("fdfs", "img/checkcode.png?checkUUID=" + uuid));
			}
		});
		// E-mail registration sends the picture code with its checkUUID; phone, the SMS code.
		s.post("mobile/register", new StubServer.Route() {
			public Object handle(Request r) {
				checkNew(r);
				String account = r.param("account");
				if (r.param("checkUUID") != null)
					checkCode(r.store.obj("checkCodes"), r.param("checkUUID"), r.param("checkCode"));
				else
					checkCode(r.store.obj("smsCodes"), account, r.param("checkCode"));
				JSONObject u = newUser(r, account, r.param("nickname"), r.param("password"));
				if (r.param("checkUUID") == null) {
					u.put("mPhone", account);
					u.put("isVMobile", true);
				}
				return login(r, u, 0);
			}
		});
		s.post("mobile/phone/checkcode", new StubServer.Route() {
			public Object handle(Request r) {
				r.needUser();
				if (!r.store.where("users", "mPhone", r.param("phone")).isEmpty())
					throw new StubServer.Fail(1, "该手机号已被绑定");
				sendSms(r, r.param("phone"));
				return StubServer.json("ret", 0);
			}
		});
		s.post("mobile/phone/bind", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject u = r.needUser();
				checkCode(r.store.obj("smsCodes"), r.param("phone"), r.param("checkCode"));
				u.put("mPhone", r.param("phone"));
				u.put("isVMobile", true);
				return StubServer.json("ret", 0);
			}
		});
		s.post("mobile/password/modify", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject u = r.needUser();
				if (!String.valueOf(u.get("password")).equals(r.param("oldPassword")))
					throw new StubServer.Fail(1, "原密码错误");
				u.put("password", r.param("newPassword"));
				return StubServer.json("ret", 0);
			}
		});
		// Stops pushing to the device that logged out.
		s.get("mobile/logout", new StubServer.Route() {
			public Object handle(Request r) {
				r.store.list("pnsBindings").removeAll(r.store.where("pnsBindings", "deviceToken", r.param("deviceToken")));
				return StubServer.json("ret", 0);
			}
		});
		// The users a new user may follow: everyone else.
		s.get("mobile/register/recommend", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject me = r.needUser();
				JSONArray list = new JSONArray();
				for (Object o : r.store.list("users")) {
					JSONObject u = (JSONObject) o;
					if (u != me)
						list.add(StubServer.json("uid", u.get("uid"), "nickname", u.get("nickname"),
								"smallLogo", u.get("smallLogo"), "personDescribe", u.get("personDescribe"),
								"isFollowed", false));
				}
				return StubServer.json("ret", 0, "list", list);
			}
		});
	}

	/** The LoginInfoModel of user u with a new token; from is how they logged in (loginFromId). */
	private static JSONObject login(Request r, JSONObject u, int from) {
		u.put("loginFromId", from);
		return StubServer.json("ret", 0, "uid", u.get("uid"), "token", r.store.newToken(u), "account",
				u.get("account"), "nickname", u.get("nickname"), "smallLogo", u.get("smallLogo"), "loginFromId",
				from, "mPhone", u.get("mPhone"), "isVMobile", u.getBooleanValue("isVMobile"), "bindStatus",
				bindStatus(u));
	}

	/** The user who bound the account openid of platform id ("1" Sina, "2" QQ, "3" Renren), or null. */
	static JSONObject owner(Store store, String id, String openid) {
		JSONObject owner = null;
		for (Object o : store.list("users"))
			for (Object b : bindStatus((JSONObject) o))
				if (id.equals(((JSONObject) b).getString("thirdpartyId"))
						&& openid.equals(((JSONObject) b).getString("openid")))
					owner = (JSONObject) o;
		return owner;
	}

	static JSONArray bindStatus(JSONObject u) {
		if (u.getJSONArray("bindStatus") == null)
			u.put("bindStatus", new JSONArray());
		return u.getJSONArray("bindStatus");
	}

	private static JSONObject newUser(Request r, String account, String nickname, String password) {
		long uid = r.store.nextId();
		JSONObject u = StubServer.json("uid", uid, "account", account, "password", password, "nickname",
				nickname, "smallLogo", Store.url("fdfs", "img/user" + uid + "_small.jpg"), "largeLogo",
				Store.url("fdfs", "img/user" + uid + "_large.jpg"), "intro", "", "personDescribe", "",
				"isVerified", false);
		r.store.list("users").add(u);
		return u;
	}

	/** A registration needs an account nobody has, a nickname and a password. */
	private static void checkNew(Request r) {
		if (empty(r.param("account")) || empty(r.param("nickname")) || empty(r.param("password")))
			throw new StubServer.Fail(1, "注册信息不完整");
		if (r.store.account(r.param("account")) != null)
			throw new StubServer.Fail(1, "该帐号已被注册");
	}

	private static void sendSms(Request r, String phone) {
		r.store.obj("smsCodes").put(phone, String.valueOf(100000 + random.nextInt(900000)));
	}

	/** The code typed must be the one sent under key; it is used up then. */
	private static void checkCode(JSONObject sent, String key, String typed) {
		if (sent.get(key) == null || !sent.getString(key).equalsIgnoreCase(String.valueOf(typed).trim()))
			throw new StubServer.Fail(1, "验证码错误");
		sent.remove(key);
	}

	private static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
