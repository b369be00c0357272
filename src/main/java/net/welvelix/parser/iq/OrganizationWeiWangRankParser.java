/*
 * Parses a WeiWang ranking page and sends it as a GET_PRESTIGE_LIST event to an
 * XmppEventListener2. parse creates a fresh OrganizationRankDetailsWeiWang before startParse
 * reports elements. A query element starts the ranks list, and each item element adds an
 * OrganizationWeiWangRank carrying weekgp. A more element attaches the list and the paging flag,
 * and a my element records this organization's own rank and gap. onEnd calls onComplete, which
 * wraps the details as the event's data.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.OrganizationRankDetailsWeiWang;
import net.dalrira.OrganizationWeiWangRank;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 *
 * 威望榜的时候的获取威望榜列表Parser
 */
public class OrganizationWeiWangRankParser extends BaseIQParser2 implements net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback {
    private final String parserName = "OrganizationWeiWangRankParser";
    private OrganizationRankDetailsWeiWang details;
    /**
     * Created only on a query element, so item elements must follow query to be collected.
     */
    private ArrayList ranks;

    public OrganizationWeiWangRankParser() {

    }

    public void parse(IQ iq, String received, XmppEventListener2 listener) {
        super.parse(iq, received, listener);
        iqType = iq.getType();
        this.listener = listener;
        details = new OrganizationRankDetailsWeiWang();
        startParse(iq, received, this);
    }
    @Override
    public void onErrorElement(String s) {
    }

    @Override
    public void onSetElement(String s) {
    }

    @Override
    public void onGetElement(String s) {
    }

    @Override
    public void onResultElement(String s) {
        if ("query".equals(s))
            ranks = new ArrayList();
        else
        if ("item".equals(s)) {
            OrganizationWeiWangRank weiwang = new OrganizationWeiWangRank();
            String logo = getTagValue("id");
            weiwang.setId(NumericUtils.parseIntOrDefault(logo, 0));
            logo = getTagValue("logo");
            weiwang.setLogo(logo);
            logo = getTagValue("name");
            weiwang.setName(logo);
            logo = getTagValue("namecolor");
            weiwang.setNameColor(logo);
            logo = getTagValue("weekgp");
            // weekgp and the other numeric attributes fall back to 0 when absent or non-numeric;
            // e.g. "120" gives 120.
            weiwang.setWeekGp(NumericUtils.parseIntOrDefault(logo, 0));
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
            // The list reaches details only here, so without a more element the ranks stay unset
            // on details.
            details.setRanks(ranks);
            String temp = readText();
            // Only the exact text "true" sets hasMore; anything else stores false.
            if ("true".equals(temp))
                details.setHasMore(true);
            else
                details.setHasMore(false);
        } else
        if ("my".equals(s)) {
            // Uses -1 instead of 0 as the fallback so a missing orgrank is told apart from a
            // parsed one; gap is kept as the raw string.
            details.myOrgRank = NumericUtils.parseIntOrDefault(getTagValue("orgrank"), -1);
            details.gap = getTagValue("gap");
        }
    }

    @Override
    public void onText(String s) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
        onComplete();
    }

    protected void onComplete() {
        super.onComplete();
        if (listener != null) {
            // onErrorElement records nothing here, so the event carries only the details object
            // and no response code.
            ALXmppEvent e = new ALXmppEvent(ALXmppEventType.GET_PRESTIGE_LIST);
            e.setData(details);
            listener.onXmppEvent(e);
        }
    }
}
