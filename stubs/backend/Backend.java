/*
 * Stand-in for the app's servers: the content host (feeds, images, media, pages), the live
 * configuration service, the message form endpoint and the session (download) ping endpoint.
 *
 * Run from the project root with the JDK 17 source launcher (no dependencies):
 *     java stubs/backend/Backend.java [port] [dataDir]
 * Port defaults to 18273 and dataDir to stubs/backend/data (or ./data when run from stubs/backend).
 * It listens on 127.0.0.1 only. The URLs inside the data files name 127.0.0.1:18273.
 *
 *   GET  /feeds/<name>.rss, /images/<name>.png, /media/<name>, /pages/<name>.html, /splash.png
 *        the file of that name under dataDir
 *   GET  /app_manager/edit_app/mashup/get_app_config/?build=7
 *        dataDir/config.json; any other build is 404
 *   POST /messages
 *        form post; appends the decoded fields as one line to received/messages.log (beside
 *        dataDir); 200 "OK", or 400 when the "message" field is missing or empty
 *   GET  /analytics/log_application_download?udid=..&app=..&build=..&k=..
 *        appends the ping to received/pings.log; 200 "OK", or 400 when app, build or k is missing
 * Anything else is 404. One line per request goes to stdout.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class Backend {
	private static final int DEFAULT_PORT = 18273;
	private static final String CONFIG_PATH = "/app_manager/edit_app/mashup/get_app_config/";
	private static final String BUILD_PK = "7";

	/** URL path prefix, file name suffix and content type of each static kind. */
	private static final String[][] STATIC_KINDS = {
		{"/feeds/", ".rss", "application/rss+xml; charset=utf-8"},
		{"/images/", ".png", "image/png"},
		{"/media/", ".mp3", "audio/mpeg"},
		{"/media/", ".mp4", "video/mp4"},
		{"/pages/", ".html", "text/html; charset=utf-8"},
	};

	private final Path dataDir;
	private final Path receivedDir;

	private Backend(final Path dataDir) {
		this.dataDir = dataDir;
		this.receivedDir = dataDir.resolve("..").resolve("received").normalize();
	}

	public static void main(final String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		Path dataDir;
		if (args.length > 1) {
			dataDir = Paths.get(args[1]);
		} else if (Files.isDirectory(Paths.get("stubs", "backend", "data"))) {
			dataDir = Paths.get("stubs", "backend", "data");
		} else {
			dataDir = Paths.get("data");
		}
		dataDir = dataDir.toAbsolutePath().normalize();
		if (!Files.isRegularFile(dataDir.resolve("config.json"))) {
			System.err.println("no config.json in data directory " + dataDir);
			System.exit(2);
		}

		final Backend backend = new Backend(dataDir);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				backend.handle(exchange);
			} catch (IOException | RuntimeException e) {
				System.out.println("error " + exchange.getRequestURI() + ": " + e);
			} finally {
				exchange.close();
			}
		});
		server.setExecutor(Executors.newFixedThreadPool(8));
		server.start();
		System.out.println("Backend on http://127.0.0.1:" + port + "/ serving " + dataDir);
	}

	private void handle(final HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery(), null);

		if (path.equals(CONFIG_PATH) || path.equals(CONFIG_PATH.substring(0, CONFIG_PATH.length() - 1))) {
			if (!method.equals("GET")) {
				send(exchange, 405, "text/plain", "Method Not Allowed\n");
			} else if (!BUILD_PK.equals(query.get("build"))) {
				send(exchange, 404, "text/plain", "Not Found\n");
			} else {
				sendFile(exchange, dataDir.resolve("config.json"), "application/json; charset=utf-8");
			}
			return;
		}

		if (path.equals("/messages")) {
			if (!method.equals("POST")) {
				send(exchange, 405, "text/plain", "Method Not Allowed\n");
				return;
			}
			byte[] body;
			try (InputStream in = exchange.getRequestBody()) {
				body = in.readAllBytes();
			}
			Map<String, String> form = parseForm(new String(body, StandardCharsets.US_ASCII), formCharset(exchange));
			String message = form.get("message");
			if (message == null || message.trim().isEmpty()) {
				send(exchange, 400, "text/plain", "message is empty\n");
				return;
			}
			record("messages.log", form);
			send(exchange, 200, "text/plain", "OK");
			return;
		}

		if (path.equals("/analytics/log_application_download")) {
			if (!method.equals("GET")) {
				send(exchange, 405, "text/plain", "Method Not Allowed\n");
			} else if (isBlank(query.get("app")) || isBlank(query.get("build")) || isBlank(query.get("k"))) {
				send(exchange, 400, "text/plain", "app, build and k are required\n");
			} else {
				record("pings.log", query);
				send(exchange, 200, "text/plain", "OK");
			}
			return;
		}

		Path file = null;
		String type = null;
		if (path.equals("/splash.png")) {
			file = dataDir.resolve("splash.png");
			type = "image/png";
		} else {
			for (String[] kind : STATIC_KINDS) {
				if (path.startsWith(kind[0]) && path.endsWith(kind[1])) {
					String name = path.substring(kind[0].length());
					if (!name.isEmpty() && !name.contains("/") && !name.contains("\\") && !name.startsWith(".")) {
						file = dataDir.resolve(kind[0].substring(1)).resolve(name);
						type = kind[2];
					}
					break;
				}
			}
		}
		if (file == null || !Files.isRegularFile(file)) {
			send(exchange, 404, "text/plain", "Not Found\n");
		} else if (!method.equals("GET") && !method.equals("HEAD")) {
			send(exchange, 405, "text/plain", "Method Not Allowed\n");
		} else {
			sendFile(exchange, file, type);
		}
	}

	/**
	 * Appends one line: the time, then each field as name=value, with line breaks escaped.
	 */
	private synchronized void record(final String logName, final Map<String, String> fields) throws IOException {
		StringBuilder line = new StringBuilder(Instant.now().toString());
		for (Map.Entry<String, String> field : fields.entrySet()) {
			line.append('\t').append(field.getKey()).append('=').append(escape(field.getValue()));
		}
		System.out.println("  recorded " + logName + ": " + line);
		Files.createDirectories(receivedDir);
		Files.write(receivedDir.resolve(logName), (line + "\n").getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	private static String escape(final String value) {
		return value.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
	}

	private static boolean isBlank(final String value) {
		return value == null || value.trim().isEmpty();
	}

	/**
	 * The charset named by the request's Content-Type, or null when it names none.
	 */
	private static Charset formCharset(final HttpExchange exchange) {
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		if (contentType != null) {
			for (String param : contentType.split(";")) {
				String[] nameValue = param.trim().split("=", 2);
				if (nameValue.length == 2 && nameValue[0].equalsIgnoreCase("charset")) {
					try {
						return Charset.forName(nameValue[1].trim().replace("\"", ""));
					} catch (IllegalArgumentException e) {
						return null;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Decodes application/x-www-form-urlencoded text (a query string or a form body). A repeated
	 * name keeps its last value. With no charset, escapes that form valid UTF-8 are read as UTF-8
	 * and others as ISO-8859-1 (what HttpClient's UrlEncodedFormEntity sends without saying so).
	 */
	private static Map<String, String> parseForm(final String encoded, final Charset charset) {
		Map<String, String> fields = new LinkedHashMap<>();
		if (encoded == null || encoded.isEmpty()) {
			return fields;
		}
		for (String pair : encoded.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(decode(name, charset), decode(value, charset));
		}
		return fields;
	}

	private static String decode(final String text, final Charset charset) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '+') {
				bytes.write(' ');
			} else if (c == '%' && i + 2 < text.length() && isHex(text.charAt(i + 1)) && isHex(text.charAt(i + 2))) {
				bytes.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				bytes.write(c);
			}
		}
		byte[] raw = bytes.toByteArray();
		if (charset != null) {
			return new String(raw, charset);
		}
		try {
			return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(raw)).toString();
		} catch (CharacterCodingException e) {
			return new String(raw, StandardCharsets.ISO_8859_1);
		}
	}

	private static boolean isHex(final char c) {
		return Character.digit(c, 16) >= 0;
	}

	private static void sendFile(final HttpExchange exchange, final Path file, final String type) throws IOException {
		byte[] body = Files.readAllBytes(file);
		exchange.getResponseHeaders().set("Content-Type", type);
		boolean head = exchange.getRequestMethod().equals("HEAD");
		exchange.sendResponseHeaders(200, head ? -1 : body.length);
		if (!head) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		logRequest(exchange, 200, body.length);
	}

	private static void send(final HttpExchange exchange, final int status, final String type, final String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		if (status == 405) {
			exchange.getResponseHeaders().set("Allow", exchange.getRequestURI().getPath().equals("/messages") ? "POST" : "GET");
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
		logRequest(exchange, status, body.length);
	}

	private static void logRequest(final HttpExchange exchange, final int status, final int length) {
		System.out.println(Instant.now() + " " + exchange.getRemoteAddress().getAddress().getHostAddress() + " "
				+ exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status + " (" + length + " bytes)");
	}
}
