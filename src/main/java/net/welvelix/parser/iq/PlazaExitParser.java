/*
 * Reads the group named in a plaza-exit result and passes it to onPlazaExit. group is cleared in
 * parse, so the listener gets null when no group element arrives.
 */
package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class PlazaExitParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

	String group = null;
	private final String logTag = "PlazaExitParser";
	
	@Override
	public void parse(IQ iq, String body, XmppListener listener) {
		super.parse(iq, body, listener);
		// The type is taken from the incoming IQ before startParse, so it is already set while the
		// callbacks run.
		this.iqType = iq.getType();
		this.listener = listener;
		group = null;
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
		if(localName.equals("group")){
			group = readText();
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
		if(this.listener != null){
			listener.onPlazaExit(group);
		}
	}

}
