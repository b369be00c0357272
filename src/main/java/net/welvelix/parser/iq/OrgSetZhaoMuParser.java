/*
 * Reads only an error code from the response and reports it in an ORG_SET_ZHAOMU event once
 * parsing ends. The code is kept in this class's own resultCode rather than the base errorCode,
 * and onComplete sends resultCode. Result elements are not read, so the event carries no data.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class OrgSetZhaoMuParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	@Override
	public void parse(IQ stanza, String xmlText, XmppEventListener2 listener2) {
		this.listener = listener2;
		// Reset per call so that an earlier error is not reported with this response.
		resultCode = 0;
		items = new ArrayList();
		resultFlag = false;
		startParse(stanza, xmlText, this);
	}

	private int resultCode;
	private ArrayList items;
	private final String tag = "OrgSetZhaoMuParser";
	private final String errorTag = "error";
	private boolean resultFlag = false;

	@Override
	public void onErrorElement(String name) {
		if (name.equals(errorTag)) {
			// A missing or non-numeric code gives 0, the same value as no error.
			resultCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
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
		super.onComplete();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.ORG_SET_ZHAOMU);
			// Sends resultCode, the field onErrorElement sets, rather than the base errorCode.
			event.setErrorCode(resultCode);
			listener.onXmppEvent(event);
		}
		
	}
}
