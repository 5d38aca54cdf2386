// Backend stand-in: a small HTTP server on this machine (port 80, and https on 443) that answers the app's API calls from Store.
package cn.albevex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Routes on the last segment of the request path (e.g. login.php), takes GET query and POST form
 * or multipart parameters, accepts any token, and answers {"status":"1","data":…} or
 * {"status":"0","errmsg":{"errno":…,"msg":…}}, with has_bb at the root of every answer.
 */
public class StubServer {
	interface Handler {
		JsonObject answer(Req r);
	}

	static final Map<String, Handler> ROUTES = new HashMap<String, Handler>();
	static Store store;
	private static HttpServer server;
	private static byte[] placeholder;

	/** Starts the server once per JVM; later calls do nothing. */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			store = new Store();
			Accounts.register();
			People.register();
			Community.register();
			Posts.register();
			Finding.register();
			Vaccines.register();
			Messages.register();
			Happy.register();
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
			// The https URLs' hosts on port 443, with the key of stubs/tls.p12 that the JVM trusts
			// (-Djavax.net.ssl.trustStore, surefire's argLine).
			HttpsServer tls = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
			tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
			for (HttpServer s : new HttpServer[] { server, tls }) {
				s.createContext("/", StubServer::handle);
				s.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "stub-server");
					t.setDaemon(true);
					return t;
				}));
				// The dispatcher thread takes the daemon flag of the thread that starts it, so the
				// server never keeps the JVM alive.
				Thread starter = new Thread(s::start);
				starter.setDaemon(true);
				starter.start();
				starter.join();
			}
		} catch (IOException | InterruptedException | GeneralSecurityException e) {
			throw new IllegalStateException("stand-in server could not start", e);
		}
	}

	private static SSLContext tlsContext() throws IOException, GeneralSecurityException {
		char[] password = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/tls.p12")) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		// The JDK's TLS builds its tables on the first engine, from the providers of that moment: build them now, before a
		// test's sandbox puts Conscrypt first (its EC parameters fail on them).
		context.createSSLEngine();
		return context;
	}

	/** Forgets every user, post and record made since the start: the data files' state again. */
	public static synchronized void reset() {
		store = new Store();
	}

	/** The shares counted for a thread (fid), or for all threads under "*". */
	public static synchronized int shares(String fid) {
		return store.count("share:" + fid);
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("stand-in server listening on port 80");
		Thread.currentThread().join();
	}

	static void route(Handler h, String... names) {
		for (String n : names) {
			ROUTES.put(n, h);
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		String type = "application/json; charset=utf-8";
		int code = 200;
		byte[] body;
		try {
			Req r = new Req(ex);
			synchronized (StubServer.class) {
				Handler h = ROUTES.get(name);
				if (h != null) {
					JsonObject o = h.answer(r);
					if (!o.has("has_bb")) {
						o.addProperty("has_bb", Store.hasBb(r.user()) ? "1" : "0");
					}
					body = o.toString().getBytes(StandardCharsets.UTF_8);
				} else if (name.endsWith(".html") && new java.io.File(Store.DATA + name).isFile()) {
					body = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(Store.DATA + name));
					type = "text/html; charset=utf-8";
				} else if (store.files.containsKey(name) || name.matches("(?i).+\\.(png|jpe?g|gif)")) {
					body = store.files.containsKey(name) ? store.files.get(name) : placeholder();
					type = "image/png";
				} else {
					code = 404;
					body = err("-404", "接口不存在").toString().getBytes(StandardCharsets.UTF_8);
					System.err.println("stand-in server: no handler for " + path);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			code = 500;
			body = err("-500", "服务器错误").toString().getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** A small solid image served for any picture URL that has no uploaded file. */
	private static byte[] placeholder() throws IOException {
		if (placeholder == null) {
			BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
			for (int i = 0; i < 256; i++) {
				img.setRGB(i % 16, i / 16, 0xF29CB0);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			placeholder = out.toByteArray();
		}
		return placeholder;
	}

	// ---- envelope ----

	static JsonObject ok(com.google.gson.JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("status", "1");
		o.add("data", data);
		return o;
	}

	static JsonObject err(String errno, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("status", "0");
		o.add("errmsg", Store.obj("errno", errno, "msg", msg));
		return o;
	}

	/** One page of rows (page, perpage or size; 20 a page by default) with the root total. */
	static JsonObject page(Req r, List<JsonObject> rows) {
		int per = r.num("perpage", r.num("size", 20));
		int from = Math.max(0, (r.num("page", 1) - 1) * per);
		JsonObject o = ok(arr(rows.subList(Math.min(from, rows.size()), Math.min(from + per, rows.size()))));
		o.addProperty("total", String.valueOf(rows.size()));
		return o;
	}

	static JsonArray arr(Collection<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject o : rows) {
			a.add(o);
		}
		return a;
	}

	/** The parameters of one request. */
	static class Req {
		final Map<String, String> p = new HashMap<String, String>();
		byte[] file;

		Req(HttpExchange ex) throws IOException {
			form(ex.getRequestURI().getRawQuery());
			byte[] in = ex.getRequestBody().readAllBytes();
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.startsWith("multipart/")) {
				multipart(in, ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
			} else {
				form(new String(in, StandardCharsets.UTF_8));
			}
		}

		private void form(String s) {
			if (s == null || s.isEmpty()) {
				return;
			}
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				String k = i < 0 ? kv : kv.substring(0, i);
				p.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
						i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		}

		private void multipart(byte[] in, String boundary) {
			String all = new String(in, StandardCharsets.ISO_8859_1);
			for (String part : all.split(java.util.regex.Pattern.quote("--" + boundary))) {
				int head = part.indexOf("\r\n\r\n");
				if (head < 0) {
					continue;
				}
				String h = part.substring(0, head);
				String name = h.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
				byte[] value = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
				if (h.contains("filename=")) {
					file = value;
				} else {
					p.put(name, new String(value, StandardCharsets.UTF_8));
				}
			}
		}

		String get(String k) {
			String v = p.get(k);
			return v == null ? "" : v;
		}

		boolean has(String k) {
			return !get(k).isEmpty();
		}

		int num(String k, int def) {
			try {
				return Math.max(1, Integer.parseInt(get(k).trim()));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		double dbl(String k) {
			try {
				return Double.parseDouble(get(k));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		/** The acting user: uid. */
		JsonObject me() {
			return store.users.get(get("uid"));
		}

		/** The signed-in viewer: myuid when sent, else uid (has_bb is answered for this user). */
		JsonObject user() {
			return store.users.get(has("myuid") ? get("myuid") : get("uid"));
		}
	}
}
