// Part of the stand-in for the app's API server: its data. Every stubs/data/*.json file (or the
// folder named by -Dstub.data) is loaded into memory under its file name without ".json"; requests
// change it, reset() loads it again.
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Store {
	/** ":port" when -Daudiohost.port is set, as the app's AppConstants appends it to every host. */
	static final String PORT = System.getProperty("audiohost.port") == null ? ""
			: ":" + System.getProperty("audiohost.port");

	/** File name to its parsed content, a JSONArray or a JSONObject. */
	public final Map<String, Object> data = new HashMap<String, Object>();
	private final Map<String, Long> tokens = new HashMap<String, Long>();
	private long lastId = 900000;

	Store() {
		File dir = new File(System.getProperty("stub.data", "stubs/data"));
		File[] files = dir.listFiles();
		if (files == null)
			throw new IllegalStateException("no data folder at " + dir.getAbsolutePath());
		try {
			for (File f : files)
				if (f.getName().endsWith(".json")) {
					// The data names hosts without a port: "http://fdfs.audiohost.example/img/a.png".
					String text = new String(Files.readAllBytes(f.toPath()), "UTF-8")
							.replace(".audiohost.example/", ".audiohost.example" + PORT + "/");
					data.put(f.getName().substring(0, f.getName().length() - 5), JSON.parse(text));
				}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** "http://<host>.audiohost.example[:port]/<path>"; host is mobile, ad or fdfs (the files). */
	public static String url(String host, String path) {
		return "http://" + host + ".audiohost.example" + PORT + "/" + path;
	}

	/** The list kept under name; an empty one is made when there is none. */
	public JSONArray list(String name) {
		if (!data.containsKey(name))
			data.put(name, new JSONArray());
		return (JSONArray) data.get(name);
	}

	/** The object kept under name; an empty one is made when there is none. */
	public JSONObject obj(String name) {
		if (!data.containsKey(name))
			data.put(name, new JSONObject());
		return (JSONObject) data.get(name);
	}

	/** The first item of list name whose key equals value (compared as text), or null. */
	public JSONObject find(String name, String key, Object value) {
		JSONArray found = where(name, key, value);
		return found.isEmpty() ? null : found.getJSONObject(0);
	}

	/** The items of list name whose key equals value (compared as text), in list order. */
	public JSONArray where(String name, String key, Object value) {
		JSONArray out = new JSONArray();
		for (Object o : list(name))
			if (String.valueOf(value).equals(String.valueOf(((JSONObject) o).get(key))))
				out.add(o);
		return out;
	}

	/** The items of list name where one of keys contains keyword, ignoring case. */
	public JSONArray search(String name, String keyword, String... keys) {
		JSONArray out = new JSONArray();
		String k = String.valueOf(keyword).toLowerCase();
		for (Object o : list(name))
			for (String key : keys)
				if (String.valueOf(((JSONObject) o).get(key)).toLowerCase().contains(k)) {
					out.add(o);
					break;
				}
		return out;
	}

	public JSONObject user(Object uid) {
		return find("users", "uid", uid);
	}

	public JSONObject account(String account) {
		return find("users", "account", account);
	}

	/** Gives user a new token; later requests carry it with the uid (cookie or params). */
	public String newToken(JSONObject user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, user.getLongValue("uid"));
		return token;
	}

	/** The user that token was given to, when uid is that user's; else null. */
	public JSONObject userFor(String uid, String token) {
		Long owner = token == null ? null : tokens.get(token);
		return owner != null && owner.toString().equals(uid) ? user(owner) : null;
	}

	/** A new id for anything the requests add (users, comments, tracks...). */
	public long nextId() {
		return ++lastId;
	}
}
