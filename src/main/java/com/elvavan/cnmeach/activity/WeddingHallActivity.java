/*
 * onCreate publishes the activity as the static instance, registers one receiver for the actions
 * buildFilter lists and sends the join iq. Every request goes through sendIq as a set iq to the
 * marriage domain, and replies come back through that receiver. Once set, joinWeddingInfo supplies
 * the wedding id that most requests need, and a 30-second status poll starts with the scene. Voice
 * rows play one at a time through currentMsg and audioPlayer, with later arrivals waiting in
 * pendingVoices, while full-screen gift animations wait in a queue of their own. release sends the
 * exit, drops the receiver, stops the poll and the players once, whichever of finish and onDestroy
 * calls it first.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.util.NewALAudioRecorderTask;
import com.elvavan.cnmeach.newpack.adapter.WeddingChatListAdapter;
import com.elvavan.cnmeach.newpack.adapter.WeddingVoiceChatListAdapter;
import com.elvavan.cnmeach.newpack.util.android.media.audio.player.ALMusicPlayer;
import com.elvavan.cnmeach.newpack.util.audio.play.ALAudioPlayTask;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.view.MarqueeText;
import com.elvavan.cnmeach.view.PullToRefreshBase;
import com.elvavan.cnmeach.view.PullToRefreshListView;

import java.util.ArrayList;

import net.calnovan.ALXmlCreator;
import net.calnovan.AlXmlTag;
import net.dalrira.Events;
import net.dalrira.Gifts;
import net.dalrira.JoinWeddingInfo;
import net.dalrira.User;
import net.dalrira.WeddingChatMsgInfo;
import net.dalrira.WeddingGiftInfo;
import net.dalrira.WeddingStatusInfo;
import net.dalrira.WeddingTakeRedPacketAndSugar;

/**
 * The wedding hall of one marriage, opened with its "marryId". Everyone who enters joins the
 * wedding; the couple and the guests then see the ceremony scene while the wedding runs, chat by
 * text and voice, send gifts, and the couple can end the wedding, after which every guest is shown
 * the certificate. Requests go out as iqs; the replies and pushes come back as the broadcasts
 * WeddingHallActivity$2 handles.
 */
