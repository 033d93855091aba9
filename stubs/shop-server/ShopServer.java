// Stand-in for the shop's web server, which can't be had here: a small working replacement on
// the JDK's HTTP server, listening on localhost only, for the paths the app calls. It works on
// the data files beside it: accounts.csv, orders.csv, server.properties and the folder files/.
// Run: java stubs/shop-server/ShopServer.java [port] [data folder]   (defaults: 8080, stubs/shop-server)
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;

public class ShopServer {

	private static final SecureRandom RANDOM = new SecureRandom();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		start(port, Paths.get(args.length > 1 ? args[1] : "stubs/shop-server"));
		System.out.println("shop server stand-in on http://localhost:" + port);
	}

	/** Starts the server on the port (0: a free one) with the data files of the folder dir. */
	public static HttpServer start(int port, Path dir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange, dir);
			} catch (Exception e) {
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private static void handle(HttpExchange exchange, Path dir) throws Exception {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		Properties settings = new Properties();
		try (FileReader reader = new FileReader(dir.resolve("server.properties").toFile(), StandardCharsets.UTF_8)) {
			settings.load(reader);
		}
		switch (path) {
		case "/doLogin":
			Map<String, String> account = row(dir.resolve("accounts.csv"), query.get("account"));
			if (account == null || !account.get("password").equals(query.get("pwd"))) {
				json(exchange, "{\"success\":false,\"data\":" + q("账号或密码错误") + "}");
				return;
			}
			String key = UUID.randomUUID().toString().replace("-", "");
			exchange.getResponseHeaders().add("Set-Cookie", "wbtk=" + key + "; Path=/");
			json(exchange, "{\"success\":true,\"data\":{\"key\":" + q(key) + ",\"nick_name\":" + q(account.get("nick_name"))
					+ ",\"header_img\":" + q(account.get("header_img")) + ",\"wx_open_id\":" + q(account.get("wx_open_id")) + "}}");
			return;
		case "/wx/order/appWxPay":
			if (row(dir.resolve("orders.csv"), query.get("order_id")) == null) {
				json(exchange, "{\"success\":false,\"retmsg\":" + q("订单不存在") + "}");
				return;
			}
			Map<String, String> pay = new TreeMap<>();
			pay.put("appid", settings.getProperty("appid"));
			pay.put("partnerid", settings.getProperty("partnerid"));
			pay.put("prepayid", "wx" + hex(16));
			pay.put("package", "Sign=WXPay");
			pay.put("noncestr", hex(16));
			pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			StringBuilder signed = new StringBuilder();
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> e : pay.entrySet()) {
				signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
				body.append(q(e.getKey())).append(':').append(q(e.getValue())).append(',');
			}
			signed.append("key=").append(settings.getProperty("key"));
			json(exchange, "{\"success\":true,\"data\":{" + body + "\"sign\":" + q(md5(signed.toString())) + "}}");
			return;
		case "/app/version":
			String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + settings.getProperty("apk");
			json(exchange, "{\"success\":true,\"errorCode\":\"\",\"data\":{\"versionCode\":" + settings.getProperty("versionCode")
					+ ",\"versionName\":" + q(settings.getProperty("versionName")) + ",\"description\":"
					+ q(settings.getProperty("description")) + ",\"url\":" + q(url) + "}}");
			return;
		default:
			Path file = dir.resolve("files").resolve(path.substring(1));
			if (path.length() > 1 && Files.isRegularFile(file)) {
				send(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
			} else {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	/** The row of a CSV file (header line first) whose first column is id, by column name. */
	private static Map<String, String> row(Path csv, String id) throws IOException {
		List<String> lines = Files.readAllLines(csv, StandardCharsets.UTF_8);
		String[] names = lines.get(0).split(",");
		for (String line : lines.subList(1, lines.size())) {
			String[] values = line.split(",", -1);
			if (values[0].equals(id)) {
				Map<String, String> row = new HashMap<>();
				for (int i = 0; i < names.length; i++) {
					row.put(names[i], values[i]);
				}
				return row;
			}
		}
		return null;
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return query;
	}

	private static String q(String text) {
		return text == null ? "null" : "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static String hex(int bytes) {
		byte[] b = new byte[bytes];
		RANDOM.nextBytes(b);
		return toHex(b);
	}

	private static String md5(String text) throws NoSuchAlgorithmException {
		return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))).toUpperCase();
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	private static void json(HttpExchange exchange, String body) throws IOException {
		send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
