package standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the stand-in of the app's server: each user's vcard (the profile fields, intro,
 * interests and photo album), follows, blacklist, reports and feedback, the user search, the
 * interests and professions to pick from and the newest client version. It answers the vcard2,
 * vcard photos, favorites, blacklist, search, report, feedback, interests, jobs and version
 * namespaces from that state, serves the album photos on the media server, and answers the
 * vcard relation namespace from the state that Marriage, ProtectRankGames and Sworn keep.
 * Registered from StandinServer.registerHandlers().
 */
public final class Profiles {
	/** The vcard fields a user edits; a vcard without a nick is refused. */
	static final List<String> FIELDS = Arrays.asList("nick", "birthday", "zodiac", "job", "sig", "height",
			"weight", "province", "city", "interests");

	private static final Map<StandinServer, Profiles> INSTANCES = new ConcurrentHashMap<StandinServer, Profiles>();

	private final StandinServer server;
	/** Account to its vcard fields. */
	private final Map<String, Map<String, String>> vcards = new ConcurrentHashMap<String, Map<String, String>>();
	/** Account to the accounts it has blacklisted, in the order they were added. */
	private final Map<String, Set<String>> blacklists = new ConcurrentHashMap<String, Set<String>>();
	/** Each report as "reporter reported reason comment". */
	public final List<String[]> reports = new CopyOnWriteArrayList<String[]>();
	/** Each feedback as "sender comment email". */
	public final List<String[]> feedback = new CopyOnWriteArrayList<String[]>();
	/** Account to the followed accounts it gives special attention to. */
	private final Map<String, Set<String>> specials = new ConcurrentHashMap<String, Set<String>>();
	/** Account to the file ids of its photos, in the order they were added. */
	private final Map<String, List<String>> albums = new ConcurrentHashMap<String, List<String>>();
	/** A photo's file id to its bytes. */
	public final Map<String, byte[]> media = new ConcurrentHashMap<String, byte[]>();
	/** The interests users pick from, id to name. */
	public final Map<String, String> interests = new java.util.concurrent.ConcurrentSkipListMap<String, String>();
	/** The professions users pick from, id to name. */
	public final Map<String, String> jobs = new java.util.concurrent.ConcurrentSkipListMap<String, String>();
	/** The newest client version and where it is downloaded. */
	public volatile String newestVersion = "1.2.5";
	public volatile String downloadUrl = "http://127.0.0.1/client.apk";

	private Profiles(StandinServer server) {
		this.server = server;
	}

	public static Profiles of(StandinServer server) {
		return INSTANCES.get(server);
	}

	public static void register(StandinServer server) {
		Profiles p = new Profiles(server);
		INSTANCES.put(server, p);
		server.on("jabber:iq:moblove:vcard", p::vcard);
		server.on("jabber:iq:moblove:vcard:edit", p::editVcard);
		server.on("jabber:iq:moblove:individual:edit", p::editIntro);
		server.on("jabber:iq:moblove:favorites:attention:request", p::follow);
		server.on("jabber:iq:moblove:favorites:attention:cancel", p::unfollow);
		server.on("jabber:iq:moblove:blacklist:get", p::blacklist);
		server.on("jabber:iq:moblove:blacklist:add", p::block);
		server.on("jabber:iq:moblove:blacklist:del", p::unblock);
		server.on("jabber:iq:search:advanced", p::search);
		server.on("jabber:iq:moblove:report", p::report);
		server.on("jabber:iq:moblove:feedback", p::feedback);
		server.on("jabber:iq:version", p::version);
		server.on("jabber:iq:moblove:interests", p::interests);
		server.on("jabber:iq:moblove:jobs", p::jobs);
		server.media.http.createContext("/MediaServer/photo/fileid/", p::photoFile);
		server.on("jabber:iq:moblove:vcard:photos", p::photos);
		server.on("jabber:iq:moblove:vcard:relation", p::relation);
		server.on("jabber:iq:moblove:favorites:add:special", (s, r, a) -> p.special(s, r, a, true));
		server.on("jabber:iq:moblove:favorites:del:special", (s, r, a) -> p.special(s, r, a, false));
	}

	/** A user's vcard fields, created on first use with the account's nick. */
	public Map<String, String> vcardOf(String name) {
		return vcards.computeIfAbsent(name, n -> {
			Map<String, String> v = new ConcurrentHashMap<String, String>();
			StandinServer.Account a = server.accounts.get(n);
			v.put("nick", a == null ? n : a.nick);
			return v;
		});
	}

