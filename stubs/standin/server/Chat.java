package standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the stand-in of the app's server: chat. The routing of chat messages between users is
 * StandinServer's; here are the secretary (assistant.mk) and the system notices (system.mk), which
 * write to a user as any sender does and keep what users write to them, the waiter (waiter.mk),
 * which answers the chat screen's tip requests, the sentence lists of the frequently used words and
 * of the accost assistant, the chat scenes sold for gold, and a wedding invitation's details for the
 * chat screen.
 */
public class Chat {
	public static final String SECRETARY = "assistant.mk", SYSTEM = "system.mk", WAITER = "waiter.mk";

	private static final Map<StandinServer, Chat> ALL = new ConcurrentHashMap<StandinServer, Chat>();

	final StandinServer server;
	/** The sentences the frequently used words screen offers, and those of the accost assistant. */
	public final List<String> commonWords = new ArrayList<String>(
			Arrays.asList("Hello!", "Nice to meet you.", "What are you doing?"));
	public final List<String> accostSentences = new ArrayList<String>(
			Arrays.asList("Hi, can we be friends?", "Your photo is lovely.", "Where are you from?"));
	/** The chat scenes sold: id, name, gold price; and the scenes each user has bought. */
	public final List<String[]> scenes = new ArrayList<String[]>(Arrays.asList(
			new String[] { "11", "Beach at dusk", "30" }, new String[] { "12", "Snowy cabin", "50" }));
	public final Map<String, Set<String>> boughtScenes = new ConcurrentHashMap<String, Set<String>>();
	private final AtomicInteger ids = new AtomicInteger();

	Chat(StandinServer server) {
		this.server = server;
	}

	public static Chat of(StandinServer server) {
		return ALL.get(server);
	}

	public static void register(StandinServer server) {
		Chat c = new Chat(server);
		ALL.put(server, c);
		// The two senders are accounts no one can sign in to, so what users write to them is kept.
		server.addAccount(SECRETARY, UUID.randomUUID().toString()).nick = "Secretary";
		server.addAccount(SYSTEM, UUID.randomUUID().toString()).nick = "System";
		server.on("jabber:iq:moblove:commonwords", (s, request, answer) -> c.list(s, answer, c.commonWords));
		server.on("jabber:iq:moblove:accost", (s, request, answer) -> c.list(s, answer, c.accostSentences));
		server.on("jabber:moblove:marriage:invitation:datail", c::invitation);
		server.onMessage(WAITER, c::waiter);
		server.on("jabber:iq:dating:backgrounds:list", c::sceneList);
		server.on("jabber:iq:dating:backgrounds:buy", c::buyScene);
	}

	private Set<String> bought(String user) {
		return boughtScenes.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet());
	}

	/** The scenes sold, each saying whether the user has bought it. */
	private void sceneList(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		Set<String> mine = bought(s.signedIn());
		for (String[] scene : scenes) {
			answer.add("item").attr("id", scene[0]).attr("name", scene[1]).attr("yinbi", scene[2])
					.attr("fileid", "/scene/" + scene[0] + "/icon").attr("largefileid", "/scene/" + scene[0] + "/background")
					.attr("musicfileid", "/scene/" + scene[0] + "/music").attr("purchased", mine.contains(scene[0]) ? "1" : "0");
		}
	}

	/** Buys a scene with the gifts mall's gold: 404 for a scene not sold, 609 when the gold is short. */
	private void buyScene(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = s.signedIn();
		String[] scene = null;
		for (String[] sold : scenes) {
			if (sold[0].equals(request.childText("id"))) {
				scene = sold;
			}
		}
		if (scene == null) {
			throw new StandinServer.StanzaError(404);
		}
		if (!bought(user).contains(scene[0])) {
			GiftsMall.Wallet w = GiftsMall.of(server).wallet(user);
			synchronized (w) {
				if (w.gold < Integer.parseInt(scene[2])) {
					throw new StandinServer.StanzaError(609);
				}
				w.gold -= Integer.parseInt(scene[2]);
			}
			bought(user).add(scene[0]);
		}
		answer.add("item").attr("id", scene[0]).attr("yinbi", scene[2]);
	}

	/**
	 * The waiter answers the chat screen's tip requests (type 9, the tip asked for as subtype): tip 8,
	 * asked while a chat has had no message either way, is the accost assistant's tip (tip type 1).
	 */
	private void waiter(StandinServer.Session s, Xml.Element request) {
		Xml.Element x = request.child("x");
		if (s.user != null && x != null && "9".equals(x.attr("type")) && "8".equals(x.attr("subtype"))) {
			Xml.Element tip = new Xml.Element("message").attr("type", "chat").attr("from", WAITER)
					.attr("to", s.user + "@" + StandinServer.DOMAIN).attr("id", WAITER + ids.incrementAndGet());
			tip.add("body").text = "Not sure what to say? Tap here for the accost assistant's sentences.";
			tip.add("x").attr("xmlns", "jabber:x:moblove:chat").attr("type", "9").attr("subtype", "8")
					.attr("tiptype", "1");
			s.send(tip);
		}
	}

	private void list(StandinServer.Session s, Xml.Element answer, List<String> sentences)
			throws StandinServer.StanzaError {
		s.signedIn();
		for (String sentence : sentences) {
			answer.add("item").text = sentence;
		}
	}

	/** Writes to a user as the secretary; kept until the user signs in. */
	public void sendSecretaryMessage(String user, String text) {
		send(SECRETARY, user, text, null);
	}

	/** Sends a user a system notice; push names where tapping it leads (such as "gift"). */
	public void sendNotice(String user, String text, String push) {
		send(SYSTEM, user, text, push);
	}

	private void send(String from, String user, String text, String push) {
		Xml.Element message = new Xml.Element("message").attr("type", "chat").attr("from", from)
				.attr("to", user + "@" + StandinServer.DOMAIN).attr("id", from + ids.incrementAndGet());
		message.add("body").text = text;
		message.add("x").attr("xmlns", "jabber:x:moblove:chat").attr("type", "0")
				.attr("nick", server.accounts.get(from).nick).attr("push", push);
		server.deliver(user, message);
	}

	/** The invitation of a couple that has arranged its wedding: the couple, the date, the hall and the oath. */
	private void invitation(StandinServer.Session s, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		s.signedIn();
		Marriage m = Marriage.of(server);
		Marriage.Couple c = m.couple(request.childText("marryid"));
		if (c.date.isEmpty()) {
			throw new StandinServer.StanzaError(101);
		}
		m.user(answer, "husband", c.groom);
		m.user(answer, "wife", c.bride);
		String place = c.style;
		for (String[] prop : Marriage.PROPS) {
			if (prop[0].equals("STYLE") && prop[1].equals(c.style)) {
				place = prop[2];
			}
		}
		String time = c.time;
		for (String[] slot : Marriage.TIMES) {
			if (slot[0].equals(c.time)) {
				time = slot[1];
			}
		}
		answer.add("wedstyle", c.style).add("content", c.oath).add("date", c.date + " " + time)
				.add("place", place).add("enter", c.state == 4 || c.state == 6);
	}
}
