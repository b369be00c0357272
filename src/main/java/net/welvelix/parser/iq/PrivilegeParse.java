/*
 * Collects protect-privilege entries from a reply, one ProtectPrivilegeInfo per item element, and
 * posts them with the error code as a GET_PRIVILEGE event. errorCode is not declared in this class
 * but comes from BaseIQParser2, and parse zeroes it before each run.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.ProtectPrivilegeInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class PrivilegeParse extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	private ArrayList items;

	@Override
	public void parse(IQ iq, String body, XmppEventListener2 listener) {
		errorCode = 0;
		this.listener = listener;
		// A new list on every parse, so the event carries an empty list when there are no item
		// elements.
		items = new ArrayList();
		
		this.startParse(iq, body, this);
	}

	@Override
	public void onErrorElement(String localname) {
		if (localname.equals("error"))
			errorCode = NumericUtils.parseIntOrDefault(this.getTagValue("code"),0);
	}

	@Override
	public void onSetElement(String localName) {
		
	}

	@Override
	public void onGetElement(String localName) {
		
	}

	@Override
	public void onResultElement(String localName) {
		if ("item".equals(localName)) {
			// Each item becomes one entry, built from its attributes and kept in document order.
			ProtectPrivilegeInfo info = new ProtectPrivilegeInfo();
			info.setPrivilegeName(this.getTagValue("icon"));
			info.setPrivilegeDesc(this.getTagValue("title"));
			info.setPrivilegeIcon(this.getTagValue("desc"));
			items.add(info);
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
		onComplete();
	}
	
	@Override
	protected void onComplete() {
		super.onComplete();
		if(this.listener != null)
		{
			ALXmppEvent e = new ALXmppEvent(ALXmppEventType.GET_PRIVILEGE);
			// The code is 0 unless an error element supplied one; a code that cannot be parsed
			// also falls back to 0.
			e.setCode(errorCode);
			e.setData(items);
			this.listener.onXmppEvent(e);
		}
	}
	
}
