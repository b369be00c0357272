package net.jalvovia.get.parser.base;

import net.dorroria.BaseXmlParser$XmlParseCallback;

/**
 * 从响应中找到解析的名字空间
 * 
 */
public class BaseHttpNameSpaceParser extends BaseHttpParser implements
		BaseXmlParser$XmlParseCallback {

	public BaseHttpNameSpaceParser(BaseHttpNameSpaceParser$HttpNameSpaceCallback callback) {
		this.callback2 = callback;
	}

	private final String QUERY_TAG = "query";
	private String namespace;
	private BaseHttpNameSpaceParser$HttpNameSpaceCallback callback2;

	@Override
	public void parse(String response, BaseHttpInfoCallback callback) {
		// Results go only to callback2; the callback argument hears of a reply that fails before
		// its query tag, after which the parser dispatched to reports its own failure.
		this.callback = callback;
		parseXml(response, this);
	}

	@Override
	public void onStartTag(String tag) {
		// Fires on every query tag. With no query tag nothing is dispatched and no failure is
		// reported, and a missing xmlns gives a null namespace.
		if (QUERY_TAG.equals(tag)) {
			namespace = getAttribute("xmlns");
			callback = null;
			callback2.onNamespace(namespace);
		}
	}

	@Override
	public void onEndTag(String tag) {

	}

	@Override
	public void onDocumentStart() {

	}

	@Override
	public void onDocumentEnd() {

	}

}
