/*
 * Reads the totals of a reward element into a TiMuRightInfo. When parsing ends, it reports them
 * together with any error code as a single XMPP_DATI_RIGHT_REQUEST event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.TiMuRightInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class DaTiRightParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	private TiMuRightInfo rightInfo;

	@Override
	public void parse(IQ iqStanza, String body, XmppEventListener2 listener) {
		errorCode = 0;
		this.listener = listener;
		// A new info is made for each parse, so totals from an earlier reply never carry over.
		rightInfo = new TiMuRightInfo();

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
		// Each of the five totals is parsed on its own with 0 as the default, e.g. totalright "7"
		// sets totalRight to 7.
		if ("reward".equals(element)) {
			rightInfo.totalJindou = NumericUtils.parseIntOrDefault(getTagValue("totaljindou"), 0);
			rightInfo.totalGlory = NumericUtils.parseIntOrDefault(getTagValue("totalglory"), 0);
			rightInfo.totalGoldKeyCount = NumericUtils.parseIntOrDefault(getTagValue("totalgoldkeycount"), 0);
			rightInfo.totalSilverKeyCount = NumericUtils.parseIntOrDefault(getTagValue("totalsilverkeycount"), 0);
			rightInfo.totalRight = NumericUtils.parseIntOrDefault(getTagValue("totalright"), 0);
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
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_DATI_RIGHT_REQUEST);
			event.setErrorCode(errorCode);
			// The info is attached even when errorCode is set, so a receiver should check the code
			// before using the totals. With no reward element, the totals stay as a new
			// TiMuRightInfo has them.
			event.setData(rightInfo);
			listener.onXmppEvent(event);
		}
	}

}
