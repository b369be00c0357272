package net.welvelix.parser.iq;

/**
 * Common root of the IQ parsers (BaseIQParser and BaseIQParser2).
 */
public abstract class BaseParser {
}
