package standin.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the stand-in of the app's server: the guilds. Each guild keeps its members with their
 * roles (1 chairman, 2 co-chairman, 3 member), the requests to join it, its notice and intro, its
 * visitors, funds, honors, blacklist, the members' sign-ins and box keys, and a recruitment text.
 * A user is in one guild at most. From this state it answers the list, detail, create, join (open guilds
 * take members at once, others wait for a chairman or co-chairman to agree), leave, edit, member,
 * rank, recruitment, sign-in, box and blacklist (listed and taken off by managers) requests; a
 * join request is pushed to the guild's managers and an accepted member is told with a
 * join:success push.
 */
public class Organizations {
	static final String NS = "jabber:iq:organizations:";
	static final String NS2 = "jabber:iq:organzations:";
	static final int MAX_MEMBERS = 50;
	/** The gold a day of recruiting costs. */
	static final int RECRUIT_PRICE = 500;
	/** The props in every guild's box, handed out in turn. */
	static final String[][] BOX = { { "101", "Rose" }, { "102", "Ring" }, { "103", "Crown" } };

	/** One guild. */
	public static class Guild {
		public final String id;
		public String name, notice = "", intro = "", logo = "", background = "", open = "0", recruit = "";
		public int exp, funds, signs, boxOpened;
		/** Members in the order they joined, with their roles. */
		public final Map<String, Integer> roles = new LinkedHashMap<String, Integer>();
		public final List<String> requests = new ArrayList<String>();
		public final List<String> visitors = new ArrayList<String>();
		public final List<String[]> fundLog = new ArrayList<String[]>();
		public final List<String[]> honors = new ArrayList<String[]>();
		/** The users the guild's managers keep out, in the order they were put there. */
		public final List<String> blacklist = new ArrayList<String>();

		Guild(String id, String name) {
			this.id = id;
			this.name = name;
		}

		public int role(String user) {
			Integer role = roles.get(user);
			return role == null ? 0 : role;
		}
	}

	private static final Map<StandinServer, Organizations> ALL = new ConcurrentHashMap<StandinServer, Organizations>();

	final StandinServer server;
	public final Map<String, Guild> guilds = new LinkedHashMap<String, Guild>();
	/** Each user's sign-in streak and the day of the last sign-in. */
	public final Map<String, int[]> signIns = new ConcurrentHashMap<String, int[]>();
	/** Each user's silver keys to the guild box; a sign-in gives one. */
	public final Map<String, Integer> keys = new ConcurrentHashMap<String, Integer>();
	/** The level a user needs to create a guild, as the client is told. */
	public int createLevel = 0;
	/** Today, as a day number; a test moves it on. */
	public int today = 1;
	private int ids;

	Organizations(StandinServer server) {
		this.server = server;
	}

	public static Organizations of(StandinServer server) {
		return ALL.get(server);
	}

	public static void register(StandinServer server) {
		Organizations o = new Organizations(server);
		ALL.put(server, o);
		server.on(NS + "specific:query", o::detail);
		server.on(NS + "getall", o::list);
		server.on(NS + "create", o::create);
		server.on(NS + "join", o::join);
		server.on(NS + "reqlist", o::requests);
		server.on(NS + "join:agree", (s, q, a) -> o.answerRequest(s, q, a, true));
		server.on(NS + "join:reject", (s, q, a) -> o.answerRequest(s, q, a, false));
		server.on(NS + "exit", o::exit);
		server.on(NS + "edit", o::edit);
		server.on(NS + "members:list", o::members);
		server.on(NS + "cochairman:appoint", (s, q, a) -> o.setRole(s, q, a, 3, 2));
		server.on(NS + "cochairman:relieve", (s, q, a) -> o.setRole(s, q, a, 2, 3));
		server.on(NS + "kickout", o::kickout);
		server.on(NS + "dissolve", o::dissolve);
		server.on(NS + "signed", o::signIn);
		server.on(NS2 + "sign:repair", o::repair);
		server.on(NS + "search", o::search);
		server.on(NS + "recommend", o::recommend);
		server.on(NS + "rank:getall", o::ranks);
		server.on(NS + "orgrank:flowers", (s, q, a) -> o.rank(a, 0));
		server.on(NS + "orgrank:glory", (s, q, a) -> o.rank(a, 1));
		server.on(NS + "orgrank:active", (s, q, a) -> o.rank(a, 2));
		server.on(NS2 + "recruit:home", o::recruitHome);
		server.on(NS2 + "recruit:list", o::recruitList);
		server.on(NS2 + "recruit:send", o::recruitSend);
		server.on(NS + "visitant", o::visitors);
		server.on(NS + "fundgold:list", o::funds);
		server.on(NS + "blacklist:get", o::blacklist);
		server.on(NS + "blacklist:del", o::unblacklist);
		server.on("jabber:iq:moblove:orghonors:list", o::honors);
		server.on(NS + "recommend:backgrounds", (s, q, a) -> {
			for (int i = 1; i <= 3; i++) {
				a.add("item").attr("fileid", "bg" + i).attr("largefileid", "bg" + i + "_large");
			}
		});
		server.on("jabber:moblove:orgbox:info", o::boxInfo);
		server.on("jabber:moblove:orgbox:open", o::openBox);
	}

