package net.calnovan;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads the server's stream: read() takes single characters (the stream header), next() pulls the
 * stanzas that follow. Every character taken from the socket is kept in buffer, so the text of a
 * whole stanza is there when its end tag has been read. The stanzas are parsed as children of the
 * stream element, whose header read() has already consumed.
 */
public class XmlReader {
	final StringBuilder buffer = new StringBuilder();
	private final Reader reader;
	private XmlPullParser parser;

	public XmlReader(InputStream is) throws IOException {
		reader = new InputStreamReader(is, "UTF-8");
	}

	public int read() throws IOException {
		int c = reader.read();
		if (c != -1) {
			buffer.append((char) c);
		}
		return c;
	}

	/**
	 * The next event inside the stream, whitespace between tags skipped. A parse error is thrown as
	 * an IOException, as a broken connection is.
	 */
	public int next() throws IOException {
		try {
			if (parser == null) {
				parser = XmlPullParserFactory.newInstance().newPullParser();
				parser.setInput(new StreamReader());
				parser.nextTag();
			}
			int event;
			do {
				event = parser.next();
			} while (event == XmlPullParser.TEXT && parser.isWhitespace());
			return event;
		} catch (XmlPullParserException e) {
			throw new IOException(e.getMessage());
		}
	}

	public int getEventType() throws IOException {
		try {
			return parser.getEventType();
		} catch (XmlPullParserException e) {
			throw new IOException(e.getMessage());
		}
	}

	public String getName() {
		return parser.getName();
	}

	public String getText() {
		return parser.getText();
	}

	public String getAttribute(String name) {
		return parser.getAttributeValue(null, name);
	}

	public void close() {
		try {
			reader.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Gives the parser an opening stream tag of its own, then the socket's characters one at a
	 * time, so the parser never reads past the stanza it returns.
	 */
	private class StreamReader extends Reader {
		private final Reader root = new StringReader("<stream:stream>");

		@Override
		public int read(char[] cbuf, int off, int len) throws IOException {
			if (len == 0) {
				return 0;
			}
			int n = root.read(cbuf, off, 1);
			if (n > 0) {
				return n;
			}
			int c = XmlReader.this.read();
			if (c == -1) {
				return -1;
			}
			cbuf[off] = (char) c;
			return 1;
		}

		@Override
		public void close() throws IOException {
			reader.close();
		}
	}
}
