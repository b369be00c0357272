/*
 * Reads the reply to a TouTiao placement request and records either an error code or a jindou
 * amount on a new OrganizationRequestTouTiao. onEnd runs onComplete, which hands that object to
 * onOrganizationTouTiaoRequest.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.OrganizationRequestTouTiao;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 *
 * 头条投放请求的获取Parser
 */
public class OrganizationRequestTouTiaoParser extends BaseIQParser implements net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback {
    private final String parserName = "OrganizationRequestTouTiaoParser";
    private OrganizationRequestTouTiao request;

    public OrganizationRequestTouTiaoParser() {
    }

    public void parse(IQ iq, String body, XmppListener xmppListener) {
        super.parse(iq, body, xmppListener);
        iqType = iq.getType();
        listener = xmppListener;
        // A new request object per parse keeps a previous reply's error code or jindou value from
        // carrying over.
        request = new OrganizationRequestTouTiao();
        startParse(iq, body, this);
    }

    public void onErrorElement(String s) {
        if ("error".equals(s)) {
            String temp = getTagValue("code");
            // The code attribute falls back to 0 when absent or not a number, so 0 on the request
            // means no code was read.
            request.setErrorCode(NumericUtils.parseIntOrDefault(temp, 0));
        }
    }

    public void onSetElement(String s) {
    }

    public void onGetElement(String s) {
    }

    public void onResultElement(String s) {
        if ("jindou".equals(s)) {
            String price = readText();
            // The jindou element's text is parsed as an int, giving 0 when it is empty or
            // non-numeric.
            request.setJindou(NumericUtils.parseIntOrDefault(price, 0));
        }
    }

    public void onText(String s) {
    }

    public void onStart() {
    }

    public void onEnd() {
        onComplete();
    }

    protected void onComplete() {
        super.onComplete();
        if (listener != null)
            listener.onOrganizationTouTiaoRequest(request);
    }
}
