package com.elvavan.cnmeach;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.elvavan.cnmeach.newpack.image.util.ActivityLifeCycleController;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.newpack.plazanet.SwornComplete;
import com.elvavan.cnmeach.newpack.util.LocationManager;
import com.elvavan.cnmeach.util.ChatMsgUtil;
import com.elvavan.cnmeach.util.DatabaseUtil;
import com.elvavan.cnmeach.util.MutiChannelConfig;
import com.elvavan.cnmeach.util.SmileyParser;
import com.loovee.lib.http.LooveeHttp;
import com.morgoo.droidplugin.pm.PluginManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import net.calnovan.GiftsMallRequestReceiver;
import net.calnovan.HttpDataAsynHelper;
import net.calnovan.LooveeService;
import net.calnovan.LooveeService;
import net.dalrira.Account;
import net.dalrira.Ball;
import net.dalrira.DateRecords;
import net.dalrira.Events;
import net.dalrira.FreeBall;
import net.dalrira.Gifts;
import net.dalrira.LevelUpInfo;
import net.dalrira.Message;
import net.dalrira.MissionInfo;
import net.dalrira.ServerInfo;
import net.dalrira.ShareTask;
import net.dalrira.SystemSettings;
import net.dalrira.User;

/**
 * The application: holds what the screens share (settings, screen metrics, the stack of open
 * activities, folders, flags handed from one screen to the next) and the helpers for network
 * checks, media file ids and their URLs.
 */
public class App extends Application {

	public static Context appContext;
	public static SharedPreferences preferences;
	/** The local message and data store. */
	public static DatabaseUtil database;
	/** Turns the smiley codes of a text into their pictures. */
	public static SmileyParser smileyParser = new SmileyParser();
	/** The message list of the open chat screen, or null. */
	public static ChatMsgUtil activeChatMsgUtil;
	/** The app's HTTP reports to the server. */
	public static RequestSender requestSender = new RequestSender();
	public static LayoutInflater layoutInflater;
	public static InputMethodManager inputMethodManager;
	public static NotificationManager notificationManager;

	public static int screenWidth;
	public static int screenHeight;
	public static float density;

	public static ArrayList activityList = new ArrayList();

	public static User currentUser = new User();
	public static Account account = new Account();
	public static SystemSettings systemSettings = new SystemSettings();

	public static ServerInfo serverConfig;

	/** The chat list: one DateRecords per partner or notice type, newest first. */
	public static ArrayList chatSessions = new ArrayList();
	public static DateRecords pendingDateRecords;

	public static ImageLoader imageLoader;
	public static DisplayImageOptions defaultImageOptions;
	public static DisplayImageOptions highRatioImageOptions;
	public static DisplayImageOptions lowRatioImageOptions;
	public static DisplayImageOptions propImageOptions;

	public static String storageRoot;
	public static String imageCacheDir;
	public static String voiceCacheDir;
	public static String DATA_PATH;
	public static String logDir;
	public static String updateDir;
	public static String BACKGROUND_DIR;
	public static String sceneBackgroundPath;
	public static String coverView;
	public static String shareImagePath;

	public static boolean useNewDialogStyle;
	public static boolean isDialogShowing;
	public static boolean useInnerWebView;
	public static boolean useLegacyDndState;
	public static boolean useSystemVolumeKeys;
	public static boolean bugtagsEnabled;

	public static int appType;
	public static String channel;
	public static String shareChannel;
	public static String shareUrl;
	public static String inviteShareText;
	public static String chatbarQQZoneShareUrl;
	public static boolean isShareChatbarToSinaWeibo;
	public static boolean isSharing;

