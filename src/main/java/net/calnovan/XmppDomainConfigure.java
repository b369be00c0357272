/*
 * Maps XMPP IQ namespace strings to the short domain name each request is addressed to. The table
 * is filled once in the constructor and afterwards only read through getDomain. Callers such as
 * PhoneAccountProtocolManager pass the same namespace they put in the IQ.
 */
package net.calnovan;

import java.util.HashMap;

/** xmpp domain配置管理类 */
public class XmppDomainConfigure {
	/**
	 * Shared copy made on the first getInstance call; the public constructor still allows separate
	 * instances, each with its own full map.
	 */
	private static XmppDomainConfigure instance;
	private HashMap domainMap;

	public static XmppDomainConfigure getInstance() {
		if (instance == null) {
			instance = new XmppDomainConfigure();
		}
		return instance;
	}

	public XmppDomainConfigure() {
		initMap();
	}

	/**
	 * Returns null for a namespace not in the map; the cast holds because every value put is a
	 * String.
	 */
	public String getDomain(String key) {
		return (String) domainMap.get(key);
	}

	private void initMap() {
		domainMap = new HashMap();
		fillDomainMap();
	}

	/**
	 * A repeated key would replace the earlier value. Several namespaces share one domain; for
	 * example, the six registercheck namespaces all map to registercheck.
	 */
	private void fillDomainMap() {
		domainMap.put("jabber:moblove:robber:start", "robber");
		domainMap.put("jabber:moblove:robber:show", "robber");
		domainMap.put("jabber:moblove:robber:status", "robber");
		domainMap.put("jabber:moblove:robber:abort", "robber");
		domainMap.put("jabber:moblove:share:done", "dating");

		domainMap.put("jabber:moblove:knowledgecontest:info", "knowledgecontest");
		domainMap.put("jabber:moblove:knowledgecontest:right", "knowledgecontest");
		domainMap.put("jabber:moblove:knowledgecontest:exit", "knowledgecontest");

		domainMap.put("jabber:moblove:orgbox:info", "orgbox");
		domainMap.put("jabber:moblove:orgbox:open", "orgbox");
		domainMap.put("jabber:moblove:orgbox:exit", "orgbox");

		domainMap.put("jabber:iq:adswall:selected", "loginprocess");

		domainMap.put("jabber:iq:registercheck:createverifycode", "registercheck");
		domainMap.put("jabber:iq:registercheck:createpasswdverifycode", "registercheck");
		domainMap.put("jabber:iq:registercheck:phoneresetpasswd", "registercheck");
		domainMap.put("jabber:iq:registercheck:phone", "registercheck");
		domainMap.put("jabber:iq:registercheck:checkverifycode", "registercheck");
		
		domainMap.put("jabber:iq:chat:forbiddenword", "chat");
		// The key is spelled organzations while the value is organizations, so lookups must use
		// the key exactly as written.
		domainMap.put("jabber:iq:organzations:rspinvite", "organizations");
		
		domainMap.put("jabber:iq:moblove:blacklist:change", "blacklist");
		domainMap.put("jabber:iq:organzations:sign:repair", "organizations");
		
		domainMap.put("jabber:iq:moblove:vcard:relation", "vcard2");
		domainMap.put("jabber:iq:moblove:vcard", "vcard2");
		domainMap.put("jabber:iq:moblove:vcard:achievement", "vcard2");
		domainMap.put("jabber:iq:moblove:favorites:attention:request", "favorites");
		domainMap.put("jabber:iq:moblove:favorites:key:attention", "favorites");
		
		domainMap.put("jabber:iq:moblove:guard:buyprice", "guard");
		domainMap.put("jabber:iq:moblove:guard:bid", "guard");
		domainMap.put("jabber:iq:moblove:guard:relation", "guard");
		domainMap.put("jabber:iq:registercheck:bindphone", "registercheck");
		domainMap.put("jabber:iq:moblove:friends", "favorites");
		domainMap.put("jabber:iq:moblove:friends:ver", "favorites");
		domainMap.put("jabber:iq:moblove:userinfo:mass", "vcard2");
	}
}
