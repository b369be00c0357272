package net.calnovan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

import net.dalrira.BroadcastActions;
import net.dalrira.Events;
import net.dalrira.OrganizationEditRequest;

/**
 * LooveeService's handling of the guild screens' request broadcasts: the guild list, a guild's
 * detail, joining and leaving, signing in, the ranks and the recommended guilds, and editing. The
 * detail screen and the list screen name the same requests differently, so both names are heard.
 * Each becomes its iq on the signed-in stream, and the reply reaches the screens through the
 * parsers of XmppParseConfigue.
 */
public class OrganizationRequestReceiver extends BroadcastReceiver {
	static final String DOMAIN = "organizations";
	public static final String DETAIL = "jabber:iq:organizations:specific:query";
	public static final String ALL = "jabber:iq:organizations:getall";
	public static final String JOIN = "jabber:iq:organizations:join";
	public static final String EXIT = "jabber:iq:organizations:exit";
	public static final String SIGN = "jabber:iq:organizations:signed";
	public static final String RANKS = "jabber:iq:organizations:rank:getall";
	public static final String RECOMMEND = "jabber:iq:organizations:recommend";
	public static final String EDIT = "jabber:iq:organizations:edit";
	public static final String SEARCH = "jabber:iq:organizations:search";
	public static final String CREATE = "jabber:iq:organizations:create";
	public static final String MEMBERS = "jabber:iq:organizations:members:list";
	public static final String REQUESTS = "jabber:iq:organizations:reqlist";
	public static final String AGREE = "jabber:iq:organizations:join:agree";
	public static final String REJECT = "jabber:iq:organizations:join:reject";
	public static final String APPOINT = "jabber:iq:organizations:cochairman:appoint";
	public static final String RELIEVE = "jabber:iq:organizations:cochairman:relieve";
	public static final String KICKOUT = "jabber:iq:organizations:kickout";
	public static final String DISSOLVE = "jabber:iq:organizations:dissolve";
	public static final String HOT_RANK = "jabber:iq:organizations:orgrank:flowers";
	public static final String ACTIVE_RANK = "jabber:iq:organizations:orgrank:active";
	public static final String PRESTIGE_RANK = "jabber:iq:organizations:orgrank:glory";
	public static final String RECRUIT_HOME = "jabber:iq:organzations:recruit:home";
	public static final String RECRUIT_LIST = "jabber:iq:organzations:recruit:list";
	public static final String RECRUIT_SEND = "jabber:iq:organzations:recruit:send";
	public static final String SIGN_REPAIR = "jabber:iq:organzations:sign:repair";
	public static final String BOX_INFO = "jabber:moblove:orgbox:info";
	public static final String BOX_OPEN = "jabber:moblove:orgbox:open";
	public static final String VISITORS = "jabber:iq:organizations:visitant";
	public static final String FUNDS = "jabber:iq:organizations:fundgold:list";
	public static final String BACKGROUNDS = "jabber:iq:organizations:recommend:backgrounds";
	public static final String BLACKLIST = "jabber:iq:organizations:blacklist:get";
	public static final String BLACKLIST_DEL = "jabber:iq:organizations:blacklist:del";

	/** The result of a hot or active rank page, for the rank screen: extras "flag" and "list". */
	public static final String RANK_DETAIL_RESULT = "ORGANIZATION_RANK_DETAIL_RESULT";
	/** A guild's visitors, its fund log and the backgrounds to choose from: extra "list". */
	public static final String VIP_RESULT = "ORGANIZATION_VIP_RESULT";
	public static final String FUNDS_RESULT = "ORGANIZATION_FUNDS_RESULT";
	public static final String BACKGROUNDS_RESULT = "ORGANIZATION_BACKGROUNDS_RESULT";