	public static boolean needUpgradeData;
	public static boolean showLoginPage;
	public static boolean showGuide;
	public static boolean guideEnabled;
	public static boolean isFirstLaunch;
	public static boolean isNewVersion;
	public static boolean isUserLogoff;
	public static boolean isImmersiveMode;
	public static boolean shoufaRequest;
	public static boolean isLoggingOut;
	public static boolean isAutoLogin;
	public static boolean isQuickLogin;
	public static boolean isThirdPartyLogin;
	public static boolean isLoginRequested;
	public static boolean isLoginPageOpen;
	public static boolean isPasswordChangeForbidden;
	public static boolean passwordSet;
	public static boolean pushServiceStopped;
	public static boolean isDownloadingUpdate;
	public static boolean hasNewVersion;
	public static boolean isAdmin;
	public static int loginSource;
	public static String loginPhone;
	public static String loginCountryCode;
	public static String loginCountryName;

	public static String favoriteForMyVersion = "0";
	public static String favoriteToMyVersion = "0";
	public static String propsVersion = "0";
	public static String giftVersion = "0";
	public static String forbiddenVersion = "0";

	public static Bitmap advertisementBitmap;
	public static Intent pendingPlazaIntent;
	public static boolean activityShowing;
	public static boolean animationShowing;
	public static boolean profileChanged;
	public static boolean hideWaitToast;
	public static boolean sideMenuEnabled;
	public static boolean hideLeftMenu;
	public static boolean showExitTip;
	public static boolean skipTitleTip;
	public static boolean showSettingBadge;
	public static boolean hasNewMedal;
	public static boolean moneyWallEnabled;
	public static boolean rankPageShown;
	public static boolean secretaryOpened;
	public static boolean taskDoubleReward;
	public static boolean waitingApplyResult;
	public static boolean refreshEnabled;
	public static boolean refreshSuspended;
	public static boolean smileDialogShowing;
	public static boolean isChatReleasing;
	public static boolean isSpeakerOn;
	public static boolean voicePlaybackOff;
	public static boolean voiceHintShown;
	public static boolean sequentialPlay;
	public static int recordMode;
	public static int contentTopMargin;
	public static int maxPhotoCount = 9;
	public static int startAnimationCount;
	public static int currentPage;
	public static int organizationPageState;
	public static boolean organizationChanged;
	public static boolean sessionReady;
	public static String currentSceneName;
	public static String avatarUrl;
	public static String bannerIconUrl;
	public static String pendingImageUrl;
	public static String pendingInviteId;
	public static String pendingInviteImage;
	public static String pendingInviteText;
	public static String pendingInviteUrl;
	public static String hintForMale;
	public static String hintForFemale;
	public static String giftName;
	public static Gifts pendingGiftNotice;
	public static LevelUpInfo levelUpInfo;
	public static ShareTask shareTask;
	public static MissionInfo pendingMission;
	public static ArrayList<String> sensitiveWords = new ArrayList<String>();
	public static ArrayList interestCache = new ArrayList();
	public static ArrayList cachedList = new ArrayList();
	public static ArrayList todayRewards = new ArrayList();

	public static int guideTargetTop;
	public static int guideTargetLeft;
	public static int guideTargetRight;
	public static int guideTargetSize;
	public static int guideTargetHeight;

	public static boolean inPlaza;
	public static boolean inOrgPlaza;
	public static boolean isOffline;
	public static boolean isPlazaCreated;
	public static boolean isPlazaFirstPage;
	public static boolean plazaLoaded;
	public static boolean orgPlazaLoaded;
	public static boolean plazaFirstTabLoaded;
	public static boolean plazaSecondTabLoaded;
	public static boolean isPlazaSoundOn = true;
	public static boolean isFirstShowUserSuperTop;
	public static boolean atFirstTab;
	public static int checkPassMode;
	public static int plazaJumpGroup;
	public static int plazaJumpCount;

	public static String selectedFellowJid;
	public static String selectedMarryJid;
	public static boolean fellowGiftSent;
	public static boolean marryGiftSent;
	public static ArrayList selectedFellows = new ArrayList();
	public static ArrayList intimateFriends = new ArrayList();

