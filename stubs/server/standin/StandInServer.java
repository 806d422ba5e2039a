// Stand-in for the themes host (www.themes-host.example:7080) and the click tracker
// (cooperation.example:17209), which can't be had here. It listens on 127.0.0.1, reads its data
// files on each request and computes every answer from them and from the request.
// Run: java stubs/server/standin/StandInServer.java [data folder, stubs/data by default]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

	private final Path data;

	private final List<Map<String, String>> clicks = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private HttpServer themesHost, clickTracker;

	public StandInServer(Path data) {
		this.data = data;
	}

	public static void main(String[] args) throws IOException {
		new StandInServer(Paths.get(args.length > 0 ? args[0] : "stubs/data")).start();
		System.out.println("serving on 127.0.0.1:7080 and 127.0.0.1:17209");
	}

	public void start() throws IOException {
		themesHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 7080), 0);
		themesHost.createContext("/theme_apply/package_name.php", exchange -> answer(exchange, 200, read("package_name.txt").trim()));
		themesHost.createContext("/online_themes/themes.php", this::themes);
		themesHost.start();
		clickTracker = HttpServer.create(new InetSocketAddress("127.0.0.1", 17209), 0);
		clickTracker.createContext("/ad_click", this::click);
		clickTracker.start();
	}

	public void stop() {
		themesHost.stop(0);
		clickTracker.stop(0);
	}

	// The click forms received, in order.
	public List<Map<String, String>> clicks() {
		return clicks;
	}

	// themes.tsv: one theme a line, its name, package name and URL separated by tabs.
	private void themes(HttpExchange exchange) throws IOException {
		String list = read("themes.tsv");
		Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
		if ("true".equals(query.get("hash"))) {
			answer(exchange, 200, sha1(list));
			return;
		}
		List<String> lines = new ArrayList<String>();
		for (String line : list.split("\n")) {
			if (!line.trim().isEmpty()) {
				lines.add(line);
			}
		}
		int from, number;
		try {
			from = Integer.parseInt(query.get("from"));
			number = Integer.parseInt(query.get("number"));
		} catch (NumberFormatException e) {
			answer(exchange, 400, "from and number must be numbers");
			return;
		}
		StringBuilder json = new StringBuilder("{\"themes\":[");
		for (int i = Math.max(from, 1) - 1; i < Math.min(from - 1 + number, lines.size()); i++) {
			String[] theme = lines.get(i).split("\t");
			json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
					.append("{\"name\":").append(quote(theme[0]))
					.append(",\"package_name\":").append(quote(theme[1]))
					.append(",\"url\":").append(quote(theme[2])).append('}');
		}
		answer(exchange, 200, json.append("]}").toString());
	}

	private void click(HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			answer(exchange, 405, "POST only");
			return;
		}
		Map<String, String> fields = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		Map<String, String> click = new LinkedHashMap<String, String>();
		for (String name : new String[] { "packagename", "posturl", "campaign", "company" }) {
			click.put(name, fields.get(name));
		}
		clicks.add(click);
		answer(exchange, 200, "recorded click " + clicks.size() + ": " + click);
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8);
	}

	// A query or form body; leading '?'s are dropped, as the app's hash URL has two.
	private static Map<String, String> form(String text) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		if (text != null) {
			for (String pair : text.replaceFirst("^\\?+", "").split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return fields;
	}

	private static String quote(String value) {
		return '"' + value.trim().replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}

	private static String sha1(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%040x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
