package standin.server;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

/**
 * A stand-in of the app's server, which cannot be had: plain Java, state in memory, listening on
 * 127.0.0.1 (port given by the caller, 0 = any free one). It speaks the client's XML stream: the
 * client opens with a stream header, the server answers with its own, then iq, message and
 * presence stanzas follow. The query namespace of an iq picks its handler; answers are built from
 * the server's state and the request. Here: accounts and sign-in (jabber:iq:auth), the roster of
 * mutual follows (jabber:iq:moblove:friends, :friends:ver, :userinfo:mass), and chat messages
 * routed between signed-in users, kept for an offline user until it signs in.
 *
 * Feature parts: put the handlers of a part's namespaces in a file of their own in this folder,
 * with a static register(StandinServer) method that calls on(namespace, handler) for each, and
 * add the one line calling it in registerHandlers() below.
 */
public class StandinServer {
	public static final String DOMAIN = "mk";

	/** Answers one iq: reads the request's query element and fills the answer's. */
	public interface Handler {
		void handle(Session session, Xml.Element request, Xml.Element answer) throws StanzaError;
	}

	/** Makes the iq an error reply with this code. */
	public static class StanzaError extends Exception {
		public final int code;

		public StanzaError(int code) {
			super("error " + code);
			this.code = code;
		}
	}

	public static class Account {
		public final String name;
		public String password;
		public String nick;
		public String sex = "0";
		/** The users this one follows; two users who follow each other are friends. */
		public final Set<String> follows = new LinkedHashSet<String>();

		Account(String name, String password) {
			this.name = name;
			this.password = password;
			this.nick = name;
		}
	}

	public final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	/** The main screens' part, whose hall of fame a test or the start command fills. */
	public MainScreens mainScreens;
	/** The HTTP media server that keeps uploaded recordings, started and stopped with this one. */
	public final MediaServer media;
	private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();
	private final Map<String, BiConsumer<Session, Xml.Element>> messageHandlers = new ConcurrentHashMap<String, BiConsumer<Session, Xml.Element>>();
	private final Map<String, Session> online = new ConcurrentHashMap<String, Session>();
	private final Map<String, List<Xml.Element>> offline = new ConcurrentHashMap<String, List<Xml.Element>>();
	private final AtomicInteger rosterVersion = new AtomicInteger(1);
	private final AtomicInteger ids = new AtomicInteger();
	private final ServerSocket serverSocket;

	public StandinServer(int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		media = new MediaServer();
		registerHandlers();
	}

	private void registerHandlers() {
		on("jabber:iq:auth", this::signIn);
		on("jabber:iq:moblove:friends", this::friends);
		on("jabber:iq:moblove:friends:ver", this::friendsVersion);
		on("jabber:iq:moblove:userinfo:mass", this::userInfo);
		ProtectRankGames.register(this);
		Missions.register(this);
		Plaza.register(this);
		Marriage.register(this);
		Sworn.register(this);
		Accounts.register(this);
		Chances.register(this);
		Profiles.register(this);
		GiftsMall.register(this);
		Organizations.register(this);
		Chat.register(this);
		mainScreens = MainScreens.register(this);
	}

	public void on(String namespace, Handler handler) {
		handlers.put(namespace, handler);
	}

