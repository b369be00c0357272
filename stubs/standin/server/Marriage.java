package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the stand-in of the app's server: marriage. It keeps the couples from the proposal on:
 * the proposal and its answer, the wedding's date and guests, the wedding hall while it runs (who
 * is in it, its chat, the gifts, greetings and gift rains), the end of the wedding, then the love home with
 * its messages, the sincerity stones and a divorce. A couple's state is 1 proposed, 2 accepted,
 * 3 refused, 6 wedding arranged, 4 wedding running, 5 married.
 */
public class Marriage {
	static final String DOMAIN = StandinServer.DOMAIN;

	/** One couple, from the proposal on; the applicant is the groom. */
	public static class Couple {
		public int id;
		public String groom, bride;
		public String style = "101", dress = "202", ring = "301", backpic = "";
		public int state = 1;
		public String oath = "", date = "", time = "";
		public String groomsman = "", bridesmaid = "";
		public final Set<String> invited = new LinkedHashSet<String>();
		public final Set<String> guests = new LinkedHashSet<String>();
		/** The users who asked the couple for an invitation. */
		public final Set<String> askedInvitation = new LinkedHashSet<String>();
		public final List<String[]> messages = new ArrayList<String[]>();
		/** The guests' greetings: sender and text. */
		public final List<String[]> greetings = new ArrayList<String[]>();
		public final List<String[]> dynamics = new ArrayList<String[]>();
		/** The catalogue ids of the gifts given to the couple in their love home. */
		public final List<String> homeGifts = new ArrayList<String>();
		public final Map<Integer, int[]> rains = new ConcurrentHashMap<Integer, int[]>();
		public int heart;
		/** The invitations the couple may send: 20, and those bought. */
		public int invitations = 20;
		public String divorceApplicant = "";
		public boolean divorceForced;
		public long weddedAt;

		boolean has(String name) {
			return name.equals(groom) || name.equals(bride);
		}

		String partner(String name) {
			return name.equals(groom) ? bride : groom;
		}
	}

	/** A stone made by one user for another. */
	public static class Stone {
		public int id, everyday, neck, kiss, sweet, magic;
		public String maker, user;
	}

	/** The wedding time slots, as id and label. */
	static final String[][] TIMES = { { "1", "10:00" }, { "2", "14:00" }, { "3", "19:00" } };
	/** The gifts of the hall: type, gold price, yuanbao price; the couple's first. */
	static final String[][] COUPLE_GIFTS = { { "sweet", "100", "1" }, { "redpacket", "500", "5" },
			{ "wantgift", "0", "0" }, { "bouquet", "0", "0" } };
	static final String[][] GUEST_GIFTS = { { "flower", "10", "0" }, { "balloon", "20", "0" }, { "kiss", "50", "0" } };
	/** The props a proposal can choose from: type, id, name, price. */
	static final String[][] PROPS = { { "STYLE", "101", "Western", "100" }, { "STYLE", "102", "Chinese", "200" },
			{ "DRESS", "201", "White dress", "50" }, { "RING", "301", "Silver ring", "30" },
			{ "RING", "302", "Gold ring", "90" }, { "BACK", "401", "Garden", "0" } };
	/** The packs of invitations a couple can buy: id, how many, gold price. */
	static final String[][] INVITATION_PACKS = { { "1", "5", "50" }, { "2", "10", "90" } };
	static final int MAKE_STONE_PRICE = 100;
	static final int GREETING_PRICE = 20;

	private static final Map<StandinServer, Marriage> ALL = new ConcurrentHashMap<StandinServer, Marriage>();

	final StandinServer server;
	public final List<Couple> couples = new ArrayList<Couple>();
	public final List<Stone> stones = new ArrayList<Stone>();
	private int ids;

	Marriage(StandinServer server) {
		this.server = server;
	}

	/** The marriage state of a running stand-in. */
	public static Marriage of(StandinServer server) {
		return ALL.get(server);
	}

