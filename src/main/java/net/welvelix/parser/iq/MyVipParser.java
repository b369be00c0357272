/*
 * Turns a result IQ about the user's VIP status into a UserVip and sends it as a MY_VIP event once
 * parsing ends. The privilege list inside it mixes entries from show elements and from item
 * elements. parse resets the error code, listener and result object, then startParse drives the
 * callbacks below.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.UserVip;
import net.dalrira.VipShow;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class MyVipParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private UserVip userVip;

	@Override
	public void parse(IQ stanza, String xmlText, XmppEventListener2 listener2) {
		super.errorCode = 0;
		this.listener = listener2;
		userVip = new UserVip();
		// The list is created here so that the show and item branches can append to it without a
		// null check.
		userVip.setVipPrivileges(new ArrayList<VipShow>());
		
		startParse(stanza, xmlText, this);
	}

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
	public void onResultElement(String currentElementName) {
	    if ("uservip".equals(currentElementName)) {
	    	//获取用户vip信息
	    	userVip.setVipLevel(NumericUtils.parseIntOrDefault(getTagValue("level"), 0));
	    	    userVip.setVipScore(NumericUtils.parseIntOrDefault(getTagValue("point"), 0));
	    	    userVip.setVipMonths(NumericUtils.parseIntOrDefault(getTagValue("next_point"), 0));
	    	    userVip.setVipExpireTime(NumericUtils.parseLongOrDefault(getTagValue("endtime"), 0));
	    	    userVip.setVipType(NumericUtils.parseIntOrDefault(getTagValue("addpoint"), 0));
	    	    userVip.setVipNote(getTagValue("filedid"));
	    } else if ("show".equals(currentElementName)) {
			// show elements become visible entries that hold only a title. item elements become
			// hidden entries, so the visible flag tells the two kinds apart in the shared list.
			VipShow vipShow = new VipShow();
			//VIP等级别名
			vipShow.setVisible(true);
			vipShow.setTitle(getTagValue("typename"));
			userVip.getVipPrivileges().add(vipShow);
		} else if ("item".equals(currentElementName)) {
			VipShow vipShow = new VipShow();
			vipShow.setVisible(false);
			// A missing or non-numeric index gives a rank of 0.
			vipShow.setRank(NumericUtils.parseIntOrDefault(getTagValue("index"), 0));
			vipShow.setIcon(getTagValue("name"));
			vipShow.setLink(getTagValue("vipdesc"));
			vipShow.setDesc(getTagValue("filedid"));
			userVip.getVipPrivileges().add(vipShow);
		}
	}

	@Override
	public void onText(String name) {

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
		// Base completion runs before the event is built.
		super.onComplete();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.MY_VIP);
			event.setErrorCode(super.errorCode);
			// userVip is sent even when an error code is set, possibly holding only defaults and
			// an empty list.
			event.setData(userVip);
			listener.onXmppEvent(event);
		}
		
	}
}
