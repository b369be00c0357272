package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the stand-in of the app's server: the gift and props catalogues, and each user's wallet
 * (gold, yuanbao, points), props, purchases, points history, received gifts and recharge orders,
 * and the subscriptions (the users followed) that the subscription prop's pages list.
 * A wallet changes only on a purchase, gift or transfer that it accepts; a recharge order stays
 * unpaid, since the pay services answer unpaid. Registered from StandinServer.registerHandlers().
 */
public final class GiftsMall {
	static final String GIFT_LIST_PUSH = "jabber:moblove:gift:list:modify";
	private static final long DAY = 24 * 3600;
	private static final Map<StandinServer, GiftsMall> INSTANCES = new ConcurrentHashMap<StandinServer, GiftsMall>();

	/**
	 * A gift of the catalogue: its price is paid in its money type, gold or yuanbao. A customizable
	 * gift goes with the sender's text and voice.
	 */
	public static final class Gift {
		public final String id, name, kind, moneyType;
		public final int price;
		public boolean customize;

		Gift(String id, String name, String kind, String moneyType, int price) {
			this.id = id;
			this.name = name;
			this.kind = kind;
			this.moneyType = moneyType;
			this.price = price;
		}
	}

	/** A prop of the mall, sold in gold for a number of days. */
	public static final class Prop {
		public final String id, key, name, type, category;
		public final int price, days, level;

		Prop(String id, String key, String name, String type, String category, int price, int days, int level) {
			this.id = id;
			this.key = key;
			this.name = name;
			this.type = type;
			this.category = category;
			this.price = price;
			this.days = days;
			this.level = level;
		}
	}

	/** A prop a user owns, from start to end (seconds). */
	public static final class Owned {
		public final Prop prop;
		public final long start, end;
		public boolean using;

		Owned(Prop prop, long start, long end) {
			this.prop = prop;
			this.start = start;
			this.end = end;
		}
	}

	public static final class Wallet {
		public volatile int gold, yuanbao, points;
		public final List<Owned> props = new CopyOnWriteArrayList<Owned>();
		/** Bought props as "id price time". */
		public final List<String[]> purchases = new CopyOnWriteArrayList<String[]>();
		/** Points received or given as "name points time". */
		public final List<String[]> pointsHistory = new CopyOnWriteArrayList<String[]>();
		/** Received gifts as "gift id, sender, time" and, for a customized gift, "text, voice file". */
		public final List<String[]> gifts = new CopyOnWriteArrayList<String[]>();
		/** Recharge orders by number: "type product state"; the state stays "unpaid". */
		public final Map<String, String[]> orders = new ConcurrentHashMap<String, String[]>();
	}

	public final Map<String, String> categories = new LinkedHashMap<String, String>();
	public final Map<String, Gift> giftCatalogue = new LinkedHashMap<String, Gift>();
	public final Map<String, Prop> propCatalogue = new LinkedHashMap<String, Prop>();
	/** The recharge amounts, by charge id: the yuan paid and the gold it buys (100 to the yuan). */
	public final Map<String, Integer> rechargeAmounts = new LinkedHashMap<String, Integer>();
	/** The file id of the cover of each gift that the sender may edit before it goes. */
	public final Map<String, String> giftCovers = new ConcurrentHashMap<String, String>();
	private final Map<String, Wallet> wallets = new ConcurrentHashMap<String, Wallet>();
	private final StandinServer server;

	private GiftsMall(StandinServer server) {
		this.server = server;
		categories.put("1", "Hot");
		categories.put("2", "Love");
		addGift(new Gift("1", "Rose", "1", "gold", 10));
		addGift(new Gift("2", "Diamond ring", "2", "gold", 100));
		giftCatalogue.get("2").customize = true;
		addGift(new Gift("3", "Teddy bear", "1", "yuanbao", 20));
		addProp(new Prop("101", "VIP1", "VIP one month", "VIP", "VIP", 300, 30, 1));
		addProp(new Prop("201", "HOMEPAGE_SNOW", "Snow on the home page", "HOMEPAGE", "Home page", 50, 30, 0));
		addProp(new Prop("202", "HOMEPAGE_ROSE", "Roses on the home page", "HOMEPAGE", "Home page", 80, 30, 0));
		addProp(new Prop("301", "SUBSCRIBE", "Online notices of the users followed", "SUBSCRIBE", "Notices", 60, 30, 1));
		rechargeAmounts.put("1", 10);
		rechargeAmounts.put("2", 30);
		rechargeAmounts.put("3", 100);
	}