	public static void register(StandinServer server) {
		Marriage m = new Marriage(server);
		ALL.put(server, m);
		server.on("jabber:moblove:marriage:stone:users", m::proposeCandidates);
		server.on("jabber:moblove:marriage:props:list", m::props);
		server.on("jabber:moblove:marriage:request:send", m::propose);
		server.on("jabber:moblove:marriage:request:info", m::proposal);
		server.on("jabber:moblove:marriage:response", m::answer);
		server.on("jabber:moblove:marriage:data", m::data);
		server.on("jabber:moblove:marriage:wedding:info", m::weddingInfo);
		server.on("jabber:moblove:marriage:wedding:submit", m::arrange);
		server.on("jabber:moblove:marriage:invitation:send", m::invite);
		server.on("jabber:moblove:marriage:invitation:request", m::askInvitation);
		server.on("jabber:moblove:marriage:invitation:price", m::invitationPacks);
		server.on("jabber:moblove:marriage:invitation:buy", m::buyInvitations);
		server.on("jabber:moblove:wedding:join", m::join);
		server.on("jabber:moblove:wedding:doing", m::status);
		server.on("jabber:moblove:wedding:gift:price", m::giftPrices);
		server.on("jabber:moblove:wedding:livemsg:list", m::history);
		server.on("jabber:moblove:wedding:livemsg:send", m::chat);
		server.on("jabber:moblove:wedding:sendgift", m::guestGift);
		server.on("jabber:moblove:wedding:giftrain", m::giftRain);
		server.on("jabber:moblove:wedding:giftrain:take", m::takeRain);
		server.on("jabber:moblove:wedding:over", m::finish);
		server.on("jabber:moblove:wedding:exit", m::exit);
		server.on("jabber:moblove:wedding:greet:price", m::greetingPrice);
		server.on("jabber:moblove:wedding:greet:send", m::greet);
		server.on("jabber:moblove:marriage:lovezone", m::loveZone);
		server.on("jabber:moblove:marriage:lovezone:dynamic:list", m::loveMessages);
		server.on("jabber:moblove:marriage:lovezone:dynamic:send", m::sendLoveMessage);
		server.on("jabber:moblove:marriage:reward", m::homeGift);
		server.on("jabber:iq:marriage:gifts:list", m::homeGifts);
		server.on("jabber:moblove:marriage:divorce", m::divorce);
		server.on("jabber:moblove:marriage:divorce:cancel", m::cancelDivorce);
		server.on("jabber:moblove:marriage:rank", m::rank);
		server.on("jabber:moblove:marriage:curweddings", m::currentWeddings);
		server.on("jabber:moblove:marriage:stone:make", m::makeStone);
		server.on("jabber:moblove:marriage:stone:info", m::stoneInfo);
		server.on("jabber:moblove:marriage:heating", m::heating);
	}

	// ---- helpers

	static String jid(String name) {
		return name + "@" + DOMAIN;
	}

	static String name(String jid) {
		return StandinServer.nameOf(jid);
	}

	String nick(String name) {
		StandinServer.Account a = server.accounts.get(name);
		return a == null ? name : a.nick;
	}

	/** The user's wallet, which the gifts mall keeps. */
	GiftsMall.Wallet wallet(String name) {
		return GiftsMall.of(server).wallet(name);
	}

	/** Takes the price from the user's gold, or refuses with the code when it is short. */
	void pay(String name, int price, int shortCode) throws StandinServer.StanzaError {
		GiftsMall.Wallet w = wallet(name);
		synchronized (w) {
			if (w.gold < price) {
				throw new StandinServer.StanzaError(shortCode);
			}
			w.gold -= price;
		}
	}

	/** The couple the user is in, whatever its state other than refused. */
	public Couple coupleOf(String name) {
		for (Couple c : couples) {
			if (c.state != 3 && c.has(name)) {
				return c;
			}
		}
		return null;
	}

	Couple couple(String marryId) throws StandinServer.StanzaError {
		for (Couple c : couples) {
			if (String.valueOf(c.id).equals(marryId)) {
				return c;
			}
		}
		throw new StandinServer.StanzaError(101);
	}

	/** Puts a proposal from applicant to touser in, as the proposal request does. */
	public Couple addProposal(String applicant, String touser) {
		Couple c = new Couple();
		c.id = ++ids;
		c.groom = applicant;
		c.bride = touser;
		couples.add(c);
		return c;
	}

	void user(Xml.Element parent, String tag, String name) {
		StandinServer.Account a = server.accounts.get(name);
		parent.add(tag).attr("jid", jid(name)).attr("nick", nick(name)).attr("avatar", "/avatar/" + name)
				.attr("sex", a == null ? "" : a.sex);
	}

	/** Sends an iq of this namespace to everyone in the couple's hall. */
	void toHall(Couple c, String namespace, Xml.Element content) {
		for (String guest : c.guests) {
			Xml.Element push = new Xml.Element("iq").attr("type", "set").attr("id", "wedding" + c.id)
					.attr("to", jid(guest));
			Xml.Element query = push.add("query").attr("xmlns", namespace);
			query.children.addAll(content.children);
			server.deliver(guest, push);
		}
	}

