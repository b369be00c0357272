/*
 * Builds an active-ranking page from an IQ reply and hands it to
 * XmppListener.onOrganizationActiveRank. parse creates a fresh OrganizationRankDetailsActive
 * before startParse reports elements. A query element starts a new ranks list, and each item
 * element appends one OrganizationWeiWangRank carrying active points. A more element attaches the
 * list and the paging flag, and a my element records this organization's own rank and gap. onEnd
 * calls onComplete, which delivers the details.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.OrganizationRankDetailsActive;
import net.dalrira.OrganizationWeiWangRank;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 *
 * 活跃榜列表的获取Parser
 */
public class OrganizationActiveRankParser extends BaseIQParser implements net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback {
    private final String parserName = "OrganizationActiveRankParser";
    private OrganizationRankDetailsActive details;
    /**
     * Created only when query appears, so item elements must come after query to have a list to
     * join.
     */
    private ArrayList ranks;

    public OrganizationActiveRankParser() {
    }

    public void parse(IQ iq, String body, XmppListener xmppListener) {
        super.parse(iq, body, xmppListener);
        iqType = iq.getType();
        listener = xmppListener;
        details = new OrganizationRankDetailsActive();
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
            OrganizationWeiWangRank weiwang = new OrganizationWeiWangRank();
            String logo = getTagValue("id");
            // id, activep and the other numeric attributes fall back to 0 when absent or not
            // numbers.
            weiwang.setId(NumericUtils.parseIntOrDefault(logo, 0));
            logo = getTagValue("logo");
            weiwang.setLogo(logo);
            logo = getTagValue("name");
            weiwang.setName(logo);
            logo = getTagValue("namecolor");
            weiwang.setNameColor(logo);
            logo = getTagValue("activep");
            weiwang.setActivePoints(NumericUtils.parseIntOrDefault(logo, 0));
            logo = getTagValue("level");
            weiwang.setLevel(NumericUtils.parseIntOrDefault(logo, 0));
            logo = getTagValue("curnum");
            weiwang.setCurNum(NumericUtils.parseIntOrDefault(logo, 0));
            logo = getTagValue("maxnum");
            weiwang.setMaxNum(NumericUtils.parseIntOrDefault(logo, 0));
            logo = getTagValue("rank");
            weiwang.setRank(NumericUtils.parseIntOrDefault(logo, 0));
            logo = getTagValue("topvoice");
            weiwang.setTopVoice(NumericUtils.parseIntOrDefault(logo, 0));
            ranks.add(weiwang);
        } else
        if ("more".equals(s)) {
            // The list reaches details only in this branch, so a reply without a more element
            // leaves details with no ranks set.
            details.setRanks(ranks);
            String more = readText();
            if ("true".equals(more))
                details.setHasMore(true);
            else
                details.setHasMore(false);
        } else
        if ("my".equals(s)) {
            // Uses -1 rather than 0 as the fallback, so a missing orgrank is kept apart from a
            // parsed rank; gap is stored as the raw string.
            details.myOrgRank = NumericUtils.parseIntOrDefault(getTagValue("orgrank"), -1);
            details.gap = getTagValue("gap");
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
            listener.onOrganizationActiveRank(details);
    }
}
