/*
 * First stage of the built-in login. doInBackground exchanges the sign-in code for an access token
 * over HTTP GET and parses the reply. onPostExecute then either starts
 * WeixinUtil$GetLoginUserInfoTask with the token and openId, or reports onLoginFailed.
 */
package com.elvavan.cnmeach.module.weixin;

import android.util.Log;

import com.elvavan.cnmeach.newpack.image.util.AsyncTask;

// 请求登录授权的任务
class WeixinUtil$GetLoginAccessTokenTask
		extends
		AsyncTask<Void, Void, WeixinUtil$GetLoginAccessTokenResult> {
	
	final WeixinUtil owner;
	
	private String code;

	public WeixinUtil$GetLoginAccessTokenTask(WeixinUtil owner, String code) {
		super();
		this.owner = owner;
		
		this.code = code;
	}

	@Override
	protected void onPreExecute() {
		
	}
	
	@Override
	protected void onPostExecute(WeixinUtil$GetLoginAccessTokenResult result) {
		if (result.retCode == WeixinUtil$LocalRetCode.ERR_OK) {
			Log.d("MicroMsg.SDKSample.PayActivity",
					"onPostExecute, accessToken received");
			WeixinUtil$GetLoginUserInfoTask getLoginUserInfoTask = new WeixinUtil$GetLoginUserInfoTask(
					owner, result.accessToken, result.openId);
			getLoginUserInfoTask.execute();
		} else if (owner.loginCallback != null) {
			owner.loginCallback.onLoginFailed();
		}
	}

	@Override
	protected WeixinUtil$GetLoginAccessTokenResult doInBackground(Void... params) {
		WeixinUtil$GetLoginAccessTokenResult result = new WeixinUtil$GetLoginAccessTokenResult(owner);
		String url = String
				.format("https://api.weixin.qq.com/sns/oauth2/access_token?grant_type=authorization_code&appid=%s&secret=YOUR_WX_APP_SECRET&code=%s",
						"YOUR_WX_APP_ID", code);
		Log.d("MicroMsg.SDKSample.PayActivity", "get access token");

		byte[] buf = Util.httpGet(url);
		// A null or empty body counts as ERR_HTTP and skips parsing, so transport failures stay
		// apart from parse results.
		if (buf == null || buf.length == 0) {
			result.retCode = WeixinUtil$LocalRetCode.ERR_HTTP;
			return result;
		}
		String content = new String(buf);
		result.parseFrom(content);
		return result;
	}

}
