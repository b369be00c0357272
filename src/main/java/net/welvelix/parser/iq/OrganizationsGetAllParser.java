/*
 * Builds, from one IQ result, an organization opened by a myorg element plus a page of
 * organization list entries, and posts them as an ALL_ORGS event. parse clears the state and
 * creates a fresh list before startParse drives onResultElement. A myorg element starts the
 * Organization, which later field elements fill, while each item element adds one OrganizationItem
 * built from its attributes and a more element sets the paging flag. onEnd leads to onComplete,
 * which sends the organization, the list and the flag together.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.Organization;
import net.dalrira.OrganizationItem;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class OrganizationsGetAllParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String tag = "OrganizationsGetAllParser";

    /**
     * Set only when a myorg element is seen. Before that, the field elements are read and then
     * dropped, and if no myorg appears the event carries a null organization.
     */
    private Organization currentOrg = null;
    /**
     * True only when a more element holds the text true in any letter case; if that element is
     * absent or holds other text, this stays false.
     */
    private boolean hasMore = false;

    /**
     * A raw list of OrganizationItem, created anew in every parse so entries do not accumulate
     * across IQs.
     */
    private ArrayList orgs;

    @Override
    public void parse(IQ iqa, String body, XmppEventListener2 handler) {
        super.parse(iqa, body, handler);
        iqType = iqa.getType();
        this.listener = handler;

        // reset

        currentOrg = null;
        hasMore = false;

        orgs = new ArrayList();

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

        if (tagName.equals("myorg")) {
            currentOrg = new Organization();
        } else if (tagName.equals("id")) {
            final String id = readText();
            // An id before any myorg element is discarded. After myorg, a later id overwrites an
            // earlier one, so the last one wins.
            if (currentOrg != null) {
                currentOrg.setId(id);
            }
        } else if (tagName.equals("banner")) {
            if (currentOrg != null) {
                // Banner data comes from the fileid and url attributes rather than from element
                // text.
                currentOrg.setBannerFileId(getTagValue("fileid"));
                currentOrg.setBannerUrl(getTagValue("url"));
            }
        } else if (tagName.equals("logo")) {
            final String logo = readText();
            if (currentOrg != null) {
                currentOrg.setLogo(logo);
            }
        } else if (tagName.equals("name")) {
            // The colour comes from an attribute and the name from the element text of the same
            // element, and both are stored together.
            String color = getTagValue("color");
            final String name = readText();
            if (currentOrg != null) {
                currentOrg.setNameColor(color);
                currentOrg.setName(name);
            }
        } else if (tagName.equals("rank")) {
            final String rank = readText();
            if (currentOrg != null) {
                currentOrg.setRank(rank);
            }
        } else if (tagName.equals("title")) {
            final String title = readText();
            if (currentOrg != null) {
                currentOrg.setTitle(title);
            }
        } else if (tagName.equals("weekgp")) {
            final String weekgp = readText();
            if (currentOrg != null) {
                currentOrg.setWeekGp(weekgp);
            }
        } else if (tagName.equals("open")) {
            final String open = readText();
            // Text that StringUtil.isEmpty accepts leaves the open value as it was instead of
            // overwriting it; openspeak and openplaza follow the same rule.
            if (!StringUtil.isEmpty(open)) {
                if (currentOrg != null) {
                    currentOrg.setOpen(open);
                }
            }
        } else if (tagName.equals("openspeak")) {
            final String open = readText();
            if (!StringUtil.isEmpty(open)) {
                if (currentOrg != null) {
                    currentOrg.setOpenSpeak(open);
                }
            }
        } else if (tagName.equals("openplaza")) {
            final String open = readText();
            if (!StringUtil.isEmpty(open)) {
                if (currentOrg != null) {
                    currentOrg.setOpenPlaza(open);
                }
            }
        } else if (tagName.equals("item")) {
            // Items do not depend on currentOrg: each item element is appended to the list whether
            // or not a myorg element was seen.
            final String id = getTagValue("id");
            final String logo = getTagValue("logo");
            final String name = getTagValue("name");
            final String color = getTagValue("namecolor");
            final String weekgp = getTagValue("weekgp");

            OrganizationItem orgitem = new OrganizationItem(id, logo, name,
                    color, weekgp);
            String levelTitle = getTagValue("leveltitle");
            orgitem.setLevelTitle(levelTitle);
            String levelS = getTagValue("level");
            // The level goes through NumericUtils.parseInt with 0 as its second argument, while
            // curnum and maxnum are kept as strings.
            int level = NumericUtils.parseInt(levelS, 0);
            orgitem.setLevel(level);

            orgitem.setCurNum(getTagValue("curnum"));
            orgitem.setMaxNum(getTagValue("maxnum"));

            if (orgs != null) {
                orgs.add(orgitem);
            }
        } else if (tagName.equals("more")) {
            final String more = readText();
            if (!StringUtil.isEmpty(more)) {
                // For example, TRUE or True sets the flag, while yes or 1 leaves it false.
                if (more.equalsIgnoreCase("true")) {
                    hasMore = true;
                }
            }
        }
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
            // An IQ with no item elements sends an empty list, not null, because parse creates the
            // list before parsing starts.
            final ALXmppEvent event = new ALXmppEvent(ALXmppEventType.ALL_ORGS);
            // event body
            event.setOrganization(currentOrg);
            event.setSecondList(orgs);
            event.setHasMore(hasMore);
            listener.onXmppEvent(event);
        }
    }
}
