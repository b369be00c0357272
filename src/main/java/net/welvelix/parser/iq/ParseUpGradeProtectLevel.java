/*
 * Extracts the error code and the new protect level from an upgrade reply and passes both to
 * onUpgradeProtectLevelResult. State is reset in parse, so each call starts from code 0 and an
 * empty level.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class ParseUpGradeProtectLevel extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{
	
	private final String logTag = "ParseUpGradeProtectLevel";
	private int errorCode = 0;
	private final String errorKey = "error";
	private String newLevel;

	@Override
	public void parse(IQ iq, String body, XmppListener listener) {
		this.listener = listener;
		errorCode = 0;
		// The level is kept as a string exactly as sent, and an absent newlevel element yields "".
		newLevel = "";
		this.startParse(iq, body,this);
	}
	
	@Override
	public void onErrorElement(String localName) {
		if(localName.equals(errorKey)){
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
		if(localName.equals("newlevel")){
			// Only an element named exactly "newlevel" is read; any other result child is ignored.
			newLevel = readText();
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
        	this.listener.onUpgradeProtectLevelResult(errorCode, newLevel);
        }	
	}
	
}
