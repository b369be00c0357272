/*
 * Reads a page of another user's apprentices and sends it as an OTHER_TUDI_LIST event. Each item
 * element becomes a User built from its attributes by addApprentice. An index element gives the
 * start and end positions of the page. onEnd leads to onComplete, which sets the list as the event
 * data and the two positions as the int and extra int values.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.User;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;
import net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback;

public class ApprenticeParser extends BaseIQParser2 implements
        IQXmlParseEventCallback
{
    protected final String parserName5 = "ApprenticeParser";
    private ArrayList apprentices;
    private int startIndex = 0;
    private int endIndex = 0;
    private final String itemTag = "item";
    private final String indexTag = "index";
    
    @Override
    public void parse(IQ iq, String context, XmppEventListener2 listener)
    {
        // Fresh list and zeroed indexes per parse, so a reply with no index element reports 0 and
        // 0.
        apprentices = new ArrayList();
        startIndex = 0;
        endIndex = 0;
        this.listener = listener;
        
        startParse(iq, context, this);
    }
    
    /**
     * Only delegates to BaseIQParser2, which builds the XML parser over context and runs it with
     * the given callback.
     */
    @Override
    protected void startParse(IQ iq, String context,
            IQXmlParseEventCallback callback)
    {
        super.startParse(iq, context, callback);
    }
    
    @Override
    public void onErrorElement(String tag)
    {
        
    }
    
    @Override
    public void onSetElement(String tag)
    {
        
    }
    
    @Override
    public void onGetElement(String tag)
    {
        
    }
    
    @Override
    public void onResultElement(String tag)
    {
        if (itemTag.equals(tag))
            addApprentice();
        else if (indexTag.equals(tag))
        {
            // 0 is the fallback for either bound. For example, start="20" end="39" gives
            // startIndex 20 and endIndex 39.
            startIndex = NumericUtils.parseIntOrDefault(getTagValue("start"), 0);
            endIndex = NumericUtils.parseIntOrDefault(getTagValue("end"), 0);
        }
    }
    
    @Override
    public void onText(String tag)
    {
        
    }
    
    @Override
    public void onStart()
    {
        
    }
    
    @Override
    public void onEnd()
    {
        onComplete();
    }
    
    @Override
    protected void onComplete()
    {
        super.onComplete();
        if (listener != null)
        {
            ALXmppEvent event = new ALXmppEvent(
                    ALXmppEventType.OTHER_TUDI_LIST);
            event.setData(apprentices);
            event.setIntValue(startIndex);
            event.setExtraIntValue(endIndex);
            listener.onXmppEvent(event);
        }
    }
    
    /**
     * Reads the attributes of the current item element, so it is called only while that element is
     * being handled.
     */
    private void addApprentice()
    {
        User user = new User();
        user.setJid(getTagValue("jid"));
        user.setAvatar(getTagValue("avatar"));
        user.setNick(getTagValue("nick"));
        user.setSex(getTagValue("sex"));
        user.setBirthday(getTagValue("age"));
        // The age attribute, not a birthday value, is what setBirthday receives here.
        user.setSignature(getTagValue("sig"));
        user.setVipLevel(NumericUtils.parseIntOrDefault(getTagValue("viplevel"), 0));
        user.setVAuthed(NumericUtils.parseIntOrDefault(getTagValue("vauthed"), 0));
        user.setHallOfFame(getTagValue("halloffame"));
        user.setFamousLevel(NumericUtils.parseIntOrDefault(getTagValue("famouslevel"), 0));
        // The shen attribute goes into the public religion field as a string.
        user.religion = getTagValue("shen");
        apprentices.add(user);
    }
}
