/*
 * Builds an Intimate with its list of Fellow members from an IQ result and hands it to the
 * XmppListener's onSwornDetails callback. parse resets the Intimate, the current fellow and the
 * list before beginParse. The intimate element fills the group fields, each fellow element adds
 * one Fellow, and an error element stores the code as text. onEnd then delivers the Intimate
 * through notifyComplete.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.Fellow;
import net.dalrira.Intimate;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class RequestSwornDetailsParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

	private final String tag = "RequestSwornDetailsParser";
	
	private Intimate intimate;
	private Fellow fellow;
	/**
	 * The Intimate is handed this same list object, so fellows added later also appear in the
	 * Intimate's list.
	 */
	private ArrayList<Fellow> fellows;
	private final String errorKey = "error";
	
	@Override
	public void parse(IQ stanza, String subString, XmppListener xmppListener) {
		this.xmppListener = xmppListener;
		intimate = new Intimate();
		fellow = null;
		fellows = new ArrayList<Fellow>();
		
		beginParse(stanza, subString, this);
	}

	@Override
	public void onErrorElement(String name) {
		if(name.equals("error")){
			String errorCode = getFieldValue("code");
			intimate.setErrorCode(errorCode);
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
		if(name.equals("intimate")){
			String id = getFieldValue("id");
			intimate.setId(id);
			String state = getFieldValue("state");
			intimate.setState(state);
			// MyIntimateFriendsActivity reads the same state as the group's status.
			intimate.setStatus(state);
			String contractName = getFieldValue("name");
			intimate.setName(contractName);
			String level = getFieldValue("level");
			intimate.setLevel(level);
			String levelname = getFieldValue("levelname");
			intimate.setLevelName(levelname);
			String tache = getFieldValue("tache");
			intimate.setTache(tache);
			String uptache = getFieldValue("uptache");
			intimate.setUpTache(uptache);
			String launch = getFieldValue("launch");
			intimate.setLaunch(launch);
			
			String isaddnew = getFieldValue("isaddnew");
			intimate.setIsAddNew(isaddnew);
			String ismodinfo = getFieldValue("ismodinfo");
			intimate.setIsModInfo(ismodinfo);
		} else if(name.equals("fellow")) {
			// A new Fellow for each fellow element keeps every list entry separate; reusing one
			// object would make all entries the same member.
			fellow = new Fellow();
			
			String username = getFieldValue("username");
			fellow.setUsername(username);
			String seniority = getFieldValue("seniority");
			fellow.setSeniority(seniority);
			String rank = getFieldValue("rank");
			fellow.setRank(rank);
			String sex = getFieldValue("sex");
			fellow.setSex(sex);
			String avatar = getFieldValue("avatar");
			fellow.setAvatar(avatar);
			String agreestate = getFieldValue("agreestate");
			fellow.setAgreeState(agreestate);
			String nick = getFieldValue("nick");
			fellow.setNick(nick);
			// isjoin is the only numeric fellow field, and a missing or unparsable value becomes 0
			// through parseIntOrDefault.
			int isJoin = NumericUtils.parseIntOrDefault(getFieldValue("isjoin"), 0);
			fellow.setIsJoin(isJoin);
			
			fellows.add(fellow);
		}
		// This runs for every result element, not only intimate and fellow, so the Intimate holds
		// the list even when no intimate element arrives.
		intimate.setFellows(fellows);
	}

	@Override
	public void onText(String name) {
		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onEnd() {
		notifyComplete();
	}

	@Override
	protected void notifyComplete() {
		super.notifyComplete();
		if(xmppListener != null){
			xmppListener.onSwornDetails(intimate);
		}
	}

}
