package net.calnovan;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.branch.listener.FriendsDataProcesser;
import com.elvavan.cnmeach.branch.util.ChatHistoryManager;
import com.elvavan.cnmeach.newpack.plazanet.Tweet;
import com.elvavan.cnmeach.newpack.plazanet.PlazaPriceList;
import com.elvavan.cnmeach.newpack.plazanet.OrgPlazaInfo;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.android.AndroidNetUtils;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import java.util.Vector;
import net.dalrira.AccountManager;
import net.dalrira.FlowerInfo;
import net.dalrira.GoldEgg;
import net.dalrira.Organization;
import net.dalrira.OrganizationInfor;
import net.dalrira.OrganizationMember;
import net.dalrira.PriceInfo;
import net.dalrira.Events;
import net.dalrira.Message;
import net.dalrira.User;
import net.dalrira.VersionConfig;

import org.xmlpull.v1.XmlPullParser;

import de.greenrobot.event.EventBus;

/**
 * The service that owns the stream to the server and the signed-in user's state. A screen asks
 * for sign-in with the LOGIN broadcast (extras "name" and "pwd"); the service connects to the host
 * and port of the settings, opens the stream, signs in with a jabber:iq:auth iq and then reads
 * the stream: iq replies go through XmppParseConfigue to the parsers, chat messages are broadcast
 * as ACTION_NEW_MESSAGE. sendPacket writes on the signed-in stream; sendXml sends one iq on a
 * connection of its own (OpenStreamUtil), which needs no sign-in.
 */
public class LooveeService extends Service {
	/** Preference keys of the server's address. */
	public static final String PREF_HOST = "server_host";
	public static final String PREF_PORT = "server_port";
	/** Preference keys of the media server's address, which sign-in puts into App.serverConfig. */
	public static final String PREF_MEDIA_HOST = "media_host";
	public static final String PREF_MEDIA_PORT = "media_port";
	/** Preference key of the HTTP server's base URL (task lists and other web services). */
	public static final String PREF_HTTP_SERVER = "http_server";

	/** connection.getState() values. */
	public static final int STATE_OFFLINE = 0;
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_SIGNED_IN = 5;

	public static LooveeService instance;
	/** The service, under the names its callers give the connection. */
	public static LooveeService connection, service, client, adapter, xmppManager;

	public static boolean isLoggedIn = false;
	/** -1 once the user has signed out; sign-in sets it to STATE_SIGNED_IN. */
	public static int loginState = STATE_OFFLINE;
	public static int loginCount = 0;
	public static long lastLoginTime = 0L;
	/** The LOGIN request that waits for its reply. */
	public static Intent pendingLogin;
	/** Packets sent while not signed in, written once sign-in succeeds. */
	public static ArrayList pendingRequests = new ArrayList();
	public static boolean activityAttached = false;
	public static boolean hasPendingMessage = false;
	public static AudioManager audioManager;

	private static final String DES_KEY = "mk.loove";
	/** Signature-level permission of the manifest: only the app itself reaches the request receivers. */
	private static final String REQUEST_PERMISSION = "com.elvavan.cnmeach.permission.SERVICE_REQUEST";
	private static final String AUTH_NAMESPACE = "jabber:iq:auth";
	/** The element of a chat message that carries its type and a voice message's sound. */
	private static final String CHAT_EXTENSION = "x";
	/** The senders of the system notices and of the secretary's messages. */
	static final String SYSTEM_JID = "system.mk", SECRETARY_JID = "assistant.mk";

	private final ExecutorService writer = Executors.newSingleThreadExecutor();
	private Handler mainHandler;
	private ALXmppEventHandler eventHandler;
	private XmppParseConfigue parseConfig;
	private XmppListener xmppListener;
	private ActivityCallBack activityCallBack;
	private String chattingJid;

	private volatile int state = STATE_OFFLINE;
	private Socket socket;
	private XmlWriter xmlWriter;
	private volatile boolean signingIn;
	private String userName;
	private String userPassword;

	public interface ActivityCallBack {
		void onNewVersion();
	}

	public static String getDesKey() {
		return DES_KEY;
	}

