/*
 * Holds one element of an outgoing stanza: a name fixed at construction, a mutable attribute map,
 * and text that setText, setValue and setInnerText all overwrite.
 */
package net.calnovan;

import java.util.ArrayList;
import java.util.HashMap;

/** One element of an outgoing stanza: its name, attributes and text. */
public class AlXmlTag {
	private final String name;
	private HashMap<String, String> attributes = new HashMap<String, String>();
	private String text;
	private final ArrayList<AlXmlTag> children = new ArrayList<AlXmlTag>();

	public AlXmlTag(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public HashMap<String, String> getAttributes() {
		return attributes;
	}

	/**
	 * Keeps the given map itself, so later addAttribute calls also change the caller's map.
	 */
	public void setAttributes(HashMap<String, String> attributes) {
		this.attributes = attributes;
	}

	public void addAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setValue(String value) {
		this.text = value;
	}

	public void setInnerText(String text) {
		this.text = text;
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}
}
