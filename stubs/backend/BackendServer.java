// Stand-in for the app's server and the URL shortener (they can't be had here); see the class comment.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's server (/mobilemoney/ on loopback port 8080) and the URL shortener
 * (loopback port 443), both over HTTPS with the key in stubs/shortener.jks (valid for both host
 * names), for tests and the start command.
 * State is kept in memory per device id; offers come from stubs/offers.json.
 */
public class BackendServer {
	static final String BASE = "https://www.app-backend.example:8080/mobilemoney/";
	static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

	static class Device {
		String token;
		int balance;
		final List<String> history = new ArrayList<>();
	}

	record Reply(int code, String type, byte[] body, String location) {
		Reply(int code, String type, String body) {
			this(code, type, body.getBytes(StandardCharsets.UTF_8), null);
		}
	}

	private static HttpsServer backendServer;
	private static HttpsServer shortenerServer;
	private static final List<String> requests = new ArrayList<>();
	private static final Map<String, Device> devices = new HashMap<>();
	private static final Map<String, Map<String, String>> profiles = new HashMap<>();
	private static final Map<String, String> shortUrls = new HashMap<>();

	/** Starts both servers once; their threads are daemons, so they never keep the JVM alive. */
	public static synchronized void start() {
		if (backendServer != null) return;
		Exception[] failure = new Exception[1];
		// Threads inherit daemon status: the servers' dispatcher threads are made from this one.
		Thread starter = new Thread(() -> {
			try {
				InetAddress lo = InetAddress.getLoopbackAddress();
				HttpsServer backend = HttpsServer.create(new InetSocketAddress(lo, 8080), 0);
				HttpsServer shortener = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
				KeyStore ks = KeyStore.getInstance("JKS");
				try (InputStream in = new FileInputStream(file("shortener.jks"))) {
					ks.load(in, "changeit".toCharArray());
				}
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(ks, "changeit".toCharArray());
				SSLContext ssl = SSLContext.getInstance("TLS");
				ssl.init(kmf.getKeyManagers(), null, null);
				for (HttpsServer server : new HttpsServer[] {backend, shortener}) {
					server.setHttpsConfigurator(new HttpsConfigurator(ssl));
					server.createContext("/", BackendServer::handle);
					server.setExecutor(Executors.newCachedThreadPool(r -> {
						Thread t = new Thread(r, "backend");
						t.setDaemon(true);
						return t;
					}));
					server.start();
				}
				backendServer = backend;
				shortenerServer = shortener;
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (failure[0] != null) throw new IllegalStateException("backend stand-in did not start", failure[0]);
	}

	public static synchronized void reset() {
		requests.clear();
		devices.clear();
		profiles.clear();
		shortUrls.clear();
	}

	/** Every request so far, in order: "METHOD /path?query body" (query and body as sent). */
	public static synchronized List<String> requests() {
		return new ArrayList<>(requests);
	}

	/** The fields of the device's last UpdateRegUserInfo, or null. */
	public static synchronized Map<String, String> profile(String deviceId) {
		Map<String, String> p = profiles.get(deviceId);
		return p == null ? null : new LinkedHashMap<>(p);
	}

	static File file(String name) {
		return new File(System.getProperty("basedir", "."), "stubs/" + name);
	}

	static void handle(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String path = ex.getRequestURI().getRawPath(), query = ex.getRequestURI().getRawQuery();
		Reply r;
		synchronized (BackendServer.class) {
			requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
					+ (body.isEmpty() ? "" : " " + body));
			try {
				r = ex.getLocalAddress().getPort() == 443 ? shortener(ex.getRequestMethod(), path, body)
						: path.startsWith("/mobilemoney/") ? route(path.substring(13), params(query, body)) : null;
			} catch (RuntimeException e) {
				r = new Reply(400, "text/plain", "BAD REQUEST");
			}
		}
		if (r == null) r = new Reply(404, "text/plain", "NOT FOUND");
		ex.getResponseHeaders().set("Content-Type", r.type());
		if (r.location() != null) ex.getResponseHeaders().set("Location", r.location());
		ex.sendResponseHeaders(r.code(), r.body().length == 0 ? -1 : r.body().length);
		ex.getResponseBody().write(r.body());
		ex.close();
	}

	static Map<String, String> params(String query, String body) {
		Map<String, String> p = new LinkedHashMap<>();
		for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
			if (part.isEmpty()) continue;
			int eq = part.indexOf('=');
			p.put(URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8),
					eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return p;
	}

	static Reply shortener(String method, String path, String body) {
		if (method.equals("POST") && path.equals("/urlshortener/v1/url")) {
			Matcher m = Pattern.compile("\"longUrl\"\\s*:\\s*[\"']([^\"']*)[\"']").matcher(body);
			if (!m.find()) return new Reply(400, "application/json", "{\"error\": \"longUrl missing\"}");
			String code = Integer.toString(m.group(1).hashCode() & 0x7fffffff, 36);
			shortUrls.put(code, m.group(1));
			return new Reply(200, "application/json", "{\"id\": \"https://www.googleapis.com/s/" + code + "\"}");
		}
		String target = path.startsWith("/s/") ? shortUrls.get(path.substring(3)) : null;
		return target == null ? null : new Reply(302, "text/plain", new byte[0], target);
	}

	static Reply route(String name, Map<String, String> p) throws IOException {
		String id = p.get("deviceId");
		Device d = devices.get(id);
		String text;
		switch (name) {
		case "Test":
			text = "OK";
			break;
		case "RegUserInfo":
			if (id == null || p.get("msisdn") == null) return new Reply(400, "text/plain", "BAD REQUEST");
			d = devices.computeIfAbsent(id, k -> new Device());
			d.token = p.get("deviceToken");
			text = "{\"otp\":\"" + (1000 + Math.floorMod((id + d.token).hashCode(), 9000))
					+ "\",\"verified\":\"YES\",\"balance\":\"" + d.balance + "\"}";
			break;
		case "UserAccBal":
			text = String.valueOf(d == null ? 0 : d.balance);
			break;
		case "RedeemBalance":
			d = devices.get(p.get("imei"));
			if (d == null || d.token == null || !d.token.equals(id)) {
				text = "UNAUTHORIZED ACCESS";
			} else {
				int amount = Integer.parseInt(p.get("amount"));
				if (amount <= d.balance) {
					record(d, "DEBIT", "Recharge of " + p.get("msisdn_recharge") + " (" + p.get("operator") + ")", -amount);
					text = "SUCCESS," + d.balance;
				} else {
					text = "INSUFFICIENT BALANCE";
				}
			}
			break;
		case "UpdateRegUserInfo":
			if (id == null) return new Reply(400, "text/plain", "BAD REQUEST");
			profiles.put(id, p);
			text = "SUCCESS";
			break;
		case "AccSummary":
			text = "[" + (d == null ? "" : String.join(",", d.history)) + "]";
			break;
		case "GetRechargePrice":
			text = "10,20,50,100";
			break;
		case "GetReferPrice":
			text = "6";
			break;
		case "ClickUrls":
			text = BASE + "cpv/banner1," + BASE + "cpv/banner2," + BASE + "cpv/banner3";
			break;
		case "PushPromotion":
			text = offers().replaceAll(",\\s*\"package\"\\s*:\\s*\"[^\"]*\"", "");
			break;
		case "OfferInstalled":
			int amount = Integer.parseInt(p.get("amount"));
			String offer = offerField(p.get("offerId"), "offerName");
			record(devices.computeIfAbsent(Objects.requireNonNull(id), k -> new Device()), "CREDIT",
					"Installed " + (offer == null ? "offer " + p.get("offerId") : offer), amount);
			text = "OK";
			break;
		default:
			return page(name);
		}
		return new Reply(200, text.startsWith("[") || text.startsWith("{") ? "application/json" : "text/plain", text);
	}

	/** The offers' click, CPV, tracking, store-redirect, CPL and invite pages, and their images. */
	static Reply page(String name) throws IOException {
		String[] seg = name.split("/", 2);
		String rest = seg.length > 1 ? seg[1] : "";
		switch (seg[0]) {
		case "go":
			String pkg = offerField(rest, "package");
			return pkg == null ? null
					: new Reply(302, "text/plain", new byte[0], "https://play.google.com/store/apps/details?id=" + pkg);
		case "img":
			return new Reply(200, "image/png", Base64.getDecoder().decode(PNG), null);
		case "click":
		case "cpv":
		case "track":
		case "cpl":
		case "INVITE":
			return new Reply(200, "text/html", "<html><body><p>" + seg[0] + " " + rest + "</p></body></html>");
		default:
			return null;
		}
	}

	static void record(Device d, String type, String summary, int amount) {
		d.balance += amount;
		d.history.add("{\"date\":\"" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
				+ "\",\"type\":\"" + type + "\",\"summary\":\"" + summary.replace("\\", "\\\\").replace("\"", "\\\"")
				+ "\",\"amount\":\"" + Math.abs(amount) + "\",\"total\":\"" + d.balance + "\"}");
	}

	/** stubs/offers.json on one line (the app keeps only a reply's first line). */
	static String offers() throws IOException {
		return Files.readString(file("offers.json").toPath()).replaceAll("\\s*\\n\\s*", "");
	}

	static String offerField(String offerId, String field) throws IOException {
		Matcher o = Pattern.compile("\\{[^}]*\"offerId\"\\s*:\\s*\"" + Pattern.quote(String.valueOf(offerId)) + "\"[^}]*\\}")
				.matcher(offers());
		if (!o.find()) return null;
		Matcher f = Pattern.compile("\"" + field + "\"\\s*:\\s*\"([^\"]*)\"").matcher(o.group());
		return f.find() ? f.group(1) : null;
	}
}
