package com.elvavan.cnmeach.weiboshare;

import android.app.Activity;
import android.content.Intent;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.util.WeiXinShareDialog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import de.greenrobot.event.EventBus;
import wxapi.WeiXin;

/**
 * Shares to WeChat as a web page: shareText and shareUrl to a chat, shareWebPage to the moments.
 * WeChat's answer arrives on the EventBus from WXEntryActivity; the Callback gets tag 3 when it was
 * shared and 0 when WeChat refused it or could not be reached.
 */
public class WeiXinShare implements IWeiboShare {
	private static final int THUMB_SIZE = 150;

	private Callback callback;

	public WeiXinShare setCallback(Callback callback) {
		this.callback = callback;
		return this;
	}

	/** Lets the user send text and link to a WeChat chat, after checking that WeChat is installed. */
	public static void shareText(Activity activity, String text, String link) {
		WeiXinShareDialog.shareToWeiXin(new WeiXin(activity), activity, text, link);
	}

	public void shareWebPage(String text, String url, int thumbWidth, int thumbHeight) {
		await(new WeiXin(App.appContext).sendToTimeline(text, url, thumbWidth, thumbHeight));
	}

	@Override
	public void shareText(Activity activity, String text, String url, boolean needFollow, Callback callback) {
		shareUrl(activity, text, url, needFollow, callback);
	}

	@Override
	public void shareUrl(Activity activity, String text, String url, boolean needFollow, Callback callback) {
		this.callback = callback;
		await(new WeiXin(activity).sendToSession(text, url, THUMB_SIZE, THUMB_SIZE));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void await(boolean sent) {
		if (sent) {
			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			}
		} else {
			report(0);
		}
	}

	public void onEventMainThread(SendMessageToWX.Resp resp) {
		EventBus.getDefault().unregister(this);
		report(resp.errCode == 0 ? 3 : 0);
	}

	private void report(int tag) {
		if (callback != null) {
			callback.onResult(tag);
		}
	}
}
