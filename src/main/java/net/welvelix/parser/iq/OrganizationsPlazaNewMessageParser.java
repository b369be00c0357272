/*
 * Turns a set-type IQ describing one organization plaza post into a Tweet and hands it to the
 * listener. parse resets every field to its default, and then startParse drives onSetElement once
 * per child element, each branch storing text or attributes in a field. onEnd triggers onComplete,
 * which copies the fields onto a new Tweet marked as an organization tweet and not a plaza tweet.
 * The tweet is delivered, and an ORGANIZATION_PLAZA_NEW_MESSAGE broadcast is sent, only when the
 * group element read "1".
 */
package net.welvelix.parser.iq;

import android.content.Intent;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.plazanet.MagicItem;
import com.elvavan.cnmeach.newpack.plazanet.Tweet;
import com.elvavan.cnmeach.newpack.plazanet.VoiceFlowers;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.util.StringUtil;

import net.dalrira.Events;
import net.dalrira.TweetGame;
import net.dalrira.TweetTruewords;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class OrganizationsPlazaNewMessageParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    Tweet tweet = null;

    long tweetId = 0;

    String jid = "";

    String sex = "";

    String vipLevel = "";

    String body = "";

    String vauthed = "";

    String nick = "";

    String avatar = "";

    String time = "";

    String color = "";

    String color2 = "";

    String topmost = "";

    String type = "";

    String notify = "";

    String title = "";

    String titleColor = "";

    String coming = "";

    String subtype = "";

    int redPacketRaining = 0;
    /**
     * starLevel has no initializer. parse sets it to 0, and onComplete passes it on as a decimal
     * string.
     */
    int starLevel;

    String giftId = null;

    MagicItem magicItem = null;

    String hallOfFame = null;

    String group = null;

    String meiliLevel = "0";

    String nvshenLevel = "0";

    String orgName = "";

    TweetGame game = null;
    
    /**
     * newGame is not given to a setter. onComplete assigns it straight to the tweet's game field,
     * apart from game, which goes through setTweetGame.
     */
    TweetGame newGame;

    TweetTruewords truewords = null;

    private final String tag = "OrganizationsPlazaNewMessageParser";
    String voice = null;
    String voiceLength = null;
    String orgId = null;
    String identify = null;
    String identifyColor = null;
    private VoiceFlowers voiceFlowers = null;
    String gongdianSendNick = null;
    String gongdianSendAvatar = null;
    String gongdianRecvNick = null;
    String gongdianRecvAvatar = null;
    String voicePlayCount = null;
    String voicePraiseCount = null;
    String qixiSendNick = null;
    String qixiRecvNick = null;
    String qixiSendAvatar = null;
    String qixiRecvAvatar = null;
    int idCard = 0;// 身份证
    int comingAni = 0;
    int famousLevel = 0;// 名人等级

    /**
     * Every field is reset here because values stay on the instance between calls. An IQ that
     * lacks an element must end with the default, not the previous IQ's value. The defaults
     * differ: most strings restart as "", the level strings as "0", the ints as 0, and the
     * optional objects and attribute-based values as null.
     */
    @Override
    public void parse(IQ iq, String xml, XmppListener mListener) {
        super.parse(iq, xml, mListener);
        this.iqType = iq.getType();
        this.listener = mListener;
        tweet = null;
        tweetId = 0;
        jid = "";
        sex = "";
        vipLevel = "";
        body = "";
        vauthed = "";
        nick = "";
        avatar = "";
        time = "";
        color = "";
        color2 = "";
        topmost = "";
        type = "";
        notify = "";
        title = "";
        titleColor = "";
        coming = "";
        subtype = "";
        redPacketRaining = 0;
        giftId = null;
        magicItem = null;
        hallOfFame = null;
        starLevel = 0;
        group = null;
        meiliLevel = "0";
        nvshenLevel = "0";
        orgName = "";
        game = null;
        truewords = null;
        voice = null;
        voiceLength = null;// 语音留言的长度
        voicePlayCount = null;
        voicePraiseCount = null;
        orgId = null;
        identify = null;
        identifyColor = null;
        voiceFlowers = null;
        idCard = 0;
        comingAni = 0;
        famousLevel = 0;
        gongdianSendNick = null;
        gongdianSendAvatar = null;
        gongdianRecvNick = null;
        gongdianRecvAvatar = null;
        qixiSendNick = null;
        qixiRecvNick = null;
        qixiSendAvatar = null;
        qixiRecvAvatar = null;
        newGame=null;
        startParse(iq, xml, this);
    }

    @Override
    public void onErrorElement(String name) {
    }

    @Override
    public void onSetElement(String element) {
        // The id text goes through Long.parseLong, so an empty or non-numeric id throws
        // NumberFormatException out of the callback. A missing id element leaves tweetId at 0.
        if (element.equals("id")) {
            tweetId = Long.parseLong(readText());
        } else if (element.equals("body")) {
            body = readText();
        } else if (element.equals("jid")) {
            jid = readText();

        } else if (element.equals("sex")) {
            sex = readText();
        } else if (element.equals("viplevel")) {
            vipLevel = readText();
        } else if (element.equals("vauthed")) {
            vauthed = readText();
        } else if (element.equals("nick")) {
            nick = readText();
        } else if (element.equals("avatar")) {
            avatar = readText();
        } else if (element.equals("time")) {
            time = readText();
        } else if (element.equals("color")) {
            color = readText();
        } else if (element.equals("color2")) {
            color2 = readText();
        } else if (element.equals("topmost")) {
            topmost = readText();
        } else if (element.equals("type")) {
            type = readText();
        } else if (element.equals("notify")) {
            notify = readText();
        } else if (element.equals("title")) {
            // title carries its color as an attribute and its words as content, and both are kept.
            titleColor = getTagValue("color");
            title = readText();
        } else if (element.equals("coming")) {
            // The ani attribute is parsed with 0 as the fallback. In onComplete it becomes the
            // tweet's special type.
            comingAni = NumericUtils.parseInt(getTagValue("ani"), 0);
            coming = readText();
        } else if (element.equals("subtype")) {
            subtype = readText();
        } else if (element.equals("redpacket")) {
            // An empty or missing raining attribute leaves redPacketRaining at 0. A non-empty
            // value goes through Integer.parseInt and throws if it is not numeric.
            String raining = getTagValue("raining");
            if (!StringUtil.isEmpty(raining)) {
                redPacketRaining = Integer.parseInt(raining);
            }
        } else if (element.equals("gift")) {
            // Only the gift id is stored. The gold attribute is read and its value discarded.
            giftId = getTagValue("id");
            getTagValue("gold");
        } else if (element.equals("gongdian")) {
            // In onComplete these four values go, in this order, to the tweet's decoration,
            // bubble, frame and effect setters.
            gongdianSendNick = getTagValue("sendnick");
            gongdianSendAvatar = getTagValue("sendavatar");
            gongdianRecvNick = getTagValue("recvnick");
            gongdianRecvAvatar = getTagValue("recvavatar");
        } else if (element.equals("qixi")) {
            qixiSendNick = getTagValue("sendnick");
            qixiSendAvatar = getTagValue("sendavatar");
            qixiRecvNick = getTagValue("recvnick");
            qixiRecvAvatar = getTagValue("recvavatar");
        } else if (element.equals("magic")) {
            // These locals shadow the jid, nick, sex and avatar fields, so the magic element's
            // attributes never overwrite the sender's own values.
            String id = getTagValue("id");
            String jid = getTagValue("jid");
            String nick = getTagValue("nick");
            String desc = getTagValue("desc");
            String sex = getTagValue("sex");
            String avatar = getTagValue("avatar");
            String ani = getTagValue("ani");
            magicItem = new MagicItem(id, jid, nick, desc, sex, avatar, ani);
            // The id is remapped in two steps, and the ani rule runs last, so it wins. For
            // example, id "7" with ani "2" becomes "23" and then "8", while id "9" with no ani
            // ends as "26". Ids other than 7, 8 and 9 are kept, and an ani other than "1" or "2"
            // changes nothing.
            if(magicItem.getId().equals("7")){
            	magicItem.setId("23");
            }else if(magicItem.getId().equals("8")){
            	magicItem.setId("24");
            }else if(magicItem.getId().equals("9")){
            	magicItem.setId("26");
            }
            if (!TextUtils.isEmpty(ani)) {
                if ("1".equals(ani)) {
                	magicItem.setId("7");
                } else if ("2".equals(ani)) {
                	magicItem.setId("8");
                }
            }
        } else if (element.equals("halloffame")) {
            hallOfFame = readText();
        } else if (element.equals("starlevel")) {
            starLevel = NumericUtils.parseInt(readText(), 0);
        } else if (element.equals("group")) {
            group = readText();
        } else if (element.equals("meililevel")) {
            meiliLevel = readText();
        } else if (element.equals("nvshenlevel")) {
            nvshenLevel = readText();
        } else if (element.equals("orgname")) {
            orgName = readText();
        } else if (element.equals("game")) {
            // game and newgame are read the same way. Each attribute defaults to 1 when empty and
            // is otherwise parsed with Integer.parseInt, so type "3" with no arg1 gives
            // TweetGame(3, 1). The local type shadows the field, so the post's own type is
            // untouched.
            String type = getTagValue("type");
            String arg = getTagValue("arg1");
            int Itype = 1;
            int Iarg = 1;
            if (!StringUtil.isEmpty(type)) {
                Itype = Integer.parseInt(type);
            }
            if (!StringUtil.isEmpty(arg)) {
                Iarg = Integer.parseInt(arg);
            }
            game = new TweetGame(Itype, Iarg);
        }else if (element.equals("newgame")) {
            String type = getTagValue("type");
            String arg = getTagValue("arg1");
            int Itype = 1;
            int Iarg = 1;
            if (!StringUtil.isEmpty(type)) {
                Itype = Integer.parseInt(type);
            }
            if (!StringUtil.isEmpty(arg)) {
                Iarg = Integer.parseInt(arg);
            }
            newGame = new TweetGame(Itype, Iarg);
        } else if (element.equals("truewords")) {
            // The five attributes are stored as they are in a TweetTruewords.
            String qz = getTagValue("q");
            String attacker = getTagValue("attacker");
            String attackernick = getTagValue("attackernick");
            String defenser = getTagValue("defenser");
            String defensernick = getTagValue("defensernick");
            truewords = new TweetTruewords(qz, attacker, attackernick, defenser, defensernick);
        } else if (element.equals("voice")) {// 语音留言的长度
            // The voice element's text is kept as the voice, and its len, playcount and
            // praisecount attributes are kept as strings. In onComplete the length and the voice
            // text go to the org-level and org-title setters.
            voiceLength = getTagValue("len");
            voicePlayCount = getTagValue("playcount");
            voicePraiseCount = getTagValue("praisecount");
            voice = readText();
        } else if (element.equals("orgid")) {// bangpaiID
            orgId = readText();
        } else if (element.equals("identify")) {
            identifyColor = getTagValue("color");
            identify = readText();
        } else if (element.equals("voiceflower")) {
            // The flowers count falls back to 0. The sender and receiver attributes are stored as
            // the flower name and image.
            voiceFlowers = new VoiceFlowers();
            voiceFlowers.setFlowerNum(NumericUtils.parseNumber(getTagValue("flowers"), 0));
            voiceFlowers.setFlowerName(getTagValue("sender"));
            voiceFlowers.setFlowerImage(getTagValue("receiver"));
        } else if (element.equals("idcard")) {
            idCard = NumericUtils.parseInt(readText(), 0);
        } else if (element.equals("famouslevel")) {
            famousLevel = NumericUtils.parseInt(readText(), 0);
        }
    }

    @Override
    public void onGetElement(String element) {

    }

    @Override
    public void onResultElement(String value) {
    }

    @Override
    public void onText(String value) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onEnd() {
        onComplete();
    }

    /**
     * The Tweet is built whenever a listener exists, but only a group of "1" leads to delivery.
     * With any other group, or no group element, the tweet is built and dropped. setGroup, the
     * listener call and the broadcast all sit inside that one check.
     */
    @Override
    protected void onComplete() {
        super.onComplete();
        if (listener != null) {
            tweet = new Tweet(tweetId, jid, vipLevel, vauthed, nick, avatar, time, color, body, topmost, type);
            tweet.setNotify(notify);
            tweet.setTitle(title);
            tweet.setTitleColor(titleColor);
            tweet.setMagicItem(magicItem);
            tweet.setComing(coming);
            tweet.setSubtype(subtype);
            tweet.setOrganizationTweet(true);
            tweet.setPlazaTweet(false);
            tweet.setRaining(redPacketRaining);
            tweet.setGiftId(giftId);
            tweet.setHallOfFame(hallOfFame);
            tweet.setMeiliLevel(meiliLevel);
            tweet.setNvshenLevel(nvshenLevel);
            tweet.setOrgName(orgName);
            tweet.setTweetGame(game);
            tweet.setTweetTruewords(truewords);
            // starLevel is passed as text, so a missing starlevel element gives "0".
            tweet.setStarLevel(String.valueOf(starLevel));
            tweet.setOrgLevel(voiceLength);
            tweet.setOrgTitle(voice);
            tweet.setOrgId(orgId);
            tweet.setIdentify(identify);
            tweet.setIdentifyColor(identifyColor);
            tweet.setFlowers(voiceFlowers);
            tweet.setIdCard(idCard);
            tweet.setSpecialType(comingAni);
            tweet.setFamousLevel(famousLevel);
            tweet.setDecoration(gongdianSendNick);
            tweet.setBubble(gongdianSendAvatar);
            tweet.setFrame(gongdianRecvNick);
            tweet.setEffect(gongdianRecvAvatar);
            tweet.setPlayCount(voicePlayCount);
            tweet.setPraiseCount(voicePraiseCount);
            tweet.setQixiRecvAvatar(qixiRecvAvatar);
            tweet.setQixiRecvNick(qixiRecvNick);
            tweet.setQixiSendAvatar(qixiSendAvatar);
            tweet.setQixiSendNick(qixiSendNick);
            tweet.setColor2(color2);
            tweet.setGender(sex);
            tweet.game=newGame;
           if(!StringUtil.isEmpty(group) && group.equals("1")){
                tweet.setGroup(group);
            listener.onOrganizationPlazaNewMessage(tweet);
            // The broadcast Intent carries only its action and no extras. The tweet itself reaches
            // other code only through the listener call above.
            Intent intent = new Intent(Events.ORGANIZATION_PLAZA_NEW_MESSAGE);
            App.appContext.sendBroadcast(intent);            }
        }
    }
}
