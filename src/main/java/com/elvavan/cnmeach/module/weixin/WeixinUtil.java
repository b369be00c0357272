/*
 * Wraps the WeChat SDK for sign-in and in-app payment, passing results to callbacks. The
 * constructor creates and registers the IWXAPI and subscribes this object to the default EventBus,
 * so unregister must be called to drop the bus's reference. For sign-in, login sends an auth
 * request, and the SendAuth.Resp posted on the bus reaches onEventMainThread. That handler hands
 * the code to a WeixinCodeCallback or starts the token and user-info task chain. For payment, four
 * setters fill the order and recharge checks them before starting WeixinUtil$GetPrepayIdTask,
 * which shares prepayResult and payReq with this class.
 */
package com.elvavan.cnmeach.module.weixin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

public class WeixinUtil {

	private IWXAPI api;
	private Context context;
	/**
	 * Package-private so the task classes can report through it.
	 */
	WeixinUtil$WeixinLoginCallback loginCallback;

	WeixinUtil$WeixinRechargeCallback rechargeCallback;

	// weixin pay args
	private String notifyUrl;
	private String outTradeNo;
	private String body;
	/**
	 * -1 means unset and makes recharge refuse the order; any other value, including 0, is
	 * accepted.
	 */
	private int amount = -1;

	PayReq payReq;
	/**
	 * Parsed XML reply of the order request, filled by WeixinUtil$GetPrepayIdTask and read by
	 * buildPayRequest.
	 */
	Map prepayResult;

	public WeixinUtil(Context context) {
		this.context = context;
		this.api = WXAPIFactory.createWXAPI(this.context, "YOUR_WX_APP_ID");
		this.api.registerApp("YOUR_WX_APP_ID");

		EventBus.getDefault().register(this);
	}

	/** Screens that exchange the sign-in code themselves: they get the code, or WeChat's error. */
	public interface WeixinCodeCallback {
		void success(String code);

		void fail(int weixinCode, int wcode, String err);
	}

	/**
	 * When set, a successful auth hands the code here and the built-in token exchange is skipped.
	 */
	private WeixinCodeCallback codeCallback;

	public void unregister() {
		EventBus.getDefault().unregister(this);
	}

	public void setLoginCallback(WeixinUtil$WeixinLoginCallback loginCallback) {
		this.loginCallback = loginCallback;
	}

	/**
	 * Has the same name as the other setter but fills a separate field. Both can be set, and both
	 * are then notified.
	 */
	public void setLoginCallback(WeixinCodeCallback codeCallback) {
		this.codeCallback = codeCallback;
	}

