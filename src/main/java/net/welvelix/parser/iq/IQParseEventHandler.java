/*
 * Adapts BaseXmlParser callbacks to an IQXmlParseEventCallback, routing each start tag by the IQ
 * type fixed at construction. Error, get, set and result tags go to their matching callback
 * method, and tags of any other type are dropped. Text and end-tag names both reach onText, and
 * document start and end become onStart and onEnd.
 */
package net.welvelix.parser.iq;

import java.io.IOException;

import net.calnovan.IQType;
import net.dorroria.BaseXmlParser;
import net.dorroria.BaseXmlParser$XmlParseCallback;

import org.xmlpull.v1.XmlPullParserException;

public class IQParseEventHandler implements BaseXmlParser$XmlParseCallback {
	public interface IQXmlParseEventCallback {
		public void onStart();

		public void onErrorElement(String tag);

		public void onEnd();

		public void onSetElement(String tag);

		public void onGetElement(String tag);

		public void onResultElement(String tag);

		public void onText(String text);
	}

	private BaseXmlParser parser;
	private IQType type;
	private IQXmlParseEventCallback callback;

	public IQParseEventHandler(BaseXmlParser parser, IQType type,
			IQXmlParseEventCallback callback) {
		this.parser = parser;
		this.type = type;
		this.callback = callback;
	}

	/**
	 * This only drives parser.parseDocument(); the on* methods below act when that parser reports
	 * its events to this handler.
	 */
	public void parse() throws IOException, XmlPullParserException {
		parser.parseDocument();
	}

	@Override
	public void onStartTag(String name) {
		// type must not be null, since switching on a null enum throws NullPointerException; a
		// null callback turns every event into a no-op.
		switch (type) {
		case ERROR: {
			if (callback != null) {
				callback.onErrorElement(name);
			}
		}
			break;
		case GET: {
			if (callback != null) {
				callback.onGetElement(name);
			}
		}
			break;
		case SET: {
			if (callback != null) {
				callback.onSetElement(name);
			}
		}
			break;
		case RESULT: {
			if (callback != null) {
				callback.onResultElement(name);
			}
		}
			break;
		default: {

		}
			break;
		}
	}

	@Override
	public void onText(String text) {
		if (callback != null) {
			callback.onText(text);
		}
	}

	/**
	 * An end tag reaches the callback's onText with the tag's name: the parsers close their items
	 * and lists there.
	 */
	@Override
	public void onEndTag(String name) {
		if (callback != null) {
			callback.onText(name);
		}
	}

	@Override
	public void onDocumentStart() {
		if (callback != null) {
			callback.onStart();
		}
	}

	@Override
	public void onDocumentEnd() {
		if (callback != null) {
			callback.onEnd();
		}
	}

}
