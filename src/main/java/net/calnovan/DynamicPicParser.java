package net.calnovan;

import java.util.HashMap;

/** The floating pictures the server announced, by the page they belong to ("homepage", ...). */
public class DynamicPicParser {
	public static final HashMap pics = new HashMap();
}
