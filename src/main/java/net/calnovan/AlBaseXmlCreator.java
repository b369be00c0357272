/*
 * Shared state for XML builders. ALIQCreator treats a non-empty xml as "already built".
 */
package net.calnovan;

public abstract class AlBaseXmlCreator {
	protected XMLGenerator xmlGenerator;
	protected String xml;
}
