/*
 * Collects an organization box's details and its prop items into one OrgBoxInfo, sent as an
 * XMPP_GET_ORG_BOX_INFO event. parse creates a new box and a new prop list. startParse then feeds
 * result elements that set the key, cost and gold fields or append Props. onEnd copies the props
 * into the box before onComplete sends it.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.OrgBoxInfo;
import net.dalrira.Props;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class GetOrgBoxInfoParser extends
		BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	private OrgBoxInfo boxInfo;
	private ArrayList propsList;

	@Override
	public void parse(IQ iq, String xml,
			XmppEventListener2 listener) {
		errorCode = 0;
		boxInfo = new OrgBoxInfo();
		if (propsList != null) {
			propsList.clear();
			propsList = null;
		}
		propsList = new ArrayList();
		this.listener = listener;
		startParse(iq, xml, this);
	}

	@Override
	public void onErrorElement(String tagName) {
		if (tagName.equals("error")) {
			String value = getTagValue("code");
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
			// The gold flag follows whichever of jindou, gold, silverkey or goldkey arrives last;
			// for example, silverkey then goldkey leaves gold true.
			boxInfo.gold = false;
		} else if (tagName.equals("gold")) {
			boxInfo.gold = true;
		} else if (tagName.equals("silverkey")) {
			boxInfo.silverKey = readText();
			boxInfo.gold = false;
		} else if (tagName.equals("goldkey")) {
			boxInfo.goldKey = readText();
			boxInfo.gold = true;
		} else if (tagName.equals("costjindou")) {
			boxInfo.costJindou = readText();
		} else if (tagName.equals("costgold")) {
			boxInfo.costGold = readText();
		} else if (tagName.equals("item")) {
			Props props = new Props();
			props.setProps(getTagValue("props"));
			props.setPropsName(getTagValue("propsname"));
			props.fileId = getTagValue("fileid");
			propsList.add(props);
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
		// The box gets its own list, so clearing propsList at the start of the next parse leaves
		// the props of a box already sent unchanged.
		boxInfo.props = new ArrayList();
		boxInfo.props.addAll(propsList);
		onComplete();
	}

	@Override
	protected void onComplete() {
		super.onComplete();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.XMPP_GET_ORG_BOX_INFO);
			event.setErrorCode(errorCode);
			event.setData(boxInfo);
			listener.onXmppEvent(event);
		}
	}
}