	/** Creates a guild with its chairman, as a test or the start command sets one up. */
	public synchronized Guild create(String chairman, String name) {
		Guild guild = new Guild(String.valueOf(++ids), name);
		guild.roles.put(chairman, 1);
		guilds.put(guild.id, guild);
		return guild;
	}

	public synchronized Guild guildOf(String user) {
		for (Guild guild : guilds.values()) {
			if (guild.roles.containsKey(user)) {
				return guild;
			}
		}
		return null;
	}

	private Guild find(String id) throws StandinServer.StanzaError {
		Guild guild = guilds.get(id);
		if (guild == null) {
			throw new StandinServer.StanzaError(801);
		}
		return guild;
	}

	private String nick(String user) {
		StandinServer.Account account = server.accounts.get(user);
		return account == null ? user : account.nick;
	}

	private static String jid(String user) {
		return user + "@" + StandinServer.DOMAIN;
	}

	private static int number(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	/** A push to a user, now or once the user signs in. */
	private void push(String user, String namespace, Xml.Element query) {
		Xml.Element iq = new Xml.Element("iq").attr("type", "set").attr("to", jid(user)).attr("id", "org" + ++ids);
		query.attr("xmlns", namespace);
		iq.children.add(query);
		server.deliver(user, iq);
	}

	/** The guild settings: the level to create a guild, the waiting requests and the latest asker. */
	private void pushSettings(String user, Guild guild) {
		Xml.Element q = new Xml.Element("query").add("explevel", createLevel);
		int requests = guild != null && guild.role(user) == 1 || guild != null && guild.role(user) == 2
				? guild.requests.size() : 0;
		q.add("reqcnt", requests).add("lastavatar", requests > 0 ? guild.requests.get(requests - 1) : "");
		push(user, NS + "infor", q);
	}

	private synchronized void detail(StandinServer.Session s, Xml.Element q, Xml.Element a)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		String id = q.childText("id");
		Guild guild;
		if (id.isEmpty()) {
			guild = guildOf(user);
			pushSettings(user, guild);
			if (guild == null) {
				return;
			}
		} else {
			guild = find(id);
			if (guild.role(user) == 0 && !guild.visitors.contains(user)) {
				guild.visitors.add(0, user);
			}
		}
		a.add("id", guild.id).add("logo", guild.logo);
		a.add("name").attr("color", "").text = guild.name;
		a.add("rank", rankOf(guild)).add("title", "").add("dateline", "0");
		a.add("exp").attr("cur", String.valueOf(guild.exp)).attr("next", "100")
				.attr("level", String.valueOf(1 + guild.exp / 100)).attr("title", "Lv" + (1 + guild.exp / 100));
		Xml.Element members = a.add("members").attr("max", String.valueOf(MAX_MEMBERS))
				.attr("cur", String.valueOf(guild.roles.size()));
		for (Map.Entry<String, Integer> m : guild.roles.entrySet()) {
			members.add("item").attr("level", String.valueOf(m.getValue())).attr("jid", jid(m.getKey()))
					.attr("avatar", "").attr("nick", nick(m.getKey()));
		}
		Xml.Element honors = a.add("honors");
		for (String[] honor : guild.honors) {
			honors.add("item").attr("fileid", honor[0]).attr("lighten", honor[1]).attr("fileid2", honor[0] + "_lit");
		}
		int[] sign = signIns.get(user);
		a.add("myorg").attr("signed", sign != null && sign[1] == today && guild.role(user) > 0 ? "1" : "0").text =
				String.valueOf(guild.role(user));
		a.add("sig", guild.notice).add("open", guild.open).add("openplaza", "1").add("fundgold", guild.funds);
		if (!guild.background.isEmpty()) {
			a.add("background", guild.background);
		}
		Xml.Element visitors = a.add("visitant");
		for (String visitor : guild.visitors) {
			visitors.add("item").attr("jid", jid(visitor)).attr("avatar", "").attr("nick", nick(visitor));
		}
	}

