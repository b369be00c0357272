package net.calnovan;

/** The type attribute written into an outgoing iq; the names are the attribute values. */
public enum ALIQType {
	get, set
}
