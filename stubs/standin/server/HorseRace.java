package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the stand-in of the app's server: the horse race. One match at a time takes bets of gold
 * on horse 1, 2 or 3 (status 1); each horse's odds come from the stakes on it. run() (called by a
 * test or the start command) draws the places, pays each bet on the winner its stake times the
 * odds, pushes the outcome to the users following the match and opens the next match. The run
 * matches give each user's record of bets and the ranking of bettors by what they won. Bettors'
 * gold is their wallet's. Registered from ProtectRankGames.register().
 */
public final class HorseRace {
	public static final int MIN_STAKE = 100;
	public static final int MAX_STAKE = 100000;
	/** The match takes no bet (closed, another one's, or a bet on a second horse). */
	public static final int ERROR_NO_STAKE = 101;
	public static final int ERROR_GOLD_SHORT = 102;
	static final String STATUS = "jabber:moblove:horsematch:status";

	/** A match: its state, each user's bet (horse, stake) and, once run, the places. */
	static final class Match {
		final int id;
		int status = 1;
		final Map<String, long[]> bets = new ConcurrentHashMap<String, long[]>();
		int[] places;
		/** When it was run, in seconds. */
		long time;

		Match(int id) {
			this.id = id;
		}
	}

	private final StandinServer server;
	private final ProtectRankGames part;
	private final Random random;
	private final Set<String> followers = ConcurrentHashMap.newKeySet();
	private Match match = new Match(1);
	/** The matches run so far, oldest first. */
	private final List<Match> finished = new CopyOnWriteArrayList<Match>();

	private HorseRace(StandinServer server, ProtectRankGames part, Random random) {
		this.server = server;
		this.part = part;
		this.random = random;
	}

	static HorseRace register(StandinServer server, ProtectRankGames part, Random random) {
		HorseRace race = new HorseRace(server, part, random);
		server.on(STATUS, race::status);
		server.on("jabber:moblove:horsematch:stakein", race::stakeIn);
		server.on("jabber:moblove:horsematch:status:sub", race::follow);
		server.on("jabber:moblove:horsematch:rank", race::rank);
		server.on("jabber:moblove:horsematch:record", race::record);
		return race;
	}

	/** The odds of a horse: all stakes plus a base, over its own stakes plus a base. */
	static double odds(Match m, int horse) {
		long all = 0;
		long mine = 0;
		for (long[] bet : m.bets.values()) {
			all += bet[1];
			mine += bet[0] == horse ? bet[1] : 0;
		}
		return Math.round(10.0 * (all + 3 * MIN_STAKE) / (mine + MIN_STAKE)) / 10.0;
	}

	/** Writes the match as a user sees it: state, the user's bet, odds, wallet and, once run, the outcome. */
	private void describe(Match m, String user, Xml.Element query) {
		long[] bet = m.bets.get(user);
		query.add("matchid", m.id).add("status", m.status).add("lefttime", 60)
				.add("nexttime", System.currentTimeMillis()).add("myhorse", bet == null ? -1 : bet[0])
				.add("stake", bet == null ? 0 : bet[1]);
		for (int horse = 1; horse <= 3; horse++) {
			int users = 0;
			for (long[] b : m.bets.values()) {
				users += b[0] == horse ? 1 : 0;
			}
			query.add("horse").attr("no", String.valueOf(horse)).attr("payval", String.valueOf(odds(m, horse)))
					.attr("users", String.valueOf(users));
		}
		if (m.places != null) {
			query.add("r").attr("n1", String.valueOf(m.places[0])).attr("n2", String.valueOf(m.places[1]))
					.attr("n3", String.valueOf(m.places[2]));
			boolean won = bet != null && bet[0] == m.places[0];
			query.add("result").attr("code", won ? "1" : "0")
					.attr("jindou", String.valueOf(bet == null ? 0 : won ? Math.round(bet[1] * odds(m, m.places[0])) : bet[1]));
		}
		query.add("wallet").attr("jindou", "0").attr("gold", String.valueOf(part.standing(user).wallet.gold));
	}

	private void status(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		describe(match, session.signedIn(), answer);
	}

