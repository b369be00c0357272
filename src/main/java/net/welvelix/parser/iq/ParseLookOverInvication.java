/*
 * Reads the details of an invitation into three objects. The husband and wife Users are filled
 * from the attributes of their elements. An Invication is filled from the text of the wedstyle,
 * content, privilege, date, place and enter elements. parse replaces all three objects with new
 * ones and clears the error code before parsing. onComplete sends husband, wife and invitation as
 * the first, second and third data of a QINGTIE_DETAILS event, together with the code.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.Invication;
import net.dalrira.User;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class ParseLookOverInvication extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{

	private User wife;
	private User husband;
	private final String tag = "ParseFastInviteData";
	private Invication invication;
	private int errorCode33;
	private final String errorKey = "error";

	
	@Override
	public void parse(IQ xmpp,String text,XmppEventListener2 listener){
		this.listener = listener;
		errorCode33 = 0;
		husband = null;
		wife = null;
		invication = null;
		// New objects on each call mean the listener always gets non-null husband and wife
		// objects, left unfilled if their elements never arrive.
		husband = new User();
		wife = new User();
		invication = new Invication();
		startParse(xmpp, text, this);
	}
	@Override
	public void onErrorElement(String name) {
		if (name.equals(errorKey)) {
			errorCode33 = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);		
		}
	}
	@Override
	public void onSetElement(String name) {
	}
	@Override
	public void onGetElement(String element) {
	}
	@Override
	public void onResultElement(String element) {
		
		if (element.equals("husband")) {
			String jid = getTagValue("jid");
			String nick = getTagValue("nick");
			String avatar = getTagValue("avatar");
	        husband.setJid(jid);
			husband.setNick(nick);
			// The avatar is stored in the User's occupation field, the same as for the wife.
			husband.setOccupation(avatar);
		}else if (element.equals("wife")){
			String jid = getTagValue("jid");
			String nick = getTagValue("nick");
			String avatar = getTagValue("avatar");
	        wife.setJid(jid);
			wife.setNick(nick);
			wife.setOccupation(avatar);
		}else if (element.equals("wedstyle")){
			// wedstyle "2" gives style 2, and text that cannot be read is given 0 as its fallback.
			int style = NumericUtils.parseIntOrDefault(readText(), 0);
			invication.setWedStyle(style);
		}else if (element.equals("content")){
			String content = readText();
			invication.setContent(content);
		}else if (element.equals("privilege")){
			String privilege = readText();
			invication.setPrivilege(privilege);
		}else if (element.equals("date")){
			String date = readText();
			invication.setDate(date);
		}else if (element.equals("place")){
			String place = readText();
			invication.setPlace(place);
		}else if (element.equals("enter")){
			String enter = readText();
			// Only the exact text "true" allows entry; "TRUE", "yes" or an empty string give
			// false.
			if (enter.equals("true")) {
				invication.setCanEnter(true);
			} else {
				invication.setCanEnter(false);
			}
		}
	}
	@Override
	public void onText(String element) {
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
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.QINGTIE_DETAILS);
			event.setResponseCode(errorCode33);
			event.setData(husband);
			event.setSecondData(wife);
			event.setThirdData(invication);
			listener.onXmppEvent(event);
		}
	}
}
