package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the stand-in of the app's server: sworn brotherhoods. A user invites two to four friends;
 * each answers the invitation; the brotherhood stands once everyone has answered and at least two
 * have agreed. Members can rename it, see its details and leave it; it breaks up when fewer than
 * two remain.
 */
public class Sworn {

	/** One brotherhood: its members with their answer, "0" waiting, "1" agreed, "2" refused. */
	public static class Group {
		public int id;
		public String owner;
		public String name = "";
		public final Map<String, String> members = new LinkedHashMap<String, String>();
		public boolean formed;
		public long since;

		int agreed() {
			int n = 0;
			for (String a : members.values()) {
				n += "1".equals(a) ? 1 : 0;
			}
			return n;
		}

		boolean answered() {
			return !members.containsValue("0");
		}
	}

	private static final Map<StandinServer, Sworn> ALL = new ConcurrentHashMap<StandinServer, Sworn>();

	final StandinServer server;
	public final List<Group> groups = new ArrayList<Group>();
	/** The intimacy between two friends, by {@link #pair}; 3000 or more lets them swear brotherhood. */
	public final Map<String, Integer> intimacy = new ConcurrentHashMap<String, Integer>();

	public static String pair(String a, String b) {
		return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
	}

	Sworn(StandinServer server) {
		this.server = server;
	}

	public static Sworn of(StandinServer server) {
		return ALL.get(server);
	}

	public static void register(StandinServer server) {
		Sworn s = new Sworn(server);
		ALL.put(server, s);
		server.on("jabber:moblove:intimate:restrict", s::condition);
		server.on("jabber:moblove:intimate:invite", s::invite);
		server.on("jabber:moblove:intimate:detail", s::detail);
		server.on("jabber:moblove:intimate:reply", s::reply);
		server.on("jabber:moblove:intimate:cancel", s::cancel);
		server.on("jabber:moblove:intimate:quit", s::quit);
		server.on("jabber:moblove:intimate:modname", s::rename);
		server.on("jabber:moblove:intimate:list", s::list);
		server.on("jabber:moblove:intimate:toots", s::friends);
		server.on("jabber:moblove:intimate:finish", s::finish);
	}

	/** The brotherhood the user stands in or is invited to, if any. */
	public Group groupOf(String name) {
		for (Group g : groups) {
			if (g.members.containsKey(name) && !"2".equals(g.members.get(name))) {
				return g;
			}
		}
		return null;
	}

	Group group(String id) throws StandinServer.StanzaError {
		for (Group g : groups) {
			if (String.valueOf(g.id).equals(id)) {
				return g;
			}
		}
		throw new StandinServer.StanzaError(102);
	}

	String nick(String name) {
		StandinServer.Account a = server.accounts.get(name);
		return a == null ? name : a.nick;
	}

	/** How many brotherhoods the user's friends stand in: the hot degree the invitation page shows. */
	private void condition(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		int hot = 0;
		for (Group g : groups) {
			if (g.formed) {
				for (String m : g.members.keySet()) {
					hot += server.accounts.get(user).follows.contains(m) ? 1 : 0;
				}
			}
		}
		answer.add("condition").attr("exp", "0").attr("hotdegree", String.valueOf(hot));
	}

	/** Two to four friends, none of them in a brotherhood (503); none is 601, too many 602. */
	private void invite(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		List<String> invited = new ArrayList<String>();
		for (Xml.Element jid : request.children) {
			if (jid.name.equals("jid")) {
				invited.add(StandinServer.nameOf(jid.text.trim()));
			}
		}
		if (invited.isEmpty()) {
			throw new StandinServer.StanzaError(601);
		}
		if (invited.size() > 4) {
			throw new StandinServer.StanzaError(602);
		}
		if (groupOf(user) != null) {
			throw new StandinServer.StanzaError(503);
		}
		for (String name : invited) {
			if (!server.accounts.containsKey(name) || groupOf(name) != null) {
				throw new StandinServer.StanzaError(503);
			}
		}
		Group g = new Group();
		g.id = groups.size() + 1;
		g.owner = user;
		g.members.put(user, "1");
		for (String name : invited) {
			g.members.put(name, "0");
		}
		groups.add(g);
		answer.add("intimate").attr("id", String.valueOf(g.id));
	}

	private void detail(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Group g = group(request.childText("id"));
		if (!g.members.containsKey(user)) {
			throw new StandinServer.StanzaError(101);
		}
		answer.add("intimate").attr("id", String.valueOf(g.id)).attr("state", state(g))
				.attr("name", g.name).attr("level", "1").attr("launch", g.owner + "@" + StandinServer.DOMAIN)
				.attr("isaddnew", "0").attr("ismodinfo", g.formed ? "1" : "0");
		int rank = 1;
		for (Map.Entry<String, String> m : g.members.entrySet()) {
			answer.add("fellow").attr("username", m.getKey() + "@" + StandinServer.DOMAIN).attr("rank", "" + rank++)
					.attr("nick", nick(m.getKey())).attr("agreestate", m.getValue())
					.attr("isjoin", "1".equals(m.getValue()) ? "1" : "0");
		}
	}

