/*
 * Reads an advanced user search result into a list of User objects and a flag telling whether more
 * results exist. Each item element becomes a User built from its attributes by parseUser, and a
 * more element sets the flag from its text. When parsing ends, onComplete passes the users, an
 * empty list, null and the flag to onAdvanceSearchResult.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.User;
import net.calnovan.IQ;
import net.calnovan.XmppListener;
import net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback;

public class AdvanceSearchParser extends BaseIQParser implements
        IQXmlParseEventCallback
{
    private boolean more = false;
    private ArrayList users = null;
    
    private final String itemTag = "item";
    private final String moreTag = "more";
    private final String jidTag = "jid";
    private final String nickTag = "nick";
    private final String sexTag = "sex";
    private final String ageTag = "age";
    private final String sigTag = "sig";
    private final String avatarTag = "avatar";
    private final String hallOfFameTag = "halloffame";
    private final String birthdayTag = "birthday";
    private final String vipLevelTag = "viplevel";
    private final String vAuthedTag = "vauthed";
    private final String distanceTag = "distance";
    private final String famousLevelTag = "famouslevel";
    
    @Override
    public void parse(IQ iq, String context, XmppListener listener)
    {
        // super.parse runs before the reset. Then a fresh list and a false flag are set up for
        // this reply.
        super.parse(iq, context, listener);
        
        more = false;
        users = null;
        users = new ArrayList();
        this.listener = listener;
        startParse(iq, context, this);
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
        {
            parseUser();
        } else if (moreTag.equals(tag))
        {
            // Only the exact text "true" sets the flag; "TRUE", "1" or no text leave it false.
            more = "true".equals(readText());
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
        // The second and third arguments are always a new empty list and null.
        listener.onAdvanceSearchResult(
                users, new ArrayList(), null, more);
        
    }
    
    /**
     * Builds one User from the attributes of the current item element and appends it to users. It
     * must run while that element is current.
     */
    private void parseUser()
    {
        User user = new User();
        user.setJid(getTagValue(jidTag));
        user.setNick(getTagValue(nickTag));
        user.setSex(getTagValue(sexTag));
        user.setBirthday(getTagValue(birthdayTag));
        user.setSignature(getTagValue(sigTag));
        user.setAvatar(getTagValue(avatarTag));
        // 0 is the fallback given for the famous level.
        user.setFamousLevel(NumericUtils.parseIntOrDefault(getTagValue(famousLevelTag), 0));
        // The shenlev attribute is stored as a string in the public religion field.
        user.religion = getTagValue("shenlev");
        String vip = getTagValue(vipLevelTag);
        // The VIP level is set only for a non-empty all-digit value. For example, "3" sets 3,
        // while "v3" or an empty value leaves the level untouched.
        if (!StringUtil.isEmpty(vip)
                && vip.matches("\\d*"))
        {
            user.setVipLevel(Integer.parseInt(vip));
        }
        // setVAuthed(1) is called only when the value parses to 1; any other value leaves the
        // field untouched.
        if (NumericUtils.parseIntOrDefault(getTagValue(vAuthedTag), 0) == 1)
        {
            user.setVAuthed(1);
        }
        user.setDistance(getTagValue(distanceTag));
        user.setHallOfFame(getTagValue(hallOfFameTag));
        users.add(user);
    }
    
}
