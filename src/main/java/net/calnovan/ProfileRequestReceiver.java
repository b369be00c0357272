package net.calnovan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.elvavan.cnmeach.App;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import net.dalrira.AdvanceSearchCondition;
import net.dalrira.Events;
import net.dalrira.Interest;
import net.dalrira.Job;
import net.dalrira.Message;
import net.dalrira.User;
import net.welvelix.parser.iq.IQPackageCallback2;

import org.xmlpull.v1.XmlPullParser;

import de.greenrobot.event.EventBus;

/**
 * LooveeService's handling of the profile, blacklist, search and settings screens' requests: each
 * becomes its iq on the signed-in stream. Search, the intro and the user home come back through
 * their parsers in XmppParseConfigue; the blacklist, interests, job list, report and version
 * replies through the Reply classes below, registered there too.
 */
public class ProfileRequestReceiver extends BroadcastReceiver {
	public static final String BLACKLIST_GET = "jabber:iq:moblove:blacklist:get";
	public static final String BLACKLIST_ADD = "jabber:iq:moblove:blacklist:add";
	public static final String BLACKLIST_DEL = "jabber:iq:moblove:blacklist:del";
	public static final String REPORT = "jabber:iq:moblove:report";
	public static final String FEEDBACK = "jabber:iq:moblove:feedback";
	public static final String VERSION = "jabber:iq:version";
	public static final String VCARD = "jabber:iq:moblove:vcard";
	public static final String VCARD_EDIT = "jabber:iq:moblove:vcard:edit";
	public static final String FOLLOW = "jabber:iq:moblove:favorites:attention:request";
	public static final String UNFOLLOW = "jabber:iq:moblove:favorites:attention:cancel";
	public static final String INTERESTS = "jabber:iq:moblove:interests";
	public static final String PHOTOS = "jabber:iq:moblove:vcard:photos";
	public static final String JOBS = "jabber:iq:moblove:jobs";
	public static final String SPECIAL_ADD = "jabber:iq:moblove:favorites:add:special";
	public static final String SPECIAL_DEL = "jabber:iq:moblove:favorites:del:special";
	/** This build's version, as the about screen shows it. */
	public static final String CLIENT_VERSION = "1.2.5";

	/** The profile changes that are sent to the server as the user's whole vcard. */
	private static final String[] VCARD_CHANGES = { Events.ACTION_BIRTHDAY_CHANGED, Events.ACTION_JOB_CHANGED,
			Events.ACTION_INTERESTS_UPDATED, Events.ACTION_NICKNAME_CHANGED, Events.ACTION_SIGNATURE_CHANGED,
			Events.ACTION_HEIGHT_CHANGED, Events.ACTION_WEIGHT_CHANGED, Events.ACTION_REQUEST_UPDATE_USER_INFO };

