/*
 * Reads a city and area from a reply and publishes them as a GET_CITY_IN_AREA event to an
 * XmppEventListener2. parse records the IQ type and the listener, clears the fields and starts
 * parsing with this as callback. onResultElement fills city and area, onErrorElement fills the
 * code, and onEnd fires onComplete, which builds and sends the event.
 */
package net.welvelix.parser.iq;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class LookCityLocationIqParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{
    private String className = "LookCityLocationIqParser";

    private int errorCode2 = 0;
    private String city = "";
    private String area = "";

    @Override
    public void parse(IQ iqStanza, String data, XmppEventListener2 listener) {
        iqType = iqStanza.getType();
        this.listener = listener;
        errorCode2 = 0;
        city = "";
        area = "";

        startParse(iqStanza, data, this);
    }

    @Override
    public void onErrorElement(String element) {
        if("error".equals(element)) {
            // Integer.parseInt throws NumberFormatException when the code text is not numeric, so
            // there is no fallback value here.
            errorCode2 = Integer.parseInt(getTagValue("code"));
        }
    }

    @Override
    protected void onComplete() {
        super.onComplete();

        if(listener != null) {
            // The event carries city as its string data, the error code as int data and area as
            // extra string data; listeners must read each value from that slot.
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_CITY_IN_AREA);
            event.setStringData(city);
            event.setIntData(errorCode2);
            event.setExtraStringData(area);

            listener.onXmppEvent(event);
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
        if("city".equals(element)) {
            city = readText();
        } else if("area".equals(element)) {
            area = readText();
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
}
