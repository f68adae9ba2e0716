package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Replacement of the app's servers (member, news, classifieds, food/travel/ads), which can't be had
 * here. One small JDK HTTP server that answers by path whatever host the URL names: the JVM's proxy
 * setting (http.proxyHost/http.proxyPort) brings every request of the app here. It keeps its data in
 * memory, loaded at start from data.json beside it, and does the real work of each path in the
 * route classes of this folder. Replies have the shape the app's parsers read:
 * {"header":{"code":"1","message":...},"body":...}.
 */
public class StubServer {
	/** A path's work: takes the request, gives the whole reply. */
	public interface Route {
		Object handle(Request req) throws Exception;
	}

	/** One request: its path, its query and form fields, its uploaded files. */
	public static class Request {
		public final String method;
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<>();
		public final Map<String, byte[]> files = new LinkedHashMap<>();

		Request(String method, String path) {
			this.method = method;
			this.path = path;
		}

		public String get(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		public int getInt(String name, int def) {
			try {
				return Integer.parseInt(get(name).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	public final Gson gson = new Gson();
	public final Map<String, Route> routes = new LinkedHashMap<>();
	public JsonObject data;
	private final HttpServer http;
	private TlsTunnel tlsTunnel;
	private final AtomicInteger inFlight = new AtomicInteger();
	private volatile long lastActivity = System.currentTimeMillis();
	/** Uploaded pictures, served back under /upload/<name>. */
	public final Map<String, byte[]> uploads = new LinkedHashMap<>();

	public StubServer(int port) throws IOException {
		reset();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newCachedThreadPool());
		MemberRoutes.register(this);
		NewsRoutes.register(this);
		ListingRoutes.register(this);
		FoodTravelRoutes.register(this);
	}

	public static StubServer start(int port) throws IOException {
		StubServer s = new StubServer(port);
		s.http.start();
		try {
			s.tlsTunnel = new TlsTunnel(s.port());
		} catch (Exception e) {
			throw new IOException(e);
		}
		return s;
	}

	/**
	 * The setting that points the app at this server: the JVM's proxy for http and https, and its
	 * trust store for the certificate the https side answers with.
	 */
	public void pointJvmHere() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		System.setProperty("http.nonProxyHosts", "");
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(tlsTunnel.port()));
		System.setProperty("javax.net.ssl.trustStore", StubServer.class.getResource(TlsTunnel.KEYSTORE).getFile());
		System.setProperty("javax.net.ssl.trustStorePassword", TlsTunnel.PASSWORD);
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("stub server on port " + s.port() + ", https tunnel on port " + s.tlsTunnel.port());
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Loads data.json again: every test starts from the same data. */
	public synchronized void reset() {
		try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
			data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		uploads.clear();
	}

	/** True while no request is being answered and none came for quietMillis. */
	public boolean isQuiet(long quietMillis) {
		return inFlight.get() == 0 && System.currentTimeMillis() - lastActivity >= quietMillis;
	}

	// ---- replies ----

	public static JsonObject reply(String code, String message, Object body) {
		JsonObject header = new JsonObject();
		header.addProperty("code", code);
		header.addProperty("message", message);
		JsonObject r = new JsonObject();
		r.add("header", header);
		r.add("body", body instanceof JsonElement ? (JsonElement) body : new Gson().toJsonTree(body));
		return r;
	}

	public static JsonObject ok(Object body) {
		return reply("1", "成功", body);
	}

	/** A body of {"sucess": s, "message": m}, the shape most member and publish callers read. */
	public static JsonObject result(boolean success, String message) {
		JsonObject b = new JsonObject();
		b.addProperty("sucess", success ? "1" : "0");
		b.addProperty("message", message);
		return b;
	}

	/** Items of one page: pageIndex counts from 1. */
	public static JsonArray page(List<JsonObject> items, int pageIndex, int pageSize) {
		JsonArray a = new JsonArray();
		if (pageSize <= 0) {
			pageSize = items.size();
		}
		int from = Math.max(0, (pageIndex - 1) * pageSize);
		for (int i = from; i < items.size() && i < from + pageSize; i++) {
			a.add(items.get(i));
		}
		return a;
	}

	public List<JsonObject> list(String key) {
		List<JsonObject> l = new ArrayList<>();
		JsonElement e = data.get(key);
		if (e != null) {
			for (JsonElement x : e.getAsJsonArray()) {
				l.add(x.getAsJsonObject());
			}
		}
		return l;
	}

	/** The item of the list under key whose idKey is id, or null. */
	public JsonObject item(String key, String idKey, String id) {
		for (JsonObject o : list(key)) {
			if (str(o, idKey).equals(id)) {
				return o;
			}
		}
		return null;
	}

	/** Newest first by the upTime "yyyy-MM-dd HH:mm:ss". */
	public static void newestFirst(List<JsonObject> items) {
		items.sort((a, b) -> str(b, "upTime").compareTo(str(a, "upTime")));
	}

	/** A small HTML page: a title and its paragraphs (detail pages the app shows in a WebView). */
	public static String html(String title, String... paragraphs) {
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title)
				.append("</title></head><body><h3>").append(title).append("</h3>");
		for (String p : paragraphs) {
			b.append("<p>").append(p).append("</p>");
		}
		return b.append("</body></html>").toString();
	}

	public static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	// ---- HTTP ----

	private void serve(HttpExchange ex) throws IOException {
		inFlight.incrementAndGet();
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getPath();
			Request req = new Request(ex.getRequestMethod(), path);
			parseForm(uri.getRawQuery(), req.params);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				Multipart.parse(body, type, req);
			} else if (body.length > 0) {
				parseForm(new String(body, StandardCharsets.UTF_8), req.params);
			}
			System.out.println("[stub server] " + req.method + " " + uri);
			if (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg") || path.endsWith(".JPEG")) {
				byte[] img = uploads.containsKey(path) ? uploads.get(path) : placeholder(path);
				send(ex, 200, "image/png", img);
				return;
			}
			Route route = find(path);
			if (route == null) {
				send(ex, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Object out;
			synchronized (this) {
				out = route.handle(req);
			}
			if (out instanceof byte[]) {
				send(ex, 200, "application/octet-stream", (byte[]) out);
			} else if (out instanceof String) {
				send(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			lastActivity = System.currentTimeMillis();
			inFlight.decrementAndGet();
		}
	}

	/** The route whose key the path ends with, the longest key first ("pub/praise" before "praise"). */
	private Route find(String path) {
		String best = null;
		for (String key : routes.keySet()) {
			if ((path.endsWith("/" + key) || path.equals(key)) && (best == null || key.length() > best.length())) {
				best = key;
			}
		}
		return best == null ? null : routes.get(best);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(bytes);
		}
	}

	static void parseForm(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			} catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
				into.put(k, v);
			}
		}
	}

	/** A plain placeholder picture: a small solid square, its colour taken from the path. */
	static byte[] placeholder(String path) throws IOException {
		int rgb = 0x808080 | (path.hashCode() & 0x7f7f7f);
		int w = 64;
		ByteArrayOutputStream rows = new ByteArrayOutputStream();
		for (int y = 0; y < w; y++) {
			rows.write(0);
			for (int x = 0; x < w; x++) {
				rows.write(rgb >> 16 & 0xff);
				rows.write(rgb >> 8 & 0xff);
				rows.write(rgb & 0xff);
			}
		}
		Deflater d = new Deflater();
		d.setInput(rows.toByteArray());
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!d.finished()) {
			z.write(buf, 0, d.deflate(buf));
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0 });
		chunk(png, "IDAT", z.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(new byte[] { (byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length });
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c });
	}
}
