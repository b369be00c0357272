/*
 * Static helpers that turn a tag list, recipient and namespace into iq XML through ALIQCreator,
 * and hand finished strings to the running service for sending.
 */
package net.calnovan;

import android.text.TextUtils;

import java.util.ArrayList;

public class ALXmlCreator {
	private static String buildIqXml(ArrayList list, String to,
			String namespace, ALIQType type) {
		// A null list becomes an empty one, so build() does not throw for it and yields an iq with
		// only a query element.
		if (list == null) {
			list = new ArrayList();
		}

		ALIQCreator creator = new ALIQCreator();
		// Every recipient gets ".mk" appended, e.g. "loveprot" becomes "loveprot.mk".
		creator.setTo(to + ".mk");
		creator.setNamespace(namespace);
		creator.setType(type.toString());
		creator.setTagList(list);

		String xml = "";
		try {
			xml = creator.build();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return xml;
	}

	public static String buildGetIqXml(ArrayList list, String to,
			String namespace) {
		return buildIqXml(list, to, namespace, ALIQType.get);
	}

	public static String buildSetIqXml(ArrayList list, String to,
			String namespace) {
		return buildIqXml(list, to, namespace, ALIQType.set);
	}

	/**
	 * Drops empty XML, and drops everything while no service instance exists.
	 */
	public static synchronized final void sendXml(String xml) {
		if (!TextUtils.isEmpty(xml)) {
			if (LooveeService.instance != null) {
				LooveeService.instance.sendPacket(xml);
			}
		}
	}
}
