/*
 * Gathers recommended organization backgrounds from a result IQ. Each item element's fileid and
 * largefileid attributes become one OrganizationRecommendBackgrouds in a list, which goes to the
 * listener when parsing ends. parse makes a new list before startParse, so items from an earlier
 * IQ are not repeated, and an IQ with no items delivers an empty list. Set and get elements are
 * ignored.
 */
package net.welvelix.parser.iq;

import java.util.ArrayList;

import net.dalrira.OrganizationRecommendBackgrouds;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class OrganizationsRecommendBackgroudsParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private ArrayList backgrounds;

    private final String tag = "OrganizationsRecommendBackgroudsParser";

    @Override
    public void parse(IQ iq, String xml, XmppListener mListener) {
        super.parse(iq, xml, mListener);
        this.iqType = iq.getType();
        this.listener = mListener;
        backgrounds = new ArrayList<OrganizationRecommendBackgrouds>();
        startParse(iq, xml, this);
    }

    @Override
    public void onErrorElement(String name) {

    }

    @Override
    public void onSetElement(String element) {

    }

    @Override
    public void onGetElement(String element) {

    }

    /**
     * Items are appended in document order. Attribute values are passed to the constructor without
     * any check.
     */
    @Override
    public void onResultElement(String value) {
         if(value.equals("item")){
             String fileId = getTagValue("fileid");
             String largeFileId = getTagValue("largefileid");
             OrganizationRecommendBackgrouds background = new OrganizationRecommendBackgrouds(fileId, largeFileId);
             if (backgrounds != null) {
            	 backgrounds.add(background);
             }
         }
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

    @Override
    protected void onComplete() {
        super.onComplete();
        if (listener != null) {
            listener.onOrganizationRecommendBackgrounds(backgrounds);
        }
    }
}
