/*
 * Reads a medal activation IQ reply and reports it as an ACTIVE_MEDAL event. The id and level
 * elements of the result give the event text and extra text. The attributes of a nextlevel element
 * build a MedalLevel, which becomes the event data. The code of an error element becomes the event
 * code. onEnd drives onComplete, which sends the event only when a listener is set.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.MedalLevel;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;
import net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback;

public class ActiveMedalIQParser extends BaseIQParser2 implements
        IQXmlParseEventCallback
{
    private final String parserName6 = "ActiveMedalIQParser";
    private final String errorTag2 = "error";
    private int errorCode13 = 0;
    private String medalId = "";
    private String levelText = "";
    MedalLevel medalLevel;
    
    @Override
    public void parse(IQ iq, String context, XmppEventListener2 listener)
    {
        this.listener = listener;
        // errorCode13 is reset per parse, so 0 reaches the event when no error element appears.
        errorCode13 = 0;
        startParse(iq, context, this);
    }
    
    @Override
    public void onErrorElement(String tag)
    {
        if (errorTag2.equals(tag))
        {
            // 601 is the fallback handed to parseIntOrDefault for the code attribute.
            errorCode13 = NumericUtils.parseIntOrDefault(getTagValue("code"),
                    601);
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
        if (tag.equals("id"))
        {
            medalId = readText();
        } else if (tag.equals("level"))
        {
            levelText = readText();
        } else if (tag.equals("nextlevel"))
        {
            // The lv, desc, exp and glamour attributes are copied as strings; only lighten and
            // canlight are turned into numbers.
            medalLevel = new MedalLevel();
            medalLevel.setLevel(getTagValue("lv"));
            medalLevel.setDescription(getTagValue("desc"));
            medalLevel.setExp(getTagValue("exp"));
            medalLevel.setGlamour(getTagValue("glamour"));
            // Only a parsed value of exactly 1 sets the flag: lighten="1" gives true, while
            // lighten="2" gives false. canlight below follows the same rule.
            if (NumericUtils.parseIntOrDefault(getTagValue("lighten"), 0) == 1)
            {
                medalLevel.setLightened(true);
            } else
            {
                medalLevel.setLightened(false);
            }
            if (NumericUtils.parseIntOrDefault(getTagValue("canlight"), 0) == 1)
            {
                medalLevel.setCanLight(true);
            } else
            {
                medalLevel.setCanLight(false);
            }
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
        // super.onComplete runs first. The event then carries the error code, the MedalLevel as
        // data, the medal id as text and the level as extra text.
        super.onComplete();
        if (listener != null)
        {
            ALXmppEvent event = new ALXmppEvent(
                    ALXmppEventType.ACTIVE_MEDAL);
            event.setCode(errorCode13);
            event.setData(medalLevel);
            event.setText(medalId);
            event.setExtraText(levelText);
            listener.onXmppEvent(event);
        }
    }
    
}
