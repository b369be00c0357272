/*
 * Reads a set-type IQ carrying an item element, keeps its id, type and group attributes, and when
 * parsing ends reports id and type to the listener, but only when group is exactly "1". parse
 * clears the three fields before startParse, so a value from an earlier IQ never reaches the
 * callback.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.util.StringUtil;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class OrganizationsOtherMessageTipParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    String itemGroup = null;

    String itemId = null;

    String itemType = null;

    private final String tag = "OrganizationsOtherMessageTipParser";

    @Override
    public void parse(IQ iq, String xml, XmppListener mListener) {
        super.parse(iq, xml, mListener);
        this.iqType = iq.getType();
        this.listener = mListener;
        itemId = null;
        itemType = null;
        itemGroup = null;
        startParse(iq, xml, this);
    }

    @Override
    public void onErrorElement(String name) {

    }

    /**
     * Only the attributes of an item element are read. Its text and every other element are
     * ignored, and a later item overwrites an earlier one.
     */
    @Override
    public void onSetElement(String element) {
        if (element.equals("item")) {
            itemId = getTagValue("id");
            itemType = getTagValue("type");
            itemGroup = getTagValue("group");
        }
    }

    @Override
    public void onGetElement(String element) {

    }

    @Override
    public void onResultElement(String value) {

    }

    @Override
    public void onText(String value) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onEnd() {
        onComplete();
    }

    /**
     * A group other than "1", such as "0" or an empty value, sends nothing. This leaves the parsed
     * id and type unused.
     */
    @Override
    protected void onComplete() {
        super.onComplete();
        if (listener != null) {
            if(!StringUtil.isEmpty(itemGroup)&&itemGroup.equals("1")){
                listener.onOrganizationOtherMessageTip(itemId, itemType);
            }
        }
    }
}