	public static IntentFilter filter() {
		IntentFilter filter = new IntentFilter(Events.ACTION_REPORT_USER);
		for (String action : new String[] { Events.REQ_BLACKLIST, Events.REMOVE_FROMSERVER_BLACKLIST,
				Events.BLOCK_USER, Events.SEARCH_REQUEST, Events.ACTION_SEND_FEEDBACK, Events.ACTION_CHECK_UPDATE, Events.ACTION_REQUEST_SETTING_BADGE,
				Events.ACTION_SUBMIT_INTRO, Events.REQUEST_USER_INFO, Events.SUBSCRIBE_FRIEND, Events.ADD_FAVORITE,
				Events.REMOVE_FAVORITE, Events.ACTION_REQUEST_INTEREST_LIST, Events.UPLOAD_PHOTO,
				Events.ACTION_SEND_MESSAGE, Events.UNSUBSCRIBE_FRIEND, Events.ADD_SPECIAL_FOCUS, Events.REMOVE_SPECIAL_FOCUS, Events.REQUEST_FRIEND_ALBUM,
				Events.REQUEST_ALBUM_LIST, Events.ACTION_REQUEST_MY_INFO, Events.REQUEST_JOB_LIST }) {
			filter.addAction(action);
		}
		for (String action : VCARD_CHANGES) {
			filter.addAction(action);
		}
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String a = intent.getAction();
		ArrayList tags = new ArrayList();
		if (Events.ACTION_REPORT_USER.equals(a)) {
			for (String key : new String[] { "jid", "reason", "comment", "msgid", "msgtype" }) {
				if (intent.getStringExtra(key) != null) {
					tags.add(tag(key, intent.getStringExtra(key)));
				}
			}
			set(tags, "report", REPORT);
		} else if (Events.REQ_BLACKLIST.equals(a)) {
			tags.add(tag("start", intent.getStringExtra("start")));
			tags.add(tag("count", intent.getStringExtra("count")));
			get(tags, "blacklist", BLACKLIST_GET);
		} else if (Events.REMOVE_FROMSERVER_BLACKLIST.equals(a) || Events.BLOCK_USER.equals(a)) {
			tags.add(tag("jid", intent.getStringExtra("jid")));
			set(tags, "blacklist", Events.BLOCK_USER.equals(a) ? BLACKLIST_ADD : BLACKLIST_DEL);
		} else if (Events.SEARCH_REQUEST.equals(a)) {
			tags.add(tag("type", intent.getStringExtra("type")));
			tags.add(tag("key", intent.getStringExtra("key")));
			tags.add(tag("start", intent.getStringExtra("start")));
			tags.add(tag("end", intent.getStringExtra("end")));
			AdvanceSearchCondition c = (AdvanceSearchCondition) intent.getSerializableExtra("condition");
			if (c != null) {
				tags.add(tag("age", c.getAgeValue()));
				tags.add(tag("sort", c.getSortValue()));
				tags.add(tag("income", c.getIncomeValue()));
				tags.add(tag("online", String.valueOf(c.getOnlineOnly())));
				tags.add(tag("photo", String.valueOf(c.getPhotoOnly())));
			}
			get(tags, "search", "jabber:iq:search:advanced");
		} else if (Events.ACTION_SEND_FEEDBACK.equals(a)) {
			tags.add(tag("comment", intent.getStringExtra("comment")));
			tags.add(tag("email", intent.getStringExtra("email")));
			set(tags, "feedback", FEEDBACK);
		} else if (Events.ACTION_CHECK_UPDATE.equals(a) || Events.ACTION_REQUEST_SETTING_BADGE.equals(a)) {
			get(tags, "version", VERSION);
		} else if (Events.ACTION_SUBMIT_INTRO.equals(a)) {
			tags.add(tag("postscript", intent.getStringExtra("postscript")));
			set(tags, "vcard2", "jabber:iq:moblove:individual:edit");
		} else if (Events.UPLOAD_PHOTO.equals(a) || Events.ACTION_SEND_MESSAGE.equals(a)) {
			// The profile page names the new photo in "path"; the profile editor sends it as a
			// message of type 36. The answer, the user's album, reaches onUserPhotos.
			Message photo = (Message) intent.getSerializableExtra("msg");
			String path = photo == null ? intent.getStringExtra("path") : photo.getFilePath();
			if (photo == null ? Events.UPLOAD_PHOTO.equals(a) : photo.getType() == 36) {
				tags.add(tag("data", LooveeService.readVoice(path)));
				set(tags, "vcard2", PHOTOS);
			}
		} else if (Events.ACTION_REQUEST_INTEREST_LIST.equals(a)) {
			get(tags, "interests", INTERESTS);
		} else if (Events.REQUEST_JOB_LIST.equals(a)) {
			get(tags, "vcard2", JOBS);
		} else if (Events.REQUEST_USER_INFO.equals(a) || Events.ACTION_REQUEST_MY_INFO.equals(a)) {
			// The profile editor asks for the user's own vcard; BaseActivity.onGetUserBaseInfo keeps it.
			tags.add(tag("jid", Events.REQUEST_USER_INFO.equals(a) ? intent.getStringExtra("jid") : App.currentUser.getJid()));
			get(tags, "vcard2", VCARD);
		} else if (Events.SUBSCRIBE_FRIEND.equals(a) || Events.ADD_FAVORITE.equals(a)
				|| Events.REMOVE_FAVORITE.equals(a) || Events.UNSUBSCRIBE_FRIEND.equals(a)) {
			tags.add(tag("jid", intent.getStringExtra("jid")));
			boolean stop = Events.REMOVE_FAVORITE.equals(a) || Events.UNSUBSCRIBE_FRIEND.equals(a);
			set(tags, "favorites", stop ? UNFOLLOW : FOLLOW);
		} else if (Events.ADD_SPECIAL_FOCUS.equals(a) || Events.REMOVE_SPECIAL_FOCUS.equals(a)) {
			// Special attention to a followed user, given (ADD_SPECIAL_FOCUS) or taken back
			// (REMOVE_SPECIAL_FOCUS); the answers reach onAddSpecial and onDelSpecial.
			tags.add(tag("jid", intent.getStringExtra("jid")));
			set(tags, "favorites", Events.ADD_SPECIAL_FOCUS.equals(a) ? SPECIAL_ADD : SPECIAL_DEL);
		} else if (Events.REQUEST_FRIEND_ALBUM.equals(a) || Events.REQUEST_ALBUM_LIST.equals(a)) {
			// A user's album, for the profile pages; the answer reaches onUserPhotos.
			tags.add(tag("jid", intent.getStringExtra("jid")));
			get(tags, "vcard2", PHOTOS);
		} else {
			User me = App.currentUser;
			tags.add(tag("nick", me.getNick()));
			tags.add(tag("birthday", me.getBirthday()));
			tags.add(tag("zodiac", me.getConstellation()));
			tags.add(tag("job", me.getProfession()));
			tags.add(tag("sig", me.getSignature()));
			tags.add(tag("height", me.getHeight()));
			tags.add(tag("weight", me.getWeight()));
			tags.add(tag("province", me.getProvince()));
			tags.add(tag("city", me.getCity()));
			StringBuilder interests = new StringBuilder();
			for (Object interest : me.getInterests()) {
				interests.append(interests.length() > 0 ? "," : "").append(((Interest) interest).getInterestId());
			}
			tags.add(tag("interests", interests.toString()));
			set(tags, "vcard2", VCARD_EDIT);
		}
	}

