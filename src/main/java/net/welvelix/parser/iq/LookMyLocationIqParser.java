/*
 * Reads province, city and area from a location query reply into a RankLocation and passes it with
 * an error code to XmppListener.onMyLocation. parse creates the RankLocation and starts parsing
 * with this as callback; onResultElement copies the three place names, and onEnd triggers
 * onComplete. The sample stanza above also carries range, showrank, showdesc and ranktype, which
 * this code does not read.
 */
package net.welvelix.parser.iq;

import net.dalrira.RankLocation;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
   <iq from='127.0.0.1' type='result' id='0f5a0a713b1793993a4'>
    <query xmlns='jabber:iq:location'>
        <range>100</range>
        <province>安徽</province>
        <city>合肥</city>
        <area>蜀山区</area>
        <showrank>true</showrank>
        <showdesc>false</showdesc>
        <ranktype>city</ranktype>
    </query>
  </iq>*/
public class LookMyLocationIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{
    private String className = "LookMyLocationIqParser";

    private int errorCode = 0;
    private RankLocation location = null;

    @Override
    public void parse(IQ iqStanza, String data, XmppListener connXmppListener) {
        iqType = iqStanza.getType();
        listener = connXmppListener;
        errorCode = 0;
        // Created before parsing so the null checks in onResultElement pass; a reply without any
        // place elements still reports a non-null RankLocation.
        location = new RankLocation();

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
            listener.onMyLocation(errorCode, location);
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
        // Only these three tags are copied; for the sample above, province 安徽, city 合肥 and area
        // 蜀山区 are set while range 100 is skipped.
        if("province".equals(element)) {
            String province = readText();
            if(location != null) {
                location.setProvince(province) ;
            }
        } else if("city".equals(element)) {
            String city = readText();
            if(location != null) {
                location.setCity(city);
            }
        } else if("area".equals(element)) {
            String area = readText();
            if(location != null) {
                location.setArea(area);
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
