package net.calnovan;

import net.dorroria.BaseXmlParser;

/**
 * One iq stanza read from the stream: its addresses, id, type and the namespace of its query,
 * which picks the parser that reads the stanza's text.
 */
public class IQ {
	private final String from;
	private final String to;
	private final String id;
	private IQType type;
	private String namespace;
	private BaseXmlParser xmlParser;

	public IQ(String from, String to, String id) {
		this.from = from;
		this.to = to;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getPacketId() {
		return id;
	}

	public IQType getType() {
		return type;
	}

	public void setType(IQType type) {
		this.type = type;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	/** None is attached when the stanza is read from the stream: parsers make their own. */
	public BaseXmlParser getXmlParser() {
		return xmlParser;
	}
}
