/*
 * Builds a MainPageActivityVote from an IQ result and passes it to the listener's onActivityVote.
 * An event element supplies file id, number, url and type from its attributes. The title and desc
 * elements supply their own text. The code of an error element is parsed into errorCode.
 */
package net.welvelix.parser.iq;

import net.dalrira.MainPageActivityVote;
import net.calnovan.IQ;
import net.calnovan.XmppListener;
import net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback;

public class ActivityVote extends BaseIQParser implements IQXmlParseEventCallback
{
    private String parserName = "ActivityVote";
    
    private final String errorTag = "error";
    
    private int errorCode = 0;
    
    private MainPageActivityVote activityVote;
    
    @Override
    public void parse(IQ iq, String context, XmppListener listener)
    {
        this.listener = listener;
        errorCode = 0;
        // A fresh vote object per parse keeps fields from an earlier reply out of this one.
        activityVote = new MainPageActivityVote();
        
        startParse(iq, context, this);
    }
    
    @Override
    public void onErrorElement(String tag)
    {
        if (tag.equals(errorTag))
        {
            // The code attribute goes through Integer.parseInt, so it is expected to be a decimal
            // integer such as "403".
            errorCode = Integer.parseInt(getTagValue("code"));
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
        if ("event".equals(tag))
        {
            activityVote.setFileId(getTagValue("fileid"));
            activityVote.setNumber(getTagValue("number"));
            activityVote.setUrl(getTagValue("url"));
            activityVote.setType(getTagValue("type"));
        } else if ("title".equals(tag))
        {
            activityVote.setTitle(readText());
        } else if ("desc".equals(tag))
        {
            activityVote.setDescription(readText());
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
        
        // The vote object goes to the listener whether or not an error element appeared.
        if (listener != null)
        {
            listener.onActivityVote(activityVote);
        }
    }
}
