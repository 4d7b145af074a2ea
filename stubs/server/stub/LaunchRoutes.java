// Part of the stand-in for the app's API server: what the app calls while it starts (the version
// check, the loading and top-banner ads, the phone's activation, the ad records).
package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class LaunchRoutes {

	static void register(StubServer s) {
		// The app offers whatever version the reply names, so only a newer one than the app's own
		// (the "1&_device" cookie: android&<version>&<device token>) is named.
		s.get("mobile/version", new StubServer.Route() {
			public Object handle(Request r) {
				JSONObject latest = r.store.obj("version");
				String device = r.cookies.get("1&_device");
				String[] mine = device == null ? null : device.split("&");
				if (mine == null || mine.length < 2 || !newer(latest.getString("version"), mine[1]))
					return StubServer.json("ret", 0, "msg", "已是最新版本");
				return StubServer.json("ret", 0, "version", latest.getString("version"),
						"download", latest.getString("download"), "forceUpdate", latest.getBooleanValue("forceUpdate"));
			}
		});
		// Ad host: the ads shown at name (loading or comm_top).
		s.get("ting", new StubServer.Route() {
			public Object handle(Request r) {
				JSONArray ads = r.store.obj("ads").getJSONArray(r.param("name"));
				return StubServer.json("ret", 0, "data", ads == null ? new JSONArray() : ads);
			}
		});
		s.get("adrecord/channel", new StubServer.Route() {
			public Object handle(Request r) {
				r.store.list("activations").add(r.paramsJson());
				return StubServer.json("ret", 0, "msg", "激活成功");
			}
		});
		// An ad's link: records the show or click, then sends the phone on to the ad's target
		// ("to", a path on the files host) when it has one.
		s.get("adrecord", new StubServer.Route() {
			public Object handle(Request r) {
				r.store.list("adrecords").add(r.paramsJson());
				if (r.param("to") == null)
					return StubServer.json("ret", 0);
				StubServer.Reply moved = new StubServer.Reply("text/plain", new byte[0]);
				moved.status = 302;
				moved.headers.put("Location", Store.url("fdfs", r.param("to")));
				return moved;
			}
		});
	}

	/** Whether version a is above b, comparing the dot-separated numbers in turn. */
	static boolean newer(String a, String b) {
		String[] x = String.valueOf(a).split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = number(x, i) - number(y, i);
			if (d != 0)
				return d > 0;
		}
		return false;
	}

	private static int number(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
