// Part of the stand-in for the app's API server: one request as the routes see it (path, query and
// form params merged, uploaded files, cookies, the logged-in user, the store).
package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {
	public final String method;
	public final String host;
	/** Without the leading "/", e.g. "mobile/version". */
	public final String path;
	/** Query, urlencoded or multipart form fields, and {name} parts of the route's path. */
	public final Map<String, String> params = new HashMap<String, String>();
	/** Uploaded files by field name (the file name is in params). */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	public final Map<String, String> cookies = new HashMap<String, String>();
	public final Store store;
	private final Headers headers;

	Request(HttpExchange ex, Store store) throws IOException {
		this.store = store;
		method = ex.getRequestMethod();
		headers = ex.getRequestHeaders();
		host = headers.getFirst("Host");
		path = ex.getRequestURI().getPath().substring(1);
		decodeForm(ex.getRequestURI().getRawQuery());
		byte[] body = readAll(ex.getRequestBody());
		String type = String.valueOf(headers.getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data"))
			readMultipart(body, type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1"));
		else if (type.contains("urlencoded"))
			decodeForm(new String(body, "ISO-8859-1"));
		List<String> cookieHeaders = headers.get("Cookie");
		if (cookieHeaders != null)
			for (String line : cookieHeaders)
				for (String c : line.split(";")) {
					int eq = c.indexOf('=');
					if (eq > 0)
						cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim().replaceAll("^\"|\"$", ""));
				}
	}

	public String header(String name) {
		return headers.getFirst(name);
	}

	public String param(String name) {
		return params.get(name);
	}

	public int intParam(String name, int byDefault) {
		String v = params.get(name);
		return v == null || v.length() == 0 ? byDefault : Integer.parseInt(v.trim());
	}

	/** A copy of the params, e.g. to keep as a record in the store. */
	public JSONObject paramsJson() {
		JSONObject o = new JSONObject();
		o.putAll(params);
		return o;
	}

	public long longParam(String name) {
		String v = params.get(name);
		return v == null || v.length() == 0 ? 0 : Long.parseLong(v.trim());
	}

	/**
	 * The user of the "1&_token" cookie (uid&token; the app's cookie name prefix is "1"), else of
	 * the uid and token params; null when neither carries a token the store gave out.
	 */
	public JSONObject user() {
		String t = cookies.get("1&_token");
		JSONObject u = null;
		if (t != null && t.indexOf('&') > 0)
			u = store.userFor(t.substring(0, t.indexOf('&')), t.substring(t.indexOf('&') + 1));
		return u != null ? u : store.userFor(param("uid"), param("token"));
	}

	/** The logged-in user, or a {ret:50} reply, which the app takes as "log in again". */
	public JSONObject needUser() {
		JSONObject u = user();
		if (u == null)
			throw new StubServer.Fail(50, "请重新登录");
		return u;
	}

	/** Page number, from pageId or page; the first page is 1. */
	public int pageNo() {
		return Math.max(1, intParam(params.containsKey("pageId") ? "pageId" : "page", 1));
	}

	/** Page size, from pageSize or per_page (20 when absent). */
	public int pageSize() {
		return Math.max(1, intParam(params.containsKey("pageSize") ? "pageSize" : "per_page", 20));
	}

	/** The slice of all for this request's page. */
	public JSONArray page(List<?> all) {
		JSONArray out = new JSONArray();
		int from = (pageNo() - 1) * pageSize();
		for (int i = from; i < all.size() && i < from + pageSize(); i++)
			out.add(all.get(i));
		return out;
	}

	/** The number of pages all fills at this request's page size (the replies' maxPageId). */
	public int pageCount(List<?> all) {
		return (all.size() + pageSize() - 1) / pageSize();
	}

	private void decodeForm(String form) throws IOException {
		if (form == null)
			return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private void readMultipart(byte[] body, String boundary) throws IOException {
		// ISO-8859-1 maps bytes to chars one to one, so file bytes survive the split.
		for (String part : new String(body, "ISO-8859-1").split(Pattern.quote("--" + boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0 || !part.endsWith("\r\n"))
				continue;
			String head = part.substring(0, split);
			String name = attr(head, "name"), file = attr(head, "filename");
			byte[] data = part.substring(split + 4, part.length() - 2).getBytes("ISO-8859-1");
			if (file != null) {
				files.put(name, data);
				params.put(name, file);
			} else {
				params.put(name, new String(data, "UTF-8"));
			}
		}
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}
}