	// ---- proposal

	/** The user's friends, with their marriage, as the people one can propose to. */
	private void proposeCandidates(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		for (String other : server.accounts.get(user).follows) {
			StandinServer.Account a = server.accounts.get(other);
			if (a == null || !a.follows.contains(user)) {
				continue;
			}
			Couple c = coupleOf(other);
			answer.add("item").attr("jid", jid(other)).attr("nick", a.nick).attr("avatar", "")
					.attr("marryid", c == null ? "0" : String.valueOf(c.id)).attr("status", c == null ? "0" : "" + c.state);
		}
		answer.add("require").attr("qinmirank", "0");
	}

	private void props(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		s.signedIn();
		for (String[] p : PROPS) {
			answer.add("item").attr("type", p[0]).attr("id", p[1]).attr("name", p[2]).attr("pic", "")
					.attr("moneytype", "gold").attr("price", p[3]).attr("privilege", p[2]);
		}
	}

	/** Neither side may be in a couple already (101); the props' prices are paid in gold. */
	private void propose(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		String to = name(request.childText("touser"));
		if (!server.accounts.containsKey(to) || to.equals(user)) {
			throw new StandinServer.StanzaError(102);
		}
		if (coupleOf(user) != null || coupleOf(to) != null) {
			throw new StandinServer.StanzaError(101);
		}
		int price = 0;
		for (String[] p : PROPS) {
			for (String tag : new String[] { "style", "dress", "ring", "backpic" }) {
				if (p[1].equals(request.childText(tag))) {
					price += Integer.parseInt(p[3]);
				}
			}
		}
		pay(user, price, 108);
		Couple c = addProposal(user, to);
		c.style = request.childText("style");
		c.dress = request.childText("dress");
		c.ring = request.childText("ring");
		c.backpic = request.childText("backpic");
		answer.add("marryid", c.id).add("withuser", jid(to));
	}

	private Couple proposalBetween(String applicant, String touser) throws StandinServer.StanzaError {
		for (Couple c : couples) {
			if (c.groom.equals(applicant) && c.bride.equals(touser)) {
				return c;
			}
		}
		throw new StandinServer.StanzaError(101);
	}

	private void proposal(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		s.signedIn();
		Couple c = proposalBetween(name(request.childText("applicant")), name(request.childText("touser")));
		user(answer, "applicant", c.groom);
		user(answer, "touser", c.bride);
		answer.add("style").attr("id", c.style).text = c.style;
		answer.add("dress").attr("id", c.dress).text = c.dress;
		answer.add("ring").attr("id", c.ring).text = c.ring;
		answer.add("state", c.state).add("marryid", c.id).add("weddate", c.date)
				.add("enter", c.state == 4 || c.state == 6);
		invitationCounts(answer, c);
	}

	/** Only the one proposed to answers, and only while the proposal waits (101). */
	private void answer(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Couple c = proposalBetween(name(request.childText("applicant")), user);
		if (c.state != 1) {
			throw new StandinServer.StanzaError(101);
		}
		boolean agree = "agree".equals(request.childText("answer"));
		c.state = agree ? 2 : 3;
		c.oath = request.childText("oath");
		answer.add("applicant", jid(c.groom)).add("answer", agree ? "agree" : "refuse").add("marryid", c.id);
	}

	private void data(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Couple c;
		if (!request.childText("marryid").isEmpty()) {
			c = couple(request.childText("marryid"));
		} else {
			c = coupleOf(name(request.childText("marjid")));
			if (c == null || !c.has(name(request.childText("jid")))) {
				throw new StandinServer.StanzaError(101);
			}
		}
		user(answer, "husband", c.groom);
		user(answer, "wife", c.bride);
		answer.add("marryid", c.id).add("state", c.state).add("weddate", c.date)
				.add("enter", c.state == 4 || c.state == 6).add("invited", c.invited.contains(user))
				.add("applicant", jid(c.groom)).add("destuser", jid(c.bride));
		invitationCounts(answer, c);
	}

	// ---- the wedding's arrangement

	private void weddingInfo(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Couple c = coupleOf(user);
		if (c == null || (c.state != 2 && c.state != 6)) {
			throw new StandinServer.StanzaError(101);
		}
		answer.add("marryid", c.id);
		invitationCounts(answer, c);
		user(answer, "withuser", c.partner(user));
		answer.add("mydate").attr("date", c.date).attr("timeid", c.time).attr("style", c.style);
		Xml.Element invalid = answer.add("invalid");
		for (Couple other : couples) {
			if (other != c && !other.date.isEmpty() && other.state >= 4) {
				invalid.add("item").attr("date", String.valueOf(seconds(other.date))).attr("timeids", other.time);
			}
		}
		Xml.Element section = answer.add("section");
		for (String[] t : TIMES) {
			section.add("time").attr("secid", t[0]).attr("desc", t[1]).attr("style", c.style).attr("expired", "false");
		}
	}

