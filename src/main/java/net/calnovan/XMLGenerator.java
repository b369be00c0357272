package net.calnovan;

import java.util.EmptyStackException;
import java.util.Stack;

/**
 * XML generator.
 */
public class XMLGenerator {

	private StringBuffer buffer;
	private Stack tagStack;
	private boolean tagOpen;

	public XMLGenerator() {
		buffer = new StringBuffer();
		tagStack = new Stack();
		tagOpen = false;
	}

	/**
	 * Write a start tag.
	 * 
	 * @param tagName
	 *            the tagName of the start tag.
	 */
	public synchronized void startTag(String tagName) {
		if (tagOpen) {
			buffer.append('>');
		}
		buffer.append('<');
		buffer.append(tagName);
		tagStack.push(tagName);
		tagOpen = true;
	}

	/**
	 * Write out an attribute.
	 * 
	 * @param attrName
	 *            the attribute name.
	 * @param attrValue
	 *            the attribute value.
	 */
	public synchronized void writeAttribute(String attrName, String attrValue) {
		if (attrValue != null) {
			buffer.append(' ');
			buffer.append(attrName);
			buffer.append("='");
			appendEscaped(attrValue);
			buffer.append('\'');
		}
	}

	/**
	 * Ends the current tag. If the tag had children tags, then the end tag is
	 * written. If the tag was empty, then the end tag is the closing '/>' (that
	 * is <tag/>), rather than a separate tag.
	 * 
	 */
	public synchronized void endTag() {
		try {
			String tagName = (String) tagStack.pop();
			if (tagOpen) {
				buffer.append("/>");
				tagOpen = false;
			} else {
				buffer.append("</");
				buffer.append(tagName);
				buffer.append('>');
			}
		} catch (EmptyStackException e) {
		}
	}

	/**
	 * Writes escaped text. If the current start tag is still open, a closing
	 * '>' is written before the text. The tag must be ended at some point when
	 * endTag is called.
	 * 
	 * @param text
	 *            the text to write.
	 */
	public synchronized void writeText(String text) {
		if (tagOpen) {
			buffer.append('>');
			tagOpen = false;
		}
		appendEscaped(text);
	}

	/**
	 * Appends the text to the buffer, escaping text as necessary.
	 * 
	 * @param text
	 *            the text to append.
	 */
	private synchronized void appendEscaped(String text) {
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			switch (ch) {
			case '<':
				buffer.append("&lt;");
				break;
			case '>':
				buffer.append("&gt;");
				break;
			case '\'':
				buffer.append("&apos;");
				break;
			case '\"':
				buffer.append("&quot;");
				break;
			case '&':
				buffer.append("&amp;");
				break;
			default:
				buffer.append(ch);
			}
		}
	}

	/**
	 * Returns the String form of the XML, reflecting all generation that has
	 * been performed using this object.
	 * 
	 * @return String format of the generated XML.
	 */
	public String toXmlString() {
		return buffer.toString();
	}

	public void close() {
		buffer.setLength(0);
		buffer = null;
		if (tagStack != null) {
			tagStack.clear();
		}
		tagStack = null;
	}

}
