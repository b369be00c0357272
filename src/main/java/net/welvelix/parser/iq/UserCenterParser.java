/*
 * Parses the user-center reply directly into the shared App.currentUser, then reports an
 * XMPP_GET_USER_CENTER event that carries only the error code. parse resets the code and stores
 * the listener before startParse. Each recognised result element overwrites one or more fields on
 * the current user as it is read, so the user is updated even if the reply also holds an error or
 * no listener is set. Listeners must read the new values from App.currentUser, not from the event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.Intimate;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class UserCenterParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    @Override
    public void parse(IQ stanza, String body, XmppEventListener2 listener) {
        this.errorCode = 0;
        this.listener = listener;
        startParse(stanza, body, this);
    }

    @Override
    public void onErrorElement(String s) {
        if(s.equals("error"))
        {
            this.errorCode= NumericUtils.parseIntOrDefault(getTagValue("code"),0);
        }
    }

    @Override
    public void onSetElement(String s) {

    }

    @Override
    public void onGetElement(String s) {

    }

    @Override
    public void onResultElement(String s) {

        // Elements are matched by exact name; unrecognised ones are skipped and leave the user's
        // existing values in place.
        if(s.equals("nick"))
        {
            String nickname = readText();
            App.currentUser.setNick(nickname);
        }
        else if(s.equals("vauthed"))
        {
            String vauthed = readText();
            int level = NumericUtils.parseIntOrDefault(vauthed, 0);
            App.currentUser.setPopularity(level);
        }
        else if(s.equals("viplevel"))
        {
            // The end attribute is parsed as a long, with 0 as the fallback, then logged and
            // stored as the last update time; the element's text is stored separately as the
            // unread count.
            String end = getTagValue("end");
            ALlog.error("test usser center vip expired="+NumericUtils.parseLongOrDefault(end, 0));
            App.currentUser.setLastUpdate(NumericUtils.parseLongOrDefault(end,0));
            String vip = readText();
            int num = NumericUtils.parseIntOrDefault(vip, 0);
            App.currentUser.setUnreadCount(num);
        }
        else if(s.equals("meililevel"))
        {
            String tongle = readText();
            int num = NumericUtils.parseIntOrDefault(tongle, 0);
            App.currentUser.setCharmLevel(num);
        }
        else if(s.equals("nvshenlevel"))
        {
            String nvshen = readText();
            int num = NumericUtils.parseIntOrDefault(nvshen, 0);
            App.currentUser.setNvshenLevel(num);
        }
        else if(s.equals("gifts"))
        {
            App.currentUser.setFans(readText());
        }
        else if(s.equals("points"))
        {
            String points = readText();
            App.currentUser.setPoints(points);
        }
        else if(s.equals("famouslevel"))
        {
            String famouslevel = readText();
            // Defaults to -1 rather than 0, so a missing or non-numeric famouslevel can be told
            // apart from a real level of 0.
            int level = NumericUtils.parseIntOrDefault(famouslevel, -1);
            App.currentUser.setMutual(level);
        }
        else if(s.equals("jiebai"))
        {
            // Each jiebai element installs a new Intimate, holding its id and status as strings,
            // in place of the previous one.
            Intimate in = new Intimate();
            String id = getTagValue("id");
            in.setId(id);
            String status = getTagValue("status");
            in.setStatus(status);
            App.currentUser.getRelation().setIntimate(in);
        }
        else if(s.equals("marry"))
        {
            String id = getTagValue("id");
            String status = getTagValue("status");
            // Status is stored as an int, 0 when absent, while the id stays a string.
            int statusInt = NumericUtils.parseIntOrDefault(status, 0);
            App.currentUser.getRelation().setMarryStatus(statusInt);
            App.currentUser.getRelation().setMarryId(id);
        }
        else if(s.equals("honors"))
        {
            String honor = readText();
            int num = NumericUtils.parseIntOrDefault(honor, 0);
            App.currentUser.setPhotoCount(num);
        }
        else if(s.equals("starlevel"))
        {
            int star = NumericUtils.parseIntOrDefault(readText(), 0);
            App.currentUser.setReward(star);
            // The VIP status is set to 1 only for a positive star level; a level of 0 leaves the
            // existing status untouched.
            if (star > 0) {
            	App.currentUser.setVipStatus("1");
            }
        }
        else if(s.equals("photos")) {
            App.currentUser.setScore(NumericUtils.parseIntOrDefault(readText(), 0));
        }
        else if ("shen".equals(s)) {
            App.currentUser.getGoldInfo().setType(getTagValue("type"));
            App.currentUser.getGoldInfo().setLevel(NumericUtils.parseIntOrDefault(getTagValue("level"), 0));
            App.currentUser.getGoldInfo().setGap(NumericUtils.parseIntOrDefault(getTagValue("gap"), 0));
        }
    }

    @Override
    public void onText(String s) {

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
        // The event is built unconditionally but sent only when a listener is set.
        ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_GET_USER_CENTER);
        event.setCode(errorCode);
        if(listener != null)
        {
            listener.onXmppEvent(event);
        }
    }
}
