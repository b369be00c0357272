/*
 * Turns the gift, props mall, wallet, points, recharge, VIP and subscription request broadcasts
 * into get or set iqs under a moblove element, and turns their answers back into broadcasts and
 * account updates. onReceive picks the namespace and child tags from the action and extras, and a
 * successful LOGIN_RESULT fetches the gift list, the props mall and the wallet. Reply dispatches
 * each answer on its namespace and rebuilds Prop, Gifts, User and ConsumePackage objects from the
 * maps that elements and query give. Statics carry state from request to reply: which screen a
 * shared answer goes to, and the queue of purchase callbacks that buyPrivilege fills and the
 * props:buy answer drains.
 */
package net.calnovan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.dalrira.BuyPrivilegeResult;
import net.dalrira.ConsumePackage;
import net.dalrira.Events;
import net.dalrira.Gifts;
import net.dalrira.Prop;
import net.dalrira.Props;
import net.dalrira.User;
import net.welvelix.parser.iq.IQPackageCallback2;

/**
 * LooveeService's handling of the gift, props mall, wallet, points, recharge, VIP and subscription
 * screens' requests: each becomes its iq on the signed-in stream, and the Reply classes below (registered in
 * XmppParseConfigue) turn the answers into the broadcasts those screens wait for. After sign-in the
 * gift catalogue (pushed back as gift:list:modify) and the props mall are fetched.
 */
public class GiftsMallRequestReceiver extends BroadcastReceiver {
	/**
	 * Each namespace names the request's query and is also the key Reply dispatches the answer on;
	 * GIFT_NOTICE is only read in Reply, and GIFT_LIST is only sent from onReceive.
	 */
	public static final String GIFT_LIST = "jabber:moblove:gift:list";
	public static final String GIFT_SEND = "jabber:iq:moblove:gift:send";
	public static final String GIFT_RECEIVED = "jabber:iq:moblove:gift:received";
	public static final String GIFT_NOTICE = "jabber:iq:moblove:gift:notice";
	public static final String PROPS_LIST = "jabber:iq:moblove:props:list";
	public static final String PROPS_MY = "jabber:iq:moblove:props:my";
	public static final String PROPS_PRICE = "jabber:iq:moblove:props:price";
	public static final String PROPS_BUY = "jabber:iq:moblove:props:buy";
	public static final String PROPS_USE = "jabber:iq:moblove:props:use";
	public static final String PROPS_HISTORY = "jabber:iq:moblove:props:history";
	public static final String WALLET = "jabber:iq:moblove:wallet";
	public static final String POINTS_RECEIVER = "jabber:iq:moblove:points:receiver";
	public static final String POINTS_TRANSFER = "jabber:iq:moblove:points:transfer";
	public static final String POINTS_LIST = "jabber:iq:moblove:points:list";
	public static final String POINTS_CLEAR = "jabber:iq:moblove:points:clear";
	public static final String CHARGE_ORDER = "jabber:iq:moblove:charge:order";
	public static final String SUBSCRIBE_LIST = "jabber:iq:moblove:props:subscribe";
	public static final String SUBSCRIBE_RECOMMEND = "jabber:iq:moblove:props:subscribe:recommend";

	/** The purchases sent and not answered yet, in the order they went out. */
	static final ConcurrentLinkedQueue<HttpDataAsynHelper.Callback> pendingPurchases = new ConcurrentLinkedQueue<HttpDataAsynHelper.Callback>();
	/** The screen that asked for purchases last: the props mall or the purchase details. */
	static String purchaseListAction = Events.ACTION_PURCHASE_HISTORY_LOADED;
	/** The screen that asked for received gifts last: a user's gifts or the custom gifts. */
	static String receivedGiftsAction = Events.GIFT_LIST_RESULT;
	/** The screen that asked for a recharge order last: the order confirmation or a pay screen. */
	static String rechargeOrderAction = Events.ACTION_RECHARGE_ORDER_CREATED;

