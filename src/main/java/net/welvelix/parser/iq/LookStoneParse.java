/*
 * Fills a Stone from a stone lookup reply and hands it with a result code to
 * XmppListener.onLookStone. parse creates a new Stone and starts parsing with this as callback.
 * onResultElement matches each element name and copies either its child values through getTagValue
 * or its own text through readText into the Stone, and onEnd fires onComplete. Numeric values fall
 * back to 0 when missing or unparsable, and flag values are true only for the exact string true.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.util.StringUtil;

import net.dalrira.Stone;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class LookStoneParse extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{
    private int resultCode;//返回结果类型
    private Stone stone;//石头的信息。

    private final String className = "LookStoneParse";

    private final String errorTag = "error";

    public LookStoneParse() {
    }

    @Override
    public void parse(IQ iqStanza, String data, XmppListener connXmppListener) {
        listener = connXmppListener;
        resultCode = 0;
        stone = null;

        stone = new Stone();
        startParse(iqStanza, data, this);

    }

    @Override
    public void onErrorElement(String element) {
        if(element.equals(errorTag)){
            // Falls back to 0 when the code is missing or unparsable, the same value parse starts
            // with.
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
        if(element.equals("stone")){
            // The stone element supplies level, user jid, status and sex from its children; user
            // and sex are stored as getTagValue returns them, with no fallback.
            stone.setLevel(NumericUtils.parseIntOrDefault(getTagValue("level"), 0));
            stone.setUserJid(getTagValue("user"));
            stone.setStatus(NumericUtils.parseIntOrDefault(getTagValue("status"), 0));
            stone.setSex(getTagValue("sex"));

        } else if(element.equals("detail")){
            // yesterday, today and total are kept as strings, while spend and left are parsed to
            // ints with 0 as fallback.
            stone.setYesterday(getTagValue("yesterday"));
            stone.setToday(getTagValue("today"));
            stone.setSpend(NumericUtils.parseIntOrDefault(getTagValue("spend"), 0));
            stone.setTotal(getTagValue("total"));
            stone.setLeft(NumericUtils.parseIntOrDefault(getTagValue("left"), 0));
            stone.setUserNick(getTagValue("usernick"));
            stone.setUserAvatar(getTagValue("useravatar"));
            String enough = getTagValue("enough");
            // enough is true only for the exact lowercase text true; empty text, TRUE, yes or any
            // other value gives false. The emptiness check comes first so equals runs only on
            // non-empty text.
            if(StringUtil.isEmpty(enough) || !enough.equals("true")){
                stone.setEnough(false);
            } else {
                stone.setEnough(true);
            }

        } else if(element.equals("everyday")){
            // These level elements carry their value as their own text, read with readText rather
            // than a child lookup; for example everyday with text 2 gives level 2, and empty text
            // gives 0.
            stone.setEverydayLevel(NumericUtils.parseIntOrDefault(readText(), 0));

        } else if(element.equals("neck")){
            stone.setNeckLevel(NumericUtils.parseIntOrDefault(readText(), 0));
            // canuse follows the same exact-true rule as enough, giving the neck level and its
            // usable flag from one element.
            String canuse = getTagValue("canuse");
            if(StringUtil.isEmpty(canuse) || !canuse.equals("true")){
                stone.setNeckCanUse(false);
            } else {
                stone.setNeckCanUse(true);
            }

        } else if(element.equals("kiss")){
            stone.setKissLevel(NumericUtils.parseIntOrDefault(readText(), 0));
            String canuse = getTagValue("canuse");
            // Same exact-true rule for kiss; any text other than true, including a missing canuse,
            // leaves kiss unusable.
            if(StringUtil.isEmpty(canuse) || !canuse.equals("true")){
                stone.setKissCanUse(false);
            } else {
                stone.setKissCanUse(true);
            }

        } else if(element.equals("sweet")){
            stone.setSweetLevel(NumericUtils.parseIntOrDefault(readText(), 0));

        } else if(element.equals("magic")){
            stone.setMagicLevel(NumericUtils.parseIntOrDefault(readText(), 0));

        } else if(element.equals("marry")){
            // The marry code falls back to 0 when missing or unparsable.
            stone.setMarryCode(NumericUtils.parseIntOrDefault(getTagValue("code"), 0));

            int intirmacy = NumericUtils.parseIntOrDefault(getTagValue("intimacy"), 0);
            // intimacy 0 sets false and 1 sets true; 2, and any other value, makes no call, so the
            // flag keeps whatever value the new Stone already has.
            switch (intirmacy){
                case 0:
                    stone.setIntimacy(false);
                break;

                case 1:
                    stone.setIntimacy(true);
                break;

                case 2:
                break;
            }

            int reqother = NumericUtils.parseIntOrDefault(getTagValue("reqother"), 0);
            // reqother of 0, or a missing or unparsable value, means no other request; any
            // non-zero value, for example 1 or -1, sets noOtherRequest false.
            if(reqother == 0){
                stone.setNoOtherRequest(true);
            } else {
                stone.setNoOtherRequest(false);
            }

        } else if(element.equals("intimacy")){
            // minrank falls back to 0 when missing or unparsable.
            stone.setMinIntimacyRank(NumericUtils.parseIntOrDefault(getTagValue("minrank"), 0));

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
            listener.onLookStone(resultCode, stone);
        }
    }
}
