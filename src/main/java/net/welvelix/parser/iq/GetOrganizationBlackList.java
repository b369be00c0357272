/*
 * Builds one page of blacklisted users and a more flag from an organization reply. parse resets
 * the code, the flag and the list, then startParse feeds the callbacks. The users element sets the
 * flag from its more attribute, each item element adds one User, and onEnd triggers onComplete,
 * which passes code, flag and list on.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.Photo;
import net.dalrira.User;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * Parses one page of the organization blacklist and passes it, with the more flag, to
 * onOrganizationBlackList.
 */
public class GetOrganizationBlackList extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private String parserName = "GetOrganizationBlackList";

	private final String errorTag = "error";

	private int errorCode = 0;

	private boolean more;

	private ArrayList users;

	@Override
	public void parse(IQ iq, String text, XmppListener listener) {
		this.listener = listener;
		errorCode = 0;
		users = null;
		users = new ArrayList();
		more = false;
		startParse(iq, text, this);
	}

	@Override
	public void onErrorElement(String tagName) {
		if (tagName.equals(errorTag)) {
			// Unlike the reset value 0, a missing or non-numeric code is reported as -1.
			errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), -1);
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

		if (tagName.equals("users")) {
			String moreString = getTagValue("more");
			// Only the exact text "true" sets more; "TRUE" or "1" leave it false.
			more = moreString.equals("true") ? true : false;
		} else if (tagName.equals("item")) {
			User user = new User();
			user.setJid(getTagValue("jid"));
			user.setNick(getTagValue("nick"));

			user.setGender(getTagValue("sex"));

			user.setOccupation(getTagValue("avatar"));

			ArrayList photos = new ArrayList();

			Photo photo = new Photo();
			photo.setUrl(getTagValue("avatar"));
			photos.add(photo);

			user.setPhotos(photos);

			users.add(user);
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
			listener.onOrganizationBlackList(errorCode, more, users);
		}
	}
}
