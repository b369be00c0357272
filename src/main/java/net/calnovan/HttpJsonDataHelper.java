/*
 * Fetches ad cover data over HTTP on the calling thread, so callers should not be on the UI
 * thread. It builds a query string from device and app values, reads the whole response, and
 * parses fixed JSON keys into a string map. The callback is always invoked. It gets null if the
 * request failed, a partial or empty map if parsing failed, and a full map otherwise.
 */
package net.calnovan;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.util.android.AndroidNetUtils;
import com.elvavan.cnmeach.newpack.util.android.TelePhoneUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.dalrira.VersionConfig;

import org.json.JSONObject;

public class HttpJsonDataHelper {
	public static void requestAdCover(HttpJsonDataHelper$ParseJsonCallBack jsonCallBack) {
		HttpURLConnection conn = null;
		Map<String, String> map = null;
		try {
			// Each query value is URL-encoded as UTF-8 before it is substituted.
			String urlAdCover = "?os=%s&lan=%s&width=%s&height=%s&imei=%s&version=%s";
			urlAdCover = String.format(
					urlAdCover,
					URLEncoder.encode("android", "UTF-8"),
					URLEncoder.encode(App.getLanguage(), "UTF-8"),
					URLEncoder.encode("" + App.screenWidth, "UTF-8"),
					URLEncoder.encode("" + App.screenHeight, "UTF-8"),
					URLEncoder.encode(TelePhoneUtils.getDeviceId(App.appContext),
							"UTF-8"),
					URLEncoder.encode("V1.2.5".substring(1),
							"UTF-8"));
			urlAdCover = VersionConfig.AD_COVER_URL + urlAdCover;
			HashMap<String, String> headers = new HashMap<String, String>();
			ALlog.infoLog("请求广告封面的链接是：" + urlAdCover);
			conn = AndroidNetUtils.openConnection(urlAdCover, headers);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			String jsonString = "";
			String singleline = null;
			while ((singleline = reader.readLine()) != null) {
				// Lines are joined with no separator, which is harmless for JSON but removes
				// newlines.
				jsonString += singleline;
			}
			if (App.isDebugMode()) {
				ALlog.infoLog("下发下来的json数据是: " + jsonString);
			}
			reader.close();
			conn.disconnect();
			map = parseJson(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// This runs even after the normal disconnect. If openConnection threw, conn is
				// null, and the resulting exception is caught and printed here.
				conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		jsonCallBack.onResult(map);
		
	}

	/**
	 * getString throws at the first missing key, and keys read before it remain in the map. If
	 * "users" is missing, the map holds only id, os and version. Invalid JSON gives an empty map.
	 */
	private static Map parseJson(String data) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject json = new JSONObject(data);
			map.put("id", json.getString("id"));
			map.put("os", json.getString("os"));
			map.put("version", json.getString("version"));
			map.put("users", json.getString("users"));
			map.put("link", json.getString("link"));
			map.put("start_time",
					json.getString("start_time"));
			map.put("end_time", json.getString("end_time"));
			map.put("left_time", json.getString("left_time"));
			map.put("shows", json.getString("shows"));
			map.put("photos", json.getString("photos"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return map;
	}
}
