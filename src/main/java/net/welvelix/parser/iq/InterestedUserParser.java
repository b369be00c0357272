/*
 * Reads the users who showed interest in this user. parse stores the listener, resets the code,
 * list and more flag, and parses the stanza with itself as the callback. In a result stanza, the
 * items element gives the more flag, and each item element becomes a LookUser filled from its
 * attributes. At the end, a GET_INTERESTED_LIST event carries the error code, the list and the
 * flag to the listener.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.LookUser;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;
import net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback;

/**
 * Reads the users who showed interest in the user, one LookUser per item, and sends the list with
 * its more flag.
 */
public class InterestedUserParser extends BaseIQParser2 implements IQXmlParseEventCallback {
    private ArrayList users;
    private boolean hasMore;

    @Override
    public void parse(IQ iq, String context, XmppEventListener2 listener) {
        this.listener = listener;
        errorCode = 0;
        // A fresh list is made on each parse, so the list already sent with an earlier event is
        // not changed.
        users = new ArrayList();
        // Stays false when no items element arrives.
        hasMore = false;
        startParse(iq, context, this);
    }

    @Override
    public void onErrorElement(String tag) {
        if (errorTag.equals(tag)) {
            errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
        }
    }

    @Override
    public void onSetElement(String tag) {
    }

    @Override
    public void onGetElement(String tag) {
    }

    @Override
    public void onResultElement(String tag) {
        if ("items".equals(tag)) {
            // Only the exact text "true" sets the flag.
            hasMore = "true".equals(getTagValue("more"));
        } else if ("item".equals(tag)) {
            LookUser user = new LookUser();
            user.setJid(getTagValue("jid"));
            user.setNick(getTagValue("nick"));
            // The gender comes from the sex attribute and the signature from sig; all values are
            // kept as the text of the attributes.
            user.setGender(getTagValue("sex"));
            user.setAvatar(getTagValue("avatar"));
            user.setAge(getTagValue("age"));
            user.setSignature(getTagValue("sig"));
            user.setCity(getTagValue("city"));
            // Users stay in document order, and duplicates are not filtered.
            users.add(user);
        }
    }

    @Override
    public void onText(String tag) {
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
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_INTERESTED_LIST);
            event.setCode(errorCode);
            event.setData(users);
            // The list may be empty on error, and the code tells the two cases apart.
            event.setHasMore(hasMore);
            listener.onXmppEvent(event);
        }
    }
}