	private int rankOf(Guild guild) {
		return ranked(0).indexOf(guild) + 1;
	}

	/** The guilds by a week score: 0 flowers (members), 1 glory (experience), 2 activity (sign-ins). */
	private List<Guild> ranked(final int kind) {
		List<Guild> list = new ArrayList<Guild>(guilds.values());
		list.sort(Comparator.comparingInt((Guild g) -> -score(g, kind)));
		return list;
	}

	private static int score(Guild g, int kind) {
		return kind == 0 ? g.roles.size() : kind == 1 ? g.exp : g.signs;
	}

	private Xml.Element rankItem(Xml.Element parent, Guild g, int place) {
		return parent.add("item").attr("id", g.id).attr("logo", g.logo).attr("name", g.name).attr("namecolor", "")
				.attr("level", String.valueOf(1 + g.exp / 100)).attr("curnum", String.valueOf(g.roles.size()))
				.attr("maxnum", String.valueOf(MAX_MEMBERS)).attr("rank", String.valueOf(place));
	}

	private synchronized void list(StandinServer.Session s, Xml.Element q, Xml.Element a)
			throws StandinServer.StanzaError {
		Guild mine = guildOf(s.signedIn());
		if (mine != null) {
			Xml.Element my = a.add("myorg");
			my.add("id", mine.id).add("logo", mine.logo).add("name", mine.name).add("weekgp", mine.exp);
		}
		List<Guild> all = new ArrayList<Guild>(guilds.values());
		int start = Math.max(0, number(q.childText("start"), 0));
		int end = Math.min(all.size(), number(q.childText("end"), all.size()));
		for (int i = start; i < end; i++) {
			Guild g = all.get(i);
			rankItem(a, g, i + 1).attr("weekgp", String.valueOf(g.exp)).attr("leveltitle", "");
		}
		a.add("more", end < all.size());
	}

