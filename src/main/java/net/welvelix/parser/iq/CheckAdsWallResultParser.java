/*
 * Collects vendor names from a result stanza into a list and reports them, with the error code, as
 * an XMPP_CHECK_ADS_WALL event when parsing ends.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class CheckAdsWallResultParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {
	
	private ArrayList vendors;

	@Override
	public void startParse(IQ stanza, String namespace,
			XmppEventListener2 listener) {
		this.errorCode = 0;
		this.listener = listener;
		
		// A new list for each stanza keeps vendors from an earlier parse out of this one.
		if (vendors != null) {
			vendors.clear();
			vendors = null;
		}
		vendors = new ArrayList();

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
			this.errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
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
		if (element.equals("vendor")) {
			// Each vendor element adds its text in document order, and duplicates are kept.
			vendors.add(readText());
		}
	}

	@Override
	public void onText(String element) {

	}
	
	@Override
	protected void onComplete() {
		super.onComplete();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_CHECK_ADS_WALL);
			event.setCode(errorCode);
			event.setData(vendors);
			listener.onXmppEvent(event);
		}
	}
}
