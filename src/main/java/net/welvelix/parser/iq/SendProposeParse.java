/*
 * Parses the reply to a marriage proposal into a MarryInfo and reports it as a REUQEST_JIEHUN
 * event. parse resets the error code and creates a new MarryInfo, and startParse feeds elements
 * back through this object. The result handler copies the marryid and withuser texts into the
 * MarryInfo. onComplete attaches the MarryInfo and the code, which it sets through setResultCode.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.MarryInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 发起求婚解析
 */

public class SendProposeParse extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private final String tag = "SendProposeParse";
    private MarryInfo marryInfo;
    /**
     * Kept in its own field instead of the inherited errorCode that other parsers use; onComplete
     * reads only this one.
     */
    private int proposeErrorCode;
    private final String errorKey = "error";

    @Override
    public void parse(IQ stanza, String body, XmppEventListener2 listener) {

        this.listener = listener;
        proposeErrorCode = 0;
        marryInfo = null;
        // A fresh MarryInfo per call means an id or partner from an earlier reply is not carried
        // over when this reply omits it.
        marryInfo = new MarryInfo();

        startParse(stanza, body, this);
    }

    @Override
    public void onErrorElement(String s) {
        if(s.equals(errorKey))
        {
            proposeErrorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
        }
    }

    @Override
    public void onSetElement(String element) {

    }

    @Override
    public void onGetElement(String element) {

    }

    @Override
    public void onResultElement(String s) {
        if (s.equals("marryid")) {
            String id = readText();
            marryInfo.setMarryId(id);
        } else if(s.equals("withuser")){
            String jid = readText();
            marryInfo.setWithUser(jid);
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

    @Override
    protected void onComplete() {
        super.onComplete();
        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.REUQEST_JIEHUN);
            event.setResultCode(proposeErrorCode);
            event.setData(marryInfo);
            listener.onXmppEvent(event);
        }
    }
}
