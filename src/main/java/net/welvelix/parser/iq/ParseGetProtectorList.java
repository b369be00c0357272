/*
 * Turns a protector-list reply into a list of User objects, a ProtectInfo summary and a
 * mineProtect flag. A protect element sets protectLevel, which every later item stores as its
 * charm, and pendingLevel, which only the first item after it takes as its relation level. Each
 * item builds one User from its attributes. An extend element sets mineProtect and fills total
 * days, rank and gap in the ProtectInfo. onComplete passes the code, the flag, the list and the
 * info to onGetProtectorList.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.ProtectInfo;
import net.dalrira.User;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class ParseGetProtectorList extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{

	private ArrayList userList;
	private int errorCode;
	private final String tag = "ParseGetProtectorList";
	private ProtectInfo protectInfo;
	/**
	 * True only when the last extend element's mineprotect attribute is exactly "true"; otherwise
	 * false, including when no extend element arrives.
	 */
	private boolean mineProtect;
	// level still to be given to the next item, cleared once used
	private int pendingLevel;
	private int protectLevel;
	private final String errorKey = "error";
	
	@Override
	public void parse(IQ xmpp,String text,XmppListener listener){
		this.xmppListener = listener;
		errorCode = 0;
		// Both levels start at 0 on each call, and a pendingLevel of 0 means no level is waiting
		// for the next item.
		this.pendingLevel = 0;
		this.protectLevel = 0;
		this.userList = null;
		this.protectInfo = null;
		userList = new ArrayList();
		this.mineProtect = false;
		protectInfo = new ProtectInfo();
		startParse(xmpp, text, this);
	}

	@Override
	public void onErrorElement(String name) {
		if (name.equals(errorKey)) {
			errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);		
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
		
		if (element.equals("protect")) {
			protectLevel = NumericUtils.parseIntOrDefault(getTagValue("level"), 0);		
			pendingLevel = protectLevel;
		}else if (element.equals("item")){
			User user = new User();
			String jid = getTagValue("username");
			String nick = getTagValue("nick");
			String sex = getTagValue("sex");
			String avatar = getTagValue("avatar");
			String vipLevel = getTagValue("viplevel");
			String vauthed = getTagValue("vauthed");
			String price = getTagValue("endtime");
			String nameLevel = getTagValue("famouslevel");
			final String meiliLevel = getTagValue("meililevel");
			final String areaMeiliLevel = getTagValue("areameililevel");
			final String nvshenLevel = getTagValue("nvshenlevel");
			final String areaNvshenLevel = getTagValue("areanvshenlevel");
			final String days = getTagValue("days");
			String shen = getTagValue("shen");
			user.setJid(jid);
			user.setNick(nick);
			user.setGender(sex);
			// Attributes land in User fields with different names: avatar in occupation, viplevel
			// in fans count, vauthed in friend count, endtime in province, and famouslevel in
			// mutual.
			user.setOccupation(avatar);
			user.setFansCount(NumericUtils.parseIntOrDefault(vipLevel, 0));
			user.setFriendCount(NumericUtils.parseIntOrDefault(vauthed, 0));
			user.setProvince(price);
			user.setMutual(NumericUtils.parseIntOrDefault(nameLevel, 0));
			user.setMeiliLevel(NumericUtils.parseIntOrDefault(meiliLevel, 0));
			user.setAreaMeiliLevel(NumericUtils.parseIntOrDefault(areaMeiliLevel, 0));
			user.setNvshenLevel(NumericUtils.parseIntOrDefault(nvshenLevel, 0));
			user.setAreaNvshenLevel(NumericUtils.parseIntOrDefault(areaNvshenLevel, 0));
			user.getRelation().setDays(NumericUtils.parseIntOrDefault(days, 0));
			user.religion = shen;
	        user.setCharm(protectLevel);
	        
			// Example: protect level 2 followed by three items gives only the first item relation
			// level 2; all three get charm 2.
			if (this.pendingLevel != 0) {
				user.getRelation().setLevel(pendingLevel);
				pendingLevel = 0;
			}
	        this.userList.add(user);
		}else if (element.equals("extend")){
			String mine = getTagValue("mineprotect");
			// The code expects a mineprotect attribute on every extend element, since equals is
			// called on the value returned.
			mineProtect = mine.equals("true");
			protectInfo.setDays(NumericUtils.parseIntOrDefault(getTagValue("totaldays"), 0));
			protectInfo.setRank(NumericUtils.parseIntOrDefault(getTagValue("rank"), 0));
			protectInfo.setGap(NumericUtils.parseIntOrDefault(getTagValue("gap"), 0));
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
			xmppListener.onGetProtectorList(errorCode,mineProtect, userList,protectInfo);
		}
	}

}
