/*
 * Payment progress hooks, fired request, prepare, pay in order, or onArgError instead.
 */
package com.elvavan.cnmeach.module.weixin;

// 微信充值回调
public interface WeixinUtil$WeixinRechargeCallback {

	void onArgError();

	void onPayStart();

	void onPrepareStart();

	void onRequestStart();

}
