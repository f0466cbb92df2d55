/*
 * Stand-in for the continuing-education site's server, which can't be had here.
 * A small HTTP server on com.sun.net.httpserver: state in memory, seeded from stubs/server/data.json;
 * each area of the site registers its paths (AccountRoutes, LearningRoutes, ...).
 * Run alone: mvn -q compile exec:java -Dexec.classpathScope=compile -Dexec.mainClass=com.lormero.stub.StubServer -Dstub.port=9595
 */
package com.lormero.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {

	/** A request: its path, its query and form parameters, its body. */
	public static class Req {
		public String path;
		public Map<String, String> params = new LinkedHashMap<String, String>();
		public byte[] body;
		public String contentType;
		/** This server's address as the client named it, e.g. http://127.0.0.1:18095/ */
		public String base;

		/** A path of this server (such as a picture's in data.json) as a full URL. */
		public String abs(String path) {
			return path.startsWith("http") ? path : base + path;
		}

		public String get(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		public int getInt(String name) {
			try {
				return Integer.parseInt(get(name).trim());
			} catch (NumberFormatException e) {
				return -1;
			}
		}
	}

	/** Answers one path: a String (sent as it is) or a byte[] (sent as a picture); null gives 404. */
	public interface Route {
		Object handle(Req req) throws Exception;
	}

	private static StubServer running;

	public final File dir;
	public final JSONObject data;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private HttpServer http;

	public StubServer(File dir) throws Exception {
		this.dir = dir;
		this.data = new JSONObject(new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8));
		AccountRoutes.register(this);
		LearningRoutes.register(this);
		ExamRoutes.register(this);
		CertRoutes.register(this);
		NewsRoutes.register(this);
		LibraryRoutes.register(this);
		BillingRoutes.register(this);
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	/** Starts the server once on the given port of 127.0.0.1 and returns it. */
	public static synchronized StubServer start(int port) throws Exception {
		if (running == null) {
			StubServer s = new StubServer(new File(System.getProperty("stub.dir", "stubs/server")));
			s.http = HttpServer.create();
			s.http.bind(new InetSocketAddress("127.0.0.1", port), 0);
			s.http.createContext("/", s::serve);
			s.http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
			s.http.start();
			running = s;
		}
		return running;
	}

	/** Stops the running server, as a site that can't be reached; the next start() seeds a new one. */
	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running = null;
		}
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(System.getProperty("stub.port", args.length > 0 ? args[0] : "9595"));
		start(port);
		System.out.println("stand-in server on http://127.0.0.1:" + port + "/");
	}

	private void serve(HttpExchange ex) {
		try {
			Req req = new Req();
			req.path = ex.getRequestURI().getRawPath().substring(1);
			req.contentType = ex.getRequestHeaders().getFirst("Content-Type");
			req.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
			parse(req.params, ex.getRequestURI().getRawQuery());
			req.body = readAll(ex.getRequestBody());
			if (req.contentType != null && req.contentType.startsWith("application/x-www-form-urlencoded")) {
				parse(req.params, new String(req.body, StandardCharsets.ISO_8859_1));
			}
			Route route = routes.get(req.path);
			Object answer = route == null ? picture(req.path) : route.handle(req);
			byte[] out;
			if (answer instanceof byte[]) {
				out = (byte[]) answer;
				ex.getResponseHeaders().set("Content-Type", "image/png");
			} else if (answer != null) {
				String s = answer.toString();
				out = s.getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", (s.startsWith("<") ? "text/html" : "application/javascript") + "; charset=UTF-8");
			} else {
				out = ("no such path: " + req.path).getBytes(StandardCharsets.UTF_8);
			}
			ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
			ex.sendResponseHeaders(answer == null ? 404 : 200, out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	/** pictures/NAME: the placeholder picture of that name, null when there is none. */
	private byte[] picture(String path) throws Exception {
		File f = new File(dir, path);
		return path.startsWith("pictures/") && !path.contains("..") && f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}

	/** Query strings come percent-encoded or as raw UTF-8 bytes (read as Latin-1 by the HTTP server). */
	private static void parse(Map<String, String> into, String query) throws Exception {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode(k), decode(v));
		}
	}

	private static String decode(String s) throws Exception {
		String d = URLDecoder.decode(s, "ISO-8859-1");
		return new String(d.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	// ---- shared helpers for the routes ----

	/** The D form: what CourseInfoGetUtil.getJsonInfoByUrl strips and the pages' JSONP reads. */
	public static String jsonp(Object json) {
		return "dataHandler(" + json + ");";
	}

	public static JSONObject err(int code) throws Exception {
		return new JSONObject().put("errcode", code);
	}

	/** The student named by a request: user_id (the student number), or login_name. */
	public JSONObject user(Req req) throws Exception {
		String id = req.params.containsKey("user_id") ? req.get("user_id") : req.get("login_name");
		return find(data.getJSONArray("users"), "user_id", id);
	}

	public static JSONObject find(JSONArray array, String key, Object value) throws Exception {
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			if (String.valueOf(o.opt(key)).equals(String.valueOf(value))) {
				return o;
			}
		}
		return null;
	}
}