	/**
	 * Besides the request actions, LOGIN_RESULT is included so that a successful sign-in starts
	 * the first fetches.
	 */
	public static IntentFilter filter() {
		IntentFilter filter = new IntentFilter(Events.LOGIN_RESULT);
		for (String action : new String[] { Events.ACTION_SEND_GIFT, Events.SEND_GIFT, Events.REQUEST_GIFTS, Events.REQUEST_RECEIVED_GIFTS,
				Events.ACTION_REQUEST_MY_PROPS, Events.ACTION_REQUEST_PROPS_BUY_INFO, Events.ACTION_REQUEST_USE_PROP,
				Events.ACTION_REQUEST_PURCHASE_HISTORY, Events.LOAD_PURCHASED_PROPS, Events.ACTION_REQUEST_BALANCE,
				Events.ACTION_QUERY_BALANCE, Events.ACTION_REQUEST_SEARCH_USER, Events.ACTION_SEARCH_USERS,
				Events.ACTION_REQUEST_TRANSFER_POINTS,
				Events.REQUEST_MY_POINTS_LIST, Events.ACTION_REQUEST_RECHARGE_ORDER, Events.ACTION_SUBMIT_RECHARGE_ORDER, Events.ACTION_CREATE_ORDER,
				Events.REQUEST_VIP_INFO, Events.ACTION_REQUEST_VIP_PRICE_LIST, Events.ACTION_GET_VIP_PRICE_LIST,
				Events.ACTION_QUERY_GIFT_INFO, Events.REQUEST_CLEAR_MY_POINTS, Events.ACTION_REQUEST_MY_SUBSCRIBE_LIST,
				Events.QUERY_RECOMMEND_SUBSCRIBE }) {
			filter.addAction(action);
		}
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String a = intent.getAction();
		// One fresh tag list per broadcast; branches that add nothing send an empty query.
		ArrayList tags = new ArrayList();
		// Actions are tested in order; the only filtered actions that match no branch are
		// ACTION_REQUEST_VIP_PRICE_LIST and ACTION_GET_VIP_PRICE_LIST, and they fall to the final
		// else, which asks for the VIP buy-item list.
		if (Events.LOGIN_RESULT.equals(a)) {
			// A missing code reads as -1, so only an explicit 0 starts the three fetches and a
			// failed sign-in fetches nothing.
			if (intent.getIntExtra("code", -1) == 0) {
				get(tags, GIFT_LIST);
				get(tags, PROPS_LIST);
				get(tags, WALLET);
			}
		} else if (Events.ACTION_SEND_GIFT.equals(a) || Events.SEND_GIFT.equals(a)) {
			tags.add(tag("id", intent.getStringExtra("id")));
			tags.add(tag("jid", intent.getStringExtra("jid")));
			// The flag goes out as the text "true" or "false", and is false when the extra is
			// absent.
			tags.add(tag("notice", String.valueOf(intent.getBooleanExtra("notice", false))));
			// These three are optional: a tag is added only when its extra is present, so a plain
			// gift carries just id, jid and notice.
			for (String key : new String[] { "fileid", "txt", "voclen" }) {
				if (intent.getStringExtra(key) != null) {
					tags.add(tag(key, intent.getStringExtra(key)));
				}
			}
			set(tags, GIFT_SEND);
		} else if (Events.REQUEST_GIFTS.equals(a) || Events.REQUEST_RECEIVED_GIFTS.equals(a)) {
			// Both requests share GIFT_RECEIVED and the answer cannot tell them apart, so the
			// asking screen is remembered here; a second request before the first answer sends
			// both answers to the later screen.
			receivedGiftsAction = Events.REQUEST_GIFTS.equals(a) ? Events.GIFT_LIST_RESULT : Events.RESPONSE_RECEIVED_GIFTS;
			tags.add(tag("jid", intent.getStringExtra("jid")));
			get(tags, GIFT_RECEIVED);
		} else if (Events.ACTION_REQUEST_MY_PROPS.equals(a)) {
			get(tags, PROPS_MY);
		} else if (Events.ACTION_REQUEST_PROPS_BUY_INFO.equals(a)) {
			// The prop's key comes from the "props" extra and goes out as the key tag.
			tags.add(tag("key", intent.getStringExtra("props")));
			get(tags, PROPS_PRICE);
			if ("SUBSCRIBE".equals(intent.getStringExtra("props"))) {
				// the subscription prop's page lists the users subscribed to as well
				get(new ArrayList(), SUBSCRIBE_LIST);
			}
		} else if (Events.ACTION_REQUEST_MY_SUBSCRIBE_LIST.equals(a)) {
			get(tags, SUBSCRIBE_LIST);
		} else if (Events.QUERY_RECOMMEND_SUBSCRIBE.equals(a)) {
			get(tags, SUBSCRIBE_RECOMMEND);
		} else if (Events.ACTION_REQUEST_USE_PROP.equals(a)) {
			// The "prop" extra holds the id of the prop to use.
			tags.add(tag("id", intent.getStringExtra("prop")));
			set(tags, PROPS_USE);
		} else if (Events.ACTION_REQUEST_PURCHASE_HISTORY.equals(a) || Events.LOAD_PURCHASED_PROPS.equals(a)) {
			// As with received gifts, the last screen to ask gets the history answer.
			purchaseListAction = Events.LOAD_PURCHASED_PROPS.equals(a) ? Events.PURCHASED_PROPS_RESULT
					: Events.ACTION_PURCHASE_HISTORY_LOADED;
			get(tags, PROPS_HISTORY);
		} else if (Events.ACTION_REQUEST_BALANCE.equals(a) || Events.ACTION_QUERY_BALANCE.equals(a)) {
			get(tags, WALLET);
		} else if (Events.ACTION_REQUEST_SEARCH_USER.equals(a) || Events.ACTION_SEARCH_USERS.equals(a)) {
			// The wedding invitation's search asks under its own name and reads its own result.
			tags.add(tag("uid", intent.getStringExtra("key")));
			get(tags, POINTS_RECEIVER);
		} else if (Events.ACTION_REQUEST_TRANSFER_POINTS.equals(a)) {
			tags.add(tag("uid", intent.getStringExtra("uid")));
			// Points arrive as a long extra and go out as decimal text; a missing extra sends 0.
			tags.add(tag("points", String.valueOf(intent.getLongExtra("points", 0))));
			set(tags, POINTS_TRANSFER);
		} else if (Events.REQUEST_MY_POINTS_LIST.equals(a)) {
			// The page range defaults to start 0 and end 20 when the screen gives no indexes.
			tags.add(tag("start", String.valueOf(intent.getIntExtra("startIndex", 0))));
			tags.add(tag("end", String.valueOf(intent.getIntExtra("endIndex", 20))));
			get(tags, POINTS_LIST);
		} else if (Events.REQUEST_CLEAR_MY_POINTS.equals(a)) {
			set(tags, POINTS_CLEAR);
		} else if (Events.ACTION_REQUEST_RECHARGE_ORDER.equals(a) || Events.ACTION_SUBMIT_RECHARGE_ORDER.equals(a)
				|| Events.ACTION_CREATE_ORDER.equals(a)) {
			// ACTION_CREATE_ORDER's answer goes to ACTION_CREATE_ORDER_RESULT; the other two order
			// actions share ACTION_RECHARGE_ORDER_CREATED, which Reply also re-sends as the signed
			// order.
			rechargeOrderAction = Events.ACTION_CREATE_ORDER.equals(a) ? Events.ACTION_CREATE_ORDER_RESULT
					: Events.ACTION_RECHARGE_ORDER_CREATED;
			// type is an int extra defaulting to 0; the other fields are string extras, and a
			// missing one still goes out as an empty tag through tag().
			tags.add(tag("type", String.valueOf(intent.getIntExtra("type", 0))));
			for (String key : new String[] { "order", "productid", "chargetype", "receive", "total_fee" }) {
				tags.add(tag(key, intent.getStringExtra(key)));
			}
			set(tags, CHARGE_ORDER);
		} else if (Events.ACTION_QUERY_GIFT_INFO.equals(a)) {
			// The gift editor asks for the gift's cover (its id goes under an empty name); the answer
			// comes to LooveeXmppListener.onCustomGiftBackground.
			tags.add(tag("id", intent.getStringExtra("")));
			get(tags, "jabber:moblove:gift:custom:backpic");
		} else if (Events.REQUEST_VIP_INFO.equals(a)) {
			get(tags, "jabber:vip:vipinfo");
		} else {
			get(tags, "jabber:vip:buyitem:list");
		}
	}

