/*
 * Collects the text of every item element in a reply into an ArrayList and passes it with an error
 * code to XmppListener.onLocationList. parse creates a new list and starts parsing with this as
 * callback, onResultElement appends items, and onEnd triggers onComplete.
 */
package net.welvelix.parser.iq;

import java.util.ArrayList;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class LookLocationAllIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{
    private String className = "LookLocationAllIqParser";

    private int errorCode = 0;
    private ArrayList locations = null;

    @Override
    public void parse(IQ iqStanza, String data, XmppListener connXmppListener) {
        iqType = iqStanza.getType();
        listener = connXmppListener;
        errorCode = 0;
        // A new list on each parse, so a list already given to the listener is not appended to;
        // with no item elements the listener receives an empty list, not null.
        locations = new ArrayList();

        startParse(iqStanza, data, this);
    }

    @Override
    public void onErrorElement(String element) {
        if("error".equals(element)) {
            // Integer.parseInt throws NumberFormatException when the code text is not numeric.
            errorCode = Integer.parseInt(getTagValue("code"));
        }
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        if(listener != null) {
            listener.onLocationList(errorCode, locations);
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
        if("item".equals(element)) {
            // Items are appended in the order the callbacks deliver them.
            String location = readText();
            if(locations != null) {
                locations.add(location);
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

}
