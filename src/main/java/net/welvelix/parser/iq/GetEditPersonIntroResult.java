/*
 * Turns the reply to an edit of the personal intro into an error code for
 * listener.onEditPersonIntroResult. Only an error element's code value is read. A reply without
 * one reports 0, as does a code that is missing or not a number.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class GetEditPersonIntroResult extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String tag = "GetEditPersonIntroResult";

	private final String errorTag = "error";

	private int errorCode;

	@Override
	public void parse(IQ iq, String body, XmppListener listener) {
		this.listener = listener;
		// The code is reset on every parse so a reused parser does not report an earlier failure.
		errorCode = 0;
		startParse(iq, body, this);
	}

	@Override
	public void onErrorElement(String tag) {

		if (tag.equals(errorTag)) {
			String errorCodeTemp = getTagValue("code");

			errorCode = NumericUtils.parseIntOrDefault(errorCodeTemp, 0);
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
			listener.onEditPersonIntroResult(errorCode);
		}
	}

}
