package com.elvavan.cnmeach.newpack.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

/**
 * Turns a link inside a text (a notice, a tip) into the action code that the screen's handler
 * runs: a web page is 100 with its "url", a profile ("app://vcard?jid=...") 101 with its "jid",
 * the point store ("app://pointstore") 104. The handler gets the code as what and an Intent with
 * the link's parameters as obj; another link does nothing.
 */
public class InnerGotoManager {
	private static final InnerGotoManager INSTANCE = new InnerGotoManager();

	public static InnerGotoManager getInstance() {
		return INSTANCE;
	}

	/** source and inApp tell where the link was tapped; they do not change the action. */
	public void process(Context context, Handler handler, String url, String source, boolean inApp) {
		if (handler == null || url == null) {
			return;
		}
		Uri uri = Uri.parse(url);
		Intent intent = new Intent();
		int code;
		if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
			code = 100;
			intent.putExtra("url", url);
		} else if ("app".equals(uri.getScheme()) && "vcard".equals(uri.getHost())) {
			code = 101;
		} else if ("app".equals(uri.getScheme()) && "pointstore".equals(uri.getHost())) {
			code = 104;
		} else {
			return;
		}
		if (uri.isHierarchical()) {
			for (String name : uri.getQueryParameterNames()) {
				intent.putExtra(name, uri.getQueryParameter(name));
			}
		}
		Message msg = handler.obtainMessage(code);
		msg.obj = intent;
		handler.sendMessage(msg);
	}
}
