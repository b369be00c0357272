/*
 * Parses a plaza font-tool IQ, reading its color and end time from set elements rather than result
 * elements. Both strings are reported to onPlazaFontTool once parsing ends.
 */
package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class PlazaFontToolParser extends BaseIQParser implements	IQParseEventHandler.IQXmlParseEventCallback {

	String color = null;
	String endTime = null;
	private final String logTag = "PlazaFontToolParser";

	
	@Override
	public void parse(IQ iq, String body, XmppListener listener) {
		super.parse(iq, body, listener);
		this.iqType = iq.getType();
		this.listener = listener;
		// Both are reset to null, so a missing element reaches the listener as null and not as a
		// previous value.
		color = null; endTime = null;
		this.startParse(iq, body, this);
	}

	@Override
	public void onErrorElement(String localName) {

	}

	@Override
	public void onSetElement(String localName) {
		if(localName.equals("color")){
			color = readText();
		}else if(localName.equals("endtime")){
			// The end time is passed on as raw text; it is not parsed into a number or date here.
			endTime = readText();
		}
	}

	@Override
	public void onGetElement(String localName) {

	}

	@Override
	public void onResultElement(String localName) {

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
			listener.onPlazaFontTool(color, endTime);
		}
	}

}
