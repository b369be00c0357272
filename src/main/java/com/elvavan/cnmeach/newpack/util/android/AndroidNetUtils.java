package com.elvavan.cnmeach.newpack.util.android;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Map;

/**
 * Opens the client's network connections: the XML stream socket and HTTP requests.
 */
public class AndroidNetUtils {

	private static final int CONNECT_TIMEOUT = 20000;
	private static final int READ_TIMEOUT = 40000;

	/** Connects to host:port; port is the decimal text that the settings hold. */
	public static Socket createSocket(String host, String port) throws IOException {
		Socket socket = new Socket();
		socket.connect(new InetSocketAddress(host, Integer.parseInt(port.trim())),
				CONNECT_TIMEOUT);
		return socket;
	}

	/** A GET connection to url, with each entry of headers sent as a request header. */
	public static HttpURLConnection openConnection(String url, Map headers) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setRequestMethod("GET");
		if (headers != null) {
			for (Object key : headers.keySet()) {
				Object value = headers.get(key);
				if (key != null && value != null) {
					conn.setRequestProperty(key.toString(), value.toString());
				}
			}
		}
		return conn;
	}
}
