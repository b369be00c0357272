/*
 * Turns a result IQ into a ChargeAmoutItem that holds two lists, banner ads and recharge items,
 * and sends it as an XMPP_CHECK_RECHARGE_ITEMS event. Both lists are filled from item elements,
 * and the inBanner flag decides which list each item joins. A banner element sets the flag, and
 * onText clears it when it reports banner. The lists are attached to the result only in
 * onComplete, after parsing ends.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.AdInfo;
import net.dalrira.ChargeAmoutItem;
import net.dalrira.RechargeItem;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class NewChargeAmountListParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	public NewChargeAmountListParser() {
		super();
	}

	@Override
	public void parse(IQ stanza, String xmlText, XmppEventListener2 listener2) {

		super.errorCode = 0;
		this.listener = listener2;
		chargeAmountItem = null;
		chargeAmountItem = new ChargeAmoutItem();
		// Cleared so that a banner state left from the previous response does not send this
		// response's items into the ad list.
		inBanner = false;
		rechargeItems = new ArrayList<RechargeItem>();
		bannerAds = new ArrayList<AdInfo>();

		startParse(stanza, xmlText, this);
	}

	private ArrayList rechargeItems;
	private ArrayList bannerAds;
	private ChargeAmoutItem chargeAmountItem;
	/**
	 * While this is true, every item element is read as an AdInfo with picurl and link. Otherwise
	 * it is read as a RechargeItem.
	 */
	private boolean inBanner = false;

	@Override
	public void onErrorElement(String name) {
		if (name.equals("error")) {
			super.errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
		}
	}

	@Override
	public void onSetElement(String name) {
	}

	@Override
	public void onGetElement(String name) {
	}

	@Override
	public void onResultElement(String name) {

		if ("banner".equals(name)) {
			inBanner = true;
		} else if ("item".equals(name)) {
			// For example, banner, item, item, the banner text callback, item gives two ads
			// followed by one recharge item.
			if (inBanner) {
				AdInfo adInfo = new AdInfo();
				adInfo.setPicUrl(getTagValue("picurl"));
				adInfo.setLink(getTagValue("link"));
				this.bannerAds.add(adInfo);
			} else {
				RechargeItem item = new RechargeItem();
				item.setChargeId(getTagValue("chargeid"));
				item.setGold(getTagValue("gold"));
				item.setRmb(getTagValue("rmb"));
				item.setIcon(getTagValue("icon"));
				item.setAwardDesc(getTagValue("awarddesc"));
				this.rechargeItems.add(item);
			}
		}
	}

	@Override
	public void onText(String name) {

		// Until this callback arrives for banner, every later item still counts as an ad.
		if ("banner".equals(name)) {
			inBanner = false;
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onEnd() {
		onComplete();
	}

	@Override
	protected void onComplete() {

		super.onComplete();
		// The lists are attached even when they are empty or an error code is set.
		chargeAmountItem.setBannerAds(bannerAds);
		chargeAmountItem.setRechargeItems(rechargeItems);
		if (listener != null) {

			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_CHECK_RECHARGE_ITEMS);
			event.setErrorCode(super.errorCode);
			event.setData(chargeAmountItem);
			listener.onXmppEvent(event);
		}
	}
}
