// Stand-in for the app maker's web server, www.appmaker.example, which can't be had here. On
// 127.0.0.1:80 it answers the recommended-app list from catalogue.json beside it, less the app that
// asks, and serves the icons in icons/. stubs/hosts points the host name at it for tests and runs.
// Start it from the project root, as root: java stubs/server/appmaker/AppMakerServer.java
package appmaker;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class AppMakerServer {
	static final Path HOME = Paths.get("stubs/server/appmaker");

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", AppMakerServer::answer);
		server.start();
		return server;
	}

	static void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = null;
		String type = "application/json; charset=utf-8";
		if (path.equals("/myapp/api/myapplist.php")) {
			body = appList(exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith("/myapp/icons/")) {
			Path icon = HOME.resolve("icons").resolve(Paths.get(path).getFileName());
			if (Files.isRegularFile(icon)) {
				body = Files.readAllBytes(icon);
				type = "image/png";
			}
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * The catalogue holds one app a line; the app named by the query's app parameter (the one
	 * whose downUrl ends in /<app>.apk) is not recommended to itself.
	 */
	static String appList(String query) throws IOException {
		String self = null;
		for (String parameter : (query == null ? "" : query).split("&")) {
			if (parameter.startsWith("app=")) {
				self = "/" + parameter.substring(4) + ".apk\"";
			}
		}
		List<String> apps = new ArrayList<>();
		for (String line : Files.readAllLines(HOME.resolve("catalogue.json"), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.startsWith("{") && (self == null || !line.contains(self))) {
				apps.add(line.replaceAll(",$", ""));
			}
		}
		return "[" + String.join(",", apps) + "]";
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("serving " + HOME + " on http://127.0.0.1:80/");
	}
}
