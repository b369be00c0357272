package com.elvavan.cnmeach.module.weixin;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** HTTP calls to the WeChat open API: the response body, or null when the call fails. */
public class Util {
	private static final String TAG = "WeixinUtil";
	private static final int TIMEOUT_MILLIS = 15000;

	public static byte[] httpGet(String url) {
		return request(url, null);
	}

	public static byte[] httpPost(String url, String entity) {
		return request(url, entity == null ? "" : entity);
	}

	private static byte[] request(String url, String body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("ISO8859-1"));
				out.close();
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "HTTP " + connection.getResponseCode() + " for " + url);
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				data.write(buffer, 0, n);
			}
			in.close();
			return data.toByteArray();
		} catch (IOException e) {
			Log.e(TAG, "request failed: " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
