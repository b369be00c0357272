package standin.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server part: a user's fast-dating chances. Each user starts with FREE_CHANCES; picking
 * a love ball adds one, and so does a bottle of holy water, while the user has one.
 */
public final class Chances {
	public static final int FREE_CHANCES = 3;

	/** The user's chances and bottles of holy water. */
	public static final class Stock {
		public int chances = FREE_CHANCES;
		public int holyWater;
	}

	private static final Map<StandinServer, Chances> INSTANCES = new ConcurrentHashMap<StandinServer, Chances>();

	private final Map<String, Stock> stocks = new ConcurrentHashMap<String, Stock>();

	/** The part's state of this server, for tests that seed it. */
	public static Chances of(StandinServer server) {
		return INSTANCES.get(server);
	}

	public static void register(StandinServer server) {
		Chances part = new Chances();
		INSTANCES.put(server, part);
		server.on("jabber:iq:chance:remain", part::remain);
		server.on("jabber:iq:chance:add", part::pickLoveBall);
		server.on("jabber:iq:chance:add:useprop", part::useHolyWater);
	}

	public Stock stock(String name) {
		return stocks.computeIfAbsent(name, k -> new Stock());
	}

	private void remain(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		answer.add("chance").attr("count", String.valueOf(stock(session.signedIn()).chances));
	}

	private void pickLoveBall(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		Stock s = stock(session.signedIn());
		s.chances++;
		answer.add("chance").attr("count", String.valueOf(s.chances));
	}

	/** Without holy water the answer is error 404. */
	private void useHolyWater(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		Stock s = stock(session.signedIn());
		if (s.holyWater == 0) {
			throw new StandinServer.StanzaError(404);
		}
		s.holyWater--;
		s.chances++;
		answer.add("chance").attr("count", String.valueOf(s.chances));
	}
}
