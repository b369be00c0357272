/*
 * Fills an OrganizationInfor from the set elements of an IQ and hands it to
 * XmppListener.onOrganizationInfo. parse records the IQ type and listener and creates a new
 * OrganizationInfor before startParse runs with this object as the callback, so each parse reports
 * a separate object. The recognised elements are explevel, normalprice, reqcnt, lastavatar and
 * normalpricejd. Each element's text is stored as a string, without conversion.
 */
package net.welvelix.parser.iq;

import net.dalrira.OrganizationInfor;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class OrganizationsInforParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String tag = "OrganizationsInforParser";

    private OrganizationInfor info;

    @Override
    public void parse(IQ iqa, String body, XmppListener handler) {
        super.parse(iqa, body, handler);
        iqType = iqa.getType();
        this.listener = handler;

        // reset

        info = new OrganizationInfor();

        //start parse
        startParse(iqa, body, this);
    }

    // handle error
    @Override
    public void onErrorElement(String tagName) {
        
    }

    @Override
    public void onSetElement(String tagName) {
        if (tagName.equals("explevel")) {
            final String expLevel = readText();
            if (info != null) {
                info.setExpLevel(expLevel);
            }
        } else if (tagName.equals("normalprice")) {
            final String normalPriceAC = readText();
            if (info != null) {
                info.setNormalPrice(normalPriceAC);
            }
        } else if (tagName.equals("reqcnt")) {
            final String reqCnt = readText();
            if (info != null) {
                info.setReqCount(reqCnt);
            }
        } else if (tagName.equals("lastavatar")) {
            final String lastAvatar = readText();
            if (info != null) {
                info.setLastAvatar(lastAvatar);
            }
        } else if (tagName.equals("normalpricejd")) {
            final String normalPriceJD = readText();
            if (info != null) {
                info.setNormalPriceJd(normalPriceJD);
            }
        }
    }

    @Override
    public void onGetElement(String tagName) {
        
    }

    @Override
    public void onResultElement(String tagName) {
        
    }

    @Override
    public void onText(String tagName) {
        
    }

    @Override
    public void onStart() {
        
    }

    @Override
    public void onEnd() {
        // end of xml
        onComplete();
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        // check and callback xmpp event
        if (listener != null) {
            // The object is passed even when no element matched, and any field whose element was
            // absent is left as the new object had it.
            listener.onOrganizationInfo(info);
        }
    }
}
