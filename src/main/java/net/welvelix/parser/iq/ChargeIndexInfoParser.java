/*
 * Parses charge index info into a ChargeIndexInfo. A vip element sets the level, expiry and VIP
 * flag. A banner element opens a list, which the following item elements fill with AdInfo picture
 * URLs and links. onText for banner then attaches that list to the info. When parsing ends, the
 * info and the error code are sent as an XMPP_CHARGE_INDEX_INFO event.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.AdInfo;
import net.dalrira.ChargeIndexInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class ChargeIndexInfoParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private ChargeIndexInfo info;
	private ArrayList banners;

	@Override
	public void startParse(IQ stanza, String namespace,
			XmppEventListener2 listener) {
		this.errorCode = 0;
		this.listener = listener;
		this.info = null;
		info = new ChargeIndexInfo();
		startParse(stanza, namespace, this);
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onEnd() {
		onComplete();
	}

	@Override
	public void onErrorElement(String element) {
		if (element.equals("error")) {
			this.errorCode = NumericUtils
					.parseIntOrDefault(getTagValue("code"), 0);
		}
	}

	@Override
	public void onSetElement(String element) {
	}

	@Override
	public void onGetElement(String element) {
	}

	@Override
	public void onResultElement(String element) {
		if ("vip".equals(element)) {
			info.setVipLevel(NumericUtils.parseIntOrDefault(getTagValue("level"), 0));
			String exp = getTagValue("expired");
			// The fallback passed for expiry is the current time in seconds (milliseconds divided
			// by 1000), computed when this element is read.
			info.setVipExpired(NumericUtils.parseLongOrDefaultLong(exp, System
					.currentTimeMillis() / 1000));
			// VIP status depends only on whether the expired text is empty, not on the level. For
			// example, level 3 with no expired attribute is reported as not VIP.
			if (TextUtils.isEmpty(exp)) {
				info.setVip(false);
			} else {
				info.setVip(true);
			}
		} else if ("banner".equals(element)) {
			banners = new ArrayList();
		} else if ("item".equals(element)) {
			AdInfo adInfo = new AdInfo();
			adInfo.setPicUrl(getTagValue("picurl"));
			adInfo.setLink(getTagValue("link"));
			banners.add(adInfo);
		}
	}

	@Override
	public void onText(String element) {
		if ("banner".equals(element)) {
			// The collected list reaches info only through this call. Items read without it are
			// not attached.
			info.setBanners(banners);
		}
	}
	
	@Override
	protected void onComplete(){
		super.onComplete();
		if(listener != null){
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_CHARGE_INDEX_INFO);
			event.setData(info);
			event.setCode(errorCode);
			
			listener.onXmppEvent(event);
		}
	}

}
