package com.elvavan.cnmeach;

import com.elvavan.cnmeach.newpack.util.android.AndroidNetUtils;
import com.elvavan.cnmeach.util.StringUtil;

import java.io.IOException;
import java.net.HttpURLConnection;

import net.dalrira.VersionConfig;

/**
 * App.requestSender: the reports the app makes to the server over HTTP
 * (VersionConfig.HTTP_SERVER_URL). Each is one GET with the common headers, made on the caller's
 * thread; its answer is not used, and a failed report is dropped.
 */
public class RequestSender {

	/** The chat state with jid, as the chat screen reports it when it opens; userid and jid come URL-encoded. */
	public void reportChatState(String userid, String state, String jid) {
		get(VersionConfig.HTTP_SERVER_URL + "/chat/state?userid=" + userid + "&state=" + StringUtil.encode(state)
				+ "&jid=" + jid);
	}

	private void get(String url) {
		HttpURLConnection conn = null;
		try {
			conn = AndroidNetUtils.openConnection(url, App.getCommonParams());
			conn.getResponseCode();
		} catch (IOException e) {
			// dropped: the next report carries the state again
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
