/*
 * Reads glory, continuation and leftchance from a result stanza into a new FillDating. When
 * parsing ends, it sends that object with any error code as an ORGANIZATION_FILL_DATING event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.FillDating;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class FillDatingParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	private FillDating dating;

	@Override
	public void parse(IQ iqStanza, String body, XmppEventListener2 listener) {
		// Both are reset on each parse, so neither an earlier error code nor earlier values reach
		// a new event.
		errorCode = 0;
		this.listener = listener;
		dating = null;
		dating = new FillDating();

		startParse(iqStanza, body, this);
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onErrorElement(String element) {
		if (element.equals("error")) {
			errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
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
		if ("glory".equals(element)) {
			// glory stays text, while the other two become ints with 0 as the default, e.g.
			// leftchance "3" gives 3.
			dating.setGlory(readText());
		} else if ("continuation".equals(element)) {
			dating.setContinuation(NumericUtils.parseIntOrDefault(readText(), 0));
		} else if ("leftchance".equals(element)) {
			dating.setLeftChance(NumericUtils.parseIntOrDefault(readText(), 0));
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
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.ORGANIZATION_FILL_DATING);
			event.setErrorCode(errorCode);
			// The data is attached even on error, so receivers should check the error code before
			// using it.
			event.setData(dating);
			listener.onXmppEvent(event);
		}
	}

}
