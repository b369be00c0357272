/*
 * Second stage of the built-in login. It fetches the user profile with the access token and
 * openId, then maps the reply to a User for onLoginSuccess. Any non-OK result calls onLoginFailed
 * instead.
 */
package com.elvavan.cnmeach.module.weixin;

import android.util.Log;

import com.elvavan.cnmeach.newpack.image.util.AsyncTask;

import net.dalrira.User;

// 请求用户信息的任务
class WeixinUtil$GetLoginUserInfoTask
		extends
		AsyncTask<Void, Void, WeixinUtil$GetUserInfoResult> {

	final WeixinUtil owner;
	
	private String openId, accessToken;

	public WeixinUtil$GetLoginUserInfoTask(WeixinUtil owner, String accessToken, String openId) {
		this.owner = owner;
		
		this.openId = openId;
		this.accessToken = accessToken;
	}

	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected void onPostExecute(WeixinUtil$GetUserInfoResult result) {
		if (result.retCode == WeixinUtil$LocalRetCode.ERR_OK) {
			User user = new User();
			user.setNick(result.nickname);
			user.setProvinceCode(result.province);
			user.setCityCode(result.city);
			// The head image URL is stored through setBindNumber.
			user.setBindNumber(result.headImgUrl);
			// sex 1 maps to "male", and every other value, including 0, maps to "female".
			user.setGender(result.sex == 1 ? "male" : "female");

			if (owner.loginCallback != null) {
				// The openId and unionId passed here come from the profile reply, not from the
				// constructor arguments.
				owner.loginCallback.onLoginSuccess(user, result.openId,
						result.unionId);
			}
		} else {
			if (owner.loginCallback != null) {
				owner.loginCallback.onLoginFailed();
			}
		}
	}

	@Override
	protected WeixinUtil$GetUserInfoResult doInBackground(Void... params) {
		WeixinUtil$GetUserInfoResult result = new WeixinUtil$GetUserInfoResult(owner);
		String url = String.format(
				"https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s",
				accessToken, openId);
		Log.d("MicroMsg.SDKSample.PayActivity", "获取用户信息");

		byte[] buf = Util.httpGet(url);
		// A missing or empty body becomes ERR_HTTP without parsing.
		if (buf == null || buf.length == 0) {
			result.retCode = WeixinUtil$LocalRetCode.ERR_HTTP;
			return result;
		}
		String content = new String(buf);
		result.parseFrom(content);
		return result;
	}

}
