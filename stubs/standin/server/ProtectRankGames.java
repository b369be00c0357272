package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the stand-in of the app's server: guards, rankings, medals, games (flower balls among
 * them), apprentices, invitations and user locations. Each user's standing (gold, received points,
 * spent gold, guard gold, locations, medals, apprentices) is kept here in memory; rankings are
 * computed from it on every request. The horse race is HorseRace's. Registered from StandinServer.registerHandlers().
 */
public final class ProtectRankGames {
	/** The lowest bid for a user nobody guards yet. */
	public static final long BASE_GUARD_PRICE = 100;
	/** Gold short for a bid. */
	public static final int ERROR_GOLD_SHORT = -3;
	/** A bid that does not beat the current guard's. */
	public static final int ERROR_BID_TOO_LOW = 406;

	/** One user's standing; created on first use. */
	public static final class Standing {
		/** The user's wallet, which the gifts mall keeps: the games spend and win its gold. */
		public final GiftsMall.Wallet wallet;
		public long receivedPoints;
		public long spentGold;
		public long glamour;
		public long guardGold;
		/** Who guards this user and for how much, or null. */
		public String guard;
		public long guardBid;
		/** The level (1 to 3) this user's guard bought with a level offer, or 0. */
		public int guardLevel;
		/** The user's last known position; only located users are listed as nearby. */
		public double latitude;
		public double longitude;
		public boolean located;
		/** The city the user ranks in, and its area; null until bound. */
		public String city;
		public String area;
		public final List<String> apprentices = new ArrayList<String>();
		/** Medal id to progress in 0..1; a progress of 1 is finished. */
		public final Map<String, Float> medals = new LinkedHashMap<String, Float>();
		public final List<String> grantedMedals = new ArrayList<String>();
		public String inviteCode;
		/** Fast dating partners already offered to this user, oldest first. */
		public final List<String> offeredPartners = new ArrayList<String>();
		/** Gold each fan spent on this user (guard bids). */
		public final Map<String, Long> fanGold = new ConcurrentHashMap<String, Long>();
		/** Flower balls thrown and picked up, by count and by the gold they were worth. */
		public long ballsThrown;
		public long worthThrown;
		public long ballsPicked;
		public long worthPicked;
		/** Guarded user to this guard's notice settings (online, sig, voice, photo: "1" or "0"). */
		public final Map<String, Map<String, String>> noticeSettings = new ConcurrentHashMap<String, Map<String, String>>();
		/** Task id to task, in the order they were given. */
		public final Map<String, Task> tasks = new LinkedHashMap<String, Task>();

		Standing(GiftsMall.Wallet wallet) {
			this.wallet = wallet;
		}
	}

	/**
	 * A new-user task: its type (1 special, 2 normal, 3 grow), reward and state. It is completed
	 * when its user does its action ("guard": wins a guard bid, "robber": finishes a robber game).
	 */
	public static final class Task {
		public final String name;
		public final int type;
		public final long rewardGold;
		public final String action;
		public boolean completed;
		public boolean rewarded;

		public Task(String name, int type, long rewardGold, String action) {
			this.name = name;
			this.type = type;
			this.rewardGold = rewardGold;
			this.action = action;
		}
	}

	private void complete(String user, String action) {
		for (Task t : standing(user).tasks.values()) {
			if (t.action.equals(action)) {
				t.completed = true;
			}
		}
	}

	/** One robber round: the two bloods and the round id. */
	static final class RobberRound {
		final String user;
		int myBlood = 3;
		int robberBlood = 3;

		RobberRound(String user) {
			this.user = user;
		}
	}

	private final StandinServer server;
	private final Map<String, Standing> standings = new ConcurrentHashMap<String, Standing>();
	private final Map<String, RobberRound> robberRounds = new ConcurrentHashMap<String, RobberRound>();
	private final Random random;
	private int nextRound = 1;
	/** The horse race, whose matches a test or the start command runs. */
	public HorseRace horseRace;

	private ProtectRankGames(StandinServer server, Random random) {
		this.server = server;
		this.random = random;
		guardPrivileges.put("Notices", "Told when the guarded user comes online or posts");
		guardPrivileges.put("Badge", "A guard badge on the guarded user's profile");
	}

	/** The part's state of this server, for tests and the start command that seed it. */
	public static ProtectRankGames of(StandinServer server) {
		return INSTANCES.get(server);
	}

	private static final Map<StandinServer, ProtectRankGames> INSTANCES = new ConcurrentHashMap<StandinServer, ProtectRankGames>();

