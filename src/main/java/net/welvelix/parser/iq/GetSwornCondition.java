/*
 * Parses a sworn-condition reply into an experience requirement and a hot-degree value and reports
 * them with the error code. parse resets all three before startParse, so a reply without a
 * condition element reports exp 0 and an empty hot degree.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * Reads the exp and hotdegree requirements from the condition element and passes them to
 * onSwornCondition.
 */
public class GetSwornCondition extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private String parserName = "GetSwornCondition";

	private final String errorTag = "error";

	private int errorCode = 0;

	private int exp;
	private String hotDegree;

	@Override
	public void parse(IQ iq, String text, XmppListener listener) {
		this.listener = listener;
		this.errorCode = 0;
		exp = 0;
		hotDegree = "";
		startParse(iq, text, this);
	}

	@Override
	public void onErrorElement(String tagName) {
		if (tagName.equals(errorTag)) {
			// There is no default here as there is for exp, so a non-numeric code makes
			// Integer.parseInt throw NumberFormatException.
			errorCode = Integer.parseInt(getTagValue("code"));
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

		if ("condition".equals(tagName)) {
			// exp falls back to 0 when missing or non-numeric, while hotdegree is kept as raw
			// text.
			exp = NumericUtils.parseIntOrDefault(getTagValue("exp"), 0);
			hotDegree = getTagValue("hotdegree");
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
			listener.onSwornCondition(errorCode, exp, hotDegree);
		}
	}

}
