/*
 * Parses a reply into a new Intimate holding its id and new name, or the code from an error
 * element, and passes it to the XmppListener's onSwornName callback once onEnd calls
 * notifyComplete. parse sets the listener and the Intimate before beginParse runs the callbacks.
 */
package net.welvelix.parser.iq;

import net.dalrira.Intimate;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class RequestSwornNameParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

	private final String tag = "RequestSwornNameParser";
	
	private Intimate intimate;

	@Override
	public void parse(IQ stanza, String subString, XmppListener xmppListener) {
		this.xmppListener = xmppListener;
		intimate = new Intimate();
		
		beginParse(stanza, subString, this);
	}

	@Override
	public void onErrorElement(String name) {
		if(name.equals("error")){
			String errorCode = getFieldValue("code");
			intimate.setErrorCode(errorCode);
		}
	}

	@Override
	public void onSetElement(String name) {
	}

	@Override
	public void onGetElement(String name) {
	}

	@Override
	public void onResultElement(String name) {
		if(name.equals("intimate")){
			String id = getFieldValue("id");
			intimate.setId(id);
			
			// Only the id and the renamed value are read here, so the Intimate's other fields stay
			// unset.
			String newname = getFieldValue("newname");
			intimate.setName(newname);
		} 
	}

	@Override
	public void onText(String name) {
		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onEnd() {
		notifyComplete();
	}

	@Override
	protected void notifyComplete() {
		super.notifyComplete();
		if(xmppListener != null){
			xmppListener.onSwornName(intimate);
		}
	}

}