	public static IntentFilter filter() {
		IntentFilter filter = new IntentFilter(BroadcastActions.REQUEST_ORGANIZATION_LIST);
		for (String action : new String[] { BroadcastActions.REQUEST_ORGANIZATION_DETAIL,
				BroadcastActions.ACTION_GET_ORGANIZATION_INFO, BroadcastActions.ACTION_QUERY_ORGANIZATION,
				BroadcastActions.REQUEST_JOIN_ORGANIZATION, BroadcastActions.ACTION_JOIN_ORGANIZATION,
				Events.ACTION_APPLY_JOIN_ORG, BroadcastActions.REQUEST_QUIT_ORGANIZATION,
				BroadcastActions.ACTION_QUIT_ORGANIZATION, BroadcastActions.REQUEST_ORGANIZATION_SIGN_IN,
				BroadcastActions.ACTION_ORGANIZATION_SIGN_IN, BroadcastActions.REQUEST_ORGANIZATION_RANK,
				BroadcastActions.ACTION_EDIT_ORGANIZATION, Events.REQ_ADD_BLACKLIST, Events.REQ_REMOVE_BLACKLIST }) {
			filter.addAction(action);
		}
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String a = intent.getAction();
		if (BroadcastActions.REQUEST_ORGANIZATION_LIST.equals(a)) {
			send(false, ALL, tags("start", String.valueOf(intent.getIntExtra("startIndex", 0)), "end",
					String.valueOf(intent.getIntExtra("endIndex", 20))));
		} else if (BroadcastActions.REQUEST_ORGANIZATION_DETAIL.equals(a)
				|| BroadcastActions.ACTION_GET_ORGANIZATION_INFO.equals(a)
				|| BroadcastActions.ACTION_QUERY_ORGANIZATION.equals(a)) {
			send(false, DETAIL, tags("id", intent.getStringExtra("id")));
		} else if (BroadcastActions.REQUEST_JOIN_ORGANIZATION.equals(a)
				|| BroadcastActions.ACTION_JOIN_ORGANIZATION.equals(a) || Events.ACTION_APPLY_JOIN_ORG.equals(a)) {
			send(true, JOIN, tags("id", intent.getStringExtra("id")));
		} else if (BroadcastActions.REQUEST_QUIT_ORGANIZATION.equals(a)
				|| BroadcastActions.ACTION_QUIT_ORGANIZATION.equals(a)) {
			send(true, EXIT, tags("id", intent.getStringExtra("id")));
		} else if (BroadcastActions.REQUEST_ORGANIZATION_SIGN_IN.equals(a)
				|| BroadcastActions.ACTION_ORGANIZATION_SIGN_IN.equals(a)) {
			send(true, SIGN, new ArrayList());
		} else if (BroadcastActions.REQUEST_ORGANIZATION_RANK.equals(a)) {
			// The list tab shows the three ranks and the recommended guilds together.
			send(false, RANKS, new ArrayList());
			send(false, RECOMMEND, new ArrayList());
		} else if (BroadcastActions.ACTION_EDIT_ORGANIZATION.equals(a)) {
			OrganizationEditRequest request = (OrganizationEditRequest) intent
					.getSerializableExtra("mmOrganizationEditReq");
			ArrayList tags = new ArrayList();
			addIfSet(tags, "name", request.getName());
			addIfSet(tags, "logo", request.getLogo());
			addIfSet(tags, "notice", request.getNotice());
			addIfSet(tags, "intro", request.getIntro());
			send(true, EDIT, tags);
		} else if (Events.REQ_ADD_BLACKLIST.equals(a)) {
			// The guild blacklist screen asks for a page of its guild's blacklist, the page size under "end".
			send(false, BLACKLIST, tags("start", intent.getStringExtra("start"), "end", intent.getStringExtra("end")));
		} else if (Events.REQ_REMOVE_BLACKLIST.equals(a)) {
			send(true, BLACKLIST_DEL, tags("jid", intent.getStringExtra("jid")));
		}
	}

	/** Tags from name, text pairs; a null text is sent empty. */
	public static ArrayList tags(String... pairs) {
		ArrayList tags = new ArrayList();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			AlXmlTag tag = new AlXmlTag(pairs[i]);
			tag.setText(pairs[i + 1] == null ? "" : pairs[i + 1]);
			tags.add(tag);
		}
		return tags;
	}

	private static void addIfSet(ArrayList tags, String name, String text) {
		if (text != null && text.length() > 0) {
			tags.addAll(tags(name, text));
		}
	}

	/** Sends one guild iq, a set when it changes something, a get otherwise. */
	public static void send(boolean set, String namespace, ArrayList tags) {
		String domain = namespace.startsWith("jabber:moblove:orgbox") ? "orgbox" : DOMAIN;
		ALXmlCreator.sendXml(set ? ALXmlCreator.buildSetIqXml(tags, domain, namespace)
				: ALXmlCreator.buildGetIqXml(tags, domain, namespace));
	}
}
