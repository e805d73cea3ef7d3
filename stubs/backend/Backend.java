/*
 * Stand-in for the app's servers: the content host (feeds, images, media, pages), the live
 * configuration service, the message form endpoint and the launch (session) ping endpoint.
 *
 * Run from the project root with the JDK source launcher (no dependencies):
 *     java stubs/backend/Backend.java [port]
 * It listens on 127.0.0.1, port 18273 unless given, and answers from stubs/backend/data:
 *   GET  /<path>                                               the file of that path
 *   GET  /app_manager/edit_app/mashup/get_app_config/?build=7  config.json (any other build: 404)
 *   POST /messages                                             records the form; 400 without a message
 *   GET  /analytics/log_application_download?udid&app&build&k  records the ping; 400 without app, build or k
 * Records go to stdout and stubs/backend/received/<name>.log, one line each.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

public final class Backend {
	private static final Path DATA = Paths.get("stubs", "backend", "data");
	private static final Path RECEIVED = Paths.get("stubs", "backend", "received");

	public static void main(final String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18273;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} finally {
				exchange.close();
			}
		});
		server.start();
		System.out.println("Backend on http://127.0.0.1:" + port + "/");
	}

	private static void handle(final HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());

		if (path.startsWith("/app_manager/edit_app/mashup/get_app_config")) {
			if ("7".equals(query.get("build"))) {
				send(exchange, 200, Files.readAllBytes(DATA.resolve("config.json")));
			} else {
				send(exchange, 404, new byte[0]);
			}
		} else if (path.equals("/messages") && exchange.getRequestMethod().equals("POST")) {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
			Map<String, String> fields = form(body);
			boolean good = !blank(fields.get("message"));
			if (good) {
				record("messages", fields);
			}
			send(exchange, good ? 200 : 400, (good ? "OK" : "message is empty").getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/analytics/log_application_download")) {
			boolean good = !blank(query.get("app")) && !blank(query.get("build")) && !blank(query.get("k"));
			if (good) {
				record("pings", query);
			}
			send(exchange, good ? 200 : 400, (good ? "OK" : "app, build and k are required").getBytes(StandardCharsets.UTF_8));
		} else {
			Path file = DATA.resolve(path.substring(1)).normalize();
			if (file.startsWith(DATA) && Files.isRegularFile(file)) {
				send(exchange, 200, Files.readAllBytes(file));
			} else {
				send(exchange, 404, new byte[0]);
			}
		}
	}

	private static synchronized void record(final String name, final Map<String, String> fields) throws IOException {
		String line = fields.toString();
		System.out.println("  recorded " + name + ": " + line);
		Files.createDirectories(RECEIVED);
		Files.write(RECEIVED.resolve(name + ".log"), (line + "\n").getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	private static boolean blank(final String value) {
		return value == null || value.trim().isEmpty();
	}

	/** Decodes a query string or a form body; the app's form post sends Latin-1. */
	private static Map<String, String> form(final String encoded) {
		Map<String, String> fields = new HashMap<>();
		if (encoded != null) {
			for (String pair : encoded.split("&")) {
				String[] nameValue = pair.split("=", 2);
				fields.put(URLDecoder.decode(nameValue[0], StandardCharsets.ISO_8859_1),
						nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.ISO_8859_1) : "");
			}
		}
		return fields;
	}

	private static void send(final HttpExchange exchange, final int status, final byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