	private synchronized void create(StandinServer.Session s, Xml.Element q, Xml.Element a)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		String name = q.childText("name");
		if (name.isEmpty()) {
			throw new StandinServer.StanzaError(801);
		}
		if (guildOf(user) != null) {
			throw new StandinServer.StanzaError(802);
		}
		for (Guild g : guilds.values()) {
			if (g.name.equals(name)) {
				throw new StandinServer.StanzaError(803);
			}
		}
		Guild guild = create(user, name);
		a.add("id", guild.id).add("name", guild.name);
	}

	private synchronized void join(StandinServer.Session s, Xml.Element q, Xml.Element a)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Guild guild = find(q.childText("id"));
		if (guildOf(user) != null) {
			throw new StandinServer.StanzaError(802);
		}
		if ("1".equals(guild.open)) {
			addMember(guild, user);
			a.add("passed");
			return;
		}
		if (!guild.requests.contains(user)) {
			guild.requests.add(user);
		}
		for (Map.Entry<String, Integer> m : guild.roles.entrySet()) {
			if (m.getValue() <= 2) {
				Xml.Element request = new Xml.Element("query").add("jid", jid(user)).add("nick", nick(user))
						.add("avatar", "").add("sex", "0").add("dateline", "0").add("reqcnt", guild.requests.size());
				push(m.getKey(), NS + "join:request", request);
			}
		}
	}

	/** Makes the user a member and tells the user with a join:success push. */
	private void addMember(Guild guild, String user) {
		guild.roles.put(user, 3);
		guild.requests.remove(user);
		Xml.Element q = new Xml.Element("query").add("id", guild.id).add("logo", guild.logo).add("name", guild.name);
		push(user, NS + "join:success", q);
	}

	private Guild managed(StandinServer.Session s, Xml.Element q) throws StandinServer.StanzaError {
		Guild guild = find(q.childText("id"));
		int role = guild.role(s.signedIn());
		if (role != 1 && role != 2) {
			throw new StandinServer.StanzaError(802);
		}
		return guild;
	}

	private synchronized void requests(StandinServer.Session s, Xml.Element q, Xml.Element a)
			throws StandinServer.StanzaError {
		Guild guild = managed(s, q);
		for (String user : guild.requests) {
			a.add("item").attr("jid", jid(user)).attr("nick", nick(user)).attr("sex", "0").attr("avatar", "")
					.attr("dateline", "0");
		}
		a.add("more", false);
	}

	private synchronized void answerRequest(StandinServer.Session s, Xml.Element q, Xml.Element a, boolean agree)
			throws StandinServer.StanzaError {
		Guild guild = managed(s, q);
		String user = StandinServer.nameOf(q.childText("jid"));
		if (!guild.requests.contains(user)) {
			throw new StandinServer.StanzaError(801);
		}
		if (agree && guildOf(user) != null) {
			guild.requests.remove(user);
			throw new StandinServer.StanzaError(803);
		}
		if (agree && guild.roles.size() >= MAX_MEMBERS) {
			throw new StandinServer.StanzaError(804);
		}
		if (agree) {
			addMember(guild, user);
		} else {
			guild.requests.remove(user);
		}
		a.add("jid", jid(user));
	}

	private synchronized void exit(StandinServer.Session s, Xml.Element q, Xml.Element a)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Guild guild = guildOf(user);
		if (guild == null) {
			throw new StandinServer.StanzaError(801);
		}
		if (guild.role(user) == 1) {
			throw new StandinServer.StanzaError(803);
		}
		guild.roles.remove(user);
	}

	private synchronized void edit(StandinServer.Session s, Xml.Element q, Xml.Element a)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Guild guild = guildOf(user);
		if (guild == null) {
			throw new StandinServer.StanzaError(801);
		}
		int role = guild.role(user);
		boolean chairmanOnly = q.child("name") != null || q.child("background") != null || q.child("open") != null;
		if (role > 2 || chairmanOnly && role != 1) {
			throw new StandinServer.StanzaError(802);
		}
		if (q.child("name") != null) {
			guild.name = q.childText("name");
		}
		if (q.child("notice") != null) {
			guild.notice = q.childText("notice");
		}
		if (q.child("intro") != null) {
			guild.intro = q.childText("intro");
		}
		if (q.child("logo") != null) {
			guild.logo = q.childText("logo");
		}
		if (q.child("background") != null) {
			guild.background = q.childText("background");
		}
		if (q.child("open") != null) {
			guild.open = q.childText("open");
		}
	}

	private synchronized void members(StandinServer.Session s, Xml.Element q, Xml.Element a)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Guild guild = find(q.childText("id"));
		for (Map.Entry<String, Integer> m : guild.roles.entrySet()) {
			Xml.Element item = a.add("item");
			item.attr("level", String.valueOf(m.getValue())).attr("title", "").attr("jid", jid(m.getKey()))
					.attr("sex", "0").attr("avatar", "").attr("weekgp", "0").attr("totalgp", "0")
					.attr("dateline", "0").attr("nick", nick(m.getKey()));
			if (m.getKey().equals(user)) {
				a.add("selfitem").attributes.putAll(item.attributes);
			}
		}
		a.add("more", false);
	}

	private synchronized void setRole(StandinServer.Session s, Xml.Element q, Xml.Element a, int from, int to)
			throws StandinServer.StanzaError {
		Guild guild = find(q.childText("id"));
		if (guild.role(s.signedIn()) != 1) {
			throw new StandinServer.StanzaError(802);
		}
		String member = StandinServer.nameOf(q.childText("jid"));
		if (guild.role(member) != from) {
			throw new StandinServer.StanzaError(801);
		}
		guild.roles.put(member, to);
	}

	private synchronized void kickout(StandinServer.Session s, Xml.Element q, Xml.Element a)
			throws StandinServer.StanzaError {
		Guild guild = find(q.childText("id"));
		String member = StandinServer.nameOf(q.childText("jid"));
		int role = guild.role(s.signedIn());
		if (role == 0 || role == 3 || guild.role(member) <= role) {
			throw new StandinServer.StanzaError(802);
		}
		guild.roles.remove(member);
		push(member, NS + "kickout", new Xml.Element("query").add("id", guild.id));
		a.add("jid", jid(member));
	}

	private synchronized void dissolve(StandinServer.Session s, Xml.Element q, Xml.Element a)
			throws StandinServer.StanzaError {
		Guild guild = find(q.childText("id"));
		String user = s.signedIn();
		if (guild.role(user) != 1) {
			throw new StandinServer.StanzaError(802);
		}
		guilds.remove(guild.id);
		for (String member : guild.roles.keySet()) {
			if (!member.equals(user)) {
				push(member, NS + "dissolve", new Xml.Element("query").add("id", guild.id));
			}
		}
	}

	/** Signing in once a day: the streak grows, the guild gains experience, the user a box key. */
	private synchronized void signIn(StandinServer.Session s, Xml.Element q, Xml.Element a)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Guild guild = guildOf(user);
		if (guild == null) {
			throw new StandinServer.StanzaError(801);
		}
		int[] sign = signIns.computeIfAbsent(user, k -> new int[2]);
		if (sign[1] == today) {
			throw new StandinServer.StanzaError(802);
		}
		sign[0] = sign[1] == today - 1 ? sign[0] + 1 : 1;
		sign[1] = today;
		guild.exp += 10;
		guild.signs++;
		keys.merge(user, 1, Integer::sum);
		a.add("glory", "+10").add("continuation", sign[0]).add("leftchance", 0).add("broken", 0);
	}

	/** Restoring a broken streak: the stand-in's streaks break only by missing a day, and it gives no restores. */
	private synchronized void repair(StandinServer.Session s, Xml.Element q, Xml.Element a)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		if (guildOf(user) == null) {
			throw new StandinServer.StanzaError(101);
		}
		int[] sign = signIns.get(user);
		if (sign == null || sign[1] >= today - 1) {
			throw new StandinServer.StanzaError(102);
		}
		throw new StandinServer.StanzaError(103);
	}

	/** The guilds whose name holds the key, or whose id is the key. */
	private synchronized void search(StandinServer.Session s, Xml.Element q, Xml.Element a)
			throws StandinServer.StanzaError {
		s.signedIn();
		String key = q.childText("key");
		for (Guild g : guilds.values()) {
			if (!key.isEmpty() && (g.name.contains(key) || g.id.equals(key))) {
				rankItem(a, g, 0).attr("largelogo", g.logo).attr("weekgp", String.valueOf(g.exp))
						.attr("leveltitle", "");
			}
		}
		a.add("more", false);
	}

	/** The guilds the user could join, open ones first. */
	private synchronized void recommend(StandinServer.Session s, Xml.Element q, Xml.Element a)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		List<Guild> list = new ArrayList<Guild>(guilds.values());
		list.sort(Comparator.comparing((Guild g) -> !"1".equals(g.open)));
		for (Guild g : list) {
			if (g.role(user) == 0) {
				a.add("item").attr("id", g.id).attr("name", g.name).attr("curnum", String.valueOf(g.roles.size()))
						.attr("maxnum", String.valueOf(MAX_MEMBERS)).attr("logo", g.logo)
						.attr("bznick", nick(chairman(g))).attr("level", String.valueOf(1 + g.exp / 100));
			}
		}
	}

	private static String chairman(Guild g) {
		for (Map.Entry<String, Integer> m : g.roles.entrySet()) {
			if (m.getValue() == 1) {
				return m.getKey();
			}
		}
		return "";
	}

	private synchronized void ranks(StandinServer.Session s, Xml.Element q, Xml.Element a)
			throws StandinServer.StanzaError {
		s.signedIn();
		String[] sections = { "weekflowers", "weekglory", "weekactive" };
		String[] scores = { "flowers", "weekgp", "activep" };
		for (int kind = 0; kind < 3; kind++) {
			Xml.Element section = a.add(sections[kind]);
			List<Guild> list = ranked(kind);
			for (int i = 0; i < list.size(); i++) {
				rankItem(section, list.get(i), i + 1).attr(scores[kind], String.valueOf(score(list.get(i), kind)));
			}
		}
		a.add("more", false);
	}

	private synchronized void rank(Xml.Element a, int kind) {
		List<Guild> list = ranked(kind);
		String score = kind == 0 ? "flowers" : kind == 1 ? "weekgp" : "activep";
		for (int i = 0; i < list.size(); i++) {
			rankItem(a, list.get(i), i + 1).attr(score, String.valueOf(score(list.get(i), kind)));
		}
		a.add("more", false);
	}

	/** The guilds that recruit now, and the price of recruiting for a day. */
	private synchronized void recruitHome(StandinServer.Session s, Xml.Element q, Xml.Element a)
			throws StandinServer.StanzaError {
		s.signedIn();
		Xml.Element recommend = a.add("recommend");
		for (Guild g : guilds.values()) {
			if (!g.recruit.isEmpty()) {
				recommend.add("item").attr("orgid", g.id).attr("name", g.name).attr("logo", g.logo);
			}
		}
		a.add("recruit");
		a.add("spend").attr("moneytype", "gold").attr("price", String.valueOf(RECRUIT_PRICE));
	}

	private synchronized void recruitList(StandinServer.Session s, Xml.Element q, Xml.Element a)
			throws StandinServer.StanzaError {
		s.signedIn();
		List<Guild> list = new ArrayList<Guild>();
		for (Guild g : guilds.values()) {
			if (!g.recruit.isEmpty()) {
				list.add(g);
			}
		}
		int start = Math.max(0, number(q.childText("start"), 0));
		int end = Math.min(list.size(), start + number(q.childText("count"), 20));
		for (int i = start; i < end; i++) {
			Guild g = list.get(i);
			a.add("item").attr("orgid", g.id).attr("name", g.name).attr("logo", g.logo)
					.attr("level", String.valueOf(1 + g.exp / 100)).attr("curnum", String.valueOf(g.roles.size()))
					.attr("maxnum", String.valueOf(MAX_MEMBERS)).attr("dateline", "0").attr("desc", g.recruit);
		}
		a.add("more", end < list.size());
	}

	/**
	 * The chairman posts the guild's recruitment text for a day's gold: 104 for an empty text, 101
	 * for anyone but a chairman, 103 while one runs, 102 when the gold is short.
	 */
	private synchronized void recruitSend(StandinServer.Session s, Xml.Element q, Xml.Element a)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Guild guild = guildOf(user);
		if (q.childText("desc").isEmpty()) {
			throw new StandinServer.StanzaError(104);
		}
		if (guild == null || guild.role(user) != 1) {
			throw new StandinServer.StanzaError(101);
		}
		if (!guild.recruit.isEmpty()) {
			throw new StandinServer.StanzaError(103);
		}
		GiftsMall.Wallet w = GiftsMall.of(server).wallet(user);
		synchronized (w) {
			if (w.gold < RECRUIT_PRICE) {
				throw new StandinServer.StanzaError(102);
			}
			w.gold -= RECRUIT_PRICE;
		}
		guild.recruit = q.childText("desc");
	}

	private synchronized void visitors(StandinServer.Session s, Xml.Element q, Xml.Element a)
			throws StandinServer.StanzaError {
		s.signedIn();
		for (String visitor : find(q.childText("orgid")).visitors) {
			a.add("item").attr("jid", jid(visitor)).attr("nick", nick(visitor)).attr("sex", "0").attr("avatar", "");
		}
	}

	private synchronized void funds(StandinServer.Session s, Xml.Element q, Xml.Element a)
			throws StandinServer.StanzaError {
		s.signedIn();
		for (String[] entry : find(q.childText("orgid")).fundLog) {
			a.add("item").attr("jid", jid(entry[0])).attr("avatar", "").attr("desc", entry[1]).attr("gold", entry[2])
					.attr("dateline", "0");
		}
		a.add("more", false);
	}

	/** The guild a chairman or co-chairman manages; 103 (forbidden) for anyone else. */
	private Guild managedBlacklist(StandinServer.Session s) throws StandinServer.StanzaError {
		Guild guild = guildOf(s.signedIn());
		if (guild == null || guild.role(s.signedIn()) == 3) {
			throw new StandinServer.StanzaError(103);
		}
		return guild;
	}

	/** A page of the manager's guild blacklist: from start, as many as the page size sent under end. */
	private synchronized void blacklist(StandinServer.Session s, Xml.Element q, Xml.Element a)
			throws StandinServer.StanzaError {
		List<String> list = managedBlacklist(s).blacklist;
		int start = Math.min(Math.max(number(q.childText("start"), 0), 0), list.size());
		int end = Math.min(list.size(), start + number(q.childText("end"), 20));
		Xml.Element users = a.add("users").attr("more", String.valueOf(end < list.size()));
		for (String user : list.subList(start, end)) {
			users.add("item").attr("jid", jid(user)).attr("nick", nick(user)).attr("sex", "0").attr("avatar", "");
		}
	}

	/** Takes a user off the manager's guild blacklist; 102 when the user is not on it. */
	private synchronized void unblacklist(StandinServer.Session s, Xml.Element q, Xml.Element a)
			throws StandinServer.StanzaError {
		String user = StandinServer.nameOf(q.childText("jid"));
		if (!managedBlacklist(s).blacklist.remove(user)) {
			throw new StandinServer.StanzaError(102);
		}
		a.add("jid", jid(user));
	}

	private synchronized void honors(StandinServer.Session s, Xml.Element q, Xml.Element a)
			throws StandinServer.StanzaError {
		s.signedIn();
		Guild guild = find(q.childText("orgid"));
		a.add("orgid", guild.id);
		for (String[] honor : guild.honors) {
			a.add("item").attr("id", honor[0]).attr("fileid", honor[0]).attr("fileid2", honor[0] + "_lit")
					.attr("name", honor[2]).attr("desc", honor[3]).attr("lighten", honor[1]);
		}
	}

	/** The box of the user's guild: the props in it and the user's keys. */
	private synchronized void boxInfo(StandinServer.Session s, Xml.Element q, Xml.Element a)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		if (guildOf(user) == null) {
			throw new StandinServer.StanzaError(801);
		}
		a.add("silverkey", keys.getOrDefault(user, 0)).add("goldkey", 0).add("costjindou", 1).add("costgold", 0);
		for (String[] prop : BOX) {
			a.add("item").attr("props", prop[0]).attr("propsname", prop[1]).attr("fileid", "box" + prop[0]);
		}
	}

	/** Opening the box takes a key and gives the next prop of the guild's box. */
	private synchronized void openBox(StandinServer.Session s, Xml.Element q, Xml.Element a)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Guild guild = guildOf(user);
		if (guild == null) {
			throw new StandinServer.StanzaError(801);
		}
		if (keys.getOrDefault(user, 0) < 1) {
			throw new StandinServer.StanzaError(802);
		}
		keys.merge(user, -1, Integer::sum);
		String[] prop = BOX[guild.boxOpened++ % BOX.length];
		a.add("item").attr("props", prop[0]).attr("propsname", prop[1]).attr("fileid", "box" + prop[0]);
	}
}
