/*
 * Holds the parsed reply of the login access-token request and turns its JSON body into fields
 * plus a retCode. parseFrom takes the success branch when access_token is present, and otherwise
 * reads errcode and errmsg. GetLoginAccessTokenTask then reads retCode, accessToken and openId.
 */
package com.elvavan.cnmeach.module.weixin;

import android.util.Log;

import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;

import org.json.JSONObject;

// 请求登录授权的返回结果
class WeixinUtil$GetLoginAccessTokenResult {
	
	final WeixinUtil outer;
	
	public int errCode;
	public String errMsg;
	public String accessToken;
	public String openId;
	public int expiresIn;
	public WeixinUtil$LocalRetCode retCode;

	WeixinUtil$GetLoginAccessTokenResult(WeixinUtil outer) {
		this.outer = outer;
		
		retCode = WeixinUtil$LocalRetCode.ERR_OTHER;
	}

	public void parseFrom(String content) {
		if (content == null || content.length() <= 0) {
			Log.e("MicroMsg.SDKSample.PayActivity",
					"parseFrom fail, content is null");
			retCode = WeixinUtil$LocalRetCode.ERR_JSON;
			return;
		}

		try {
			JSONObject json = new JSONObject(content);
			if (json.has("access_token")) {

				accessToken = json.getString("access_token");
				expiresIn = json.getInt("expires_in");
				// retCode becomes ERR_OK before openid is read. If openid is absent, getString
				// throws and the catch resets retCode to ERR_JSON.
				retCode = WeixinUtil$LocalRetCode.ERR_OK;
				openId = json.getString("openid");

				ALlog.infoLog("access_token received, openId " + openId);
			} else {

				errCode = json.getInt("errcode");
				errMsg = json.getString("errmsg");
				retCode = WeixinUtil$LocalRetCode.ERR_JSON;
				Log.e("MicroMsg.SDKSample.PayActivity", "请求登陆授权· errcode "
						+ errCode + " errmsg " + errMsg);
			}
		} catch (Exception e) {
			retCode = WeixinUtil$LocalRetCode.ERR_JSON;
		}
	}
}
