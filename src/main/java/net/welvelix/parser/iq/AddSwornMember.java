/*
 * Collects the members of an intimate group from an IQ reply and passes the error code and the
 * Intimate to onAddSwornMemberResult. In a result, an intimate element gives the group id, and
 * each user element adds a Fellow holding just a jid. In an error reply, each user element adds a
 * Fellow describing a pair: type, both user names, both avatars and hot degree. The error element
 * gives the code.
 */
package net.welvelix.parser.iq;

import net.dalrira.Fellow;
import net.dalrira.Intimate;
import net.calnovan.IQ;
import net.calnovan.XmppListener;
import net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback;

public class AddSwornMember extends BaseIQParser implements
        IQXmlParseEventCallback
{
    private String parserName = "AddSwornMember";
    
    private final String errorTag = "error";
    
    private int errorCode = 0;
    
    private Intimate intimate;
    
    @Override
    public void parse(IQ iq, String context, XmppListener listener)
    {
        this.listener = listener;
        errorCode = 0;
        // A new Intimate per parse, so this reply's members are added to a fresh object rather
        // than to the previous one.
        intimate = new Intimate();
        startParse(iq, context, this);
    }
    
    @Override
    public void onErrorElement(String tag)
    {
        if (tag.equals(errorTag))
        {
            // Integer.parseInt expects a decimal code such as "403".
            errorCode = Integer.parseInt(getTagValue("code"));
        } else if (tag.equals("user"))
        {
            // User elements in the error part describe two users, so each Fellow takes two names
            // and two avatars.
            Fellow fellow = new Fellow();
            
            fellow.setType(getTagValue("type"));
            
            fellow.setUserName1(getTagValue("username1"));
            fellow.setAvatar1(getTagValue("avataruser1"));
            
            fellow.setUserName2(getTagValue("username2"));
            fellow.setAvatar2(getTagValue("avataruser2"));
            
            fellow.setHotDegree(getTagValue("hotdegree"));
            
            intimate.getMembers().add(fellow);
        }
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
        if ("intimate".equals(tag))
        {
            intimate.setId(getTagValue("id"));
        } else if ("user".equals(tag))
        {
            // User elements in a result carry only a jid, which is the only field set here.
            Fellow fellow = new Fellow();
            fellow.setJid(getTagValue("jid"));
            
            intimate.getMembers().add(fellow);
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
        
        // Members from both the error path and the result path end up in the same list passed
        // here.
        if (listener != null)
        {
            listener.onAddSwornMemberResult(errorCode, intimate);
        }
    }
}
