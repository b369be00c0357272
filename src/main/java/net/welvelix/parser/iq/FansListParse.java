/*
 * Builds a FansInfo page from a fans reply. The user element gives the protect flag, gold and
 * rank; items gives the more flag; and each item element adds a FansItem to a list. onText
 * attaches that list, and onComplete sends the info with the error code as a TASK_GET_FANS event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.FansInfo;
import net.dalrira.FansItem;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class FansListParse extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	ArrayList fans;
	private FansInfo fansInfo;

	@Override
	public void parse(IQ iqStanza, String body, XmppEventListener2 listener) {
		errorCode = 0;
		this.listener = listener;
		// A new list and info are made for each parse, so entries from an earlier page never carry
		// over.
		fans = new ArrayList();
		fansInfo = new FansInfo();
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
		if ("user".equals(element)) {
            // Boolean.valueOf yields true only for "true" in any case, so any other value reads as
            // false.
            fansInfo.setProtect(Boolean.valueOf(getTagValue("isprotect")).booleanValue());
            fansInfo.setGold(NumericUtils.parseIntOrDefault(getTagValue("gold"),0));
            fansInfo.setRank(NumericUtils.parseIntOrDefault(getTagValue("rank"),0));
		} else if ("items".equals(element)) {
    		fansInfo.setHasMore(Boolean.valueOf(getTagValue("more")).booleanValue());
		} else if ("item".equals(element)) {
        	FansItem fi = new FansItem();
        	// Each item attribute goes to the setter paired with it here, e.g. username into
        	// itemId and gold into itemBadge; receivers read the values by these pairings.
        	fi.setItemId(getTagValue("username"));
        	fi.setItemName(getTagValue("goldlevel"));
        	fi.setItemThumb(getTagValue("goldlevelname"));
        	fi.setItemUrl(getTagValue("nick"));
        	fi.setItemPrice(getTagValue("vauthed"));
        	fi.setItemDesc(getTagValue("sex"));
        	fi.setItemSize(getTagValue("avatar"));
        	fi.setItemBadge(getTagValue("gold"));
        	fi.setItemTag(getTagValue("viplevel"));
        	fans.add(fi);
    	}
	}
	
	@Override
	public void onText(String element) {
		// This is the only place the list is set on fansInfo, so the info that is sent carries it
		// only after onText has run at least once.
		fansInfo.setItems(fans);
	}

	@Override
	public void onEnd() {
		onComplete();
	}
	
	@Override
	protected void onComplete() {
		super.onComplete();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.TASK_GET_FANS);
			event.setErrorCode(errorCode);
			event.setData(fansInfo);
			listener.onXmppEvent(event);

		}
	}
}
