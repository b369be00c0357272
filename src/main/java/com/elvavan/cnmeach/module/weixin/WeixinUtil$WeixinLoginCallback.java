/*
 * Login hooks: onAuthSuccess precedes onLoginSuccess or onLoginFailed, and cancel or denial ends
 * the attempt.
 */
package com.elvavan.cnmeach.module.weixin;

import net.dalrira.User;

// 微信登录回调
public interface WeixinUtil$WeixinLoginCallback {
	
	void onAuthSuccess();

	void onLoginSuccess(User user, String openId, String unionId);

	void onAuthCancel();

	void onAuthDenied();

	void onLoginFailed();
	
}
