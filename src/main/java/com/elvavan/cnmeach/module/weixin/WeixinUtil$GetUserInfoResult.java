/*
 * Parses the user-info reply. When openid is present it fills the profile fields and marks ERR_OK;
 * otherwise it records errcode and errmsg under ERR_JSON.
 */
package com.elvavan.cnmeach.module.weixin;

import android.util.Log;

import org.json.JSONObject;

// 请求用户信息的返回结果
public class WeixinUtil$GetUserInfoResult {
	
	final WeixinUtil outer;
	
	public int errCode;
	public String openId, unionId;
	public int sex;
	public String nickname, province, headImgUrl, city;

	public String errMsg;

	public WeixinUtil$LocalRetCode retCode;

	public WeixinUtil$GetUserInfoResult(WeixinUtil outer) {
		this.outer = outer;
		
		retCode = WeixinUtil$LocalRetCode.ERR_OTHER;
	}

	public void parseFrom(String content) {
		// Null or empty content is ERR_JSON.
		if (content == null || content.length() <= 0) {
			Log.e("MicroMsg.SDKSample.PayActivity",
					"parseFrom fail, content is null");
			retCode = WeixinUtil$LocalRetCode.ERR_JSON;
			return;
		}

		try {
			JSONObject json = new JSONObject(content);
			if (json.has("openid")) {

				openId = json.getString("openid");
				sex = json.getInt("sex");
				// ERR_OK is set before the remaining fields are read. If a later key such as
				// unionid is missing, getString throws and the catch sets ERR_JSON, leaving openId
				// and sex already filled.
				retCode = WeixinUtil$LocalRetCode.ERR_OK;
				nickname = json.getString("nickname");
				province = json.getString("province");
				headImgUrl = json.getString("headimgurl");
				city = json.getString("city");
				unionId = json.getString("unionid");

				System.out.println("if() " + unionId);
			} else {

				errCode = json.getInt("errcode");
				errMsg = json.getString("errmsg");
				retCode = WeixinUtil$LocalRetCode.ERR_JSON;
			}
		} catch (Exception e) {
			retCode = WeixinUtil$LocalRetCode.ERR_JSON;
		}
	}

}