	public static void register(StandinServer server) {
		ProtectRankGames part = new ProtectRankGames(server, new Random());
		INSTANCES.put(server, part);
		server.on("jabber:iq:search:nearby", part::nearby);
		server.on("jabber:loovee:location:area", part::areaOfCity);
		server.on("jabber:loovee:set:location", part::bindCity);
		server.on("jabber:loovee:location:area:all", part::rankedCities);
		server.on("jabber:loovee:get:location", part::boundCity);
		server.on("jabber:iq:moblove:rankingnew:toplist", part::topList);
		server.on("jabber:iq:moblove:rankingnew:list", part::rankList);
		server.on("jabber:iq:moblove:guard:buyprice", part::guardPrice);
		server.on("jabber:iq:moblove:guard:bid", part::guardBid);
		server.on("jabber:ranking:fans:list", part::fans);
		server.on("jabber:iq:moblove:ranking:popular:total", (se, rq, an) -> part.globalRank("nvshen", se, rq, an));
		server.on("jabber:iq:moblove:ranking:glamour:total", (se, rq, an) -> part.globalRank("meili", se, rq, an));
		server.on("jabber:iq:flowerball:ranking", part::flowerBallRanking);
		server.on("jabber:iq:flowerball:trends:get", part::ballTrends);
		server.on("jabber:iq:flowerball:throw", part::throwBall);
		server.on("jabber:iq:flowerball:free", part::freeBall);
		server.on("jabber:iq:flowerball:receive", part::receiveBall);
		server.on("jabber:iq:flowerball:answer", part::answerBall);
		server.on("jabber:moblove:loveprotect:verify", part::verifyGuard);
		server.on("jabber:moblove:loveprotect:privilege", part::guardPrivileges);
		server.on("jabber:moblove:loveprotect:list:in", part::guardsOf);
		server.on("jabber:moblove:loveprotect:list:out", part::guarded);
		server.on("jabber:iq:moblove:guard:relation", part::relations);
		server.on("jabber:moblove:loveprotect:levelprice", part::levelOffers);
		server.on("jabber:moblove:loveprotect:price", part::guardPackages);
		server.on("jabber:moblove:loveprotect:info", part::guardInfo);
		server.on("jabber:moblove:loveprotect:dissolve", part::dissolveGuard);
		server.on("jabber:moblove:loveprotect:enable", (se, rq, an) -> part.buyLevel(false, se, rq, an));
		server.on("jabber:moblove:loveprotect:upgrade", (se, rq, an) -> part.buyLevel(true, se, rq, an));
		server.on("jabber:moblove:loveprotect:setting:get", part::noticeSettings);
		server.on("jabber:moblove:loveprotect:setting:modify", part::saveNoticeSettings);
		server.on("jabber:iq:moblove:taskhonor:honor:list", part::medals);
		server.on("jabber:iq:moblove:taskhonor:honor:grant", part::grantMedal);
		server.on("jabber:iq:apprentice:list:other", part::apprentices);
		server.on("jabber:loovee:invite", part::invite);
		server.on("jabber:moblove:description:words", part::shareText);
		server.on("jabber:iq:moblove:taskhonor:task:list", part::tasks);
		server.on("jabber:iq:moblove:taskhonor:task:reward", part::taskReward);
		server.on("jabber:moblove:turncard:join", part::cardJoin);
		server.on("jabber:moblove:turncard:commit", part::cardCommit);
		server.on("jabber:moblove:turncard:dynamic", part::cardWinners);
		server.on("jabber:moblove:robber:start", part::robberStart);
		server.on("jabber:moblove:robber:show", part::robberShow);
		server.on("jabber:iq:dating:get:multipartner", part::datingPartners);
		server.on("jabber:iq:plaza:truewords", part::trueWords);
		server.on("jabber:iq:plaza:truewords:recommend", part::recommendQuestion);
		part.horseRace = HorseRace.register(server, part, part.random);
	}

	public Standing standing(String name) {
		return standings.computeIfAbsent(name, k -> new Standing(GiftsMall.of(server).wallet(k)));
	}

	private StandinServer.Account account(String jid) throws StandinServer.StanzaError {
		StandinServer.Account a = server.accounts.get(StandinServer.nameOf(jid));
		if (a == null) {
			throw new StandinServer.StanzaError(404);
		}
		return a;
	}

	private static int parse(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static Xml.Element user(Xml.Element parent, StandinServer.Account a) {
		return parent.add("item").attr("jid", a.name + "@" + StandinServer.DOMAIN).attr("nick", a.nick)
				.attr("sex", a.sex).attr("avatar", "/avatar/" + a.name);
	}

	// ---- locations and nearby users

	/** Distance in metres on a sphere the size of the earth. */
	static double distance(Standing a, Standing b) {
		double r = 6371000;
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.sqrt(h));
	}

	/** Located users of the asked gender ("all" for both), nearest first, one page at a time. */
	private void nearby(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String me = session.signedIn();
		final Standing mine = standing(me);
		String gender = request.childText("gender");
		List<StandinServer.Account> found = new ArrayList<StandinServer.Account>();
		for (StandinServer.Account a : server.accounts.values()) {
			if (!a.name.equals(me) && standing(a.name).located
					&& ("all".equals(gender) || gender.equals(sexName(a.sex)))) {
				found.add(a);
			}
		}
		Collections.sort(found, Comparator.comparingDouble(a -> distance(mine, standing(a.name))));
		int start = Math.max(0, parse(request.childText("start"), 0));
		int end = Math.min(found.size() - 1, parse(request.childText("end"), found.size() - 1));
		for (int i = start; i <= end; i++) {
			StandinServer.Account a = found.get(i);
			user(answer, a).attr("distance", String.valueOf(Math.round(distance(mine, standing(a.name)))));
		}
		answer.add("more", String.valueOf(end + 1 < found.size()));
	}

	static String sexName(String sex) {
		return "1".equals(sex) || "male".equals(sex) ? "male" : "female";
	}

	// ---- the city a user ranks in

	/** City to the area it lies in, as a test or the start command sets them. */
	public final Map<String, String> cityAreas = new ConcurrentHashMap<String, String>();

	private String areaOf(String city) throws StandinServer.StanzaError {
		String area = cityAreas.get(city);
		if (area == null) {
			throw new StandinServer.StanzaError(404);
		}
		return area;
	}

	private void areaOfCity(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		session.signedIn();
		String city = request.childText("city");
		answer.add("city", city).add("area", areaOf(city));
	}

	private void bindCity(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		Standing s = standing(session.signedIn());
		String city = request.childText("city");
		s.area = areaOf(city);
		s.city = city;
		answer.add("city", city).add("area", s.area);
	}

	/** The cities that have an area to rank in, in name order. */
	private void rankedCities(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		session.signedIn();
		for (String city : new java.util.TreeSet<String>(cityAreas.keySet())) {
			answer.add("item", city);
		}
	}

