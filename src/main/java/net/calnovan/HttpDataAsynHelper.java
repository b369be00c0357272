package net.calnovan;

import com.elvavan.cnmeach.newpack.util.android.AndroidNetUtils;

import android.os.Bundle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;

import net.dalrira.AccountManager;
import net.dalrira.GoogleChargeHttpRqWrap;
import net.dalrira.HttpResultWrap;
import net.dalrira.VersionConfig;

/**
 * HTTP requests that run on a thread of their own, so the calling screen is not held up.
 */
public class HttpDataAsynHelper {
	/** Type of a requestAsync answer and of a login info answer. */
	public static final int TYPE_DATA = 0;
	public static final int TYPE_LOGIN_INFO = 1;

	/**
	 * Receives an answer on the request's thread: its type, the HTTP status and the body; the
	 * screens that want the answer as a result object, or its progress, take those forms.
	 */
	public interface Callback {
		default void GetData(int type, int status, String result) {
		}

		default void onProgress(Bundle bundle) {
		}

		default void onResult(Bundle bundle) {
		}

		default void onResult(HttpResultWrap result) {
		}

		default void onSuccess(HttpResultWrap result) {
		}

		default void onError(Exception e) {
		}
	}

	/**
	 * Hands a Google Play purchase to the server to be confirmed; the callback gets the answer's
	 * HTTP status as the result's code.
	 */
	public static void requestGoogleCharge(GoogleChargeHttpRqWrap wrap, final Callback callback) {
		request(TYPE_DATA, VersionConfig.HTTP_SERVER_URL + "/charge/google", wrap.getJid(), wrap.getAccountId(),
				wrap.getOrderNumber() + ":" + wrap.getPayString(), new Callback() {
					@Override
					public void GetData(int type, int status, String result) {
						HttpResultWrap wrap = new HttpResultWrap();
						wrap.setCode(status);
						callback.onSuccess(wrap);
					}

					@Override
					public void onError(Exception e) {
						callback.onError(e);
					}
				});
	}

	/**
	 * Reports a task done to the task server: the user, its token, the task's id and the way it
	 * was done; the callback gets the answer's HTTP status as the result's code.
	 */
	public static void submitTask(String userId, String token, String taskId, String way, final Callback callback) {
		request(TYPE_DATA, VersionConfig.taskServerUrl + "/task/submit/" + taskId, userId, token, way, new Callback() {
			@Override
			public void GetData(int type, int status, String result) {
				HttpResultWrap wrap = new HttpResultWrap();
				wrap.setCode(status);
				callback.onResult(wrap);
			}

			@Override
			public void onError(Exception e) {
				callback.onError(e);
			}
		});
	}

	/** Asks url with this device's id and MAC address and arg; the answer is not used. */
	public static void requestAsync(String url, String deviceId, String mac, String arg) {
		request(TYPE_DATA, url, deviceId, mac, arg, null);
	}

	/** Asks for the ad cover; callBack gets its fields, or null when the request failed. */
	public static void requestAdvertisement(final HttpJsonDataHelper$ParseJsonCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpJsonDataHelper.requestAdCover(callBack);
			}
		}).start();
	}

	/**
	 * Reports this device to the server to fetch its login info; a 200 answer marks the device
	 * activated, so the launcher asks only once.
	 */
	public static void requestLoginInfo(final Callback callback, String deviceId, String mac) {
		request(TYPE_LOGIN_INFO, VersionConfig.HTTP_SERVER_URL + "/login/info", deviceId, mac, "",
				new Callback() {
					@Override
					public void GetData(int type, int status, String result) {
						if (status == HttpURLConnection.HTTP_OK) {
							AccountManager.saveActiveSuccess();
						}
						if (callback != null) {
							callback.GetData(type, status, result);
						}
					}
				});
	}

	private static void request(final int type, final String url, final String deviceId,
			final String mac, final String arg, final Callback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					String query = "?deviceid=" + URLEncoder.encode(deviceId, "UTF-8") + "&mac="
							+ URLEncoder.encode(mac, "UTF-8") + "&arg=" + URLEncoder.encode(arg, "UTF-8");
					conn = AndroidNetUtils.openConnection(url + query, new HashMap());
					int status = conn.getResponseCode();
					StringBuilder body = new StringBuilder();
					BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
					for (String line = reader.readLine(); line != null; line = reader.readLine()) {
						body.append(line);
					}
					reader.close();
					if (callback != null) {
						callback.GetData(type, status, body.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (callback != null) {
						callback.onError(e);
					}
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}
}
