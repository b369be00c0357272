/*
 * Collects the item elements of a result IQ into a list of User objects and passes that list to
 * listener.onNewPeopleList once parsing ends. parseIq first runs the base parseIq and records the
 * stanza id, then starts parsing with a fresh list. No error code is read, so the listener
 * receives only the list.
 */
package net.welvelix.parser.iq;

import java.util.ArrayList;

import net.dalrira.User;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class NewPeopleIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

	@Override
	public void parseIq(IQ stanza, String xmlText, XmppListener listener) {
		super.parseIq(stanza, xmlText, listener);
		// Keeps the request id of the stanza in the inherited iqId field.
		iqId = stanza.getId();
		
		this.listener = listener;
		// A new list per call, so users from an earlier response are not carried over.
		users = new ArrayList<User>();
		startParse(stanza, xmlText, this);
	}

	private ArrayList users;
	private final String tag = "NewPeopleIqParser";

	@Override
	public void onErrorElement(String name) {
	}

	@Override
	public void onSetElement(String name) {
	}

	@Override
	public void onGetElement(String name) {
	}

	@Override
	public void onResultElement(String name) {

		if ("item".equals(name)) {
			User user = new User();
			user.setJid(getTagValue("jid"));
			user.setNick(getTagValue("nick"));
			user.setOccupation(getTagValue("avatar"));
			
			users.add(user);
		}
	}

	@Override
	public void onText(String name) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onEnd() {
		dispatchEvent();
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			// The list is passed even if it is empty.
			listener.onNewPeopleList(users);
		}
	}

}
