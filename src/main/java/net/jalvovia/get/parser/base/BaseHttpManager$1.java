/*
 * Worker thread behind fetchWithParams. It opens a connection with the caller's URL and parameter
 * map through AndroidNetUtils, reads the whole reply into one string, and passes it to the
 * manager's dispatchPrimary for namespace-based parsing.
 */
package net.jalvovia.get.parser.base;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.util.android.AndroidNetUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.HashMap;

/*
 * http请求, 使用传入的参数
 */
class BaseHttpManager$1 extends Thread {
	private final BaseHttpManager manager;

	BaseHttpManager$1(BaseHttpManager httpManager, String url, HashMap params) {
		super();
		manager = httpManager;
		this.url = url;
		this.params = params;
	}

	final String url;
	final HashMap params;

	@Override
	public void run() {
		System.out.println("请求连接为: " + url);
		HttpURLConnection conn = null;
		BufferedReader in = null;

		try {
			conn = AndroidNetUtils.openConnection(url, params);
			in = new BufferedReader(new InputStreamReader(conn
					.getInputStream()));

			String line = "";
			String result = "";
			// readLine drops line terminators, so a reply of several lines is joined into one
			// string with nothing between the pieces. XML text that spans lines loses its line
			// breaks.
			while ((line = in.readLine()) != null) {
				result += line;
			}

			if (App.isDebugMode()) {
				ALlog.error("哼哈" + result);
			}
			conn.disconnect();
			in.close();

			manager.dispatchPrimary(result);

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
