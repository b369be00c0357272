/*
 * Reads the code of an error element from an IQ reply and sends it as the error code of a
 * WEDDING_CD event to an XmppEventListener2. parseIq clears the stored value before startParse,
 * and onEnd fires the event through onComplete. No other elements are read.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class ResetWeddingCdParse extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	private final String tag = "ResetWeddingCdParse";
	private final String errorKey = "error";
	
	private int cooldown = 0;
	
	@Override
	public void parseIq(IQ iq, String str, XmppEventListener2 mListener) {
		listener = mListener;
		cooldown = 0;
		
		startParse(iq, str, this);
	}

	@Override
	public void onErrorElement(String name) {
		if(name.equals(errorKey)){
			// A missing or non-numeric code gives 0, the same value as a reply with no error
			// element.
			cooldown = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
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

	}

	@Override
	public void onText(String str) {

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
			ALXmppEvent mEvent = new ALXmppEvent(ALXmppEventType.WEDDING_CD);
			mEvent.setErrorCode(cooldown);
			
			listener.onXmppEvent(mEvent);
		}
	}
	
	

}