	/** The city the user bound and its area; nothing while none is bound. */
	private void boundCity(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		Standing s = standing(session.signedIn());
		if (s.city != null) {
			answer.add("city", s.city).add("area", s.area);
		}
	}

	// ---- rankings

	private static final String[] BOARDS = {"nvshen", "fuhao", "shouhu", "meili", "xinren"};

	/** The value a board ranks by; newcomers rank by how recently they joined. */
	private long score(String board, StandinServer.Account a, List<StandinServer.Account> joined) {
		Standing s = standing(a.name);
		switch (board) {
		case "nvshen":
			return s.receivedPoints;
		case "fuhao":
			return s.spentGold;
		case "shouhu":
			return s.guardGold;
		case "meili":
			return s.glamour;
		default:
			return joined.indexOf(a);
		}
	}

	private List<StandinServer.Account> ranked(final String board) {
		final List<StandinServer.Account> joined = new ArrayList<StandinServer.Account>(server.accounts.values());
		List<StandinServer.Account> list = new ArrayList<StandinServer.Account>(joined);
		Collections.sort(list, (a, b) -> Long.compare(score(board, b, joined), score(board, a, joined)));
		return list;
	}

	private void topList(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		session.signedIn();
		for (String board : BOARDS) {
			Xml.Element items = answer.add("items").attr("maintype", board);
			List<StandinServer.Account> list = ranked(board);
			for (int i = 0; i < Math.min(3, list.size()); i++) {
				user(items, list.get(i));
			}
		}
	}

