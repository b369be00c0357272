/*
 * Builds a flower-ranking page from an IQ reply and passes it to
 * XmppListener.onOrganizationHotRank. parse creates a new OrganizationRankDetailsHot before
 * startParse reports elements. A query element opens a ranks list, and each item element adds one
 * OrganizationHotRank carrying its flower count. A more element attaches the list and the paging
 * flag to the details. onEnd calls onComplete, which delivers them.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.OrganizationHotRank;
import net.dalrira.OrganizationRankDetailsHot;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 *
 * 花榜的时候的获取花榜列表Parser
 */
public class OrganizationHotRankParser extends BaseIQParser implements net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback {
    private final String parserName = "OrganizationHotRankParser";
    private OrganizationRankDetailsHot details;
    /**
     * Exists only after a query element; an item arriving before query would have no list to join.
     */
    private ArrayList ranks;

    public OrganizationHotRankParser() {
    }

    public void parse(IQ iq, String body, XmppListener xmppListener) {
        super.parse(iq, body, xmppListener);
        iqType = iq.getType();
        listener = xmppListener;
        details = new OrganizationRankDetailsHot();
        startParse(iq, body, this);
    }

    public void onErrorElement(String s) {
    }

    public void onSetElement(String s) {
    }

    public void onGetElement(String s) {
    }

    public void onResultElement(String s) {
        if ("query".equals(s))
            ranks = new ArrayList();
        else
        if ("item".equals(s)) {
            OrganizationHotRank hot = new OrganizationHotRank();
            String logo = getTagValue("id");
            hot.setId(NumericUtils.parseIntOrDefault(logo, 0));
            logo = getTagValue("logo");
            hot.setLogo(logo);
            logo = getTagValue("name");
            hot.setName(logo);
            logo = getTagValue("namecolor");
            hot.setNameColor(logo);
            logo = getTagValue("flowers");
            // flowers, like level, the member counts, rank and topvoice, becomes 0 when missing or
            // non-numeric; e.g. "37" gives 37 and "" gives 0.
            hot.setFlowers(NumericUtils.parseIntOrDefault(logo, 0));
            logo = getTagValue("level");
            hot.setLevel(NumericUtils.parseIntOrDefault(logo, 0));
            logo = getTagValue("curnum");
            hot.setCurNum(NumericUtils.parseIntOrDefault(logo, 0));
            logo = getTagValue("maxnum");
            hot.setMaxNum(NumericUtils.parseIntOrDefault(logo, 0));
            logo = getTagValue("rank");
            hot.setRank(NumericUtils.parseIntOrDefault(logo, 0));
            logo = getTagValue("topvoice");
            hot.setTopVoice(NumericUtils.parseIntOrDefault(logo, 0));
            ranks.add(hot);
        } else
        if ("more".equals(s)) {
            // The list is handed over only when more arrives, so the ranks on details stay unset
            // if the reply has no more element.
            details.setRanks(ranks);
            String more = readText();
            // Only the exact text "true" marks further pages; any other text stores false.
            if ("true".equals(more))
                details.setHasMore(true);
            else
                details.setHasMore(false);
        }
    }

    public void onText(String s) {
    }

    public void onStart() {
    }

    public void onEnd() {
        onComplete();
    }

    protected void onComplete() {
        super.onComplete();
        if (listener != null)
            listener.onOrganizationHotRank(details);
    }
}
