package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the stand-in of the app's server: the plaza. It keeps the posts (the public plaza and
 * the guild plazas, group "1" with an orgid), accepts a post and hands it to every signed-in user,
 * notifies the users a post @s, lists recent posts, and keeps the flowers sent to a voice post
 * with their senders. A user's songs are the voice posts the user made in a guild plaza. A guild
 * plaza post costs the gold of the guild price list as the send screen words it (free until
 * {@link #setGuildPrices} sets one, which reaches the users signed in then and later), and it is
 * pushed to that guild's members.
 */
public class Plaza {
	static final String PUBLISH = "jabber:iq:plaza:publish";
	static final String LIST = "jabber:iq:plaza";
	static final String PUBLIC_PUSH = "jabber:iq:plaza:tweet";
	static final String GROUP_PUSH = "jabber:iq:plaza:newmessage";
	static final String FLOWER = "jabber:iq:plaza:voice:favor";
	static final String SENDERS = "jabber:iq:plaza:voice:favor:userlist";
	static final String SONGS = "jabber:iq:plaza:songs:list";
	/** The sender of @ notices, whose messages the app files under "plazamsg". */
	static final String AT_SENDER = "plazamsg";
	static final String GUILD_PRICES_PUSH = "jabber:iq:plaza:org:price:list:notify";
	private static final Map<StandinServer, Plaza> INSTANCES = new ConcurrentHashMap<StandinServer, Plaza>();

	static class Post {
		long id;
		String jid, nick, body, color, type, voice, len, magic, game, group, orgId;
		boolean top;
		long time;
		/** Flower senders and how many each sent, in the order they first sent. */
		final Map<String, Long> flowers = new LinkedHashMap<String, Long>();
		final Map<String, Long> flowerTimes = new LinkedHashMap<String, Long>();
	}

	private final StandinServer server;
	private final List<Post> posts = new ArrayList<Post>();
	private final AtomicLong ids = new AtomicLong();
	/** The gold a guild plaza post costs: @ (type 10025), put on top (10026 and 10027), plain in another guild. */
	private volatile int guildNormalPrice, guildTopmostPrice, guildOtherPrice;
	/** The guild price list in force, pushed to a user who signs in; null until one is set. */
	volatile Xml.Element guildPriceList;

	Plaza(StandinServer server) {
		this.server = server;
	}

	public static void register(StandinServer server) {
		Plaza plaza = new Plaza(server);
		INSTANCES.put(server, plaza);
		server.on(PUBLISH, plaza::publish);
		server.on(LIST, plaza::list);
		server.on(FLOWER, plaza::flower);
		server.on(SENDERS, plaza::senders);
		server.on(SONGS, plaza::songs);
	}

	public static Plaza of(StandinServer server) {
		return INSTANCES.get(server);
	}

	/** Sets the guild plaza prices and pushes the list to every signed-in user. */
	public void setGuildPrices(int normal, int topmost, int other) {
		guildNormalPrice = normal;
		guildTopmostPrice = topmost;
		guildOtherPrice = other;
		Xml.Element push = new Xml.Element("iq").attr("type", "set").attr("id", "orgprices" + System.nanoTime());
		push.add("query").attr("xmlns", GUILD_PRICES_PUSH).add("normal", normal).add("topmost", topmost)
				.add("othernjd", other);
		guildPriceList = push;
		server.sendToAll(push);
	}

	/** A post needs text or a voice; an empty one is refused with 605, a guild post short of gold with 602. */
	private void publish(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = session.signedIn();
		Post post = new Post();
		post.body = request.childText("body");
		post.voice = request.childText("voice");
		if (post.body.isEmpty() && post.voice.isEmpty()) {
			throw new StandinServer.StanzaError(605);
		}
		post.id = ids.incrementAndGet();
		post.jid = user + "@" + StandinServer.DOMAIN;
		post.nick = server.accounts.get(user).nick;
		post.color = request.childText("color");
		post.type = request.childText("type");
		// a post goes on top when it asks so with a top price type; a voice post asks with the plain one
		boolean topType = post.type.equals("10026") || post.type.equals("10027");
		post.top = "true".equals(request.childText("istop")) && topType;
		post.len = request.childText("len");
		post.magic = request.childText("magic");
		post.game = request.childText("game");
		post.group = request.childText("group");
		post.orgId = request.childText("orgid");
		List<String> members = new ArrayList<String>();
		if ("1".equals(post.group)) {
			Organizations orgs = Organizations.of(server);
			synchronized (orgs) {
				Organizations.Guild guild = orgs.guilds.get(post.orgId);
				if (guild != null) {
					members.addAll(guild.roles.keySet());
				}
			}
			// a plain post is free in the own guild, as the send screen says
			int price = topType ? guildTopmostPrice : post.type.equals("10025") ? guildNormalPrice
					: members.contains(user) ? 0 : guildOtherPrice;
			GiftsMall.Wallet w = GiftsMall.of(server).wallet(user);
			synchronized (w) {
				if (w.gold < price) {
					throw new StandinServer.StanzaError(602);
				}
				w.gold -= price;
			}
		}
		post.time = System.currentTimeMillis() / 1000;
		synchronized (posts) {
			posts.add(post);
		}
		answer.add("id", post.id);
		Xml.Element push = new Xml.Element("iq").attr("type", "set").attr("id", "plaza" + post.id)
				.attr("from", "plaza." + StandinServer.DOMAIN);
		tweet(push.add("query").attr("xmlns", "1".equals(post.group) ? GROUP_PUSH : PUBLIC_PUSH), post);
		if ("1".equals(post.group)) {
			for (String member : members) {
				if (server.isOnline(member)) {
					server.deliver(member, push);
				}
			}
		} else {
			server.sendToAll(push);
		}
		for (Xml.Element jid : request.children) {
			String name = StandinServer.nameOf(jid.text.trim());
			if (jid.name.equals("jid") && server.accounts.containsKey(name)) {
				Xml.Element notice = new Xml.Element("message").attr("type", "chat")
						.attr("id", "at" + post.id + name)
						.attr("from", AT_SENDER + "@" + StandinServer.DOMAIN)
						.attr("to", name + "@" + StandinServer.DOMAIN);
				notice.add("body", post.nick + ": " + post.body);
				server.deliver(name, notice);
			}
		}
	}

	/** The latest posts of the public plaza, or of one guild's plaza, oldest first. */
	private void list(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		session.signedIn();
		String orgId = request.childText("orgid");
		int count = parse(request.childText("count"), 20);
		List<Post> found = new ArrayList<Post>();
		synchronized (posts) {
			for (int i = posts.size() - 1; i >= 0 && found.size() < count; i--) {
				Post post = posts.get(i);
				if (orgId.isEmpty() ? !"1".equals(post.group) : orgId.equals(post.orgId)) {
					found.add(0, post);
				}
			}
		}
		for (Post post : found) {
			tweet(answer.add("tweet"), post);
		}
	}

	/** Sends flowers to a voice post; the answer carries the post's flower total. */
	private void flower(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		String user = session.signedIn();
		Post post = find(request.childText("msgid"));
		long count = Math.max(1, parse(request.childText("count"), 1));
		long total = 0;
		synchronized (post) {
			post.flowers.merge(user, count, Long::sum);
			post.flowerTimes.put(user, System.currentTimeMillis() / 1000);
			for (long n : post.flowers.values()) {
				total += n;
			}
		}
		answer.add("msgid", post.id).add("orgid", post.orgId).add("flowers", total);
	}

	/** Who sent flowers to a post, with how many and when. */
	private void senders(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		session.signedIn();
		Post post = find(request.childText("msgid"));
		answer.add("msgid", post.id).add("orgid", post.orgId);
		synchronized (post) {
			for (Map.Entry<String, Long> e : post.flowers.entrySet()) {
				StandinServer.Account a = server.accounts.get(e.getKey());
				answer.add("item").attr("jid", e.getKey() + "@" + StandinServer.DOMAIN)
						.attr("nick", a == null ? e.getKey() : a.nick).attr("avatar", "/avatar/" + e.getKey())
						.attr("dateline", String.valueOf(post.flowerTimes.get(e.getKey())))
						.attr("flowers", String.valueOf(e.getValue()));
			}
		}
	}

	/** A user's songs: the voice posts the user sang in a guild plaza, newest first, a page at a time. */
	private void songs(StandinServer.Session session, Xml.Element request, Xml.Element answer)
			throws StandinServer.StanzaError {
		session.signedIn();
		String jid = StandinServer.nameOf(request.childText("jid")) + "@" + StandinServer.DOMAIN;
		List<Post> sung = new ArrayList<Post>();
		synchronized (posts) {
			for (int i = posts.size() - 1; i >= 0; i--) {
				Post post = posts.get(i);
				if (post.jid.equals(jid) && "1".equals(post.group) && !post.voice.isEmpty()) {
					sung.add(post);
				}
			}
		}
		StandinServer.Account a = server.accounts.get(StandinServer.nameOf(jid));
		answer.add("user").attr("jid", jid).attr("nick", a == null ? "" : a.nick).attr("avatar", "");
		answer.add("org").attr("id", sung.isEmpty() ? "" : sung.get(0).orgId);
		int start = Math.max(0, parse(request.childText("start"), 0));
		int end = Math.min(sung.size(), start + parse(request.childText("count"), 20));
		Xml.Element items = answer.add("items").attr("more", String.valueOf(end < sung.size()));
		for (int i = start; i < end; i++) {
			Post post = sung.get(i);
			long flowers = 0;
			synchronized (post) {
				for (long n : post.flowers.values()) {
					flowers += n;
				}
			}
			items.add("item").attr("songid", String.valueOf(post.id)).attr("len", post.len).attr("url", post.voice)
					.attr("praise", "0").attr("flowers", String.valueOf(flowers));
		}
	}

	private Post find(String id) throws StandinServer.StanzaError {
		long wanted = parse(id, -1);
		synchronized (posts) {
			for (Post post : posts) {
				if (post.id == wanted) {
					return post;
				}
			}
		}
		throw new StandinServer.StanzaError(404);
	}

	/** Writes a post as the elements the client's tweet parsers read. */
	private static void tweet(Xml.Element e, Post post) {
		e.add("id", post.id).add("jid", post.jid).add("nick", post.nick).add("avatar", "")
				.add("time", post.time).add("color", post.color).add("body", post.body)
				.add("topmost", post.top ? "1" : "0").add("type", post.type)
				.add("group", post.group.isEmpty() ? "0" : post.group);
		if (!post.orgId.isEmpty()) {
			e.add("orgid", post.orgId);
		}
		if (!post.voice.isEmpty()) {
			e.add("voice").attr("len", post.len).text = post.voice;
		}
		if (!post.magic.isEmpty()) {
			// subtype 2 marks a post whose list row offers to play its magic
			e.add("subtype", "2");
			e.add("magic").attr("id", post.magic).attr("jid", post.jid).attr("nick", post.nick);
		}
		if (!post.game.isEmpty()) {
			e.add("game").attr("type", post.game);
		}
	}

	private static int parse(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
