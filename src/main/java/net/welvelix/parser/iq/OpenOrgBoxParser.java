/*
 * Reads a single Props from the item element of a result IQ and sends it, with the error code, as
 * an XMPP_OPEN_ORG_BOX event once parsing ends. parse resets the error code, listener and Props,
 * and startParse drives the callbacks below.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.Props;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class OpenOrgBoxParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	@Override
	public void parse(IQ stanza, String xmlText, XmppEventListener2 listener2) {
		super.errorCode = 0;
		this.listener = listener2;
		// A new Props per call, so values from the previous response do not show through.
		props = new Props();
		
		startParse(stanza, xmlText, this);
	}

	private Props props;
	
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
		// Every item writes into the same Props object, so if several items arrive, each field
		// holds the value from the last one.
		if (currentElementName.equals("item")) {
			props.setProps(getTagValue("props"));
			props.setPropsName(getTagValue("propsname"));
			// fileId is assigned directly as a field rather than through a setter.
			props.fileId = getTagValue("fileid");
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
		super.onComplete();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_OPEN_ORG_BOX);
			event.setErrorCode(super.errorCode);
			// The Props is sent even when no item element appeared or an error code is set, in
			// which case it holds only its initial values.
			event.setData(props);
			listener.onXmppEvent(event);
		}
		
	}
}