	/** Buys a prop (or another privilege of that type); the callback gets a BuyPrivilegeResult. */
	public static void buyPrivilege(String id, String type, HttpDataAsynHelper.Callback callback) {
		// The callback is queued before the iq goes out, so an answer that comes back at once
		// still finds it; answers are matched to callbacks only by order, oldest first.
		ArrayList tags = new ArrayList();
		tags.add(tag("id", id));
		tags.add(tag("type", type));
		pendingPurchases.add(callback);
		set(tags, PROPS_BUY);
	}

	/**
	 * Null text becomes empty, so every requested field is written as an element even when its
	 * extra is missing.
	 */
	private static AlXmlTag tag(String name, String text) {
		AlXmlTag tag = new AlXmlTag(name);
		tag.setText(text == null ? "" : text);
		return tag;
	}

	/**
	 * get and set differ only in the iq type; both wrap the tags in a moblove element under the
	 * given namespace and send it through ALXmlCreator.sendXml.
	 */
	private static void get(ArrayList tags, String namespace) {
		ALXmlCreator.sendXml(ALXmlCreator.buildGetIqXml(tags, "moblove", namespace));
	}

	private static void set(ArrayList tags, String namespace) {
		ALXmlCreator.sendXml(ALXmlCreator.buildSetIqXml(tags, "moblove", namespace));
	}

