/*
 * Turns each broadcast into one iq. onReceive matches the action, copies its extras into a list of
 * named AlXmlTag children, and hands the list to get or set, which build and send the iq through
 * ALXmlCreator. Each branch fixes whether the iq is a get or a set, whether it goes to MARRIAGE or
 * INTIMATE, and which namespace it uses. Several actions share one branch. An action that matches
 * no branch sends nothing.
 */
package net.calnovan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.User;

/**
 * LooveeService's handling of the request broadcasts of the marriage, wedding, love home, sincerity
 * stone and sworn brotherhood screens: each becomes its iq on the signed-in stream, and the reply
 * reaches the screen through the parsers of XmppParseConfigue.
 */
public class MarriageRequestReceiver extends BroadcastReceiver {
	/**
	 * Passed as the iq's target: MARRIAGE for the marriage, wedding and love home branches,
	 * INTIMATE for the sworn brotherhood ones.
	 */
	static final String MARRIAGE = "marriage";
	static final String INTIMATE = "intimate";

	/**
	 * Every action listed here has a branch in onReceive, so an action added to one place needs
	 * adding to the other; otherwise it is either never received or received and silently ignored.
	 */
	public static IntentFilter filter() {
		String[] actions = { Events.ACTION_REQUEST_PROPOSE_USER_LIST, Events.ACTION_REQUEST_SEARCH_MARRY,
				Events.ACTION_REQUEST_MARRY_PROPS, Events.ACTION_REQUEST_MARRY_INFO, Events.ACTION_PROPOSE,
				Events.ACTION_ANSWER_PROPOSAL, Events.MARRY_INFO_REQUEST, Events.REQUEST_MARRY_HOME_INFO,
				Events.REQUEST_DIVORCE, Events.REQUEST_MARRY_INTERACT, Events.REQUEST_SEND_MARRY_GIFT,
				Events.ACTION_SEND_MARRY_GIFT, Events.MARRY_GIFTS_REQUEST, Events.LOVE_HOME_REQUEST,
				Events.ACTION_SEND_LOVE_MSG, Events.ACTION_REQUEST_WEDDING_INFO, Events.ACTION_SEND_WEDDING_GREETING,
				Events.ACTION_GET_INVITE_COUNTS, Events.ACTION_SEND_INVITATIONS, Events.ACTION_BUY_INVITATION,
				Events.ACTION_SEND_MARRY_REQUEST,
				Events.ACTION_REQUEST_SWORN_CONDITION, Events.ACTION_REQUEST_SWORN_HOT_DEGREE,
				Events.ACTION_REQUEST_SWORN_DETAIL, Events.ACTION_GET_SWORN_DETAIL, Events.ACTION_REQUEST_SWORN_INFO,
				Events.ACTION_SWORN_QUERY, Events.ACTION_REQUEST_SWORN, Events.ACTION_REQUEST_ADD_SWORN_MEMBERS,
				Events.ACTION_REQUEST_ANSWER_SWORN_INVITE, Events.ACTION_REQUEST_DELETE_SWORN_INVITE,
				Events.ACTION_REQUEST_DISSOLVE_SWORN_INVITE, Events.ACTION_REQUEST_SWORN_LEAVE, Events.ACTION_QUIT_SWORN,
				Events.ACTION_EDIT_SWORN, Events.ACTION_SWORN_SET_NAME, Events.ACTION_SWORN_CONFIRM,
				Events.ACTION_REQUEST_INTIMATE_FRIENDS };
		// Starts with no action and adds each one from the array, since the list is too long for
		// the constructor-plus-addAction style.
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Each constant's equals is called with a as its argument, so a null action matches no
		// branch and sends nothing.
		String a = intent.getAction();
		// A fresh raw list for each broadcast; tags go into it in the order the branch adds them,
		// and that order is what the builder receives.
		ArrayList tags = new ArrayList();
		if (Events.ACTION_REQUEST_PROPOSE_USER_LIST.equals(a)) {
			get(tags, MARRIAGE, "jabber:moblove:marriage:stone:users");
		} else if (Events.ACTION_REQUEST_SEARCH_MARRY.equals(a)) {
			// Extra keys are case-sensitive: the screens put "marryId", while the tag sent is
			// "marryid".
			tags.add(tag("marryid", intent.getStringExtra("marryId")));
			get(tags, MARRIAGE, "jabber:moblove:marriage:data");
		} else if (Events.ACTION_REQUEST_MARRY_PROPS.equals(a)) {
			get(tags, MARRIAGE, "jabber:moblove:marriage:props:list");
		} else if (Events.ACTION_REQUEST_MARRY_INFO.equals(a)) {
			// The sender's own jid goes out as the applicant and the partner's marJid as touser.
			tags.add(tag("applicant", intent.getStringExtra("jid")));
			tags.add(tag("touser", intent.getStringExtra("marJid")));
			get(tags, MARRIAGE, "jabber:moblove:marriage:request:info");
		} else if (Events.ACTION_PROPOSE.equals(a)) {
			// A missing extra still yields its tag, with empty text through tag(), so the iq
			// always carries all five children.
			tags.add(tag("touser", intent.getStringExtra("jid")));
			tags.add(tag("style", intent.getStringExtra("style")));
			tags.add(tag("dress", intent.getStringExtra("dress")));
			tags.add(tag("ring", intent.getStringExtra("ring")));
			tags.add(tag("backpic", intent.getStringExtra("background")));
			set(tags, MARRIAGE, "jabber:moblove:marriage:request:send");
		} else if (Events.ACTION_ANSWER_PROPOSAL.equals(a)) {
			tags.add(tag("applicant", intent.getStringExtra("jid")));
			tags.add(tag("answer", intent.getStringExtra("answer")));
			tags.add(tag("oath", intent.getStringExtra("oath")));
			set(tags, MARRIAGE, "jabber:moblove:marriage:response");
		} else if (Events.MARRY_INFO_REQUEST.equals(a)) {
			tags.add(tag("jid", intent.getStringExtra("jid")));
			tags.add(tag("marjid", intent.getStringExtra("marJid")));
			get(tags, MARRIAGE, "jabber:moblove:marriage:data");
		} else if (Events.REQUEST_MARRY_HOME_INFO.equals(a)) {
			tags.add(tag("jid", intent.getStringExtra("jid")));
			get(tags, MARRIAGE, "jabber:moblove:marriage:lovezone");
		} else if (Events.REQUEST_DIVORCE.equals(a)) {
			tags.add(tag("marryid", intent.getStringExtra("marryId")));
			// The boolean defaults to false, and String.valueOf turns it into the text "true" or
			// "false".
			tags.add(tag("force", String.valueOf(intent.getBooleanExtra("isForcedDivorce", false))));
			set(tags, MARRIAGE, "jabber:moblove:marriage:divorce");
		} else if (Events.REQUEST_MARRY_INTERACT.equals(a)) {
			tags.add(tag("jid", intent.getStringExtra("jid")));
			tags.add(tag("type", intent.getStringExtra("type")));
			set(tags, MARRIAGE, "jabber:moblove:marriage:heating");
		} else if (Events.REQUEST_SEND_MARRY_GIFT.equals(a) || Events.ACTION_SEND_MARRY_GIFT.equals(a)) {
			// Both gift actions read the same three extras and send the same reward iq.
			tags.add(tag("marryid", intent.getStringExtra("marryId")));
			tags.add(tag("giftid", intent.getStringExtra("id")));
			tags.add(tag("jid", intent.getStringExtra("jid")));
			set(tags, MARRIAGE, "jabber:moblove:marriage:reward");
		} else if (Events.MARRY_GIFTS_REQUEST.equals(a)) {
			tags.add(tag("marryid", intent.getStringExtra("marryId")));
			get(tags, MARRIAGE, "jabber:iq:marriage:gifts:list");
		} else if (Events.LOVE_HOME_REQUEST.equals(a)) {
			// Read as strings, so an int put under "start" or "count" comes back null here and is
			// sent as empty text.
			tags.add(tag("start", intent.getStringExtra("start")));
			tags.add(tag("count", intent.getStringExtra("count")));
			get(tags, MARRIAGE, "jabber:moblove:marriage:lovezone:dynamic:list");
		} else if (Events.ACTION_SEND_LOVE_MSG.equals(a)) {
			tags.add(tag("text", intent.getStringExtra("txt")));
			tags.add(tag("pic", intent.getStringExtra("pic")));
			set(tags, MARRIAGE, "jabber:moblove:marriage:lovezone:dynamic:send");
		} else if (Events.ACTION_REQUEST_WEDDING_INFO.equals(a)) {
			tags.add(tag("marryid", intent.getStringExtra("marryId")));
			get(tags, MARRIAGE, "jabber:moblove:wedding:greet:price");
		} else if (Events.ACTION_SEND_WEDDING_GREETING.equals(a)) {
			tags.add(tag("marryid", intent.getStringExtra("marryId")));
			tags.add(tag("content", intent.getStringExtra("content")));
			set(tags, MARRIAGE, "jabber:moblove:wedding:greet:send");
		} else if (Events.ACTION_GET_INVITE_COUNTS.equals(a)) {
			get(tags, MARRIAGE, "jabber:moblove:marriage:invitation:price");
		} else if (Events.ACTION_SEND_INVITATIONS.equals(a)) {
			tags.add(tag("marryid", intent.getStringExtra("marryId")));
			// A null list sends the iq with only marryid; an element that is not a User throws
			// ClassCastException in the loop.
			ArrayList users = (ArrayList) intent.getSerializableExtra("users");
			if (users != null) {
				for (Object user : users) {
					// One "user" child per invitee, all under the same name.
					tags.add(tag("user", ((User) user).getJid()));
				}
			}
			set(tags, MARRIAGE, "jabber:moblove:marriage:invitation:send");
		} else if (Events.ACTION_BUY_INVITATION.equals(a)) {
			tags.add(tag("marryid", intent.getStringExtra("marryId")));
			// The screens put the pack's id as an int.
			tags.add(tag("invitationid", String.valueOf(intent.getIntExtra("invitationid", 0))));
			set(tags, MARRIAGE, "jabber:moblove:marriage:invitation:buy");
		} else if (Events.ACTION_SEND_MARRY_REQUEST.equals(a)) {
			// A guest the couple did not invite asks them for an invitation from the temple.
			tags.add(tag("marryid", intent.getStringExtra("marryId")));
			set(tags, MARRIAGE, "jabber:moblove:marriage:invitation:request");
		} else if (Events.ACTION_REQUEST_SWORN_CONDITION.equals(a) || Events.ACTION_REQUEST_SWORN_HOT_DEGREE.equals(a)) {
			get(tags, INTIMATE, "jabber:moblove:intimate:restrict");
		} else if (Events.ACTION_REQUEST_SWORN_DETAIL.equals(a) || Events.ACTION_GET_SWORN_DETAIL.equals(a)
				|| Events.ACTION_REQUEST_SWORN_INFO.equals(a) || Events.ACTION_SWORN_QUERY.equals(a)) {
			// Four actions share this detail query, and every one of them must put the brotherhood
			// id under "swornId".
			tags.add(tag("id", intent.getStringExtra("swornId")));
			get(tags, INTIMATE, "jabber:moblove:intimate:detail");
		} else if (Events.ACTION_REQUEST_SWORN.equals(a) || Events.ACTION_REQUEST_ADD_SWORN_MEMBERS.equals(a)) {
			// One "jid" child per invited friend; a null list sends none.
			ArrayList jids = intent.getStringArrayListExtra("jids");
			if (jids != null) {
				for (Object jid : jids) {
					tags.add(tag("jid", (String) jid));
				}
			}
			// A new invite carries only the jids, while adding members appends the existing
			// brotherhood's id after them.
			if (Events.ACTION_REQUEST_SWORN.equals(a)) {
				set(tags, INTIMATE, "jabber:moblove:intimate:invite");
			} else {
				tags.add(tag("id", intent.getStringExtra("intimateId")));
				set(tags, INTIMATE, "jabber:moblove:intimate:addmember");
			}
		} else if (Events.ACTION_REQUEST_ANSWER_SWORN_INVITE.equals(a)) {
			// The reply is read from the extra named "action", not "answer".
			tags.add(tag("id", intent.getStringExtra("intimateId")));
			tags.add(tag("answer", intent.getStringExtra("action")));
			set(tags, INTIMATE, "jabber:moblove:intimate:reply");
		} else if (Events.ACTION_REQUEST_DELETE_SWORN_INVITE.equals(a)
				|| Events.ACTION_REQUEST_DISSOLVE_SWORN_INVITE.equals(a)) {
			// Delete and dissolve senders may use either key: "id" wins when present, otherwise
			// "intimateId" is used.
			String id = intent.getStringExtra("id");
			tags.add(tag("id", id != null ? id : intent.getStringExtra("intimateId")));
			set(tags, INTIMATE, "jabber:moblove:intimate:cancel");
		} else if (Events.ACTION_REQUEST_SWORN_LEAVE.equals(a) || Events.ACTION_QUIT_SWORN.equals(a)) {
			// Leave and quit are one request, keyed by "swornId".
			tags.add(tag("id", intent.getStringExtra("swornId")));
			set(tags, INTIMATE, "jabber:moblove:intimate:quit");
		} else if (Events.ACTION_EDIT_SWORN.equals(a) || Events.ACTION_SWORN_SET_NAME.equals(a)) {
			// Renaming sends the id followed by the new name; a missing name goes out as empty
			// text.
			tags.add(tag("id", intent.getStringExtra("swornId")));
			tags.add(tag("name", intent.getStringExtra("swornName")));
			set(tags, INTIMATE, "jabber:moblove:intimate:modname");
		} else if (Events.ACTION_REQUEST_INTIMATE_FRIENDS.equals(a)) {
			// The first page comes with a count, later ones with an inclusive end.
			int start = intent.getIntExtra("start", 0);
			// An explicit count wins. Otherwise the end is inclusive: start 20 with end 39 gives
			// 39 - 20 + 1 = 20. With neither extra, end defaults to start + 19, so start 0 gives
			// count 20.
			int count = intent.getIntExtra("count", intent.getIntExtra("end", start + 19) - start + 1);
			// Both numbers go out as decimal text.
			tags.add(tag("start", String.valueOf(start)));
			tags.add(tag("count", String.valueOf(count)));
			get(tags, INTIMATE, "jabber:moblove:intimate:toots");
		} else if (Events.ACTION_SWORN_CONFIRM.equals(a)) {
			// Confirmation needs only the brotherhood id.
			tags.add(tag("id", intent.getStringExtra("swornId")));
			set(tags, INTIMATE, "jabber:moblove:intimate:finish");
		}
	}

	/**
	 * Used by the branches that only read data: the tags, target and namespace become a get iq,
	 * which is sent at once.
	 */
	private static void get(ArrayList tags, String to, String namespace) {
		ALXmlCreator.sendXml(ALXmlCreator.buildGetIqXml(tags, to, namespace));
	}

	/**
	 * Same as get but builds a set iq, used by the branches that change state on the server.
	 */
	private static void set(ArrayList tags, String to, String namespace) {
		ALXmlCreator.sendXml(ALXmlCreator.buildSetIqXml(tags, to, namespace));
	}

	/**
	 * Null text becomes an empty string, so each requested child is present even when its extra is
	 * missing; package-private rather than private.
	 */
	static AlXmlTag tag(String name, String text) {
		AlXmlTag tag = new AlXmlTag(name);
		tag.setText(text == null ? "" : text);
		return tag;
	}
}