	/** A date and time already taken by another couple is refused with 105. */
	private void arrange(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Couple c = couple(request.childText("marryid"));
		if (!c.has(user) || (c.state != 2 && c.state != 6)) {
			throw new StandinServer.StanzaError(101);
		}
		String date = request.childText("date");
		String time = request.childText("timeid");
		for (Couple other : couples) {
			if (other != c && date.equals(other.date) && time.equals(other.time)) {
				throw new StandinServer.StanzaError(105);
			}
		}
		c.date = date;
		c.time = time;
		if (!request.childText("sweartext").isEmpty()) {
			c.oath = request.childText("sweartext");
		}
		c.groomsman = name(request.childText("groomsman"));
		c.bridesmaid = name(request.childText("bridesmaid"));
		for (Xml.Element guest : request.children) {
			if (guest.name.equals("guest")) {
				c.invited.add(name(guest.text.trim()));
			}
		}
		c.state = 6;
		answer.add("date", date);
	}

	private void invite(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Couple c = couple(request.childText("marryid"));
		if (!c.has(user)) {
			throw new StandinServer.StanzaError(101);
		}
		List<String> users = new ArrayList<String>();
		for (Xml.Element u : request.children) {
			if (u.name.equals("user")) {
				users.add(name(u.text.trim()));
			}
		}
		// A couple has 20 invitations and those it bought: more than are left is refused (101).
		if (c.invited.size() + users.size() > c.invitations) {
			throw new StandinServer.StanzaError(101);
		}
		c.invited.addAll(users);
		invitationCounts(answer, c);
	}

	/** The couple's invitations left and sent, as every invitation reply carries them. */
	private static void invitationCounts(Xml.Element answer, Couple c) {
		answer.add("invitation").attr("left", "" + (c.invitations - c.invited.size())).attr("sent", "" + c.invited.size());
	}

	private void invitationPacks(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		s.signedIn();
		for (String[] p : INVITATION_PACKS) {
			answer.add("item").attr("id", p[0]).attr("amount", p[1]).attr("price", p[2]);
		}
	}

	/** One of the couple buys a pack (101 else, 999 for no such pack), paid in gold (102 when short). */
	private void buyInvitations(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Couple c = couple(request.childText("marryid"));
		if (!c.has(user)) {
			throw new StandinServer.StanzaError(101);
		}
		for (String[] p : INVITATION_PACKS) {
			if (p[0].equals(request.childText("invitationid"))) {
				pay(user, Integer.parseInt(p[2]), 102);
				c.invitations += Integer.parseInt(p[1]);
				answer.add("leftcount", c.invitations - c.invited.size());
				return;
			}
		}
		throw new StandinServer.StanzaError(999);
	}

	/**
	 * A guest asks the couple of "marryid" for an invitation: 101 for one of the couple, 102 when
	 * already invited or already asked.
	 */
	private void askInvitation(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Couple c = couple(request.childText("marryid"));
		if (c.has(user)) {
			throw new StandinServer.StanzaError(101);
		}
		if (c.invited.contains(user) || !c.askedInvitation.add(user)) {
			throw new StandinServer.StanzaError(102);
		}
	}

	// ---- the wedding hall

	/** Entering an arranged wedding starts it. The couple, their attendants and the invited enter (103 else). */
	private void join(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Couple c = couple(request.childText("marryid"));
		if (c.state != 6 && c.state != 4) {
			throw new StandinServer.StanzaError(102);
		}
		if (!c.has(user) && !c.invited.contains(user) && !user.equals(c.groomsman) && !user.equals(c.bridesmaid)) {
			throw new StandinServer.StanzaError(103);
		}
		c.state = 4;
		c.guests.add(user);
		Xml.Element groom = answer.add("bridegroom").attr("jid", jid(c.groom)).attr("nick", nick(c.groom))
				.attr("avatar", "").attr("sweartext", c.oath).attr("swearvoice", "");
		groom.text = "";
		answer.add("bride").attr("jid", jid(c.bride)).attr("nick", nick(c.bride)).attr("avatar", "")
				.attr("sweartext", c.oath).attr("swearvoice", "");
		answer.add("wedding").attr("marryid", String.valueOf(c.id));
		answer.add("myactor", role(c, user)).add("step", 1).add("guests", c.guests.size())
				.add("style", c.style).add("dress", c.dress).add("ring", c.ring);
		Xml.Element count = new Xml.Element("query");
		count.add("users").attr("count", "" + c.guests.size()).attr("jid", jid(user));
		toHall(c, "jabber:moblove:wedding:user:change", count);
	}

