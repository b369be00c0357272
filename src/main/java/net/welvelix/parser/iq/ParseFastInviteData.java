/*
 * Collects a reply's fast-invite entries as FastData objects, one for each item element, each
 * holding that item's type and count. An error element supplies the error code. parse clears the
 * code and starts a new list before parsing, so entries never carry over from one call to the
 * next. onEnd leads to onComplete, which sends the list and the code as a QINGTIE_FAST_YAOQING
 * event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.FastData;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class ParseFastInviteData extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{

	private ArrayList fastDataList;
	private final String tag = "ParseFastInviteData";
	private int errorCode32;
	private final String errorKey = "error";

	
	@Override
	public void parse(IQ xmpp,String text,XmppEventListener2 listener){
		this.listener = listener;
		errorCode32 = 0;
		fastDataList = null;
		fastDataList = new ArrayList();
		startParse(xmpp, text, this);
	}
	@Override
	public void onErrorElement(String name) {
		if (name.equals(errorKey)) {
			errorCode32 = NumericUtils.parseIntOrDefault(getTagValue("code"),0);		
		}
	}
	@Override
	public void onSetElement(String name) {
	}
	@Override
	public void onGetElement(String element) {
	}
	@Override
	public void onResultElement(String element) {
		if (element.equals("item")){
			FastData fastData = new FastData();
			String type = getTagValue("type");
			fastData.setType(type);
			// A count that cannot be read is given 0 as its fallback; count "5" gives 5.
			int count = NumericUtils.parseIntOrDefault(getTagValue("count"),0);
			fastData.setCount(count);
			fastDataList.add(fastData);
		}
		
	}
	@Override
	public void onText(String element) {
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
		if(listener != null){
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.QINGTIE_FAST_YAOQING);
			// The code stays 0 unless an error element set it, and the list is sent in either
			// case, possibly empty.
			event.setResponseCode(errorCode32);
			event.setData(fastDataList);
			listener.onXmppEvent(event);
		}
	}
}