	private void addGift(Gift g) {
		giftCatalogue.put(g.id, g);
	}

	private void addProp(Prop p) {
		propCatalogue.put(p.id, p);
	}

	public static GiftsMall of(StandinServer server) {
		return INSTANCES.get(server);
	}

	public static void register(StandinServer server) {
		GiftsMall m = new GiftsMall(server);
		INSTANCES.put(server, m);
		server.on("jabber:moblove:gift:list", m::giftList);
		server.on("jabber:iq:moblove:gift:send", m::sendGift);
		server.on("jabber:iq:moblove:gift:received", m::receivedGifts);
		server.on("jabber:iq:moblove:props:list", m::propList);
		server.on("jabber:iq:moblove:props:my", m::myProps);
		server.on("jabber:iq:moblove:props:price", m::propPrice);
		server.on("jabber:iq:moblove:props:buy", m::buyProp);
		server.on("jabber:iq:moblove:props:use", m::useProp);
		server.on("jabber:iq:moblove:props:history", m::purchaseHistory);
		server.on("jabber:iq:moblove:wallet", m::wallet);
		server.on("jabber:iq:moblove:points:receiver", m::pointsReceiver);
		server.on("jabber:iq:moblove:points:transfer", m::transferPoints);
		server.on("jabber:iq:moblove:points:list", m::pointsList);
		server.on("jabber:iq:moblove:points:clear", (s, request, answer) -> m.wallet(s.signedIn()).pointsHistory.clear());
		server.on("jabber:iq:moblove:charge:order", m::chargeOrder);
		server.on("jabber:vip:vipinfo", m::vipInfo);
		server.on("jabber:moblove:gift:custom:backpic", m::giftCover);
		server.on("jabber:vip:buyitem:list", m::vipPrices);
		server.on("jabber:moblove:charge:home", m::chargeHome);
		server.on("jabber:moblove:charge:amount:list", m::chargeAmounts);
		server.on("jabber:iq:moblove:props:subscribe", m::subscriptions);
		server.on("jabber:iq:moblove:props:subscribe:recommend", m::recommendedSubscriptions);
	}

