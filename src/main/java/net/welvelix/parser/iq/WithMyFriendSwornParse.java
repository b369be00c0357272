/*
 * parse resets the code and starts a new Intimate before startParse drives the callbacks. A
 * result's intimate element supplies the id. Each user element, under either an error or a result,
 * adds one Fellow to the Intimate's fellow list. onEnd delivers the code and the Intimate
 * together.
 */
package net.welvelix.parser.iq;

import net.dalrira.Fellow;
import net.dalrira.Intimate;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * Builds an Intimate from the sworn-friend response and hands it, with the result code, to
 * onSwornWithFriend.
 */
public class WithMyFriendSwornParse extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

    /**
     * 0 unless an error element supplies a code.
     */
    private int resultCode = 0;

    private Intimate intimate;

    private String tag = WithMyFriendSwornParse.class.getSimpleName();

    private final String errorTag = "error";

    @Override
    public void parse(IQ iqStanza, String body, XmppListener listener) {
        this.listener = listener;
        resultCode = 0;

        intimate = new Intimate();

        startParse(iqStanza, body, this);
    }

    @Override
    public void onErrorElement(String string) {
        if (string.equals(errorTag)) {
            // Integer.parseInt throws NumberFormatException if the code text is not a number.
            resultCode = Integer.parseInt(getTagValue("code"));
        } else if (string.equals("user")) {
            Fellow fellow = new Fellow();
            fellow.setType(getTagValue("type"));

            fellow.setFirstUsername(getTagValue("username1"));
            fellow.setFirstAvatar(getTagValue("avataruser1"));

            fellow.setSecondUsername(getTagValue("username2"));
            fellow.setSecondAvatar(getTagValue("avataruser2"));

            fellow.setHotDegree(getTagValue("hotdegree"));

            // Fellows are appended in document order; duplicate user elements add duplicate
            // entries.
            intimate.getFellows().add(fellow);
        }
    }

    @Override
    public void onSetElement(String arg0) {
    }

    @Override
    public void onGetElement(String arg0) {
    }

    @Override
    public void onResultElement(String string) {
        if ("intimate".equals(string)) {
            // The intimate id is an attribute of the intimate element, not its text.
            intimate.setId(getTagValue("id"));
        } else if ("user".equals(string)) {
            // A user element in a result is read the same way as under an error.
            onErrorElement(string);
        }
    }

    @Override
    public void onText(String arg0) {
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
            // The argument order is code first, then the Intimate, which is passed even when
            // resultCode is nonzero.
            listener.onSwornWithFriend(resultCode, intimate);
        }
    }

}
