package net.dorroria;

/**
 * Receives what BaseXmlParser.parseDocument meets: the document's start and end, each start tag
 * and, for callbacks that want them, end tags and text.
 */
public interface BaseXmlParser$XmlParseCallback {
	void onDocumentStart();

	void onStartTag(String tag);

	default void onEndTag(String tag) {
	}

	default void onText(String text) {
	}

	void onDocumentEnd();
}
