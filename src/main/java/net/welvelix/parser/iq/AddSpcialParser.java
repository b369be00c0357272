/*
 * Reads the reply to an add-special request. The jid and bothver elements of the result give their
 * text, and the code attribute of an error element gives errorCode. When parsing ends, the three
 * strings go to the listener's onAddSpecial.
 */
package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppListener;
import net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback;

public class AddSpcialParser extends BaseIQParser implements
        IQXmlParseEventCallback
{
    private final String parserName = "AddSpcialParser";
    /**
     * The error code is kept as the raw attribute string. parse resets it to "0".
     */
    private String errorCode = "0";
    private String jid = "";
    private String bothVersion = "";
    
    @Override
    public void parse(IQ iq, String context, XmppListener listener)
    {
        super.parse(iq, context, listener);
        // super.parse runs first. Then iqType is copied from the IQ and the error code reset
        // before the XML is read.
        iqType = iq.getType();
        this.listener = listener;
        errorCode = "0";
        startParse(iq, context, this);
    }
    
    @Override
    public void onErrorElement(String tag)
    {
        if (tag.equals("error"))
        {
            errorCode = getTagValue("code");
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
        if (tag.equals("jid"))
        {
            jid = readText();
        } else if (tag.equals("bothver"))
        {
            bothVersion = readText();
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
        
        // The listener gets jid and bothVersion as read, plus errorCode, which stays "0" when no
        // error element appears.
        if (listener != null)
            listener.onAddSpecial(jid, bothVersion, errorCode);
    }
}