	public Wallet wallet(String name) {
		return wallets.computeIfAbsent(name, n -> new Wallet());
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static int parse(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	private StandinServer.Account known(String jid) throws StandinServer.StanzaError {
		StandinServer.Account a = server.accounts.get(StandinServer.nameOf(jid));
		if (a == null) {
			throw new StandinServer.StanzaError(404);
		}
		return a;
	}

	/** Pushes the gift catalogue to the asker as a gift:list:modify set, as it does on changes. */
	private void giftList(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		Xml.Element push = new Xml.Element("iq").attr("type", "set").attr("id", "gifts" + System.nanoTime());
		Xml.Element query = push.add("query").attr("xmlns", GIFT_LIST_PUSH);
		for (Map.Entry<String, String> c : categories.entrySet()) {
			query.add("kind").attr("id", c.getKey()).attr("desc", c.getValue());
		}
		for (Gift g : giftCatalogue.values()) {
			query.add("item").attr("id", g.id).attr("name", g.name).attr("price", String.valueOf(g.price))
					.attr("kind", g.kind).attr("moneytype", g.moneyType).attr("customize", g.customize ? "1" : "0");
		}
		server.deliver(s.signedIn(), push);
	}

	/** Takes a gift's price from the user's wallet in its money type (602 short of gold, 601 of yuanbao). */
	Wallet payFor(String name, Gift g) throws StandinServer.StanzaError {
		Wallet w = wallet(name);
		synchronized (w) {
			boolean gold = "gold".equals(g.moneyType);
			if ((gold ? w.gold : w.yuanbao) < g.price) {
				throw new StandinServer.StanzaError(gold ? 602 : 601);
			}
			if (gold) {
				w.gold -= g.price;
			} else {
				w.yuanbao -= g.price;
			}
		}
		return w;
	}

	/**
	 * Sends a gift: the sender pays its price in its money type (601 short of yuanbao, 602 short of
	 * gold) and the receiver keeps it, with the text and voice of a customized one, among its received
	 * gifts and is told by a gift notice.
	 */
	private void sendGift(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		String me = s.signedIn();
		Gift g = giftCatalogue.get(request.childText("id"));
		if (g == null) {
			throw new StandinServer.StanzaError(404);
		}
		StandinServer.Account to = known(request.childText("jid"));
		Wallet w = payFor(me, g);
		String text = request.childText("txt");
		wallet(to.name).gifts.add(new String[] { g.id, me, String.valueOf(now()), text, request.childText("fileid") });
		answer.add("gift").attr("id", g.id).attr("name", g.name).attr("price", String.valueOf(g.price))
				.attr("moneytype", g.moneyType);
		answer.add("gold", w.gold).add("yuanbao", w.yuanbao);
		Xml.Element notice = new Xml.Element("iq").attr("type", "set").attr("id", "gift" + System.nanoTime());
		notice.add("query").attr("xmlns", "jabber:iq:moblove:gift:notice").add("gift").attr("id", g.id)
				.attr("name", g.name).attr("sender", me + "@" + StandinServer.DOMAIN).attr("gifttext", text);
		server.deliver(to.name, notice);
	}

	/** A gift's cover, empty when it has none; 404 for a gift the catalogue lacks. */
	private void giftCover(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		s.signedIn();
		Gift g = giftCatalogue.get(request.childText("id"));
		if (g == null) {
			throw new StandinServer.StanzaError(404);
		}
		answer.add("gift").attr("id", g.id).attr("backpic", giftCovers.getOrDefault(g.id, ""));
	}

	/** The gifts a user has received, one entry per gift with how many came. */
	private void receivedGifts(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		s.signedIn();
		String jid = request.childText("jid");
		String name = jid.isEmpty() ? s.signedIn() : known(jid).name;
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		Map<String, String[]> last = new LinkedHashMap<String, String[]>();
		for (String[] r : wallet(name).gifts) {
			counts.merge(r[0], 1, Integer::sum);
			last.put(r[0], r);
		}
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			Gift g = giftCatalogue.get(e.getKey());
			answer.add("gift").attr("id", g.id).attr("name", g.name).attr("count", String.valueOf(e.getValue()))
					.attr("price", String.valueOf(g.price)).attr("moneytype", g.moneyType)
					.attr("sender", last.get(g.id)[1] + "@" + StandinServer.DOMAIN).attr("time", last.get(g.id)[2]);
		}
	}

	private static Xml.Element prop(Xml.Element parent, Prop p) {
		return parent.add("prop").attr("id", p.id).attr("key", p.key).attr("name", p.name).attr("type", p.type)
				.attr("price", String.valueOf(p.price)).attr("duration", String.valueOf(p.days * DAY))
				.attr("level", String.valueOf(p.level)).attr("desc", p.name).attr("category", p.category);
	}

	/** The props mall, each prop naming its category. */
	private void propList(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		s.signedIn();
		for (Prop p : propCatalogue.values()) {
			prop(answer, p);
		}
	}

	/** The props the user owns and that have not run out. */
	private void myProps(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		for (Owned o : wallet(s.signedIn()).props) {
			if (o.end > now()) {
				prop(answer, o.prop).attr("start", String.valueOf(o.start)).attr("end", String.valueOf(o.end))
						.attr("using", String.valueOf(o.using));
			}
		}
	}

	/** How a prop is sold (its option), and the prop of its type the user owns now. */
	private void propPrice(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		Wallet w = wallet(s.signedIn());
		String key = request.childText("key");
		int bought = 0;
		for (Prop p : propCatalogue.values()) {
			if (p.key.equals(key)) {
				prop(answer, p).attr("option", "true");
				for (String[] purchase : w.purchases) {
					bought += purchase[0].equals(p.id) ? 1 : 0;
				}
				for (Owned o : w.props) {
					if (o.prop.type.equals(p.type) && o.end > now()) {
						prop(answer, o.prop).attr("start", String.valueOf(o.start)).attr("end", String.valueOf(o.end));
					}
				}
			}
		}
		answer.attr("buycount", String.valueOf(bought)).attr("canbuy", "true");
	}

	/** Buys a prop with gold; 609 when the gold is short, 404 for a prop the mall lacks. */
	private void buyProp(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		Prop p = propCatalogue.get(request.childText("id"));
		if (p == null) {
			throw new StandinServer.StanzaError(404);
		}
		Wallet w = wallet(s.signedIn());
		synchronized (w) {
			if (w.gold < p.price) {
				throw new StandinServer.StanzaError(609);
			}
			w.gold -= p.price;
		}
		long start = now();
		w.props.add(new Owned(p, start, start + p.days * DAY));
		w.purchases.add(new String[] { p.id, String.valueOf(p.price), String.valueOf(start) });
		answer.add("gold", w.gold);
	}

	/** Puts an owned prop in use, in place of the other props of its type; 404 if not owned. */
	private void useProp(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		Wallet w = wallet(s.signedIn());
		Owned chosen = null;
		for (Owned o : w.props) {
			if (o.prop.id.equals(request.childText("id")) && o.end > now()) {
				chosen = o;
			}
		}
		if (chosen == null) {
			throw new StandinServer.StanzaError(404);
		}
		for (Owned o : w.props) {
			if (o.prop.type.equals(chosen.prop.type)) {
				o.using = o == chosen;
			}
		}
		answer.add("id", chosen.prop.id);
	}

	/**
	 * The purchases, each with how many of its prop the user had bought by then, the day the prop
	 * bought ends and the days it has left.
	 */
	private void purchaseHistory(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		Map<String, Integer> bought = new LinkedHashMap<String, Integer>();
		for (String[] purchase : wallet(s.signedIn()).purchases) {
			Prop p = propCatalogue.get(purchase[0]);
			long end = Long.parseLong(purchase[2]) + p.days * DAY;
			prop(answer, p).attr("time", purchase[2]).attr("buycount", String.valueOf(bought.merge(p.id, 1, Integer::sum)))
					.attr("expire", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(end * 1000)))
					.attr("days", String.valueOf(Math.max(0, (end - now() + DAY - 1) / DAY)));
		}
	}