	public void showInstallDialog(final Activity activity) {
		final AlertDialogUtil dialog = new AlertDialogUtil(activity, true,
				false, activity.getString(R.string.notice), activity
						.getString(R.string.wx_no_weixin));
		dialog.setPositiveText(activity.getString(R.string.ok));
		dialog.setPositiveListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				dialog.dismissDialog();
			}
		});

		dialog.setNegativeText(activity.getString(R.string.wx_goto_website));
		dialog.setNegativeListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				openWeixinWebsite(activity);
			}
		});

		dialog.show();
	}

	private void openWeixinWebsite(Activity activity) {
		Uri uri = Uri.parse("http://weixin.qq.com");
		activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	/**
	 * Looks up the com.tencent.mm package; NameNotFoundException leaves info null, which yields
	 * false.
	 */
	public boolean isWeixinInstalled() {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo info = null;
		try {
			info = pm.getApplicationInfo("com.tencent.mm",
					PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
			// not installed
		}

		return info != null;
	}

	public void setRechargeCallback(WeixinUtil$WeixinRechargeCallback rechargeCallback) {
		this.rechargeCallback = rechargeCallback;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public boolean isPaySupported() {
		// Compares the SDK level reported by the installed app against a fixed minimum.
		return api.getWXAppSupportAPI() >= 0x22000001;
	}

	public void recharge() {
		// All four order values must be set before the order request is made; a missing one ends
		// here with onArgError.
		if (TextUtils.isEmpty(notifyUrl) || TextUtils.isEmpty(body)
				|| amount == -1 || TextUtils.isEmpty(outTradeNo)) {

			ALlog.infoLog("未配置参数");
			if (rechargeCallback != null) {
				rechargeCallback.onArgError();
				ALlog.error("rec rec onArgError");
			}else{
				ALlog.error("rec rec null onArgError");
			}
			return;
		}

		ALlog.infoLog("订单号"+outTradeNo);
		WeixinUtil$GetPrepayIdTask getPrepayIdTask = new WeixinUtil$GetPrepayIdTask(this);
		getPrepayIdTask.execute();
	}

	private String genNonceStr() {
		Random random = new Random();
		// The nonce is the MD5 hex of a random number from 0 to 9999; for example, 42 gives md5Hex
		// of "42".
		return MD5.md5Hex(String.valueOf(random.nextInt(10000)).getBytes());
	}

	private long getTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Builds the signed XML order body, and returns null if anything throws.
	 */
	final String buildProductArgs() {
		
		StringBuffer sb = new StringBuffer();
		String entity = "";
		try {
			
			String nonceStr = genNonceStr();
			sb.append("</xml>");

			// Entries are in ascending name order, and signParams joins them in list order. A new
			// entry must go at its sorted position to keep the signed string ordered.
			List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
			packageParams.add(new BasicNameValuePair("appid", "YOUR_WX_APP_ID"));
			packageParams.add(new BasicNameValuePair("body", body));
			packageParams.add(new BasicNameValuePair("mch_id", "YOUR_MCH_ID"));
			packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
			packageParams.add(new BasicNameValuePair("notify_url", notifyUrl));
			packageParams.add(new BasicNameValuePair("out_trade_no", outTradeNo));
			packageParams.add(new BasicNameValuePair("spbill_create_ip", "203.0.113.1"));
			// total_fee is amount times 100 as text; for example, amount 6 gives "600". Amounts
			// above 21474836 overflow int.
			packageParams.add(new BasicNameValuePair("total_fee", amount * 100 + ""));
			packageParams.add(new BasicNameValuePair("trade_type", "APP"));

			String sign = signParams(packageParams);
			// sign is appended after signing so it is not part of its own input.
			packageParams.add(new BasicNameValuePair("sign", sign));

			// Bytes in the default charset are re-read as ISO-8859-1, one char per byte. With a
			// UTF-8 default, a three-byte character in body becomes three chars.
			entity = new String(toXml(packageParams).getBytes(), "ISO8859-1");
		} catch (Exception e) {
			Log.e("genProductArgs", "genProductArgs ex = " + e.toString());
			Log.e("MicroMsg.SDKSample.PayActivity", "genProductArgs fail, ex = " + e.getMessage());
			return null;
		}

		return entity;
	}

	/**
	 * Joins each pair as name=value& in list order, appends key= and the API key, and returns the
	 * upper-case MD5 hex. For example, appid=A and body=B give "appid=A&body=B&key=" followed by
	 * the key.
	 */
	private String signParams(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_API_KEY");

		return MD5.md5Hex(sb.toString().getBytes()).toUpperCase();
	}

	/**
	 * Wraps each pair as <name>value</name> inside one <xml> root, in list order, with values
	 * inserted as they are.
	 */
	private String toXml(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		sb.append("<xml>");
		for (int i = 0; i < params.size(); i++) {
			sb.append("<" + params.get(i).getName() + ">");

			sb.append(params.get(i).getValue());
			sb.append("</" + params.get(i).getName() + ">");
		}

		sb.append("</xml>");
		return sb.toString();
	}

	/**
	 * Flattens the reply into a map from tag name to text for every start tag except the root xml.
	 * A repeated tag keeps its last text, and any parser exception returns null.
	 */
	public Map parseXml(String content) {

		try {
			Map map = new HashMap();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(content));

			int evenType = parser.getEventType();
			while (evenType != XmlPullParser.END_DOCUMENT) {
				String nodeName = parser.getName();
				switch (evenType) {
				case XmlPullParser.START_TAG:
					if (!"xml".equals(nodeName)) {
						// nextText throws if the element holds child elements, and the catch then
						// makes the whole result null.
						map.put(nodeName, parser.nextText());
					}
					break;
				}

				evenType = parser.next();
			}

			return map;
		} catch (Exception e) {
			Log.e("orion", e.toString());
		}

		return null;
	}

	final void sendPayRequest() {

		api.registerApp("YOUR_WX_APP_ID");
		api.sendReq(payReq);
	}

	/**
	 * Must run after prepayResult is set. It adds a fresh nonce and timestamp, then signs six
	 * fields in ascending name order with the same scheme as the order.
	 */
	final void buildPayRequest() {

		payReq = new PayReq();
		payReq.appId = "YOUR_WX_APP_ID";
		payReq.partnerId = "YOUR_MCH_ID";
		payReq.prepayId = (String) prepayResult.get("prepay_id");
		payReq.packageValue = "Sign=WXPay";
		payReq.nonceStr = genNonceStr();
		payReq.timeStamp = String.valueOf(getTimeStamp());

		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", payReq.appId));
		signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
		signParams.add(new BasicNameValuePair("package", payReq.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));

		payReq.sign = signPayRequest(signParams);
	}

	private String signPayRequest(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_API_KEY");

		String appSign = MD5.md5Hex(sb.toString().getBytes()).toUpperCase();
		Log.e("orion", appSign);
		return appSign;
	}

	/**
	 * If the app is not installed, shows the install dialog instead of sending an auth request.
	 */
	public void login(Activity activity) {
		if (!isWeixinInstalled()) {
			showInstallDialog(activity);
		} else {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "app_login_state";
			api.sendReq(req);
		}
	}
	
	public void onEventMainThread(SendAuth.Resp event) {
		if (event == null) {
			return;
		}
		
		switch (event.errCode) {
		case 0: // authorized
			// The code callback is told first, then the login callback gets onAuthSuccess.
			if (codeCallback != null) {
				codeCallback.success(event.code);
			}
			if (loginCallback!=null) {
				loginCallback.onAuthSuccess();
			}
			// The built-in exchange runs only when no code callback is set and the code is
			// non-empty.
			if (codeCallback == null && !TextUtils.isEmpty(event.code)) {
				WeixinUtil$GetLoginAccessTokenTask task = new WeixinUtil$GetLoginAccessTokenTask(this, event.code);
				task.execute();
			}
			break;
			
		case -2: // cancelled by the user
			if (loginCallback!=null) {
				loginCallback.onAuthCancel();
			}
			break;
			
		case -4: // authorization denied
			if (loginCallback!=null) {
				loginCallback.onAuthDenied();
			}
			break;

		default:
			break;
		}
		// Every non-zero code, including ones with no case above, also reaches codeCallback.fail.
		// For example, -2 gives onAuthCancel and then fail(-2, type, errStr).
		if (event.errCode != 0 && codeCallback != null) {
			codeCallback.fail(event.errCode, event.getType(), event.errStr);
		}
	}
}
