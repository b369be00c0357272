/*
 * Builds one login award result from an IQ reply and hands it to the listener once parsing ends.
 * parse resets the error code and result, then startParse drives the callbacks. Error elements set
 * the code, result elements fill jindou and glamour from their text, and onEnd calls onComplete to
 * report both. Each parse starts from a new result and a zero code, so nothing carries over
 * between replies.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.GetMissionAwardResult;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * Parses the login award reply and passes the error code plus the jindou and glamour values to
 * onLoginAwardResult.
 */
public class GetLoginAwardParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String parserName = "GetLoginAwardParser";

	private final String errorTag = "error";

	private int errorCode;

	private GetMissionAwardResult result;

	@Override
	public void parse(IQ iq, String text, XmppListener listener) {
		this.listener = listener;
		this.errorCode = 0;
		result = null;
		result = new GetMissionAwardResult();
		startParse(iq, text, this);
	}

	@Override
	public void onErrorElement(String tagName) {
		if (tagName.equals(errorTag)) {
			String value = getTagValue("code");
			// A missing or non-numeric code falls back to 0, the same as the reset value.
			errorCode = NumericUtils.parseIntOrDefault(value, 0);
		}
	}

	@Override
	public void onSetElement(String tagName) {

	}

	@Override
	public void onGetElement(String tagName) {

	}

	@Override
	public void onResultElement(String tagName) {
		if (tagName.equals("jindou")) {
			result.setJindou(readText());
		} else if (tagName.equals("glamour")) {
			result.setGlamour(readText());
		}
	}

	@Override
	public void onText(String text) {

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
			// This is reached on an error reply as well; result is then still the non-null object
			// created in parse.
			listener.onLoginAwardResult(errorCode, result);
		}
	}
}