	private void wallet(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		Wallet w = wallet(s.signedIn());
		answer.add("gold", w.gold).add("yuanbao", w.yuanbao).add("points", w.points);
	}

	/** Who an account name is, before points go to it. */
	private void pointsReceiver(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		s.signedIn();
		StandinServer.Account a = server.accounts.get(request.childText("uid"));
		if (a != null) {
			answer.add("item").attr("jid", a.name + "@" + StandinServer.DOMAIN).attr("nick", a.nick);
		}
	}

	/**
	 * Moves points to another account: 600 when it does not exist, 601 for an amount that is not
	 * positive or more than the sender has.
	 */
	private void transferPoints(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		String me = s.signedIn();
		StandinServer.Account to = server.accounts.get(request.childText("uid"));
		if (to == null || to.name.equals(me)) {
			throw new StandinServer.StanzaError(600);
		}
		int points = parse(request.childText("points"), 0);
		Wallet from = wallet(me);
		synchronized (from) {
			if (points <= 0 || points > from.points) {
				throw new StandinServer.StanzaError(601);
			}
			from.points -= points;
		}
		Wallet w = wallet(to.name);
		synchronized (w) {
			w.points += points;
		}
		String time = String.valueOf(now());
		from.pointsHistory.add(new String[] { to.nick, String.valueOf(-points), time });
		w.pointsHistory.add(new String[] { server.accounts.get(me).nick, String.valueOf(points), time });
		answer.add("uid", to.name).add("points", points);
	}

