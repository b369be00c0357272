/*
 * Collects who sent flowers to a plaza message. The message and organization ids go onto a
 * PlazaSendFlowerInfo, each item element adds one User through addSender, and onComplete reports
 * the info with the error code via onPlazaSenderList.
 */
package net.welvelix.parser.iq;

import net.dalrira.PlazaSendFlowerInfo;
import net.dalrira.User;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class PlazaSenderListParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{

	private PlazaSendFlowerInfo info;
	private String logTag = "PlazaSenderListParser";
	private final String errorKey = "error";
	private int errorCode = 0;
	
	@Override
	public void parse(IQ iq, String body, XmppListener listener) {
		this.listener = listener;
		errorCode = 0;
		// A new info object per parse, so senders from an earlier reply are never appended to.
		info = new PlazaSendFlowerInfo();
		this.startParse(iq, body, this);
	}
	
	@Override
	public void onErrorElement(String localName) {
		if(localName.equals(errorKey)){
			errorCode = Integer.parseInt(getTagValue("code"));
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
		if ("msgid".equals(localName)) {
			info.setMsgId(readText());
		}else if ("orgid".equals(localName)) {
			info.setOrgId(readText());
		}
		else if ("item".equals(localName)) {
			// Each item element produces exactly one sender, appended in document order.
			addSender();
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
        	this.listener.onPlazaSenderList(errorCode, info);
        }
	}
	
	/**
	 * Builds a User from the current item element's attributes and appends it to the info's sender
	 * list. It relies on getSenders returning a list that accepts additions.
	 */
	private void addSender(){
		User user = new User();
		user.setJid(getTagValue("jid"));
		user.setNick(getTagValue("nick"));
		user.setProvince(getTagValue("dateline"));
		user.setCity(getTagValue("flowers"));
		user.setOccupation(getTagValue("avatar"));
		info.getSenders().add(user);
	}
}
