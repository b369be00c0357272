/*
 * Builds an AwardInfo from a login reward reply and delivers it with a result code to
 * XmppListener.onLoginReward. parse resets the code, creates a fresh AwardInfo and starts parsing
 * with this object as callback. onSetElement fills the AwardInfo from the child values of
 * keeplogin, jindou, glamour, award, addition and vip elements, and onEnd triggers onComplete to
 * report. onResultElement does nothing, so only data delivered through the set callback lands in
 * the AwardInfo.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.AwardInfo;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class LoginRewardParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{
    private int resultCode;//  返回结果类型
    private AwardInfo awardInfo; //奖励的信息。

    private final String className = "LoginRewardParser";

    private final String errorTag = "error";


    @Override
    public void parse(IQ iqStanza, String data, XmppListener connXmppListener) {
        listener = connXmppListener;
        resultCode = 0;
        // The null assignment is replaced on the next line; each parse gets its own AwardInfo, so
        // an object handed to the listener by an earlier parse is not written to again.
        awardInfo = null;

        awardInfo = new AwardInfo();
        startParse(iqStanza, data, this);
    }

    @Override
    public void onErrorElement(String element) {
        if(element.equals(errorTag)){
            // A missing or non-numeric code falls back to 0, the same value parse starts with.
            resultCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
        }
    }

    @Override
    public void onSetElement(String element) {
        if(element.equals("keeplogin")){
            // Every numeric child falls back to 0 when absent or unparsable, so an element that is
            // present but lacks a child still sets that field to 0.
            awardInfo.setKeepLoginDays(NumericUtils.parseIntOrDefault(getTagValue("days"), 0));
        } else if(element.equals("jindou")){
            awardInfo.setJindouBase(NumericUtils.parseIntOrDefault(getTagValue("base"), 0));
            awardInfo.setJindouGrads(NumericUtils.parseIntOrDefault(getTagValue("grads"), 0));
            awardInfo.setJindouLimit(NumericUtils.parseIntOrDefault(getTagValue("limit"), 0));
        } else if(element.equals("glamour")){
            awardInfo.setGlamourBase(NumericUtils.parseIntOrDefault(getTagValue("base"), 0));
            awardInfo.setGlamourGrads(NumericUtils.parseIntOrDefault(getTagValue("grads"), 0));
            awardInfo.setGlamourLimit(NumericUtils.parseIntOrDefault(getTagValue("limit"), 0));
        } else if(element.equals("award")){
            awardInfo.setAwardJindou(NumericUtils.parseIntOrDefault(getTagValue("jindou"), 0));
            awardInfo.setAwardGlamour(NumericUtils.parseIntOrDefault(getTagValue("glamour"), 0));
        } else if(element.equals("addition")){
            awardInfo.setAdditionPercent(NumericUtils.parseIntOrDefault(getTagValue("percent"), 0));
            // additionGlamour is assigned as a field directly rather than through a setter; its
            // value comes from the glamex child.
            awardInfo.additionGlamour = NumericUtils.parseIntOrDefault(getTagValue("glamex"), 0);
        } else if ("vip".equals(element)) {

            int level = NumericUtils.parseIntOrDefault(getTagValue("level"), 0);
            awardInfo.setVipLevel(level);
            // Any level other than 0 marks the user as VIP, negative values included; for example
            // level 3 gives vipLevel 3 and vip true, while a missing level gives 0 and false.
            switch (level) {
                case 0://普通用户
                    awardInfo.setVip(false);
                    break;
                default://vip用户
                    awardInfo.setVip(true);
                    break;

            }

        }
    }

    @Override
    public void onGetElement(String element) {

    }

    @Override
    public void onResultElement(String element) {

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
            listener.onLoginReward(resultCode, awardInfo);
        }
    }
}
