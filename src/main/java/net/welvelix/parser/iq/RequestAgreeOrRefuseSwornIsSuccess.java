/*
 * Reads the answer to a sworn invite into an Intimate and passes it, with the error code, to the
 * listener's onAgreeOrRefuseSwornResult. It uses BaseIQParser and a direct XmppListener method
 * call instead of an ALXmppEvent. onEnd calls onComplete, which runs the base completion first.
 */
package net.welvelix.parser.iq;

import net.dalrira.Intimate;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class RequestAgreeOrRefuseSwornIsSuccess extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private int errorCode = 0;
	private String tag = "RequestAgreeOrRefuseSwornIsSuccess";

	private final String errorTag = "error";

	private Intimate intimate;

	@Override
	public void parse(IQ stanza, String body, XmppListener listener) {

		this.listener = listener;
		errorCode = 0;
		intimate = new Intimate();
		startParse(stanza, body, this);
	}

	@Override
	public void onErrorElement(String tag) {
		if (tag.equals(errorTag)) {
			// Integer.parseInt throws NumberFormatException on a non-numeric code, unlike the
			// fallback parsing used by the event-based parsers.
			errorCode = Integer.parseInt(getTagValue("code"));
		}
	}

	@Override
	public void onSetElement(String tag) {

	}

	@Override
	public void onGetElement(String tag) {

	}

	@Override
	public void onResultElement(String tag) {
		if ("answer".equals(tag)) {
			// The intimate value becomes the id and the action value becomes the action. Both stay
			// unset unless an answer element arrives.
			intimate.setId(getTagValue("intimate"));
			intimate.setAction(getTagValue("action"));
		}
	}

	@Override
	public void onText(String tag) {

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
			listener.onAgreeOrRefuseSwornResult(errorCode, intimate);
		}
	}

}
