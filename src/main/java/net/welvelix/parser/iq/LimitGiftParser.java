/*
 * Reads the count and giftid values of a gift-limit reply and passes them to
 * XmppListener.onLimitGift at the end of the walk. parse resets both before starting, so a reply
 * lacking either element reports the value set there.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class LimitGiftParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
	private final String parserName = "LimitGiftParser";
	private final String countTag = "count";
	private final String giftIdTag = "giftid";
	
	private int count = 0;
	private String giftId = "";
	
	@Override
	public void parse(IQ stanza, String body,XmppListener listener) {
		this.listener = listener;
		this.count = 0;
		this.giftId = "";
		startParse(stanza, body, this);
	}
	
	@Override
	public void onErrorElement(String tag) {
		
	}

	@Override
	public void onSetElement(String tag) {
		
	}

	@Override
	public void onGetElement(String tag) {
		
	}

	@Override
	public void onResultElement(String tag) {
		//<result><limit><count>0</count><giftid>10054</giftid></limit></result>  表示总共限制0个，礼物ID 10054.
		if (countTag.equals(tag)) {
			// A missing or non-numeric count becomes 0, while the gift id is kept as raw text.
			count = NumericUtils.parseIntOrDefault(readText(), 0);
		} else if(giftIdTag.equals(tag)) {
			giftId = readText();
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
		if(listener!= null){
			// Both values are sent even when the reply held neither element.
			listener.onLimitGift(this.giftId, this.count);
		}
	}

}
