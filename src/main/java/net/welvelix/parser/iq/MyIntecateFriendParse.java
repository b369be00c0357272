/*
 * Turns a result IQ listing friends, a paging flag and an optional jiebai group into one
 * MyIntimateFriend. It reports that object through listener.onIntimateFriend together with the
 * error code. parseIq resets the listener, error code and result object before startParse delivers
 * the element callbacks. onEnd then triggers dispatchEvent, which runs the base dispatch before
 * calling the listener.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.Fellow;
import net.dalrira.Intimate;
import net.dalrira.MyIntimateFriend;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class MyIntecateFriendParse extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

	@Override
	public void parseIq(IQ stanza, String xmlText, XmppListener listener) {
		this.listener = listener;
		errorCode = 0;
		// A new result per call, so fellows from an earlier response are not mixed into this one.
		intimateFriend = new MyIntimateFriend();
		startParse(stanza, xmlText, this);
	}

	private MyIntimateFriend intimateFriend;
	/**
	 * This parser's own error code; only onErrorElement sets it, and it is passed to
	 * onIntimateFriend.
	 */
	private int errorCode = 0;
	private String tag = "MyIntecateFriendParse";
	private final String errorTag = "error";

	@Override
	public void onErrorElement(String name) {
		if (name.equals(errorTag)) {
			// As in the other parsers, a missing or non-numeric code falls back to 0.
			errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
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
		if ("items".equals(name)) {
			String more = getTagValue("more");
			// If the more attribute is absent or empty, hasMore stays at whatever MyIntimateFriend
			// starts with. Only the exact text "true" sets it to true; any other value, such as
			// "1", sets it to false.
			if (!TextUtils.isEmpty(more)) {
				if (more.equals("true")) {
					intimateFriend.setHasMore(true);
				} else {
					intimateFriend.setHasMore(false);
				}
			}
		} else if ("item".equals(name)) {
			// Each item element appends one Fellow, so the list keeps the order of the elements.
			parseFellow();
		} else if ("jiebai".equals(name)) {
			// A later jiebai element replaces an earlier one, so only the last one is kept.
			Intimate intimate = new Intimate();
			intimate.setId(getTagValue("id"));
			intimate.setName(getTagValue("name"));
			intimate.setStatus(getTagValue("status"));
			intimate.setLaunch(getTagValue("launch"));
			intimate.setCallName(getTagValue("callname"));
			intimate.setIsAddNew(getTagValue("isaddnew"));
			intimate.setIsModInfo(getTagValue("ismodinfo"));
			// ismejoin is the only field of this group parsed as a number, with 0 as the default.
			intimate.setIsMeJoin(NumericUtils.parseIntOrDefault(getTagValue("ismejoin"), 0));
			
			intimateFriend.setIntimate(intimate);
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
		// The base dispatch runs before the listener callback.
		super.dispatchEvent();
		if (listener != null) {
			listener.onIntimateFriend(errorCode, intimateFriend);
		}
	}

	/**
	 * Appends to the list returned by getFellows, so that list must already exist and accept
	 * additions.
	 */
	private void parseFellow() {
		Fellow fellow = new Fellow();
		fellow.setUsername(getTagValue("username"));
		fellow.setNick(getTagValue("nick"));
		fellow.setSex(getTagValue("sex"));
		fellow.setAvatar(getTagValue("avatar"));
		// MyIntimateFriendsActivity keeps as sworn candidates only friends with intimacy 3000 or more.
		fellow.setIntimate(getTagValue("intimate"));
		fellow.setHotDegree(getTagValue("hotdegree"));
		fellow.setFamousLevel(getTagValue("famouslevel"));
		fellow.setVipLevel(getTagValue("viplevel"));
		fellow.setVauthed(getTagValue("vauthed"));
		
		// The four level fields are parsed to int with 0 as the default; every other fellow field
		// stays as the raw attribute string.
		fellow.setNvshenLevel(NumericUtils.parseIntOrDefault(getTagValue("nvshenlevel"), 0));
		fellow.setAreaNvshenLevel(NumericUtils.parseIntOrDefault(getTagValue("areanvshenlevel"), 0));
		fellow.setMeiliLevel(NumericUtils.parseIntOrDefault(getTagValue("meililevel"), 0));
		fellow.setAreaMeiliLevel(NumericUtils.parseIntOrDefault(getTagValue("areameililevel"), 0));
		
		intimateFriend.getFellows().add(fellow);
	}

}
