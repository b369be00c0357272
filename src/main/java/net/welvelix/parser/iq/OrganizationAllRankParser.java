/*
 * Assembles the combined ranking screen into one OrganizationAllRank and passes it to
 * onOrganizationAllRank. The result holds the own-organization fields, a headlines list and four
 * weekly lists. Each of the section elements headlines, weekglory, weekflowers, weekactive and
 * weekkge starts a fresh list and raises a matching flag. Each item is then built as the type of
 * every section whose flag is up. onText, called with a section name, stores that section's list
 * on allRank and lowers its flag. Scalar elements such as id, name, rank, title and weekgp go
 * straight into allRank, and onEnd calls onComplete to deliver it.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.OrganizationActiveRank;
import net.dalrira.OrganizationAllRank;
import net.dalrira.OrganizationHotRank;
import net.dalrira.OrganizationKGeRank;
import net.dalrira.OrganizationTouTiao;
import net.dalrira.OrganizationWeiWangRank;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 *
 * 全部排行榜获取的Parser
 */
public class OrganizationAllRankParser extends BaseIQParser implements net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback {
    private final String parserName = "OrganizationAllRankParser";
    /**
     * Created anew in parse, so each reply yields a separate object for the listener.
     */
    private OrganizationAllRank allRank;
    private ArrayList headlines;
    private ArrayList gloryRanks;
    private ArrayList flowerRanks;
    private ArrayList activeRanks;
    private ArrayList kgeRanks;
    /**
     * Section flags: each is raised when its section element opens and lowered only in onText; the
     * constructor starts them false and parse does not reset them.
     */
    private boolean inHeadlines;
    private boolean inGlory;
    private boolean inFlowers;
    private boolean inActive;
    private boolean inKge;

    public OrganizationAllRankParser() {
        inHeadlines = false;
        inGlory = false;
        inFlowers = false;
        inActive = false;
        inKge = false;
    }

    public void parse(IQ iq, String body, XmppListener xmppListener) {
        super.parse(iq, body, xmppListener);
        iqType = iq.getType();
        listener = xmppListener;
        allRank = new OrganizationAllRank();
        startParse(iq, body, this);
    }

    public void onErrorElement(String s) {
    }

    public void onSetElement(String s) {
    }

    public void onGetElement(String s) {
    }

