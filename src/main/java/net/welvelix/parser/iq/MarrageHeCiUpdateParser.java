/*
 * Reads a sender nick and content into a MarriageHeCiInfo and publishes it as an
 * XMPP_MARRIAGE_HECI_UPDATE event to an XmppEventListener2, with the inherited errorCode as the
 * response code. parse resets errorCode, creates the info object and starts parsing with this as
 * callback; onEnd fires onComplete.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.MarriageHeCiInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class MarrageHeCiUpdateParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{

    private MarriageHeCiInfo heCiInfo;

    @Override
    public void parse(IQ iqStanza, String data, XmppEventListener2 listener) {
        errorCode = 0;
        this.listener = listener;
        heCiInfo = null;
        heCiInfo = new MarriageHeCiInfo();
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

        // fromnick and content are read in the set callback, while onResultElement ignores every
        // element; values delivered only through the result callback are not picked up.
        if ("fromnick".equals(element)) {
            heCiInfo.setFromNick(readText());
        } else if ("content".equals(element)) {
            heCiInfo.setContent(readText());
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
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_MARRIAGE_HECI_UPDATE);
            // The data slot carries the MarriageHeCiInfo, which listeners cast back to that type.
            event.setResponseCode(errorCode);
            event.setData(heCiInfo);
            listener.onXmppEvent(event);
        }
    }
}
