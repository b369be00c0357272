/*
 * Builds specific "get" iq stanzas with ALXmlCreator and sends them right away. The vcard and
 * screen requests look up their recipient domain in XmppDomainConfigure, and the verify request
 * goes to a fixed recipient.
 */
package net.calnovan;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;

import java.util.ArrayList;

public class IQSender {
	public static String stripSuffix(String jid) {
		String stripSuffix = jid;

		if (jid.contains("@")) {
			stripSuffix = jid.substring(0, jid.length() - 3);
		}

		return stripSuffix;
	}

	public static void requestVcard(String jid) {
		if (TextUtils.isEmpty(jid)) {
			return;
		}
		ArrayList xmlElementList = new ArrayList();
		AlXmlTag userTag = new AlXmlTag("username");
		userTag.setText(IQSender.stripSuffix(jid));
		xmlElementList.add(userTag);

		// The domain is looked up with the vcard key, but the query namespace is the myvcard one.
		String xml = ALXmlCreator.buildGetIqXml(xmlElementList,
				XmppDomainConfigure.getInstance().getDomain(
						"jabber:iq:moblove:vcard"),
				"jabber:iq:moblove:myvcard");
		ALXmlCreator.sendXml(xml);
	}

	public static void sendScreenInfo(String jid) {
		ArrayList xmlElementList = new ArrayList();
		AlXmlTag userTag = new AlXmlTag("jid");
		userTag.setText(jid);
		xmlElementList.add(userTag);

		AlXmlTag screenTag = new AlXmlTag("screen");
		// Screen size goes out as width and height attributes on a screen element, next to a jid
		// element.
		screenTag.addAttribute("width", "" + App.screenWidth);
		screenTag.addAttribute("height", "" + App.screenHeight);
		xmlElementList.add(screenTag);

		String xml = ALXmlCreator.buildGetIqXml(xmlElementList,
				XmppDomainConfigure.getInstance().getDomain(
						"jabber:iq:moblove:vcard"),
				"jabber:iq:moblove:vcard");
		ALXmlCreator.sendXml(xml);
	}

	public static void sendVerify(String user) {
		ArrayList xmlElementList = new ArrayList();
		AlXmlTag userTag = new AlXmlTag("destuser");
		userTag.setText(user);
		xmlElementList.add(userTag);

		// "loveprot" becomes "loveprot.mk" inside buildIqXml. An empty user gives a destuser
		// element with no text.
		String xml = ALXmlCreator.buildGetIqXml(xmlElementList, "loveprot",
				"jabber:moblove:loveprotect:verify");
		ALXmlCreator.sendXml(xml);
	}
}
