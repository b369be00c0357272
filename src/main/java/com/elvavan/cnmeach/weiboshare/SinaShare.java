package com.elvavan.cnmeach.weiboshare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * Posts to Sina Weibo through the Weibo app: the text with the link, and the picture when the link
 * names a picture file. The Weibo app answers by a new intent to the activity, which BaseActivity
 * hands to its Weibo API (onResponse); the Callback hears here only of a post that could not be
 * sent (tag 0).
 */
public class SinaShare implements IWeiboShare {
	private final IWeiboShareAPI weiboApi;

	public SinaShare(Activity activity) {
		weiboApi = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
		weiboApi.registerApp();
	}

	@Override
	public void shareText(Activity activity, String text, String url, boolean needFollow, Callback callback) {
		send(activity, text, url, callback);
	}

	@Override
	public void shareUrl(Activity activity, String text, String url, boolean needFollow, Callback callback) {
		send(activity, text, url, callback);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void send(Activity activity, String text, String url, Callback callback) {
		WeiboMultiMessage message = new WeiboMultiMessage();
		message.textObject = new TextObject();
		Bitmap picture = url == null ? null : BitmapFactory.decodeFile(url);
		if (picture != null) {
			message.textObject.text = text;
			message.imageObject = new ImageObject();
			message.imageObject.setImageObject(picture);
		} else {
			message.textObject.text = url == null || text.contains(url) ? text : text + " " + url;
		}
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = message;
		WeiboLog.log("weibo share " + request.transaction);
		if (!weiboApi.sendRequest(activity, request) && callback != null) {
			callback.onResult(0);
		}
	}
}
