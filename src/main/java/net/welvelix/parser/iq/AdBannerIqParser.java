/*
 * Builds one AdInfo per item element, with its pic and link attributes as the picture and link
 * URLs, and at the end of parsing hands the list to the listener. Only onSetElement reacts to
 * elements; the other element callbacks do nothing.
 */
package net.welvelix.parser.iq;

import java.util.ArrayList;

import net.dalrira.AdInfo;
import net.calnovan.IQ;
import net.calnovan.XmppListener;
import net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback;

/**
 * Collects ad banners and hands them to onAdBannerList.
 */
public class AdBannerIqParser extends BaseIQParser implements IQXmlParseEventCallback
{
    private ArrayList banners;
    
    @Override
    public void parse(IQ iq, String context, XmppListener listener)
    {
        this.listener = listener;
        banners = null;
        // A new list per parse, so banners from an earlier reply are not reported again.
        banners = new ArrayList();
        startParse(iq, context, this);
    }
    
    @Override
    public void onErrorElement(String tag)
    {
        
    }
    
    @Override
    public void onSetElement(String tag)
    {
        if ("item".equals(tag))
        {
            AdInfo info = new AdInfo();
            info.setPicUrl(getTagValue("pic"));
            info.setLinkUrl(getTagValue("link"));
            banners.add(info);
        }
    }
    
    @Override
    public void onGetElement(String tag)
    {
        
    }
    
    @Override
    public void onResultElement(String tag)
    {
        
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
            listener.onAdBannerList(banners);
    }
    
}
