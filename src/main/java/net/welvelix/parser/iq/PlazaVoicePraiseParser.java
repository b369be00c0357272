/*
 * Parses a voice-praise reply into an error code plus message and organization ids, which
 * onPlazaVoicePraiseResult reports together. The ids are read from error replies as well as from
 * result replies, so a failed praise still carries the ids of its message.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class PlazaVoicePraiseParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{

	private final String logTag = "PlazaVoicePraiseParser";
	private final String errorKey = "error";
	private int errorCode = 0;
	private String msgId = "";
	private String orgId = "";

	@Override
	public void parse(IQ iq, String body, XmppListener listener) {
		this.listener = listener;
		errorCode = 0;
		msgId = "";
		// Both ids are reset to empty strings, so an id absent from this reply is reported as "".
		orgId = "";
		
		this.startParse(iq, body, this);
	}

	@Override
	public void onErrorElement(String localName) {
		if(errorKey.equals(localName))
		{
			// Here 806, not 0, is the fallback for a missing or malformed code, so a bad code
			// still reads as an error rather than as 0.
			errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"),806);
		} else if (localName.equals("msgid")) {
			// This branch reads the same ids as onResultElement, so either reply type fills them.
			msgId = readText();
		} else if (localName.equals("orgid")) {
			orgId = readText();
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
		if(localName.equals("msgid"))
		{
			msgId = readText();
		}
		else if(localName.equals("orgid"))
		{
			orgId = readText();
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
		if( null != this.listener ){
			this.listener.onPlazaVoicePraiseResult(errorCode, msgId, orgId);
        }
	}
	
}
