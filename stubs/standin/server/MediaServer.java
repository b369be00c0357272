package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the stand-in of the app's server: the HTTP media server, on 127.0.0.1 beside the XML
 * server, state in memory. A recording is uploaded as the body of a POST to
 * /MediaServer/audio?filename=NAME; the answer is the file id it is kept under. A GET of
 * /MediaServer/audio?fileid=ID answers the recording, or 404 for an id it does not hold. An
 * upload without a body is refused with 400.
 */
public final class MediaServer {
	static final String AUDIO = "/MediaServer/audio";

	/** File id to the recording's bytes. */
	public final Map<String, byte[]> audio = new ConcurrentHashMap<String, byte[]>();
	private final AtomicInteger ids = new AtomicInteger();
	/** Also serves the other HTTP services of the stand-in, each part adding its context. */
	final HttpServer http;

	MediaServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		http.createContext(AUDIO, this::audio);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	void start() {
		http.start();
	}

	void stop() {
		http.stop(0);
	}

	private void audio(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		byte[] answer = null;
		int status = 404;
		if ("POST".equals(exchange.getRequestMethod())) {
			byte[] body = exchange.getRequestBody().readAllBytes();
			status = body.length == 0 ? 400 : 200;
			if (status == 200) {
				String id = ids.incrementAndGet() + "_" + param(query, "filename") + ".aac";
				audio.put(id, body);
				answer = id.getBytes("UTF-8");
			}
		} else {
			answer = audio.get(param(query, "fileid"));
			status = answer == null ? 404 : 200;
		}
		exchange.sendResponseHeaders(status, answer == null ? -1 : answer.length);
		OutputStream out = exchange.getResponseBody();
		if (answer != null) {
			out.write(answer);
		}
		out.close();
	}

	/** The value of name in a query such as "fileid=3_a.aac", or "". */
	private static String param(String query, String name) {
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith(name + "=")) {
					return pair.substring(name.length() + 1);
				}
			}
		}
		return "";
	}
}