	/** A page of the user's points history, newest first, from start to end. */
	private void pointsList(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		List<String[]> history = new ArrayList<String[]>(wallet(s.signedIn()).pointsHistory);
		java.util.Collections.reverse(history);
		int start = Math.max(0, parse(request.childText("start"), 0));
		int end = Math.min(history.size(), Math.max(start, parse(request.childText("end"), history.size())));
		for (int i = start; i < end; i++) {
			String[] r = history.get(i);
			answer.add("item").attr("name", r[0]).attr("points", r[1]).attr("time", r[2]);
		}
	}

	/** Keeps a recharge order, unpaid, and answers the string the pay service is handed. */
	private void chargeOrder(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		String order = request.childText("order");
		if (order.isEmpty()) {
			throw new StandinServer.StanzaError(406);
		}
		String type = request.childText("type");
		wallet(s.signedIn()).orders.put(order, new String[] { type, request.childText("productid"), "unpaid" });
		answer.add("type", type).add("order", order)
				.add("ordersign", "out_trade_no=\"" + order + "\"&subject=\"gold\"&total_fee=\"" + request.childText("total_fee") + "\"");
	}

	/** The users subscribed to (a subscription is a follow): their jid and nick. */
	private void subscriptions(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		for (String name : server.accounts.get(s.signedIn()).follows) {
			answer.add("item").attr("jid", name + "@" + StandinServer.DOMAIN).attr("nick", server.accounts.get(name).nick);
		}
	}

	/** The users one may subscribe to: the others not followed yet, the chat's senders aside. */
	private void recommendedSubscriptions(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		StandinServer.Account me = server.accounts.get(s.signedIn());
		for (StandinServer.Account a : server.accounts.values()) {
			if (a != me && !me.follows.contains(a.name) && !a.name.equals(Chat.SECRETARY) && !a.name.equals(Chat.SYSTEM)) {
				answer.add("item").attr("jid", a.name + "@" + StandinServer.DOMAIN).attr("nick", a.nick);
			}
		}
	}

	/** The level of the VIP prop the user owns now, 0 for none. */
	int vipLevel(String name) {
		int level = 0;
		for (Owned o : wallet(name).props) {
			if (o.prop.type.equals("VIP") && o.end > now()) {
				level = Math.max(level, o.prop.level);
			}
		}
		return level;
	}

	/** The recharge page's head: the user's VIP level and when it ends, no end when not a VIP. */
	private void chargeHome(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		String me = s.signedIn();
		long end = 0;
		for (Owned o : wallet(me).props) {
			end = o.prop.type.equals("VIP") && o.end > now() ? Math.max(end, o.end) : end;
		}
		answer.add("vip").attr("level", String.valueOf(vipLevel(me))).attr("expired", end == 0 ? "" : String.valueOf(end));
	}

	/** The amounts that can be recharged: yuan to pay and the gold that comes for it. */
	private void chargeAmounts(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		s.signedIn();
		for (Map.Entry<String, Integer> a : rechargeAmounts.entrySet()) {
			answer.add("item").attr("chargeid", a.getKey()).attr("rmb", String.valueOf(a.getValue()))
					.attr("gold", String.valueOf(a.getValue() * 100));
		}
	}

	/** The user's VIP state (as MyVipParser reads it) and what VIPs get. */
	private void vipInfo(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		String me = s.signedIn();
		int level = vipLevel(me);
		long end = 0;
		for (Owned o : wallet(me).props) {
			end = o.prop.type.equals("VIP") ? Math.max(end, o.end) : end;
		}
		answer.add("uservip").attr("point", "0").attr("next_point", "100").attr("level", String.valueOf(level))
				.attr("endtime", String.valueOf(end));
		answer.add("show").attr("typename", "VIP");
		answer.add("item").attr("index", "1").attr("name", "vip_badge").attr("vipdesc", "1").attr("filedid", "badge");
	}

	/** The VIP props as the pay screen lists them: id, price and duration. */
	private void vipPrices(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		s.signedIn();
		int index = 0;
		for (Prop p : propCatalogue.values()) {
			if (p.type.equals("VIP")) {
				answer.add("item").attr("id", p.id).attr("rmb", String.valueOf(p.price))
						.attr("duration", String.valueOf(p.days * DAY)).attr("index", String.valueOf(index++))
						.attr("text", p.name);
			}
		}
	}
}
