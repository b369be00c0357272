/*
 * Parses the reply to setting the city ranking location into a RankLocation and hands it, with the
 * error code, to onSetRankLocationResult. parse stores the packet id and listener, zeroes the code
 * and creates the RankLocation before startParse. The result handler copies the province, city and
 * area texts, and onEnd reaches onComplete.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.RankLocation;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * 设置城市排行榜信息接收IQ包解析
 * 
 */
public class SetRankLocationIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
	private int errorCode = 0;
	private String tag = "SetRankLocationIqParser";
	private RankLocation mRankLocation = null;

	public SetRankLocationIqParser() {
		super();
	}

	@Override
	public void parse(IQ stanza, String str, XmppListener listener) {
		this.iqId = stanza.getPacketId();
		this.listener = listener;
		this.errorCode = 0;
		// Created before startParse, so the null checks in onResultElement pass during a parse
		// started here.
		mRankLocation = new RankLocation();
		startParse(stanza, str, this);
	}

	@Override
	public void onErrorElement(String name) {
		if ("error".equals(name)) {
			// A missing or non-numeric code gives 0.
			this.errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
		}
	}

	@Override
	protected void onComplete() {
		super.onComplete();
		if (listener != null) {
			// The location is passed even when errorCode is non-zero; it then holds whatever
			// province, city or area elements the reply carried.
			listener.onSetRankLocationResult(errorCode, mRankLocation);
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
		if ("province".equals(name)) {
			String province = readText();
			if (null != mRankLocation) {
				mRankLocation.setProvince(province);
			}
		} else if ("city".equals(name)) {
			String city = readText();
			if (null != mRankLocation) {
				mRankLocation.setCity(city);
			}
		} else if ("area".equals(name)) {
			String area = readText();
			if (null != mRankLocation) {
				mRankLocation.setArea(area);
			}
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
}
