/*
 * Sends web-page shares to WeChat. The constructor creates the API object and registers the app
 * id. sendToSession and sendToTimeline differ only in the scene they pass to sendWebPage. That
 * method builds the message, adds a thumbnail from shareImage when one decodes, and returns the
 * result of sendReq.
 */
package wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * The app's link to WeChat for shares: sends a web page to a chat or to the moments. WeChat answers
 * through WXEntryActivity.
 */
public class WeiXin {
	public static final String APP_ID = "YOUR_WX_APP_ID";

	/** Picture file that the next web page shows as its thumbnail; that share takes it. */
	public static String shareImage;

	private final IWXAPI api;

	public WeiXin(Context context) {
		api = WXAPIFactory.createWXAPI(context, APP_ID);
		api.registerApp(APP_ID);
	}

	public boolean sendToSession(String title, String url, int thumbWidth, int thumbHeight) {
		return sendWebPage(title, url, thumbWidth, thumbHeight, SendMessageToWX.Req.WXSceneSession);
	}

	public boolean sendToTimeline(String title, String url, int thumbWidth, int thumbHeight) {
		return sendWebPage(title, url, thumbWidth, thumbHeight, SendMessageToWX.Req.WXSceneTimeline);
	}

	private boolean sendWebPage(String title, String url, int thumbWidth, int thumbHeight, int scene) {
		WXWebpageObject page = new WXWebpageObject();
		page.webpageUrl = url;
		WXMediaMessage message = new WXMediaMessage(page);
		message.title = title;
		message.description = title;
		String image = shareImage;
		// Cleared before decoding, so each value serves one share only, even when the file is
		// missing or cannot be decoded.
		shareImage = null;
		Bitmap picture = image == null ? null : BitmapFactory.decodeFile(image);
		if (picture != null) {
			// Width and height must be positive, since createScaledBitmap rejects other sizes. The
			// picture is stretched to fit them without keeping its aspect ratio.
			Bitmap thumb = Bitmap.createScaledBitmap(picture, thumbWidth, thumbHeight, true);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
			message.thumbData = out.toByteArray();
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds sets this transaction tag apart from those of shares
		// sent at other moments.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = message;
		req.scene = scene;
		return api.sendReq(req);
	}
}