	static String role(Couple c, String user) {
		if (user.equals(c.groom)) {
			return "bridegroom";
		}
		if (user.equals(c.bride)) {
			return "bride";
		}
		if (user.equals(c.groomsman)) {
			return "grooms";
		}
		return user.equals(c.bridesmaid) ? "bridmaid" : "guest";
	}

	private void status(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		s.signedIn();
		Couple c = couple(request.childText("weddingid"));
		answer.add("step", c.state == 4 ? 1 : 4).add("compere", nick(c.groom) + " & " + nick(c.bride));
		answer.add("swear").attr("bridegroom", jid(c.groom)).attr("bride", jid(c.bride));
	}

	private void giftPrices(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		s.signedIn();
		couple(request.childText("weddingid"));
		Xml.Element couple = answer.add("couple");
		for (String[] g : COUPLE_GIFTS) {
			couple.add("item").attr("type", g[0]).attr("gold", g[1]).attr("yuanbao", g[2]).attr("cost", g[1]);
		}
		Xml.Element guest = answer.add("guest");
		for (String[] g : GUEST_GIFTS) {
			guest.add("item").attr("type", g[0]).attr("gold", g[1]).attr("yuanbao", g[2]).attr("cost", g[1]);
		}
	}

	/** Pages back from start (0 = the newest) through the messages of one type. */
	private void history(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		s.signedIn();
		Couple c = couple(request.childText("weddingid"));
		String type = request.childText("type");
		List<String[]> ofType = new ArrayList<String[]>();
		for (String[] m : c.messages) {
			if (type.equals(m[4].isEmpty() ? "text" : "voice")) {
				ofType.add(m);
			}
		}
		int start = parse(request.childText("start"));
		int count = parse(request.childText("count"));
		int end = Math.max(0, ofType.size() - start);
		int from = Math.max(0, end - count);
		Xml.Element list = answer.add("list").attr("type", type).attr("start", "" + (start + end - from));
		for (String[] m : ofType.subList(from, end)) {
			msg(list, m);
		}
	}

	static void msg(Xml.Element parent, String[] m) {
		Xml.Element e = parent.add("msg").attr("id", m[0]).attr("nick", m[1]).attr("role", m[2]).attr("time", m[3]);
		if (!m[4].isEmpty()) {
			e.attr("voice", m[4]);
		}
		e.text = m[5];
	}

	/** The start of a day written as the app writes it, yyyy/MM/dd, in seconds. */
	static long seconds(String date) {
		try {
			return new java.text.SimpleDateFormat("yyyy/MM/dd").parse(date).getTime() / 1000L;
		} catch (java.text.ParseException e) {
			return 0;
		}
	}

