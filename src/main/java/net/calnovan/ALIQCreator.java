/*
 * Builds one iq stanza as a string. The constructor prepares an iq tag carrying a generated id and
 * a query tag whose xmlns is filled in later. The setters supply the recipient, type, namespace
 * and child tag list. build() checks these, sets the attributes, writes every tag through a fresh
 * XMLGenerator and keeps the result in the inherited xml field. Call setTo, setNamespace and
 * setTagList before build(). Once a build succeeds, later calls return the stored string even if
 * setters were called in between.
 */
package net.calnovan;

import android.text.TextUtils;

import com.elvavan.cnmeach.newpack.util.PackactIdGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ALIQCreator extends AlBaseXmlCreator {
	private String to;
	private String from;
	/**
	 * Stays "set" unless setType is called; ALXmlCreator always sets it from an ALIQType.
	 */
	private String type = "set";
	private String namespace;

	private ArrayList tagList;
	private AlXmlTag iqTag;
	private AlXmlTag queryTag;
	private final int messageId = 10;

	public void setType(String type) {
		this.type = type;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public void setTagList(ArrayList tagList) {
		this.tagList = tagList;
	}

	public ALIQCreator() {
		iqTag = new AlXmlTag("iq");
		queryTag = new AlXmlTag("query");

		iqTag.setAttributes(buildIdAttributes());
		queryTag.setAttributes(buildQueryAttributes());
	}

	private HashMap<String, String> buildIdAttributes() {
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("id",
				PackactIdGenerator.getInstance().nextId(messageId));
		return attributes;
	}

	private HashMap<String, String> buildQueryAttributes() {
		HashMap<String, String> attributes = new HashMap<String, String>();
		// Holds an empty value until build() overwrites it with the namespace.
		attributes.put("xmlns", "");
		return attributes;
	}

	public String build() throws Exception {
		// the generated xml is cached after the first build
		if (!TextUtils.isEmpty(xml)) {
			return xml;
		}

		if (TextUtils.isEmpty(to)) {
			throw new Exception("iq中的to属性不能为空");
		}

		if (TextUtils.isEmpty(namespace)) {
			throw new Exception("query中的ns属性不能为空");
		}

		// The to and namespace checks run before any attribute is changed. A null tagList only
		// fails after these puts, but a retry after setTagList overwrites the same keys.
		iqTag.getAttributes().put("to", to);
		if (!TextUtils.isEmpty(from)) {
			iqTag.getAttributes().put("from", from);
		}
		iqTag.getAttributes().put("type", type);

		queryTag.getAttributes().put("xmlns", namespace);

		if (tagList == null) {
			throw new Exception("节点队列不能为空，请调用'setTagList'设置节点队列");
		}
		
		// Each build gets its own generator, which is closed and cleared afterwards, so
		// xmlGenerator is non-null only while appendTags runs.
		xmlGenerator = new XMLGenerator();
		appendTags();
		xml = new String(xmlGenerator.toXmlString());
		xmlGenerator.close();
		xmlGenerator = null;

		return xml;
	}

	private void appendTags() {
		appendRootTags();

		for (Object obj : tagList) {
			AlXmlTag tag = (AlXmlTag) obj;
			// appendTag never writes a tag's children. A tag with children stays open, so every
			// later list tag nests inside it until the second loop closes it. For example, [a(has
			// children), b(leaf)] produces <a><b/></a>.
			appendTag(tag, !tag.hasChildren());
		}

		for (Object obj : tagList) {
			AlXmlTag tag = (AlXmlTag) obj;
			if (tag.hasChildren()) {
				// Ends one element for each tag that has children, matching the opens left by the
				// first loop.
				xmlGenerator.endTag();
			}
		}

		// closes the query and iq tags
		xmlGenerator.endTag();
		xmlGenerator.endTag();
	}

	private void appendRootTags() {
		appendTag(iqTag, false);
		appendTag(queryTag, false);
	}

	private void appendTag(AlXmlTag tag, boolean isClose) {
		if (tag != null) {
			xmlGenerator.startTag(tag.getName());
			// Attributes come out in the map's own iteration order, not the order they were added.
			Map map = tag.getAttributes();
			if (map != null && map.size() > 0) {
				for (Object obj : map.entrySet()) {
					Map.Entry attribute = (Map.Entry) obj;
					xmlGenerator.writeAttribute((String) attribute.getKey(),
							(String) attribute.getValue());
				}
			}
			if (!TextUtils.isEmpty(tag.getText())) {
				xmlGenerator.writeText(tag.getText());
			}
			// With isClose false the element stays open, and the caller must issue the matching
			// endTag.
			if (isClose)
				xmlGenerator.endTag();
		}
	}
}
