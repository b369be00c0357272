/*
 * Reads spend, name and money type from a reply into a MarryProps and publishes it as an
 * XMPP_MARRIAGE_HECI event to an XmppEventListener2, with the inherited errorCode as the response
 * code. parse resets errorCode, creates the MarryProps and starts parsing with this as callback;
 * onEnd fires onComplete.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.MarryProps;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * <code>0</code>
 * <spend>0</spend>
 * <moneytype>jindou</moneytype>
 */
public class MarrageHeCiParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{

    private MarryProps marryProps;

    @Override
    public void parse(IQ iqStanza, String data, XmppEventListener2 listener) {
        errorCode = 0;
        this.listener = listener;
        marryProps = null;
        marryProps = new MarryProps();
        startParse(iqStanza, data, this);
    }

    @Override
    public void onErrorElement(String element) {
        if(element.equals("error")){
            // Falls back to 0 when the code is missing or unparsable.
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
        if(element.equals("spend")){
            // spend stays text, for example "0" from the sample.
            marryProps.setSpend(readText());

        }else if(element.equals("name")){
            marryProps.setName(readText());
        }else if(element.equals("moneytype")){
            // 1 表示金豆，0 表示其他货币
            if("jindou".equals(readText())) {
                // The match is exact and case-sensitive: any other text, for example gold, gives
                // 0, and a reply with no moneytype element makes no setMoneyType call at all.
                marryProps.setMoneyType(1);
            } else {
                marryProps.setMoneyType(0);
            }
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
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_MARRIAGE_HECI);
            event.setResponseCode(errorCode);
            event.setData(marryProps);
            listener.onXmppEvent(event);
        }
    }
}