	/** Opens the app at its launcher, as a notification does. */
	public static Intent getLaunchIntent() {
		Intent intent = App.appContext.getPackageManager()
				.getLaunchIntentForPackage(App.appContext.getPackageName());
		return intent != null ? intent : new Intent(Intent.ACTION_MAIN);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		connection = service = client = adapter = xmppManager = this;
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mainHandler = new Handler(Looper.getMainLooper());
		eventHandler = new ALXmppEventHandler();
		parseConfig = new XmppParseConfigue();
		xmppListener = new LooveeXmppListener(this);
		IntentFilter filter = new IntentFilter(Events.LOGIN);
		filter.addAction(Events.LOGOUT);
		filter.addAction(Events.ACTION_LOGOUT);
		filter.addAction(Events.NEW_CHAT_MESSAGE);
		registerReceiver(requestReceiver, filter, REQUEST_PERMISSION, null);
		IntentFilter plazaFilter = new IntentFilter(Events.ACTION_PUBLISH_PLAZA);
		plazaFilter.addAction(Events.REQUEST_PLAZA_SENDERS);
		registerReceiver(plazaReceiver, plazaFilter, REQUEST_PERMISSION, null);
		registerReceiver(rankGameRequests, RankGameRequestReceiver.filter(), REQUEST_PERMISSION, null);
		registerReceiver(accountRequests, AccountRequestReceiver.filter(), REQUEST_PERMISSION, null);
		registerReceiver(mainScreenRequests, MainScreenRequestReceiver.filter(), REQUEST_PERMISSION, null);
		registerReceiver(marriageRequests, MarriageRequestReceiver.filter(), REQUEST_PERMISSION, null);
		registerReceiver(profileRequests, ProfileRequestReceiver.filter(), REQUEST_PERMISSION, null);
		registerReceiver(organizationRequests, OrganizationRequestReceiver.filter(), REQUEST_PERMISSION, null);
		registerReceiver(giftsMallRequests, GiftsMallRequestReceiver.filter(), REQUEST_PERMISSION, null);
		registerReceiver(chatRequests, ChatRequestReceiver.filter(), REQUEST_PERMISSION, null);
		registerReceiver(audioUploads, AudioUploadReceiver.filter(), REQUEST_PERMISSION, null);
		// a returning user: the account saved at the last sign-in is signed in again, unless signed out since
		if (!App.isUserLogoff && !TextUtils.isEmpty(App.account.getPassword())) {
			login(new Intent(Events.LOGIN).putExtra("name", App.account.getUsername())
					.putExtra("pwd", App.account.getPassword()));
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(requestReceiver);
		unregisterReceiver(plazaReceiver);
		unregisterReceiver(rankGameRequests);
		unregisterReceiver(accountRequests);
		unregisterReceiver(mainScreenRequests);
		unregisterReceiver(marriageRequests);
		unregisterReceiver(profileRequests);
		unregisterReceiver(organizationRequests);
		unregisterReceiver(giftsMallRequests);
		unregisterReceiver(chatRequests);
		unregisterReceiver(audioUploads);
		disconnect();
		writer.shutdown();
		isLoggedIn = false;
		instance = null;
		connection = service = client = adapter = xmppManager = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private final BroadcastReceiver rankGameRequests = new RankGameRequestReceiver();
	private final BroadcastReceiver accountRequests = new AccountRequestReceiver();
	private final BroadcastReceiver mainScreenRequests = new MainScreenRequestReceiver();
	private final BroadcastReceiver marriageRequests = new MarriageRequestReceiver();
	private final BroadcastReceiver profileRequests = new ProfileRequestReceiver();
	private final BroadcastReceiver organizationRequests = new OrganizationRequestReceiver();
	private final BroadcastReceiver giftsMallRequests = new GiftsMallRequestReceiver();
	private final BroadcastReceiver chatRequests = new ChatRequestReceiver();
	private final BroadcastReceiver audioUploads = new AudioUploadReceiver();

	private final BroadcastReceiver requestReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Events.LOGIN.equals(action)) {
				login(intent);
			} else if (Events.LOGOUT.equals(action) || Events.ACTION_LOGOUT.equals(action)) {
				loginState = -1;
				isLoggedIn = false;
				disconnect();
			} else if (Events.NEW_CHAT_MESSAGE.equals(action)) {
				Message message = (Message) intent.getSerializableExtra("msg");
				if (message != null) {
					sendMessage(message);
				}
			}
		}
	};

	public int getState() {
		return state;
	}

	public void setActivityCallBack(ActivityCallBack callBack) {
		activityCallBack = callBack;
	}

	public void setChattingJid(String jid) {
		chattingJid = jid;
	}

	/** The id of this installation, kept in the preferences. */
	public String getUniqueId() {
		String id = App.preferences.getString("uniqueid", null);
		if (TextUtils.isEmpty(id)) {
			id = UUID.randomUUID().toString();
			App.preferences.edit().putString("uniqueid", id).commit();
		}
		return id;
	}

	/** Drops the packets that wait for sign-in. */
	public void clearCache() {
		synchronized (pendingRequests) {
			pendingRequests.clear();
		}
	}

	/**
	 * Drops a sign-in that is still under way, so the next sign-in starts a new stream. A
	 * signed-in stream stays: the phone-binding screen calls this and then binds on it.
	 */
	public void resetSession() {
		if (state != STATE_SIGNED_IN) {
			disconnect();
		}
	}

	/** Writes a stanza on the signed-in stream; before sign-in it waits in pendingRequests. */
	public void sendPacket(String xml) {
		synchronized (pendingRequests) {
			if (state != STATE_SIGNED_IN) {
				pendingRequests.add(xml);
				return;
			}
		}
		write(xml);
	}

	/** Sends one iq on a connection of its own; its reply goes to the EventBus. */
	public void sendXml(String xml) {
		OpenStreamUtil.getInstance().connect(getHost(), getPort(), xml, getUniqueId(), eventHandler);
	}

	/** Asks for the signed-in user's centre; the parser writes it into App.currentUser (XMPP_GET_USER_CENTER). */
	public void requestUserCenter() {
		ALXmlCreator.sendXml(ALXmlCreator.buildGetIqXml(new ArrayList(), "moblove",
				"jabber:iq:moblove:selfcenter"));
	}

	/** Asks for the mutual follows (the roster) from start to end; they come as XMPP_CHECK_MY_XIANGHU. */
	public void requestMutualFollows(int start, int end) {
		ArrayList tags = new ArrayList();
		tags.add(tag("start", String.valueOf(start)));
		tags.add(tag("end", String.valueOf(end)));
		sendQuery("jabber:iq:moblove:friends", tags);
	}

	/** Asks whether the roster changed since version; the answer comes as XMPP_CHECK_FRIENDS_RESULT. */
	public void checkFriends(String version, int userid) {
		ArrayList tags = new ArrayList();
		tags.add(tag("version", version));
		tags.add(tag("userid", String.valueOf(userid)));
		sendQuery("jabber:iq:moblove:friends:ver", tags);
	}

	/** Asks for one user's profile, as requestMassUserInfo does. */
	public static void requestUserInfo(String jid) {
		ArrayList users = new ArrayList();
		users.add(new User(jid));
		instance.requestMassUserInfo(users);
	}

	/** Asks for the profiles of these users; they come as XMPP_GET_MASS_USER_INFO. */
	public void requestMassUserInfo(ArrayList users) {
		ArrayList tags = new ArrayList();
		for (Object user : users) {
			tags.add(tag("jid", ((User) user).getJid()));
		}
		sendQuery("jabber:iq:moblove:userinfo:mass", tags);
	}

	/** Asks for the recharge home page (XMPP_CHARGE_INDEX_INFO). */
	public void queryChargeIndex() {
		sendQuery("jabber:moblove:charge:home", new ArrayList());
	}

	/** Asks for the amounts that can be recharged (XMPP_CHECK_RECHARGE_ITEMS). */
	public void queryChargeAmounts() {
		sendQuery("jabber:moblove:charge:amount:list", new ArrayList());
	}

	/** Asks again for the signed-in user's props; they come as ACTION_MY_PROPS_LOADED. */
	public void updateMyProps() {
		sendBroadcast(new Intent(Events.ACTION_REQUEST_MY_PROPS));
	}

	/** Asks for a page of the married couples' ranking; it comes as GET_LITANG_WED_RANK_LIST. */
	public void getWeddingRankList(String start, String count) {
		requestPage("jabber:moblove:marriage:rank", start, count);
	}

	/** Asks for a page of the weddings now running; it comes as GET_LITANG_WED_INFO. */
	public void requestWeddingList(String start, String count) {
		requestPage("jabber:moblove:marriage:curweddings", start, count);
	}

	/** Asks for a page of the sworn brotherhoods; it comes as GET_LITANG_JIYYI_INFO. */
	public void requestJieYiList(String start, String count) {
		requestPage("jabber:moblove:intimate:list", start, count);
	}

	/** Asks for a page of the songs a user sang in the guild plaza; they come as XMPP_KGE_HISTORY_INFO. */
	public void requestKgeHistory(String jid, String start, String count) {
		ArrayList tags = new ArrayList();
		tags.add(tag("jid", jid));
		tags.add(tag("start", start));
		tags.add(tag("count", count));
		sendPacket(ALXmlCreator.buildGetIqXml(tags, PLAZA_DOMAIN, "jabber:iq:plaza:songs:history"));
	}

	/** The flower-ball trends as last received; the throw-ball screen starts from them. */
	public static ArrayList ballTrends = new ArrayList();

	// ---- The fast dating screen's heart timer: App.fastDatingRemainTime counts down once a second. ----

	/** What the fast dating screen hears of the timer: the seconds left with the share passed (0..100), and its end. */
	public interface FastDatingTimerCallback {
		void onTimerTick(int remainTime, int percent);

		void onTimerFinish();
	}

	private FastDatingTimerCallback fastDatingTimerCallback;
	private boolean fastDatingTimerRunning;
	private final Runnable fastDatingTick = new Runnable() {
		@Override
		public void run() {
			App.fastDatingRemainTime = Math.max(0, App.fastDatingRemainTime - 1);
			FastDatingTimerCallback callback = fastDatingTimerCallback;
			if (App.fastDatingRemainTime == 0) {
				fastDatingTimerRunning = false;
				if (callback != null) {
					callback.onTimerFinish();
				}
				return;
			}
			if (callback != null) {
				int total = Math.max(1, App.fastDatingTotalTime);
				callback.onTimerTick(App.fastDatingRemainTime, (total - App.fastDatingRemainTime) * 100 / total);
			}
			mainHandler.postDelayed(this, 1000);
		}
	};

	public void setFastDatingTimerCallback(FastDatingTimerCallback callback) {
		fastDatingTimerCallback = callback;
	}

	public void removeFastDatingTimerCallback() {
		fastDatingTimerCallback = null;
	}

	public void startFastDatingTimer() {
		if (!fastDatingTimerRunning) {
			fastDatingTimerRunning = true;
			mainHandler.postDelayed(fastDatingTick, 1000);
		}
	}

	public void stopFastDatingTimer() {
		fastDatingTimerRunning = false;
		mainHandler.removeCallbacks(fastDatingTick);
	}

	public boolean isFastDatingTimerRunning() {
		return fastDatingTimerRunning;
	}

	// ---- The horse race of the racetrack screen; the replies come through the horsematch parsers. ----

	/** Asks for a guild's current match (or this one); it comes as XMPP_HORSE_MATCH_STATE_CHANGED_EVENT. */
	public void requestHorseMatch(String orgId, String matchId) {
		ArrayList tags = new ArrayList();
		tags.add(tag("orgid", orgId == null ? "" : orgId));
		tags.add(tag("matchid", matchId == null ? "" : matchId));
		sendPacket(ALXmlCreator.buildGetIqXml(tags, "horsematch", "jabber:moblove:horsematch:status"));
	}

	/** Bets amount on horse horseNo of the match; the result comes as XMPP_HORSE_MATCH_TAKE_STAKIN_EVENT. */
	public void placeHorseBet(String matchId, String horseNo, String amount) {
		ArrayList tags = new ArrayList();
		tags.add(tag("matchid", matchId));
		tags.add(tag("horse", horseNo));
		tags.add(tag("stake", amount));
		sendPacket(ALXmlCreator.buildSetIqXml(tags, "horsematch", "jabber:moblove:horsematch:stakein"));
	}

	/** Follows (sub "1") or leaves ("0") a match's state pushes; the stake limits come as XMPP_GET_HORSE_STATUS. */
	public void subscribeHorseMatch(String matchId) {
		subscribeHorseMatch(matchId, "1");
	}

	public void unsubscribeHorseMatch(String matchId) {
		subscribeHorseMatch(matchId, "0");
	}

	private void subscribeHorseMatch(String matchId, String sub) {
		ArrayList tags = new ArrayList();
		tags.add(tag("matchid", matchId));
		tags.add(tag("sub", sub));
		sendPacket(ALXmlCreator.buildSetIqXml(tags, "horsematch", "jabber:moblove:horsematch:status:sub"));
	}

	/** A page of the race ranking (XMPP_HORSE_MATCH_RANK_DETAIL_EVENT) or of the user's own bets (..._MY_MATCH_RECORD_EVENT). */
	public void requestHorseRank(String start, String count) {
		requestHorsePage("jabber:moblove:horsematch:rank", start, count);
	}

	public void requestHorseRecord(String start, String count) {
		requestHorsePage("jabber:moblove:horsematch:record", start, count);
	}

	private void requestHorsePage(String namespace, String start, String count) {
		ArrayList tags = new ArrayList();
		tags.add(tag("start", start));
		tags.add(tag("count", count));
		sendPacket(ALXmlCreator.buildGetIqXml(tags, "horsematch", namespace));
	}

	/**
	 * The chat screen's requests of a dating room (jabber:iq:dating:request): type 0 asks to date
	 * the user with this id, type 3 takes the seat of a room; the null parts are left out.
	 */
	public static void sendDateRequest(int type, String id, String seatId, String flag) {
		ArrayList tags = new ArrayList();
		tags.add(tag("type", String.valueOf(type)));
		String[][] parts = { { "id", id }, { "seat", seatId }, { "flag", flag } };
		for (String[] part : parts) {
			if (part[1] != null) {
				tags.add(tag(part[0], part[1]));
			}
		}
		ALXmlCreator.sendXml(ALXmlCreator.buildSetIqXml(tags, "dating", "jabber:iq:dating:request"));
	}

	private void requestPage(String namespace, String start, String count) {
		ArrayList tags = new ArrayList();
		tags.add(tag("start", start));
		tags.add(tag("count", count));
		ALXmlCreator.sendXml(ALXmlCreator.buildGetIqXml(tags, namespace.contains("intimate") ? "intimate" : "marriage",
				namespace));
	}

	private void sendQuery(String namespace, ArrayList tags) {
		ALXmlCreator.sendXml(ALXmlCreator.buildGetIqXml(tags,
				XmppDomainConfigure.getInstance().getDomain(namespace), namespace));
	}

	private static String getHost() {
		return App.preferences.getString(PREF_HOST, "");
	}

	private static String getPort() {
		return App.preferences.getString(PREF_PORT, "");
	}

	private void login(Intent intent) {
		final String name = intent.getStringExtra("name");
		final String password = intent.getStringExtra("pwd");
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
			return;
		}
		disconnect();
		App.serverConfig.setMediaHost(App.preferences.getString(PREF_MEDIA_HOST, App.serverConfig.getMediaHost()));
		App.serverConfig.setMediaPort(App.preferences.getString(PREF_MEDIA_PORT, App.serverConfig.getMediaPort()));
		VersionConfig.setHttpServer(App.preferences.getString(PREF_HTTP_SERVER, VersionConfig.HTTP_BASE_URL));
		pendingLogin = intent;
		state = STATE_CONNECTING;
		new Thread(new Runnable() {
			@Override
			public void run() {
				runSession(name, password);
			}
		}).start();
	}

	/** Connects, signs in and reads the stream until it ends; a failure is reported as lost. */
	private void runSession(String name, String password) {
		Socket s = null;
		try {
			s = AndroidNetUtils.createSocket(getHost(), getPort());
			XmlReader in = new XmlReader(s.getInputStream());
			XmlWriter out = new XmlWriter(s.getOutputStream());
			synchronized (this) {
				socket = s;
				xmlWriter = out;
			}
			out.send("<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' to='mk' version='1.0'>");
			readHeader(in);
			userName = name;
			userPassword = password;
			signingIn = true;
			ArrayList tags = new ArrayList();
			tags.add(tag("username", name));
			tags.add(tag("password", password));
			tags.add(tag("resource", "android"));
			out.send(ALXmlCreator.buildSetIqXml(tags, "auth", AUTH_NAMESPACE));
			readStanzas(in);
		} catch (Exception e) {
			synchronized (this) {
				if (socket == s) {
					e.printStackTrace();
				}
			}
		}
		boolean current;
		synchronized (this) {
			current = socket == s;
		}
		if (current) {
			onConnectionLost();
		}
	}

	private void readHeader(XmlReader reader) throws IOException {
		int last = -1;
		int c;
		while ((c = reader.read()) != -1) {
			if (c == '>' && last == '\'') {
				reader.buffer.setLength(0);
				return;
			}
			last = c;
		}
		throw new IOException("stream closed before its header");
	}

	private void readStanzas(XmlReader reader) throws IOException {
		while (reader.next() == XmlPullParser.START_TAG) {
			String name = reader.getName();
			if ("iq".equals(name)) {
				readIq(reader);
			} else if ("message".equals(name)) {
				readMessage(reader);
			} else {
				skip(reader);
			}
			reader.buffer.setLength(0);
		}
	}

	private void readIq(XmlReader reader) throws IOException {
		IQ iq = new IQ(reader.getAttribute("from"), reader.getAttribute("to"),
				reader.getAttribute("id"));
		iq.setType(parseType(reader.getAttribute("type")));
		int depth = 1;
		int errorCode = 0;
		while (depth > 0) {
			int event = reader.next();
			if (event == XmlPullParser.START_TAG) {
				depth++;
				if (depth == 2 && reader.getAttribute("xmlns") != null) {
					iq.setNamespace(reader.getAttribute("xmlns"));
				}
				if ("error".equals(reader.getName()) && reader.getAttribute("code") != null) {
					errorCode = Integer.parseInt(reader.getAttribute("code"));
				}
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
			}
		}
		String xml = reader.buffer.substring(reader.buffer.indexOf("<"));
		if (signingIn && AUTH_NAMESPACE.equals(iq.getNamespace())) {
			onSignIn(iq.getType() == IQType.RESULT, errorCode);
		} else {
			parseConfig.dispatch(iq, xml, xmppListener, eventHandler);
		}
	}

	private void readMessage(XmlReader reader) throws IOException {
		final Message message = new Message();
		message.setFrom(bare(reader.getAttribute("from")));
		message.setThreadJid(message.getFrom());
		message.setToJid(bare(reader.getAttribute("to")));
		message.setId(reader.getAttribute("id"));
		message.setDate(new java.util.Date());
		String push = null;
		int depth = 1;
		while (depth > 0) {
			int event = reader.next();
			if (event == XmlPullParser.START_TAG) {
				depth++;
				String name = reader.getName();
				if (CHAT_EXTENSION.equals(name)) {
					message.setType(NumericUtils.parseInt(reader.getAttribute("type"), 0));
					message.setVoiceLength(reader.getAttribute("len"));
					message.setFileId(reader.getAttribute("fileid"));
					message.setFromNick(reader.getAttribute("nick"));
					message.setFromNickname(reader.getAttribute("nick"));
					push = reader.getAttribute("push");
					// A tip of the waiter: the tip asked for, how the chat shows it, its gift and extra.
					message.setSubType(reader.getAttribute("subtype"));
					message.setTipType(reader.getAttribute("tiptype"));
					message.setGiftId(reader.getAttribute("giftid"));
					message.setExtra(reader.getAttribute("extra"));
				}
				if ("body".equals(name) || CHAT_EXTENSION.equals(name)) {
					if (reader.next() == XmlPullParser.TEXT) {
						if ("body".equals(name)) {
							message.setBody(reader.getText());
						} else {
							message.setFilePath(saveVoice(message.getFileId(), reader.getText()));
						}
					} else {
						depth--;
					}
				}
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
			}
		}
		hasPendingMessage = !activityAttached;
		final String pushType = push;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				deliverMessage(message, pushType);
			}
		});
	}

	/**
	 * Keeps a received message and tells the screens: a notice of system.mk goes to the notice
	 * list, a message of the secretary (assistant.mk) to its chat, a tip of the waiter (waiter.mk)
	 * to the open chat screen alone, any other to its chat and the open chat screen.
	 */
	private void deliverMessage(Message message, String pushType) {
		Intent intent;
		if (SYSTEM_JID.equals(message.getFrom())) {
			App.database.saveSystemMessage(message, pushType);
			App.updateUnread("system", true);
			intent = new Intent(Events.ACTION_NEW_SYSTEM_MESSAGE);
		} else if (SECRETARY_JID.equals(message.getFrom())) {
			message.setType(32);
			App.database.saveMessage(message);
			intent = new Intent(Events.ACTION_SECRETARY_MESSAGE);
		} else if ("waiter.mk".equals(message.getFrom())) {
			intent = new Intent(Events.ACTION_NEW_MESSAGE);
		} else {
			App.database.saveMessage(message);
			App.createChatRecord(message.getFrom(), true);
			// the open message tab lists it again (XMPP_REORDER_CHAT_HISTORY)
			ChatHistoryManager.getInstance().notifyReorder();
			intent = new Intent(Events.ACTION_NEW_MESSAGE);
		}
		intent.putExtra("msg", message);
		sendBroadcast(intent);
	}

	/** Writes a received voice message's sound (base64) to the voice folder; its path, or null. */
	private static String saveVoice(String fileId, String data) {
		if (TextUtils.isEmpty(fileId) || TextUtils.isEmpty(data)) {
			return null;
		}
		java.io.File file = new java.io.File(App.voiceCacheDir, new java.io.File(fileId).getName());
		file.getParentFile().mkdirs();
		try {
			java.io.FileOutputStream out = new java.io.FileOutputStream(file);
			try {
				out.write(android.util.Base64.decode(data, android.util.Base64.DEFAULT));
			} finally {
				out.close();
			}
			return file.getPath();
		} catch (IOException | IllegalArgumentException e) {
			return null;
		}
	}

	private void skip(XmlReader reader) throws IOException {
		int depth = 1;
		while (depth > 0) {
			int event = reader.next();
			if (event == XmlPullParser.START_TAG) {
				depth++;
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
			}
		}
	}

	private void onSignIn(final boolean success, final int errorCode) {
		signingIn = false;
		if (success) {
			synchronized (pendingRequests) {
				state = STATE_SIGNED_IN;
				ArrayList waiting = new ArrayList(pendingRequests);
				pendingRequests.clear();
				for (Object xml : waiting) {
					write((String) xml);
				}
			}
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				pendingLogin = null;
				isLoggedIn = success;
				if (success) {
					loginState = STATE_SIGNED_IN;
					loginCount++;
					lastLoginTime = System.currentTimeMillis();
					if (App.currentUser != null) {
						App.currentUser.setJid(userName + "@mk");
						AccountManager.saveUser(App.currentUser);
					}
					// kept for the next start, which signs this account in again
					App.account.setUsername(userName);
					App.account.setPassword(userPassword);
					App.database.saveAccount(App.account);
					App.isUserLogoff = false;
					App.setLogoutState(false);
				}
				Intent intent = new Intent(Events.LOGIN_RESULT);
				intent.putExtra("code", success ? 0 : errorCode);
				sendBroadcast(intent);
				ALXmppEvent event = new ALXmppEvent(success ? ALXmppEventType.SHOW_LOGIN_SUCCESS
						: ALXmppEventType.SHOW_LOGIN_FAILED);
				event.setCode(errorCode);
				EventBus.getDefault().post(event);
			}
		});
		if (!success) {
			disconnect();
		}
	}

	/** Tells the screens that the stream is gone, by broadcast and on the EventBus. */
	private void onConnectionLost() {
		final boolean wasSignedIn = state == STATE_SIGNED_IN;
		disconnect();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				isLoggedIn = false;
				if (pendingLogin != null) {
					pendingLogin = null;
					Intent result = new Intent(Events.LOGIN_RESULT);
					result.putExtra("code", -1);
					sendBroadcast(result);
				}
				sendBroadcast(new Intent(Events.CONNECTION_LOST));
				if (wasSignedIn) {
					EventBus.getDefault().post(new ALXmppEvent(ALXmppEventType.XMPP_CONNECTION_LOST_EVENT));
				}
			}
		});
	}

	private synchronized void disconnect() {
		state = STATE_OFFLINE;
		signingIn = false;
		// a roster load on this stream can no longer finish; the next one may start
		FriendsDataProcesser.getInstance().resetLoading();
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
		socket = null;
		xmlWriter = null;
	}

	private void write(final String xml) {
		writer.execute(new Runnable() {
			@Override
			public void run() {
				XmlWriter w = xmlWriter;
				if (w == null) {
					return;
				}
				try {
					w.send(xml);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** A chat message from the chat screen to its partner. */
	private void sendMessage(Message message) {
		if (message.getId() == null) {
			message.generateId();
		}
		XMLGenerator generator = new XMLGenerator();
		generator.startTag("message");
		generator.writeAttribute("to", message.getToJid());
		generator.writeAttribute("type", "chat");
		generator.writeAttribute("id", message.getId());
		generator.startTag("body");
		generator.writeText(message.getBody() == null ? "" : message.getBody());
		generator.endTag();
		// The chat extension: the message's type, a voice message's length, file id and sound.
		generator.startTag(CHAT_EXTENSION);
		generator.writeAttribute("xmlns", "jabber:x:moblove:chat");
		generator.writeAttribute("type", String.valueOf(message.getType()));
		generator.writeAttribute("nick", String.valueOf(App.currentUser.getNickName()));
		if (message.getVoiceLength() != null) {
			generator.writeAttribute("len", message.getVoiceLength());
		}
		if (message.getFileId() != null) {
			generator.writeAttribute("fileid", message.getFileId());
		}
		if (message.getSubType() != 0) {
			generator.writeAttribute("subtype", String.valueOf(message.getSubType()));
		}
		generator.writeText(message.getType() == 1 ? readVoice(message.getFilePath()) : "");
		generator.endTag();
		generator.endTag();
		sendPacket(generator.toXmlString());
	}

	/** The sound of a recorded voice file (or a photo) as base64, or "" when it cannot be read. */
	static String readVoice(String path) {
		if (path == null) {
			return "";
		}
		try {
			java.io.RandomAccessFile file = new java.io.RandomAccessFile(path, "r");
			try {
				byte[] data = new byte[(int) file.length()];
				file.readFully(data);
				return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
			} finally {
				file.close();
			}
		} catch (IOException e) {
			return "";
		}
	}

	private static AlXmlTag tag(String name, String text) {
		AlXmlTag tag = new AlXmlTag(name);
		tag.setText(text);
		return tag;
	}

	private static String bare(String jid) {
		if (jid == null) {
			return "";
		}
		int slash = jid.indexOf('/');
		return slash < 0 ? jid : jid.substring(0, slash);
	}

	private static IQType parseType(String type) {
		if ("result".equals(type)) {
			return IQType.RESULT;
		} else if ("error".equals(type)) {
			return IQType.ERROR;
		} else if ("set".equals(type)) {
			return IQType.SET;
		}
		return IQType.GET;
	}

	// ---- The plaza: its posts and counters as the plaza screens show them, and its requests. ----

	public static final String PLAZA_PUBLISH = "jabber:iq:plaza:publish";
	public static final String PLAZA_LIST = "jabber:iq:plaza";
	public static final String PLAZA_PUSH = "jabber:iq:plaza:tweet";
	private static final String PLAZA_SENDERS = "jabber:iq:plaza:voice:favor:userlist";
	private static final String PLAZA_MANAGE = "jabber:iq:plaza:manage";
	private static final String PLAZA_DOMAIN = "plaza";

	/** What the plaza screen hears: the posts of the public plaza (0), its own guild's (org) and another guild's. */
	public interface PlazaCallBack {
		void onPlazaNotice(String text);
		void onPlazaTweetsLoaded(ArrayList list, int addMoreSize, boolean isChange, boolean isHasTop);
		void onPlazaTweetReceived(Tweet tweet, boolean isTop);
		void onPlazaFailed(int reqType);
		void onPlazaChanged();
		void onPlazaNoMoreData();
		void onGoldEggReceived(GoldEgg egg);
		void onAnimationFinished();
		void onOrgPlazaTweetsLoaded(ArrayList list, int addMoreSize, boolean isChange, boolean isHasTop);
		void onOrgPlazaTweetReceived(Tweet tweet, boolean isTop);
		void onOrgPlazaFailed(int reqType);
		void onOrgPlazaChanged();
		void onOrgPlazaNoMoreData();
		void onOrgPlazaRefreshed();
		void onOtherOrgPlazaRefreshed();
		void onOtherOrgTweetReceived(Tweet tweet, boolean isTop);
		void onOtherOrgPlazaFailed(int reqType);
		void onOtherOrgPlazaNoMoreData();
		void onTweetOperationResult(int result, Tweet tweet);
		void onOrgCountResult(int result, int value, int count);
		void onSendTopResult(int result, String text);
		void onSendMagicResult(int result, String text);
		void onSendGiftResult(int result, String text, String extra);
		void onFreeCountChanged(int count);
	}

	/** Whether the header's top posts are being switched over. */
	public static class TopSwitcher {
		private boolean switching;

		public boolean isSwitching() {
			return switching;
		}

		public void setSwitching(boolean switching) {
			this.switching = switching;
		}
	}

	public static Vector plazaTweets = new Vector();
	public static Vector orgPlazaTweets = new Vector();
	public static Vector otherOrgTweets = new Vector();
	public static Tweet plazaRecentTweet;
	public static Tweet plazaFeaturedTweet;
	public static Tweet guildRecentTweet;
	public static Tweet guildFeaturedTweet;
	public static Tweet orgRecentTweet;
	public static Tweet orgFeaturedTweet;
	/** The kind of list shown (0 all, 1 top, 2 magic, 3 @ me, 4 voice, 10 a jump to a post). */
	public static int plazaReqType = 0;
	public static int plazaLastMsgId = -1;
	public static int plazaUnreadCount = 0;
	public static int plazaPageIndex = 0;
	public static int plazaLoadedCount = 0;
	/** 1 while the first page loads, 3 when it failed. */
	public static int plazaLoadState = 0;
	public static boolean plazaPaused = false;
	public static int orgPlazaReqType = 0;
	public static int orgPlazaLastMsgId = -1;
	public static int orgPlazaUnreadCount = 0;
	public static int orgPlazaPageIndex = 0;
	public static int orgPlazaLoadedCount = 0;
	public static int otherOrgReqType = 0;
	public static int otherOrgLastMsgId = -1;
	public static int maxCachedTweets = 100;
	public static int countTwo;
	public static int countThree;
	public static int countFour;
	public static int tabCountTwo;
	public static int tabCountThree;
	public static int tabCountFour;
	public static int unreadAtCount;
	public static int unreadNewCount;
	public static int unreadReplyCount;
	/** Until this time the special colour overrides the colour a post is written in. */
	public static long colorExpireTime = 0L;
	public static String specialColorKey = "red";
	public static TopSwitcher topSwitcher = new TopSwitcher();

	/** The signed-in user's guild as the sign-in page resets it. */
	public OrganizationInfor organizationInfo = new OrganizationInfor();
	public Object organizationDetail;
	public Organization myOrg;
	/** Set when someone asks to join the user's guild; the guild screens clear it once they show it. */
	public boolean hasNewOrgRequest;

	/**
	 * Asks for the user's own guild, which comes as QUERY_SPECT_ORG (with no id when the user has
	 * none); the guild settings (the level to create one, waiting join requests) come with it.
	 */
	public void requestMyOrganization() {
		OrganizationRequestReceiver.send(false, OrganizationRequestReceiver.DETAIL, new ArrayList());
	}

	/**
	 * Asks for a page of the guilds that recruit; it comes as ORG_ZHAOMU_LIST_INFO. With the first
	 * page come the recommended guilds and the price of recruiting, as ORG_ZHAOMU_INFO.
	 */
	public void requestRecommendList(String start, String count) {
		if ("0".equals(start)) {
			OrganizationRequestReceiver.send(false, OrganizationRequestReceiver.RECRUIT_HOME, new ArrayList());
		}
		OrganizationRequestReceiver.send(false, OrganizationRequestReceiver.RECRUIT_LIST,
				OrganizationRequestReceiver.tags("start", start, "count", count));
	}

	/** Posts the chairman's recruitment text, paid by the day; the answer comes as ORG_SET_ZHAOMU. */
	public void searchOrganization(String key) {
		OrganizationRequestReceiver.send(true, OrganizationRequestReceiver.RECRUIT_SEND,
				OrganizationRequestReceiver.tags("desc", key));
	}
	public OrganizationMember orgMember;
	public PlazaPriceList plazaPriceConfig = new PlazaPriceList();
	public PlazaPriceList groupPriceConfig = new PlazaPriceList();
	public PriceInfo magicPriceInfo;
	public OrgPlazaInfo orgPlazaInfo = new OrgPlazaInfo();
	public ArrayList<FlowerInfo> flowerInfos = new ArrayList<FlowerInfo>();
	/** The posts on top of the public plaza, the own guild's and the other guild's, three at most. */
	public ArrayList topTweets = new ArrayList();
	public ArrayList orgTopTweets = new ArrayList();
	public ArrayList otherOrgTopTweets = new ArrayList();
	private final ArrayList plazaCallBacks = new ArrayList();

	public void addPlazaCallBack(PlazaCallBack callBack) {
		if (!plazaCallBacks.contains(callBack)) {
			plazaCallBacks.add(callBack);
		}
	}

	public void removePlazaCallBack(PlazaCallBack callBack) {
		plazaCallBacks.remove(callBack);
	}

	private PlazaCallBack[] plazaListeners() {
		return (PlazaCallBack[]) plazaCallBacks.toArray(new PlazaCallBack[0]);
	}

	/** Asks for the latest posts of the public plaza (group null) or of the own guild ("1"). */
	public void requestPlaza(String group) {
		ArrayList tags = new ArrayList();
		tags.add(tag("count", "20"));
		if ("1".equals(group) && myOrg != null) {
			tags.add(tag("orgid", myOrg.getId()));
		}
		plazaLoadState = 1;
		App.inPlaza = true;
		sendPacket(ALXmlCreator.buildGetIqXml(tags, PLAZA_DOMAIN, PLAZA_LIST));
	}

	/** Recounts the top posts from the posts held. */
	public void refreshTopTweets(String group) {
		fillTopTweets("1".equals(group) ? orgTopTweets : topTweets, "1".equals(group) ? orgPlazaTweets : plazaTweets);
	}

	public void refreshOrgTopTweets(String group, String orgId) {
		fillTopTweets(otherOrgTopTweets, otherOrgTweets);
	}

	private static void fillTopTweets(ArrayList top, Vector tweets) {
		top.clear();
		for (int i = tweets.size() - 1; i >= 0 && top.size() < 3; i--) {
			Tweet tweet = (Tweet) tweets.get(i);
			if ("1".equals(tweet.getTopmost())) {
				top.add(tweet);
			}
		}
	}

	/** Loads the plaza again around a post; the stand-in list is the latest page. */
	public void jumpToMessage(int messageId, int requestType, int requestCount) {
		requestPlaza(null);
	}

	public void jumpToMessage(int messageId, String orgId, int requestType, int requestCount) {
		requestPlaza("1");
	}

	/** Leaves the public plaza (group null) or the guild plaza ("1"): its posts are no longer kept fresh. */
	public void logoutPlaza(String group) {
		if ("1".equals(group)) {
			App.inOrgPlaza = false;
		} else {
			App.inPlaza = false;
		}
	}

	/** An admin's (user type 3) request to manage a plaza poster: the server answers with the manage options. */
	public void manageUser(String jid) {
		ArrayList tags = new ArrayList();
		tags.add(tag("jid", jid));
		sendPacket(ALXmlCreator.buildGetIqXml(tags, PLAZA_DOMAIN, PLAZA_MANAGE));
	}

	public void onPlazaFreeTimeEnd() {
		for (PlazaCallBack callBack : plazaListeners()) {
			callBack.onFreeCountChanged(0);
		}
	}

	public void onPlazaOtherOrgTimeout() {
		clearOtherOrgTweets();
	}

	/** Keeps the newest half of the cached posts. */
	public static void trimPlazaTweets() {
		trim(plazaTweets);
	}

	public static void trimOrgPlazaTweets() {
		trim(orgPlazaTweets);
	}

	private static void trim(Vector tweets) {
		while (tweets.size() > maxCachedTweets / 2) {
			tweets.remove(0);
		}
	}

	public static void clearOtherOrgTweets() {
		otherOrgTweets.clear();
		otherOrgLastMsgId = -1;
		orgRecentTweet = null;
		orgFeaturedTweet = null;
	}

	/** Sends a post the send screens broadcast, and asks for the senders of flowers to a post. */
	private final BroadcastReceiver plazaReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ArrayList tags = new ArrayList();
			if (Events.REQUEST_PLAZA_SENDERS.equals(intent.getAction())) {
				tags.add(tag("msgid", intent.getStringExtra("msgId")));
				tags.add(tag("orgid", intent.getStringExtra("orgId")));
				sendPacket(ALXmlCreator.buildGetIqXml(tags, PLAZA_DOMAIN, PLAZA_SENDERS));
				return;
			}
			String[] keys = {"body", "color", "type", "voice", "len", "magic", "game", "group", "org"};
			for (String key : keys) {
				String value = intent.getStringExtra(key);
				if (!TextUtils.isEmpty(value)) {
					tags.add(tag("org".equals(key) ? "orgid" : key, value));
				}
			}
			// a guild post that names no guild goes to the own one, as requestPlaza asks for it
			if ("1".equals(intent.getStringExtra("group")) && TextUtils.isEmpty(intent.getStringExtra("org")) && myOrg != null) {
				tags.add(tag("orgid", myOrg.getId()));
			}
			tags.add(tag("istop", String.valueOf(intent.getBooleanExtra("istop", false))));
			ArrayList jids = (ArrayList) intent.getSerializableExtra("jids");
			if (jids != null) {
				for (Object jid : jids) {
					tags.add(tag("jid", (String) jid));
				}
			}
			sendPacket(ALXmlCreator.buildSetIqXml(tags, PLAZA_DOMAIN, PLAZA_PUBLISH));
		}
	};

	/** The reply to one's own post: its id, or the error code the send screens show. */
	public void onPlazaPublished(final int errorCode, final String id) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Events.ACTION_PLAZA_PUBLISH_RESULT);
				intent.putExtra("isSuc", errorCode == 0);
				if (errorCode == 0) {
					intent.putExtra("id", id);
					intent.putExtra("cost", "0");
				} else {
					intent.putExtra("code", String.valueOf(errorCode));
				}
				sendBroadcast(intent);
			}
		});
	}

	/** A page of the public plaza, or of the own guild's when its posts carry group "1". */
	public void onPlazaListed(final int errorCode, final ArrayList tweets) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				boolean guild = tweets.size() > 0 && "1".equals(((Tweet) tweets.get(0)).getGroup());
				if (errorCode != 0) {
					plazaLoadState = 3;
					for (PlazaCallBack callBack : plazaListeners()) {
						callBack.onPlazaFailed(plazaReqType);
					}
					return;
				}
				plazaLoadState = 0;
				Vector target = guild ? orgPlazaTweets : plazaTweets;
				target.clear();
				target.addAll(tweets);
				refreshTopTweets(guild ? "1" : null);
				for (PlazaCallBack callBack : plazaListeners()) {
					if (guild) {
						callBack.onOrgPlazaTweetsLoaded(tweets, tweets.size(), true, orgTopTweets.size() > 0);
					} else {
						callBack.onPlazaTweetsLoaded(tweets, tweets.size(), true, topTweets.size() > 0);
					}
				}
			}
		});
	}

	/** A post another user (or this one) has just made. */
	public void onPlazaTweetPushed(final Tweet tweet) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				boolean top = "1".equals(tweet.getTopmost());
				boolean guild = "1".equals(tweet.getGroup());
				(guild ? orgPlazaTweets : plazaTweets).add(tweet);
				if (top) {
					refreshTopTweets(guild ? "1" : null);
				}
				for (PlazaCallBack callBack : plazaListeners()) {
					if (guild) {
						callBack.onOrgPlazaTweetReceived(tweet, top);
					} else {
						callBack.onPlazaTweetReceived(tweet, top);
					}
				}
			}
		});
	}
}
