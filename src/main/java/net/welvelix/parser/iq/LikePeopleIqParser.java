/*
 * Reads a list of users from a reply, one User per item with its jid, nick and avatar, and passes
 * the list to XmppListener.onLikePeopleList when the walk ends. Error elements are not handled, so
 * only item elements affect the result.
 */
package net.welvelix.parser.iq;

import java.util.ArrayList;

import net.dalrira.User;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class LikePeopleIqParser  extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{
	private final String parserName = "LikePeopleIqParser";
	private ArrayList users;
	
	@Override
	public void parse(IQ stanza,String body,XmppListener listener) {
		super.parse(stanza, body, listener);
		this.xmlParser = stanza.getXmlParser();
		this.listener = listener;
		// A new list on each call, so a list already handed to the listener is not changed by a
		// later parse.
		this.users = new ArrayList();
		startParse(stanza, body,this);
	}

	@Override
	public void onErrorElement(String tag) {
	
	}

	@Override
	public void onSetElement(String tag) {
	
	}

	@Override
	public void onGetElement(String tag) {
	
	}

	@Override
	public void onResultElement(String tag) {
//		response=  <items><item>  <jid>jid</jid><nick>nick</nick><avatar></avatar></item>
//											</items>
		if("item".equals(tag)){
			// Each item start yields one complete User, added at once, so onText has nothing to
			// do.
			User u = new User();
			String jid = getTagValue("jid");
			u.setJid(jid);
			String nick = getTagValue("nick");
			u.setNick(nick);
			String avatar = getTagValue("avatar");
			u.setAvatar(avatar);
			
			users.add(u);
		}
	}

	@Override
	public void onText(String tag) {
	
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
			// The list is sent even when empty.
			listener.onLikePeopleList(users);
		}
	}

}
