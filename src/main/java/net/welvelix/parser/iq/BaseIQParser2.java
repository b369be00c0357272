/*
 * Base for IQ reply parsers that report through XmppEventListener2. The callback overload of
 * startParse builds a BaseIqXmlParser over the reply text and the IQ's type, then runs it. The
 * inner parser puts an IQParseEventHandler between itself and the subclass callback. readText and
 * getTagValue read from that same xmlParser, so they are meant for use inside the callbacks while
 * parsing runs.
 */
package net.welvelix.parser.iq;

import java.io.IOException;

import net.calnovan.IQ;
import net.calnovan.IQType;
import net.calnovan.XmppEventListener2;
import net.dorroria.BaseXmlParser;
import net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback;

import org.xmlpull.v1.XmlPullParserException;

public class BaseIQParser2 extends BaseParser implements IQPackageCallback2
{
    private final String parserName = "IQParser";
    protected BaseIqXmlParser xmlParser;
    protected IQType iqType = IQType.RESULT;
    protected XmppEventListener2 listener;
    protected final String errorTag = "error";
    protected int errorCode = 0;
    
    /**
     * The parsers name their entry parse, startParse or parseIq; the dispatcher calls parse, which
     * hands on to the other two when a parser overrides one of them instead.
     */
    @Override
    public void parse(IQ iq, String context, XmppEventListener2 listener)
    {
        startParse(iq, context, listener);
    }
    
    public void startParse(IQ iq, String context, XmppEventListener2 listener)
    {
        parseIq(iq, context, listener);
    }
    
    /**
     * Empty end of the parse to startParse chain; a subclass that overrides none of the three does
     * nothing with the IQ.
     */
    public void parseIq(IQ iq, String context, XmppEventListener2 listener)
    {
        
    }
    
    protected void startParse(IQ iq, String context,
            IQXmlParseEventCallback callback)
    {
        // Exceptions from creating or running the parser are printed and not rethrown.
        try
        {
            xmlParser = new BaseIqXmlParser(context, iq.getType(), callback);
            xmlParser.parse();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns the element's text, or null when nextText throws; the exception is printed.
     */
    protected String readText()
    {
        String result = null;
        try
        {
            result = xmlParser.nextText();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
    
    protected String getTagValue(String tag)
    {
        return xmlParser.getAttribute(tag);
    }
    
    protected class BaseIqXmlParser extends BaseXmlParser
    {
        private IQXmlParseEventCallback callback;
        protected IQType iqType;
        
        protected BaseIqXmlParser(String xml, IQType iqType,
                IQXmlParseEventCallback callback) throws XmlPullParserException
        {
            super();
            this.iqType = iqType;
            this.callback = callback;
            
            setInput(xml);
        }
        
        protected void parse() throws IOException, XmlPullParserException
        {
            // The handler is registered as the parse callback before handler.parse runs. It is
            // given this parser, the IQ type and the subclass callback.
            IQParseEventHandler handler = new IQParseEventHandler(this, iqType, callback);
            setParseCallback(handler);
            handler.parse();
        }
    }
    
    protected void onComplete()
    {
        
    }
}
