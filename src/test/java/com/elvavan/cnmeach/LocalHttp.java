package com.elvavan.cnmeach;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A file server on 127.0.0.1 for the tests: every path answers with the same body, except paths
 * containing "missing", which answer 404. It counts the requests it served.
 */
public class LocalHttp {

	public final AtomicInteger hits = new AtomicInteger();
	private final HttpServer server;

	public LocalHttp(final byte[] body) throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				hits.incrementAndGet();
				boolean missing = exchange.getRequestURI().getPath().contains("missing");
				exchange.sendResponseHeaders(missing ? 404 : 200, missing ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				if (!missing) {
					out.write(body);
				}
				out.close();
			}
		});
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}

	/** Runs the main looper until the condition holds, for at most five seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
