// Part of the stand-in for the app's API server (the real one cannot be had): the HTTP server on
// 127.0.0.1 that answers the API, ad and file hosts, its routing, and what tests use to wait for it
// and to reset it.
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer implements HttpHandler {

	/** Answers one method and path: returns a JSON-able object (sent as JSON) or a Reply. */
	public interface Route {
		Object handle(Request r) throws Exception;
	}

	/** A raw reply: status, content type, bytes and extra headers. */
	public static class Reply {
		public int status = 200;
		public final String type;
		public final byte[] body;
		public final Map<String, String> headers = new HashMap<String, String>();

		public Reply(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}
	}

	/** Thrown by a route to answer {ret,msg}; ret 50 tells the app its login has expired. */
	public static class Fail extends RuntimeException {
		final int ret;

		public Fail(int ret, String msg) {
			super(msg);
			this.ret = ret;
		}
	}

	// The server of the class loader (the Robolectric sandbox) that started last is stopped
	// through this system property when another one starts: the port has room for one.
	private static final String STOPPER = "stub.server.stop";
	private static Runnable stopper;
	private static StubServer instance;
	private static Store store;
	private static final List<Request> log = new ArrayList<Request>();
	private static final AtomicInteger inFlight = new AtomicInteger();
	private static volatile String stalled;
	private static volatile int held;

	/** "METHOD path" to route; a path may hold {name} segments and end in "*" (the rest, as param "*"). */
	private final Map<String, Route> routes = new LinkedHashMap<String, Route>();

	/**
	 * Starts the one server of this JVM on 127.0.0.1:${audiohost.port:18080}; later calls return
	 * it, unless another sandbox's server has taken the port since (then it starts afresh).
	 */
	public static synchronized StubServer start() {
		Object running = System.getProperties().get(STOPPER);
		if (instance == null || running != stopper) {
			try {
				if (running instanceof Runnable)
					((Runnable) running).run();
				store = new Store();
				StubServer s = new StubServer();
				// The route files, one per area.
				Media.register(s);
				LaunchRoutes.register(s);
				UserSpaceRoutes.register(s);
				AccountRoutes.register(s);
				AlbumDownloadRoutes.register(s);
				FindingsRoutes.register(s);
				PlayerRoutes.register(s);
				SettingRoutes.register(s);
				ShareWebPushRoutes.register(s);
				SearchTingRoutes.register(s);
				final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1",
						Integer.getInteger("audiohost.port", 18080)), 0);
				http.createContext("/", s);
				http.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
					public Thread newThread(Runnable r) {
						Thread t = new Thread(r, "stub-server");
						t.setDaemon(true);
						return t;
					}
				}));
				// The dispatcher thread takes its daemon flag from the thread that starts it.
				Thread starter = new Thread() {
					public void run() {
						http.start();
					}
				};
				starter.setDaemon(true);
				starter.start();
				starter.join();
				stopper = new Runnable() {
					public void run() {
						http.stop(0);
					}
				};
				System.getProperties().put(STOPPER, stopper);
				instance = s;
			} catch (Exception e) {
				throw new IllegalStateException("the stand-in server did not start", e);
			}
		}
		return instance;
	}

	public void get(String path, Route route) {
		routes.put("GET " + path, route);
	}

	public void post(String path, Route route) {
		routes.put("POST " + path, route);
	}

	/** True while a request is being read, handled or answered. */
	public static boolean busy() {
		return inFlight.get() > 0;
	}

	/**
	 * True while a reply waits stalled (see stall) or between the parts sent at stub.rate: its client
	 * waits on purpose.
	 */
	public static boolean stalling() {
		return held > 0;
	}

	/** The requests handled since the start or the last reset, oldest first. */
	public static synchronized List<Request> requests() {
		return new ArrayList<Request>(log);
	}

	/** Reloads the store from the data files and clears the request log. */
	public static synchronized void reset() {
		stall(null);
		store = new Store();
		log.clear();
	}

	public static synchronized Store store() {
		return store;
	}

	/** {k1:v1, k2:v2, ...} */
	public static JSONObject json(Object... keysAndValues) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < keysAndValues.length; i += 2)
			o.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return o;
	}

	public void handle(HttpExchange ex) throws IOException {
		inFlight.incrementAndGet();
		try {
			Object out;
			Request r = null;
			try {
				r = new Request(ex, store());
				synchronized (StubServer.class) {
					log.add(r);
					out = dispatch(r);
				}
			} catch (Fail f) {
				out = json("ret", f.ret, "msg", f.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				Reply fault = new Reply("application/json;charset=utf-8",
						JSON.toJSONString(json("ret", -1, "msg", String.valueOf(e))).getBytes("UTF-8"));
				fault.status = 500;
				out = fault;
			}
			send(ex, r, out);
		} finally {
			ex.close();
			inFlight.decrementAndGet();
		}
	}

	private Object dispatch(Request r) throws Exception {
		String key = ("HEAD".equals(r.method) ? "GET" : r.method) + " " + r.path;
		Route route = routes.get(key);
		if (route == null)
			for (Map.Entry<String, Route> e : routes.entrySet()) {
				Map<String, String> vars = match(e.getKey(), key);
				if (vars != null) {
					r.params.putAll(vars);
					route = e.getValue();
					break;
				}
			}
		if (route == null) {
			Reply none = new Reply("application/json;charset=utf-8",
					JSON.toJSONString(json("ret", -1, "msg", "no such path: " + r.path)).getBytes("UTF-8"));
			none.status = 404;
			return none;
		}
		return route.handle(r);
	}

	private static Map<String, String> match(String pattern, String path) {
		String[] p = pattern.split("/"), s = path.split("/", -1);
		Map<String, String> vars = new HashMap<String, String>();
		for (int i = 0; i < p.length; i++) {
			if (p[i].equals("*") && i == p.length - 1 && i < s.length) {
				vars.put("*", path.split("/", i + 1)[i]);
				return vars;
			}
			if (i >= s.length)
				return null;
			if (p[i].startsWith("{") && p[i].endsWith("}"))
				vars.put(p[i].substring(1, p[i].length() - 1), s[i]);
			else if (!p[i].equals(s[i]))
				return null;
		}
		return p.length == s.length ? vars : null;
	}

	/** Sends JSON or raw bytes; raw bytes honour a "Range: bytes=a-b" request. */
	private static void send(HttpExchange ex, Request r, Object out) throws IOException {
		Reply reply = out instanceof Reply ? (Reply) out : new Reply("application/json;charset=utf-8",
				JSON.toJSONString(out).getBytes("UTF-8"));
		byte[] body = reply.body;
		int status = reply.status;
		String range = out == reply && status == 200 ? r.header("Range") : null;
		if (range != null && range.startsWith("bytes=")) {
			String[] ab = range.substring(6).split("-", 2);
			int from = Integer.parseInt(ab[0].trim());
			int to = ab[1].trim().length() == 0 ? body.length - 1
					: Math.min(Integer.parseInt(ab[1].trim()), body.length - 1);
			if (from > to) {
				status = 416;
				ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
				body = new byte[0];
			} else {
				status = 206;
				ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
				body = Arrays.copyOfRange(body, from, to + 1);
			}
		}
		if (out == reply)
			ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		ex.getResponseHeaders().set("Content-Type", reply.type);
		for (Map.Entry<String, String> h : reply.headers.entrySet())
			ex.getResponseHeaders().set(h.getKey(), h.getValue());
		if ("HEAD".equals(ex.getRequestMethod()) || body.length == 0) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
			ex.sendResponseHeaders(status, -1);
		} else {
			ex.sendResponseHeaders(status, body.length);
			int part = stalled != null && r != null && r.path.startsWith(stalled) ? body.length / 2 : body.length;
			// -Dstub.rate=N sends raw bytes N a second, so that a download can be watched.
			int rate = out == reply ? Integer.getInteger("stub.rate", part) : part;
			for (int at = 0; at < part; at += rate) {
				if (at > 0) {
					ex.getResponseBody().flush();
					hold(1000);
				}
				ex.getResponseBody().write(body, at, Math.min(rate, part - at));
			}
			if (part < body.length) {
				ex.getResponseBody().flush();
				hold(0);
				throw new IOException("the connection dropped");
			}
		}
	}

	/**
	 * A stalling network for replies under pathPrefix: each sends half its bytes and waits; stall(null)
	 * (or a reset) then drops those connections. A stalled reply does not count as busy.
	 */
	public static void stall(String pathPrefix) {
		synchronized (inFlight) {
			stalled = pathPrefix;
			inFlight.notifyAll();
		}
	}

	/** Waits ms, or (0) while stalled; a reply held so does not count as busy. */
	private static void hold(long ms) {
		synchronized (inFlight) {
			inFlight.decrementAndGet();
			held++;
			try {
				if (ms > 0)
					inFlight.wait(ms);
				while (ms == 0 && stalled != null)
					inFlight.wait();
			} catch (InterruptedException e) {
			}
			held--;
			inFlight.incrementAndGet();
		}
	}
}
