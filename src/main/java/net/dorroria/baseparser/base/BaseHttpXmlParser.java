/*
 * Base for parsers that read XML from an InputStream. setCallback stores the result callback and
 * resets statusCode to 200. startParse wraps the stream in the inner XmlParser and runs it with a
 * parse callback. getTagValue reads an attribute from that parser while it runs. parse and
 * onParseComplete are empty hooks for subclasses to fill.
 */
package net.dorroria.baseparser.base;

import java.io.IOException;
import java.io.InputStream;

import net.dorroria.BaseXmlParser;
import net.dorroria.BaseXmlParser$XmlParseCallback;
import net.dorroria.callback.BaseXmlResultCallback;

import org.xmlpull.v1.XmlPullParserException;

public class BaseHttpXmlParser
{
    protected XmlParser xmlParser;
    /**
     * Element names of a gift list item, kept here for subclasses to match tags against.
     */
    protected final String redirectTag = "redirect";
    protected final String itemTag = "item";
    protected final String giftIdTag = "gift_id";
    protected final String picUrlTag = "gift_picurl";
    protected final String pointsTag = "gift_points";
    protected final String salesTag = "gift_sales";
    
    protected BaseXmlResultCallback callback;
    protected int statusCode = 200;
    
    public void parse(InputStream stream, BaseXmlResultCallback callback)
    {
        
    }
    
    protected void setCallback(BaseXmlResultCallback callback)
    {
        statusCode = 200;
        this.callback = callback;
    }
    
    /**
     * Exceptions from building or running the parser are printed and not rethrown. xmlParser keeps
     * the new instance even when parsing stops part way.
     */
    protected void startParse(InputStream stream, BaseXmlParser$XmlParseCallback callback)
    {
        try
        {
            xmlParser = new XmlParser(stream, callback);
            xmlParser.startParsing();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Reads from the parser built by the latest startParse, so it is meant for use inside the
     * parse callbacks. Before any startParse, xmlParser is null.
     */
    protected String getTagValue(String tag)
    {
        return xmlParser.getAttribute(tag);
    }
    
    protected class XmlParser extends BaseXmlParser
    {
        private BaseXmlParser$XmlParseCallback callback;
        
        protected XmlParser(InputStream stream, BaseXmlParser$XmlParseCallback callback)
                throws XmlPullParserException
        {
            super();
            this.callback = callback;
            
            setInput(stream);
        }
        
        /**
         * The callback is registered here rather than in the constructor, so it is set just before
         * parseDocument begins.
         */
        protected void startParsing() throws IOException, XmlPullParserException
        {
            setParseCallback(callback);
            parseDocument();
        }
    }
    
    protected void onParseComplete()
    {
        
    }
}
