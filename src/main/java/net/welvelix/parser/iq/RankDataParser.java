/*
 * Parses one page of a ranking reply and sends it in one GET_RANK_DATA event. The page has a
 * RankData header, a list of RankingUser entries, a more flag, and the caller's own rank and gap.
 * parse resets every field and starts parsing with this object as the callback. onResultElement
 * routes each result element by name: item goes to parseRankingUser and items goes to
 * readMoreFlag. onEnd calls onComplete, which runs the base completion and builds the event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.RankData;
import net.dalrira.RankingUser;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class RankDataParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String errorTag = "error";
    private final String itemTag = "item";

    /** 排行榜用户列表*/
    private ArrayList rankingUsers;

    /**
     * The last entry built. It is only used inside parseRankingUser.
     */
    private RankingUser currentUser = null;

    /** 是否还有更多数据*/
    private boolean hasMore = false;

    /** 当前用户在排行榜上的排名*/
    private int rank = -1;
    /**
     * The gap value from the my element. It is "" when there is no my element.
     */
    private String gap;

    private RankData rankData;

    @Override
    public void parse(IQ stanza, String body, XmppEventListener2 listener) {
        this.rankingUsers = new ArrayList();
        this.rankData = new RankData();

        this.currentUser = null;
        this.hasMore = false;
        this.errorCode = 0;
        this.rank = -1;
        this.gap = "";

        this.listener = listener;
        this.startParse(stanza, body, this);
    }

    @Override
    public void onErrorElement(String tag) {
        if (tag.equals(errorTag)) {
            this.errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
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
        if (itemTag.equals(tag)) {
            this.parseRankingUser();
        } else if ("items".equals(tag)) {
            this.readMoreFlag();
        } else if ("maintype".equals(tag)) {
            this.rankData.setMainType(this.readText());
        } else if ("area".equals(tag)) {
            this.rankData.setArea(this.readText());
        } else if ("scope".equals(tag)) {
            this.rankData.setScope(this.readText());
        } else if ("my".equals(tag)) {
            // -1 is both the reset value and the parse fallback, so a missing or non-numeric rank
            // looks the same as having no my element.
            this.rank = NumericUtils.parseIntOrDefault(getTagValue("rank"), -1);
            this.gap = getTagValue("gap");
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
        super.onComplete();
        if (listener != null) {
            ALXmppEvent e = new ALXmppEvent(ALXmppEventType.GET_RANK_DATA);
            e.setCode(this.errorCode);
            // Slots: data holds the header, extra the entry list, flag the more flag, number the
            // own rank, and text the gap.
            e.setData(rankData);
            e.setExtra(rankingUsers);
            e.setFlag(hasMore);
            e.setNumber(rank);
            e.setText(gap);
            listener.onXmppEvent(e);
        }
    }

    /** 解析排行榜用户个体*/
    private void parseRankingUser() {
        currentUser = new RankingUser();
        currentUser.setJid(getTagValue("jid"));
        currentUser.setNick(getTagValue("nick"));
        currentUser.setAvatar(getTagValue("avatar"));

        // Level and age values fall back to 0. The two sup totals are parsed as long, also with 0
        // as fallback.
        currentUser.age = NumericUtils.parseIntOrDefault(getTagValue("age"), 0);
        currentUser.setExpLevel(NumericUtils.parseIntOrDefault(getTagValue("explevel"), 0));
        currentUser.setFamousLevel(NumericUtils.parseIntOrDefault(getTagValue("famouslevel"), 0));
        currentUser.setShen(NumericUtils.parseIntOrDefault(getTagValue("shen"), 0));

        currentUser.setSex(getTagValue("sex"));
        currentUser.setGaveGifts(getTagValue("gavegifts"));
        currentUser.setGavePoints(getTagValue("gavepoints"));
        currentUser.setGotGifts(getTagValue("gotgifts"));
        currentUser.setGotPoints(getTagValue("gotpoints"));
        currentUser.setPopularity(getTagValue("popularity"));
        currentUser.setTotalCost(getTagValue("totalcost"));

        currentUser.setTotalSup(NumericUtils.parseLongOrDefault(getTagValue("totalsup"), 0));
        currentUser.setWeekSup(NumericUtils.parseLongOrDefault(getTagValue("weeksup"), 0));

        currentUser.setRoomId(getTagValue("roomid"));
        currentUser.setHost(getTagValue("host"));
        currentUser.setPort(getTagValue("port"));

        // VIP level, gold level and vauthed are set only for a non-empty, digit-only value. For
        // example, "3" sets 3, while "v3" leaves the field as RankingUser already had it. A digit
        // run beyond int range still makes Integer.parseInt throw.
        String viplevel = getTagValue("viplevel");
        if (!StringUtil.isEmpty(viplevel) && viplevel.matches("\\d*")) {
            currentUser.setVipLevel(Integer.parseInt(viplevel));
        }
        // The viplevel variable is reused for gold level and then for vauthed.
        viplevel = getTagValue("goldlevel");
        if (!StringUtil.isEmpty(viplevel) && viplevel.matches("\\d*")) {
            currentUser.setGoldLevel(Integer.parseInt(viplevel));
        }
        viplevel = getTagValue("vauthed");
        if (viplevel != null && viplevel.length() > 0) {
            if (viplevel.matches("\\d*")) {
                currentUser.setVauthed(Integer.parseInt(viplevel));
            }
        }
        currentUser.setGlamour(getTagValue("glamour"));
        currentUser.setGuardGold(getTagValue("guardgold"));

        // Users are kept in the order their item elements arrive; the label is the place on the
        // page (the home tab's top three come from the first page).
        currentUser.rankLabel = String.valueOf(rankingUsers.size() + 1);
        rankingUsers.add(currentUser);
    }

    /** 读取“more”标志*/
    private void readMoreFlag() {
        // hasMore can only turn true here. Any other value keeps the false set in parse, and a
        // later items element cannot clear the flag.
        if (getTagValue("more").equals("true")) {
            hasMore = true;
        }
    }
}
