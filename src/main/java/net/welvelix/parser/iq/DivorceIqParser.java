/*
 * Reads a reply carrying an error code and a force flag, and hands both to onDivorce when parsing
 * ends.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class DivorceIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

	private final String errorTag = "error";
	private int code;
	private boolean force;
	private final String parserName = "DivorceIqParser";

	@Override
	public void parse(IQ iqStanza, String body, XmppListener listener) {
		super.parse(iqStanza, body, listener);
		packetId = iqStanza.getId();
		this.listener = listener;
		// Both values are reset on each parse, so a reply with neither an error nor a force
		// element reports 0 and false.
		code = 0;
		force = false;
		startParse(iqStanza, body, this);
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onErrorElement(String element) {
		if (element.equals(errorTag)) {
			code = NumericUtils.parseIntOrDefault(getTagValue("code"),0);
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
		if (element.equals("force")) {
			// Only the exact text "true" sets force; "True" or "1" leave it false, whereas
			// Boolean.valueOf would ignore case.
			force = readText().equals("true");
		}
	}

	@Override
	public void onText(String element) {

	}

	@Override
	public void onEnd() {
		onComplete();
	}

	@Override
	protected void onComplete() {
		super.onComplete();
		// With no listener set, the result is dropped.
		if (listener != null) {
			listener.onDivorce(code, force);
		}
	}
}