	public static String swornDraftName;
	public static ArrayList swornDraftFellows;
	public static String editedSwornId;
	public static boolean hasSwornDraft;
	public static boolean isSwornFellowsSet;
	public static boolean finishAfterSwornUpdate;
	public static boolean needRefreshSworn;
	public static boolean swornCacheValid;
	public static Object cachedSwornZone;
	public static Object cachedSwornDetail;
	public static Object cachedSwornFellows;
	public static Object cachedSwornInfo;
	public static Object cachedSwornMembers;
	public static Object cachedSwornRecords;
	public static ArrayList swornMembers;
	public static SwornComplete swornInfo;
	public static String swornTeamName;

	public static boolean weddingSceneShown;
	public static boolean weddingScenePending;
	public static boolean isWeddingAnimationPlaying;

	public static int fastDatingTotalTime;
	public static int fastDatingRemainTime;
	public static int luckHeartLevelMax;
	public static boolean chatLimitEnabled;
	public static int chatLimitLevel;
	public static Ball receivedBall;
	public static FreeBall freeBall;
	public static ArrayList robberTimeRanges;
	public static String robberMinCoins;
	public static String robberMaxCoins;

	public static LocationManager locationHelper;
	public static boolean locationReady;
	public static boolean waitingForLocation;
	public static boolean locationSettingsOpened;

	private ImageCacheManager imageCacheManager;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		preferences = getSharedPreferences("meach", Context.MODE_PRIVATE);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;

		storageRoot = getFilesDir().getAbsolutePath();
		imageCacheDir = makeDir("images");
		voiceCacheDir = makeDir("voice");
		DATA_PATH = makeDir("data");
		logDir = makeDir("log");
		updateDir = makeDir("update");
		BACKGROUND_DIR = makeDir("background");
		sceneBackgroundPath = makeDir("scene");
		coverView = makeDir("cover") + "/";
		shareImagePath = makeDir("temp") + "/WeiboShareImage.png";

		serverConfig = new ServerInfo();
		serverConfig.setMediaHost(getString(R.string.media_server_host));
		serverConfig.setMediaPort(getString(R.string.media_server_port));

		isFirstLaunch = preferences.getBoolean("first", true);
		isUserLogoff = preferences.getBoolean("isUserLogoff", false);
		favoriteForMyVersion = preferences.getString("FAVORITE_FORMY_VERSION", "0");
		favoriteToMyVersion = preferences.getString("FAVORITE_TOMY_VERSION", "0");
		propsVersion = preferences.getString("propsVersion", "0");
		giftVersion = preferences.getString("giftVersion", "0");
		forbiddenVersion = preferences.getString("forbiddentVersio", "0");
		// the settings screens keep their switches here and read them back from this copy
		systemSettings = net.dalrira.AccountManager.loadSystemSettings();

		// the account last saved (AccountManager.saveUser), none for a new user: the launcher routes by its jid
		currentUser = net.dalrira.AccountManager.loadUser();
		database = new DatabaseUtil(this, "molove.db");
		// the account of the last sign-in, which the service signs in again; signed out, the launcher shows sign-in
		account = database.loadAccount();
		showLoginPage = isUserLogoff;
		needUpgradeData = database.upgraded;
		channel = MutiChannelConfig.getChannel(this);
		locationHelper = LocationManager.getInstance(this);

