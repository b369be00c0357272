/*
 * Fills one DatingProfile from the result elements of an IQ reply and passes it to the
 * XmppListener's onMyDatingProfile callback when parsing ends. parse makes a new profile and
 * resets the section flag before beginParse. onResultElement then sorts each height, bodytype,
 * warestyle, character and taste value into either the user's own setters or the partner setters,
 * depending on which section was opened last. Error elements are not read, so an error reply still
 * delivers a profile holding whatever fields were set.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.datingmatches.pojo.DatingProfile;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class RequestMyDatingProfileParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

	private DatingProfile profile;

	private final String heightKey = "height";

	private final String bodyTypeKey = "bodytype";

	private final String wareStyleKey = "warestyle";

	private final String characterKey = "character";

	private final String tasteKey = "taste";

	private final String selfKey = "self";

	private final String partnerKey = "partner";

	// Values after <self> describe the user, values after <partner> the wanted partner.
	private boolean isSelfSection = true;

	@Override
	public void parse(IQ stanza, String subString, XmppListener xmppListener) {
		this.xmppListener = xmppListener;
		profile = new DatingProfile();
		// The flag is reset on each call, so a reply without a self element still starts in the
		// user's own section.
		isSelfSection = true;

		beginParse(stanza, subString, this);
	}

	@Override
	public void onErrorElement(String name) {

	}

	@Override
	public void onSetElement(String name) {

	}

	@Override
	public void onGetElement(String name) {

	}

	@Override
	public void onResultElement(String name) {
		// Element names are matched exactly, so a height that comes before any self or partner
		// element is stored as the user's own.
		if (selfKey.equals(name)) {
			isSelfSection = true;
		} else if (partnerKey.equals(name)) {
			isSelfSection = false;
		} else if (heightKey.equals(name)) {
			if (isSelfSection) {
				profile.setHeight(getElementText());
			} else {
				profile.setPartnerHeight(getElementText());
			}
		} else if (bodyTypeKey.equals(name)) {
			if (isSelfSection) {
				profile.setBodyType(getElementText());
			} else {
				profile.setPartnerBodyType(getElementText());
			}
		} else if (wareStyleKey.equals(name)) {
			if (isSelfSection) {
				profile.setWareStyle(getElementText());
			} else {
				profile.setPartnerWareStyle(getElementText());
			}
		} else if (characterKey.equals(name)) {
			if (isSelfSection) {
				profile.setCharacter(getElementText());
			} else {
				profile.setPartnerCharacter(getElementText());
			}
		} else if (tasteKey.equals(name)) {
			if (isSelfSection) {
				profile.setTaste(getElementText());
			} else {
				profile.setPartnerTaste(getElementText());
			}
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
		notifyComplete();

	}

	@Override
	protected void notifyComplete() {
		super.notifyComplete();

		if (xmppListener != null) {
			xmppListener.onMyDatingProfile(profile);
		}
	}

}
