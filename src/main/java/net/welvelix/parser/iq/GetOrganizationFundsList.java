/*
 * Builds a list of organization fund entries and a more flag from a reply and passes them to
 * onOrganizationFundsList. parse resets the code, the flag and the list, then startParse feeds the
 * callbacks. The more element and each item element update that state, and onEnd triggers
 * onComplete, which reports the code, the members and the flag in that order.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;
import java.util.Date;

import net.dalrira.OrganizationMember;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class GetOrganizationFundsList extends
		BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

	private String parserName = "GetOrganizationFundsList";

	private final String errorTag = "error";

	private int errorCode = 0;

	private boolean more;

	private ArrayList members;

	@Override
	public void parse(IQ iq, String text,
			XmppListener listener) {
		this.listener = listener;
		errorCode = 0;
		more = false;
		members = new ArrayList();
		startParse(iq, text, this);
	}

	@Override
	public void onErrorElement(String tagName) {
		if (tagName.equals(errorTag)) {
			// There is no default here, so a non-numeric code makes Integer.parseInt throw
			// NumberFormatException.
			errorCode = Integer.parseInt(getTagValue("code"));
		}
	}

	@Override
	public void onSetElement(String tagName) {

	}

	@Override
	public void onGetElement(String tagName) {

	}

	@Override
	public void onResultElement(String tagName) {

		if (tagName.equals("more")) {
			setMore(readText());
		} else if (tagName.equals("item")) {
			OrganizationMember member = new OrganizationMember();
			member.setJid(getTagValue("jid"));
			member.setAvatar(getTagValue("avatar"));
			member.setDesc(getTagValue("desc"));
			member.setGold(getTagValue("gold"));

			// dateline is given in seconds
			long dateValue = NumericUtils.parseLongOrDefault(getTagValue("dateline"), 0);
			// Multiplying by 1000L gives milliseconds in long arithmetic; for example, 1000
			// becomes 1000000 ms, and a missing or bad value gives 0, the epoch.
			Date date = new Date(dateValue * 1000L);
			member.setDate(date);

			members.add(member);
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
		if (listener != null) {
			listener.onOrganizationFundsList(errorCode, members, more);
		}
	}

	private void setMore(String more) {
		this.more = "true".equals(more);
	}
}
