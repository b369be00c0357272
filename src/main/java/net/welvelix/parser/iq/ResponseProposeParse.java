/*
 * Reads the applicant, answer and marryid elements of an IQ reply into a MarryInfo and an agreed
 * flag, and sends them with any error code in a RESPONSE_QIUHUN event to an XmppEventListener2.
 * parseIq resets the code, the flag and the MarryInfo before startParse, and onEnd sends the event
 * through onComplete.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.MarryInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class ResponseProposeParse extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	private boolean agreed;
	private int code;
	private MarryInfo marryInfo;


	private final String tag = "ResponseProposeParse";
	private final String errorKey = "error";

	@Override
	public void parseIq(IQ iq, String str, XmppEventListener2 mListener) {
		this.listener = mListener;
		code = 0;
		marryInfo = null;
		marryInfo = new MarryInfo();
		agreed = false;
		
		startParse(iq, str, this);
	}

	@Override
	public void onErrorElement(String name) {
		
		if(name.equals(errorKey)){
			code = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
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
		if (name.equals("applicant")) {
			marryInfo.setApplicant(readText());
		} else if (name.equals("answer")) {
			// Only the exact text agree sets the flag; any other answer, such as refuse or Agree,
			// leaves it false.
			agreed = readText().equals("agree");
		} else if (name.equals("marryid")) {
			marryInfo.setMarryId(readText());
		}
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
			ALXmppEvent mEvent = new ALXmppEvent(ALXmppEventType.RESPONSE_QIUHUN);
			mEvent.setErrorCode(code);
			// The flag is sent separately from the MarryInfo, so listeners read the agreement from
			// the event flag.
			mEvent.setFlag(agreed);
			mEvent.setData(marryInfo);
			
			listener.onXmppEvent(mEvent);
		}
	}

	
}
