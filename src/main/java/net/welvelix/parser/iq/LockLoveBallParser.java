/*
 * Turns a reply stanza into a call to XmppListener.onLockLoveBall with an error code, a ball id
 * and a receiver jid. parse clears the three fields, stores the listener and hands this object to
 * startParse as its parse callback. onErrorElement and onResultElement fill the fields as elements
 * arrive, and onEnd calls onComplete, which reports them.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * 投放龙珠返回数据
 *  <result>
 *   <ballid>送出的龙珠id</ballid>
 *   <jid>被送者jid</jid>
 *  </result>
 */
public class LockLoveBallParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{
    private int errorCode = 0;// 返回结果类型
    private String ballId;//送出的龙珠
    private String jid;// 收礼物者jid

    private final String className = "LockLoveBallParser";

    private final String errorTag = "error";
    private final String ballIdTag = "ballid";
    private final String jidTag = "jid";

    @Override
    public void parse(IQ iqStanza, String data, XmppListener connXmppListener) {
        listener = connXmppListener;

        // Reset here so a reused instance does not report the previous reply's values; a reply
        // with no ballid or jid element reports empty strings for them.
        errorCode = 0;
        ballId = "";
        jid = "";

        startParse(iqStanza, data, this);
    }


    @Override
    public void onErrorElement(String element) {
        if(element.equals(errorTag)){
            // 600 is passed as the fallback value for when the code text is missing or does not
            // parse as an int.
            errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 600);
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

        if (ballIdTag.equals(element)) {

            ballId = readText();

        } else if (jidTag.equals(element)) {

            jid = readText();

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
        if (listener != null) {
            listener.onLockLoveBall(errorCode, ballId, jid);//3个参数
        }
    }
}