	/** "0" while answers are awaited, "5" once sworn, "8" when everyone answered and too few agreed. */
	static String state(Group g) {
		return g.formed ? "5" : g.answered() ? "8" : "0";
	}

	/** The user's friends with their intimacy, a page at a time, and the brotherhood the user is in. */
	private void friends(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		List<String> friends = new ArrayList<String>();
		for (String other : server.accounts.get(user).follows) {
			StandinServer.Account a = server.accounts.get(other);
			if (a != null && a.follows.contains(user)) {
				friends.add(other);
			}
		}
		int start = Marriage.parse(request.childText("start"));
		int end = Math.min(friends.size(), start + Math.max(1, Marriage.parse(request.childText("count"))));
		Xml.Element items = answer.add("items").attr("more", String.valueOf(end < friends.size()));
		for (int i = start; i < end; i++) {
			String f = friends.get(i);
			Integer value = intimacy.get(pair(user, f));
			items.add("item").attr("username", f + "@" + StandinServer.DOMAIN).attr("nick", nick(f))
					.attr("sex", server.accounts.get(f).sex).attr("intimate", String.valueOf(value == null ? 0 : value));
		}
		Group g = groupOf(user);
		if (g != null) {
			answer.add("jiebai").attr("id", String.valueOf(g.id)).attr("name", g.name).attr("status", state(g))
					.attr("launch", g.owner + "@" + StandinServer.DOMAIN);
		}
	}

	/** An invited member agrees or refuses; the inviter is told. */
	private void reply(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Group g = group(request.childText("id"));
		if (!"0".equals(g.members.get(user))) {
			throw new StandinServer.StanzaError(101);
		}
		boolean agree = "agree".equals(request.childText("answer"));
		g.members.put(user, agree ? "1" : "2");
		if (g.answered() && g.agreed() >= 2) {
			g.formed = true;
			g.since = System.currentTimeMillis();
		}
		answer.add("answer").attr("intimate", String.valueOf(g.id)).attr("action", agree ? "agree" : "reject");
		Xml.Element push = new Xml.Element("iq").attr("type", "set").attr("id", "sworn" + g.id);
		push.add("query").attr("xmlns", "jabber:moblove:intimate:replynotify").add("user")
				.attr("username", user + "@" + StandinServer.DOMAIN).attr("nick", nick(user))
				.attr("reply", agree ? "agree" : "reject");
		server.deliver(g.owner, push);
	}

	/** The inviter withdraws an invitation that has not become a brotherhood (101 else). */
	private void cancel(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Group g = group(request.childText("id"));
		if (!user.equals(g.owner) || g.formed) {
			throw new StandinServer.StanzaError(101);
		}
		groups.remove(g);
		answer.add("intimate").attr("id", String.valueOf(g.id));
	}

	/** A member ends, from the temple, a brotherhood that has not come about (101 else). */
	private void finish(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Group g = group(request.childText("id"));
		if (!g.members.containsKey(user) || g.formed) {
			throw new StandinServer.StanzaError(101);
		}
		groups.remove(g);
		answer.add("intimate").attr("id", String.valueOf(g.id));
	}

	/** A member leaves; with fewer than two left the brotherhood breaks up. */
	private void quit(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Group g = group(request.childText("id"));
		if (g.members.remove(user) == null) {
			throw new StandinServer.StanzaError(101);
		}
		if (g.agreed() < 2) {
			groups.remove(g);
		} else if (user.equals(g.owner)) {
			g.owner = g.members.keySet().iterator().next();
		}
		answer.add("intimate").attr("id", String.valueOf(g.id));
	}

	private void rename(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Group g = group(request.childText("id"));
		if (!g.formed || !g.members.containsKey(user)) {
			throw new StandinServer.StanzaError(101);
		}
		g.name = request.childText("name");
		answer.add("intimate").attr("id", String.valueOf(g.id)).attr("newname", g.name);
	}

	private void list(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		s.signedIn();
		List<Group> formed = new ArrayList<Group>();
		for (Group g : groups) {
			if (g.formed) {
				formed.add(g);
			}
		}
		int start = Marriage.parse(request.childText("start"));
		int end = Math.min(formed.size(), start + Math.max(1, Marriage.parse(request.childText("count"))));
		answer.add("number", formed.size());
		Xml.Element items = answer.add("items").attr("more", String.valueOf(end < formed.size()));
		for (int i = start; i < end; i++) {
			Group g = formed.get(i);
			Xml.Element item = items.add("item").attr("id", String.valueOf(g.id)).attr("name", g.name)
					.attr("dateline", String.valueOf(g.since / 1000L)).attr("level", "1");
			for (String m : g.members.keySet()) {
				item.add("fellow").attr("username", m + "@" + StandinServer.DOMAIN).attr("nick", nick(m));
			}
		}
	}
}