	public List<String> albumOf(String name) {
		return albums.computeIfAbsent(name, n -> new CopyOnWriteArrayList<String>());
	}

	public Set<String> blacklistOf(String name) {
		return blacklists.computeIfAbsent(name, n -> java.util.Collections.synchronizedSet(new LinkedHashSet<String>()));
	}

	private StandinServer.Account known(String jid) throws StandinServer.StanzaError {
		StandinServer.Account a = server.accounts.get(StandinServer.nameOf(jid));
		if (a == null) {
			throw new StandinServer.StanzaError(404);
		}
		return a;
	}

	private void vcard(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		String me = s.signedIn();
		StandinServer.Account a = known(request.childText("jid"));
		Map<String, String> v = vcardOf(a.name);
		answer.add("jid", a.name + "@" + StandinServer.DOMAIN).add("sex", a.sex);
		for (String field : FIELDS) {
			if (v.containsKey(field) && !field.equals("interests")) {
				// The vcard names the job its "position".
				answer.add(field.equals("job") ? "position" : field, v.get(field));
			}
		}
		Xml.Element picked = answer.add("interests");
		for (String id : v.getOrDefault("interests", "").split(",")) {
			if (interests.containsKey(id)) {
				picked.add("item").attr("id", id).attr("name", interests.get(id));
			}
		}
		addPhotos(answer.add("photos").attr("count", String.valueOf(albumOf(a.name).size())), a.name);
		answer.add("favorite").attr("special", specialsOf(me).contains(a.name) ? "1" : "0").text = String
				.valueOf(server.accounts.get(me).follows.contains(a.name));
		answer.add("inblacklist", blacklistOf(me).contains(a.name))
				.add("blackme", blacklistOf(a.name).contains(me));
	}

	/**
	 * A user's relations: the couple the user is in, the user's guard (and whether it is the asker),
	 * master, sworn brotherhood and apprentices. The marriage's stone is one the asker made for the
	 * user, which lets the asker propose.
	 */
	private void relation(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		String me = s.signedIn();
		String owner = known(request.childText("jid")).name;
		answer.add("jid", owner + "@" + StandinServer.DOMAIN);
		String stone = "";
		for (Marriage.Stone st : Marriage.of(server).stones) {
			stone = me.equals(st.maker) && owner.equals(st.user) ? String.valueOf(st.id) : stone;
		}
		Marriage.Couple c = Marriage.of(server).coupleOf(owner);
		if (c != null) {
			answer.add("marry").attr("id", String.valueOf(c.id)).attr("status", String.valueOf(c.state))
					.attr("stone", stone).attr("lover", c.partner(owner) + "@" + StandinServer.DOMAIN).attr("avatar", "")
					.attr("applicant", c.groom + "@" + StandinServer.DOMAIN).attr("actor", c.bride + "@" + StandinServer.DOMAIN)
					.attr("days", String.valueOf(c.state == 5 ? (System.currentTimeMillis() - c.weddedAt) / 86400000L : 0));
		}
		ProtectRankGames games = ProtectRankGames.of(server);
		String guard = games.standing(owner).guard;
		Xml.Element protector = answer.add("protector").attr("mine", String.valueOf(me.equals(guard)))
				.attr("other", String.valueOf(guard != null && !me.equals(guard))).attr("stoneid", stone)
				.attr("protectto", String.valueOf(me.equals(guard)));
		if (guard != null) {
			protector.add("user").attr("jid", guard + "@" + StandinServer.DOMAIN).attr("avatar", "");
		}
		String master = games.masterOf(owner);
		if (master != null) {
			answer.add("master").attr("jid", master + "@" + StandinServer.DOMAIN).attr("nick", server.accounts.get(master).nick)
					.attr("avatar", "");
		}
		Sworn.Group g = Sworn.of(server).groupOf(owner);
		if (g != null) {
			answer.add("jiebai").attr("id", String.valueOf(g.id)).attr("name", g.name).attr("status", Sworn.state(g))
					.attr("ismejoin", "1".equals(g.members.get(me)) ? "1" : "0");
			for (Map.Entry<String, String> m : g.members.entrySet()) {
				answer.add("fellow").attr("avatar", "").attr("isjoin", "1".equals(m.getValue()) ? "1" : "0");
			}
		}
		Xml.Element apprentices = answer.add("apprentice");
		for (String apprentice : games.standing(owner).apprentices) {
			apprentices.add("user").attr("jid", apprentice + "@" + StandinServer.DOMAIN).attr("avatar", "");
		}
	}

