package standin.server;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in of the app's server: the XML elements of the stream. An Element holds a
 * name, attributes, text and children and writes itself as XML; Xml.Reader takes the stream
 * header and then one whole stanza at a time from a socket.
 */
public final class Xml {
	private Xml() {
	}

	public static final class Element {
		public final String name;
		public final Map<String, String> attributes = new LinkedHashMap<String, String>();
		public final List<Element> children = new ArrayList<Element>();
		public String text = "";

		public Element(String name) {
			this.name = name;
		}

		public String attr(String key) {
			return attributes.get(key);
		}

		public Element attr(String key, String value) {
			if (value != null) {
				attributes.put(key, value);
			}
			return this;
		}

		/** Adds a child and returns it. */
		public Element add(String childName) {
			Element child = new Element(childName);
			children.add(child);
			return child;
		}

		/** Adds a child holding text and returns this element. */
		public Element add(String childName, Object childText) {
			add(childName).text = String.valueOf(childText);
			return this;
		}

		public Element child(String childName) {
			for (Element child : children) {
				if (child.name.equals(childName)) {
					return child;
				}
			}
			return null;
		}

		/** The text of the named child, or "" without one. */
		public String childText(String childName) {
			Element child = child(childName);
			return child == null ? "" : child.text.trim();
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder("<").append(name);
			for (Map.Entry<String, String> a : attributes.entrySet()) {
				sb.append(' ').append(a.getKey()).append("='").append(escape(a.getValue())).append('\'');
			}
			if (children.isEmpty() && text.isEmpty()) {
				return sb.append("/>").toString();
			}
			sb.append('>').append(escape(text));
			for (Element child : children) {
				sb.append(child);
			}
			return sb.append("</").append(name).append('>').toString();
		}
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("'", "&apos;").replace("\"", "&quot;");
	}

	/** Reads a stream: its opening tag, then its child elements until the stream or socket ends. */
	public static final class StreamReader {
		private final Reader in;
		private int peeked = -2;

		public StreamReader(Reader in) {
			this.in = in;
		}

		/** Reads up to and including the stream's opening tag, whose element is returned. */
		public Element readHeader() throws IOException {
			while (true) {
				skipSpace();
				expect('<');
				if (peek() == '?') {
					while (read() != '>') {
					}
					continue;
				}
				Element header = new Element(readName());
				readAttributes(header);
				return header;
			}
		}

		/** The next whole stanza, or null when the stream is closed. */
		public Element readStanza() throws IOException {
			skipSpace();
			if (peek() == -1) {
				return null;
			}
			expect('<');
			if (peek() == '/') {
				return null;
			}
			return readElement();
		}

		/** Reads an element whose '<' is consumed. */
		private Element readElement() throws IOException {
			Element e = new Element(readName());
			if (readAttributes(e)) {
				return e;
			}
			StringBuilder text = new StringBuilder();
			while (true) {
				int c = read();
				if (c == '<') {
					if (peek() == '/') {
						read();
						String end = readName();
						skipSpace();
						expect('>');
						if (!end.equals(e.name)) {
							throw new IOException("</" + end + "> closes <" + e.name + ">");
						}
						e.text = text.toString();
						return e;
					}
					e.children.add(readElement());
				} else if (c == '&') {
					text.append(readEntity());
				} else {
					text.append((char) c);
				}
			}
		}

		/** Reads attributes up to the end of a start tag; true when the tag was empty ("/>"). */
		private boolean readAttributes(Element e) throws IOException {
			while (true) {
				skipSpace();
				int c = peek();
				if (c == '/') {
					read();
					expect('>');
					return true;
				}
				if (c == '>') {
					read();
					return false;
				}
				String key = readName();
				skipSpace();
				expect('=');
				skipSpace();
				int quote = read();
				StringBuilder value = new StringBuilder();
				for (int v = read(); v != quote; v = read()) {
					value.append(v == '&' ? readEntity() : String.valueOf((char) v));
				}
				e.attributes.put(key, value.toString());
			}
		}

		private String readEntity() throws IOException {
			StringBuilder name = new StringBuilder();
			for (int c = read(); c != ';'; c = read()) {
				name.append((char) c);
			}
			String n = name.toString();
			if (n.startsWith("#x")) {
				return String.valueOf((char) Integer.parseInt(n.substring(2), 16));
			} else if (n.startsWith("#")) {
				return String.valueOf((char) Integer.parseInt(n.substring(1)));
			}
			switch (n) {
			case "lt": return "<";
			case "gt": return ">";
			case "amp": return "&";
			case "apos": return "'";
			case "quot": return "\"";
			default: throw new IOException("unknown entity &" + n + ";");
			}
		}

		private String readName() throws IOException {
			StringBuilder sb = new StringBuilder();
			while (true) {
				int c = peek();
				if (c == -1 || Character.isWhitespace(c) || c == '>' || c == '/' || c == '=') {
					break;
				}
				sb.append((char) read());
			}
			return sb.toString();
		}

		private void skipSpace() throws IOException {
			while (peek() != -1 && Character.isWhitespace(peek())) {
				read();
			}
		}

		private void expect(char c) throws IOException {
			int r = read();
			if (r != c) {
				throw new IOException("expected '" + c + "', read " + (r == -1 ? "end" : "'" + (char) r + "'"));
			}
		}

		private int peek() throws IOException {
			if (peeked == -2) {
				peeked = in.read();
			}
			return peeked;
		}

		private int read() throws IOException {
			int c = peek();
			peeked = -2;
			if (c == -1) {
				throw new IOException("stream ended");
			}
			return c;
		}
	}
}