	private static AlXmlTag tag(String name, String text) {
		AlXmlTag tag = new AlXmlTag(name);
		tag.setText(text == null ? "" : text);
		return tag;
	}

	private static void get(ArrayList tags, String domain, String namespace) {
		ALXmlCreator.sendXml(ALXmlCreator.buildGetIqXml(tags, domain, namespace));
	}

	private static void set(ArrayList tags, String domain, String namespace) {
		ALXmlCreator.sendXml(ALXmlCreator.buildSetIqXml(tags, domain, namespace));
	}

	/** The error code of a reply, 0 for a result. */
	static int code(IQ stanza, String body) {
		if (stanza.getType() != IQType.ERROR) {
			return 0;
		}
		ArrayList<HashMap<String, String>> errors = elements(body, "error");
		String code = errors.isEmpty() ? null : errors.get(0).get("code");
		return code == null ? -1 : Integer.parseInt(code);
	}

	/**
	 * Each element of this name in the body, as a map of its attributes and of the text of its
	 * child elements.
	 */
	static ArrayList<HashMap<String, String>> elements(String body, String name) {
		ArrayList<HashMap<String, String>> found = new ArrayList<HashMap<String, String>>();
		try {
			XmlPullParser p = Xml.newPullParser();
			p.setInput(new StringReader(body));
			HashMap<String, String> current = null;
			int depth = 0;
			for (int e = p.next(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
				if (e == XmlPullParser.START_TAG) {
					if (current == null && name.equals(p.getName())) {
						current = new HashMap<String, String>();
						for (int i = 0; i < p.getAttributeCount(); i++) {
							current.put(p.getAttributeName(i), p.getAttributeValue(i));
						}
						found.add(current);
						depth = p.getDepth();
					} else if (current != null && p.getDepth() == depth + 1) {
						String child = p.getName();
						current.put(child, p.next() == XmlPullParser.TEXT ? p.getText() : "");
					}
				} else if (e == XmlPullParser.END_TAG && current != null && p.getDepth() == depth) {
					current = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return found;
	}

	static void broadcast(final Intent intent) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				App.appContext.sendBroadcast(intent);
			}
		});
	}

	/** A page of the blacklist: REQ_BLACKLIST_RESULT with the users and whether more follow. */
	public static class BlacklistReply implements IQPackageCallback2 {
		@Override
		public void parse(IQ stanza, String body, XmppEventListener2 listener) {
			ArrayList<User> users = new ArrayList<User>();
			for (HashMap<String, String> item : elements(body, "item")) {
				User user = new User();
				user.setJid(item.get("jid"));
				user.setNick(item.get("nick"));
				users.add(user);
			}
			ArrayList<HashMap<String, String>> query = elements(body, "query");
			broadcast(new Intent(Events.REQ_BLACKLIST_RESULT).putExtra("list", users)
					.putExtra("code", code(stanza, body))
					.putExtra("hasMore", !query.isEmpty() && "true".equals(query.get(0).get("more"))));
		}
	}

	/**
	 * A blacklist change, broadcast under each of its actions with the jid (empty when refused)
	 * and the code.
	 */
	public static class BlacklistChangeReply implements IQPackageCallback2 {
		private final String[] actions;

