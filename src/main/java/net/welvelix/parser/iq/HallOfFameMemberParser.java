/*
 * Reads one page of hall-of-fame members. parse runs the base chain, stores the listener, resets
 * the code, list and more flag, and parses with itself as the callback. In a result stanza, the
 * items element sets the more flag, and each item becomes a FameEntry numbered by arrival order.
 * At the end, the listener's onHallOfFameMembers receives the entries, the error code and whether
 * more pages follow.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.FameEntry;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * Reads a page of the hall of fame, one FameEntry per item in rank order, and whether more pages
 * follow.
 */
public class HallOfFameMemberParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String errorTag = "error";

    private int errorCode;

    private ArrayList entries;

    private boolean hasMore;

    @Override
    public void parse(IQ iq, String context, XmppListener listener) {
        super.parse(iq, context, listener);
        this.listener = listener;
        errorCode = 0;
        entries = new ArrayList();
        // Stays false when no items element arrives, so the caller stops paging.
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
            // Only the exact text "true" counts; "TRUE", "1" or no attribute all mean no more
            // pages.
            hasMore = "true".equals(getTagValue("more"));
        } else if ("item".equals(tag)) {
            FameEntry entry = new FameEntry();
            entry.setJid(getTagValue("jid"));
            entry.setNick(getTagValue("nick"));
            entry.setAvatar(getTagValue("avatar"));
            entry.setDesc(getTagValue("desc"));
            // The level attribute becomes the rank type, and a missing or non-numeric level gives
            // 0.
            entry.setRankType(NumericUtils.parseIntOrDefault(getTagValue("level"), 0));
            // The size before the add gives positions 0, 1, 2 in document order, which are
            // numbered within this page only.
            entry.setPosition(entries.size());
            entries.add(entry);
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
            // The argument order here differs from the group parser: entries first, then code,
            // then the more flag.
            listener.onHallOfFameMembers(entries, errorCode, hasMore);
        }
    }
}
