/*
 * Worker thread behind fetchHot. It requests the URL with the common parameters, reads the reply
 * into one string, and sends it to dispatchSecondary, which looks the namespace up in the
 * hot-parser registry instead of the normal one.
 */
package net.jalvovia.get.parser.base;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.util.android.AndroidNetUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

class BaseHttpManager$3 extends Thread {
	private final BaseHttpManager manager;

	BaseHttpManager$3(BaseHttpManager httpManager, String url) {
		super();
		manager = httpManager;
		this.url = url;
	}

	final String url;

	@Override
	public void run() {
		HttpURLConnection conn = null;
		BufferedReader in = null;

		try {
			conn = AndroidNetUtils.openConnection(url, App.getCommonParams());
			in = new BufferedReader(new InputStreamReader(conn
					.getInputStream()));

			String line = "";
			String result = "";
			while ((line = in.readLine()) != null) {
				result += line;
			}

			if (App.isDebugMode()) {
				ALlog.error("哼哈" + result);
			}
			conn.disconnect();
			in.close();

			// Dispatch runs on this worker thread after disconnect and close, so every parser
			// callback for this reply fires off the caller's thread.
			manager.dispatchSecondary(result);

		} catch (IOException e) {
			e.printStackTrace();
			if (manager.callback != null) {
				manager.callback.onRequestFailed();
			}
		} finally {
			try {
				conn.disconnect();
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