	private void rankList(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String me = session.signedIn();
		String board = request.childText("maintype");
		List<StandinServer.Account> list = ranked(board);
		// An area's board ranks only the users bound to it; "all" ranks everyone.
		String area = request.childText("area");
		if (!area.isEmpty() && !"all".equals(area)) {
			list.removeIf(a -> !area.equals(standing(a.name).area));
		}
		List<StandinServer.Account> joined = new ArrayList<StandinServer.Account>(server.accounts.values());
		int start = Math.max(0, parse(request.childText("start"), 0));
		int end = Math.min(list.size() - 1, parse(request.childText("end"), list.size() - 1));
		answer.add("maintype", board);
		for (int i = start; i <= end; i++) {
			StandinServer.Account a = list.get(i);
			Standing s = standing(a.name);
			user(answer, a).attr("gotpoints", String.valueOf(s.receivedPoints))
					.attr("totalcost", String.valueOf(s.spentGold)).attr("glamour", String.valueOf(s.glamour))
					.attr("guardgold", String.valueOf(s.guardGold))
					.attr("popularity", String.valueOf(score(board, a, joined)));
		}
		answer.add("items").attr("more", String.valueOf(end + 1 < list.size()));
		int mine = -1;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).name.equals(me)) {
				mine = i + 1;
			}
		}
		answer.add("my").attr("rank", String.valueOf(mine));
	}

	/** The whole goddess (received points) or charm (glamour) board, one page at a time. */
	private void globalRank(String board, StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		session.signedIn();
		List<StandinServer.Account> list = ranked(board);
		int start = Math.max(0, parse(request.childText("start"), 0));
		int end = Math.min(list.size() - 1, parse(request.childText("end"), list.size() - 1));
		for (int i = start; i <= end; i++) {
			Standing s = standing(list.get(i).name);
			user(answer, list.get(i)).attr("gettedpoints", String.valueOf(s.receivedPoints))
					.attr("glamour", String.valueOf(s.glamour));
		}
		answer.add("more", String.valueOf(end + 1 < list.size()));
	}

	/** A user's fans by the gold they spent on the user; start and end count from 1. */
	private void fans(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String me = session.signedIn();
		final Standing target = standing(account(request.childText("username")).name);
		List<String> list = new ArrayList<String>(target.fanGold.keySet());
		Collections.sort(list, (a, b) -> Long.compare(target.fanGold.get(b), target.fanGold.get(a)));
		long mine = target.fanGold.getOrDefault(me, 0L);
		answer.add("user").attr("isprotect", String.valueOf(me.equals(target.guard)))
				.attr("gold", String.valueOf(mine)).attr("rank", String.valueOf(list.indexOf(me) + 1));
		int start = Math.max(1, parse(request.childText("start"), 1));
		int end = Math.min(list.size(), parse(request.childText("end"), list.size()));
		answer.add("items").attr("more", String.valueOf(end < list.size()));
		for (int i = start; i <= end; i++) {
			StandinServer.Account a = account(list.get(i - 1));
			answer.add("item").attr("username", a.name + "@" + StandinServer.DOMAIN).attr("nick", a.nick)
					.attr("sex", a.sex).attr("avatar", "/avatar/" + a.name)
					.attr("gold", String.valueOf(target.fanGold.get(a.name)));
		}
	}

	/** The four flower-ball boards (thrown, worth thrown, picked, worth picked), top ten each. */
	private void flowerBallRanking(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String me = session.signedIn();
		String[] boards = {"maxthrow", "maxworth", "maxgetcount", "maxgetworth"};
		for (int b = 0; b < boards.length; b++) {
			final int board = b;
			List<StandinServer.Account> list = new ArrayList<StandinServer.Account>(server.accounts.values());
			Collections.sort(list, (x, y) -> Long.compare(ballScore(y.name, board), ballScore(x.name, board)));
			Xml.Element section = answer.add(boards[b]).attr("myval", String.valueOf(ballScore(me, board)))
					.attr("rank", String.valueOf(list.indexOf(server.accounts.get(me)) + 1));
			for (StandinServer.Account a : list.subList(0, Math.min(10, list.size()))) {
				section.add("item").attr("jid", a.name + "@" + StandinServer.DOMAIN).attr("nick", a.nick)
						.attr("avatar", "/avatar/" + a.name)
						.attr(board % 2 == 0 ? "count" : "gold", String.valueOf(ballScore(a.name, board)));
			}
		}
	}

	/** Flower-ball news for everyone, oldest first: each entry is its time in ms and its text. */
	public final List<String[]> ballTrends = new ArrayList<String[]>();

	public void addBallTrend(String text) {
		synchronized (ballTrends) {
			ballTrends.add(new String[] {String.valueOf(System.currentTimeMillis()), text});
		}
	}

	/** The news entries from start to end, and whether more follow. */
	private void ballTrends(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		session.signedIn();
		synchronized (ballTrends) {
			int start = Math.max(0, parse(request.childText("start"), 0));
			int end = Math.min(ballTrends.size() - 1, parse(request.childText("end"), ballTrends.size() - 1));
			for (int i = start; i <= end; i++) {
				answer.add("item").attr("time", ballTrends.get(i)[0]).attr("desc", ballTrends.get(i)[1]);
			}
			answer.add("more", String.valueOf(end + 1 < ballTrends.size()));
		}
	}

	private final AtomicInteger ballIds = new AtomicInteger();
	/** How long a thrown ball waits for its receiver, in seconds; what answering one costs. */
	public static final int BALL_WAIT_SECONDS = 300;
	public static final long BALL_ANSWER_PRICE = 10;

	/** A thrown ball: its thrower, the coins it brings each receiver, its words and when it was thrown. */
	public static final class LoveBall {
		final String id;
		final String thrower;
		final long coins;
		final String text;
		final int target;
		final long time = System.currentTimeMillis();

		LoveBall(String id, String thrower, long coins, String text, int target) {
			this.id = id;
			this.thrower = thrower;
			this.coins = coins;
			this.text = text;
			this.target = target;
		}
	}

	/** User to the balls thrown to them and not yet answered, oldest first. */
	public final Map<String, List<LoveBall>> ballsFor = new ConcurrentHashMap<String, List<LoveBall>>();

	private void throwBall(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		answer.add("ball").attr("id", throwBall(session.signedIn(), parse(request.childText("target"), 0),
				parse(request.childText("beans"), 0), request.childText("gift"), request.childText("text"),
				request.childText("voice")));
	}

	/**
	 * A ball thrown to "target" other users, each to get "coinsEach" coins: the thrower pays them all,
	 * or is refused when short (-3) or when the ball carries neither coins nor a gift, nor words nor
	 * a voice (400). The throw counts on the boards, makes a news entry and waits for its receivers.
	 */
	public String throwBall(String thrower, int target, long coinsEach, String gift, String text, String voice)
			throws StandinServer.StanzaError {
		Standing s = standing(thrower);
		long cost = coinsEach * target;
		if (target <= 0 || cost <= 0 && empty(gift) || empty(text) && empty(voice)) {
			throw new StandinServer.StanzaError(400);
		}
		synchronized (s.wallet) {
			if (cost > s.wallet.gold) {
				throw new StandinServer.StanzaError(-3);
			}
			s.wallet.gold -= cost;
			s.ballsThrown++;
			s.worthThrown += cost;
		}
		LoveBall ball = new LoveBall("ball" + ballIds.incrementAndGet(), thrower, coinsEach, text, target);
		int given = 0;
		for (String name : server.accounts.keySet()) {
			if (!name.equals(thrower) && given++ < target) {
				ballsFor.computeIfAbsent(name, n -> new CopyOnWriteArrayList<LoveBall>()).add(ball);
			}
		}
		addBallTrend(server.accounts.get(thrower).nick + " threw a ball to " + target);
		return ball.id;
	}

	/** The user's ball with this id, or 600 when it is not (or no longer) theirs. */
	private LoveBall ballOf(String user, String id) throws StandinServer.StanzaError {
		for (LoveBall b : ballsFor.getOrDefault(user, Collections.<LoveBall>emptyList())) {
			if (b.id.equals(id)) {
				return b;
			}
		}
		throw new StandinServer.StanzaError(600);
	}

	/** The oldest ball waiting for the user, if any: its id, when it came and how long it waits. */
	private void freeBall(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		List<LoveBall> mine = ballsFor.getOrDefault(session.signedIn(), Collections.<LoveBall>emptyList());
		if (!mine.isEmpty()) {
			answer.add("ball").attr("id", mine.get(0).id).attr("start", String.valueOf(mine.get(0).time))
					.attr("seconds", String.valueOf(BALL_WAIT_SECONDS));
		}
	}

	/** The ball the user takes: who threw it, what it brings and what answering it costs. */
	private void receiveBall(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		LoveBall b = ballOf(session.signedIn(), request.childText("id"));
		StandinServer.Account from = server.accounts.get(b.thrower);
		// Coin balls give their cost in hundredths, as the screen reads it.
		answer.add("ball").attr("id", b.id).attr("from", from.name + "@" + StandinServer.DOMAIN)
				.attr("nick", from.nick).attr("sex", sexName(from.sex)).attr("time", String.valueOf(b.time))
				.attr("coins", String.valueOf(b.coins)).attr("cost", String.valueOf(BALL_ANSWER_PRICE * 100))
				.attr("text", b.text == null ? "" : b.text).attr("wait", String.valueOf(BALL_WAIT_SECONDS))
				.attr("total", String.valueOf(b.target)).attr("picked", "0");
	}

	/** Answering a ball costs BALL_ANSWER_PRICE gold (601 when short) and brings its coins. */
	private void answerBall(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String me = session.signedIn();
		LoveBall b = ballOf(me, request.childText("id"));
		Standing s = standing(me);
		synchronized (s.wallet) {
			if (s.wallet.gold < BALL_ANSWER_PRICE) {
				throw new StandinServer.StanzaError(601);
			}
			s.wallet.gold += b.coins - BALL_ANSWER_PRICE;
			s.ballsPicked++;
			s.worthPicked += b.coins;
		}
		ballsFor.get(me).remove(b);
		answer.add("ball").attr("id", b.id).attr("from", b.thrower + "@" + StandinServer.DOMAIN);
	}

	private static boolean empty(String text) {
		return text == null || text.isEmpty();
	}

	private long ballScore(String name, int board) {
		Standing s = standing(name);
		return board == 0 ? s.ballsThrown : board == 1 ? s.worthThrown : board == 2 ? s.ballsPicked : s.worthPicked;
	}

	// ---- guards

	/** The lowest bid that wins the guard of target: the base price, or one more than the guard's. */
	public long lowestBid(String target) {
		Standing s = standing(target);
		return s.guard == null ? BASE_GUARD_PRICE : s.guardBid + 1;
	}

	private void guardPrice(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		session.signedIn();
		String target = request.childText("target");
		if (target.isEmpty()) {
			target = request.childText("jid");
		}
		long lowest = lowestBid(account(target).name);
		answer.add("basegold", lowest).add("gold", lowest * 10).add("num", 1).add("item1", 10).add("item2", 30);
	}

	/** Refused when the bid is under the lowest bid (406) or above the bidder's gold (-3). */
	private void guardBid(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String me = session.signedIn();
		String target = account(request.childText("target")).name;
		long bid = parse(request.childText("gold"), -1);
		if (bid < lowestBid(target)) {
			throw new StandinServer.StanzaError(ERROR_BID_TOO_LOW);
		}
		Standing bidder = standing(me);
		if (bid > bidder.wallet.gold) {
			throw new StandinServer.StanzaError(ERROR_GOLD_SHORT);
		}
		bidder.wallet.gold -= bid;
		bidder.spentGold += bid;
		Standing guarded = standing(target);
		guarded.guard = me;
		guarded.guardBid = bid;
		guarded.guardGold += bid;
		guarded.fanGold.merge(me, bid, Long::sum);
		complete(me, "guard");
	}

	/** Gold a month of guarding costs at each level (index 1 to 3); offers run 1 or 3 months. */
	public final long[] levelMonthPrice = {0, 100, 300, 600};
	private static final int[] OFFER_MONTHS = {1, 3};
	private static final long MONTH_SECONDS = 30L * 24 * 60 * 60;

	/** A level's offers (id "level-months") and its rights, the privileges' descriptions. */
	private void levelOffers(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		session.signedIn();
		int level = parse(request.childText("level"), 0);
		if (level < 1 || level >= levelMonthPrice.length) {
			throw new StandinServer.StanzaError(400);
		}
		for (int months : OFFER_MONTHS) {
			String price = String.valueOf(levelMonthPrice[level] * months);
			answer.add("item").attr("id", level + "-" + months).attr("paytype", "0").attr("price", price)
					.attr("fee", price).attr("amount", price).attr("period", String.valueOf(months))
					.attr("duration", String.valueOf(MONTH_SECONDS * months)).attr("count", "1");
		}
		for (String right : guardPrivileges.values()) {
			answer.add("text", right);
		}
	}

	/** Money (rmb) a month of guarding costs on the pay screen; its packages run 1, 3 or 12 months. */
	public int guardMonthRmb = 30;
	private static final int[] PACKAGE_MONTHS = {1, 3, 12};

	/** The guard packages the pay screen sells for money, the longest marked hot. */
	private void guardPackages(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		session.signedIn();
		for (int months : PACKAGE_MONTHS) {
			answer.add("item").attr("id", "pack-" + months).attr("duration", String.valueOf(MONTH_SECONDS * months))
					.attr("rmb", String.valueOf(guardMonthRmb * months)).attr("pic", "")
					.attr("hotflag", months == 12 ? "1" : "0").attr("desc", months + " months");
		}
	}

	/**
	 * Guards a user (or, for an upgrade, raises the asking guard's level) with an offer: 104 for an
	 * unknown offer, 102 when already the guard, 105 when another user guards, 107 for an upgrade by someone not the guard, 106
	 * when gold is short.
	 */
	private void buyLevel(boolean upgrade, StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String me = session.signedIn();
		Standing target = standing(account(request.childText("jid")).name);
		String[] offer = request.childText("id").split("-");
		int level = offer.length == 2 ? parse(offer[0], 0) : 0;
		int months = offer.length == 2 ? parse(offer[1], 0) : 0;
		if (level < 1 || level >= levelMonthPrice.length || months < 1) {
			throw new StandinServer.StanzaError(104);
		}
		if (upgrade != me.equals(target.guard)) {
			throw new StandinServer.StanzaError(upgrade ? 107 : 102);
		}
		if (!upgrade && target.guard != null) {
			throw new StandinServer.StanzaError(105);
		}
		long price = levelMonthPrice[level] * months;
		Standing buyer = standing(me);
		if (price > buyer.wallet.gold) {
			throw new StandinServer.StanzaError(106);
		}
		buyer.wallet.gold -= price;
		buyer.spentGold += price;
		target.guard = me;
		target.guardLevel = level;
		target.guardGold += price;
		answer.add("newlevel", level);
	}

	/**
	 * Ends the guard of "jid" by "protector", asked by either of the two (else 101); 999 when that
	 * guard is not there. Answers whether the asking user is still guarded.
	 */
	private void dissolveGuard(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String me = session.signedIn();
		String guarded = account(request.childText("jid")).name;
		String protector = account(request.childText("protector")).name;
		if (!me.equals(guarded) && !me.equals(protector)) {
			throw new StandinServer.StanzaError(101);
		}
		Standing s = standing(guarded);
		if (!protector.equals(s.guard)) {
			throw new StandinServer.StanzaError(999);
		}
		s.guard = null;
		s.guardBid = 0;
		s.guardLevel = 0;
		answer.add("protected", standing(me).guard != null);
	}

	/** A user's guard with the level it bought and the rights; nothing when no one guards the user. */
	private void guardInfo(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		session.signedIn();
		StandinServer.Account target = account(request.childText("jid"));
		Standing s = standing(target.name);
		if (s.guard != null) {
			answer.add("jid", target.name + "@" + StandinServer.DOMAIN).add("protector", s.guard + "@" + StandinServer.DOMAIN)
					.add("level", s.guardLevel);
			Xml.Element desc = answer.add("desc");
			for (String right : guardPrivileges.values()) {
				desc.add("text", right);
			}
		}
	}

	/** What a guard may do, by title, as the guard page lists it. */
	public final Map<String, String> guardPrivileges = new LinkedHashMap<String, String>();

	private void guardPrivileges(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		session.signedIn();
		account(request.childText("jid"));
		for (Map.Entry<String, String> p : guardPrivileges.entrySet()) {
			answer.add("item").attr("icon", "/privilege/" + p.getKey()).attr("title", p.getKey()).attr("desc", p.getValue());
		}
	}

	/** A user may guard a friend (else 999) whom no one else guards (else 103). */
	private void verifyGuard(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String me = session.signedIn();
		StandinServer.Account target = account(request.childText("destuser"));
		if (!target.follows.contains(me) || !server.accounts.get(me).follows.contains(target.name)) {
			throw new StandinServer.StanzaError(999);
		}
		String guard = standing(target.name).guard;
		if (guard != null && !guard.equals(me)) {
			throw new StandinServer.StanzaError(103);
		}
		answer.add("passed");
	}

	private void guardItem(Xml.Element answer, String name) throws StandinServer.StanzaError {
		StandinServer.Account a = account(name);
		answer.add("item").attr("username", a.name + "@" + StandinServer.DOMAIN).attr("nick", a.nick)
				.attr("sex", a.sex).attr("avatar", "/avatar/" + a.name).attr("days", "1");
	}

	/** Who guards the given user; mineprotect tells whether it is the asking user. */
	private void guardsOf(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String me = session.signedIn();
		String guard = standing(account(request.childText("jid")).name).guard;
		if (guard != null) {
			guardItem(answer, guard);
		}
		answer.add("extend").attr("mineprotect", String.valueOf(me.equals(guard)));
	}

	/** The users the asking user guards. */
	private void guarded(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String me = session.signedIn();
		for (Map.Entry<String, Standing> e : standings.entrySet()) {
			if (me.equals(e.getValue().guard)) {
				guardItem(answer, e.getKey());
			}
		}
	}

	/** The asking user's guard under target, and the users the asking user guards under guard. */
	private void relations(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String me = session.signedIn();
		Xml.Element target = answer.add("target");
		if (standing(me).guard != null) {
			guardItem(target, standing(me).guard);
		}
		Xml.Element guards = answer.add("guard");
		for (Map.Entry<String, Standing> e : standings.entrySet()) {
			if (me.equals(e.getValue().guard)) {
				guardItem(guards, e.getKey());
			}
		}
	}

	private static final String[] NOTICES = {"online", "sig", "voice", "photo"};

	/** A guard's notice settings for a user it guards; all on until changed. */
	private Map<String, String> settings(String me, Xml.Element request) throws StandinServer.StanzaError {
		String target = account(request.childText("jid")).name;
		if (!me.equals(standing(target).guard)) {
			throw new StandinServer.StanzaError(403);
		}
		return standing(me).noticeSettings.computeIfAbsent(target, k -> {
			Map<String, String> m = new LinkedHashMap<String, String>();
			for (String n : NOTICES) {
				m.put(n, "1");
			}
			return m;
		});
	}

	private void noticeSettings(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		for (Map.Entry<String, String> e : settings(session.signedIn(), request).entrySet()) {
			answer.add(e.getKey(), e.getValue());
		}
	}

	private void saveNoticeSettings(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		Map<String, String> settings = settings(session.signedIn(), request);
		for (String n : NOTICES) {
			if (request.child(n) != null) {
				settings.put(n, "1".equals(request.childText(n)) ? "1" : "0");
			}
		}
	}

	// ---- medals

	private void medals(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		session.signedIn();
		String name = account(request.childText("jid")).name;
		Standing s = standing(name);
		int lit = 0;
		for (Map.Entry<String, Float> medal : s.medals.entrySet()) {
			boolean granted = s.grantedMedals.contains(medal.getKey());
			lit += granted ? 1 : 0;
			answer.add("honor").attr("honorId", medal.getKey()).attr("name", medal.getKey())
					.attr("process", String.valueOf(medal.getValue())).attr("isGrant", granted ? "1" : "0")
					.attr("status", medal.getValue() >= 1f ? "1" : "0");
		}
		answer.add("jid", name + "@" + StandinServer.DOMAIN).add("lighten", lit);
	}

	/** A finished medal that is not yet granted is granted; anything else is refused (403). */
	private void grantMedal(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		Standing s = standing(session.signedIn());
		String id = request.childText("id");
		Float progress = s.medals.get(id);
		if (progress == null || progress < 1f || s.grantedMedals.contains(id)) {
			throw new StandinServer.StanzaError(403);
		}
		s.grantedMedals.add(id);
		answer.add("id", id);
	}

	// ---- tasks

	/** Status 1: completed and its reward not yet taken; 2: rewarded; 0: still to do. */
	private void tasks(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String me = session.signedIn();
		for (Map.Entry<String, Task> e : standing(me).tasks.entrySet()) {
			Task t = e.getValue();
			int status = t.rewarded ? 2 : t.completed ? 1 : 0;
			answer.add("task").attr("taskId", e.getKey()).attr("taskName", t.name)
					.attr("rewardCorn", String.valueOf(t.rewardGold)).attr("rewardExp", "0")
					.attr("rewardYuanbao", "0").attr("rewardPopular", "0").attr("iscompleted", t.completed ? "1" : "0")
					.attr("status", String.valueOf(status)).attr("taskType", String.valueOf(t.type));
		}
		answer.add("jid", me + "@" + StandinServer.DOMAIN);
	}

	/** Pays a completed task's reward once; anything else is refused (403). */
	private void taskReward(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		Standing s = standing(session.signedIn());
		String id = request.childText("taskId");
		Task t = s.tasks.get(id);
		if (t == null || !t.completed || t.rewarded) {
			throw new StandinServer.StanzaError(403);
		}
		t.rewarded = true;
		s.wallet.gold += t.rewardGold;
		answer.add("taskId", id);
	}

	// ---- apprentices and invitations

	private void apprentices(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		session.signedIn();
		List<String> list = standing(account(request.childText("jid")).name).apprentices;
		int start = Math.max(0, parse(request.childText("start"), 0));
		int end = Math.min(list.size() - 1, parse(request.childText("end"), list.size() - 1));
		for (int i = start; i <= end; i++) {
			user(answer, account(list.get(i)));
		}
		answer.add("index").attr("start", String.valueOf(start)).attr("end", String.valueOf(end));
	}

	/** The user's invite code, made once; signing up with it makes the new user an apprentice. */
	private void invite(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String code = inviteCode(session.signedIn());
		answer.add("code", code).add("text", "Join me, invite code " + code);
	}

	private String inviteCode(String me) {
		Standing s = standing(me);
		if (s.inviteCode == null) {
			s.inviteCode = Integer.toString(Math.abs((me + server.accounts.size()).hashCode()) % 1000000 + 1000000, 36);
		}
		return s.inviteCode;
	}

	/**
	 * The text an invite is shared with ("istask" true: a task's share), with the user's invite
	 * code, and the sign-up link that carries the code.
	 */
	private void shareText(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String me = session.signedIn();
		String code = inviteCode(me);
		String text = "true".equals(request.childText("istask")) ? me + " is doing tasks here, join with invite code "
				: me + " invites you, sign up with invite code ";
		answer.add("text", text + code).add("link", "http://127.0.0.1:" + server.media.getPort() + "/signup?code=" + code);
	}

	/** The user whose invite code this is, or null. */
	public String inviter(String code) {
		for (Map.Entry<String, Standing> e : standings.entrySet()) {
			if (code.equals(e.getValue().inviteCode)) {
				return e.getKey();
			}
		}
		return null;
	}

	/** The user who has this one among their apprentices, or null. */
	public String masterOf(String name) {
		for (Map.Entry<String, Standing> e : standings.entrySet()) {
			if (e.getValue().apprentices.contains(name)) {
				return e.getKey();
			}
		}
		return null;
	}

	// ---- the card game: a draw costs CARD_PRICE gold; the eight cards hide random rewards

	public static final int CARD_PRICE = 10;
	/** Gold short for a draw. */
	public static final int ERROR_CARD_GOLD_SHORT = 199;
	private final List<String[]> cardWinners = new ArrayList<String[]>();

	private void cardJoin(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		session.signedIn();
		answer.add("spend", CARD_PRICE);
	}

	private void cardCommit(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String me = session.signedIn();
		int chosen = parse(request.childText("card"), 0);
		if (chosen < 1 || chosen > 8) {
			throw new StandinServer.StanzaError(400);
		}
		Standing s = standing(me);
		if (s.wallet.gold < CARD_PRICE) {
			throw new StandinServer.StanzaError(ERROR_CARD_GOLD_SHORT);
		}
		s.wallet.gold -= CARD_PRICE;
		int won = 0;
		for (int no = 1; no <= 8; no++) {
			int reward = random.nextInt(5) * CARD_PRICE;
			if (no == chosen) {
				won = reward;
			}
			answer.add("card").attr("no", String.valueOf(no)).attr("reward", String.valueOf(reward));
		}
		s.wallet.gold += won;
		answer.add("final").attr("selcard", String.valueOf(chosen)).attr("reward", String.valueOf(won));
		if (won > CARD_PRICE) {
			synchronized (cardWinners) {
				cardWinners.add(0, new String[] {me, String.valueOf(won)});
			}
		}
	}

	/** Pushes the latest winners to the asker as a set, the form in which the client reads them. */
	private void cardWinners(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		Xml.Element push = new Xml.Element("iq").attr("type", "set").attr("id", "cards" + System.nanoTime());
		Xml.Element query = push.add("query").attr("xmlns", "jabber:moblove:turncard:dynamic");
		synchronized (cardWinners) {
			for (String[] w : cardWinners.subList(0, Math.min(10, cardWinners.size()))) {
				query.add("winner").attr("jid", w[0] + "@" + StandinServer.DOMAIN).attr("message", w[1]);
			}
		}
		server.deliver(session.signedIn(), push);
	}

	// ---- fast dating

	/**
	 * Up to count users of the other sex (the service accounts aside), those not offered to this
	 * user yet first; once all have been offered, they come round again.
	 */
	private void datingPartners(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String me = session.signedIn();
		String sex = sexName(server.accounts.get(me).sex);
		List<String> offered = standing(me).offeredPartners;
		List<StandinServer.Account> found = new ArrayList<StandinServer.Account>();
		for (StandinServer.Account a : server.accounts.values()) {
			if (!sexName(a.sex).equals(sex) && !a.name.equals(Chat.SECRETARY) && !a.name.equals(Chat.SYSTEM)) {
				found.add(a);
			}
		}
		Collections.sort(found, Comparator.comparingInt(a -> offered.indexOf(a.name)));
		for (int i = 0; i < Math.min(parse(request.childText("count"), 1), found.size()); i++) {
			StandinServer.Account a = found.get(i);
			offered.remove(a.name);
			offered.add(a.name);
			answer.add("partner").attr("jid", a.name + "@" + StandinServer.DOMAIN).attr("nick", a.nick)
					.attr("sex", a.sex).attr("photo", "/avatar/" + a.name);
		}
	}

	// ---- the robber game: rounds of scissors (1), stone (2), paper (3) until one side has no blood

	private void robberStart(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		RobberRound round = new RobberRound(session.signedIn());
		String id;
		synchronized (this) {
			id = String.valueOf(nextRound++);
		}
		robberRounds.put(id, round);
		answer.add("pkid", id);
		answer.add("mine").attr("maxblood", String.valueOf(round.myBlood));
		answer.add("robber").attr("maxblood", String.valueOf(round.robberBlood)).attr("type", "0");
	}

	/** 1 when hand beats other (scissors beat paper, stone beats scissors, paper beats stone). */
	static int beats(int hand, int other) {
		if (hand == other) {
			return 0;
		}
		return (hand == 1 && other == 3) || (hand == 2 && other == 1) || (hand == 3 && other == 2) ? 1 : -1;
	}

	private void robberShow(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String me = session.signedIn();
		String id = request.childText("pkid");
		RobberRound round = robberRounds.get(id);
		int hand = parse(request.childText("hand"), 0);
		if (round == null || !round.user.equals(me) || hand < 1 || hand > 3) {
			throw new StandinServer.StanzaError(404);
		}
		int robberHand = 1 + random.nextInt(3);
		int outcome = beats(hand, robberHand);
		if (outcome > 0) {
			round.robberBlood--;
		} else if (outcome < 0) {
			round.myBlood--;
		}
		boolean over = round.myBlood == 0 || round.robberBlood == 0;
		if (over) {
			robberRounds.remove(id);
			complete(me, "robber");
			if (round.robberBlood == 0) {
				standing(me).wallet.gold += 10;
			}
		}
		answer.add("pkid", id).add("hand", hand).add("robhand", robberHand).add("myblood", round.myBlood)
				.add("robblood", round.robberBlood);
		answer.add("result").attr("over", over ? "1" : "0").text = String.valueOf(outcome > 0 ? 1 : outcome < 0 ? 2 : 0);
		answer.add("gold", over && round.robberBlood == 0 ? 10 : 0);
	}

	// ---- true words: a question put to a user costs TRUE_WORDS_PRICE gold; its target answers it once

	public static final int TRUE_WORDS_PRICE = 20;
	public static final int ERROR_TRUE_WORDS_GOLD_SHORT = 601;
	public static final int ERROR_NO_QUESTION = 610;
	public static final int ERROR_NO_TARGET = 611;
	public static final int ERROR_ANSWERED = 612;
	public static final int ERROR_NOT_TARGET = 615;

	/** A question, who put it to whom, and its answer once given. */
	public static final class Question {
		public final String asker;
		public final String target;
		public final String content;
		public String answer;

		public Question(String asker, String target, String content) {
			this.asker = asker;
			this.target = target;
			this.content = content;
		}
	}

	/** Questions by id. */
	public final Map<String, Question> questions = new ConcurrentHashMap<String, Question>();

	/** With a target, puts a question to that user; else answers the question of the given id. */
	private void trueWords(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String me = session.signedIn();
		Standing s = standing(me);
		String content = request.childText("content");
		String id;
		long cost = 0;
		if (request.child("target") != null) {
			StandinServer.Account target = server.accounts.get(StandinServer.nameOf(request.childText("target")));
			if (target == null) {
				throw new StandinServer.StanzaError(ERROR_NO_TARGET);
			}
			if (s.wallet.gold < TRUE_WORDS_PRICE) {
				throw new StandinServer.StanzaError(ERROR_TRUE_WORDS_GOLD_SHORT);
			}
			s.wallet.gold -= cost = TRUE_WORDS_PRICE;
			synchronized (this) {
				id = String.valueOf(nextRound++);
			}
			questions.put(id, new Question(me, target.name, content));
		} else {
			id = request.childText("id");
			Question q = questions.get(id);
			if (q == null) {
				throw new StandinServer.StanzaError(ERROR_NO_QUESTION);
			}
			if (!q.target.equals(me)) {
				throw new StandinServer.StanzaError(ERROR_NOT_TARGET);
			}
			synchronized (q) {
				if (q.answer != null) {
					throw new StandinServer.StanzaError(ERROR_ANSWERED);
				}
				q.answer = content;
			}
		}
		answer.add("id", id).add("cost", cost).add("jindou", s.wallet.gold);
	}

	/** One of the questions put so far, picked at random; none when nobody has asked yet. */
	private void recommendQuestion(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		session.signedIn();
		List<Question> asked = new ArrayList<Question>(questions.values());
		if (!asked.isEmpty()) {
			answer.add("q", asked.get(random.nextInt(asked.size())).content);
		}
	}
}
