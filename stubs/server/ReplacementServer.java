// Replacement for the firm's API and the EZVIZ open API, which can't be reached here. It listens on
// this machine, http on port 80 and https on port 443 (a certificate the build makes with keytool),
// and computes every answer from data.json beside this file; stubs/hosts points the app's host names
// at it. Site pictures are files under www/.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes every request on both listeners through handle, which records it, merges query and form
 * parameters, and picks an answer by path: EZVIZ device paths are checked against the token map,
 * login and update need no key, other .jsp paths need a user whose accesskey matches, and any
 * other path is served as a file from www or answered 404. State lasts across requests: a password
 * change rewrites the loaded data in place, and each token handed out by getAccessToken.jsp stays
 * mapped to its user for the server's life. Lookups compare String.valueOf of the stored value, so
 * a numeric site_id 3 matches the parameter "3".
 */
public class ReplacementServer {
	private static final String DIR = "stubs/server/";
	private final JSONObject data;
	private final Map<String, JSONObject> tokens = new HashMap<String, JSONObject>();
	private final SecureRandom random = new SecureRandom();
	private final List<String> requests = new CopyOnWriteArrayList<String>();
	private HttpServer http;
	private HttpsServer https;

	private ReplacementServer() throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(new File(DIR + "data.json").toPath()), StandardCharsets.UTF_8));
	}

	public static ReplacementServer start() throws Exception {
		ReplacementServer server = new ReplacementServer();
		InetAddress loopback = InetAddress.getLoopbackAddress();
		server.http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
		server.http.createContext("/", server::handle);
		server.http.start();
		char[] pass = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("JKS");
		try (FileInputStream in = new FileInputStream(System.getProperty("replacement.keystore"))) {
			keyStore.load(in, pass);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		keys.init(keyStore, pass);
		SSLContext tls = SSLContext.getInstance("TLS", "Conscrypt");
		tls.init(keys.getKeyManagers(), null, null);
		server.https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
		server.https.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.https.createContext("/", server::handle);
		server.https.start();
		return server;
	}

	public void stop() {
		http.stop(0);
		https.stop(0);
	}

	/** What the server holds now: users, cameras and the current app edition. */
	public JSONObject data() {
		return data;
	}

	/** Each request so far, as its scheme and the URI it asked for, such as "https /a/b.jsp?c=d". */
	public List<String> requests() {
		return requests;
	}

	private void handle(HttpExchange exchange) throws IOException {
		requests.add((exchange instanceof HttpsExchange ? "https " : "http ") + exchange.getRequestURI());
		try {
			Map<String, String> p = params(exchange);
			String path = exchange.getRequestURI().getPath();
			JSONObject answer;
			if (path.startsWith("/api/lapp/device/")) {
				answer = ezviz(path, p);
			} else if (path.endsWith("/login/Login.jsp")) {
				answer = login(p);
			} else if (path.endsWith("/update/AppUpdateServlet.jsp")) {
				answer = ok(new JSONObject().put("edition", data.getString("edition")));
			} else if (path.endsWith(".jsp")) {
				JSONObject user = find(data.getJSONArray("users"), "accesskey", p.get("accesskey"));
				answer = user == null ? refuse("登录已失效，请重新登录") : firm(path, user, p);
			} else {
				File file = new File(DIR + "www", path);
				send(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0], "image/png");
				return;
			}
			send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
		} catch (JSONException e) {
			send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8), "text/plain");
		}
	}

	private JSONObject login(Map<String, String> p) throws JSONException {
		JSONObject user = find(data.getJSONArray("users"), "loginId", p.get("loginId"));
		if (user == null || !user.getString("password").equals(p.get("password"))) {
			return refuse("用户名或密码错误");
		}
		return ok(new JSONObject().put("accesskey", user.getString("accesskey")).put("status", user.getInt("status"))
				.put("time", user.getInt("time")).put("owner_id", user.getInt("owner_id")));
	}

	private JSONObject firm(String path, JSONObject user, Map<String, String> p) throws JSONException {
		if (path.endsWith("/horl/HorLServlet.jsp")) {
			return ok(new JSONObject().put("version", user.getInt("version")));
		}
		if (path.endsWith("/queryweb/QueryWebServlet.jsp")) {
			JSONArray pages = new JSONArray();
			for (int i = 0; i < user.getJSONArray("pages").length(); i++) {
				pages.put(new JSONObject(user.getJSONArray("pages").getJSONObject(i).toString()).put("business_id", user.getInt("business_id")));
			}
			JSONArray info = new JSONArray().put(pages).put(new JSONObject().put("url", user.getString("progress")));
			JSONArray sites = user.getJSONArray("sites");
			for (int i = 0; i < sites.length(); i++) {
				JSONObject site = sites.getJSONObject(i);
				JSONObject siteInfo = new JSONObject().put("site_id", site.getInt("site_id")).put("site_name", site.getString("site_name"))
						.put("owner_id", user.getInt("owner_id")).putOpt("image", site.opt("image"));
				JSONObject contact = new JSONObject().put("contact_name", site.getString("contact_name"))
						.put("contact_mobi1", site.getString("contact_mobi1"));
				info.put(new JSONArray().put(siteInfo).put(contact).put(site.getJSONArray("devices")));
			}
			return new JSONObject().put("code", 200).put("info", info);
		}
		if (path.endsWith("/password/SearchPasswordServlet.jsp")) {
			if (!user.getString("password").equals(p.get("oldPassword"))) {
				return refuse("原密码错误");
			}
			user.put("password", p.get("newPassword"));
			return ok(new JSONObject().put("message", "修改成功"));
		}
		if (path.endsWith("/queryweb/getAccessToken.jsp")) {
			String token = "at." + UUID.randomUUID();
			tokens.put(token, user);
			return new JSONObject().put("code", "200").put("info", new JSONArray().put(new JSONObject().put("accesstoken", token)));
		}
		if (path.endsWith("/device/tempAccountServlet.jsp")) {
			JSONObject site = find(user.getJSONArray("sites"), "site_id", p.get("site_id"));
			if (site == null || !String.valueOf(user.getInt("business_id")).equals(p.get("business_id"))
					|| find(site.getJSONArray("devices"), "device_id", p.get("device_id")) == null) {
				return refuse("没有找到该设备");
			}
			return ok(new JSONObject().put("account", "tmp" + p.get("device_id") + "-" + (100 + random.nextInt(900)))
					.put("password", String.format("%06d", random.nextInt(1000000))));
		}
		return refuse("未知的请求");
	}

	/** The EZVIZ open API: its codes are strings, its answers carry data and msg. */
	private JSONObject ezviz(String path, Map<String, String> p) throws JSONException {
		JSONObject user = tokens.get(p.get("accessToken"));
		if (user == null) {
			return new JSONObject().put("code", "10002").put("msg", "accessToken过期或异常");
		}
		String serial = p.get("deviceSerial");
		JSONObject camera = data.getJSONObject("cameras").optJSONObject(serial);
		boolean own = false;
		for (int i = 0; i < user.getJSONArray("sites").length(); i++) {
			own |= find(user.getJSONArray("sites").getJSONObject(i).getJSONArray("devices"), "device_number", serial) != null;
		}
		if (camera == null || !own) {
			return new JSONObject().put("code", "20002").put("msg", "设备不存在");
		}
		Object answer;
		if (path.endsWith("/device/info")) {
			answer = new JSONObject().put("deviceSerial", serial).put("deviceName", camera.getString("deviceName"))
					.put("status", camera.getInt("status")).put("defence", camera.getInt("defence"))
					.put("isEncrypt", camera.getInt("isEncrypt"));
		} else if (path.endsWith("/device/camera/list")) {
			JSONArray channels = new JSONArray(camera.getJSONArray("channels").toString());
			for (int i = 0; i < channels.length(); i++) {
				channels.getJSONObject(i).put("deviceSerial", serial);
			}
			answer = channels;
		} else {
			return new JSONObject().put("code", "10001").put("msg", "未知的接口");
		}
		return new JSONObject().put("code", "200").put("msg", "操作成功").put("data", answer);
	}

	private static JSONObject find(JSONArray list, String key, String value) throws JSONException {
		for (int i = 0; i < list.length(); i++) {
			if (String.valueOf(list.getJSONObject(i).get(key)).equals(value)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject ok(JSONObject item) throws JSONException {
		return new JSONObject().put("code", 200).put("info", new JSONArray().put(item));
	}

	private static JSONObject refuse(String message) throws JSONException {
		return new JSONObject().put("code", 201).put("info", new JSONArray().put(new JSONObject().put("message", message)));
	}

	/** The query string and a form-encoded body, together. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