	static int parse(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Only someone in the hall may talk (101); an empty message is refused (102). */
	private void chat(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Couple c = couple(request.childText("weddingid"));
		if (!c.guests.contains(user)) {
			throw new StandinServer.StanzaError(101);
		}
		String voice = "voice".equals(request.childText("type")) ? request.childText("voice") : "";
		if (voice.isEmpty() && request.childText("msg").isEmpty()) {
			throw new StandinServer.StanzaError(102);
		}
		String[] m = { String.valueOf(c.messages.size() + 1), nick(user), role(c, user),
				String.valueOf(System.currentTimeMillis() / 1000L), voice, request.childText("msg") };
		c.messages.add(m);
		answer.add("msg").attr("id", m[0]);
		Xml.Element push = new Xml.Element("query");
		msg(push, m);
		toHall(c, "jabber:moblove:wedding:livemsg", push);
	}

	/** A guest's gift to the couple, paid in gold and shown to the whole hall. */
	private void guestGift(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Couple c = couple(request.childText("weddingid"));
		String type = request.childText("type");
		int price = -1;
		for (String[] g : GUEST_GIFTS) {
			if (g[0].equals(type)) {
				price = Integer.parseInt(g[1]);
			}
		}
		for (String[] g : COUPLE_GIFTS) {
			if (g[0].equals(type) && c.has(user)) {
				price = Integer.parseInt(g[1]);
			}
		}
		if (price < 0) {
			throw new StandinServer.StanzaError(102);
		}
		pay(user, price, 101);
		c.heart += price;
		answer.add("spend").attr("gold", "" + price).attr("jindou", "0");
		answer.add("gift", type);
		Xml.Element push = new Xml.Element("query");
		push.add("gift").attr("name", type).attr("from", jid(user)).attr("nick", nick(user)).attr("avatar", "");
		toHall(c, "jabber:moblove:wedding:sendgift", push);
	}

	/** The couple lets sweets or red packets rain on the hall; each guest may take one share. */
	private void giftRain(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Couple c = couple(request.childText("weddingid"));
		if (!c.has(user)) {
			throw new StandinServer.StanzaError(101);
		}
		String type = request.childText("type");
		int price = 0;
		for (String[] g : COUPLE_GIFTS) {
			if (g[0].equals(type)) {
				price = Integer.parseInt(g[1]);
			}
		}
		pay(user, price, 998);
		int rain = c.rains.size() + 1;
		c.rains.put(rain, new int[] { price, Math.max(1, c.guests.size() - 1) });
		answer.add("spend").attr("gold", "" + price).attr("jindou", "0");
		answer.add("rainid", rain);
		Xml.Element push = new Xml.Element("query");
		push.add("rainid", rain);
		push.add("gift").attr("name", type).attr("from", jid(user)).attr("nick", nick(user));
		toHall(c, "jabber:moblove:wedding:giftrain", push);
	}

	private void takeRain(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Couple c = couple(request.childText("weddingid"));
		int[] rain = c.rains.get(parse(request.childText("rainid")));
		if (rain == null || rain[1] == 0) {
			answer.add("tips", "nothing left");
			return;
		}
		int share = rain[0] / Math.max(1, rain[1]);
		rain[0] -= share;
		rain[1]--;
		wallet(user).gold += share;
		answer.add("gold", share).add("tips", "+" + share);
	}

	/** The couple ends the wedding: they are married, and everyone in the hall is told. */
	private void finish(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Couple c = couple(request.childText("weddingid"));
		if (!c.has(user) || c.state != 4) {
			throw new StandinServer.StanzaError(101);
		}
		c.state = 5;
		c.weddedAt = System.currentTimeMillis();
		Set<String> others = new LinkedHashSet<String>(c.guests);
		others.remove(user);
		for (String guest : others) {
			Xml.Element push = new Xml.Element("iq").attr("type", "set").attr("id", "over" + c.id).attr("to", jid(guest));
			push.add("query").attr("xmlns", "jabber:moblove:wedding:over").add("marryid", c.id);
			server.deliver(guest, push);
		}
		answer.add("marryid", c.id);
	}

	private void exit(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		couple(request.childText("weddingid")).guests.remove(user);
	}

	/** What a greeting costs, and whose wedding it is for. */
	private void greetingPrice(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		s.signedIn();
		Couple c = couple(request.childText("marryid"));
		answer.add("price", GREETING_PRICE).add("name", nick(c.groom) + " & " + nick(c.bride));
	}

	/**
	 * A greeting to a wedding arranged or running (101 else) needs text (102) and costs gold (999 when
	 * short); the hall sees it.
	 */
	private void greet(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Couple c = couple(request.childText("marryid"));
		String content = request.childText("content").trim();
		if (c.state != 6 && c.state != 4) {
			throw new StandinServer.StanzaError(101);
		}
		if (content.isEmpty()) {
			throw new StandinServer.StanzaError(102);
		}
		pay(user, GREETING_PRICE, 999);
		c.greetings.add(new String[] { user, content });
		answer.add("spend", GREETING_PRICE).add("moneytype", "gold").add("name", nick(c.groom) + " & " + nick(c.bride));
		Xml.Element push = new Xml.Element("query");
		push.add("fromnick", nick(user));
		push.add("content", content);
		toHall(c, "jabber:moblove:wedding:greet:new", push);
	}

	// ---- the love home

	private Couple married(String name) throws StandinServer.StanzaError {
		Couple c = coupleOf(name);
		if (c == null || c.state != 5) {
			throw new StandinServer.StanzaError(101);
		}
		return c;
	}

	private void loveZone(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		// The home is asked for by the couple's marry id or by one of the two.
		String of = request.childText("jid");
		Couple c = null;
		for (Couple k : couples) {
			c = String.valueOf(k.id).equals(of) && k.state == 5 ? k : c;
		}
		c = c != null ? c : married(of.isEmpty() ? user : name(of));
		user(answer, "husband", c.groom);
		user(answer, "wife", c.bride);
		answer.add("level").attr("digital", "" + (1 + c.heart / 100)).attr("desc", nick(c.groom) + " & " + nick(c.bride));
		answer.add("days", (System.currentTimeMillis() - c.weddedAt) / 86400000L);
		answer.add("heart").attr("current", "" + c.heart % 100).attr("target", "100");
		answer.add("marryid", c.id);
		answer.add("divorce").attr("requser", c.divorceApplicant.isEmpty() ? "" : jid(c.divorceApplicant)).text =
				c.divorceApplicant.isEmpty() ? "0" : "1";
		Xml.Element dynamic = answer.add("dynamic");
		for (String[] d : c.dynamics) {
			dynamic.add("item").attr("summary", d[1]).attr("past", d[3]).attr("sendby", jid(d[0])).attr("avatar", "");
		}
	}

	private void loveMessages(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		Couple c = married(s.signedIn());
		user(answer, "husband", c.groom);
		user(answer, "wife", c.bride);
		answer.add("days", (System.currentTimeMillis() - c.weddedAt) / 86400000L);
		int start = parse(request.childText("start"));
		int count = Math.max(1, parse(request.childText("count")));
		int end = Math.min(c.dynamics.size(), start + count);
		Xml.Element dynamic = answer.add("dynamic").attr("count", "" + c.dynamics.size())
				.attr("more", String.valueOf(end < c.dynamics.size()));
		for (int i = c.dynamics.size() - 1 - start; i >= c.dynamics.size() - end; i--) {
			String[] d = c.dynamics.get(i);
			dynamic.add("item").attr("sender", jid(d[0])).attr("text", d[1]).attr("pic", d[2]).attr("past", d[3])
					.attr("avatar", "");
		}
	}

	/** Only the married couple writes in their home; a message needs text or a picture (102). */
	private void sendLoveMessage(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Couple c = married(user);
		if (request.childText("text").isEmpty() && request.childText("pic").isEmpty()) {
			throw new StandinServer.StanzaError(102);
		}
		c.dynamics.add(new String[] { user, request.childText("text"), request.childText("pic"),
				String.valueOf(System.currentTimeMillis()) });
	}

	/**
	 * A gift of the catalogue given in a married couple's love home (101 else, 404 for no such
	 * gift), paid in its money type (602 short of gold, 601 of yuanbao); it warms the home.
	 */
	private void homeGift(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Couple c = couple(request.childText("marryid"));
		GiftsMall.Gift g = GiftsMall.of(server).giftCatalogue.get(request.childText("giftid"));
		if (c.state != 5) {
			throw new StandinServer.StanzaError(101);
		}
		if (g == null) {
			throw new StandinServer.StanzaError(404);
		}
		GiftsMall.of(server).payFor(user, g);
		c.heart += g.price;
		c.homeGifts.add(g.id);
		answer.add("reward").attr("moneytype", g.moneyType).attr("amount", String.valueOf(g.price));
	}

	/** The gifts given in the couple's love home, newest first. */
	private void homeGifts(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		s.signedIn();
		Couple c = couple(request.childText("marryid"));
		for (int i = c.homeGifts.size() - 1; i >= 0; i--) {
			answer.add("item").attr("id", c.homeGifts.get(i)).attr("pic", "");
		}
	}

	/** One of the couple applies; a second application by the same side is refused with 103. */
	private void divorce(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Couple c = couple(request.childText("marryid"));
		if (!c.has(user) || c.state != 5) {
			throw new StandinServer.StanzaError(104);
		}
		if (user.equals(c.divorceApplicant)) {
			throw new StandinServer.StanzaError(103);
		}
		boolean force = "true".equals(request.childText("force"));
		if (force) {
			pay(user, 500, 602);
			c.state = 3;
		}
		c.divorceApplicant = user;
		c.divorceForced = force;
		answer.add("force", force);
	}

	/** Only the applicant withdraws a divorce that has not gone through (101). */
	private void cancelDivorce(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		Couple c = couple(request.childText("marryid"));
		if (!user.equals(c.divorceApplicant) || c.state != 5) {
			throw new StandinServer.StanzaError(101);
		}
		c.divorceApplicant = "";
	}

	/** The married couples, by the hearts their home has gathered. */
	private void rank(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		List<Couple> married = new ArrayList<Couple>();
		for (Couple c : couples) {
			if (c.state == 5) {
				married.add(c);
			}
		}
		married.sort((a, b) -> b.heart - a.heart);
		int start = parse(request.childText("start"));
		int end = Math.min(married.size(), start + Math.max(1, parse(request.childText("count"))));
		Xml.Element items = answer.add("items").attr("more", String.valueOf(end < married.size()));
		for (int i = start; i < end; i++) {
			Couple c = married.get(i);
			items.add("item").attr("id", "" + c.id).attr("husjid", jid(c.groom)).attr("husnick", nick(c.groom))
					.attr("wifejid", jid(c.bride)).attr("wifenick", nick(c.bride)).attr("rank", "" + (i + 1))
					.attr("levtext", "LV" + (1 + c.heart / 100)).attr("days", "" + c.heart);
			if (c.has(user)) {
				answer.add("my").attr("rank", "" + (i + 1));
			}
		}
	}

	/** The weddings arranged or running, a page at a time, each saying whether the user is invited. */
	private void currentWeddings(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		List<Couple> weddings = new ArrayList<Couple>();
		for (Couple c : couples) {
			if (c.state == 4 || c.state == 6) {
				weddings.add(c);
			}
		}
		int start = parse(request.childText("start"));
		int end = Math.min(weddings.size(), start + Math.max(1, parse(request.childText("count"))));
		for (Couple c : weddings.subList(Math.min(start, end), end)) {
			boolean invited = c.invited.contains(user) || user.equals(c.groomsman) || user.equals(c.bridesmaid);
			answer.add("item").attr("id", "" + c.id).attr("husjid", jid(c.groom)).attr("husnick", nick(c.groom))
					.attr("wifejid", jid(c.bride)).attr("wifenick", nick(c.bride)).attr("status", "" + c.state)
					.attr("applicant", jid(c.groom)).attr("destuser", jid(c.bride))
					.attr("dateline", "" + seconds(c.date)).attr("invited", String.valueOf(invited));
		}
		answer.add("more", end < weddings.size());
	}

	// ---- sincerity stones

	private Stone stoneFor(String maker, String user) {
		for (Stone st : stones) {
			if (st.maker.equals(maker) && st.user.equals(user)) {
				return st;
			}
		}
		return null;
	}

	private void levels(Xml.Element answer, Stone st) {
		answer.add("everyday", st.everyday).add("sweet", st.sweet).add("magic", st.magic);
		answer.add("neck").attr("canuse", String.valueOf(st.neck > 0)).text = String.valueOf(st.neck);
		answer.add("kiss").attr("canuse", String.valueOf(st.kiss > 0)).text = String.valueOf(st.kiss);
	}

	/** Making a stone for a friend costs gold; making it again raises its levels. */
	private void makeStone(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		String other = name(request.childText("jid"));
		if (!server.accounts.containsKey(other) || other.equals(user)) {
			throw new StandinServer.StanzaError(101);
		}
		pay(user, MAKE_STONE_PRICE, 102);
		Stone st = stoneFor(user, other);
		if (st == null) {
			st = new Stone();
			st.id = stones.size() + 1;
			st.maker = user;
			st.user = other;
			stones.add(st);
		}
		st.everyday++;
		st.sweet++;
		if (st.everyday % 2 == 0) {
			st.neck++;
			st.kiss++;
		}
		levels(answer, st);
		answer.add("user").attr("jid", jid(other)).attr("nick", nick(other));
		answer.add("stoneid", st.id);
	}

	private void stoneInfo(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		String other = name(request.childText("jid"));
		Stone st = stoneFor(user, other);
		int level = st == null ? 0 : st.everyday;
		answer.add("stone").attr("level", "" + level).attr("user", jid(other)).attr("status", st == null ? "0" : "1");
		answer.add("detail").attr("usernick", nick(other)).attr("left", "" + wallet(user).gold)
				.attr("enough", String.valueOf(wallet(user).gold >= MAKE_STONE_PRICE));
		if (st != null) {
			levels(answer, st);
		}
	}

	/** Wearing the necklace or giving a kiss uses one level of the stone (101 without one). */
	private void heating(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		String other = name(request.childText("jid"));
		String type = request.childText("type");
		Stone st = stoneFor(user, other);
		Couple c = coupleOf(user);
		if (st != null && ("neck".equals(type) ? st.neck : st.kiss) > 0) {
			if ("neck".equals(type)) {
				st.neck--;
			} else {
				st.kiss--;
			}
		} else if (c == null || c.state != 5 || !c.has(other)) {
			throw new StandinServer.StanzaError(101);
		} else {
			c.heart += 10;
		}
		answer.add("user", jid(other)).add("type", type);
	}
}
