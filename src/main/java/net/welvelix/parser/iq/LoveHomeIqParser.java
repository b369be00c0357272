/*
 * Builds a LoveHomeInfo from a home page reply: husband and wife details, days, a dynamic header
 * and a list of message items, then reports it with a result code to XmppListener.onLoveHome.
 * parse calls the base parse, resets state and starts parsing with this as callback.
 * onResultElement creates the message list when a dynamic element arrives and appends one
 * LoveMsgDetails for each item after it; onText attaches that list to the LoveHomeInfo when called
 * for dynamic; onEnd fires onComplete.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;
import java.util.Date;

import net.dalrira.LoveHomeInfo;
import net.dalrira.LoveMsgDetails;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class LoveHomeIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{
    private LoveHomeInfo homeInfo;
    private int resultCode;
    private ArrayList messages;
    private final String className = "LoveHomeIqParser";

    public LoveHomeIqParser() {
    }

    @Override
    public void parse(IQ iqStanza, String data, XmppListener connXmppListener) {
        // The base parse runs first; iqType and listener are then assigned again below regardless
        // of what it set.
        super.parse(iqStanza, data, connXmppListener);
        iqType = iqStanza.getType();
        listener = connXmppListener;
        homeInfo = new LoveHomeInfo();
        resultCode = 0;
        startParse(iqStanza, data, this);
    }

    @Override
    public void onErrorElement(String element) {
        if("error".equals(element)) {
            resultCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
        }
    }

    @Override
    public void onSetElement(String element) {

    }

    @Override
    public void onGetElement(String element) {

    }

    @Override
    public void onResultElement(String element) {
        if("husband".equals(element)) {
            String jid = getTagValue("jid");
            homeInfo.setHusbandJid(jid);

            String nick = getTagValue("nick");
            homeInfo.setHusbandNick(nick);

            String avatar = getTagValue("avatar");
            homeInfo.setHusbandAvatar(avatar);
        } else if("wife".equals(element)) {
            String jid = getTagValue("jid");
            homeInfo.setWifeJid(jid);

            String nick = getTagValue("nick");
            homeInfo.setWifeNick(nick);

            String avatar = getTagValue("avatar");
            homeInfo.setWifeAvatar(avatar);
        } else if("days".equals(element)) {
            String days = readText();
            homeInfo.setDays(days);
        } else if("dynamic".equals(element)) {
            // count is stored as a string; more is true only for the exact text true, and anything
            // else, including a missing value, gives false.
            String count = getTagValue("count");
            homeInfo.setDynamicCount(count);

            String more = getTagValue("more");
            if("true".equals(more)) {
                homeInfo.setHasMore(true);
            } else {
                homeInfo.setHasMore(false);
            }

            // A new list for each dynamic element; items go into the list made by the most recent
            // dynamic element, so item elements must come after their dynamic element.
            messages = new ArrayList();
        } else if("item".equals(element)) {
            LoveMsgDetails msg = new LoveMsgDetails();
            String sender = getTagValue("sender");
            msg.setSender(sender);

            String text = getTagValue("text");
            msg.setText(text);

            String pic = getTagValue("pic");
            msg.setPic(pic);

            String past = getTagValue("past");
            // past is taken as milliseconds since the epoch by new Date(long); a missing or
            // unparsable value becomes 0, the epoch itself, and for example 1000 gives one second
            // past it.
            long timeStamp = NumericUtils.parseLongOrDefault(past, 0);

            Date time = new Date(timeStamp);
            msg.setTime(time);

            String avatar = getTagValue("avatar");
            msg.setAvatar(avatar);

            messages.add(msg);

        }
    }

    @Override
    public void onText(String element) {
        if("dynamic".equals(element)) {
            // Only a text callback for dynamic attaches the list; if it never comes for dynamic,
            // homeInfo gets no message list from this parser.
            homeInfo.setDynamics(messages);
        }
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

        if(listener != null) {
            listener.onLoveHome(homeInfo, resultCode);
        }
    }
}