	private void stakeIn(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String me = session.signedIn();
		Match m = match;
		int horse = parse(request.childText("horse"));
		long stake = parse(request.childText("stake"));
		long[] bet = m.bets.get(me);
		if (m.status != 1 || parse(request.childText("matchid")) != m.id || horse < 1 || horse > 3
				|| stake < MIN_STAKE || stake > MAX_STAKE || (bet != null && bet[0] != horse)) {
			throw new StandinServer.StanzaError(ERROR_NO_STAKE);
		}
		ProtectRankGames.Standing s = part.standing(me);
		synchronized (s.wallet) {
			if (s.wallet.gold < stake) {
				throw new StandinServer.StanzaError(ERROR_GOLD_SHORT);
			}
			s.wallet.gold -= stake;
		}
		m.bets.merge(me, new long[] {horse, stake}, (old, add) -> new long[] {horse, old[1] + add[1]});
		describe(m, me, answer);
	}

	/** Follows (sub 1) or leaves the match's pushes; answers the stake limits. */
	private void follow(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String me = session.signedIn();
		if ("1".equals(request.childText("sub"))) {
			followers.add(me);
		} else {
			followers.remove(me);
		}
		answer.add("matchid", match.id).add("downlimit", MIN_STAKE).add("uplimit", MAX_STAKE);
	}

	/** Runs the open match: draws the places, pays the winners, tells the followers, opens the next match. */
	public synchronized int[] run() {
		Match m = match;
		match = new Match(m.id + 1);
		m.status = 3;
		m.time = System.currentTimeMillis() / 1000;
		int first = 1 + random.nextInt(3);
		int second = 1 + (first + random.nextInt(2)) % 3;
		m.places = new int[] {first, second, 6 - first - second};
		for (Map.Entry<String, long[]> bet : m.bets.entrySet()) {
			if (bet.getValue()[0] == first) {
				part.standing(bet.getKey()).wallet.gold += Math.round(bet.getValue()[1] * odds(m, first));
			}
		}
		finished.add(m);
		for (String user : followers) {
			Xml.Element push = new Xml.Element("iq").attr("type", "set").attr("id", "horse" + m.id)
					.attr("from", "horsematch." + StandinServer.DOMAIN);
			describe(m, user, push.add("query").attr("xmlns", STATUS));
			server.deliver(user, push);
		}
		return m.places;
	}

	/** What the bet of user won in a run match: its stake times the odds, or 0. */
	private static long won(Match m, String user) {
		long[] bet = m.bets.get(user);
		return bet != null && bet[0] == m.places[0] ? Math.round(bet[1] * odds(m, m.places[0])) : 0;
	}

	/** The bettors of the run matches by what they won, from "start" on, "count" of them; "clrank" is how many there are. */
	private void rank(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		session.signedIn();
		final Map<String, Long> wins = new ConcurrentHashMap<String, Long>();
		for (Match m : finished) {
			for (String user : m.bets.keySet()) {
				wins.merge(user, won(m, user), Long::sum);
			}
		}
		List<String> users = new ArrayList<String>(wins.keySet());
		Collections.sort(users, (x, y) -> Long.compare(wins.get(y), wins.get(x)));
		int start = Math.max(0, parse(request.childText("start")));
		int end = Math.min(users.size(), start + Math.max(0, parse(request.childText("count"))));
		Xml.Element items = answer.add("items").attr("more", String.valueOf(end < users.size()));
		for (int i = start; i < end; i++) {
			StandinServer.Account a = server.accounts.get(users.get(i));
			items.add("item").attr("jid", a.name + "@" + StandinServer.DOMAIN).attr("nick", a.nick)
					.attr("sex", a.sex).attr("avatar", "/avatar/" + a.name)
					.attr("winjindou", String.valueOf(wins.get(a.name))).attr("rank", String.valueOf(i + 1));
		}
		answer.add("clrank", users.size());
	}

	/** The user's bets in the run matches, newest first, from "start" on, "count" of them. */
	private void record(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String me = session.signedIn();
		List<Match> mine = new ArrayList<Match>();
		for (Match m : finished) {
			if (m.bets.containsKey(me)) {
				mine.add(0, m);
			}
		}
		int start = Math.max(0, parse(request.childText("start")));
		int end = Math.min(mine.size(), start + Math.max(0, parse(request.childText("count"))));
		Xml.Element records = answer.add("records").attr("more", String.valueOf(end < mine.size()));
		for (Match m : mine.subList(Math.min(start, end), end)) {
			long[] bet = m.bets.get(me);
			long won = won(m, me);
			records.add("item").attr("matchid", String.valueOf(m.id)).attr("time", String.valueOf(m.time))
					.attr("winhorse", String.valueOf(m.places[0])).attr("selhorse", String.valueOf(bet[0]))
					.attr("result", won > 0 ? "1" : "0").attr("jindou", String.valueOf(won > 0 ? won : bet[1]));
		}
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