	/** Hands the chat messages written to one of the server's own senders (such as the waiter) to it. */
	public void onMessage(String name, BiConsumer<Session, Xml.Element> handler) {
		messageHandlers.put(name, handler);
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public StandinServer start() {
		Thread acceptor = new Thread(() -> {
			while (!serverSocket.isClosed()) {
				try {
					Socket socket = serverSocket.accept();
					Thread session = new Thread(new Session(socket), "standin-session");
					session.setDaemon(true);
					session.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "standin-accept");
		acceptor.setDaemon(true);
		acceptor.start();
		media.start();
		return this;
	}

	public void stop() throws IOException {
		serverSocket.close();
		media.stop();
		for (Session session : online.values()) {
			session.close();
		}
	}

	public Account addAccount(String name, String password) {
		Account account = new Account(name, password);
		accounts.put(name, account);
		return account;
	}

	/** a starts following b. */
	public void follow(String a, String b) {
		accounts.get(a).follows.add(b);
		rosterVersion.incrementAndGet();
	}

	/** a stops following b. */
	public void unfollow(String a, String b) {
		accounts.get(a).follows.remove(b);
		rosterVersion.incrementAndGet();
	}

	/** Sends a stanza to every signed-in user. */
	public void sendToAll(Xml.Element stanza) {
		for (Session session : online.values()) {
			session.send(stanza);
		}
	}

	/** Delivers a stanza to a user now, or keeps it until the user signs in. */
	public void deliver(String name, Xml.Element stanza) {
		Session receiver = online.get(name);
		if (receiver != null) {
			receiver.send(stanza);
		} else {
			offline.computeIfAbsent(name, k -> new ArrayList<Xml.Element>()).add(stanza);
		}
	}

	public boolean isOnline(String name) {
		return online.containsKey(name);
	}

	/** The account name of a jid such as "bob@mk/android". */
	public static String nameOf(String jid) {
		if (jid == null) {
			return "";
		}
		int at = jid.indexOf('@');
		int slash = jid.indexOf('/');
		return jid.substring(0, at >= 0 ? at : slash >= 0 ? slash : jid.length());
	}

	private void signIn(Session session, Xml.Element request, Xml.Element answer) throws StanzaError {
		Account account = accounts.get(request.childText("username"));
		if (account == null || !account.password.equals(request.childText("password"))) {
			throw new StanzaError(401);
		}
		session.user = account.name;
		Xml.Element guildPrices = Plaza.of(this).guildPriceList;
		if (guildPrices != null) {
			// kept ones are sent right after this answer
			offline.computeIfAbsent(account.name, k -> new ArrayList<Xml.Element>()).add(guildPrices);
		}
		Session old = online.put(account.name, session);
		if (old != null && old != session) {
			old.close();
		}
	}

	private List<Account> friendsOf(String name) {
		List<Account> friends = new ArrayList<Account>();
		for (String other : accounts.get(name).follows) {
			Account a = accounts.get(other);
			if (a != null && a.follows.contains(name)) {
				friends.add(a);
			}
		}
		return friends;
	}

	private void friends(Session session, Xml.Element request, Xml.Element answer) throws StanzaError {
		String user = session.signedIn();
		List<Account> friends = friendsOf(user);
		int fans = 0;
		for (Account a : accounts.values()) {
			if (a.follows.contains(user)) {
				fans++;
			}
		}
		int start = Math.max(0, parse(request.childText("start"), 0));
		int end = Math.min(friends.size(), parse(request.childText("end"), friends.size()));
		answer.add("fans", fans).add("favours", accounts.get(user).follows.size());
		Xml.Element list = answer.add("friends").attr("more", String.valueOf(end < friends.size()));
		for (int i = start; i < end; i++) {
			item(list, friends.get(i));
		}
	}

	private void friendsVersion(Session session, Xml.Element request, Xml.Element answer) throws StanzaError {
		answer.add("version", rosterVersion.get()).add("count", friendsOf(session.signedIn()).size());
	}

	private void userInfo(Session session, Xml.Element request, Xml.Element answer) throws StanzaError {
		session.signedIn();
		for (Xml.Element jid : request.children) {
			Account a = accounts.get(nameOf(jid.text.trim()));
			if (a != null) {
				item(answer, a);
			}
		}
	}

	private static void item(Xml.Element parent, Account a) {
		parent.add("item").attr("jid", a.name + "@" + DOMAIN).attr("nick", a.nick).attr("sex", a.sex);
	}

	private static int parse(String s, int fallback) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** Delivers a chat message, or keeps it until its receiver signs in. */
	private void route(Session from, Xml.Element message) {
		String to = nameOf(message.attr("to"));
		if (messageHandlers.containsKey(to)) {
			messageHandlers.get(to).accept(from, message);
			return;
		}
		if (!accounts.containsKey(to)) {
			Xml.Element bounce = new Xml.Element("message").attr("type", "error")
					.attr("to", message.attr("from")).attr("id", message.attr("id"));
			bounce.add("error").attr("code", "404");
			from.send(bounce);
			return;
		}
		Session receiver = online.get(to);
		if (receiver != null) {
			receiver.send(message);
		} else {
			offline.computeIfAbsent(to, k -> new ArrayList<Xml.Element>()).add(message);
		}
	}

	/** One client connection. */
	public class Session implements Runnable {
		private final Socket socket;
		private Writer out;
		/** The signed-in account's name, or null. */
		public volatile String user;

		Session(Socket socket) {
			this.socket = socket;
		}

		/** The signed-in user; a request from a stream that has not signed in is refused. */
		public String signedIn() throws StanzaError {
			if (user == null) {
				throw new StanzaError(401);
			}
			return user;
		}

		@Override
		public void run() {
			try {
				Xml.StreamReader in = new Xml.StreamReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
				out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
				in.readHeader();
				write("<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' from='"
						+ DOMAIN + "' id='" + ids.incrementAndGet() + "' version='1.0'>");
				for (Xml.Element stanza = in.readStanza(); stanza != null; stanza = in.readStanza()) {
					String type = stanza.attr("type");
					if (stanza.name.equals("iq") && ("get".equals(type) || "set".equals(type))) {
						answer(stanza);
					} else if (stanza.name.equals("message") && user != null) {
						stanza.attr("from", user + "@" + DOMAIN + "/android");
						route(this, stanza);
					}
				}
			} catch (IOException e) {
				// the client went away
			} finally {
				if (user != null) {
					online.remove(user, this);
				}
				close();
			}
		}

		private void answer(Xml.Element iq) {
			Xml.Element request = iq.children.isEmpty() ? new Xml.Element("query") : iq.children.get(0);
			String namespace = request.attr("xmlns");
			Xml.Element reply = new Xml.Element("iq").attr("type", "result").attr("id", iq.attr("id"))
					.attr("from", iq.attr("to"));
			if (user != null) {
				reply.attr("to", user + "@" + DOMAIN + "/android");
			}
			Xml.Element answer = reply.add("query").attr("xmlns", namespace);
			Handler handler = namespace == null ? null : handlers.get(namespace);
			try {
				if (handler == null) {
					throw new StanzaError(501);
				}
				handler.handle(this, request, answer);
			} catch (StanzaError e) {
				reply.attributes.put("type", "error");
				answer.children.clear();
				reply.add("error").attr("code", String.valueOf(e.code));
			}
			send(reply);
			List<Xml.Element> kept = user == null ? null : offline.remove(user);
			if (kept != null) {
				for (Xml.Element message : kept) {
					send(message);
				}
			}
		}

		public synchronized void send(Xml.Element stanza) {
			try {
				write(stanza.toString());
			} catch (IOException e) {
				close();
			}
		}

		private synchronized void write(String text) throws IOException {
			out.write(text);
			out.flush();
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	/** Runs the stand-in alone: java standin.server.StandinServer PORT [NAME PASSWORD]... */
	public static void main(String[] args) throws IOException, InterruptedException {
		StandinServer server = new StandinServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		for (int i = 1; i + 1 < args.length; i += 2) {
			server.addAccount(args[i], args[i + 1]);
		}
		server.start();
		System.out.println("stand-in server on 127.0.0.1:" + server.getPort() + ", media server on port "
				+ server.media.getPort());
		Thread.currentThread().join();
	}
}
