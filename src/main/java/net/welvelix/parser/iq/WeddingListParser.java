/*
 * Turns a wedding-list IQ response into one WeddingInfo holding up to three lists and reports it
 * as an XMPP_WEDDING_LIST event. The base parser's startParse walks the stanza and calls back into
 * this class. A "wedding", "planed" or "married" element sets the stage and starts a fresh list.
 * Each following "item" becomes a WeddingListInfo added to the list for the current stage. onText
 * attaches each finished list to weddingInfo, and onEnd sends the event with the more flag and
 * error code.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.dalrira.WeddingInfo;
import net.dalrira.WeddingListInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class WeddingListParser extends BaseIQParser2 implements
        IQParseEventHandler.IQXmlParseEventCallback {
    /**
     * Built anew on each parse; the section lists are attached to it one by one in onText.
     */
    private WeddingInfo weddingInfo;

    /**
     * One list per response section, each created when its section element opens; onResultElement
     * fills whichever list matches stage.
     */
    private ArrayList<WeddingListInfo> weddingList;
    private ArrayList<WeddingListInfo> planedList;
    private ArrayList<WeddingListInfo> marriedList;

    /**
     * Set only from the "married" element; it stays false when that section is absent.
     */
    private boolean hasMore = false;

    /**
     * Section markers that stage takes, so an item can be routed to the list of the section it
     * follows.
     */
    private final int STAGE_WEDDING = 1;
    private final int STAGE_PLANED = 2;
    private final int STAGE_MARRIED = 3;
    /**
     * Stays 0 until the first section element is seen; an item read while stage matches no section
     * constant is not stored in any list.
     */
    private int stage = 0;

    @Override
    public void parse(IQ iqStanza, String string,
                      XmppEventListener2 listener) {
        // errorCode and listener are inherited from BaseIQParser2. All three are reset so one
        // parser instance can be reused for the next stanza.
        errorCode = 0;
        this.listener = listener;
        hasMore = false;

        weddingInfo = new WeddingInfo();

        // Passing this as the callback is what makes the on* methods below receive the parse
        // events.
        startParse(iqStanza, string, this);
    }

    @Override
    public void onErrorElement(String string) {
        if (string.equals("error")) {
            // The code attribute is parsed with 0 as the fallback, so 0 stays in the event when no
            // usable code is given.
            errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
        }
    }

    @Override
    public void onSetElement(String string) {
    }

    @Override
    public void onGetElement(String string) {
    }

    @Override
    public void onResultElement(String string) {
        if ("wedding".equals(string)) {
            stage = STAGE_WEDDING;
            weddingList = new ArrayList<WeddingListInfo>();
        } else if ("planed".equals(string)) {
            stage = STAGE_PLANED;
            planedList = new ArrayList<WeddingListInfo>();
        } else if ("married".equals(string)) {
            stage = STAGE_MARRIED;
            marriedList = new ArrayList<WeddingListInfo>();
            // Only the exact text "true" sets the flag; "TRUE", an empty value or no attribute
            // leaves it false.
            hasMore = "true".equals(getTagValue("more"));
        } else if ("item".equals(string)) {
            WeddingListInfo info = new WeddingListInfo();
            info.id = getTagValue("id");
            info.husbandJid = getTagValue("husjid");
            info.husbandNick = getTagValue("husnick");
            info.husbandAvatar = getTagValue("husavatar");
            info.wifeJid = getTagValue("wifejid");
            info.wifeNick = getTagValue("wifenick");
            info.wifeAvatar = getTagValue("wifeavatar");
            // 101 is passed as the fallback when wedtype gives no number.
            info.weddingType = NumericUtils.parseIntOrDefault(getTagValue("wedtype"), 101);
            info.weddingDate = getTagValue("weddate");
            info.level = getTagValue("level");
            info.index = NumericUtils.parseIntOrDefault(getTagValue("index"), 0);
            // 06 is an octal literal equal to 6, used as the status fallback.
            info.status = NumericUtils.parseIntOrDefault(getTagValue("status"), 06);
            info.requestUser = getTagValue("requser");
            // The raw index text is kept alongside the parsed int. A non-numeric index therefore
            // still shows as text while index falls back to 0.
            info.indexText = getTagValue("index");
            long dateline = NumericUtils.parseLongOrDefault(getTagValue("dateline"), 0);
            // A nonzero dateline replaces the weddate text with a formatted time; 0, missing or
            // unparsable keeps weddate.
            if (dateline != 0) {
                info.weddingDate = formatDate(dateline);
            }
            // the target is the partner who did not send the request
            if (info.wifeJid.equals(info.requestUser)) {
                info.targetJid = info.husbandJid;
            } else {
                info.targetJid = info.wifeJid;
            }
            // A switch with no default: an item seen while stage is 0 is dropped.
            switch (stage) {
                case STAGE_WEDDING:
                    weddingList.add(info);
                    break;
                case STAGE_PLANED:
                    planedList.add(info);
                    break;
                case STAGE_MARRIED:
                    marriedList.add(info);
                    break;
            }
        }
    }

    @Override
    public void onText(String string) {
        // The section's name here attaches the list built for it. A section that never reports its
        // name leaves that field of weddingInfo unset.
        if ("wedding".equals(string)) {
            weddingInfo.weddingList = weddingList;
        } else if ("planed".equals(string)) {
            weddingInfo.planedList = planedList;
        } else if ("married".equals(string)) {
            weddingInfo.marriedList = marriedList;
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
        // Ending the parse is what sends the event; nothing is reported before onEnd.
        onComplete();
    }

    @Override
    protected void onComplete() {
        super.onComplete();

        if (listener != null) {
            // boolData carries hasMore, data the WeddingInfo and intData the error code, so
            // listeners read three slots of one event.
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_WEDDING_LIST);
            event.setBoolData(hasMore);
            event.setData(weddingInfo);
            event.setIntData(errorCode);
            listener.onXmppEvent(event);
        }
    }

    // dateline is given in seconds
    private String formatDate(final long dateline) {
        // Seconds become milliseconds for Date. For example, dateline 90 gives 90000 ms.
        Date d = new Date(dateline * 1000);
        // A new formatter is made per call. It writes month and day on one line and hour and
        // minute on the next, in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("M月d日\nH点m分");
        return formatter.format(d);
    }
}