	private void editVcard(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		String me = s.signedIn();
		if (request.childText("nick").isEmpty()) {
			throw new StandinServer.StanzaError(406);
		}
		Map<String, String> v = vcardOf(me);
		for (String field : FIELDS) {
			if (request.child(field) != null) {
				v.put(field, request.childText(field));
			}
		}
		server.accounts.get(me).nick = v.get("nick");
	}

	private void editIntro(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		vcardOf(s.signedIn()).put("intro", request.childText("postscript"));
	}

	/** Follows a user; a user who has blacklisted the follower refuses. */
	private void follow(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		String me = s.signedIn();
		StandinServer.Account a = known(request.childText("jid"));
		if (a.name.equals(me) || blacklistOf(a.name).contains(me)) {
			throw new StandinServer.StanzaError(403);
		}
		server.follow(me, a.name);
		answer.add("jid", a.name + "@" + StandinServer.DOMAIN).add("isfriend", a.follows.contains(me));
	}

	public Set<String> specialsOf(String name) {
		return specials.computeIfAbsent(name, n -> java.util.Collections.synchronizedSet(new LinkedHashSet<String>()));
	}

	/**
	 * Gives special attention to a user (on), which needs the asker to follow the user (403), or
	 * takes it back, which needs it given (404).
	 */
	private void special(StandinServer.Session s, Xml.Element request, Xml.Element answer, boolean on)
			throws StandinServer.StanzaError {
		String me = s.signedIn();
		StandinServer.Account a = known(request.childText("jid"));
		if (on ? !server.accounts.get(me).follows.contains(a.name) || !specialsOf(me).add(a.name)
				: !specialsOf(me).remove(a.name)) {
			throw new StandinServer.StanzaError(on ? 403 : 404);
		}
		answer.add("jid", a.name + "@" + StandinServer.DOMAIN);
	}

	/** Stops following a user. */
	private void unfollow(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		StandinServer.Account a = known(request.childText("jid"));
		server.unfollow(s.signedIn(), a.name);
		answer.add("jid", a.name + "@" + StandinServer.DOMAIN).add("isfriend", false);
	}

	private void blacklist(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		List<String> names = new ArrayList<String>(blacklistOf(s.signedIn()));
		int start = Math.max(0, parse(request.childText("start"), 0));
		int end = Math.min(names.size(), start + parse(request.childText("count"), names.size()));
		answer.attr("more", String.valueOf(end < names.size()));
		for (int i = start; i < end; i++) {
			StandinServer.Account a = server.accounts.get(names.get(i));
			answer.add("item").attr("jid", a.name + "@" + StandinServer.DOMAIN).attr("nick", a.nick);
		}
	}

	/** Blacklists a user, who stops following and is told by a blacklist:change set. */
	private void block(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		String me = s.signedIn();
		StandinServer.Account a = known(request.childText("jid"));
		if (a.name.equals(me)) {
			throw new StandinServer.StanzaError(403);
		}
		blacklistOf(me).add(a.name);
		a.follows.remove(me);
		answer.add("jid", a.name + "@" + StandinServer.DOMAIN);
		Xml.Element notice = new Xml.Element("iq").attr("type", "set").attr("id", "blacklist" + System.nanoTime());
		notice.add("query").attr("xmlns", "jabber:iq:moblove:blacklist:change")
				.add("fromjid", me + "@" + StandinServer.DOMAIN).add("type", "add");
		server.deliver(a.name, notice);
	}

	private void unblock(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		String me = s.signedIn();
		String name = StandinServer.nameOf(request.childText("jid"));
		if (!blacklistOf(me).remove(name)) {
			throw new StandinServer.StanzaError(404);
		}
		answer.add("jid", name + "@" + StandinServer.DOMAIN);
	}