	/**
	 * Element parsing is shared with ProfileRequestReceiver; each element comes back as a map of
	 * its attributes and its children's text.
	 */
	static ArrayList<HashMap<String, String>> elements(String body, String name) {
		return ProfileRequestReceiver.elements(body, name);
	}

	/** The answer's query element as a map of its attributes and of its children's text. */
	static HashMap<String, String> query(String body) {
		// Only the first query element counts; with none, the empty map makes every lookup return
		// null instead of failing.
		ArrayList<HashMap<String, String>> q = elements(body, "query");
		return q.isEmpty() ? new HashMap<String, String>() : q.get(0);
	}

	/**
	 * The key serves as both the prop's key and its icon; numeric fields go through NumericUtils
	 * with 0 as the fallback, and using is true only for the exact text "true".
	 */
	static Prop prop(HashMap<String, String> e) {
		Prop p = new Prop();
		p.setId(e.get("id"));
		p.setPropKey(e.get("key"));
		p.setName(e.get("name"));
		p.setType(e.get("type"));
		p.setIcon(e.get("key"));
		p.setPrice(e.get("price"));
		p.setDescription(e.get("desc"));
		p.setDuration(NumericUtils.parseIntOrDefault(e.get("duration"), 0));
		p.setLevel(NumericUtils.parseIntOrDefault(e.get("level"), 0));
		p.setStartTime(NumericUtils.parseLongOrDefault(e.get("start"), 0));
		p.setEndTime(NumericUtils.parseLongOrDefault(e.get("end"), 0));
		p.setPurchaseTime(NumericUtils.parseLongOrDefault(e.get("time"), 0));
		p.setUsing("true".equals(e.get("using")));
		p.setBuyCount(e.get("buycount"));
		p.setExpireDate(e.get("expire"));
		p.setExpireDays(e.get("days"));
		return p;
	}

