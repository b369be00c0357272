/*
 * Collects an organization's honors, each with its own list of levels, and posts them as an
 * ORG_XUNZHANG event. An item element in onResultElement creates an OrgHonor from attributes and
 * starts a new level list, and each following level element appends a MedalLevel to it. When
 * onText reports an item tag, that list is attached and the honor is added to honors. The level
 * elements for an honor must therefore come after its item element and before its onText item
 * call, and onEnd then sends the list through onComplete.
 */
package net.welvelix.parser.iq;

import java.util.ArrayList;

import net.dalrira.MedalLevel;
import net.dalrira.OrgHonor;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class OrganizationsHonorsParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String tag = "OrganizationsHonorsParser";

    /**
     * Created fresh in each parse; it holds only the honors completed through onText.
     */
    private ArrayList honors;

    private OrgHonor currentHonor;
    private ArrayList honorLevels;

    @Override
    public void parse(IQ iqa, String body, XmppEventListener2 handler) {
        super.parse(iqa, body, handler);
        iqType = iqa.getType();
        this.listener = handler;

        // reset

        honors = new ArrayList();

        honorLevels = null;

        currentHonor = null;

        //start parse
        startParse(iqa, body, this);
    }

    // handle error
    @Override
    public void onErrorElement(String tagName) {
        
    }

    @Override
    public void onSetElement(String tagName) {
        
    }

    @Override
    public void onGetElement(String tagName) {
        
    }

    @Override
    public void onResultElement(String tagName) {
        if (tagName.equals("orgid")) {
            // The orgid text is read and discarded, so the honors are not tagged with it.
            readText();
        } else if (tagName.equals("item")) {
            // The list is replaced at each item, not cleared, so every honor keeps the list object
            // it was given.
            honorLevels = new ArrayList();
            String id = getTagValue("id");
            String pic = getTagValue("fileid");
            String picGet = getTagValue("fileid2");
            String name = getTagValue("name");
            String honorIntro = getTagValue("desc");
            String honorCondition = getTagValue("glory");
            String lighten = getTagValue("lighten");
            String orandesId = getTagValue("orifileid");
            String orandesString = getTagValue("oridesc");
            String levelNum = getTagValue("curlevel");
            String oldhonorTitle = getTagValue("oriname");

            // The constructor order differs from the read order: levelNum comes before orandesId
            // and orandesString.
            currentHonor = new OrgHonor(id, pic, picGet, name, honorIntro,
                    honorCondition, lighten, levelNum, orandesId,
                    orandesString, oldhonorTitle);
        } else if (tagName.equals("level")) {
            final MedalLevel currentLevel = new MedalLevel();
            currentLevel.setLevel(getTagValue("lv"));
            currentLevel.setFileId(getTagValue("fileid"));
            currentLevel.setDesc(getTagValue("desc"));
            currentLevel.setName(getTagValue("name"));
            honorLevels.add(currentLevel);
        }
    }

    @Override
    public void onText(String tagName) {
        // Any other tag reported here is ignored, and each item call adds the current honor once
        // more.
        if (tagName.equals("item")) {
            currentHonor.setLevels(honorLevels);
            honors.add(currentHonor);
        }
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
            final ALXmppEvent event = new ALXmppEvent(ALXmppEventType.ORG_XUNZHANG);
            // event body
            event.setList(honors);
            listener.onXmppEvent(event);
        }
    }
}
