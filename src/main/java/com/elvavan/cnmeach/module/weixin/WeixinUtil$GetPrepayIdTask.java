/*
 * Runs the payment order request for WeixinUtil and then launches payment. onPreExecute signals
 * onRequestStart. doInBackground POSTs buildProductArgs to the unified order endpoint and parses
 * the XML reply into a Map. onPostExecute signals onPrepareStart, stores the map, builds and signs
 * the PayReq, signals onPayStart and sends the request.
 */
package com.elvavan.cnmeach.module.weixin;

import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.image.util.AsyncTask;

import java.util.Map;

class WeixinUtil$GetPrepayIdTask extends
		AsyncTask<Void, Void, Map> {

	final WeixinUtil owner;
	
	WeixinUtil$GetPrepayIdTask(WeixinUtil owner) {
		this.owner = owner;
	}
	
	@Override
	protected void onPreExecute() {
		if (owner.rechargeCallback != null) {
			owner.rechargeCallback.onRequestStart();
			ALlog.error("rec rec onStartRequestAccessToken");
		}else{
			ALlog.error("rec rec null onStartRequestAccessToken");
		}
	}

	@Override
	protected void onPostExecute(Map result) {

		if (owner.rechargeCallback != null) {
			owner.rechargeCallback.onPrepareStart();
			ALlog.error("rec rec onStartRequestPrepareId");
		}else{
			ALlog.error("rec rec null onStartRequestPrepareId");
		}
		// prepayResult must be stored before buildPayRequest, which reads prepay_id from it.
		// buildPayRequest in turn must run before sendPayRequest sends payReq.
		owner.prepayResult = result;
		owner.buildPayRequest();

		if (owner.rechargeCallback != null) {
			ALlog.error("rec rec onStartPay");
			owner.rechargeCallback.onPayStart();
		}else{
			ALlog.error("rec rec null onStartPay");
		}
		
		owner.sendPayRequest();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
	@Override
	protected Map doInBackground(Void... params) {
		String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
		byte[] buf = Util.httpPost(url, owner.buildProductArgs());
		String entity = new String(buf);
		return owner.parseXml(entity);
	}

}
