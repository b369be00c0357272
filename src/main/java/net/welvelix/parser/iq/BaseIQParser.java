package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.IQType;
import net.calnovan.XmppListener;
import net.dorroria.BaseXmlParser;

/**
 * Base for IQ parsers that report through an XmppListener. Subclasses call startParse with the
 * stanza's text and read tags, attributes and text from its callbacks.
 */
public class BaseIQParser extends BaseParser implements IQPackageCallback {
	protected BaseXmlParser xmlParser;
	protected IQType iqType = IQType.RESULT;
	protected XmppListener listener;

	/** The same listener, for the parsers that keep it under this name. */
	protected XmppListener xmppListener;
	protected String packetId;
	protected String iqId;

	/**
	 * The parsers name their entry parse, startParse or parseIq; the dispatcher calls parse, which
	 * hands on to the other two when a parser overrides one of them instead.
	 */
	@Override
	public void parse(IQ iq, String context, XmppListener listener) {
		startParse(iq, context, listener);
	}

	public void startParse(IQ iq, String context, XmppListener listener) {
		parseIq(iq, context, listener);
	}

	public void parseIq(IQ iq, String context, XmppListener listener) {
	}

	/**
	 * Element callbacks follow the stanza's own type. Errors are printed and swallowed, so callers
	 * see no exception.
	 */
	protected void startParse(IQ iq, String context,
			IQParseEventHandler.IQXmlParseEventCallback callback) {
		try {
			xmlParser = new BaseXmlParser();
			xmlParser.setInput(context);
			IQParseEventHandler handler = new IQParseEventHandler(xmlParser, iq.getType(), callback);
			xmlParser.setParseCallback(handler);
			handler.parse();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Null when the text cannot be read. */
	protected String readText() {
		try {
			return xmlParser.nextText();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	protected String getTagValue(String tag) {
		return xmlParser.getAttribute(tag);
	}

	/** startParse, getTagValue and readText under the names some parsers call them by. */
	protected void beginParse(IQ iq, String context, IQParseEventHandler.IQXmlParseEventCallback callback) {
		startParse(iq, context, callback);
	}

	protected String getFieldValue(String tag) {
		return getTagValue(tag);
	}

	protected String getElementText() {
		return readText();
	}

	protected void onComplete() {
	}

	/** onComplete under the names some parsers give it. */
	protected void notifyComplete() {
	}

	protected void dispatchEvent() {
	}
}
