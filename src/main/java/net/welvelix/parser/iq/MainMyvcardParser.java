/*
 * Builds a MyVcard from a vcard reply and publishes it as a MAIN_MY event to an
 * XmppEventListener2. parse resets the inherited errorCode, stores the listener, creates the
 * MyVcard and starts parsing with this as callback. onResultElement builds a sub-object for each
 * grouped element and sets it on the MyVcard, reading plain elements' text directly. onEnd fires
 * onComplete, which sends errorCode as the response code and the MyVcard as data.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.Exp;
import net.dalrira.GoldLevels;
import net.dalrira.MyVcard;
import net.dalrira.UserAttr;
import net.dalrira.Vauthed;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 *<vcard xmlns="vcard-temp">
 <photo>
 <count>1</count>
 </photo>
 <user_attr><gold>金币数</gold><jindou>金豆数</jindou><viplevel>vip等级</viplevel></user_attr>
 <vauthed index='0'>
 <url>图片地址</url>
 </vauthed>
 <nick>昵称</nick>
 <goldlevels>
 <goldlevel>0</goldlevel>
 <costgold>88</costgold>
 <goldlevelname>贵宾</goldlevelname>
 <nextgold>188</nextgold>
 </goldlevels>
 <exp><cur><![CDATA[0]]></cur><next><![CDATA[186]]></next><level><![CDATA[0]]></level></exp>
 <glamour>0</glamour>
 <avatar>头像地址</avatar>
 </vcard>
 */

public class MainMyvcardParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{

    /**
     * Created afresh by each parse; its sub-objects are set only for the elements present in the
     * reply.
     */
    private MyVcard myVcard;

    @Override
    public void parse(IQ iqStanza, String data, XmppEventListener2 listener) {
        errorCode = 0;
        this.listener = listener;
        myVcard = new MyVcard();
        startParse(iqStanza, data, this);
    }

    @Override
    public void onErrorElement(String element) {
        if (element.equals("error")) {
            // Falls back to 0 when the code is missing or unparsable, the value parse starts with.
            errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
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

        if("photo".equals(element)){
            // The photo count stays a string, taken from the count child.
            myVcard.setPhotoCount(getTagValue("count"));
        }else if("user_attr".equals(element)){
            UserAttr userAttr = new UserAttr();
            userAttr.setGold(getTagValue("gold"));
            userAttr.setJindou(getTagValue("jindou"));
            userAttr.setVipLevel(getTagValue("viplevel"));
            myVcard.setUserAttr(userAttr);
        }else if("vauthed".equals(element)){
            Vauthed vauthed = new Vauthed();
            // index falls back to -1 when missing or unparsable; for example index 0 gives 0,
            // while an absent index gives -1.
            vauthed.setIndex(NumericUtils.parseIntOrDefault(getTagValue("index"), -1));
            vauthed.setUrl(getTagValue("url"));
            myVcard.setVauthed(vauthed);
        }else if("nick".equals(element)){
            myVcard.setNick(readText());
        }else if("goldlevels".equals(element)){
            GoldLevels goldLevels = new GoldLevels();
            // The four goldlevels children map by position: goldlevel to low, costgold to mid,
            // goldlevelname to high and nextgold to top, so for the sample high level holds the
            // name 贵宾 and top level holds 188.
            goldLevels.setLowLevel(getTagValue("goldlevel"));
            goldLevels.setMidLevel(getTagValue("costgold"));
            goldLevels.setHighLevel(getTagValue("goldlevelname"));
            goldLevels.setTopLevel(getTagValue("nextgold"));
            myVcard.setGoldLevels(goldLevels);

        }else if("exp".equals(element)){
            Exp exp = new Exp();
            // cur and next are parsed to ints with 0 as fallback, while level stays text; the
            // sample gives cur 0, next 186 and level "0".
            exp.setCur(NumericUtils.parseIntOrDefault(getTagValue("cur"), 0));
            exp.setNext(NumericUtils.parseIntOrDefault(getTagValue("next"), 0));
            exp.setLevel(getTagValue("level"));
            myVcard.setExp(exp);
        }

        else if("glamour".equals(element)){
            myVcard.setGlamour(readText());
        }else if("avatar".equals(element)){
            myVcard.setAvatar(readText());
        }
    }

    @Override
    public void onText(String element) {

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

        if(listener != null){
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.MAIN_MY);
            // The response code slot carries errorCode and the data slot the MyVcard; listeners
            // cast the data back to MyVcard.
            event.setResponseCode(errorCode);
            event.setData(myVcard);
            listener.onXmppEvent(event);
        }
    }
}
