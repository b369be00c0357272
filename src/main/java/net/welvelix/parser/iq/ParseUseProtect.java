/*
 * Handles a use-protect reply whose only outcome is an error code. parse clears the code, an error
 * element may set it, and onEnd leads to onUseProtectResult with 0 when no error arrived.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class ParseUseProtect extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{
	
	private final String logTag = "ParseUseProtect";
	private int errorCode = 0;
	private final String errorKey = "error";

	@Override
	public void parse(IQ iq, String body, XmppListener listener) {
		this.listener = listener;
		errorCode = 0;
		this.startParse(iq, body,this);
	}
	
	@Override
	public void onErrorElement(String localName) {
		if(localName.equals(errorKey)){
			// 0 is passed as the fallback, so an error element whose code cannot be parsed also
			// reports 0. Every other element, including all result children, is ignored.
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
        	this.listener.onUseProtectResult(errorCode);
        }	
	}
	
}