		public BlacklistChangeReply(String... actions) {
			this.actions = actions;
		}

		@Override
		public void parse(IQ stanza, String body, XmppEventListener2 listener) {
			int code = code(stanza, body);
			ArrayList<HashMap<String, String>> jid = elements(body, "query");
			for (String action : actions) {
				broadcast(new Intent(action).putExtra("code", code)
						.putExtra("jid", code == 0 && !jid.isEmpty() ? jid.get(0).get("jid") : ""));
			}
		}
	}

	/**
	 * A follow or unfollow answer, broadcast as its action with the code, the user's jid and
	 * "isfriend" ("true" when the two now follow each other).
	 */
	public static class FollowReply implements IQPackageCallback2 {
		private final String action;

		public FollowReply(String action) {
			this.action = action;
		}

		@Override
		public void parse(IQ stanza, String body, XmppEventListener2 listener) {
			ArrayList<HashMap<String, String>> query = elements(body, "query");
			HashMap<String, String> answer = query.isEmpty() ? new HashMap<String, String>() : query.get(0);
			broadcast(new Intent(action).putExtra("code", code(stanza, body)).putExtra("jid", answer.get("jid"))
					.putExtra("isfriend", answer.get("isfriend")));
		}
	}

	/** The interests to pick from: ACTION_INTEREST_LIST with each, selected when the user has it. */
	public static class InterestListReply implements IQPackageCallback2 {
		@Override
		public void parse(IQ stanza, String body, XmppEventListener2 listener) {
			ArrayList<Interest> list = new ArrayList<Interest>();
			for (HashMap<String, String> item : elements(body, "item")) {
				Interest interest = new Interest();
				interest.setInterestId(item.get("id"));
				interest.setInterestName(item.get("name"));
				interest.setSelected("true".equals(item.get("selected")));
				list.add(interest);
			}
			broadcast(new Intent(Events.ACTION_INTEREST_LIST).putExtra("list", list));
		}
	}

	/** The professions to pick from: JOB_LIST_RESULT with each. */
	public static class JobListReply implements IQPackageCallback2 {
		@Override
		public void parse(IQ stanza, String body, XmppEventListener2 listener) {
			ArrayList<Job> list = new ArrayList<Job>();
			for (HashMap<String, String> item : elements(body, "item")) {
				Job job = new Job();
				job.setId(item.get("id"));
				job.setName(item.get("name"));
				list.add(job);
			}
			broadcast(new Intent(Events.JOB_LIST_RESULT).putExtra("list", list));
		}
	}

	/** The answer to a report, as the REPORT_USER_RESULT event with its code. */
	public static class ReportReply implements IQPackageCallback2 {
		@Override
		public void parse(IQ stanza, String body, XmppEventListener2 listener) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.REPORT_USER_RESULT);
			event.setCode(code(stanza, body));
			EventBus.getDefault().post(event);
		}
	}

	/**
	 * The newest version the server knows: ACTION_UPDATE_RESULT with 1 when this build is that
	 * version or newer, 0 when a newer one is there (its download address goes to the server
	 * settings), -1 when the server could not tell. The settings screen's badge shows for a newer one.
	 */
	public static class VersionReply implements IQPackageCallback2 {
		@Override
		public void parse(IQ stanza, String body, XmppEventListener2 listener) {
			ArrayList<HashMap<String, String>> query = elements(body, "query");
			String newest = query.isEmpty() ? null : query.get(0).get("version");
			int result;
			if (code(stanza, body) != 0 || newest == null) {
				result = -1;
			} else if (compare(newest, CLIENT_VERSION) > 0) {
				result = 0;
				App.serverConfig.setApkVersion(newest);
				App.serverConfig.setApkUrl(query.get(0).get("url"));
			} else {
				result = 1;
			}
			broadcast(new Intent(Events.ACTION_UPDATE_RESULT).putExtra("result", result));
			App.showSettingBadge = result == 0;
			broadcast(new Intent(Events.ACTION_SETTING_BADGE_RESULT).putExtra("result", result));
		}

		/** Compares dotted versions number by number: "1.10" is newer than "1.9". */
		static int compare(String a, String b) {
			String[] x = a.split("\\.");
			String[] y = b.split("\\.");
			for (int i = 0; i < Math.max(x.length, y.length); i++) {
				int d = (i < x.length ? Integer.parseInt(x[i].trim()) : 0)
						- (i < y.length ? Integer.parseInt(y[i].trim()) : 0);
				if (d != 0) {
					return d;
				}
			}
			return 0;
		}
	}
}
