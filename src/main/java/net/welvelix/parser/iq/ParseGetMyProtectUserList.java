/*
 * Turns a protect-list reply into a list of User objects plus a ProtectInfo summary. A protect
 * element sets protectLevel, which every later item stores as its charm. It also sets
 * pendingLevel, so that only the first item after it also gets that level as its relation level.
 * Each item element builds one User from its attributes, and an extend element fills total days,
 * rank and gap in the ProtectInfo. onComplete passes the error code, the list and the info to
 * onGetMyProtectUserList.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.ProtectInfo;
import net.dalrira.User;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class ParseGetMyProtectUserList extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{

	private int errorCode;
	private ArrayList userList;
	private final String tag = "ParseGetMyProtectUserList";
	private ProtectInfo protectInfo;
	private int protectLevel;
	// level still to be given to the next item, cleared once used
	private int pendingLevel;
	private final String errorKey = "error";

	@Override
	public void parse(IQ xmpp,String text,XmppListener listener){
		this.xmppListener = listener;
		errorCode = 0;
		// Both levels start at 0 on each call, and a pendingLevel of 0 means no level is waiting
		// to be assigned.
		pendingLevel = 0;
		protectLevel = 0;
		userList = null;
		protectInfo = null;
		userList = new ArrayList();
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
	        // Every item gets protectLevel as its charm, which is 0 if no protect element came
	        // before it.
	        user.setCharm(protectLevel);
	        
			// Example: protect level 4 followed by two items gives the first item relation level
			// 4, while the second gets no relation level set, because pendingLevel was cleared to
			// 0.
			if (this.pendingLevel != 0) {
				user.getRelation().setLevel(pendingLevel);
				pendingLevel = 0;
			}
	        this.userList.add(user);
		}else if (element.equals("extend")){
			// A later extend element overwrites these values, and a number that cannot be read is
			// given 0 as its fallback.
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
			xmppListener.onGetMyProtectUserList(errorCode, userList,protectInfo);
		}
	}

}
