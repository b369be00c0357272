package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.ProtectInfo;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * Parses the offers of one guard level (one ProtectInfo per item element) and the level's rights
 * (text elements), which every offer shares, and reports them through onProtectPriceList.
 */
public class ParseProtectPriceList extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
	private ArrayList prices;
	private ArrayList rights;

	@Override
	public void parse(IQ iq, String body, XmppListener listener) {
		this.listener = listener;
		prices = new ArrayList();
		rights = new ArrayList();
		this.startParse(iq, body, this);
	}

	@Override
	public void onErrorElement(String localName) {
	}

	@Override
	public void onSetElement(String localName) {
	}

	@Override
	public void onGetElement(String localName) {
	}

	@Override
	public void onResultElement(String localName) {
		if (localName.equals("item")) {
			ProtectInfo info = new ProtectInfo();
			info.setId(getTagValue("id"));
			info.setPayType(NumericUtils.parseIntOrDefault(getTagValue("paytype"), 0));
			info.setPrice(getTagValue("price"));
			// The duration is in seconds; the screens count months and weeks from it.
			info.setDays(NumericUtils.parseIntOrDefault(getTagValue("duration"), 0));
			info.setPeriodCount(getTagValue("period"));
			info.setFee(getTagValue("fee"));
			info.setAmount(getTagValue("amount"));
			info.setProtectCount(getTagValue("count"));
			info.setDescList(rights);
			prices.add(info);
		} else if (localName.equals("text")) {
			rights.add(readText());
		}
	}

	@Override
	public void onText(String parent) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onEnd() {
		if (this.listener != null) {
			this.listener.onProtectPriceList(prices);
		}
	}
}