    public void onResultElement(String s) {
        // myorg only opens the own-organization section; its fields arrive as separate elements
        // and are stored on the same allRank.
        if ("myorg".equals(s)) {
        } else
        if ("id".equals(s))
            allRank.setId(NumericUtils.parseIntOrDefault(readText(), 0));
        else
        if ("logo".equals(s))
            allRank.setLogo(readText());
        else
        if ("largelogo".equals(s))
            allRank.setLogo(readText());
        else
        if ("name".equals(s)) {
            // The name text and its color attribute are both read from the same name element.
            allRank.setName(readText());
            allRank.setNameColor(getTagValue("color"));
        } else
        if ("rank".equals(s))
            allRank.setRank(NumericUtils.parseIntOrDefault(readText(), 0));
        else
        if ("title".equals(s))
            allRank.setTitle(readText());
        else
        if ("weekgp".equals(s))
            allRank.setWeekGp(NumericUtils.parseIntOrDefault(readText(), 0));
        else
        if ("headlines".equals(s)) {
            // A fresh list per section element means a repeated section replaces the earlier list
            // rather than adding to it.
            headlines = new ArrayList();
            inHeadlines = true;
        } else
        if ("weekglory".equals(s)) {
            gloryRanks = new ArrayList();
            inGlory = true;
        } else
        if ("weekflowers".equals(s)) {
            flowerRanks = new ArrayList();
            inFlowers = true;
        } else
        if ("weekactive".equals(s)) {
            activeRanks = new ArrayList();
            inActive = true;
        } else
        if ("weekkge".equals(s)) {
            kgeRanks = new ArrayList();
            inKge = true;
        } else
        if ("more".equals(s)) {
            // Only the exact text "true" sets hasMore; anything else, including an empty element,
            // stores false.
            String more = readText();
            if ("true".equals(more))
                allRank.setHasMore(true);
            else
                allRank.setHasMore(false);
        } else
        if ("item".equals(s)) {
            // The five checks are independent ifs, not else-ifs, so an item is added to every list
            // whose flag is up. E.g. with inGlory and inActive both true, one item becomes both an
            // OrganizationWeiWangRank and an OrganizationActiveRank.
            if (inHeadlines) {
                OrganizationTouTiao touTiao = new OrganizationTouTiao();
                // Headline entries keep fileid, orglogo, url and adlink as strings; only orgid and
                // theme are parsed to integers, with 0 as the fallback.
                String temp = getTagValue("fileid");
                touTiao.setFileId(temp);
                temp = getTagValue("orgid");
                touTiao.setOrgId(NumericUtils.parseIntOrDefault(temp, 0));
                temp = getTagValue("orglogo");
                touTiao.setOrgLogo(temp);
                temp = getTagValue("theme");
                touTiao.setTheme(NumericUtils.parseIntOrDefault(temp, 0));
                temp = getTagValue("url");
                touTiao.setUrl(temp);
                temp = getTagValue("adlink");
                touTiao.setAdLink(temp);
                headlines.add(touTiao);
            }
            if (inGlory) {
                // Glory, flower and active entries share the id, logo, name, level, count, rank
                // and largelogo fields. They differ only in the score attribute read: weekgp,
                // flowers or activep.
                OrganizationWeiWangRank weiwang = new OrganizationWeiWangRank();
                String temp = getTagValue("id");
                weiwang.setId(NumericUtils.parseIntOrDefault(temp, 0));
                temp = getTagValue("logo");
                weiwang.setLogo(temp);
                temp = getTagValue("name");
                weiwang.setName(temp);
                temp = getTagValue("namecolor");
                weiwang.setNameColor(temp);
                temp = getTagValue("weekgp");
                weiwang.setWeekGp(NumericUtils.parseIntOrDefault(temp, 0));
                temp = getTagValue("level");
                weiwang.setLevel(NumericUtils.parseIntOrDefault(temp, 0));
                temp = getTagValue("curnum");
                weiwang.setCurNum(NumericUtils.parseIntOrDefault(temp, 0));
                temp = getTagValue("maxnum");
                weiwang.setMaxNum(NumericUtils.parseIntOrDefault(temp, 0));
                temp = getTagValue("rank");
                weiwang.setRank(NumericUtils.parseIntOrDefault(temp, 0));
                temp = getTagValue("largelogo");
                weiwang.setLargeLogo(temp);
                gloryRanks.add(weiwang);
            }
            if (inFlowers) {
                OrganizationHotRank hot = new OrganizationHotRank();
                String temp = getTagValue("id");
                hot.setId(NumericUtils.parseIntOrDefault(temp, 0));
                temp = getTagValue("logo");
                hot.setLogo(temp);
                temp = getTagValue("name");
                hot.setName(temp);
                temp = getTagValue("namecolor");
                hot.setNameColor(temp);
                temp = getTagValue("flowers");
                hot.setFlowers(NumericUtils.parseIntOrDefault(temp, 0));
                temp = getTagValue("level");
                hot.setLevel(NumericUtils.parseIntOrDefault(temp, 0));
                temp = getTagValue("curnum");
                hot.setCurNum(NumericUtils.parseIntOrDefault(temp, 0));
                temp = getTagValue("maxnum");
                hot.setMaxNum(NumericUtils.parseIntOrDefault(temp, 0));
                temp = getTagValue("rank");
                hot.setRank(NumericUtils.parseIntOrDefault(temp, 0));
                temp = getTagValue("largelogo");
                hot.setLargeLogo(temp);
                flowerRanks.add(hot);
            }
            if (inActive) {
                OrganizationActiveRank active = new OrganizationActiveRank();
                String temp = getTagValue("id");
                active.setId(NumericUtils.parseIntOrDefault(temp, 0));
                temp = getTagValue("logo");
                active.setLogo(temp);
                temp = getTagValue("name");
                active.setName(temp);
                temp = getTagValue("namecolor");
                active.setNameColor(temp);
                temp = getTagValue("activep");
                active.setActivePoints(NumericUtils.parseIntOrDefault(temp, 0));
                temp = getTagValue("level");
                active.setLevel(NumericUtils.parseIntOrDefault(temp, 0));
                temp = getTagValue("curnum");
                active.setCurNum(NumericUtils.parseIntOrDefault(temp, 0));
                temp = getTagValue("maxnum");
                active.setMaxNum(NumericUtils.parseIntOrDefault(temp, 0));
                temp = getTagValue("rank");
                active.setRank(NumericUtils.parseIntOrDefault(temp, 0));
                temp = getTagValue("largelogo");
                active.setLargeLogo(temp);
                activeRanks.add(active);
            }
            // These entries carry jid, nick and avatar attributes instead of organization id and
            // name, and score is kept as a string rather than parsed.
            if (inKge) {
                OrganizationKGeRank ranks = new OrganizationKGeRank();
                String temp = getTagValue("jid");
                ranks.setJid(temp);
                temp = getTagValue("nick");
                ranks.setNick(temp);
                temp = getTagValue("score");
                ranks.setScore(temp);
                temp = getTagValue("avatar");
                ranks.setAvatar(temp);
                temp = getTagValue("rank");
                ranks.setRank(NumericUtils.parseIntOrDefault(temp, 0));
                temp = getTagValue("largeavatar");
                ranks.setLargeAvatar(temp);
                kgeRanks.add(ranks);
            }
        }
    }

    /**
     * Serves as the section-closing signal. A finished list is stored on allRank only here, so a
     * section whose closing is never reported leaves its list off allRank and its flag still
     * raised.
     */
    public void onText(String s) {
        if ("headlines".equals(s)) {
            allRank.setHeadlines(headlines);
            inHeadlines = false;
        } else
        if ("weekglory".equals(s)) {
            allRank.setGloryRanks(gloryRanks);
            inGlory = false;
        } else
        if ("weekflowers".equals(s)) {
            allRank.setFlowerRanks(flowerRanks);
            inFlowers = false;
        } else
        if ("weekactive".equals(s)) {
            allRank.setActiveRanks(activeRanks);
            inActive = false;
        } else
        if ("weekkge".equals(s)) {
            allRank.setKgeRanks(kgeRanks);
            inKge = false;
        }
    }

    public void onStart() {
    }

    public void onEnd() {
        onComplete();
    }

    protected void onComplete() {
        super.onComplete();
        if (listener != null)
            listener.onOrganizationAllRank(allRank);
    }
}
