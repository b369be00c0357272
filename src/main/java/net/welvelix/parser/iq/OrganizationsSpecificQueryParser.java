/*
 * Builds one Organization from a query result. parse resets the per-call state, creates a new
 * Organization and attaches new member, honor and visitant lists to it, then hands this object to
 * startParse, which reports elements back through the callback methods. onResultElement fills the
 * organization's fields and sorts each item element into one of the lists. Which list depends on
 * the section and inVisitant flags, set earlier by the honors, members and visitant elements.
 * onErrorElement keeps the error code as text, and onEnd leads to onComplete, which sends the
 * organization and that text to the listener as one QUERY_SPECT_ORG event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.OrgHonor;
import net.dalrira.Organization;
import net.dalrira.OrganizationMember;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class OrganizationsSpecificQueryParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{
	private Organization organization;
	private ArrayList memberList;
	private ArrayList visitantList;
	private final String tag = "OrganizationsSpecificQueryParser";
	private ArrayList honorList;
	private String errorCode11=null;
	// 1 while reading members, 2 while reading honors
	private int section = 0;
	private boolean inVisitant = false;
	
	@Override
	public void parse(IQ xmpp,String text,XmppEventListener2 listener){
		super.parse(xmpp, text, listener);
		this.iqType=xmpp.getType();
		this.listener=listener;
		organization=new Organization();
		memberList = new ArrayList();
		honorList = new ArrayList();
		visitantList = new ArrayList();
		organization.setMembers(memberList);
		organization.setHonors(honorList);
		organization.setVisitants(visitantList);
		// Reset on every call because the same parser object can parse several replies; a section
		// or inVisitant left over from an earlier reply would send items to the wrong list.
		section = 0;
		errorCode11=null;
		inVisitant = false;
		startParse(xmpp, text, this);
	}
	@Override
	public void onErrorElement(String name) {
		if (name.equals("error")) {
			// Kept as the raw attribute text, not parsed, and passed on as the event text; it
			// stays null when no error element arrives.
			errorCode11 = this.getTagValue("code");
		}
	}

	@Override
	public void onSetElement(String name) {
	}
	@Override
	public void onGetElement(String element) {
	}
	@Override
	public void onResultElement(String name) {
		if (name.equals("id")) {
			String text = readText();
			if(organization!=null)
				organization.setId(text);
		} else if (name.equals("logo")) {
			String text = readText();
			if(organization!=null)
				organization.setLogo(text);
		} else if (name.equals("name")){
			// The name element carries its display color as an attribute and the name itself as
			// text.
			String color= this.getTagValue("color");
			String text = readText();
			if(organization!=null){
				organization.setNameColor(color);
				organization.setName(text);
			}
		}else if (name.equals("rank")) {
			String text = readText();
			if(organization!=null)
				organization.setRank(text);
		}else if (name.equals("title")){
			String text = readText();
			if(organization!=null)
				organization.setTitle(text);
		}else if (name.equals("dateline")) {
			String text = readText();
			if(organization!=null)
				organization.setDateline(text);
		} if (name.equals("totalgp")) {
			String text = readText();
			if(organization!=null)
				organization.setTotalGp(text);
		} if (name.equals("weekgp")) {
			String text = readText();
			if(organization!=null)
				organization.setWeekGp(text);
		} if (name.equals("exp")){
			String cur = getTagValue("cur");
			String next = getTagValue("next");
			String level = getTagValue("level");
			String grade = getTagValue("title");
			if(organization!=null){
				organization.setCurExp(cur);
				organization.setNextExp(next);
				organization.setLevel(level);
				organization.setLevelTitle(grade);
				// Level is also kept as an int with 0 as the fallback passed to parseIntOrDefault,
				// so level "7" gives 7.
				organization.setLevelValue(NumericUtils.parseIntOrDefault(level, 0));
			}
		} if (name.equals("honors")){
			// Section 2 sends later non-visitant items to honorList and stays set until a members
			// element switches it to 1.
			section = 2;
		}else if(name.equals("members")){
			// Unlike level, max and cur go through Integer.parseInt, which throws
			// NumberFormatException on non-numeric text; empty or missing values are skipped and
			// leave the counts unset.
			section = 1;
			String max = getTagValue("max");
			String cur = getTagValue("cur");
			if(organization!=null){
				if(!StringUtil.isEmpty(max)){
					organization.setMaxMembers(Integer.parseInt(max));
				}
				if(!StringUtil.isEmpty(cur)){
					organization.setCurMembers(Integer.parseInt(cur));
				}
			}
		}else if (name.equals("visitant")){
			// inVisitant is never cleared during a reply, so every item after a visitant element
			// is read as a visitant, whatever the section.
			this.inVisitant = true;
		}else if (name.equals("item")){
			// Visitant items carry only jid, avatar and nick.
			if (inVisitant) {
				OrganizationMember mem = new OrganizationMember();
				String jid = getTagValue("jid");
				String avatar = getTagValue("avatar");
				String nick   = getTagValue("nick");
				mem.setJid(jid);
				mem.setAvatar(avatar);
				mem.setNick(nick);
				this.visitantList.add(mem);
			}else {
				// With section still 0, because no members or honors element has come yet, a
				// non-visitant item is ignored.
				if(section==1){
					String level = getTagValue("level");
					String jid =   getTagValue("jid");
					String avatar = getTagValue("avatar");
					String nick =   getTagValue("nick");
					// A member item without a level is dropped, since the constructor needs an int
					// level; level "3" makes a member of level 3.
					if(!StringUtil.isEmpty(level)){
						OrganizationMember mem = new OrganizationMember(Integer.parseInt(level),jid,avatar,nick);
						if(memberList!=null){
							memberList.add(mem);
						}
					}
				}else if (section == 2){
					// An honor takes fileid and lighten in its constructor, and fileid2 is set
					// afterwards.
					String id = getTagValue("fileid");
					String light = getTagValue("lighten");
					OrgHonor mem = new OrgHonor(id,light);
					String id2 = getTagValue("fileid2");
					mem.setFileId2(id2);
					if(honorList!=null){
						honorList.add(mem);
					}
				}
			}
		}if (name.equals("myorg")){
			// signed is an attribute stored as text, while the element's own text must be numeric
			// when present, as it goes through Integer.parseInt.
			String signed = getTagValue("signed");
			String text = readText();
			if(!StringUtil.isEmpty(text))
				if(organization!=null)
					organization.setMyOrg(Integer.parseInt(text));
			if(!StringUtil.isEmpty(signed))
				if(organization!=null)
					organization.setSigned(signed);
		}if (name.equals("sig")){
			String text = readText();
			if(!StringUtil.isEmpty(text))
				if(organization!=null)
					organization.setSignature(text);
		}if (name.equals("largelogo")){
			String text = readText();
			if(!StringUtil.isEmpty(text))
				if(organization!=null)
					organization.setLargeLogo(text);
		}if (name.equals("open")){
			String text = readText();
			if(!StringUtil.isEmpty(text))
				if(organization!=null)
					organization.setOpen(text);
		}if (name.equals("openspeak")){
			String text = readText();
			if(!StringUtil.isEmpty(text))
				if(organization!=null)
					organization.setOpenSpeak(text);
		}if (name.equals("openplaza")){
			String text = readText();
			if(!StringUtil.isEmpty(text))
				if(organization!=null)
					organization.setOpenPlaza(text);
		}if (name.equals("background")){
			String text = readText();
			if(!StringUtil.isEmpty(text))
				if(organization!=null)
					organization.setBackground(text);
		}
		if (name.equals("fundgold")){
			String text = readText();
			organization.setFundGold(text);

		}
		if (name.equals("directjoin")){
			String text =readText();
			if(!StringUtil.isEmpty(text))
				if(organization!=null)
					organization.directJoin = text;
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
		if(listener != null){
			// The organization is sent even when an error was reported, and the error code, if
			// any, travels as the event text.
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.QUERY_SPECT_ORG);
			event.setData(organization);
			event.setText(errorCode11);
			listener.onXmppEvent(event);
		}
	}
}
