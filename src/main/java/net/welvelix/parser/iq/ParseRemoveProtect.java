/*
 * Parses the reply to a remove-protect request into an error code and a protected flag. Both are
 * reset in parse, filled by the error and result callbacks, and delivered together to
 * onRemoveProtectResult when onEnd runs onComplete.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class ParseRemoveProtect extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{
	
	private final String logTag = "ParseRemoveProtect";
	private int errorCode = 0;
	private final String errorKey = "error";
	private boolean protectedFlag;

	@Override
	public void parse(IQ iq, String body, XmppListener listener) {
		this.listener = listener;
		errorCode = 0;
		protectedFlag = false;
		this.startParse(iq, body,this);
	}
	
	@Override
	public void onErrorElement(String localName) {
		if(localName.equals(errorKey)){
			// 0 is passed as the fallback for a missing or malformed code, which is the same value
			// the listener sees when no error element arrives.
			errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"),0);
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
		if(localName.equals("protected")){
			// Only the exact lowercase text "true" sets the flag; "True", "1" or text with
			// surrounding spaces leave it false.
			protectedFlag = readText().equals("true");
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
        	this.listener.onRemoveProtectResult(errorCode, protectedFlag);
        }	
	}
	
}
