package net.calnovan;

/** The type attribute of an iq stanza, as OpenStreamUtil reads it. */
public enum IQType {
	GET, SET, RESULT, ERROR
}
