/*
 * Parses a paged friend-list reply into one MyIntimateFriend and reports it, with any error code,
 * through onIntimateFriends. The users element sets the paging data (more, start, count), and each
 * item element appends a Fellow to the same object. That object is created lazily on the first
 * result element, so a reply with no result elements reports null. startParse clears both the code
 * and the object for each stanza.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import java.util.ArrayList;

import net.dalrira.Fellow;
import net.dalrira.MyIntimateFriend;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class CanWithMeSwornParse extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String errorKey = "error";
	private final String logTag = "CanWithMeSwornParse";

	private int errorCode=0;
	private MyIntimateFriend friends;
	private ArrayList users;

	@Override
	public void startParse(IQ stanza, String namespace,
			XmppListener listener) {
		xmppListener = listener;
		errorCode=0;
		friends=null;
		users=null;
		startParse(stanza, namespace, this);
	}

	@Override
	public void onSetElement(String element) {
		
	}

	@Override
	public void onGetElement(String element) {
		
	}

	@Override
	public void onResultElement(String element) {
		if(friends==null){
			friends=new MyIntimateFriend();
		}
		if("users".equals(element)){
			String more=getTagValue("more");
			// more is left unchanged when the attribute is missing or empty. Any value other than
			// the exact string true sets it false; for example, "TRUE" gives false.
			if(!TextUtils.isEmpty(more)){
				if(more.equals("true")){
					friends.setMore(true);
				}else{
					friends.setMore(false);
				}
			}
			friends.setStart(getTagValue("start"));
			friends.setCount(getTagValue("count"));
			users=new ArrayList();
		}else if("item".equals(element)){
			addFellow();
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
	public void onErrorElement(String element) {
		if (element.equals(errorKey)) {
			errorCode=Integer.parseInt(getTagValue("code"));
		}
	}

	@Override
	protected void onComplete() {
		super.onComplete();
		if (xmppListener != null) {
			xmppListener.onIntimateFriends(errorCode, friends);
		}
	}

	/**
	 * Copies the current item's attributes into a Fellow and appends it to the list held by
	 * friends. onResultElement has already created friends before it dispatches here.
	 */
	private void addFellow() {
		Fellow f = new Fellow();
		f.setUsername(getTagValue("username"));
		f.setNick(getTagValue("nick"));
		f.setSex(getTagValue("sex"));
		f.setAvatar(getTagValue("avatar"));
		f.setIntimate(getTagValue("intimate"));
		friends.getFellows().add(f);
	}
}