	/**
	 * Finds users other than the asker: by account ("uid"), by the asker's city, job or zodiac,
	 * by a shared interest ("interests", key holding interest ids), or with no type everybody,
	 * only those online when the condition asks so. A page runs from start to end.
	 */
	private void search(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		String me = s.signedIn();
		String type = request.childText("type");
		String key = request.childText("key");
		Map<String, String> mine = vcardOf(me);
		List<StandinServer.Account> found = new ArrayList<StandinServer.Account>();
		for (StandinServer.Account a : server.accounts.values()) {
			Map<String, String> v = vcardOf(a.name);
			boolean match;
			// The chat's secretary and system senders are not users anyone finds.
			if (a.name.equals(me) || a.name.equals(Chat.SECRETARY) || a.name.equals(Chat.SYSTEM)) {
				match = false;
			} else if (type.equals("uid")) {
				match = a.name.equals(key);
			} else if (type.equals("city") || type.equals("zodiac")) {
				match = !mine.getOrDefault(type, "").isEmpty() && mine.get(type).equals(v.get(type));
			} else if (type.equals("profession")) {
				match = !mine.getOrDefault("job", "").isEmpty() && mine.get("job").equals(v.get("job"));
			} else if (type.equals("interests")) {
				match = false;
				for (String id : key.split(",")) {
					match |= !id.isEmpty() && Arrays.asList(v.getOrDefault("interests", "").split(",")).contains(id);
				}
			} else {
				match = !"true".equals(request.childText("online")) || server.isOnline(a.name);
			}
			if (match) {
				found.add(a);
			}
		}
		found.sort((x, y) -> x.name.compareTo(y.name));
		int start = Math.max(0, parse(request.childText("start"), 0));
		int end = Math.min(found.size(), Math.max(start, parse(request.childText("end"), found.size())));
		for (int i = start; i < end; i++) {
			StandinServer.Account a = found.get(i);
			Map<String, String> v = vcardOf(a.name);
			answer.add("item").attr("jid", a.name + "@" + StandinServer.DOMAIN).attr("nick", a.nick)
					.attr("sex", a.sex).attr("birthday", v.get("birthday")).attr("sig", v.get("sig"));
		}
		answer.add("more", end < found.size());
	}

	/** Takes a report of a known user; the same user reported twice by one reporter answers 101. */
	private void report(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		String me = s.signedIn();
		StandinServer.Account a = known(request.childText("jid"));
		for (String[] r : reports) {
			if (r[0].equals(me) && r[1].equals(a.name)) {
				throw new StandinServer.StanzaError(101);
			}
		}
		reports.add(new String[] { me, a.name, request.childText("reason"), request.childText("comment") });
	}

	private void feedback(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		if (request.childText("comment").isEmpty()) {
			throw new StandinServer.StanzaError(406);
		}
		feedback.add(new String[] { s.signedIn(), request.childText("comment"), request.childText("email") });
	}

	/**
	 * Adds the photo in "data" (base64) to the asker's album when the request carries one, and
	 * answers the album of "jid" (the asker's when absent). An unreadable photo is refused.
	 */
	private void photos(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		String me = s.signedIn();
		if (!request.childText("data").isEmpty()) {
			byte[] photo;
			try {
				photo = java.util.Base64.getDecoder().decode(request.childText("data"));
			} catch (IllegalArgumentException e) {
				throw new StandinServer.StanzaError(406);
			}
			String fileId = me + "_photo" + System.nanoTime();
			media.put(fileId, photo);
			albumOf(me).add(fileId);
		}
		String owner = request.childText("jid").isEmpty() ? me : known(request.childText("jid")).name;
		addPhotos(answer.add("jid", owner + "@" + StandinServer.DOMAIN), owner);
	}

	private void addPhotos(Xml.Element parent, String name) {
		List<String> album = albumOf(name);
		for (int i = 0; i < album.size(); i++) {
			parent.add("photo").attr("small_pic", album.get(i)).attr("large_pic", album.get(i))
					.attr("index", String.valueOf(i));
		}
	}

	/** Each interest users pick from, selected when the asker's vcard holds it. */
	private void interests(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		List<String> mine = Arrays.asList(vcardOf(s.signedIn()).getOrDefault("interests", "").split(","));
		for (Map.Entry<String, String> interest : interests.entrySet()) {
			answer.add("item").attr("id", interest.getKey()).attr("name", interest.getValue())
					.attr("selected", String.valueOf(mine.contains(interest.getKey())));
		}
	}

	private void jobs(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		for (Map.Entry<String, String> job : jobs.entrySet()) {
			answer.add("item").attr("id", job.getKey()).attr("name", job.getValue());
		}
	}

	/** Serves a photo's bytes at /MediaServer/photo/fileid/ID, or 404 for an id it does not hold. */
	private void photoFile(com.sun.net.httpserver.HttpExchange exchange) throws java.io.IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] photo = media.get(path.substring(path.lastIndexOf('/') + 1));
		exchange.sendResponseHeaders(photo == null ? 404 : 200, photo == null ? -1 : photo.length);
		if (photo != null) {
			exchange.getResponseBody().write(photo);
		}
		exchange.close();
	}

	private void version(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		answer.add("name", "client").add("version", newestVersion).add("url", downloadUrl);
	}

	private static int parse(String s, int fallback) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
