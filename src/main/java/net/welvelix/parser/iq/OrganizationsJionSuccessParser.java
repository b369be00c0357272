/*
 * Builds an Organization from the set elements of an IQ and passes it to
 * XmppListener.onOrganizationJoinSuccess. parse replaces org with a new Organization before
 * startParse runs with this object as the callback, so each parse reports its own object. The id,
 * logo, name, rank, title and weekgp texts become fields, and the name element also supplies a
 * color attribute.
 */
package net.welvelix.parser.iq;

import net.dalrira.Organization;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class OrganizationsJionSuccessParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String tag = "OrganizationsJionSuccessParser";

    private Organization org;

    @Override
    public void parse(IQ iqa, String body, XmppListener handler) {
        super.parse(iqa, body, handler);
        iqType = iqa.getType();
        this.listener = handler;

        // reset

        org = new Organization();

        //start parse
        startParse(iqa, body, this);
    }

    // handle error
    @Override
    public void onErrorElement(String tagName) {
        
    }

    @Override
    public void onSetElement(String tagName) {
        if (tagName.equals("id")) {
            final String id = readText();
            // org is created in parse, so these null checks pass for any call made within that
            // parse.
            if (org != null) {
                org.setId(id);
            }
        } else if (tagName.equals("logo")) {
            final String logo = readText();
            if (org != null) {
                org.setLogo(logo);
            }
        } else if (tagName.equals("name")) {
            // The colour comes from the attribute and the name from the text of the same element,
            // and both are stored together.
            final String color = getTagValue("color");
            final String name = readText();
            if (org != null) {
                org.setNameColor(color);
                org.setName(name);
            }
        } else if (tagName.equals("rank")) {
            final String rank = readText();
            if (org != null) {
                org.setRank(rank);
            }
        } else if (tagName.equals("title")) {
            final String title = readText();
            if (org != null) {
                org.setTitle(title);
            }
        } else if (tagName.equals("weekgp")) {
            final String weekgp = readText();
            if (org != null) {
                org.setWeekGp(weekgp);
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
            // Unlike the myorg handling in the list parser, no opening element is needed here: any
            // recognised set element writes straight into org.
            listener.onOrganizationJoinSuccess(org);
        }
    }
}
