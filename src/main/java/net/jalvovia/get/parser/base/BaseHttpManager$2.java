/*
 * Worker thread behind fetch. It follows the same request, read and dispatch path as the
 * parameterised thread, but sends App.getCommonParams() instead of a caller map and then hands the
 * text to dispatchPrimary.
 */
package net.jalvovia.get.parser.base;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.util.android.AndroidNetUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

/*
 * http请求, 使用公共参数
 */
class BaseHttpManager$2 extends Thread {
	private final BaseHttpManager manager;

	BaseHttpManager$2(BaseHttpManager httpManager, String url) {
		super();
		manager = httpManager;
		this.url = url;
	}

	final String url;

	@Override
	public void run() {
		System.out.println("请求连接为 " + url);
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

			manager.dispatchPrimary(result);

		} catch (IOException e) {
			// An IOException from opening or reading means no parse happens. The manager's
			// callback, read at this moment, is told through onRequestFailed.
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