		initImageLoader();
		// host of the maker's HTTP library and of the DroidPlugin plug-ins
		LooveeHttp.application = this;
		PluginManager.getInstance().init(this);
		// the service that owns the connection to the server
		startService(new Intent(this, LooveeService.class));
		// keeps the shown screen, over which animations and notices open
		ActivityManager.getInstance().setLifeCycleListener(ActivityLifeCycleController.getInstance());
		// the local push (ALPushReceiver starts MyPushService, which posts the reminders)
		sendBroadcast(new Intent(Events.ACTION_START_PUSH_SERVICE));
	}

	private String makeDir(String name) {
		File dir = new File(storageRoot, name);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	private void initImageLoader() {
		defaultImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
		highRatioImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		lowRatioImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		propImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();
		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(new ImageLoaderConfiguration.Builder(this)
					.defaultDisplayImageOptions(defaultImageOptions).build());
		}
	}

	public static App getInstance(Context context) {
		return (App) context.getApplicationContext();
	}

	public ImageCacheManager getImageCacheManager() {
		if (imageCacheManager == null) {
			imageCacheManager = new ImageCacheManager();
		}
		return imageCacheManager;
	}

	public static void init(Context context) {
		if (appContext == null) {
			appContext = context.getApplicationContext();
		}
	}

	/**
	 * Buys a privilege of the given type ("props" for the props mall) from the server; the callback
	 * gets its BuyPrivilegeResult: code 200, or the server's error code.
	 */
	public static void requestBuyPrivilege(String id, String type, HttpDataAsynHelper.Callback callback) {
		GiftsMallRequestReceiver.buyPrivilege(id, type, callback);
	}

	public static void registerActivity(Activity activity, String tag) {
		if (activity instanceof com.elvavan.cnmeach.activity.BaseActivity) {
			((com.elvavan.cnmeach.activity.BaseActivity) activity).pageTag = tag;
		}
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public static void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * Opens the launcher again and closes every open screen; restart starts it in a fresh task.
	 */
	public static void relaunch(Activity activity, boolean restart) {
		Intent intent = activity.getPackageManager()
				.getLaunchIntentForPackage(activity.getPackageName());
		if (intent == null) {
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| (restart ? Intent.FLAG_ACTIVITY_CLEAR_TASK : Intent.FLAG_ACTIVITY_CLEAR_TOP));
		ArrayList open = new ArrayList(activityList);
		activity.startActivity(intent);
		for (int i = 0; i < open.size(); i++) {
			((Activity) open.get(i)).finish();
		}
	}

	public static int dipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
	}

	public static void hideSoftInput(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			focus = activity.getWindow().getDecorView();
		}
		inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	public static void cancelNotification(int id) {
		notificationManager.cancel(id);
	}

	public static void onDialogDismissed() {
		isDialogShowing = false;
	}

	/**
	 * Tells the screens that the unread state under key (a notice type such as "at" or "system",
	 * or a chat partner's jid) changed, so their badges read the counts again.
	 */
	public static void updateUnread(String key, boolean unread) {
		Intent intent = new Intent(Events.ACTION_NOTICE_UPDATE);
		intent.putExtra("type", key);
		intent.putExtra("unread", unread);
		appContext.sendBroadcast(intent);
	}

	public static void saveScene(String sceneKey, String sceneId) {
		preferences.edit().putString(sceneKey, sceneId).commit();
	}

	public static void setRatePromptShown(boolean shown) {
		preferences.edit().putBoolean("rate_prompt_shown", shown).commit();
	}

	public static void setLogoutState(boolean loggedOut) {
		preferences.edit().putBoolean("isUserLogoff", loggedOut).commit();
	}

	/** Keeps the largest side of the images decoded so far. */
	public static void recordImageSize(Context context, int size) {
		if (size > preferences.getInt("max_image_size", 0)) {
			preferences.edit().putInt("max_image_size", size).commit();
		}
	}

	/** Shows the bubble style a plaza message was sent with behind its invitation. */
	public static void bindTicket(View view, String bubble) {
		if (bubble == null || bubble.length() == 0) {
			return;
		}
		int resId = appContext.getResources().getIdentifier("bubble_" + bubble, "drawable",
				appContext.getPackageName());
		if (resId != 0) {
			view.setBackgroundResource(resId);
		}
	}

	/** Brings the soft keyboard back after the smiley panel closed. */
	public static void resetInputState() {
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	}

	public static DateRecords getDateRecords(String jid) {
		if (jid == null) {
			return null;
		}
		for (int i = 0; i < chatSessions.size(); i++) {
			DateRecords records = (DateRecords) chatSessions.get(i);
			if (jid.equals(records.getJid())) {
				return records;
			}
		}
		return null;
	}

	/** Puts records at the top of the chat list, in place of the older entry for its jid. */
	public static void addChatRecord(DateRecords records) {
		DateRecords old = getDateRecords(records.getJid());
		if (old != null) {
			chatSessions.remove(old);
		}
		chatSessions.add(0, records);
	}

	public static void saveChatRecord(DateRecords records, Message message) {
		if (message != null && message.getBody() != null) {
			records.setContent(message.getBody());
		}
		addChatRecord(records);
	}

	public static void createChatRecord(String jid, boolean unread) {
		if (getDateRecords(jid) == null) {
			DateRecords records = new DateRecords();
			records.setJid(jid);
			// Unknown until the partner's profile arrives in the chat screen.
			records.setGender("");
			records.setUnread(unread);
			addChatRecord(records);
		}
	}

	public static void saveDateRecord(DateRecords records, boolean unread) {
		records.setUnread(unread);
		addChatRecord(records);
	}

	public static void saveNewChatFlag(DateRecords records, boolean newChat) {
		records.setNewChat(newChat);
		if (getDateRecords(records.getJid()) == null) {
			addChatRecord(records);
		}
	}

	/** Keeps a chat's scene on its partner's record; the chat screen has none before its partner is bound. */
	public static void saveSceneId(DateRecords records, String sceneId) {
		if (records == null) {
			return;
		}
		records.setSceneId(sceneId);
		if (getDateRecords(records.getJid()) == null) {
			addChatRecord(records);
		}
	}

	/** Shows a message that was sent or edited as the latest line of its chat. */
	public static void updateChatRecord(Message message) {
		DateRecords records = getDateRecords(message.getTo());
		if (records == null) {
			records = getDateRecords(message.getFrom());
		}
		if (records != null && message.getBody() != null) {
			records.setContent(message.getBody());
		}
	}

	/** Puts a chat list entry that was saved again in place of the one shown for its jid. */
	public static void updateChatRecord(DateRecords records) {
		DateRecords old = getDateRecords(records.getJid());
		if (old != null) {
			chatSessions.set(chatSessions.indexOf(old), records);
		}
	}

	/** Rebuilds the chat list from the records the database last loaded: the chats, then the notice lists. */
	public static void reloadChatRecords() {
		chatSessions.clear();
		chatSessions.addAll(database.chatRecords);
		chatSessions.addAll(database.systemRecords);
	}

	/** Forgets the signed-out user: profile and chat list start empty for the next sign-in. */
	public static void clearUserData() {
		currentUser = new User();
		chatSessions.clear();
		pendingDateRecords = null;
	}

	/** The name a chat is shown under: its partner's nick, or the key itself. */
	public static String getSessionName(String key) {
		DateRecords records = getDateRecords(key);
		return records != null && records.getNick() != null ? records.getNick() : key;
	}

	public static void clearChatRecords(boolean all) {
		chatSessions.clear();
	}

	public static boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isLoggedIn() {
		return LooveeService.isLoggedIn;
	}

	/** Signed in on a live stream to the server, so a request can be sent now. */
	public static boolean isServiceConnected() {
		return isNetworkAvailable() && LooveeService.connection != null
				&& LooveeService.connection.getState() == LooveeService.STATE_SIGNED_IN;
	}

	public static boolean isDebugMode() {
		return appContext != null
				&& (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static String getVersionName() {
		try {
			return appContext.getPackageManager()
					.getPackageInfo(appContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getUrlParams() {
		return "?lan=" + getLanguage() + "&version=" + getVersionName();
	}

	/** Request headers that every HTTP call to the server carries. */
	public static HashMap getCommonParams() {
		HashMap params = new HashMap();
		params.put("os", "android");
		params.put("lan", getLanguage());
		params.put("width", "" + screenWidth);
		params.put("height", "" + screenHeight);
		params.put("version", getVersionName());
		// The signed-in user, whose tasks the task services answer.
		if (currentUser != null && currentUser.getJid() != null) {
			params.put("jid", currentUser.getJid());
		}
		return params;
	}

	/** Country as "name+code" from the last sign-in by phone, or empty before any. */
	public static String getDefaultCountry() {
		if (loginCountryName == null || loginCountryCode == null) {
			return "";
		}
		return loginCountryName + loginCountryCode;
	}

	/** Chinese city names get letter headers from their pinyin; other languages sort by name. */
	public static String getSortKey() {
		String language = getLanguage();
		return "zh".equals(language) ? "" : language;
	}

	public static String getCurrentArea() {
		return preferences.getString("bind_erea", "");
	}

	public static void setBindArea(String area) {
		preferences.edit().putString("bind_erea", area).commit();
	}

	public static void requestLocation() {
		locationHelper.startLocation();
	}

	/** The city of the last location fix, empty before one arrived. */
	public static String getCurrentCity() {
		return locationHelper.getCityName();
	}

	/** A song row's style is a colour such as "#ffe0e0" that the server picked for it. */
	public static void applyItemStyle(View view, String style) {
		if (style != null && style.startsWith("#")) {
			try {
				view.setBackgroundColor(Color.parseColor(style));
			} catch (IllegalArgumentException e) {
				// not a colour: the row keeps its background
			}
		}
	}

	public static String getBareJid(String jid) {
		if (jid == null) {
			return null;
		}
		int slash = jid.indexOf('/');
		return slash < 0 ? jid : jid.substring(0, slash);
	}

	/**
	 * The id of a media file as the server names it: the part after "fileid=" or after the last
	 * '/', so a full URL and a bare id give the same result. Views and the download helpers put
	 * the media server in front of it.
	 */
	public static String getImageUrl(String fileRef) {
		if (fileRef == null || fileRef.length() == 0) {
			return fileRef;
		}
		String id = fileRef;
		int query = id.indexOf("fileid=");
		if (query >= 0) {
			id = id.substring(query + "fileid=".length());
		}
		int slash = id.lastIndexOf('/');
		if (slash >= 0 && slash < id.length() - 1) {
			id = id.substring(slash + 1);
		}
		return id;
	}

	/** The media server's address for photos, or for props and gifts. */
	public static String getImageServerUrl(boolean prop) {
		return "http://" + serverConfig.getMediaHost() + ":" + serverConfig.getMediaPort()
				+ (prop ? "/MediaServer/props/fileid/" : "/MediaServer/photo/fileid/");
	}

	public static String getPhotoUrl(String fileRef) {
		return getImageServerUrl(false) + getImageUrl(fileRef);
	}

	public static String getVoiceFilePath(String fileRef) {
		return getImageUrl(fileRef);
	}

	/** The cached copy of a media file in dir, or null while it is not downloaded. */
	public static String getLocalFilePath(String dir, String fileRef) {
		if (dir == null || fileRef == null || fileRef.length() == 0) {
			return null;
		}
		File file = new File(dir, getImageUrl(fileRef));
		return file.exists() && file.length() > 0 ? file.getAbsolutePath() : null;
	}

	public static void displayImage(String uri, ImageView view, DisplayImageOptions options) {
		imageLoader.displayImage(uri, view, options);
	}

	public static void showCarIcon(String fileRef, ImageView view) {
		if (fileRef == null || fileRef.length() == 0) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			displayImage(getImageServerUrl(true) + getImageUrl(fileRef), view, propImageOptions);
		}
	}

	/** Shares text through the apps that take plain text. */
	public static void shareText(Activity activity, String text, boolean withTitle) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(withTitle ? Intent.createChooser(intent, text) : intent);
	}
}
