package net.dorroria;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Pull parser over one XML document (a server reply or an iq stanza) that reports it to a
 * BaseXmlParser$XmlParseCallback. While a callback runs, the parser stands on the current tag, so
 * the callback can read its attributes or its text.
 */
public class BaseXmlParser {
	private final XmlPullParser parser;
	private BaseXmlParser$XmlParseCallback callback;

	public BaseXmlParser() throws XmlPullParserException {
		parser = XmlPullParserFactory.newInstance().newPullParser();
	}

	public void setInput(String xml) throws XmlPullParserException {
		parser.setInput(new StringReader(xml));
	}

	public void setInput(InputStream stream) throws XmlPullParserException {
		parser.setInput(stream, "UTF-8");
	}

	public void setParseCallback(BaseXmlParser$XmlParseCallback callback) {
		this.callback = callback;
	}

	/**
	 * A tag whose text the callback read with nextText is left at its end tag, so no onEndTag
	 * follows for it.
	 */
	public void parseDocument() throws IOException, XmlPullParserException {
		if (callback == null) {
			return;
		}
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				callback.onDocumentStart();
				break;
			case XmlPullParser.START_TAG:
				callback.onStartTag(parser.getName());
				break;
			case XmlPullParser.END_TAG:
				callback.onEndTag(parser.getName());
				break;
			case XmlPullParser.TEXT:
				callback.onText(parser.getText());
				break;
			default:
				break;
			}
			event = parser.next();
		}
		callback.onDocumentEnd();
	}

	/** The attribute of the current start tag, or null. */
	public String getAttribute(String name) {
		return parser.getAttributeValue(null, name);
	}

	/** The text of the current element; the parser moves to its end tag. */
	public String nextText() throws IOException, XmlPullParserException {
		return parser.nextText();
	}
}
