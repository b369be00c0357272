/*
 * Builds a list of OrganizationMember objects, one for each item element, filled from that item's
 * attributes. An error element supplies the error code. parse starts a new list and clears the
 * code on each call. onEnd leads to onComplete, which passes the code and the list to
 * onOrganizationVipList.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.OrganizationMember;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class ParseOrgnizationVip extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{
	private int errorCode = 0;
	private ArrayList memberList;
	private String tag = "ParseOrgnizationVip";
	private final String errorKey = "error";
	@Override
	public void parse(IQ xmpp,String text,XmppListener listener){
		this.xmppListener = listener;
		errorCode = 0;
		memberList = new ArrayList();
		startParse(xmpp, text, this);
	}

	@Override
	public void onErrorElement(String name) {
		if (name.equals(errorKey)) {
			// Integer.parseInt throws NumberFormatException if the code attribute is missing or
			// non-numeric.
			errorCode = Integer.parseInt(getTagValue("code"));	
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
		// Putting the constant first means a null element name gives false instead of throwing.
		if ("item".equals(element)){
			OrganizationMember mem = new OrganizationMember();
			mem.setJid(getTagValue("jid"));
			mem.setNick(getTagValue("nick"));
			mem.setSex(getTagValue("sex"));
			mem.setAvatar(getTagValue("avatar"));
			mem.setVauthed(getTagValue("vauthed"));
			mem.setVipLevel(getTagValue("viplevel"));
			mem.setContribute(getTagValue("contribute"));
			// famouslevel feeds both the famous level and the fame level, so the two always match
			// for a member built here.
			mem.setFamousLevel(NumericUtils.parseIntOrDefault(getTagValue("famouslevel"), 0));
			mem.setFameLevel(NumericUtils.parseIntOrDefault(getTagValue("famouslevel"), 0));
			mem.setNvshenLevel(NumericUtils.parseIntOrDefault(getTagValue("nvshenlevel"), 0));
			mem.setAreaNvshenLevel(NumericUtils.parseIntOrDefault(getTagValue("areanvshenlevel"), 0));
			mem.setMeiliLevel(NumericUtils.parseIntOrDefault(getTagValue("meililevel"), 0));
			mem.setAreaMeiliLevel(NumericUtils.parseIntOrDefault(getTagValue("areameililevel"), 0));
			// nvshenlevel is kept twice, as an int above and as raw text here, so a value that
			// cannot be read as a number still survives as text.
			mem.nvshenLevelText = getTagValue("nvshenlevel");
			memberList.add(mem);
		}
	}

	@Override
	public void onText(String text) {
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
		if (xmppListener != null) {
			xmppListener.onOrganizationVipList(errorCode,memberList);
		}
	}
	
}
