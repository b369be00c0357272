/*
 * Builds a wedding picture from a marriage-info reply: husband and wife Users plus a MarryInfo
 * with id, state, date, flags, applicant, target user and invitations left. parse creates fresh
 * objects and zeroes the result code, and the result callback fills them element by element.
 * onComplete then posts a WEDDING_INFO event that carries the code, husband, wife and marriage
 * info in four separate slots.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.MarryInfo;
import net.dalrira.User;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class PraseMarryInfo extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	private final String logTag = "PraseMarryInfo";
	private final String errorKey = "error";
	private int resultCode;
	private User husband;
	private User wife;
	private MarryInfo marry;

	@Override
	public void parse(IQ iq, String body, XmppEventListener2 listener) {
		this.listener = listener;
		resultCode = 0;
		husband = null;
		wife = null;
		marry = null;
		
		// These are created before parsing, so the result callback can set fields without null
		// checks. An absent husband or wife element leaves an empty User rather than null.
		marry = new MarryInfo();
		husband = new User();
		wife = new User();
		
		this.startParse(iq, body, this);
	}

	@Override
	public void onErrorElement(String localname) {
		if (localname.equals(errorKey)) {  
            resultCode = NumericUtils.parseIntOrDefault(this.getTagValue("code"),0);  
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
		if (localName.equals("husband")) {
			// The husband and wife come from attributes of their own elements, while the marriage
			// fields below come from element text.
			husband.setJid(this.getTagValue("jid"));
			husband.setNick(this.getTagValue("nick"));
			husband.setOccupation(this.getTagValue("avatar"));
		} else if (localName.equals("wife")) {
			wife.setJid(this.getTagValue("jid"));
			wife.setNick(this.getTagValue("nick"));
			wife.setOccupation(this.getTagValue("avatar"));
		} else if (localName.equals("marryid")) {
			marry.setMarryId(this.readText());
		} else if (localName.equals("state")) {
			// state takes 0 as its fallback when its text is not an integer.
			marry.setState(NumericUtils.parseIntOrDefault(this.readText(),0));
		} else if (localName.equals("weddate")) {
			marry.setWedDate(this.readText());
		} else if (localName.equals("enter")) {
			// Only the exact text "true" sets enter; anything else, including "1" or "TRUE",
			// stores false.
			if (this.readText().equals("true"))
				marry.setEnter(true);
			else marry.setEnter(false);
		} else if (localName.equals("invited")) {
			// invited follows the same rule: only the exact text "true" sets it.
			if (this.readText().equals("true"))
				marry.setInvited(true);
			else marry.setInvited(false);
		} else if (localName.equals("applicant")) {
			marry.setApplicant(this.readText());
		} else if (localName.equals("destuser")) {
			marry.setDestUser(this.readText());
		} else if (localName.equals("invitation")) {
			// The invitations the couple has left, which the couple's page hands to the invitation screen.
			marry.setInvitationLeft(NumericUtils.parseIntOrDefault(this.getTagValue("left"), 0));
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
			ALXmppEvent e = new ALXmppEvent(ALXmppEventType.WEDDING_INFO);
			// resultCode stays 0 unless an error element supplied a code.
			e.setResultCode(resultCode);
			e.setData(husband);
			e.setExtra(wife);
			e.setAttachment(marry);
			this.listener.onXmppEvent(e);
		}
	}
}