	static Gifts gift(HashMap<String, String> e) {
		Gifts g = new Gifts();
		g.setId(e.get("id"));
		g.setName(e.get("name"));
		g.setCount(e.get("count"));
		g.setPrice(e.get("price"));
		g.setMoneyType(e.get("moneytype"));
		g.setSenderJid(e.get("sender"));
		// A gift without url2 gets an empty file URL rather than null; its time falls back to 0.
		g.setFileUrl(e.getOrDefault("url2", ""));
		g.setTime(NumericUtils.parseLongOrDefault(e.get("time"), 0));
		return g;
	}

	/**
	 * Every broadcast of Reply goes out through ProfileRequestReceiver.broadcast.
	 */
	static void broadcast(Intent intent) {
		ProfileRequestReceiver.broadcast(intent);
	}

	/** Reads the replies of this part's namespaces; one instance serves them all. */
	public static class Reply implements IQPackageCallback2 {
		@Override
		public void parse(IQ stanza, String body, XmppEventListener2 listener) {
			String ns = stanza.getNamespace();
			// Throughout this method a code of 0 means success; each branch decides for itself
			// what a non-zero code does.
			int code = ProfileRequestReceiver.code(stanza, body);
			if (GIFT_SEND.equals(ns)) {
				// A failed send reports only the code and leaves the balances as they were.
				if (code != 0) {
					broadcast(new Intent(Events.ACTION_SEND_GIFT_FAILED).putExtra("code", code));
					return;
				}
				// The balances after paying come from the query element; gold is written to both
				// the account and the current user so the two agree.
				HashMap<String, String> q = query(body);
				Gifts g = gift(elements(body, "gift").get(0));
				App.account.setGold(q.get("gold"));
				App.currentUser.setGold(q.get("gold"));
				App.account.setYuanbao(q.get("yuanbao"));
				broadcast(new Intent(Events.ACTION_SEND_GIFT_SUCCESS).putExtra("gift", g)
						.putExtra("moneytype", g.getMoneyType()));
			} else if (GIFT_RECEIVED.equals(ns)) {
				ArrayList<Gifts> gifts = new ArrayList<Gifts>();
				// All gift elements are kept in answer order and go to whichever screen asked
				// last.
				for (HashMap<String, String> e : elements(body, "gift")) {
					gifts.add(gift(e));
				}
				broadcast(new Intent(receivedGiftsAction).putExtra("list", gifts));
			} else if (GIFT_NOTICE.equals(ns)) {
				Gifts g = gift(elements(body, "gift").get(0));
				// The sender's jid goes out twice: inside the gift and as the jid extra.
				broadcast(new Intent(Events.ACTION_GIFT_RECEIVED).putExtra("gift", g).putExtra("jid", g.getSenderJid()));
			} else if (PROPS_LIST.equals(ns)) {
				// LinkedHashMap keeps categories in order of first appearance: props in categories
				// A, B, A give a group A with the first and third prop, then a group B with the
				// second.
				LinkedHashMap<String, ArrayList<Prop>> byCategory = new LinkedHashMap<String, ArrayList<Prop>>();
				for (HashMap<String, String> e : elements(body, "prop")) {
					String category = e.get("category");
					if (!byCategory.containsKey(category)) {
						byCategory.put(category, new ArrayList<Prop>());
					}
					byCategory.get(category).add(prop(e));
				}
				ArrayList mall = new ArrayList();
				for (String category : byCategory.keySet()) {
					Props props = new Props();
					props.setPropsName(category);
					props.setPropList(byCategory.get(category));
					mall.add(props);
				}
				// The mall is stored in App.database rather than broadcast.
				App.database.setPropsMallList(mall);
			} else if (PROPS_MY.equals(ns) || PROPS_HISTORY.equals(ns)) {
				ArrayList<Prop> props = new ArrayList<Prop>();
				for (HashMap<String, String> e : elements(body, "prop")) {
					props.add(prop(e));
				}
				// Both namespaces share the parsing; props:my goes to ACTION_MY_PROPS_LOADED, the
				// history to the screen remembered in purchaseListAction.
				broadcast(new Intent(PROPS_MY.equals(ns) ? Events.ACTION_MY_PROPS_LOADED : purchaseListAction)
						.putExtra("list", props));
			} else if (PROPS_PRICE.equals(ns)) {
				ArrayList<Prop> options = new ArrayList<Prop>();
				Prop owned = null;
				for (HashMap<String, String> e : elements(body, "prop")) {
					// Elements marked option="true" are the choices to buy; any other element is
					// taken as the prop already owned, and if several appear the last one wins.
					if ("true".equals(e.get("option"))) {
						options.add(prop(e));
					} else {
						owned = prop(e);
					}
				}
				HashMap<String, String> q = query(body);
				// buycount defaults to 0, and canbuy is true unless the attribute is exactly
				// "false", so a missing canbuy allows buying.
				broadcast(new Intent(Events.NOTIFY_PROPS_BUY_INFO).putExtra("list", options).putExtra("curprop", owned)
						.putExtra("propBuyCount", Integer.valueOf(NumericUtils.parseIntOrDefault(q.get("buycount"), 0)))
						.putExtra("canbuy", !"false".equals(q.get("canbuy"))));
			} else if (PROPS_BUY.equals(ns)) {
				// Takes the oldest waiting callback; poll gives null when none is waiting, and
				// then the result goes nowhere.
				HttpDataAsynHelper.Callback callback = pendingPurchases.poll();
				BuyPrivilegeResult result = new BuyPrivilegeResult();
				// Success is reported as code 200 with error code 0; a failure such as code 5
				// gives code 5 and error code 5. The callback's onSuccess runs either way.
				result.setCode(code == 0 ? 200 : code);
				result.setErrorCode(code);
				if (code == 0) {
					// Only a successful purchase updates gold; the current user's gold is copied
					// from the account just set.
					App.account.setGold(query(body).get("gold"));
					App.currentUser.setGold(App.account.getGold());
				}
				if (callback != null) {
					callback.onSuccess(result);
				}
			} else if (PROPS_USE.equals(ns)) {
				// The screen learns only success or failure, under "bool".
				broadcast(new Intent(Events.ACTION_USE_PROP_RESULT).putExtra("bool", code == 0));
			} else if (WALLET.equals(ns)) {
				// The wallet answer refreshes gold, yuanbao and points on the account, then tells
				// the balance screens, the gold notice and the points screen.
				HashMap<String, String> q = query(body);
				App.account.setGold(q.get("gold"));
				App.currentUser.setGold(q.get("gold"));
				App.account.setYuanbao(q.get("yuanbao"));
				App.account.setPoints(q.get("points"));
				broadcast(new Intent(Events.ACTION_BALANCE_RESULT).putExtra("gold", q.get("gold"))
						.putExtra("yuanbao", q.get("yuanbao")));
				broadcast(new Intent(Events.NOTIFY_GOLD_BALANCE).putExtra("gold", q.get("gold")));
				broadcast(new Intent(Events.ACTION_POINTS_RESULT).putExtra("points", q.get("points")));
			} else if (POINTS_RECEIVER.equals(ns)) {
				ArrayList<User> users = new ArrayList<User>();
				for (HashMap<String, String> e : elements(body, "item")) {
					User user = new User();
					// Each item becomes a User with the nick under both setters; the same list
					// then goes out under both search results, one per searching screen.
					user.setJid(e.get("jid"));
					user.setNick(e.get("nick"));
					user.setNickname(e.get("nick"));
					users.add(user);
				}
				broadcast(new Intent(Events.ACTION_RECEIVE_SEARCH_USER).putExtra("list", users));
				broadcast(new Intent(Events.ACTION_SEARCH_USERS_RESULT).putExtra("list", users));
			} else if (POINTS_TRANSFER.equals(ns)) {
				HashMap<String, String> q = query(body);
				// The transfer result is sent whether or not it succeeded; errCode is the code as
				// text, "0" on success, and points default to 0 when missing.
				broadcast(new Intent(Events.ACTION_RECEIVE_TRANSFER_POINTS).putExtra("success", code == 0)
						.putExtra("uid", q.get("uid")).putExtra("errCode", String.valueOf(code))
						.putExtra("points", NumericUtils.parseLongOrDefault(q.get("points"), 0)));
			} else if (POINTS_LIST.equals(ns)) {
				// Points history items reuse Gifts for their name, points and time.
				ArrayList<Gifts> items = new ArrayList<Gifts>();
				for (HashMap<String, String> e : elements(body, "item")) {
					Gifts g = new Gifts();
					g.setName(e.get("name"));
					g.setPoints(e.get("points"));
					g.setTime(NumericUtils.parseLongOrDefault(e.get("time"), 0));
					items.add(g);
				}
				broadcast(new Intent(Events.MY_POINTS_LIST_RESULT).putExtra("list", items));
			} else if (POINTS_CLEAR.equals(ns) && code == 0) {
				// A failed clear matches no later branch, since none of their namespaces equals
				// POINTS_CLEAR, so nothing is broadcast.
				broadcast(new Intent(Events.CLEAR_MY_POINTS_RESULT));
			} else if (SUBSCRIBE_LIST.equals(ns)) {
				ArrayList<ConsumePackage> subscribed = new ArrayList<ConsumePackage>();
				for (HashMap<String, String> e : elements(body, "item")) {
					// Subscribed users become ConsumePackage entries with the nick as their title
					// too; two listeners get the same list.
					ConsumePackage cp = new ConsumePackage();
					cp.setJid(e.get("jid"));
					cp.setNick(e.get("nick"));
					cp.setTitle(e.get("nick"));
					subscribed.add(cp);
				}
				broadcast(new Intent(Events.ACTION_MY_SUBSCRIBE_LIST_RESULT).putExtra("mySubList", subscribed));
				broadcast(new Intent(Events.NOTIFY_MY_SUBSCRIBE_LIST).putExtra("mySubList", subscribed));
			} else if (SUBSCRIBE_RECOMMEND.equals(ns)) {
				ArrayList<User> users = new ArrayList<User>();
				for (HashMap<String, String> e : elements(body, "item")) {
					User user = new User();
					user.setJid(e.get("jid"));
					user.setNick(e.get("nick"));
					users.add(user);
				}
				broadcast(new Intent(Events.RECOMMEND_SUBSCRIBE_LOADED).putExtra("list", users));
			} else if (CHARGE_ORDER.equals(ns)) {
				HashMap<String, String> q = query(body);
				// A failure carries only the code; success goes to the screen in
				// rechargeOrderAction with the order, its signature and the type, -1 when missing.
				Intent order = code != 0 ? new Intent(Events.ACTION_RECHARGE_ORDER_FAILED).putExtra("code", code)
						: new Intent(rechargeOrderAction)
								.putExtra("type", NumericUtils.parseIntOrDefault(q.get("type"), -1))
								.putExtra("order", q.get("order")).putExtra("ordersign", q.get("ordersign"));
				broadcast(order);
				// Compared with the action actually chosen, so failures and
				// ACTION_CREATE_ORDER_RESULT answers are not sent a second time.
				if (Events.ACTION_RECHARGE_ORDER_CREATED.equals(order.getAction())) {
					// the VIP and guard pay screen waits for the signed order under this name
					broadcast(new Intent(order).setAction(Events.ACTION_RECHARGE_ORDER_SIGNED));
				}
			}
		}
	}
}
