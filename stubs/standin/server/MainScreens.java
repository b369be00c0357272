package standin.server;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in of the app's server: what the main screen's tabs and the hall of fame ask
 * for. The look-around list is the signed-in users other than the asker, of the asked gender, a
 * page at a time; the user centre and the vcard are the asker's own account; the hall of fame
 * keeps its members here (enter adds one), listed by level for the rank tab and newest first, a
 * page at a time, for the recent tab.
 */
public class MainScreens {
	static final String LOOK = "jabber:search:users:online";
	static final String SELF_CENTER = "jabber:iq:moblove:selfcenter";
	static final String MY_VCARD = "jabber:iq:moblove:myvcard";
	static final String FAME_BY_LEVEL = "jabber:iq:moblove:hall:of:fame:list:level";
	static final String FAME_RECENT = "jabber:iq:moblove:hall:of:fame:list";

	static class Member {
		String name, desc;
		int level;
	}

	private final StandinServer server;
	/** Hall of fame members in the order they entered. */
	private final List<Member> fame = new ArrayList<Member>();

	MainScreens(StandinServer server) {
		this.server = server;
	}

	public static MainScreens register(StandinServer server) {
		MainScreens part = new MainScreens(server);
		server.on(LOOK, part::look);
		server.on(SELF_CENTER, part::selfCenter);
		server.on(MY_VCARD, part::myVcard);
		server.on(FAME_BY_LEVEL, part::fameByLevel);
		server.on(FAME_RECENT, part::fameRecent);
		return part;
	}

	/** Puts an account in the hall of fame at a level (1 is the highest), with what it is famed for. */
	public synchronized void enter(String name, int level, String desc) {
		Member member = new Member();
		member.name = name;
		member.level = level;
		member.desc = desc;
		fame.add(member);
	}

	private void look(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String me = session.signedIn();
		String gender = request.childText("gender");
		List<StandinServer.Account> found = new ArrayList<StandinServer.Account>();
		for (StandinServer.Account a : server.accounts.values()) {
			if (!a.name.equals(me) && server.isOnline(a.name)
					&& (gender.isEmpty() || "all".equals(gender) || gender.equals(ProtectRankGames.sexName(a.sex)))) {
				found.add(a);
			}
		}
		int start = Math.max(0, parse(request.childText("start"), 0));
		int end = Math.min(found.size(), parse(request.childText("end"), found.size()));
		for (int i = start; i < end; i++) {
			StandinServer.Account a = found.get(i);
			answer.add("user").attr("jid", a.name + "@" + StandinServer.DOMAIN).attr("nick", a.nick)
					.attr("sex", ProtectRankGames.sexName(a.sex)).attr("avatar", "/avatar/" + a.name);
		}
		answer.add("num", found.size());
		answer.add("more", String.valueOf(end < found.size()));
	}

	private void selfCenter(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		StandinServer.Account a = server.accounts.get(session.signedIn());
		answer.add("nick", a.nick);
		answer.add("famouslevel", levelOf(a.name));
	}

	private void myVcard(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		session.signedIn();
		StandinServer.Account a = server.accounts.get(StandinServer.nameOf(request.childText("username")));
		if (a == null) {
			throw new StandinServer.StanzaError(404);
		}
		answer.add("nick", a.nick);
		answer.add("avatar", "/avatar/" + a.name);
	}

	/** The members of the highest level that has any, or of the asked one. */
	private synchronized void fameByLevel(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		session.signedIn();
		int level = parse(request.childText("level"), 0);
		if (level <= 0) {
			for (Member m : fame) {
				level = level <= 0 ? m.level : Math.min(level, m.level);
			}
		}
		Xml.Element list = answer.add("list").attr("level", String.valueOf(level));
		for (Member m : fame) {
			if (m.level == level) {
				item(list, m);
			}
		}
	}

	private synchronized void fameRecent(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		session.signedIn();
		int start = Math.max(0, parse(request.childText("start"), 0));
		int end = Math.min(fame.size(), start + Math.max(0, parse(request.childText("count"), 20)));
		Xml.Element items = answer.add("items").attr("more", String.valueOf(end < fame.size()));
		for (int i = start; i < end; i++) {
			item(items, fame.get(fame.size() - 1 - i));
		}
	}

	private void item(Xml.Element parent, Member m) {
		StandinServer.Account a = server.accounts.get(m.name);
		parent.add("item").attr("jid", m.name + "@" + StandinServer.DOMAIN).attr("nick", a == null ? m.name : a.nick)
				.attr("avatar", "/avatar/" + m.name).attr("desc", m.desc).attr("level", String.valueOf(m.level));
	}

	private synchronized int levelOf(String name) {
		for (Member m : fame) {
			if (m.name.equals(name)) {
				return m.level;
			}
		}
		return 0;
	}

	private static int parse(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
