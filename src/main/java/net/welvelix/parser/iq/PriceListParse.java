/*
 * Turns a price-list reply into PriceInfo entries, one per item element, and posts them with the
 * error code as a GET_PRICE_LIST_NEW event. Here the event is built and sent in onEnd itself.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.PriceInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class PriceListParse extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	private final String logTag = "ParseProtectPriceList";
	private final String errorKey = "error";
	private int resultCode;
	private ArrayList prices;

	@Override
	public void parse(IQ iq, String body, XmppEventListener2 listener) {
		this.listener = listener;
		resultCode = 0;
		prices = null;
		
		// A new list on every parse keeps earlier prices out, and an empty list is delivered when
		// there are no items.
		prices = new ArrayList();
		this.startParse(iq, body, this);
	}

	@Override
	public void onErrorElement(String localname) {
		if (localname.equals(errorKey)) {  
            resultCode = NumericUtils.parseIntOrDefault(this.getTagValue("code"),0);  
        }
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
			PriceInfo info = new PriceInfo();
			info.setPriceText(this.getTagValue("id"));
			// duration is parsed as a long with 0 as the fallback, so it can hold values beyond
			// the int range.
			info.setPriceValue(NumericUtils.parseLongOrDefault(this.getTagValue("duration"),0));
			// rmb is trimmed before it is parsed, so " 30 " is read as 30.
			String priceCount = this.getTagValue("rmb").trim();
			info.setPriceNote(this.getTagValue("pic"));
			info.setPriceCount(NumericUtils.parseIntOrDefault(priceCount,0));
			
			// hotflag is stored trimmed, while the other string attributes are stored exactly as
			// sent.
			info.setPriceLabel(this.getTagValue("hotflag").trim());
			info.setPriceHint(this.getTagValue("desc"));
			prices.add(info);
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
		if(this.listener != null)
		{
			ALXmppEvent e = new ALXmppEvent(ALXmppEventType.GET_PRICE_LIST_NEW);
			// The event is posted even for an error reply, carrying the code along with whatever
			// items were collected.
			e.setCode(resultCode);
			e.setList(prices);
			this.listener.onXmppEvent(e);
		}
	}
}