public class WeddingHallActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Every iq from this hall goes to this domain, and so does the one UploadRecordTask sends.
	 */
	static final String DOMAIN = "marriage";

	/**
	 * Set in onCreate and cleared in release. release acts only while this still points at the
	 * calling activity, so a second call does nothing, and so does a call from an older hall after
	 * a newer one has opened.
	 */
	public static WeddingHallActivity instance;
	static boolean isWeddingRunning;
	static boolean giftIconAnimationsStopped;
	static boolean thirdGiftIconAnimationStopped;
	static boolean readyFlagA;
	static boolean readyFlagB;
	/**
	 * Cleared and refilled with a fresh scene layout by startWeddingScene, and hidden by
	 * onWeddingEnded.
	 */
	static ViewGroup sceneContainer;
	/**
	 * The wedding music. resumeHallAudio creates it on first use and afterwards only resumes it.
	 * The end of the wedding and release stop it and set it back to null, so the next resume
	 * builds a new player.
	 */
	static ALMusicPlayer bgmPlayer;
	static PlayEndCallback callback;
	/** Playback position of the voice being played, shown by the voice rows. */
	public static String currentTime = "";

	/** Told when a voice ends while sequential play is off. */
	interface PlayEndCallback {
		void onPlayEnd();
	}

	/** The hall's own voice: the oath of the couple while the ceremony is at that step. */
	static final class HallInfo {
		private final String voiceInfo;

		HallInfo(String voiceInfo) {
			this.voiceInfo = voiceInfo;
		}

		String getVoiceInfo() {
			return voiceInfo;
		}
	}

	/** The voices that sequential play steps through. */
	final class Playlist {
		/**
		 * Hands out the voiceMessages object itself, so a Sequencer built on it sees voices added
		 * later.
		 */
		ArrayList getVoiceList() {
			return voiceMessages;
		}
	}

	/** Plays the voice messages one after the other, starting after the current one. */
	final class Sequencer {
		private final ArrayList list;

		Sequencer(ArrayList list) {
			this.list = list;
		}

		void playNext() {
			// With no current voice, play starts at index 0; otherwise it starts at the one after
			// the current voice. Example: a current voice at index 2 of 5 gives 3. A current voice
			// not in the list gives indexOf -1 plus 1, which is 0.
			int next = currentMsg == null ? 0 : list.indexOf(currentMsg) + 1;
			// A current voice missing from the list (next is 0) or the end of the list stops the
			// sequence and clears canAdvance, instead of starting again from the top. Example: a
			// current voice at index 4 of 5 gives next 5, which is not below the size.
			if ((currentMsg != null && next <= 0) || next >= list.size()) {
				canAdvance = false;
				return;
			}
			startListVoice((WeddingChatMsgInfo) list.get(next));
		}
	}

	String marryId;
	String role;
	String roleColor = "";
	String groomName, groomAvatar, groomId, brideName, brideAvatar, brideId;
	String groomLevel, brideLevel, sceneLevel, sceneType;
	/**
	 * refreshSceneAnimation treats 3 as the oath step.
	 */
	int weddingStatus;
	JoinWeddingInfo joinWeddingInfo;
	WeddingStatusInfo weddingStatusInfo;
	WeddingGiftInfo weddingGiftInfo;
	Gifts currentGift;
	ArrayList fastDataList = new ArrayList();
	long goldCount, yuanbaoCount;
	String sweetGoldCost, sweetYuanbaoCost, redPacketGoldCost, redPacketYuanbaoCost;
	String wantGiftCost, bouquetCost;
	String coupleGiftLeftCount;

	ArrayList textMessages = new ArrayList();
	ArrayList voiceMessages = new ArrayList();
	/**
	 * The start offset sent when the text list is pulled; each pull asks for 20 messages from
	 * here.
	 */
	int textHistoryStart;
	int voiceHistoryStart;
	boolean isFirstTextLoad = true;
	boolean isFirstVoiceLoad = true;
	boolean isVoiceChatShown;
	WeddingChatListAdapter textChatAdapter;
	WeddingVoiceChatListAdapter voiceChatAdapter;
	PullToRefreshListView textRefreshView;
	PullToRefreshListView voiceRefreshView;
	ListView textChatListView;
	ListView voiceChatListView;
	EditText inputEdit;
	TextView guestNumberView;
	LinearLayout giftBar;
	ImageView firstGiftIcon, secondGiftIcon, thirdGiftIcon;
	ImageView firstSceneImage, secondSceneImage;
	MarqueeText marqueeText;
	/**
	 * Compere text that waits while the marquee is still scrolling; it is emptied once the text is
	 * shown.
	 */
	String pendingText = "";
	ImageView animationView;

	/**
	 * These are parallel arrays: index i of each icon array matches index i of the names array
	 * beside it. The couple's four gifts and the guests' three keep the same order in both.
	 */
	final int[] coupleGiftIcons = { R.drawable.wedding_gift_sweet, R.drawable.wedding_gift_redpacket,
			R.drawable.wedding_gift_wantgift, R.drawable.wedding_gift_bouquet };
	final int[] coupleGiftNames = { R.string.wedding_gift_sweet, R.string.wedding_gift_redpacket,
			R.string.wedding_gift_wantgift, R.string.wedding_gift_bouquet };
	final int[] guestGiftIcons = { R.drawable.wedding_gift_flower, R.drawable.wedding_gift_balloon,
			R.drawable.wedding_gift_kiss };
	final int[] guestGiftNames = { R.string.wedding_gift_flower, R.string.wedding_gift_balloon,
			R.string.wedding_gift_kiss };

	// voice playback
	ALAudioPlayTask audioPlayer;
	/**
	 * startListVoice attaches this to each new play task before starting it.
	 */
	ALAudioPlayTask.ALAudioPlayTaskCallback audioListener = new WeddingHallActivity$52(this);
	View.OnClickListener voicePlayCallback = new WeddingHallActivity$51(this);
	/**
	 * The voice row now playing. Its play status is 2 while it plays and goes back to 0 when
	 * another voice starts.
	 */
	WeddingChatMsgInfo currentMsg;
	/**
	 * playRequested is cleared at each list start and copied into isOwnAudio by onAudioStart.
	 * canAdvance is set at each start and cleared when the sequencer runs out. skipCompletion is
	 * raised before a player that is being replaced is stopped.
	 */
	boolean needPlay, playRequested, skipCompletion, canAdvance, toggleState;
	Sequencer sequencer;
	Playlist playlist = new Playlist();
	/**
	 * Voices that arrived while another was playing or downloading, in arrival order; replayNext
	 * takes from the front.
	 */
	ArrayList pendingVoices = new ArrayList();
	TextView timeText;
	View animView;
	View placeholderView;
	AnimationDrawable frameAnimation;
	boolean isOwnAudio;
	HallInfo hallInfo;
	ALMusicPlayer voicePlayer;
	boolean voiceToggled;

	// voice recording
	NewALAudioRecorderTask voiceRecorder;
	PopupWindow recordDialog;
	ProgressBar volumeBar;
	View recordingTip, cancelTip;
	Handler volumeHandler = new WeddingHallActivity$8(this);
	boolean isTouchInside, recordCanceled, isRecordDiscarded, wasPlayingVoice;
	/**
	 * Their difference in milliseconds gives the recorded length in whole seconds.
	 */
	long recordStartTime, recordEndTime;
	String voiceFileUrl;
	/**
	 * Stays "0" until getRecordSeconds first runs.
	 */
	private String voiceLength = "0";
	View touchTarget;
	boolean touchDown, touchHandled;
	private boolean busy;

	/** Runs the wedding countdown. */
	Handler handler = new Handler();
	/** Polls the wedding status while the wedding runs. */
	Runnable countdownRunnable = new Runnable() {
		@Override
		public void run() {
			if (joinWeddingInfo != null) {
				requestWeddingStatus(joinWeddingInfo.getWeddingId());
			}
			// The runnable reposts itself every 30 seconds even while joinWeddingInfo is still
			// null. Polling stops only through removeCallbacks, in startWeddingScene or release.
			handler.postDelayed(this, 30000);
		}
	};

	private final ArrayList animationQueue = new ArrayList();
	private boolean animationRunning;
	private final WeddingHallActivity$2 receiver = new WeddingHallActivity$2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		isWeddingRunning = true;
		App.registerActivity(this, "WeddingHallActivity");
		setContentLayout(R.layout.wedding_hall_layout);
		// May be null or empty; joinWedding then sends nothing.
		marryId = getIntent().getStringExtra("marryId");
		initViews();
		// The receiver is registered before the join iq goes out, so the join reply, which arrives
		// as a broadcast, finds it in place.
		registerReceiver(receiver, buildFilter());
		joinWedding();
	}

	private void initViews() {
		sceneContainer = (ViewGroup) findViewById(R.id.wedding_scene_container);
		giftBar = (LinearLayout) findViewById(R.id.wedding_gift_bar);
		guestNumberView = (TextView) findViewById(R.id.wedding_guest_number);
		marqueeText = (MarqueeText) findViewById(R.id.wedding_marquee);
		marqueeText.setScrollEndListener(new WeddingHallActivity$48(this));
		animationView = (ImageView) findViewById(R.id.wedding_animation_view);
		textRefreshView = (PullToRefreshListView) findViewById(R.id.wedding_text_list);
		voiceRefreshView = (PullToRefreshListView) findViewById(R.id.wedding_voice_list);
		textChatListView = (ListView) textRefreshView.getRefreshableView();
		voiceChatListView = (ListView) voiceRefreshView.getRefreshableView();
		textRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			public void onRefresh() {
				// Before joinWeddingInfo is set there is no wedding id, so a pull does nothing.
				if (joinWeddingInfo != null)
					requestHistoryMessages(textHistoryStart, 20, joinWeddingInfo.getWeddingId(), "text");
			}
		});
		voiceRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			public void onRefresh() {
				if (joinWeddingInfo != null)
					requestHistoryMessages(voiceHistoryStart, 20, joinWeddingInfo.getWeddingId(), "voice");
			}
		});
		touchTarget = textChatListView;
		textChatListView.setOnTouchListener(new WeddingHallActivity$4(this));
		inputEdit = (EditText) findViewById(R.id.wedding_input);
		inputEdit.addTextChangedListener(new WeddingHallActivity$53(this));
		timeText = (TextView) findViewById(R.id.wedding_play_time);
		animView = findViewById(R.id.wedding_play_anim);
		placeholderView = findViewById(R.id.wedding_play_icon);
		findViewById(R.id.wedding_record_btn).setOnTouchListener(new WeddingHallActivity$7(this));
		findViewById(R.id.wedding_text_tab).setOnClickListener(new WeddingHallActivity$6(this));
		setClickById(R.id.wedding_voice_tab, this);
		setClickById(R.id.wedding_send_btn, this);
		setClickById(R.id.wedding_finish_btn, this);
		setClickById(R.id.wedding_back_btn, this);

		// The record popup is built once here and reused for every recording.
		View recordView = App.layoutInflater.inflate(R.layout.record_voice_layout, null);
		recordDialog = new PopupWindow(recordView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		recordingTip = recordView.findViewById(R.id.recording_layout);
		cancelTip = recordView.findViewById(R.id.stop_layout);
		volumeBar = (ProgressBar) recordView.findViewById(R.id.record_progress);
	}

	private IntentFilter buildFilter() {
		IntentFilter filter = new IntentFilter();
		// Only the actions listed here reach the receiver; a reply or push whose action is missing
		// is never delivered.
		String[] actions = { Events.ACTION_JOIN_WEDDING, Events.ACTION_SEND_WEDDING_CHAT, Events.ACTION_WEDDING_NOTICE,
				Events.ACTION_WEDDING_CHAT_MESSAGE, Events.ACTION_WEDDING_STATUS, Events.ACTION_WEDDING_HISTORY,
				Events.ACTION_WEDDING_GIFT_FOR_COUPLE, Events.ACTION_WEDDING_TAKE_RED_PACKET_AND_SUGAR,
				Events.ACTION_WEDDING_END, Events.ACTION_WEDDING_GUEST_NUMBER, Events.ACTION_WEDDING_GIFT_FOR_GUEST,
				Events.ACTION_WEDDING_GIFT_INFO, Events.ACTION_SEND_GIFT_SUCCESS, Events.ACTION_SEND_GIFT_FAILED,
				Events.ACTION_UPDATE_MONEY, Events.ACTION_WEDDING_SCENE_REFRESH, Events.ACTION_VOICE_UPLOADED };
		for (String action : actions) {
			filter.addAction(action);
		}
		return filter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wedding_back_btn:
			finish();
			break;
		case R.id.wedding_voice_tab:
			showVoiceChat(true);
			break;
		case R.id.wedding_send_btn:
			// Whitespace-only input is dropped, and the field is cleared only when a message was
			// actually sent.
			String text = inputEdit.getText().toString().trim();
			if (text.length() > 0 && joinWeddingInfo != null) {
				sendWeddingMessage("text", text, roleColor, joinWeddingInfo.getWeddingId(), "", "");
				inputEdit.setText("");
			}
			break;
		case R.id.wedding_finish_btn:
			if (joinWeddingInfo != null) {
				showProgressDialog();
				sendIq("jabber:moblove:wedding:over", "weddingid", joinWeddingInfo.getWeddingId());
			}
			break;
		}
	}

	// ---- requests

	/** Builds a set iq from name/value pairs and sends it. */
	static void sendIq(String namespace, String... nameValues) {
		ArrayList tags = new ArrayList();
		// Reads the arguments as name/value pairs, and a trailing name with no value is ignored.
		// Example: ("weddingid", "7", "type") gives one tag. A null value still produces a tag,
		// with empty text.
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			AlXmlTag tag = new AlXmlTag(nameValues[i]);
			tag.setText(nameValues[i + 1] == null ? "" : nameValues[i + 1]);
			tags.add(tag);
		}
		ALXmlCreator.sendXml(ALXmlCreator.buildSetIqXml(tags, DOMAIN, namespace));
	}

	private void joinWedding() {
		// Without a service connection or a marryId, nothing is sent and no progress dialog shows.
		if (App.isServiceConnected() && !StringUtil.isEmpty(marryId)) {
			showProgressDialog();
			sendIq("jabber:moblove:wedding:join", "marryid", marryId);
		}
	}

	void requestWeddingStatus(String weddingId) {
		sendIq("jabber:moblove:wedding:doing", "weddingid", weddingId);
	}

	void requestWeddingGiftInfo(String weddingId) {
		sendIq("jabber:moblove:wedding:gift:price", "weddingid", weddingId);
	}

	void requestHistoryMessages(int start, int count, String weddingId, String type) {
		sendIq("jabber:moblove:wedding:livemsg:list", "weddingid", weddingId, "start", "" + start, "count", "" + count,
				"type", type);
	}

	/**
	 * A text message takes the sender's role colour as font markup, which the chat rows read back.
	 */
	void sendWeddingMessage(String type, String message, String color, String weddingId, String voiceUrl, String length) {
		// Example: colour "#c00" and message "hi" become <font color='#c00'>hi</font>. An empty or
		// null colour sends the text bare.
		if (!StringUtil.isEmpty(color)) {
			message = "<font color='" + color + "'>" + message + "</font>";
		}
		// The send button passes empty voice and len for text messages, so those tags go out
		// empty.
		sendIq("jabber:moblove:wedding:livemsg:send", "weddingid", weddingId, "type", type, "msg", message, "voice",
				voiceUrl, "len", length);
	}

	/** Sweets and red packets rain on the guests; the other gifts go the guest way. */
	void sendCoupleGift(String type, String moneyType) {
		// joinWeddingInfo must already be set; this method, sendGuestGift and takeRedPacket read
		// it without a check.
		sendIq("jabber:moblove:wedding:giftrain", "weddingid", joinWeddingInfo.getWeddingId(), "type", type,
				"moneytype", moneyType);
	}

	void sendGuestGift(String type) {
		sendIq("jabber:moblove:wedding:sendgift", "weddingid", joinWeddingInfo.getWeddingId(), "type", type);
	}

	void takeRedPacket(String rainId) {
		sendIq("jabber:moblove:wedding:giftrain:take", "weddingid", joinWeddingInfo.getWeddingId(), "rainid", rainId);
	}

	void refreshMoney() {
		sendBroadcast(new Intent(Events.ACTION_REFRESH_MONEY));
	}

	/** A gift from the gift list goes to the groom, or to the bride when the sender is the groom. */
	static void sendGiftToCouple(WeddingHallActivity activity, Gifts gift) {
		if (activity.joinWeddingInfo == null)
			return;
		Intent data = new Intent(Events.ACTION_SEND_GIFT);
		data.putExtra("id", gift.getId());
		// Compares the current user's jid with groomId. The groom's gift goes to the bride, and
		// everyone else's, the bride's included, goes to the groom.
		data.putExtra("jid", App.currentUser.getJid().equals(activity.groomId) ? activity.brideId : activity.groomId);
		activity.sendBroadcast(data);
	}

	// ---- chat lists

	void initChatLists() {
		showVoiceChat(false);
	}

	void showVoiceChat(boolean voice) {
		// Exactly one of the two lists is visible at a time, and this flag records which.
		isVoiceChatShown = voice;
		if (voice) {
			goneView(textRefreshView);
			showView(voiceRefreshView);
		} else {
			goneView(voiceRefreshView);
			showView(textRefreshView);
		}
	}

	public void selectUser(User user) {
		inputEdit.setText("@" + user.getNick() + " ");
		inputEdit.setSelection(inputEdit.getText().length());
	}

	static void openFriendInfo(WeddingHallActivity activity, BaseActivity from, User user) {
		// The intent is built on and started from the passed activity.
		Intent intent = new Intent(from, NewFriendInfo.class);
		intent.putExtra("user", user);
		from.startActivity(intent);
	}

	void updateTextView(TextView view, String text) {
		if (view != null)
			view.setText(text);
	}

	boolean isNumber(String text) {
		// True only for one or more digits; an empty string, a sign or a space gives false.
		return text.matches("\\d+");
	}

	void reloadPage() {
		if (joinWeddingInfo != null) {
			requestWeddingStatus(joinWeddingInfo.getWeddingId());
		}
	}

	void applyTouchTarget(View target) {
		// Hides the soft keyboard for the window holding the target; a null target does nothing.
		if (target != null)
			App.inputMethodManager.hideSoftInputFromWindow(target.getWindowToken(), 0);
	}

	void onTouchReleased() {
		inputEdit.clearFocus();
	}

	static void setBusy(WeddingHallActivity activity, boolean busy) {
		// The flag and the progress dialog always change together.
		activity.busy = busy;
		if (busy)
			activity.showProgressDialog();
		else
			activity.hideProgressDialog();
	}

	// ---- scene and animations

	void startWeddingScene() {
		// Clearing first keeps repeated calls from stacking one scene on another.
		sceneContainer.removeAllViews();
		View sceneView = App.layoutInflater.inflate(R.layout.wedding_scene_layout, null);
		firstSceneImage = (ImageView) sceneView.findViewById(R.id.wedding_scene_first);
		secondSceneImage = (ImageView) sceneView.findViewById(R.id.wedding_scene_second);
		startDecorationAnimation((ImageView) sceneView.findViewById(R.id.wedding_decoration_first));
		startDecorationAnimation((ImageView) sceneView.findViewById(R.id.wedding_decoration_second));
		sceneContainer.addView(sceneView);
		showView(sceneContainer);
		// sceneType must already be known here; a null value falls back to the Western images.
		setSceneImages(sceneType, firstSceneImage, secondSceneImage);
		App.weddingSceneShown = true;
		App.weddingScenePending = false;
		App.isWeddingAnimationPlaying = true;
		// Removing before posting leaves a single pending poll, so a second scene start doesn't
		// double the 30-second polling.
		handler.removeCallbacks(countdownRunnable);
		handler.postDelayed(countdownRunnable, 30000);
		refreshSceneAnimation();
	}

	void setSceneImages(String type, ImageView first, ImageView second) {
		// Type "102" picks the Chinese pair; any other value, null included, picks the Western
		// pair.
		boolean chinese = "102".equals(type);
		first.setImageResource(chinese ? R.drawable.wedding_scene_chinese_left : R.drawable.wedding_scene_western_left);
		second.setImageResource(chinese ? R.drawable.wedding_scene_chinese_right : R.drawable.wedding_scene_western_right);
	}

	void startDecorationAnimation(ImageView view) {
		if (view == null)
			return;
		// Fades between full and 40% opacity every 800 ms, reversing without end.
		AlphaAnimation blink = new AlphaAnimation(1f, 0.4f);
		blink.setDuration(800);
		blink.setRepeatMode(Animation.REVERSE);
		blink.setRepeatCount(Animation.INFINITE);
		view.startAnimation(blink);
	}

	/**
	 * Follows the ceremony step: at the oath step the couple's oath voice plays, at the others the
	 * wedding music.
	 */
	void refreshSceneAnimation() {
		if (weddingStatusInfo != null && !StringUtil.isEmpty(weddingStatusInfo.getCompere())) {
			pendingText = weddingStatusInfo.getCompere();
			// A busy marquee leaves the text in pendingText instead of cutting off the running
			// scroll.
			if (!marqueeText.isRunning()) {
				marqueeText.setText(pendingText);
				pendingText = "";
				marqueeText.start();
			}
		}
		String oath = joinWeddingInfo == null ? null : joinWeddingInfo.getGroomSwearVoice();
		// At step 3 with an oath voice, the music and any voice are paused and a new player for
		// the oath starts. At the other steps the music resumes, unless voice playback is switched
		// off in the settings.
		if (weddingStatus == 3 && !StringUtil.isEmpty(oath)) {
			hallInfo = new HallInfo(oath);
			pauseHallAudio();
			createVoicePlayer(this, oath);
			voicePlayer.play();
		} else if (!App.voicePlaybackOff) {
			resumeHallAudio();
		}
	}

	static void createVoicePlayer(WeddingHallActivity activity, String voiceUrl) {
		// A new player replaces the field each time; App.getImageUrl turns the stored path into
		// the address that is played.
		activity.voicePlayer = new ALMusicPlayer(activity, App.getImageUrl(voiceUrl), null);
	}

	void pauseHallAudio() {
		if (bgmPlayer != null)
			bgmPlayer.pause();
		if (voicePlayer != null && voicePlayer.isPlaying())
			voicePlayer.pause();
	}

	void resumeHallAudio() {
		if (bgmPlayer == null) {
			bgmPlayer = new ALMusicPlayer(this, R.raw.sff_wedding_music, null);
			bgmPlayer.setLooping(true);
			bgmPlayer.play();
		} else {
			bgmPlayer.resume();
		}
	}

	/** Queues one full-screen animation; they play one after the other. */
	void playAnimation(WeddingHallActivity$ANIMTYPE type, Object data) {
		WeddingHallActivity$AnimAction action = new WeddingHallActivity$AnimAction(this);
		action.type = type;
		action.data = data;
		animationQueue.add(action);
		// The chain is started only when idle; a running chain reaches the new entry through
		// onAnimationEnd.
		if (!animationRunning)
			playNextAnimation();
	}

	void playGiftAnimation(WeddingHallActivity$ANIMTYPE type) {
		playAnimation(type, currentGift);
	}

	private void playNextAnimation() {
		// An empty queue ends the chain: the flag is cleared and the view hidden, so the next
		// playAnimation starts afresh.
		if (animationQueue.isEmpty()) {
			animationRunning = false;
			goneView(animationView);
			return;
		}
		animationRunning = true;
		// Taken from the front, so animations play in the order they were queued.
		WeddingHallActivity$AnimAction action = (WeddingHallActivity$AnimAction) animationQueue.remove(0);
		animationView.setImageResource(animationImage(action.type));
		showView(animationView);
		// Grows from a fifth of its size to full about its centre over 1.5 seconds; its end starts
		// the next entry, so the queue drains itself.
		ScaleAnimation grow = new ScaleAnimation(0.2f, 1f, 0.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		grow.setDuration(1500);
		grow.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				playNextAnimation();
			}
		});
		animationView.startAnimation(grow);
	}

	private int animationImage(WeddingHallActivity$ANIMTYPE type) {
		switch (type) {
		case WEDDING_SUGAR:
			return R.drawable.wedding_gift_sweet;
		case WEDDING_REDPACKET:
			return R.drawable.wedding_gift_redpacket;
		case WEDDING_QIQIU:
			return R.drawable.wedding_gift_balloon;
		case WEDDING_KISS:
			return R.drawable.wedding_gift_kiss;
		case WEDDING_FLOWER:
			return R.drawable.wedding_gift_flower;
		case WEDDING_WANTGIFT:
			return R.drawable.wedding_gift_wantgift;
		case WEDDING_BOUQUET:
			return R.drawable.wedding_gift_bouquet;
		default:
			// Any other type shows the shine image.
			return R.drawable.wedding_anim_shine;
		}
	}

	void animateFirstGiftIcon() {
		pulse(firstGiftIcon);
	}

	void animateSecondGiftIcon() {
		pulse(secondGiftIcon);
	}

	void animateThirdGiftIcon() {
		pulse(thirdGiftIcon);
	}

	private void pulse(ImageView icon) {
		if (icon == null)
			return;
		// Swells the icon by 15% about its centre every 600 ms and back, without end; a missing
		// icon is skipped.
		ScaleAnimation pulse = new ScaleAnimation(1f, 1.15f, 1f, 1.15f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		pulse.setDuration(600);
		pulse.setRepeatMode(Animation.REVERSE);
		pulse.setRepeatCount(Animation.INFINITE);
		icon.startAnimation(pulse);
	}

	// ---- gifts and money

	void showTakeRedPacketResult(WeddingTakeRedPacketAndSugar info) {
		if (info == null)
			return;
		// Empty tips from the server fall back to the local "nothing taken" text.
		String text = StringUtil.isEmpty(info.getTips()) ? getString(R.string.wedding_take_nothing) : info.getTips();
		AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, getString(R.string.alert_dialog_tip), text);
		dialog.setCancelText("");
		dialog.setConfirmClickListener(new WeddingHallActivity$40(this, dialog));
		dialog.show();
		// Taking may change the balance, so a money refresh is asked for afterwards.
		refreshMoney();
	}

	void showNotEnoughMoneyDialog() {
		AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, getString(R.string.alert_dialog_tip),
				getString(R.string.wedding_not_enough_money));
		dialog.setCancelClickListener(new WeddingHallActivity$43(this, dialog));
		dialog.setConfirmClickListener(new WeddingHallActivity$44(this, dialog));
		dialog.show();
	}

	/** 601 and 602 are short of gold and of yuanbao, 822 is a gift over the daily limit. */
	void handleSendGiftError(int code) {
		// Codes other than 822 and 601 are all shown as the yuanbao shortage.
		if (code == 822) {
			AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, getString(R.string.alert_dialog_tip),
					getString(R.string.wedding_gift_limit));
			dialog.setCancelText("");
			dialog.setConfirmClickListener(new WeddingHallActivity$40(this, dialog));
			dialog.show();
			return;
		}
		AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
		creator.setMessage(getString(code == 601 ? R.string.wedding_not_enough_gold : R.string.wedding_not_enough_yuanbao));
		creator.setSingleClickListener(code == 601 ? new WeddingHallActivity$42(this, creator)
				: new WeddingHallActivity$45(this, creator));
		creator.show();
	}

	// ---- the end of the wedding

	void onWeddingEnded() {
		goneView(sceneContainer);
		hideViewById(R.id.wedding_finish_btn);
		// Nulling the static player makes any later resume build a new one.
		if (bgmPlayer != null) {
			bgmPlayer.stop();
			bgmPlayer = null;
		}
		AlertDialogCreator.createWeddingFinishDialog(this, false).show();
	}

	// ---- voice recording

	void resetRecordViews() {
		recordingTip.setVisibility(View.VISIBLE);
		cancelTip.setVisibility(View.GONE);
		volumeBar.setProgress(0);
	}

	void showRecordingView() {
		showViewById(R.id.wedding_recording_hint);
	}

	void hideRecordingView() {
		hideViewById(R.id.wedding_recording_hint);
	}

	void setRecordMode(int mode) {
		isRecordDiscarded = false;
	}

	void prepareRecordDialog() {
		recordDialog.showAtLocation((View) findViewById(R.id.wedding_record_btn), android.view.Gravity.CENTER, 0, 0);
	}

	void startRecording() {
		// Records into the app's cache directory, and the new recorder replaces any earlier one in
		// the field.
		voiceRecorder = new NewALAudioRecorderTask(this, 60000, getCacheDir().getPath() + "/", "");
		voiceRecorder.start(new WeddingHallActivity$AacRecord(this));
	}

	String getRecordSeconds() {
		// Integer division truncates: 4,900 ms gives "4". The value is kept for getVoiceLength.
		voiceLength = "" + (recordEndTime - recordStartTime) / 1000L;
		return voiceLength;
	}

	String getVoiceLength() {
		return voiceLength;
	}

	// ---- voice playback

	static void playVoice(WeddingHallActivity activity, String url) {
		if (activity.audioPlayer != null) {
			// The old task is stopped with skipCompletion raised, marking the stop as a
			// replacement.
			activity.skipCompletion = true;
			activity.audioPlayer.stop();
		}
		// The new task has no callback and isn't started; startListVoice attaches audioListener
		// and starts it.
		activity.audioPlayer = new ALAudioPlayTask(activity, App.getImageUrl(url), (ALAudioPlayTask.ALAudioPlayTaskCallback) null);
	}

	/** An incoming voice plays at once, or after the one playing now. */
	void playVoiceMessage(WeddingChatMsgInfo message) {
		// Playing and still downloading both count as busy; the message then waits its turn.
		if (audioPlayer != null && (audioPlayer.isPlaying() || audioPlayer.isDownloading())) {
			pendingVoices.add(message);
			return;
		}
		startListVoice(message);
	}

	void replayNext() {
		if (!pendingVoices.isEmpty())
			startListVoice((WeddingChatMsgInfo) pendingVoices.remove(0));
	}

	private void startListVoice(WeddingChatMsgInfo message) {
		// The previous row goes back to 0 and the new one is marked 2, so one notify redraws both.
		if (currentMsg != null)
			currentMsg.setPlayStatus(0);
		playRequested = false;
		canAdvance = true;
		message.setPlayStatus(2);
		currentMsg = message;
		currentTime = "";
		playVoice(this, message.getVoiceUrl());
		// The callback is attached before start, so no event of the new task can be missed.
		audioPlayer.setCallback(audioListener);
		audioPlayer.start();
		if (voiceChatAdapter != null)
			voiceChatAdapter.notifyDataSetChanged();
	}

	static void createSequencer(WeddingHallActivity activity, ArrayList list) {
		// Sequencer is an inner class, so it is created on the activity and reads its currentMsg.
		activity.sequencer = activity.new Sequencer(list);
	}

	static void setPlayState(WeddingHallActivity activity, int state) {
		// With no current voice, nothing changes.
		if (activity.currentMsg != null) {
			activity.currentMsg.setPlayStatus(state);
			if (activity.voiceChatAdapter != null)
				activity.voiceChatAdapter.notifyDataSetChanged();
		}
	}

	static void setPlayIcon(WeddingHallActivity activity, int resId) {
		activity.placeholderView.setBackgroundResource(resId);
		activity.placeholderView.setVisibility(View.VISIBLE);
	}

	static void resetCover(WeddingHallActivity activity, boolean playing) {
		// Exactly one of the playing animation and the play icon stays visible.
		activity.animView.setVisibility(playing ? View.VISIBLE : View.GONE);
		activity.placeholderView.setVisibility(playing ? View.GONE : View.VISIBLE);
	}

	void resetPlayState() {
		currentTime = "";
		timeText.setText("");
	}

	void onAudioStart() {
		// Records whether this start was asked for, and pauses the hall's music and oath so they
		// don't overlap the voice.
		isOwnAudio = playRequested;
		pauseHallAudio();
	}

	void onAudioPause() {
		stopProgress();
	}

	/** Swaps the header's playing animation back to the play icon. */
	void stopProgress() {
		// Does nothing until a frame animation exists; the swap is posted to the UI thread, so
		// this may be called from any thread.
		if (frameAnimation != null)
			runOnUiThread(new WeddingHallActivity$50(this));
	}

	// ---- leaving

	@Override
	public void finish() {
		release();
		super.finish();
	}

	private void release() {
		// finish and onDestroy both call release, and this check makes the second call a no-op.
		if (instance != this)
			return;
		instance = null;
		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException,
			// which is caught and printed here.
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.removeCallbacks(countdownRunnable);
		// The exit goes out only if the join succeeded far enough to give a wedding id.
		if (joinWeddingInfo != null)
			sendIq("jabber:moblove:wedding:exit", "weddingid", joinWeddingInfo.getWeddingId());
		if (audioPlayer != null)
			audioPlayer.stop();
		if (voicePlayer != null)
			voicePlayer.stop();
		if (bgmPlayer != null) {
			// The player is static, so it is nulled here to keep a later hall from resuming this
			// one.
			bgmPlayer.stop();
			bgmPlayer = null;
		}
		App.removeActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Covers the case where the activity is destroyed without finish being called.
		release();
		super.onDestroy();
	}
}
