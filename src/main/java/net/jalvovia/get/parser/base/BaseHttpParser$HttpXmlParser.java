/*
 * Wraps BaseXmlParser for one reply. The constructor loads the XML text, and start attaches the
 * event callback and runs the document parse. BaseHttpParser.parseXml drives each parse through
 * these two steps.
 */
package net.jalvovia.get.parser.base;

import java.io.IOException;

import net.dorroria.BaseXmlParser;
import net.dorroria.BaseXmlParser$XmlParseCallback;

import org.xmlpull.v1.XmlPullParserException;

public class BaseHttpParser$HttpXmlParser extends BaseXmlParser {

	protected BaseHttpParser$HttpXmlParser(BaseHttpParser httpParser, String xml, BaseXmlParser$XmlParseCallback callback)
			throws XmlPullParserException {
		super();
		parser = httpParser;
		this.callback = callback;
		setInput(xml);
	}

	final BaseHttpParser parser;

	private BaseXmlParser$XmlParseCallback callback;

	protected void start() throws IOException, XmlPullParserException {
		setParseCallback(callback);
		parseDocument();
	}

}
