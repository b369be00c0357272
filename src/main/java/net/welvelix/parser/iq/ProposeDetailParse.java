/*
 * Turns a wedding-detail reply into the proposing user, the receiving user and a MarryInfo, and
 * reports all three in one REQUEST_WEDDING_DETAILS_RESULT event. parse resets the state and passes
 * this object to startParse as the callback. Result elements then fill the objects field by field,
 * and an error element sets resultCode. onEnd calls onComplete, which sends the event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.MarryInfo;
import net.dalrira.MarryProps;
import net.dalrira.User;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class ProposeDetailParse extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private final String tag = "ProposeDetailParse";

    private final String errorTag = "error";
    /**
     * Error code sent as the event's number. It is 0 unless an error element supplies a code.
     */
    private int resultCode;

    /** 求婚发起方*/
    private User applicant;

    /** 求婚接收方*/
    private User toUser;

    /** 求婚结婚信息*/
    private MarryInfo marryInfo;

    @Override
    public void parse(IQ stanza, String body, XmppEventListener2 listener) {
        this.listener = listener;

        this.resultCode = 0;
        this.applicant = null;
        this.toUser = null;
        this.marryInfo = null;

        // New objects are made on each call, so objects already handed to a listener by an earlier
        // parse are not changed by this one.
        this.applicant = new User();
        this.toUser = new User();
        this.marryInfo = new MarryInfo();
        this.startParse(stanza, body, this);
    }

    @Override
    public void onErrorElement(String tag) {
        if (tag.equals(errorTag)) {
            // 0 is the fallback passed to parseIntOrDefault, so a reply whose error code cannot be
            // read is reported the same as a success.
            this.resultCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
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
        // applicant and touser carry the same four values (jid, nick, avatar, sex) but are copied
        // into separate User objects. If an element repeats, its values overwrite the earlier
        // ones.
        if (tag.equals("applicant")) {
            applicant.setJid(getTagValue("jid"));
            applicant.setNick(getTagValue("nick"));
            applicant.setAvatar(getTagValue("avatar"));
            applicant.setSex(getTagValue("sex"));
        } else if (tag.equals("touser")) {
            toUser.setJid(getTagValue("jid"));
            toUser.setNick(getTagValue("nick"));
            toUser.setAvatar(getTagValue("avatar"));
            toUser.setSex(getTagValue("sex"));
        } else if (tag.equals("style")) {
            // style, dress, ring and backpic each build a new MarryProps from the pic value and
            // the element text. A repeated element replaces the props set earlier on marryInfo.
            MarryProps marryProp = new MarryProps();
            marryProp.setPic(getTagValue("pic"));
            marryProp.setContent(readText());
            marryInfo.setStyle(marryProp);
        } else if (tag.equals("dress")) {
            MarryProps marryProp = new MarryProps();
            marryProp.setPic(getTagValue("pic"));
            marryProp.setContent(readText());
            marryInfo.setDress(marryProp);

        } else if (tag.equals("ring")) {
            MarryProps marryProp = new MarryProps();
            marryProp.setPic(getTagValue("pic"));
            marryProp.setContent(readText());
            marryInfo.setRing(marryProp);
        } else if ("backpic".equals(tag)) {
            MarryProps marryProp = new MarryProps();
            marryProp.setPic(getTagValue("pic"));
            marryProp.setContent(readText());
            marryInfo.setBackPic(marryProp);
        } else if (tag.equals("state")) {
            // state uses 0 as its parse fallback, so 0 also stands for a missing or non-numeric
            // state.
            marryInfo.setState(NumericUtils.parseIntOrDefault(readText(), 0));
        } else if (tag.equals("weddate")) {
            marryInfo.setWedDate(readText());
        } else if (tag.equals("marryid")) {
            marryInfo.setMarryId(readText());
        } else if (tag.equals("enter")) {
            // Only the exact text "true" enables entry. "TRUE", "1" or empty text all give false.
            if (readText().equals("true")) {
                marryInfo.setCanEnter(true);
            } else {
                marryInfo.setCanEnter(false);
            }
        } else if(tag.equals("invitation")) {
            // Both counts come from values on the one invitation element, and each falls back to
            // 0.
            marryInfo.setInvitationLeft(NumericUtils.parseIntOrDefault(getTagValue("left"), 0));
            marryInfo.setInvitationSent(NumericUtils.parseIntOrDefault(getTagValue("sent"), 0));
        } else if (tag.equals("wedtime")) {
            marryInfo.setWedTime(readText());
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
        this.onComplete();
    }

    @Override
    protected void onComplete() {
        // Base completion runs before the event is built.
        super.onComplete();

        if (listener != null) {

            // The number slot holds the error code, data holds the applicant, extra holds the
            // receiving user and attachment holds the MarryInfo. A listener must read each one
            // from its slot.
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.REQUEST_WEDDING_DETAILS_RESULT);
            event.setNumber(this.resultCode);
            event.setData(this.applicant);
            event.setExtra(this.toUser);
            event.setAttachment(marryInfo);

            listener.onXmppEvent(event);
        }
    }
}
