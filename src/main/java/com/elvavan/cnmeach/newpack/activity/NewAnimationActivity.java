/*
 * Plays one full-screen plaza effect chosen by the "type" extra: readIntentExtras reads the
 * extras, playAnimationOfType dispatches, and each show method stacks its layouts and icon views
 * over the base layout with addContentView, so later views draw on top. Many effects end by
 * calling finish, which unregisters receivers and hides tracked icons. Unless a restart is under
 * way, finish also announces the end by broadcast and EventBus. Egg, rain and red packet results
 * can span two instances: a tap, timeout or XMPP result calls showResult(true), which restarts
 * into a second instance that shows the amount card or message, while a lottery broadcast shows
 * the prize in place. With "isForCropMagicView" the screen instead shows a static picture with
 * share and close buttons. fileId, mainImageView and usedNumbers are shared by many methods:
 * fileId becomes an image URL matched by the download receiver, and usedNumbers spreads random
 * delays and margins.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.bl.AnimationEndListener;
import com.elvavan.cnmeach.branch.fragment.PlazaFragment;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.util.BgmUtils;
import com.elvavan.cnmeach.newpack.util.MyViewUtil;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.alutils.downloader.AlDownLoadManager;
import com.elvavan.cnmeach.newpack.util.android.RingAndVibratorController;
import com.elvavan.cnmeach.newpack.util.android.SystemNotificationEnvConfig.SystemSettingsState;
import com.elvavan.cnmeach.newpack.util.android.media.audio.player.ALMusicPlayer;
import com.elvavan.cnmeach.newpack.util.animation.AnimationUtils;
import com.elvavan.cnmeach.newpack.view.CommonViewManager;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.listener.ViewEventListener;
import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Random;

import net.dalrira.Events;
import net.dalrira.GetMissionAwardResult;
import net.dalrira.Gifts;
import net.dalrira.GoldEgg;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

public class NewAnimationActivity extends Activity implements ViewEventListener {

	/**
	 * Set in onCreate and cleared in finish, so it is non-null only while the newest instance
	 * runs; the sworn-complete case hands it to AnimationUtils.showSwornComplete.
	 */
	public static NewAnimationActivity instance;
	static final String weiboShareImagePath = App.storageRoot + "/temp/WeiboShareImage.png";
	/**
	 * Bonus or rain image, loaded from the image cache by loadImages or by the gift-rain setup in
	 * inflateAnimationLayout. While it is set during a gift rain, setAllBackgroundsFromArray draws
	 * it on every icon in place of the drawables. onDestroy recycles it.
	 */
	Bitmap bonusBitmap;
	private String receiverId;
	private long flowerCount;
	private String nickName;
	/**
	 * Set only by the gift-rain path when the egg is a gift; showResult(false) then chooses the
	 * gift-egg empty message instead of the red packet one.
	 */
	private boolean isGiftEgg;
	/**
	 * Read for TYPE_AWARD_SUCCESS. showGiftAward clears each amount after showing it, so the
	 * object also serves as the list of award messages still to show.
	 */
	private GetMissionAwardResult missionAwardResult;
	ImageView eggImageView;
	ImageView giftImageView;
	ImageView eggGlowView;
	ALMusicPlayer musicPlayer;
	/**
	 * Local paths filled by loadImages when the banner or footer file is already cached, and reset
	 * to null when a download has to start instead.
	 */
	String bannerImagePath;
	String footerImagePath;
	AnimationEndListener animationEndListener;
	/**
	 * The "type" extra. Besides playAnimationOfType, it also steers inflateAnimationLayout,
	 * buildTypeSlideAnimation, setAllBackgroundsFromArray, showCropMagicView and
	 * captureShareImage.
	 */
	NewAnimationActivity$PalazaAnimationType animationType;
	/**
	 * The "egg" extra. The gift-rain and lottery paths read it without a null check, so those
	 * types must be started with it.
	 */
	GoldEgg goldEgg;
	private String text;
	/**
	 * Gold amount, with amount below holding the silver amount ("gold" and "yinbi" extras).
	 * onXmppEvent can overwrite one of them before the restart, and restartWithRedPacket forwards
	 * both under the same keys.
	 */
	int gold;
	int amount;
	String description;
	/**
	 * Image id from the "fileid" extra. Most show and build methods replace it with
	 * App.getImageUrl(fileId), and a download request sends the current value as its "viewid", so
	 * imageReceiver reacts only to the reply for that value.
	 */
	String fileId;
	Bitmap cropBitmap;
	/**
	 * Main image of the layout most recently built; each show and build method reassigns it to its
	 * own layout's view, so the last method called owns it.
	 */
	ImageView mainImageView;
	/**
	 * Rain layout added by inflateAnimationLayout; onXmppEvent hides it before the result is
	 * shown.
	 */
	View currentAnimView;
	/**
	 * Last text added by showFadingTextWithOptions; showResult(false) hides it before adding its
	 * own result.
	 */
	private View fadingTextView;
	private ImageView closeView;
	/**
	 * Root of the last full-screen effect layout; finish and showFadingTextWithSize hide it.
	 */
	private View animationRootView;
	/**
	 * Every view created by showIconsWithAnimation across all waves, kept so clearImageViews can
	 * hide them in finish. Entries are only added, never removed.
	 */
	private ArrayList imageViews;
	/**
	 * Fallback egg timeout in milliseconds, 30 seconds, used when the egg carries no positive
	 * timeout.
	 */
	private final int defaultDurationMs = 30000;
	final int msgTimeout = 0;
	private final int msgShowResult = 1;
	/**
	 * Holds the egg timeout in seconds once showLotteryResult has run; the initial value is never
	 * read.
	 */
	private int eggTimeoutSeconds = defaultDurationMs;
	private boolean isMale = true;
	private boolean isWedding = false;
	/**
	 * Cleared to false just before a LoadImageTask starts in showGiftEgg and showUfoAnimation.
	 */
	boolean imageReady = true;
	/**
	 * When true, finish announces the end of the plaza animation. restartWithRedPacket clears it
	 * so the hand-off to the result instance announces nothing, and showResult(false) sets it
	 * again in that result instance.
	 */
	private boolean sendFinishBroadcast = true;
	private final int shareImageSize = 220;
	private final String TAG = "NewAnimationActivity";
	/**
	 * Share mode flag from the "isForCropMagicView" extra, also set by startCropMagicActivity.
	 * While it is true, onPause leaves sound playback running.
	 */
	private boolean isCropMagicView = false;

	/**
	 * Registered for Events.ACTION_MAGIC_SHARE in onCreate; any such broadcast closes this screen.
	 */
	private BroadcastReceiver eventReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	int finishTimes = 0;

	/**
	 * Any message opens the result, whatever its what value. Everything that must stop the
	 * automatic result calls removeMessages(msgTimeout), so new messages must use msgTimeout or
	 * those calls will not cancel them.
	 */
	Handler timeoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showResult(true);
		}
	};

	int frameIndex = 0;
	boolean isAnimating = true;
	boolean isResultShown = false;
	boolean isEggClicked = false;

	/**
	 * Receives the lottery result broadcast.
	 */
	BroadcastReceiver lotteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Cancels the pending automatic open, so the timer cannot also call showResult(true)
			// and restart the activity after the prize has been shown here.
			timeoutHandler.removeMessages(msgTimeout);
			showGoldEggResult();
		}
	};

	boolean isFirstShow = true;
	/**
	 * Values already handed out by nextUniqueRandom (delay steps) and randomMargin (pixel
	 * margins). Both share this list, so a value taken by one is avoided by the other too; nothing
	 * clears it during the activity's life, so it keeps growing with each effect.
	 */
	private ArrayList<Integer> usedNumbers = new ArrayList<>();
	private final int maxRandom = 90;
	private int lastIndex = 0;

	/**
	 * Registered by requestImageDownload and requestImageDownloadFlagged. The reply carries the
	 * viewid sent with the request, and only a match with the current fileId starts a
	 * LoadImageTask for that image.
	 */
	BroadcastReceiver imageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String viewId = intent.getStringExtra("viewid");
			if (fileId != null && fileId.equals(viewId)) {
				NewAnimationActivity$LoadImageTask task = new NewAnimationActivity$LoadImageTask(NewAnimationActivity.this);
				task.execute(new String[]{fileId});
			}
		}
	};

	/**
	 * Set on the gift-rain layout, so tapping the rain closes the screen.
	 */
	private View.OnClickListener replayClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private View.OnClickListener closeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Set on the share button by showCropMagicView when a share picture was built.
	 */
	private View.OnClickListener shareClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startCropMagicActivity();
		}
	};

	/**
	 * Guards startAnimationThread so the share image is rendered at most once per instance.
	 */
	boolean isShareStarted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base layout must be set first, because initCloseButton looks up the close view
		// inside it.
		setContentView(R.layout.anim_activity);
		EventBus.getDefault().register(this);
		registerShareReceiver();

		// closeView must exist before readIntentExtras runs, since most animation types hide or
		// show it during that call.
		initCloseButton();

		// Set before readIntentExtras because the sworn-complete case passes instance to
		// AnimationUtils.showSwornComplete during that call.
		instance = this;

		readIntentExtras();

		// The empty listener makes the root clickable, so taps that no child handles end here and
		// do nothing.
		this.findViewById(R.id.anim_root).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Any Events.ACTION_MAGIC_SHARE broadcast that arrives while this receiver is registered
	 * finishes the screen.
	 */
	private void registerShareReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Events.ACTION_MAGIC_SHARE);

		NewAnimationActivity.this.registerReceiver(eventReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

		// finish has usually unregistered these already, and lotteryReceiver and imageReceiver are
		// registered only by some types. unregisterReceiver throws IllegalArgumentException for a
		// receiver that is not registered, which each catch absorbs.
		try {
			NewAnimationActivity.this.unregisterReceiver(lotteryReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			NewAnimationActivity.this.unregisterReceiver(imageReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			NewAnimationActivity.this.unregisterReceiver(eventReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Bitmaps owned by this activity are recycled here: bonusBitmap comes from loadImages or
		// the gift-rain setup, cropBitmap from loadAvatarInto.
		if (bonusBitmap != null && !bonusBitmap.isRecycled()) {
			bonusBitmap.recycle();
			bonusBitmap = null;
		}
		musicPlayer = null;

		if (cropBitmap != null && !cropBitmap.isRecycled()) {
			cropBitmap.recycle();
			cropBitmap = null;
		}

		if (mainImageView != null && cropBitmap != null) {
			RecycleBitmapUtils.recycle(mainImageView);
		}
	}

	@Override
	public void finish() {
		// finish can run more than once (close view, animation ends, timers), so every step
		// tolerates repeats: removing messages and hiding views change nothing the second time,
		// and the unregister calls are wrapped in catches.
		super.finish();
		// Cleared so later code cannot reach this closing instance through the static field.
		instance = null;
		// Cancels a pending egg timeout so it cannot call showResult(true) and restart the screen
		// after it has closed.
		timeoutHandler.removeMessages(msgTimeout);
		if (musicPlayer != null) {
			musicPlayer.stop();
		}
		// The global wedding flag is released only when this run came with "isForWedding".
		if (isWedding) {
			App.isWeddingAnimationPlaying = false;
		}
		// Hides every icon from showIconsWithAnimation so none stays drawn while the activity
		// closes.
		clearImageViews();
		if (animationRootView != null) {
			animationRootView.setVisibility(View.GONE);
		}
		try {
			NewAnimationActivity.this.unregisterReceiver(lotteryReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			NewAnimationActivity.this.unregisterReceiver(imageReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			NewAnimationActivity.this.unregisterReceiver(eventReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		AnimationUtils.release();

		// Skipped when restartWithRedPacket has cleared the flag; the result instance it starts
		// sends the end event when it closes, so listeners get one end event per chain.
		if (sendFinishBroadcast) {
			NewAnimationActivity.this.sendBroadcast(new Intent(Events.ACTION_PLAZA_ANIMATION_END));
			EventBus.getDefault().post(new ALXmppEvent(ALXmppEventType.PLAZA_ANIMATION_END));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ring playback stops when the screen leaves the foreground, except in share mode or while
		// the plaza's own audio is playing.
		if (!isCropMagicView && !PlazaFragment.isAudioPlaying()) {
			RingAndVibratorController.getInstance(this).stopPlayback();
		}
	}

	private void readIntentExtras() {
		// Missing numeric extras read as 0, "male" defaults to true and the other flags to false.
		// The restart from restartWithRedPacket supplies only "type", "gold", "yinbi" and "desc".
		animationType = (NewAnimationActivity$PalazaAnimationType) getIntent().getSerializableExtra("type");
		text = getIntent().getStringExtra("text");
		gold = getIntent().getIntExtra("gold", 0);
		amount = getIntent().getIntExtra("yinbi", 0);
		goldEgg = (GoldEgg) getIntent().getSerializableExtra("egg");
		fileId = getIntent().getStringExtra("fileid");
		isWedding = getIntent().getBooleanExtra("isForWedding", false);
		description = getIntent().getStringExtra("desc");
		receiverId = getIntent().getStringExtra("receiverId");
		flowerCount = getIntent().getLongExtra("flowers", 0L);
		nickName = getIntent().getStringExtra("nick");
		isMale = getIntent().getBooleanExtra("male", true);
		isCropMagicView = getIntent().getBooleanExtra("isForCropMagicView", false);

		// Share mode builds a static picture instead of animating. showCropMagicView switches on
		// animationType, so a share-mode start needs the "type" extra as well.
		if (isCropMagicView) {
			CommonViewManager.hide(closeView);
			showCropMagicView();
		} else {
			// Without a type there is nothing to play, so the screen closes at once and sends its
			// end event.
			if (animationType == null) {
				finish();
				return;
			}
			playCurrentAnimation();
		}
	}

	private void playCurrentAnimation() {
		playAnimationOfType(animationType);
	}

	public void playAnimationOfType(NewAnimationActivity$PalazaAnimationType type) {
		// The close view starts hidden; only the cases that call CommonViewManager.show offer it.
		CommonViewManager.hide(closeView);
		switch (type) {
			// Needs the "egg" extra, since inflateAnimationLayout reads goldEgg without a null
			// check. The text is added with no animation, so it stays and does not close the
			// screen; the rain ends when it is tapped or when onXmppEvent reports the grab result.
			case TYPE_GIFT_OF_RAIN:
				inflateAnimationLayout(R.layout.anim_rain_layout, NewAnimationActivity$PalazaAnimationType.TYPE_GIFT_OF_RAIN);
				if (goldEgg == null || TextUtils.isEmpty(goldEgg.getMessage())) {
					showFadingTextWithOptions(getString(R.string.anim_gift_rain), Gravity.CENTER_HORIZONTAL, false, false, false, 30);
				} else {
					showFadingTextWithOptions(goldEgg.getMessage(), Gravity.CENTER_HORIZONTAL, false, false, false, 30);
				}
				break;
			case TYPE_SHOW_RANK_PEOPLE_IN:
				// With no text there is nothing to float, so the screen closes immediately.
				if (TextUtils.isEmpty(text)) {
					finish();
				} else {
					showFloatingText(text);
				}
				break;
			case TYPE_PLAZA_SHOW_LOTTERY_RESULT:
				// The receiver is registered before the egg and its timer appear, so a result
				// broadcast is caught from the start; finish and onDestroy unregister it.
				IntentFilter intentFilter = new IntentFilter(Events.ACTION_PLAZA_LOTTERY_RESULT);
				NewAnimationActivity.this.registerReceiver(lotteryReceiver, intentFilter);

				showLotteryResult();
				break;
			case TYPE_PLAZA_MAGIC_I_LOVE_YOU:
				if (isWedding) {
					CommonViewManager.hide(closeView);
				} else {
					CommonViewManager.show(closeView);
				}
				// The love picture is added first and the heart rain from inflateAnimationLayout
				// second; addContentView stacks later views on top, so the hearts fall over the
				// picture.
				showLoveYouLayout(animationType, isWedding);
				inflateAnimationLayout(R.layout.anim_rain_layout, NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_MAGIC_I_LOVE_YOU);
				// This sound, like every sound in this class, plays only when the plaza's own
				// audio is idle, the plaza magic sound setting is on and App.isPlazaSoundOn is
				// set.
				if (!PlazaFragment.isAudioPlaying() && BgmUtils.isPlazaMagicBgmEnabled() && App.isPlazaSoundOn) {
					RingAndVibratorController.getInstance(NewAnimationActivity.this).notifyWithResource(SystemSettingsState.SOUND_ONLY, R.raw.sound_love);
				}
				break;
			case TYPE_PLAZA_MAGIC_LIKE:
				CommonViewManager.show(closeView);
				showHappyLike();
				break;
			case TYPE_PLAZA_MAGIC_HAPPY_BIRTHDAY:
				CommonViewManager.show(closeView);
				showBirthday();
				break;
			case TYPE_PLAZA_DROP_SHIT:
				CommonViewManager.show(closeView);
				showDropShit();
				break;
			case TYPE_PLAZA_MAGIC_HAPPY_FESTIVAL:
				CommonViewManager.show(closeView);
				// showFestival adds the coin effect; the text added after it carries the exit. Its
				// alpha holds for 1000 ms and fades for 3000 ms, so the set ends at 4000 ms and
				// finishes the screen, since false is passed for isCropMagicView.
				showFestival(true);
				if (TextUtils.isEmpty(text)) {
					showFadingTextWithSize(getString(R.string.anim_happy_festival), Gravity.CENTER_HORIZONTAL, true, false, 40);
				} else {
					showFadingTextWithSize(text, Gravity.CENTER_HORIZONTAL, true, false, 40);
				}
				break;
			case TYPE_PLAZA_MAGIC_YOUR_BITCH:
				CommonViewManager.show(closeView);
				showYourBitchAnimation();
				break;
			case TYPE_PLAZA_SHOW_UFO_ANIMATION:
				// The UFO run closes the screen itself when its fly animation ends.
				showUfoAnimation();
				break;
			case TYPE_PLAZA_SHOW_RED_PACKAGE_RESULT:
				// This is the type restartWithRedPacket starts, so this instance shows the amounts
				// that the previous instance carried over.
				showResult(false);
				break;
			case TYPE_PLAZA_SEND_FLOWER_TWO_RESULT:
				// showFlowerTwo adds the coin layer and showFlowerCount the counter layer on top
				// of it; showFlowerCount also schedules the finish at 7000 ms.
				showFlowerTwo();
				showFlowerCount(fileId, receiverId, flowerCount);
				break;
			case TYPE_PLAZA_SEND_FLOWER_ONE_RESULT:
				// showFlowerCountLarge schedules no finish of its own.
				showFlowerCountLarge(fileId, receiverId, flowerCount);
				break;
			case TYPE_PLAZA_SWORN_COMPLETE:
				// Passes the static instance, which onCreate set before this call.
				AnimationUtils.showSwornComplete(instance, App.swornInfo);
				if (!PlazaFragment.isAudioPlaying() && BgmUtils.isPlazaMagicBgmEnabled() && App.isPlazaSoundOn) {
					RingAndVibratorController.getInstance(NewAnimationActivity.this).notifyWithResource(SystemSettingsState.SOUND_ONLY, R.raw.sound_sworn);
				}
				break;
			case TYPE_PLAZA_MAX_COLEBRITY:
				AnimationUtils.showColebrityAnimation(this, nickName, fileId, "NewAnimationActivity", 0);
				if (!PlazaFragment.isAudioPlaying() && BgmUtils.isPlazaMagicBgmEnabled() && App.isPlazaSoundOn) {
					RingAndVibratorController.getInstance(NewAnimationActivity.this).notifyWithResource(SystemSettingsState.SOUND_ONLY, R.raw.sound_celebrity_max);
				}
				break;
			case TYPE_PLAZA_NORMAL_COLEBRITY:
				AnimationUtils.showNormalColebrity(this, nickName, fileId, "NewAnimationActivity");
				if (!PlazaFragment.isAudioPlaying() && BgmUtils.isPlazaMagicBgmEnabled() && App.isPlazaSoundOn) {
					RingAndVibratorController.getInstance(NewAnimationActivity.this).notifyWithResource(SystemSettingsState.SOUND_ONLY, R.raw.sound_vip);
				}
				break;
			case TYPE_PLAZA_SUPER_COLEBRITY:
				AnimationUtils.showSuperColebrity(this, nickName, fileId, "NewAnimationActivity");
				if (!PlazaFragment.isAudioPlaying() && BgmUtils.isPlazaMagicBgmEnabled() && App.isPlazaSoundOn) {
					RingAndVibratorController.getInstance(NewAnimationActivity.this).notifyWithResource(SystemSettingsState.SOUND_ONLY, R.raw.sound_celebrity_super);
				}
				break;
			case TYPE_PLAZA_VIP_COMEING:
				AnimationUtils.showVipComing(this, nickName, fileId, false, "NewAnimationActivity", isWedding);
				if (!PlazaFragment.isAudioPlaying() && BgmUtils.isPlazaMagicBgmEnabled() && App.isPlazaSoundOn) {
					RingAndVibratorController.getInstance(NewAnimationActivity.this).notifyWithResource(SystemSettingsState.SOUND_ONLY, R.raw.sound_vip);
				}
				break;
			case TYPE_PLAZA_VIP_NO_ONE_COMEING:
				AnimationUtils.showVipComing(this, nickName, fileId, true, "NewAnimationActivity", false);
				if (!PlazaFragment.isAudioPlaying() && BgmUtils.isPlazaMagicBgmEnabled() && App.isPlazaSoundOn) {
					RingAndVibratorController.getInstance(NewAnimationActivity.this).notifyWithResource(SystemSettingsState.SOUND_ONLY, R.raw.sound_goddess);
				}
				break;
			case TYPE_PLAZA_GODDESS_COME:
				AnimationUtils.showGoddessComing(this, nickName, fileId, "NewAnimationActivity");
				if (!PlazaFragment.isAudioPlaying() && BgmUtils.isPlazaMagicBgmEnabled() && App.isPlazaSoundOn) {
					RingAndVibratorController.getInstance(NewAnimationActivity.this).notifyWithResource(SystemSettingsState.SOUND_ONLY, R.raw.sound_goddess);
				}
				break;
			case TYPE_PLAZA_NEW_PEOPLE_COME:
				AnimationUtils.showNewPeopleComing(this, nickName, fileId, "NewAnimationActivity");
				if (!PlazaFragment.isAudioPlaying() && BgmUtils.isPlazaMagicBgmEnabled() && App.isPlazaSoundOn) {
					RingAndVibratorController.getInstance(NewAnimationActivity.this).notifyWithResource(SystemSettingsState.SOUND_ONLY, R.raw.sound_newcomer);
				}
				break;
			case TYPE_PLAZA_MEILI_COME:
				AnimationUtils.showMeiliComing(this, nickName, fileId, "NewAnimationActivity");
				if (!PlazaFragment.isAudioPlaying() && BgmUtils.isPlazaMagicBgmEnabled() && App.isPlazaSoundOn) {
					RingAndVibratorController.getInstance(NewAnimationActivity.this).notifyWithResource(SystemSettingsState.SOUND_ONLY, R.raw.sound_charm);
				}
				break;
			case TYPE_PLAZA_RICH_PEOPLE_COME:
				AnimationUtils.showRichPeopleComing(this, nickName, fileId, "NewAnimationActivity");
				if (!PlazaFragment.isAudioPlaying() && BgmUtils.isPlazaMagicBgmEnabled() && App.isPlazaSoundOn) {
					RingAndVibratorController.getInstance(NewAnimationActivity.this).notifyWithResource(SystemSettingsState.SOUND_ONLY, R.raw.sound_rich);
				}
				break;
			case TYPE_PLAZA_MERRY_CHRISTMAS_PEOPLE_COME:
				AnimationUtils.showChristmasPeopleComing(this);
				if (!PlazaFragment.isAudioPlaying() && BgmUtils.isPlazaMagicBgmEnabled() && App.isPlazaSoundOn) {
					RingAndVibratorController.getInstance(NewAnimationActivity.this).notifyWithResource(SystemSettingsState.SOUND_ONLY, R.raw.sound_christmas_people);
				}
				break;
			case TYPE_PLAZA_MERRY_CHRISTMAS:
				AnimationUtils.showMerryChristmas(this);
				if (!PlazaFragment.isAudioPlaying() && BgmUtils.isPlazaMagicBgmEnabled() && App.isPlazaSoundOn) {
					RingAndVibratorController.getInstance(NewAnimationActivity.this).notifyWithResource(SystemSettingsState.SOUND_ONLY, R.raw.sound_merry_christmas);
				}
				break;
			case TYPE_PLAZA_HAPPY_NEW_YEAR:
				AnimationUtils.showHappyNewYear(this);
				if (!PlazaFragment.isAudioPlaying() && BgmUtils.isPlazaMagicBgmEnabled() && App.isPlazaSoundOn) {
					RingAndVibratorController.getInstance(NewAnimationActivity.this).notifyWithResource(SystemSettingsState.SOUND_ONLY, R.raw.sound_new_year);
				}
				break;
			case TYPE_PLAZA_GOLD_ZONE:
				ALlog.info("\u5e7f\u573a\u7687\u5bb6\u5723\u6bbf\u52a8\u753b\u64ad\u653e");
				// The avatar URLs and names for this effect come from their own extras, read here
				// rather than in readIntentExtras.
				AnimationUtils.showGoldZone(this, getIntent().getStringExtra("sendAvatarUrl"),
						getIntent().getStringExtra("getAvatarUrl"), getIntent().getStringExtra("sendName"),
						getIntent().getStringExtra("getName"), "NewAnimationActivity");
				if (!PlazaFragment.isAudioPlaying() && BgmUtils.isPlazaMagicBgmEnabled() && App.isPlazaSoundOn) {
					RingAndVibratorController.getInstance(NewAnimationActivity.this).notifyWithResource(SystemSettingsState.SOUND_ONLY, R.raw.sound_gold_zone);
				}
				break;
			case TYPE_PLAZA_GONGXI:
				AnimationUtils.showGongxi(this);
				break;
			case TYPE_AWARD_SUCCESS:
				missionAwardResult = (GetMissionAwardResult) getIntent().getSerializableExtra("result");
				// The award rises as icon messages, gold first and then silver (see showGiftAward).
				showGiftAward();
				break;
			case TYPE_QIXI_COME:
				AnimationUtils.showQixiComing(this, getIntent().getStringExtra("nameStr"), getIntent().getStringExtra("avatarStr"),
						"NewAnimationActivity");
				if (!PlazaFragment.isAudioPlaying() && BgmUtils.isPlazaMagicBgmEnabled() && App.isPlazaSoundOn) {
					RingAndVibratorController.getInstance(NewAnimationActivity.this).notifyWithResource(SystemSettingsState.SOUND_ONLY, R.raw.sound_qixi);
				}
				break;
			case TYPE_FLY_PIG:
				AnimationUtils.showColebrityAnimation(this, nickName, fileId, "NewAnimationActivity", 9);
				if (!PlazaFragment.isAudioPlaying() && BgmUtils.isPlazaMagicBgmEnabled() && App.isPlazaSoundOn) {
					RingAndVibratorController.getInstance(NewAnimationActivity.this).notifyWithResource(SystemSettingsState.SOUND_ONLY, R.raw.sound_celebrity_max);
				}
				break;
			case TYPE_FLY_HORSE:
				AnimationUtils.showColebrityAnimation(this, nickName, fileId, "NewAnimationActivity", 10);
				if (!PlazaFragment.isAudioPlaying() && BgmUtils.isPlazaMagicBgmEnabled() && App.isPlazaSoundOn) {
					RingAndVibratorController.getInstance(NewAnimationActivity.this).notifyWithResource(SystemSettingsState.SOUND_ONLY, R.raw.sound_celebrity_max);
				}
				break;
			// Unlisted types add nothing and do not finish, leaving only the base layout.
			default:
				break;
		}
	}

	@Override
	public void onViewShown() {
	}

	@Override
	public void onViewHidden() {
		// Fires when an icon message from showGiftAward goes away, so the next award amount is
		// shown; once both amounts are cleared, showGiftAward shows nothing and the chain stops.
		showGiftAward();
	}

	private void showGiftAward() {
		// Gold goes first and is set to null once shown, so the next call moves on to silver.
		// Example: gold "20" and silver "5" give " + 20" with the gold icon, then after that
		// message hides " + 5" with the silver icon, then nothing.
		if (missionAwardResult != null) {

			String text = "";
			int iconId;

			if (hasPositiveValue(missionAwardResult.getGold())) {
				text = " + " + missionAwardResult.getGold();
				iconId = R.drawable.anim_award_icon_gold;
				missionAwardResult.setGold(null);
			} else if (hasPositiveValue(missionAwardResult.getSilver())) {
				text = " + " + missionAwardResult.getSilver();
				iconId = R.drawable.anim_award_icon_silver;
				missionAwardResult.setSilver(null);
			} else {
				iconId = -1;
			}

			// iconId is -1 only when neither amount is positive; the text check adds a second
			// guard.
			if (iconId != -1 && !TextUtils.isEmpty(text)) {
				MyViewUtil.showIconMessage(this, iconId, text, this);
			}
		}
	}

	private boolean hasPositiveValue(String value) {
		// True only for text that parses to a number above zero: "3" passes, while "0", "-2", ""
		// and "abc" (parsed to the default 0) fail.
		return !TextUtils.isEmpty(value) && NumericUtils.parseIntOrDefault(value, 0) > 0;
	}

	private void showFloatingText(String text) {
		TextView textView = new TextView(this);
		// The text may carry HTML markup, which Html.fromHtml turns into styled text.
		textView.setText(Html.fromHtml(text));
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		textView.setPadding(0, 8, 0, 0);
		textView.setTextSize(30);
		textView.setTextColor(Color.YELLOW);
		textView.getPaint().setFakeBoldText(true);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		addContentView(textView, lp);

		// measure(0, 0) measures with unspecified size, so the height is known before layout.
		// Example: a 60 px line drops 120 px over 3000 ms while fading to nothing.
		textView.measure(0, 0);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, textView.getMeasuredHeight() * 2);
		translateAnimation.setDuration(3000);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(3000);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);

		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The floating text is the only effect of this type, so its end closes the screen.
				finish();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		textView.startAnimation(animationSet);

		// This type only vibrates, under the same three checks that guard the sounds.
		if (!PlazaFragment.isAudioPlaying() && BgmUtils.isPlazaMagicBgmEnabled() && App.isPlazaSoundOn) {
			RingAndVibratorController.getInstance(NewAnimationActivity.this).notifyDefault(SystemSettingsState.VIBRATION_ONLY);
		}
	}

	/**
	 * Drops a new wave of icons every half second.
	 */
	public void scheduleFrameSwap() {
		// Twenty-one waves are posted, from 1000 ms to 11000 ms in 500 ms steps; each adds ten
		// falling icons, so 210 views join imageViews. setAllBackgroundsFromArray picks an index
		// below five, so only the first five entries of this array are drawn from.
		final int[] accountUrlArray = new int[]{R.drawable.anim_rain_gift_one, R.drawable.anim_rain_gift_two, R.drawable.anim_rain_gift_three, R.drawable.anim_rain_gift_one, R.drawable.anim_rain_gift_four,
				R.drawable.anim_rain_gift_four, R.drawable.anim_rain_gift_two, R.drawable.anim_rain_gift_three, R.drawable.anim_rain_gift_three, R.drawable.anim_rain_gift_three};
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showIconsWithAnimation(accountUrlArray, null, false);
			}
		}, 1000);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showIconsWithAnimation(accountUrlArray, null, false);
			}
		}, 1500);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showIconsWithAnimation(accountUrlArray, null, false);
			}
		}, 2000);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showIconsWithAnimation(accountUrlArray, null, false);
			}
		}, 2500);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showIconsWithAnimation(accountUrlArray, null, false);
			}
		}, 3000);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showIconsWithAnimation(accountUrlArray, null, false);
			}
		}, 3500);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showIconsWithAnimation(accountUrlArray, null, false);
			}
		}, 4000);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showIconsWithAnimation(accountUrlArray, null, false);
			}
		}, 4500);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showIconsWithAnimation(accountUrlArray, null, false);
			}
		}, 5000);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showIconsWithAnimation(accountUrlArray, null, false);
			}
		}, 5500);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showIconsWithAnimation(accountUrlArray, null, false);
			}
		}, 6000);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showIconsWithAnimation(accountUrlArray, null, false);
			}
		}, 6500);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showIconsWithAnimation(accountUrlArray, null, false);
			}
		}, 7000);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showIconsWithAnimation(accountUrlArray, null, false);
			}
		}, 7500);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showIconsWithAnimation(accountUrlArray, null, false);
			}
		}, 8000);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showIconsWithAnimation(accountUrlArray, null, false);
			}
		}, 8500);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showIconsWithAnimation(accountUrlArray, null, false);
			}
		}, 9000);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showIconsWithAnimation(accountUrlArray, null, false);
			}
		}, 9500);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showIconsWithAnimation(accountUrlArray, null, false);
			}
		}, 10000);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showIconsWithAnimation(accountUrlArray, null, false);
			}
		}, 10500);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showIconsWithAnimation(accountUrlArray, null, false);
			}
		}, 11000);
	}

	public void inflateAnimationLayout(int layoutId, NewAnimationActivity$PalazaAnimationType type) {
		LayoutInflater inflater = getLayoutInflater();
		// The layout must contain the ten ids anim_i1 to anim_i10; a missing id gives null and the
		// calls below fail.
		final View animLayout = inflater.inflate(layoutId, null);

		final ImageView i1 = (ImageView) animLayout.findViewById(R.id.anim_i1);
		final ImageView i2 = (ImageView) animLayout.findViewById(R.id.anim_i2);
		final ImageView i3 = (ImageView) animLayout.findViewById(R.id.anim_i3);
		final ImageView i4 = (ImageView) animLayout.findViewById(R.id.anim_i4);
		final ImageView i5 = (ImageView) animLayout.findViewById(R.id.anim_i5);
		final ImageView i6 = (ImageView) animLayout.findViewById(R.id.anim_i6);
		final ImageView i7 = (ImageView) animLayout.findViewById(R.id.anim_i7);
		final ImageView i8 = (ImageView) animLayout.findViewById(R.id.anim_i8);
		final ImageView i9 = (ImageView) animLayout.findViewById(R.id.anim_i9);
		final ImageView i10 = (ImageView) animLayout.findViewById(R.id.anim_i10);

		// This local list shadows the imageViews field, so these ten views are not hidden by
		// clearImageViews.
		ArrayList imageViews = new ArrayList<>();
		imageViews.add(i1);
		imageViews.add(i2);
		imageViews.add(i3);
		imageViews.add(i4);
		imageViews.add(i5);
		imageViews.add(i6);
		imageViews.add(i7);
		imageViews.add(i8);
		imageViews.add(i9);
		imageViews.add(i10);

		switch (type) {
			case TYPE_PLAZA_DROP_SHIT:
				setAllBackgrounds(imageViews, R.drawable.anim_rain_heart);
				break;
			case TYPE_PLAZA_MAGIC_I_LOVE_YOU:
				setAllBackgrounds(imageViews, R.drawable.anim_love_heart_one);
				break;
			case TYPE_GIFT_OF_RAIN:
				// Order of the rain drawables; setAllBackgroundsFromArray only draws from the
				// first five.
				int[] accountUrlArray = new int[]{R.drawable.anim_rain_gift_one, R.drawable.anim_rain_gift_two, R.drawable.anim_rain_gift_three, R.drawable.anim_rain_gift_one, R.drawable.anim_rain_gift_three,
						R.drawable.anim_rain_gift_two, R.drawable.anim_rain_gift_two, R.drawable.anim_rain_gift_three, R.drawable.anim_rain_gift_three, R.drawable.anim_rain_gift_three};

				// Both branches load the rain image the same way: from the image cache when
				// present, otherwise by starting a download, in which case bonusBitmap stays null
				// and the drawables are used. Only the gift branch sets isGiftEgg.
				if (goldEgg.isGift) {
					isGiftEgg = true;
					if (!TextUtils.isEmpty(goldEgg.getRainImage())) {
						String imageId = goldEgg.getRainImage();
						imageId = App.getImageUrl(imageId);
						if (App.getLocalFilePath(App.imageCacheDir, imageId) != null) {
							bonusBitmap = BitmapUtil.loadBitmapFromPath(App.imageCacheDir, imageId);
						} else {
							AlDownLoadManager.getInstance().downloadMedia(this, imageId, true);
						}
					}
				} else {
					if (!TextUtils.isEmpty(goldEgg.getRainImage())) {
						String imageId = goldEgg.getRainImage();
						imageId = App.getImageUrl(imageId);
						if (App.getLocalFilePath(App.imageCacheDir, imageId) != null) {
							bonusBitmap = BitmapUtil.loadBitmapFromPath(App.imageCacheDir, imageId);
						} else {
							AlDownLoadManager.getInstance().downloadMedia(this, imageId, true);
						}
					}
				}

				setAllBackgroundsFromArray(imageViews, accountUrlArray);

				// Adds about eleven seconds of falling gift icons on top of the ten views in this
				// layout.
				scheduleFrameSwap();

				animLayout.setOnClickListener(replayClickListener);
				break;
			default:
				break;
		}

		// addContentView attaches the layout over the base content; the ten icons are then
		// repositioned, each with its own random left margin.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		currentAnimView = animLayout;
		addContentView(animLayout, params);
		i1.setLayoutParams(buildRandomLayoutParams());
		i2.setLayoutParams(buildRandomLayoutParams());
		i3.setLayoutParams(buildRandomLayoutParams());
		i4.setLayoutParams(buildRandomLayoutParams());
		i5.setLayoutParams(buildRandomLayoutParams());
		i6.setLayoutParams(buildRandomLayoutParams());
		i7.setLayoutParams(buildRandomLayoutParams());
		i8.setLayoutParams(buildRandomLayoutParams());
		i9.setLayoutParams(buildRandomLayoutParams());
		i10.setLayoutParams(buildRandomLayoutParams());
		// The gift rain uses the egg's rising flag to pick up or down; other types use
		// buildTypeSlideAnimation, which picks its motion from animationType.
		if (this.animationType == NewAnimationActivity$PalazaAnimationType.TYPE_GIFT_OF_RAIN) {
			startViewAnimation(i1, buildSlideInAnimation(goldEgg.isRising()));
			startViewAnimation(i2, buildSlideInAnimation(goldEgg.isRising()));
			startViewAnimation(i3, buildSlideInAnimation(goldEgg.isRising()));
			startViewAnimation(i4, buildSlideInAnimation(goldEgg.isRising()));
			startViewAnimation(i5, buildSlideInAnimation(goldEgg.isRising()));
			startViewAnimation(i6, buildSlideInAnimation(goldEgg.isRising()));
			startViewAnimation(i7, buildSlideInAnimation(goldEgg.isRising()));
			startViewAnimation(i8, buildSlideInAnimation(goldEgg.isRising()));
			startViewAnimation(i9, buildSlideInAnimation(goldEgg.isRising()));
			startViewAnimation(i10, buildSlideInAnimation(goldEgg.isRising()));
		} else {
			startViewAnimation(i1, buildTypeSlideAnimation(true));
			startViewAnimation(i2, buildTypeSlideAnimation(true));
			startViewAnimation(i3, buildTypeSlideAnimation(true));
			startViewAnimation(i4, buildTypeSlideAnimation(true));
			startViewAnimation(i5, buildTypeSlideAnimation(true));
			startViewAnimation(i6, buildTypeSlideAnimation(true));
			startViewAnimation(i7, buildTypeSlideAnimation(true));
			startViewAnimation(i8, buildTypeSlideAnimation(true));
			startViewAnimation(i9, buildTypeSlideAnimation(true));
			startViewAnimation(i10, buildTypeSlideAnimation(true));
		}
	}

	/**
	 * Builds one icon slide with random timing. variant is 1, 2 or 3, so a start delay happens one
	 * time in three (variant 2) and lasts 1000 or 2000 ms; the move takes 2000 or 3000 ms. With
	 * typeLine the icon rises from one parent height below into place; without it, it falls from
	 * 0.2 parent heights above to one parent height below.
	 */
	private AnimationSet buildSlideInAnimation(boolean typeLine) {
		AnimationSet slide = new AnimationSet(true);

		Animation move;
		long random_duration;

		// Give the potential for an offset before launching the animation
		int random_delay = 0;
		Random random = new Random();
		int variant = random.nextInt(3) + 1;
		boolean delay = (variant % 2) == 0;

		if (typeLine) {
			random_duration = (random.nextInt(2) + 2) * 1000;
			move = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 1.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f);
		} else {
			random_duration = (random.nextInt(2) + 2) * 1000;
			move = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, -0.2f,
					Animation.RELATIVE_TO_PARENT, 1.0f);
		}

		move.setDuration(random_duration);
		slide.addAnimation(move);

		// Figure out if the slide will have a delay
		Random randomPause = new Random();
		if (delay) {
			random_delay = (randomPause.nextInt(2) + 1) * 1000;
			move.setStartOffset(random_delay);
		}

		slide.setInterpolator(new LinearInterpolator());
		return slide;
	}

	/**
	 * Same timing rules as buildSlideInAnimation, but the motion comes from animationType: love
	 * hearts rise from one parent height below in 1000 or 2000 ms, and any other type falls from
	 * -0.2 to 1.0 parent heights in 2000 or 3000 ms.
	 */
	private AnimationSet buildTypeSlideAnimation(boolean b) {
		AnimationSet slide = new AnimationSet(true);

		Animation move;
		long random_duration = 0;

		// Give the potential for an offset before launching the animation
		int random_delay = 0;
		Random random = new Random();
		int variant = random.nextInt(3) + 1;
		boolean delay = (variant % 2) == 0;

		if (animationType == NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_MAGIC_I_LOVE_YOU) {
			random_duration = (random.nextInt(2) + 1) * 1000;
			move = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 1.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f);
		} else {
			random_duration = (random.nextInt(2) + 2) * 1000;
			move = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, -0.2f,
					Animation.RELATIVE_TO_PARENT, 1.0f);
		}

		move.setDuration(random_duration);
		slide.addAnimation(move);

		// Figure out if the slide will have a delay
		Random randomPause = new Random();
		if (delay) {
			random_delay = (randomPause.nextInt(2) + 1) * 1000;
			move.setStartOffset(random_delay);
		}

		slide.setInterpolator(new LinearInterpolator());
		return slide;
	}

	/**
	 * Generates random params for the animation
	 *
	 * @return params
	 */
	private FrameLayout.LayoutParams buildRandomLayoutParams() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		Random random = new Random();
		switch (random.nextInt(2)) {
			case 0:
				params.gravity = Gravity.LEFT;
				break;
			case 1:
				params.gravity = Gravity.CENTER_HORIZONTAL;
				break;
			case 2:
				params.gravity = Gravity.RIGHT;
				break;
			default:
				break;
		}
		// The left margin lies between 0 and half the screen width minus one: on a 1080 px screen,
		// 0 to 539 px. App.screenWidth must be at least 2, or nextInt throws
		// IllegalArgumentException.
		params.setMargins(random.nextInt(App.screenWidth / 2), 0, 0, 0);

		return params;
	}

	/**
	 * Set all ImageView controllers the same background.
	 *
	 * @param imageViews - List of image views to manage
	 * @param backgroundResource - The resource for the background.
	 */
	private static void setAllBackgrounds(ArrayList imageViews, int backgroundResource) {
		// Every entry must be an ImageView, or the cast fails.
		for (Object item : imageViews) {
			ImageView imageView = (ImageView) item;
			imageView.setBackgroundResource(backgroundResource);
		}
	}

	/**
	 * Without fillAfter the view would snap back to its layout place at the end, so the listener
	 * hides it; each icon therefore plays once and is gone.
	 */
	private void startViewAnimation(View view, AnimationSet slide) {
		final View currentViewAlpha = view;
		slide.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				currentViewAlpha.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		view.startAnimation(slide);
	}

	/**
	 * Leaves the view visible after the animation; together with the fillAfter set by
	 * buildFloatAnimation, the icon stays where its motion ended.
	 */
	private void startViewAnimation(View view, AnimationSet slide, boolean first) {
		slide.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		view.startAnimation(slide);
	}

	/**
	 * Shows the result message, either the amount won or a failure message.
	 *
	 * @param auto - Whether the activity should restart with the red packet result
	 */
	void showResult(boolean auto) {
		// Automatic results hand over to a new instance through restartWithRedPacket; that
		// instance comes back here with auto false through TYPE_PLAZA_SHOW_RED_PACKAGE_RESULT.
		if (auto) {
			restartWithRedPacket();
		} else {
			// This instance announces the end of the chain when it closes.
			sendFinishBroadcast = true;

			FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			fl.gravity = Gravity.CENTER;
			if (fadingTextView != null) {
				fadingTextView.setVisibility(View.GONE);
			}
			// With no amount, the text is the description if any, else the empty message for a
			// gift egg or a red packet; showFadingText closes the screen when it has faded.
			if (gold == 0 && amount == 0) {
				if (TextUtils.isEmpty(description)) {
					if (!isGiftEgg)
						showFadingText(getString(R.string.anim_red_packet_empty));
					else {
						showFadingText(getString(R.string.anim_gift_egg_empty));
					}
				} else {
					showFadingText(description);
				}
			} else {
				LayoutInflater inflate = getLayoutInflater();
				View ret = inflate.inflate(R.layout.anim_result_card, null);
				Button close_button = (Button) ret.findViewById(R.id.anim_result_close);
				mainImageView = (ImageView) ret.findViewById(R.id.anim_main_image);
				mainImageView.setVisibility(View.VISIBLE);
				close_button.setLayoutParams(new LinearLayout.LayoutParams(App.dipToPx(NewAnimationActivity.this, 160f), ViewGroup.LayoutParams.WRAP_CONTENT));
				close_button.setText(R.string.anim_result_close);
				mainImageView.setImageResource(R.drawable.anim_rain_gift_one);
				ret.findViewById(R.id.anim_result_share).setVisibility(View.GONE);

				String amountMsg;
				// Silver wins when both amounts are set. Example: gold 10 with yinbi 30 shows the
				// silver message with "30"; gold 10 with yinbi 0 shows the gold message with "10".
				// A description replaces either message.
				if (amount != 0) {
					amountMsg = String.format(getString(R.string.anim_silver_result), "" + amount);
				} else {
					amountMsg = String.format(getString(R.string.anim_gold_result), "" + gold);
				}

				TextView amount_msg = (TextView) ret.findViewById(R.id.card_message_text);
				if (TextUtils.isEmpty(description)) {
					amount_msg.setText(amountMsg);
				} else {
					amount_msg.setText(description);
				}
				// The card has no timer; it stays until this button is tapped.
				close_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

				addContentView(ret, fl);
			}
		}
	}

	private void showLotteryResult() {
		LayoutInflater inflater = getLayoutInflater();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		params.gravity = Gravity.CENTER;

		final View lotteryView = inflater.inflate(R.layout.anim_lottery_layout, null);
		// Kept in fields because showGoldEggResult and the tap handler use these views after this
		// method returns.
		eggImageView = (ImageView) lotteryView.findViewById(R.id.anim_egg_image_view);
		giftImageView = (ImageView) lotteryView.findViewById(R.id.anim_gift_image_view);
		eggGlowView = (ImageView) lotteryView.findViewById(R.id.anim_egg_glow_view);

		eggImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap cancels the automatic open, so only the zoom animation leads on to the
				// result.
				timeoutHandler.removeMessages(msgTimeout);
				loadRedPacketAnim(eggImageView, eggGlowView);
			}
		});

		// Fills the egg and glow views from the cache or starts their downloads, and loads
		// bonusBitmap.
		loadImages(eggImageView, bonusBitmap, eggGlowView);

		addContentView(lotteryView, params);

		// The egg opens by itself after its timeout in seconds, or after 30 seconds
		eggTimeoutSeconds = goldEgg.getTimeoutSeconds();
		// Example: a timeout of 8 posts the message for 8000 ms; 0 or less uses defaultDurationMs,
		// 30000 ms. When delivered it calls showResult(true), unless a tap, the lottery broadcast
		// or finish removes it first.
		if (eggTimeoutSeconds > 0) {
			timeoutHandler.sendEmptyMessageDelayed(msgTimeout, eggTimeoutSeconds * 1000);
		} else {
			timeoutHandler.sendEmptyMessageDelayed(msgTimeout, defaultDurationMs);
		}
	}

	/**
	 * Show the gold egg result
	 */
	final void showGoldEggResult() {
		// The template takes an amount and a unit. Gift and badge eggs return early into their own
		// shaking image; the other kinds hide the egg and gift views and show the text, preferring
		// the egg's own message, and showFadingText closes the screen about 4000 ms later.
		String goldEggMsg = getString(R.string.anim_egg_result);
		switch (goldEgg.getType()) {
			// Example: a gold egg with 100 gold fills the template with 100 and the gold unit
			// string.
			case GOLDEGG_GOLD:
				goldEggMsg = String.format(goldEggMsg, Integer.valueOf(goldEgg.getGold()), getString(R.string.unit_gold));
				break;
			case GOLDEGG_JINDOU:
				goldEggMsg = String.format(goldEggMsg, Integer.valueOf(goldEgg.getJindou()), getString(R.string.unit_jindou));
				break;
			case GOLDEGG_GIFT:
				showGiftEgg(giftImageView);
				return;
			case GOLDEGG_EXP:
				goldEggMsg = String.format(goldEggMsg, Integer.valueOf(goldEgg.getExp()), getString(R.string.anim_egg_exp));
				break;
			case GOLDEGG_GLAMOUR:
				goldEggMsg = String.format(goldEggMsg, Integer.valueOf(goldEgg.getGlamour()), getString(R.string.anim_egg_glamour));
				break;
			case GOLDEGG_BADGE:
				showBadgeEgg(giftImageView);
				return;
			default:
				break;
		}

		eggImageView.setVisibility(View.GONE);
		giftImageView.setVisibility(View.GONE);

		String toDisplay = !TextUtils.isEmpty(goldEgg.getMessage()) ? goldEgg.getMessage() : goldEggMsg;
		showFadingText(App.smileyParser.parse(toDisplay));
	}

	private void showGiftEgg(ImageView eggView) {
		Animation shakingAnimation = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.anim_shake);
		shakingAnimation.setFillAfter(true);

		mainImageView = eggView;
		// The gift is looked up by its id as text. When it is missing, the immediate msgTimeout
		// message makes timeoutHandler call showResult(true), which restarts into the red packet
		// result.
		Gifts gift = App.database.getGift("" + goldEgg.getGiftId());
		if (gift != null) {
			shakingAnimation.setAnimationListener(new AnimationEndListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					mainImageView.setVisibility(View.GONE);
				}

			});
			mainImageView.setVisibility(View.VISIBLE);

			// fileId now names the gift image; the closed egg drawable shows until that image is
			// loaded, and a download reply is matched through imageReceiver.
			fileId = App.getImageUrl(gift.getFileId());
			mainImageView.setImageResource(R.drawable.anim_egg_closed);
			if (TextUtils.isEmpty(App.getLocalFilePath(App.imageCacheDir, fileId))) {
				requestImageDownloadFlagged(false);
			} else {
				// Marked not ready just before the load task starts, as in showUfoAnimation.
				imageReady = false;
				NewAnimationActivity$LoadImageTask task = new NewAnimationActivity$LoadImageTask(NewAnimationActivity.this);
				task.execute(new String[]{fileId});
			}
			// The shake keeps its last frame through fillAfter, and its end hides the image.
			mainImageView.startAnimation(shakingAnimation);
		} else {
			timeoutHandler.sendEmptyMessage(msgTimeout);
		}
	}

	/**
	 * Badge eggs show a fixed opened drawable, shake it and hide it when the shake ends; no image
	 * is loaded and nothing here finishes the screen.
	 */
	private void showBadgeEgg(ImageView eggView) {
		Animation shakingAnimation = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.anim_shake);
		shakingAnimation.setFillAfter(true);

		mainImageView = eggView;
		shakingAnimation.setAnimationListener(new AnimationEndListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				mainImageView.setVisibility(View.GONE);
			}

		});
		mainImageView.setVisibility(View.VISIBLE);

		mainImageView.setImageResource(R.drawable.anim_red_packet_open);
		mainImageView.startAnimation(shakingAnimation);
	}

	/**
	 * Plays the zoom on the egg and, when it ends, calls showResult(true), which restarts into the
	 * result screen; the listener is kept in animationEndListener.
	 */
	void loadRedPacketAnim(ImageView eggImageView, ImageView eggShadowView) {
		Animation redAnimation = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.anim_red_packet_zoom);
		animationEndListener = new AnimationEndListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				showResult(true);
			}

		};

		redAnimation.setAnimationListener(animationEndListener);
		isAnimating = true;
		eggImageView.startAnimation(redAnimation);
	}

	/**
	 * Adds centered yellow bold 20sp text that holds for 1000 ms, fades over 3000 ms and closes
	 * the screen at 4000 ms, so every caller's path ends the activity.
	 */
	private void showFadingText(CharSequence text) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		TextView textView = new TextView(this);
		textView.setText(text);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		textView.setPadding(0, 8, 0, 0);
		textView.setTextSize(20);
		textView.setTextColor(Color.YELLOW);
		textView.getPaint().setFakeBoldText(true);
		NewAnimationActivity.this.addContentView(textView, lp);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(3000);
		alphaAnimation.setStartOffset(1000);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(alphaAnimation);

		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				finish();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		textView.startAnimation(animationSet);
	}

	/**
	 * Like showFadingText, with custom gravity and size and an optional drop by twice the text
	 * height over 1500 ms. The isCropMagicView parameter shadows the field: when true the text is
	 * only hidden at the end, otherwise the screen closes; animationRootView is hidden either way.
	 */
	private void showFadingTextWithSize(CharSequence text, int align, boolean withAnimation, final boolean isCropMagicView, int textSize) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = align;
		final TextView textView = new TextView(this);
		textView.setText(text);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		textView.setPadding(0, 8, 0, 0);
		textView.setTextSize(textSize);
		textView.setTextColor(Color.YELLOW);
		// Measured before it is attached so getMeasuredHeight is valid for the drop distance.
		textView.measure(0, 0);
		textView.getPaint().setFakeBoldText(true);
		NewAnimationActivity.this.addContentView(textView, lp);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(3000);
		alphaAnimation.setStartOffset(1000);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(alphaAnimation);

		if (withAnimation) {
			TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, textView.getMeasuredHeight() * 2);
			translateAnimation.setDuration(1500);
			animationSet.addAnimation(translateAnimation);
		}

		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (animationRootView != null) {
					animationRootView.setVisibility(View.GONE);
				}
				if (!isCropMagicView) {
					finish();
				} else {
					CommonViewManager.hide(textView);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		textView.startAnimation(animationSet);
	}

	/**
	 * Without withAnimation the text is just added and stays until the screen closes;
	 * withTranslate and finishOnEnd take effect only when withAnimation is true. The view is kept
	 * in fadingTextView so showResult(false) can hide it.
	 */
	private void showFadingTextWithOptions(CharSequence text, int align, boolean withAnimation, boolean withTranslate, final boolean finishOnEnd, int textSize) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = align;
		TextView textView = new TextView(this);
		textView.setText(text);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		textView.setPadding(0, 8, 0, 0);
		textView.setTextSize(textSize);
		textView.setTextColor(Color.YELLOW);
		textView.measure(0, 0);
		textView.getPaint().setFakeBoldText(true);
		this.fadingTextView = textView;
		NewAnimationActivity.this.addContentView(textView, lp);
		if (withAnimation) {
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
			alphaAnimation.setDuration(3000);
			alphaAnimation.setStartOffset(1000);

			AnimationSet animationSet = new AnimationSet(true);
			animationSet.addAnimation(alphaAnimation);

			if (withTranslate) {
				TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, textView.getMeasuredHeight() * 2);
				translateAnimation.setDuration(1500);
				animationSet.addAnimation(translateAnimation);
			}

			animationSet.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (finishOnEnd) {
						finish();
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			textView.startAnimation(animationSet);
		}
	}

	/**
	 * Builds the avatar-with-heart picture. The avatar comes from fileId, turned into an image URL
	 * and then loaded from the cache or requested for download. The nickname shows only for
	 * weddings with a non-empty nick.
	 */
	private void showLoveYouLayout(NewAnimationActivity$PalazaAnimationType animationType, boolean isWedding) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		lp.gravity = Gravity.CENTER;

		LayoutInflater inflater = getLayoutInflater();
		final View animationView = inflater.inflate(R.layout.anim_love_layout, null);

		final ImageView iLoveYouImageView = (ImageView) animationView.findViewById(R.id.anim_love_image);
		mainImageView = (ImageView) animationView.findViewById(R.id.anim_main_image);
		final TextView nickNameTextView = (TextView) animationView.findViewById(R.id.anim_nick_text);
		fileId = App.getImageUrl(fileId);
		if (!StringUtil.isEmpty(nickName) && isWedding) {
			nickNameTextView.setText(nickName);
			CommonViewManager.show(nickNameTextView);
		} else {
			CommonViewManager.makeInvisible(nickNameTextView);
		}
		if (TextUtils.isEmpty(App.getLocalFilePath(App.imageCacheDir, fileId))) {
			requestImageDownload();
		} else {
			NewAnimationActivity$LoadImageTask task = new NewAnimationActivity$LoadImageTask(NewAnimationActivity.this);
			task.execute(new String[]{fileId});
		}
		Animation iLoveYouAnimation = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.anim_love_zoom);
		iLoveYouAnimation.setFillAfter(true);
		// fillAfter keeps the heart at its final zoom after the animation ends.
		iLoveYouImageView.startAnimation(iLoveYouAnimation);
		this.animationRootView = animationView;
		addContentView(animationView, lp);

		// Adds ten hearts rising from the bottom; with two drawables each heart picks one at
		// random.
		showIconsWithAnimation(new int[]{R.drawable.anim_love_heart_one, R.drawable.anim_love_heart_two}, null, true);
	}

	/**
	 * The falling item uses setAnimation, which only attaches the animation; it runs once the view
	 * is drawn after the layout is added. When it lands the center image is swapped for the second
	 * one. The sound follows the "male" extra.
	 */
	private void showDropShit() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		lp.gravity = Gravity.CENTER;

		LayoutInflater inflater = getLayoutInflater();
		final View animationView = inflater.inflate(R.layout.anim_drop_layout, null);

		final ImageView iLoveYouImageView = (ImageView) animationView.findViewById(R.id.anim_center_image);
		final ImageView secondImageView = (ImageView) animationView.findViewById(R.id.anim_second_image);
		mainImageView = (ImageView) animationView.findViewById(R.id.anim_main_image);
		fileId = App.getImageUrl(fileId);
		if (TextUtils.isEmpty(App.getLocalFilePath(App.imageCacheDir, fileId))) {
			requestImageDownload();
		} else {
			NewAnimationActivity$LoadImageTask task = new NewAnimationActivity$LoadImageTask(NewAnimationActivity.this);
			task.execute(new String[]{fileId});
		}
		Animation dropShitAnimation = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.anim_drop_fall);
		this.animationRootView = animationView;
		addContentView(animationView, lp);

		iLoveYouImageView.setVisibility(View.VISIBLE);

		dropShitAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				secondImageView.setVisibility(View.VISIBLE);
				iLoveYouImageView.setVisibility(View.GONE);
			}
		});

		iLoveYouImageView.setAnimation(dropShitAnimation);

		if (isMale) {
			if (!PlazaFragment.isAudioPlaying() && BgmUtils.isPlazaMagicBgmEnabled() && App.isPlazaSoundOn) {
				RingAndVibratorController.getInstance(this).notifyWithResource(SystemSettingsState.SOUND_ONLY, R.raw.sound_drop_male);
			}
		} else {
			if (!PlazaFragment.isAudioPlaying() && BgmUtils.isPlazaMagicBgmEnabled() && App.isPlazaSoundOn) {
				RingAndVibratorController.getInstance(this).notifyWithResource(SystemSettingsState.SOUND_ONLY, R.raw.sound_drop_female);
			}
		}
	}

	/**
	 * Shows the avatar with a cake. The eight fixed candles are hidden; ten small candles rise
	 * from 0.4 below to 0.6 parent heights above their bottom place and stay, and big candles fall
	 * in seven waves at 0, 300, 600, 900, 1000, 1200 and 1500 ms. Nothing here finishes the
	 * screen.
	 */
	private void showBirthday() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		lp.gravity = Gravity.CENTER;
		LayoutInflater inflater = getLayoutInflater();
		final View animationView = inflater.inflate(R.layout.anim_candle_layout, null);

		mainImageView = (ImageView) animationView.findViewById(R.id.anim_main_image);

		fileId = App.getImageUrl(fileId);
		if (TextUtils.isEmpty(App.getLocalFilePath(App.imageCacheDir, fileId))) {
			requestImageDownload();
		} else {
			NewAnimationActivity$LoadImageTask task = new NewAnimationActivity$LoadImageTask(NewAnimationActivity.this);
			task.execute(new String[]{fileId});
		}
		final ImageView candle1 = (ImageView) animationView.findViewById(R.id.anim_candle1);
		final ImageView candle2 = (ImageView) animationView.findViewById(R.id.anim_candle2);
		final ImageView candle3 = (ImageView) animationView.findViewById(R.id.anim_candle3);
		final ImageView candle4 = (ImageView) animationView.findViewById(R.id.anim_candle4);
		final ImageView candle5 = (ImageView) animationView.findViewById(R.id.anim_candle5);
		final ImageView candle6 = (ImageView) animationView.findViewById(R.id.anim_candle6);
		final ImageView candle7 = (ImageView) animationView.findViewById(R.id.anim_candle7);
		final ImageView candle8 = (ImageView) animationView.findViewById(R.id.anim_candle8);
		candle1.setVisibility(View.GONE);
		candle2.setVisibility(View.GONE);
		candle3.setVisibility(View.GONE);
		candle4.setVisibility(View.GONE);
		candle5.setVisibility(View.GONE);
		candle6.setVisibility(View.GONE);
		candle7.setVisibility(View.GONE);
		candle8.setVisibility(View.GONE);
		animationRootView = animationView;
		addContentView(animationView, lp);

		int[] candleArray = new int[]{R.drawable.anim_candle_small_one, R.drawable.anim_candle_small_one, R.drawable.anim_candle_small_two, R.drawable.anim_candle_small_three, R.drawable.anim_candle_small_three,
				R.drawable.anim_candle_small_two, R.drawable.anim_candle_small_one, R.drawable.anim_candle_small_one, R.drawable.anim_candle_small_three, R.drawable.anim_candle_small_two};

		showIconsWithDistance(candleArray, true, -0.6f);

		final int[] bigCandleArray = new int[]{R.drawable.anim_candle_big_one, R.drawable.anim_candle_big_two, R.drawable.anim_candle_big_three, R.drawable.anim_candle_big_four, R.drawable.anim_candle_big_five,
				R.drawable.anim_candle_big_three, R.drawable.anim_candle_big_four, R.drawable.anim_candle_big_five, R.drawable.anim_candle_big_one, R.drawable.anim_candle_big_four};
		showIconsWithAnimation(bigCandleArray, buildIconAnimation(false), false);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showIconsWithAnimation(bigCandleArray, buildIconAnimation(false), false);
			}
		}, 300);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showIconsWithAnimation(bigCandleArray, buildIconAnimation(false), false);
			}
		}, 600);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showIconsWithAnimation(bigCandleArray, buildIconAnimation(false), false);
			}
		}, 900);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showIconsWithAnimation(bigCandleArray, buildIconAnimation(false), false);
			}
		}, 1200);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showIconsWithAnimation(bigCandleArray, buildIconAnimation(false), false);
			}
		}, 1500);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showIconsWithAnimation(bigCandleArray, buildIconAnimation(false), false);
			}
		}, 1000);

		// The cake pulses between 1.1 and 1.0 scale: 500 ms per run, repeated 6 times in reverse,
		// so 7 runs last 3500 ms.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(500);
		scaleAnimation.setRepeatCount(6);
		scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
		scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		View view = animationView.findViewById(R.id.anim_candle_cake);
		view.startAnimation(scaleAnimation);

		if (!PlazaFragment.isAudioPlaying() && BgmUtils.isPlazaMagicBgmEnabled() && App.isPlazaSoundOn) {
			RingAndVibratorController.getInstance(this).notifyWithResource(SystemSettingsState.SOUND_ONLY, R.raw.sound_birthday);
		}
	}

	/**
	 * Each view gets the second hand drawable when variant is 2, one time in three, and the first
	 * drawable otherwise.
	 */
	private void setRandomBackgrounds(ArrayList imageViews) {
		int[] accountUrlArray = new int[]{R.drawable.anim_like_hand_one, R.drawable.anim_like_hand_two};
		Random random = new Random();
		if ((random.nextInt(3) + 1) % 2 == 0) {
		}
		for (Object item : imageViews) {
			ImageView imageView = (ImageView) item;
			int variant = random.nextInt(3) + 1;
			int index = 0;
			if (variant % 2 == 0) {
				index = 1;
			}
			imageView.setBackgroundResource(accountUrlArray[index]);
		}
	}

	/**
	 * type is a layout id. Adds ten free icons from showFlyingIcons and ten from the layout, all
	 * starting on the bottom edge with random left margins and moving along buildRandomArc; the
	 * layout needs the ids anim_i1 to anim_i10.
	 */
	void showLikeLayout(int type) {
		LayoutInflater inflater = getLayoutInflater();
		final View animLayout = inflater.inflate(type, null);

		final ImageView i1 = (ImageView) animLayout.findViewById(R.id.anim_i1);
		final ImageView i2 = (ImageView) animLayout.findViewById(R.id.anim_i2);
		final ImageView i3 = (ImageView) animLayout.findViewById(R.id.anim_i3);
		final ImageView i4 = (ImageView) animLayout.findViewById(R.id.anim_i4);
		final ImageView i5 = (ImageView) animLayout.findViewById(R.id.anim_i5);
		final ImageView i6 = (ImageView) animLayout.findViewById(R.id.anim_i6);
		final ImageView i7 = (ImageView) animLayout.findViewById(R.id.anim_i7);
		final ImageView i8 = (ImageView) animLayout.findViewById(R.id.anim_i8);
		final ImageView i9 = (ImageView) animLayout.findViewById(R.id.anim_i9);
		final ImageView i10 = (ImageView) animLayout.findViewById(R.id.anim_i10);

		int[] likeHands = new int[]{R.drawable.anim_like_hand_one, R.drawable.anim_like_hand_two};
		showFlyingIcons(likeHands);

		ArrayList imageViews = new ArrayList<>();
		imageViews.add(i1);
		imageViews.add(i2);
		imageViews.add(i3);
		imageViews.add(i4);
		imageViews.add(i5);
		imageViews.add(i6);
		imageViews.add(i7);
		imageViews.add(i8);
		imageViews.add(i9);
		imageViews.add(i10);

		setRandomBackgrounds(imageViews);

		addContentView(animLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		i1.setLayoutParams(buildBottomLayoutParams());
		i2.setLayoutParams(buildBottomLayoutParams());
		i3.setLayoutParams(buildBottomLayoutParams());
		i4.setLayoutParams(buildBottomLayoutParams());
		i5.setLayoutParams(buildBottomLayoutParams());
		i6.setLayoutParams(buildBottomLayoutParams());
		i7.setLayoutParams(buildBottomLayoutParams());
		i8.setLayoutParams(buildBottomLayoutParams());
		i9.setLayoutParams(buildBottomLayoutParams());
		i10.setLayoutParams(buildBottomLayoutParams());

		startViewAnimation(i1, buildRandomArc());
		startViewAnimation(i2, buildRandomArc());
		startViewAnimation(i3, buildRandomArc());
		startViewAnimation(i4, buildRandomArc());
		startViewAnimation(i5, buildRandomArc());
		startViewAnimation(i6, buildRandomArc());
		startViewAnimation(i7, buildRandomArc());
		startViewAnimation(i8, buildRandomArc());
		startViewAnimation(i9, buildRandomArc());
		startViewAnimation(i10, buildRandomArc());
	}

	/**
	 * The set composes three moves: up from 0.2 to -0.8 parent heights in 1000 ms, sideways by up
	 * to one parent width over 2000 ms from 100 ms, and down by one parent height from 1000 to
	 * 2000 ms. Left is chosen one time in three. The whole set waits (nextInt(10) + 5) * 100, 500
	 * to 1400 ms.
	 */
	private AnimationSet buildRandomArc() {
		Random random = new Random();

		int variant = random.nextInt(3) + 1;
		boolean left = variant % 2 == 0;
		float leftHorizontal = random.nextFloat();
		AnimationSet randomArc = new AnimationSet(true);

		Animation upVertical = new TranslateAnimation(0.0f, 0.0f, 0.0f, 0.5f);
		upVertical = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.2f, Animation.RELATIVE_TO_PARENT, -0.8f);
		upVertical.setDuration(1000);
		Animation leftAnimation = new TranslateAnimation(0.0f, -0.5f, 0.0f, 0.0f);
		if (left) {
			leftAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -leftHorizontal, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		} else {
			leftAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, leftHorizontal, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		}
		leftAnimation.setDuration(2000);
		leftAnimation.setStartOffset(100);

		Animation downVertical = new TranslateAnimation(0.0f, 0.5f, 0.0f, 0.0f);
		downVertical = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
		downVertical.setDuration(1000);
		downVertical.setStartOffset(1000);

		randomArc.addAnimation(upVertical);
		randomArc.addAnimation(leftAnimation);
		randomArc.addAnimation(downVertical);
		randomArc.setStartOffset((random.nextInt(10) + 5) * 100);

		return randomArc;
	}

	/**
	 * Generates random parameters for the bottom of the screen.
	 *
	 * @return params.
	 */
	private FrameLayout.LayoutParams buildBottomLayoutParams() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		Random random = new Random();
		switch (random.nextInt(2)) {
			case 0:
				params.gravity = Gravity.LEFT;
				break;
			case 1:
				params.gravity = Gravity.CENTER_HORIZONTAL;
				break;
			case 2:
				params.gravity = Gravity.RIGHT;
				break;
			default:
				break;
		}
		// BOTTOM joins the horizontal choice so the icons start on the bottom edge; the left
		// margin is 0 to half the screen width, as in buildRandomLayoutParams.
		params.gravity = params.gravity | Gravity.BOTTOM;
		params.setMargins(random.nextInt(App.screenWidth / 2), 0, 0, 0);

		return params;
	}

	/**
	 * Every view gets the small coin drawable, the first of the pair.
	 */
	private void setRandomBackground(ImageView iv) {
		int[] accountUrlArray = new int[]{R.drawable.anim_rain_coin, R.drawable.anim_rain_coin_big};
		if ((new Random().nextInt(3) + 1) % 2 == 0) {
		}
		iv.setBackgroundResource(accountUrlArray[0]);
	}

	/**
	 * Returns a random delay step, trying up to ten times to avoid values already used.
	 */
	private int nextUniqueRandom() {
		// start is 1 to 5 and the first candidate start + 0..9, so 1 to 14. On a hit the next
		// candidate is start + nextInt(count + 2), a window widening from 2 to 11 values, so
		// results stay within 1 to 15. After ten replacements the last one is returned unchecked
		// and unrecorded. Example: start 3, draw 4 gives 7; if 7 is taken, next is 3 or 4.
		Random rand = new Random();
		int start = rand.nextInt(5) + 1;
		int random = rand.nextInt(10) + start;
		int count = 0;
		while (count < 10) {
			if (usedNumbers.contains(random)) {
				random = rand.nextInt((count++) + 2) + start;
			} else {
				usedNumbers.add(Integer.valueOf(random));
				break;
			}
		}
		return random;
	}

	/**
	 * The view fades in over 1000 ms while growing from nothing to 1.5 times its size about its
	 * center over 2000 ms; a 500 ms fade-out starts at 1000 or 2000 ms.
	 */
	private AnimationSet buildFadeScaleSet() {
		AnimationSet tempSet = new AnimationSet(true);

		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(1000);

		ScaleAnimation countScaleAnimaton = new ScaleAnimation(0, 1.5f, 0, 1.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		countScaleAnimaton.setDuration(2000);

		tempSet.addAnimation(fadeIn);
		tempSet.addAnimation(countScaleAnimaton);

		Random plaza_random = new Random();
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(500);
		long plaza_random_delay = (plaza_random.nextInt(2) + 1) * 1000;
		fadeOut.setStartOffset(plaza_random_delay);
		tempSet.addAnimation(fadeOut);
		return tempSet;
	}

	/**
	 * The hand moves 30 px between -15 and 15 for 500 ms per run, repeated 5 times in reverse, so
	 * 6 runs last 3000 ms and then close the screen. Two bursts of like icons start at 0 and 500
	 * ms.
	 */
	private void showHappyLike() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		lp.gravity = Gravity.CENTER;
		LayoutInflater inflater = getLayoutInflater();
		final View animationView = inflater.inflate(R.layout.anim_like_layout, null);

		mainImageView = (ImageView) animationView.findViewById(R.id.anim_main_image);

		fileId = App.getImageUrl(fileId);
		if (TextUtils.isEmpty(App.getLocalFilePath(App.imageCacheDir, fileId))) {
			requestImageDownload();
		} else {
			NewAnimationActivity$LoadImageTask task = new NewAnimationActivity$LoadImageTask(NewAnimationActivity.this);
			task.execute(new String[]{fileId});
		}
		final ImageView animImage = (ImageView) animationView.findViewById(R.id.anim_like_hand);
		TranslateAnimation likeAnimation = new TranslateAnimation(0, 0, -15, 15);

		likeAnimation.setRepeatCount(5);
		likeAnimation.setDuration(500);
		likeAnimation.setRepeatMode(ScaleAnimation.REVERSE);
		likeAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				finish();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		animationRootView = animationView;
		addContentView(animationView, lp);
		animImage.startAnimation(likeAnimation);
		if (!PlazaFragment.isAudioPlaying() && BgmUtils.isPlazaMagicBgmEnabled() && App.isPlazaSoundOn) {
			RingAndVibratorController.getInstance(this).notifyWithResource(SystemSettingsState.SOUND_ONLY, R.raw.sound_goddess);
		}
		showLikeLayout(R.layout.anim_rain_layout);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showLikeLayout(R.layout.anim_rain_layout);
			}
		}, 500);
	}

	/**
	 * Reuses the candle layout with the avatar and cake hidden and coins in the eight candle
	 * slots; each coin appears at its own nextUniqueRandom delay with the candle sound. Thirty
	 * more coins join at 0, 1000 and 2000 ms, 98 coin pops in all, each sound under the usual
	 * checks.
	 */
	private void showFestival(boolean withFrameSwitching) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		lp.gravity = Gravity.CENTER;
		LayoutInflater inflater = getLayoutInflater();
		final View animationView = inflater.inflate(R.layout.anim_candle_layout, null);

		mainImageView = (ImageView) animationView.findViewById(R.id.anim_main_image);
		mainImageView.setVisibility(View.GONE);
		animationView.findViewById(R.id.anim_candle_cake).setVisibility(View.GONE);

		final ImageView candle1 = (ImageView) animationView.findViewById(R.id.anim_candle1);
		final ImageView candle2 = (ImageView) animationView.findViewById(R.id.anim_candle2);
		final ImageView candle3 = (ImageView) animationView.findViewById(R.id.anim_candle3);
		final ImageView candle4 = (ImageView) animationView.findViewById(R.id.anim_candle4);
		final ImageView candle5 = (ImageView) animationView.findViewById(R.id.anim_candle5);
		final ImageView candle6 = (ImageView) animationView.findViewById(R.id.anim_candle6);
		final ImageView candle7 = (ImageView) animationView.findViewById(R.id.anim_candle7);
		final ImageView candle8 = (ImageView) animationView.findViewById(R.id.anim_candle8);
		setRandomBackground(candle1);
		setRandomBackground(candle2);
		setRandomBackground(candle3);
		setRandomBackground(candle4);
		setRandomBackground(candle5);
		setRandomBackground(candle6);
		setRandomBackground(candle7);
		setRandomBackground(candle8);
		addContentView(animationView, lp);

		hideThenAnimateRandom(candle1, buildFadeScaleSet(), R.raw.sound_candle);
		hideThenAnimateRandom(candle2, buildFadeScaleSet(), R.raw.sound_candle);
		hideThenAnimateRandom(candle3, buildFadeScaleSet(), R.raw.sound_candle);
		hideThenAnimateRandom(candle4, buildFadeScaleSet(), R.raw.sound_candle);
		hideThenAnimateRandom(candle5, buildFadeScaleSet(), R.raw.sound_candle);
		hideThenAnimateRandom(candle6, buildFadeScaleSet(), R.raw.sound_candle);
		hideThenAnimateRandom(candle7, buildFadeScaleSet(), R.raw.sound_candle);
		hideThenAnimateRandom(candle8, buildFadeScaleSet(), R.raw.sound_candle);

		spawnDelayedImages(30, R.drawable.anim_rain_coin);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				spawnDelayedImages(30, R.drawable.anim_rain_coin);
			}
		}, 1000);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				spawnDelayedImages(30, R.drawable.anim_rain_coin);
			}
		}, 2000);
	}

	/**
	 * Same coin layer as showFestival, except the eight slot coins play no sound, and four batches
	 * of thirty coins at 0, 1000, 2000 and 3000 ms play the festival rain sound as each appears.
	 */
	private void showFlowerTwo() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		lp.gravity = Gravity.CENTER;
		LayoutInflater inflater = getLayoutInflater();
		final View animationView = inflater.inflate(R.layout.anim_candle_layout, null);

		mainImageView = (ImageView) animationView.findViewById(R.id.anim_main_image);
		mainImageView.setVisibility(View.GONE);
		animationView.findViewById(R.id.anim_candle_cake).setVisibility(View.GONE);

		final ImageView candle1 = (ImageView) animationView.findViewById(R.id.anim_candle1);
		final ImageView candle2 = (ImageView) animationView.findViewById(R.id.anim_candle2);
		final ImageView candle3 = (ImageView) animationView.findViewById(R.id.anim_candle3);
		final ImageView candle4 = (ImageView) animationView.findViewById(R.id.anim_candle4);
		final ImageView candle5 = (ImageView) animationView.findViewById(R.id.anim_candle5);
		final ImageView candle6 = (ImageView) animationView.findViewById(R.id.anim_candle6);
		final ImageView candle7 = (ImageView) animationView.findViewById(R.id.anim_candle7);
		final ImageView candle8 = (ImageView) animationView.findViewById(R.id.anim_candle8);
		setRandomBackground(candle1);
		setRandomBackground(candle2);
		setRandomBackground(candle3);
		setRandomBackground(candle4);
		setRandomBackground(candle5);
		setRandomBackground(candle6);
		setRandomBackground(candle7);
		setRandomBackground(candle8);
		addContentView(animationView, lp);
		hideThenAnimate(candle1, buildFadeScaleSet(), R.raw.sound_festival_rain);
		hideThenAnimate(candle2, buildFadeScaleSet(), R.raw.sound_festival_rain);
		hideThenAnimate(candle3, buildFadeScaleSet(), R.raw.sound_festival_rain);
		hideThenAnimate(candle4, buildFadeScaleSet(), R.raw.sound_festival_rain);
		hideThenAnimate(candle5, buildFadeScaleSet(), R.raw.sound_festival_rain);
		hideThenAnimate(candle6, buildFadeScaleSet(), R.raw.sound_festival_rain);
		hideThenAnimate(candle7, buildFadeScaleSet(), R.raw.sound_festival_rain);
		hideThenAnimate(candle8, buildFadeScaleSet(), R.raw.sound_festival_rain);

		spawnDelayedImagesAlt(30, R.drawable.anim_rain_coin);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				spawnDelayedImagesAlt(30, R.drawable.anim_rain_coin);
			}
		}, 1000);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				spawnDelayedImagesAlt(30, R.drawable.anim_rain_coin);
			}
		}, 2000);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				spawnDelayedImagesAlt(30, R.drawable.anim_rain_coin);
			}
		}, 3000);
	}

	/**
	 * Hides the view, then after nextUniqueRandom() * 100 ms shows it and runs the animation with
	 * fillAfter, so it holds its last frame until the end listener hides it again. This variant
	 * plays no sound.
	 */
	private void hideThenAnimate(final ImageView animView, final Animation animation, int songToPlay) {
		animView.setVisibility(View.GONE);

		Random rand = new Random();
		int delay = nextUniqueRandom();

		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		Handler handler = new Handler();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				animView.setVisibility(View.VISIBLE);
				animation.setFillAfter(true);
				animView.startAnimation(animation);
			}
		}, delay * 100);
	}

	/**
	 * Same as hideThenAnimate, plus songToPlay played as the view appears, under the usual sound
	 * checks.
	 */
	private void hideThenAnimateDelayed(final ImageView animView, final Animation animation, final int songToPlay) {
		animView.setVisibility(View.GONE);

		Random rand = new Random();
		int delay = nextUniqueRandom();

		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		Handler handler = new Handler();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				animView.setVisibility(View.VISIBLE);
				animation.setFillAfter(true);
				animView.startAnimation(animation);
				if (!PlazaFragment.isAudioPlaying() && BgmUtils.isPlazaMagicBgmEnabled() && App.isPlazaSoundOn) {
					RingAndVibratorController.getInstance(NewAnimationActivity.this).notifyWithResource(SystemSettingsState.SOUND_ONLY, songToPlay);
				}
			}
		}, delay * 100);
	}

	/**
	 * Behaves exactly like hideThenAnimateDelayed; used for the festival candles and
	 * spawnDelayedImages.
	 */
	private void hideThenAnimateRandom(final ImageView animView, final Animation animation, final int songToPlay) {
		animView.setVisibility(View.GONE);

		Random rand = new Random();
		int delay = nextUniqueRandom();

		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		Handler handler = new Handler();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				animView.setVisibility(View.VISIBLE);
				animation.setFillAfter(true);
				animView.startAnimation(animation);
				if (!PlazaFragment.isAudioPlaying() && BgmUtils.isPlazaMagicBgmEnabled() && App.isPlazaSoundOn) {
					RingAndVibratorController.getInstance(NewAnimationActivity.this).notifyWithResource(SystemSettingsState.SOUND_ONLY, songToPlay);
				}
			}
		}, delay * 100);
	}

	// Small count of flowers
	private void showFlowerCount(final String myphoto, final String hisPhoto, final long flowerCount) {
		// The first argument loads into the sender image and the second into the receiver image,
		// each only when non-empty; the count text shows flowerCount.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		lp.gravity = Gravity.CENTER;

		LayoutInflater inflater = getLayoutInflater();
		final View animationView = inflater.inflate(R.layout.anim_flower_count, null);

		final ImageView flower1 = (ImageView) animationView.findViewById(R.id.anim_flower1);
		final ImageView flower2 = (ImageView) animationView.findViewById(R.id.anim_flower2);
		final ImageView flower3 = (ImageView) animationView.findViewById(R.id.anim_flower3);
		final ImageView flower4 = (ImageView) animationView.findViewById(R.id.anim_flower4);
		final ImageView flower5 = (ImageView) animationView.findViewById(R.id.anim_flower5);
		final ImageView flower6 = (ImageView) animationView.findViewById(R.id.anim_flower6);
		final ImageView flower7 = (ImageView) animationView.findViewById(R.id.anim_flower7);
		final ImageView flower8 = (ImageView) animationView.findViewById(R.id.anim_flower8);
		final ImageView flower9 = (ImageView) animationView.findViewById(R.id.anim_flower9);
		final ImageView flower10 = (ImageView) animationView.findViewById(R.id.anim_flower10);

		final TextView flowerCountView = (TextView) animationView.findViewById(R.id.anim_flower_count_view);
		final NetworkedCacheableImageView senderImage = (NetworkedCacheableImageView) animationView.findViewById(R.id.anim_sender_image);
		final NetworkedCacheableImageView receiverImage = (NetworkedCacheableImageView) animationView.findViewById(R.id.anim_receiver_image);

		flowerCountView.setText(flowerCount + "");
		if (!TextUtils.isEmpty(myphoto)) {
			senderImage.load(App.getImageUrl(myphoto), false, 0.0f, "NewAnimationActivity");
		}

		if (!TextUtils.isEmpty(hisPhoto)) {
			receiverImage.load(App.getImageUrl(hisPhoto), false, 0.0f, "NewAnimationActivity");
		}

		this.addContentView(animationView, lp);

		// Each flower waits its own nextUniqueRandom delay, plays once and hides.
		fadeOutDelayed(flower2, buildDiagonalSlide(false));
		fadeOutDelayed(flower1, buildDiagonalSlide(false));
		fadeOutDelayed(flower3, buildRandomSpreadAnimation());
		fadeOutDelayed(flower4, buildDiagonalSlide(false));
		fadeOutDelayed(flower5, buildRandomSpreadAnimation());
		fadeOutDelayed(flower6, buildRandomSpreadAnimation());
		fadeOutDelayed(flower7, buildDiagonalSlide(false));
		fadeOutDelayed(flower8, buildDiagonalAnimation(false));
		fadeOutDelayed(flower9, buildRandomSpreadAnimation());
		fadeOutDelayed(flower10, buildDiagonalSlide(false));
		// Thirty-image bursts at 0, 500, 1200, 2000, 2500, 3000 and 4000 ms alternate burst and
		// spread motions, 210 images in all; the screen closes at 7000 ms whatever is still
		// running.
		spawnImages(30, R.drawable.anim_rain_bitch);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				spawnImagesAlt(30, R.drawable.anim_rain_bitch);
			}
		}, 500);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				spawnImages(30, R.drawable.anim_rain_bitch);
			}
		}, 1200);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				spawnImagesAlt(30, R.drawable.anim_rain_bitch);
			}
		}, 2000);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				spawnImages(30, R.drawable.anim_rain_bitch);
			}
		}, 2500);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				spawnImagesAlt(30, R.drawable.anim_rain_bitch);
			}
		}, 3000);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				spawnImages(30, R.drawable.anim_rain_bitch);
			}
		}, 4000);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 7000);
	}

	// Big count of flowers
	private void showFlowerCountLarge(final String myphoto, final String hisPhoto, final long flowerCount) {
		// Forty-four flowers in four rows of the same eleven motions. Variable names do not follow
		// the ids one for one: flower2 to flower9 read anim_flower3 to anim_flower10, and flower10
		// reads anim_flower2.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		lp.gravity = Gravity.CENTER;

		LayoutInflater inflater = getLayoutInflater();
		final View animationView = inflater.inflate(R.layout.anim_flower_count_large, null);

		final ImageView flower1 = (ImageView) animationView.findViewById(R.id.anim_flower1);
		final ImageView flower2 = (ImageView) animationView.findViewById(R.id.anim_flower3);
		final ImageView flower3 = (ImageView) animationView.findViewById(R.id.anim_flower4);
		final ImageView flower4 = (ImageView) animationView.findViewById(R.id.anim_flower5);
		final ImageView flower5 = (ImageView) animationView.findViewById(R.id.anim_flower6);
		final ImageView flower6 = (ImageView) animationView.findViewById(R.id.anim_flower7);
		final ImageView flower7 = (ImageView) animationView.findViewById(R.id.anim_flower8);
		final ImageView flower8 = (ImageView) animationView.findViewById(R.id.anim_flower9);
		final ImageView flower9 = (ImageView) animationView.findViewById(R.id.anim_flower10);
		final ImageView flower10 = (ImageView) animationView.findViewById(R.id.anim_flower2);
		final ImageView flower11 = (ImageView) animationView.findViewById(R.id.anim_flower11);

		final ImageView flower12 = (ImageView) animationView.findViewById(R.id.anim_flower12);
		final ImageView flower13 = (ImageView) animationView.findViewById(R.id.anim_flower13);
		final ImageView flower14 = (ImageView) animationView.findViewById(R.id.anim_flower14);
		final ImageView flower15 = (ImageView) animationView.findViewById(R.id.anim_flower15);
		final ImageView flower16 = (ImageView) animationView.findViewById(R.id.anim_flower16);
		final ImageView flower17 = (ImageView) animationView.findViewById(R.id.anim_flower17);
		final ImageView flower18 = (ImageView) animationView.findViewById(R.id.anim_flower18);
		final ImageView flower19 = (ImageView) animationView.findViewById(R.id.anim_flower19);
		final ImageView flower20 = (ImageView) animationView.findViewById(R.id.anim_flower20);
		final ImageView flower21 = (ImageView) animationView.findViewById(R.id.anim_flower21);
		final ImageView flower22 = (ImageView) animationView.findViewById(R.id.anim_flower22);

		final ImageView flower23 = (ImageView) animationView.findViewById(R.id.anim_flower23);
		final ImageView flower24 = (ImageView) animationView.findViewById(R.id.anim_flower24);
		final ImageView flower25 = (ImageView) animationView.findViewById(R.id.anim_flower25);
		final ImageView flower26 = (ImageView) animationView.findViewById(R.id.anim_flower26);
		final ImageView flower27 = (ImageView) animationView.findViewById(R.id.anim_flower27);
		final ImageView flower28 = (ImageView) animationView.findViewById(R.id.anim_flower28);
		final ImageView flower29 = (ImageView) animationView.findViewById(R.id.anim_flower29);
		final ImageView flower30 = (ImageView) animationView.findViewById(R.id.anim_flower30);
		final ImageView flower31 = (ImageView) animationView.findViewById(R.id.anim_flower31);
		final ImageView flower32 = (ImageView) animationView.findViewById(R.id.anim_flower32);
		final ImageView flower33 = (ImageView) animationView.findViewById(R.id.anim_flower33);

		final ImageView flower34 = (ImageView) animationView.findViewById(R.id.anim_flower34);
		final ImageView flower35 = (ImageView) animationView.findViewById(R.id.anim_flower35);
		final ImageView flower36 = (ImageView) animationView.findViewById(R.id.anim_flower36);
		final ImageView flower37 = (ImageView) animationView.findViewById(R.id.anim_flower37);
		final ImageView flower38 = (ImageView) animationView.findViewById(R.id.anim_flower38);
		final ImageView flower39 = (ImageView) animationView.findViewById(R.id.anim_flower39);
		final ImageView flower40 = (ImageView) animationView.findViewById(R.id.anim_flower40);
		final ImageView flower41 = (ImageView) animationView.findViewById(R.id.anim_flower41);
		final ImageView flower42 = (ImageView) animationView.findViewById(R.id.anim_flower42);
		final ImageView flower43 = (ImageView) animationView.findViewById(R.id.anim_flower43);
		final ImageView flower44 = (ImageView) animationView.findViewById(R.id.anim_flower44);

		final TextView flowerCountView = (TextView) animationView.findViewById(R.id.anim_flower_count_view);
		final NetworkedCacheableImageView senderImage = (NetworkedCacheableImageView) animationView.findViewById(R.id.anim_sender_image);
		final NetworkedCacheableImageView receiverImage = (NetworkedCacheableImageView) animationView.findViewById(R.id.anim_receiver_image);

		flowerCountView.setText(String.valueOf(flowerCount));
		if (!TextUtils.isEmpty(myphoto)) {
			senderImage.load(App.getImageUrl(myphoto), false, 0.0f, "NewAnimationActivity");
		}

		if (!TextUtils.isEmpty(hisPhoto)) {
			receiverImage.load(App.getImageUrl(hisPhoto), false, 0.0f, "NewAnimationActivity");
		}
		this.addContentView(animationView, lp);

		// With 44 calls, nextUniqueRandom runs out of values: its results lie between 1 and 15, so
		// at most fifteen distinct delays (100 to 1500 ms) exist and the remaining flowers share
		// them.
		fadeOutRandom(flower1, buildFlyRightAnimation());
		fadeOutRandom(flower2, buildFlyLeftAnimation());
		fadeOutRandom(flower3, buildFlyLeftLowAnimation());
		fadeOutRandom(flower4, buildFlyLeftLowAnimation());
		fadeOutRandom(flower5, buildSlideRightAnimation());
		fadeOutRandom(flower6, buildSlideLeftAnimation());
		fadeOutRandom(flower7, buildSlideLeftShortAnimation());
		fadeOutRandom(flower8, buildDropAnimation());
		fadeOutRandom(flower9, buildFlyLeftLowAnimation());
		fadeOutRandom(flower10, buildFlyLeftLowAnimation());
		fadeOutRandom(flower11, buildRiseAnimation());

		fadeOutRandom(flower12, buildFlyRightAnimation());
		fadeOutRandom(flower13, buildFlyLeftAnimation());
		fadeOutRandom(flower14, buildFlyLeftLowAnimation());
		fadeOutRandom(flower15, buildFlyLeftLowAnimation());
		fadeOutRandom(flower16, buildSlideRightAnimation());
		fadeOutRandom(flower17, buildSlideLeftAnimation());
		fadeOutRandom(flower18, buildSlideLeftShortAnimation());
		fadeOutRandom(flower19, buildDropAnimation());
		fadeOutRandom(flower20, buildFlyLeftLowAnimation());
		fadeOutRandom(flower21, buildFlyLeftLowAnimation());
		fadeOutRandom(flower22, buildRiseAnimation());

		fadeOutRandom(flower23, buildFlyRightAnimation());
		fadeOutRandom(flower24, buildFlyLeftAnimation());
		fadeOutRandom(flower25, buildFlyLeftLowAnimation());
		fadeOutRandom(flower26, buildFlyLeftLowAnimation());
		fadeOutRandom(flower27, buildSlideRightAnimation());
		fadeOutRandom(flower28, buildSlideLeftAnimation());
		fadeOutRandom(flower29, buildSlideLeftShortAnimation());
		fadeOutRandom(flower30, buildDropAnimation());
		fadeOutRandom(flower31, buildFlyLeftLowAnimation());
		fadeOutRandom(flower32, buildFlyLeftLowAnimation());
		fadeOutRandom(flower33, buildRiseAnimation());

		fadeOutRandom(flower34, buildFlyRightAnimation());
		fadeOutRandom(flower35, buildFlyLeftAnimation());
		fadeOutRandom(flower36, buildFlyLeftLowAnimation());
		fadeOutRandom(flower37, buildFlyLeftLowAnimation());
		fadeOutRandom(flower38, buildSlideRightAnimation());
		fadeOutRandom(flower39, buildSlideLeftAnimation());
		fadeOutRandom(flower40, buildSlideLeftShortAnimation());
		fadeOutRandom(flower41, buildDropAnimation());
		fadeOutRandom(flower42, buildFlyLeftLowAnimation());
		fadeOutRandom(flower43, buildFlyLeftLowAnimation());
		fadeOutRandom(flower44, buildRiseAnimation());
	}

	// Spawns the images around

	void spawnImages(int qty, int imgToSpawn) {
		// Each image is centered with random margins from buildRandomMarginParams and bursts after
		// its own nextUniqueRandom delay.
		for (int i = 0; i < qty; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(imgToSpawn);
			addContentView(imageView, buildRandomMarginParams());
			fadeOutImmediate(imageView, buildRandomBurstAnimation());
		}
	}

	/**
	 * Same as spawnImages, with the spread motion instead of the burst.
	 */
	void spawnImagesAlt(int qty, int imgToSpawn) {
		for (int i = 0; i < qty; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(imgToSpawn);
			addContentView(imageView, buildRandomMarginParams());
			fadeOutImmediate(imageView, buildRandomSpreadAnimation());
		}
	}

	/**
	 * Same scheduling as hideThenAnimate: hidden now, shown after nextUniqueRandom() * 100 ms with
	 * fillAfter, hidden again at the end.
	 */
	private void fadeOutDelayed(final ImageView fadeOutImageView, final Animation animation) {
		fadeOutImageView.setVisibility(View.GONE);

		Random rand = new Random();
		int delay = nextUniqueRandom();

		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				fadeOutImageView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		Handler handler = new Handler();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				fadeOutImageView.setVisibility(View.VISIBLE);
				animation.setFillAfter(true);
				fadeOutImageView.startAnimation(animation);
			}
		}, delay * 100);
	}

	/**
	 * Waits nextUniqueRandom() * 100 ms before showing the view, exactly like fadeOutDelayed and
	 * fadeOutRandom.
	 */
	private void fadeOutImmediate(final ImageView fadeOutImageView, final Animation animation) {
		fadeOutImageView.setVisibility(View.GONE);

		int delay = nextUniqueRandom();

		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				fadeOutImageView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		Handler handler = new Handler();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				fadeOutImageView.setVisibility(View.VISIBLE);
				animation.setFillAfter(true);
				fadeOutImageView.startAnimation(animation);
			}
		}, delay * 100);
	}

	private void fadeOutRandom(final ImageView fadeOutImageView, final Animation animation) {
		fadeOutImageView.setVisibility(View.GONE);

		Random rand = new Random();
		int delay = nextUniqueRandom();

		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				fadeOutImageView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		Handler handler = new Handler();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				fadeOutImageView.setVisibility(View.VISIBLE);
				animation.setFillAfter(true);
				fadeOutImageView.startAnimation(animation);
			}
		}, delay * 100);
	}

	/**
	 * Moves 100 px right and 200 px up, or 100 px left and 200 px down when reversed, in absolute
	 * pixels, while shrinking to nothing about its center and fading out, all over 2000 ms.
	 */
	private AnimationSet buildDiagonalAnimation(boolean reverseDirection) {
		AnimationSet tempSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(2000);

		TranslateAnimation countTranslateAnimation;

		if (reverseDirection) {
			countTranslateAnimation = new TranslateAnimation(0, -100, 0, 200);
		} else {
			countTranslateAnimation = new TranslateAnimation(0, 100, 0, -200);
		}
		countTranslateAnimation.setDuration(2000);

		ScaleAnimation countScaleAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		countScaleAnimation.setDuration(2000);

		tempSet.addAnimation(countTranslateAnimation);
		tempSet.addAnimation(alphaAnimation);
		tempSet.addAnimation(countScaleAnimation);

		return tempSet;
	}

	/**
	 * The flower builders below share one pattern: a 2000 ms fade, a 2000 ms shrink to nothing
	 * about the center, and a pixel move from a start offset to an end offset. Here the flower
	 * travels from 100 right and 325 up to 100 left and 50 down.
	 */
	private AnimationSet buildFlyRightAnimation() {
		AnimationSet tempSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(2000);

		TranslateAnimation countTranslateAnimation = new TranslateAnimation(100, -100, -325, 50);
		countTranslateAnimation.setDuration(2000);

		ScaleAnimation countScaleAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		countScaleAnimation.setDuration(2000);

		tempSet.addAnimation(countTranslateAnimation);
		tempSet.addAnimation(alphaAnimation);
		tempSet.addAnimation(countScaleAnimation);

		return tempSet;
	}

	/**
	 * From 100 px left and 425 px down to 100 px down at its own column.
	 */
	private AnimationSet buildFlyLeftAnimation() {
		AnimationSet tempSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(2000);

		TranslateAnimation countTranslateAnimation = new TranslateAnimation(-100, 0, 425, 100);
		countTranslateAnimation.setDuration(2000);

		ScaleAnimation countScaleAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		countScaleAnimation.setDuration(2000);

		tempSet.addAnimation(countTranslateAnimation);
		tempSet.addAnimation(alphaAnimation);
		tempSet.addAnimation(countScaleAnimation);

		return tempSet;
	}

	/**
	 * From (100, -300) to (-100, 50) px, a path just below buildFlyRightAnimation's.
	 */
	private AnimationSet buildFlyLeftLowAnimation() {
		AnimationSet tempSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(2000);

		TranslateAnimation countTranslateAnimation = new TranslateAnimation(100, -100, -300, 50);
		countTranslateAnimation.setDuration(2000);

		ScaleAnimation countScaleAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		countScaleAnimation.setDuration(2000);

		tempSet.addAnimation(countTranslateAnimation);
		tempSet.addAnimation(alphaAnimation);
		tempSet.addAnimation(countScaleAnimation);

		return tempSet;
	}

	/**
	 * From 150 px to 50 px right, with no vertical move.
	 */
	private AnimationSet buildSlideRightAnimation() {
		AnimationSet tempSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(2000);

		TranslateAnimation countTranslateAnimation = new TranslateAnimation(150, 50, 0, 0);
		countTranslateAnimation.setDuration(2000);

		ScaleAnimation countScaleAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		countScaleAnimation.setDuration(2000);

		tempSet.addAnimation(countTranslateAnimation);
		tempSet.addAnimation(alphaAnimation);
		tempSet.addAnimation(countScaleAnimation);

		return tempSet;
	}

	/**
	 * From 150 px left to 50 px right, with no vertical move.
	 */
	private AnimationSet buildSlideLeftAnimation() {
		AnimationSet tempSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(2000);

		TranslateAnimation countTranslateAnimation = new TranslateAnimation(-150, 50, 0, 0);
		countTranslateAnimation.setDuration(2000);

		ScaleAnimation countScaleAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		countScaleAnimation.setDuration(2000);

		tempSet.addAnimation(countTranslateAnimation);
		tempSet.addAnimation(alphaAnimation);
		tempSet.addAnimation(countScaleAnimation);

		return tempSet;
	}

	/**
	 * From 150 px left into its place.
	 */
	private AnimationSet buildSlideLeftShortAnimation() {
		AnimationSet tempSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(2000);

		TranslateAnimation countTranslateAnimation = new TranslateAnimation(-150, 0, 0, 0);
		countTranslateAnimation.setDuration(2000);

		ScaleAnimation countScaleAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		countScaleAnimation.setDuration(2000);

		tempSet.addAnimation(countTranslateAnimation);
		tempSet.addAnimation(alphaAnimation);
		tempSet.addAnimation(countScaleAnimation);

		return tempSet;
	}

	/**
	 * From 400 px below up into its place.
	 */
	private AnimationSet buildDropAnimation() {
		AnimationSet tempSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(2000);

		TranslateAnimation countTranslateAnimation = new TranslateAnimation(0, 0, 400, 0);
		countTranslateAnimation.setDuration(2000);

		ScaleAnimation countScaleAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		countScaleAnimation.setDuration(2000);

		tempSet.addAnimation(countTranslateAnimation);
		tempSet.addAnimation(alphaAnimation);
		tempSet.addAnimation(countScaleAnimation);

		return tempSet;
	}

	/**
	 * From 150 px left and 350 px up into its place.
	 */
	private AnimationSet buildRiseAnimation() {
		AnimationSet tempSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(2000);

		TranslateAnimation countTranslateAnimation = new TranslateAnimation(-150, 0, -350, 0);
		countTranslateAnimation.setDuration(2000);

		ScaleAnimation countScaleAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		countScaleAnimation.setDuration(2000);

		tempSet.addAnimation(countTranslateAnimation);
		tempSet.addAnimation(alphaAnimation);
		tempSet.addAnimation(countScaleAnimation);

		return tempSet;
	}

	/**
	 * Like buildDiagonalAnimation, with a 100 px vertical move instead of 200.
	 */
	private AnimationSet buildDiagonalSlide(boolean reverseDirection) {
		AnimationSet tempSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(2000);

		TranslateAnimation countTranslateAnimation;

		if (reverseDirection) {
			countTranslateAnimation = new TranslateAnimation(0, -100, 0, 100);
		} else {
			countTranslateAnimation = new TranslateAnimation(0, 100, 0, -100);
		}
		countTranslateAnimation.setDuration(2000);

		ScaleAnimation countScaleAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		countScaleAnimation.setDuration(2000);

		tempSet.addAnimation(countTranslateAnimation);
		tempSet.addAnimation(alphaAnimation);
		tempSet.addAnimation(countScaleAnimation);

		return tempSet;
	}

	/**
	 * Generates a random burst
	 */
	private AnimationSet buildRandomBurstAnimation() {
		AnimationSet tempSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(2000);

		TranslateAnimation countTranslateAnimation;

		Random random = new Random();

		// Each flag is true one time in three (variant 2). The move is 100 to 101 px on each axis:
		// up when the first flag is true, else down; left when the second is true, else right. The
		// image grows to five times its size about its center while fading over 2000 ms.
		int variant = random.nextInt(3) + 1;
		boolean up = (variant % 2) == 0;

		variant = random.nextInt(3) + 1;
		boolean right = (variant % 2) == 0;

		float vertical = 0, horizontal = 0;

		if (up) {
			vertical = 1 - random.nextFloat();
			vertical = -100 + (-random.nextFloat());
		} else {
			vertical = 100 + (random.nextFloat());
		}

		if (right) {
			horizontal = -100 + (-random.nextFloat());
		} else {
			horizontal = 100 + (random.nextFloat());
		}

		countTranslateAnimation = new TranslateAnimation(0, horizontal, 0, vertical);
		countTranslateAnimation.setDuration(2000);

		ScaleAnimation countScaleAnimation = new ScaleAnimation(1.0f, 5f, 1.0f, 5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		countScaleAnimation.setDuration(2000);

		tempSet.addAnimation(countTranslateAnimation);
		tempSet.addAnimation(alphaAnimation);
		tempSet.addAnimation(countScaleAnimation);

		return tempSet;
	}

	/**
	 * Same motion as buildRandomBurstAnimation, with the two flags drawn in the other order.
	 */
	private AnimationSet buildRandomSpreadAnimation() {
		AnimationSet tempSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(2000);

		TranslateAnimation countTranslateAnimation;

		Random random = new Random();

		int variant = random.nextInt(3) + 1;
		boolean right = (variant % 2) == 0;

		variant = random.nextInt(3) + 1;
		boolean up = (variant % 2) == 0;

		float vertical = 0, horizontal = 0;

		if (right) {
			horizontal = -100 + (-random.nextFloat());
		} else {
			horizontal = 100 + (random.nextFloat());
		}

		if (up) {
			vertical = -100 + (-random.nextFloat());
		} else {
			vertical = 100 + (random.nextFloat());
		}

		countTranslateAnimation = new TranslateAnimation(0, horizontal, 0, vertical);
		countTranslateAnimation.setDuration(2000);

		ScaleAnimation countScaleAnimation = new ScaleAnimation(1.0f, 5f, 1.0f, 5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		countScaleAnimation.setDuration(2000);

		tempSet.addAnimation(countTranslateAnimation);
		tempSet.addAnimation(alphaAnimation);
		tempSet.addAnimation(countScaleAnimation);

		return tempSet;
	}

	/**
	 * Generates random params for the plaza animation; the gravity always ends up centered.
	 *
	 * @return params
	 */
	private FrameLayout.LayoutParams buildRandomMarginParams() {
		boolean background = false;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		Random random = new Random();
		switch (random.nextInt(5)) {
			case 0:
				params.gravity = Gravity.LEFT;
				params.bottomMargin = random.nextInt(50) + 10;
				break;
			case 1:
				params.gravity = Gravity.CENTER_HORIZONTAL;
				break;
			case 2:
				params.gravity = Gravity.RIGHT;
				break;
			case 3:
				params.gravity = Gravity.CENTER;
				background = true;
				break;
			case 4:
				params.gravity |= Gravity.BOTTOM;
				break;
			default:
				break;
		}
		if (!background) {
			boolean addBottom = random.nextBoolean();
			if (addBottom) {
				params.gravity = params.gravity | Gravity.BOTTOM;
			}
		}
		params.gravity = Gravity.CENTER;
		// Each margin comes from randomMargin, 100 to 248 px for a first candidate, and is
		// recorded in usedNumbers, so the four margins of one image differ unless randomMargin
		// runs out of tries.
		params.bottomMargin = randomMargin();
		params.topMargin = randomMargin();
		params.leftMargin = randomMargin();
		params.rightMargin = randomMargin();

		return params;
	}

	/**
	 * An empty fileId means there is no image to fetch. The receiver is registered before the
	 * request goes out so the reply cannot be missed, and the request sends the same value as
	 * "fileid" and "viewid", which imageReceiver compares with fileId.
	 */
	private void requestImageDownload() {
		if (TextUtils.isEmpty(fileId)) {
			return;
		}

		fileId = App.getImageUrl(fileId);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Events.ACTION_IMAGE_DOWNLOADED);

		NewAnimationActivity.this.registerReceiver(imageReceiver, intentFilter);
		Intent it = new Intent(Events.ACTION_DOWNLOAD_IMAGE);
		it.putExtra("fileid", fileId);
		it.putExtra("viewid", fileId);
		it.putExtra("path", App.imageCacheDir);
		App.appContext.sendBroadcast(it);
	}

	/**
	 * archived picks the action: true sends the plain image download, false the gift image
	 * download; both callers pass false.
	 */
	private void requestImageDownloadFlagged(boolean archived) {
		if (TextUtils.isEmpty(fileId)) {
			return;
		}

		fileId = App.getImageUrl(fileId);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Events.ACTION_IMAGE_DOWNLOADED);

		NewAnimationActivity.this.registerReceiver(imageReceiver, intentFilter);

		if (archived) {
			Intent it = new Intent(Events.ACTION_DOWNLOAD_IMAGE);
			it.putExtra("fileid", fileId);
			it.putExtra("viewid", fileId);
			it.putExtra("path", App.imageCacheDir);
			App.appContext.sendBroadcast(it);
		} else {
			Intent it = new Intent(Events.ACTION_DOWNLOAD_GIFT_IMAGE);
			it.putExtra("fileid", fileId);
			it.putExtra("viewid", fileId);
			it.putExtra("path", App.imageCacheDir);
			App.appContext.sendBroadcast(it);
		}
	}

	/**
	 * The left image falls and hides when done; the center and right images appear at 1000 and
	 * 2000 ms and stay. Nothing here finishes the screen.
	 */
	private void showYourBitchAnimation() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		lp.gravity = Gravity.CENTER;
		LayoutInflater inflater = getLayoutInflater();
		final View animationView = inflater.inflate(R.layout.anim_bitch_layout, null);

		mainImageView = (ImageView) animationView.findViewById(R.id.anim_main_image);

		fileId = App.getImageUrl(fileId);
		if (TextUtils.isEmpty(App.getLocalFilePath(App.imageCacheDir, fileId))) {
			requestImageDownload();
		} else {
			NewAnimationActivity$LoadImageTask task = new NewAnimationActivity$LoadImageTask(NewAnimationActivity.this);
			task.execute(new String[]{fileId});
		}
		final ImageView leftAnimImage = (ImageView) animationView.findViewById(R.id.anim_left_anim_image);
		final ImageView centerAnimImage = (ImageView) animationView.findViewById(R.id.anim_center_image);
		final ImageView rightAnimImage = (ImageView) animationView.findViewById(R.id.anim_right_anim_image);
		Animation sexAnimation = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.anim_flower_fall);

		animationRootView = animationView;
		addContentView(animationView, lp);

		if (!PlazaFragment.isAudioPlaying() && BgmUtils.isPlazaMagicBgmEnabled() && App.isPlazaSoundOn) {
			RingAndVibratorController.getInstance(this).notifyWithResource(SystemSettingsState.SOUND_ONLY, R.raw.sound_your_bitch);
		}
		sexAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				leftAnimImage.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		leftAnimImage.setVisibility(View.VISIBLE);
		leftAnimImage.setAnimation(sexAnimation);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				centerAnimImage.setVisibility(View.VISIBLE);
			}
		}, 1000);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				rightAnimImage.setVisibility(View.VISIBLE);
			}
		}, 2000);
	}

	/**
	 * The UFO is a new image view at the bottom right showing the closed egg drawable until the
	 * image for fileId arrives; its fly animation ends the screen. The animation is started before
	 * the view is added and runs once the view is drawn.
	 */
	private void showUfoAnimation() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		mainImageView = new ImageView(this);
		Animation animaUfo = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.anim_ufo_fly);

		animaUfo.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mainImageView.setVisibility(View.GONE);
				finish();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		fileId = App.getImageUrl(fileId);

		mainImageView.setImageResource(R.drawable.anim_egg_closed);

		if (TextUtils.isEmpty(App.getLocalFilePath(App.imageCacheDir, fileId))) {
			requestImageDownloadFlagged(false);
		} else {
			imageReady = false;
			NewAnimationActivity$LoadImageTask task = new NewAnimationActivity$LoadImageTask(NewAnimationActivity.this);
			task.execute(new String[]{fileId});
		}

		if (!PlazaFragment.isAudioPlaying() && BgmUtils.isPlazaMagicBgmEnabled() && App.isPlazaSoundOn) {
			RingAndVibratorController.getInstance(this).notifyWithResource(SystemSettingsState.SOUND_ONLY, R.raw.sound_ufo);
		}
		mainImageView.startAnimation(animaUfo);
		addContentView(mainImageView, lp);
	}

	/**
	 * Ten new views, not tracked in the imageViews field, placed on the bottom edge with random
	 * left margins and sent along buildRandomArc; each hides itself when done.
	 */
	private void showFlyingIcons(int[] images) {
		ImageView imageView1 = new ImageView(this);
		ImageView imageView2 = new ImageView(this);
		ImageView imageView3 = new ImageView(this);
		ImageView imageView4 = new ImageView(this);
		ImageView imageView5 = new ImageView(this);
		ImageView imageView6 = new ImageView(this);
		ImageView imageView7 = new ImageView(this);
		ImageView imageView8 = new ImageView(this);
		ImageView imageView9 = new ImageView(this);
		ImageView imageView10 = new ImageView(this);

		ArrayList iconImages = new ArrayList<>();
		iconImages.add(imageView1);
		iconImages.add(imageView2);
		iconImages.add(imageView3);
		iconImages.add(imageView4);
		iconImages.add(imageView5);
		iconImages.add(imageView6);
		iconImages.add(imageView7);
		iconImages.add(imageView8);
		iconImages.add(imageView9);
		iconImages.add(imageView10);

		setAllBackgroundsFromArray(iconImages, images);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		addContentView(imageView1, params);
		addContentView(imageView2, params);
		addContentView(imageView3, params);
		addContentView(imageView4, params);
		addContentView(imageView5, params);
		addContentView(imageView6, params);
		addContentView(imageView7, params);
		addContentView(imageView8, params);
		addContentView(imageView9, params);
		addContentView(imageView10, params);

		imageView1.setLayoutParams(buildBottomLayoutParams());
		imageView2.setLayoutParams(buildBottomLayoutParams());
		imageView3.setLayoutParams(buildBottomLayoutParams());
		imageView4.setLayoutParams(buildBottomLayoutParams());
		imageView5.setLayoutParams(buildBottomLayoutParams());
		imageView6.setLayoutParams(buildBottomLayoutParams());
		imageView7.setLayoutParams(buildBottomLayoutParams());
		imageView8.setLayoutParams(buildBottomLayoutParams());
		imageView9.setLayoutParams(buildBottomLayoutParams());
		imageView10.setLayoutParams(buildBottomLayoutParams());

		startViewAnimation(imageView1, buildRandomArc());
		startViewAnimation(imageView2, buildRandomArc());
		startViewAnimation(imageView3, buildRandomArc());
		startViewAnimation(imageView4, buildRandomArc());
		startViewAnimation(imageView5, buildRandomArc());
		startViewAnimation(imageView6, buildRandomArc());
		startViewAnimation(imageView7, buildRandomArc());
		startViewAnimation(imageView8, buildRandomArc());
		startViewAnimation(imageView9, buildRandomArc());
		startViewAnimation(imageView10, buildRandomArc());
	}

	/**
	 * @param images For single images this is the image array, for two-image sets
	 *               it holds both image types
	 * @param animation - Not used
	 * @param type - Whether the icons start from the bottom and rise
	 */
	void showIconsWithAnimation(int[] images, AnimationSet animation, boolean type) {
		ImageView imageView1 = new ImageView(this);
		ImageView imageView2 = new ImageView(this);
		ImageView imageView3 = new ImageView(this);
		ImageView imageView4 = new ImageView(this);
		ImageView imageView5 = new ImageView(this);
		ImageView imageView6 = new ImageView(this);
		ImageView imageView7 = new ImageView(this);
		ImageView imageView8 = new ImageView(this);
		ImageView imageView9 = new ImageView(this);
		ImageView imageView10 = new ImageView(this);

		// Stored so they can be removed when the activity finishes
		if (imageViews == null) {
			imageViews = new ArrayList<>();
		}
		imageViews.add(imageView1);
		imageViews.add(imageView2);
		imageViews.add(imageView3);
		imageViews.add(imageView4);
		imageViews.add(imageView5);
		imageViews.add(imageView6);
		imageViews.add(imageView7);
		imageViews.add(imageView8);
		imageViews.add(imageView9);
		imageViews.add(imageView10);

		// Backgrounds are assigned over the whole accumulated list, not only these ten views, so
		// each wave redraws the choices of all earlier icons too.
		setAllBackgroundsFromArray(imageViews, images);

		// The LinearLayout params only attach the views; the FrameLayout params set right after
		// position each one by gravity and margin within the content frame.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		addContentView(imageView1, params);
		addContentView(imageView2, params);
		addContentView(imageView3, params);
		addContentView(imageView4, params);
		addContentView(imageView5, params);
		addContentView(imageView6, params);
		addContentView(imageView7, params);
		addContentView(imageView8, params);
		addContentView(imageView9, params);
		addContentView(imageView10, params);

		imageView1.setLayoutParams(buildIconParams(type));
		imageView2.setLayoutParams(buildIconParams(type));
		imageView3.setLayoutParams(buildIconParams(type));
		imageView4.setLayoutParams(buildIconParams(type));
		imageView5.setLayoutParams(buildIconParams(type));
		imageView6.setLayoutParams(buildIconParams(type));
		imageView7.setLayoutParams(buildIconParams(type));
		imageView8.setLayoutParams(buildIconParams(type));
		imageView9.setLayoutParams(buildIconParams(type));
		imageView10.setLayoutParams(buildIconParams(type));

		// type picks both the start edge (bottom when true) and the motion (rise when true, fall
		// and fade otherwise); each icon hides itself when done.
		startViewAnimation(imageView1, buildIconAnimation(type));
		startViewAnimation(imageView2, buildIconAnimation(type));
		startViewAnimation(imageView3, buildIconAnimation(type));
		startViewAnimation(imageView4, buildIconAnimation(type));
		startViewAnimation(imageView5, buildIconAnimation(type));
		startViewAnimation(imageView6, buildIconAnimation(type));
		startViewAnimation(imageView7, buildIconAnimation(type));
		startViewAnimation(imageView8, buildIconAnimation(type));
		startViewAnimation(imageView9, buildIconAnimation(type));
		startViewAnimation(imageView10, buildIconAnimation(type));
	}

	/**
	 * Like showIconsWithAnimation with a fixed end point: the views are tracked only locally and
	 * stay where their float ends, because the three-argument startViewAnimation leaves them
	 * visible.
	 */
	private void showIconsWithDistance(int[] images, final boolean type, final float distance) {
		ImageView imageView1 = new ImageView(this);
		ImageView imageView2 = new ImageView(this);
		ImageView imageView3 = new ImageView(this);
		ImageView imageView4 = new ImageView(this);
		ImageView imageView5 = new ImageView(this);
		ImageView imageView6 = new ImageView(this);
		ImageView imageView7 = new ImageView(this);
		ImageView imageView8 = new ImageView(this);
		ImageView imageView9 = new ImageView(this);
		ImageView imageView10 = new ImageView(this);

		ArrayList iconImages = new ArrayList<>();
		iconImages.add(imageView1);
		iconImages.add(imageView2);
		iconImages.add(imageView3);
		iconImages.add(imageView4);
		iconImages.add(imageView5);
		iconImages.add(imageView6);
		iconImages.add(imageView7);
		iconImages.add(imageView8);
		iconImages.add(imageView9);
		iconImages.add(imageView10);

		setAllBackgroundsFromArray(iconImages, images);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		addContentView(imageView1, params);
		addContentView(imageView2, params);
		addContentView(imageView3, params);
		addContentView(imageView4, params);
		addContentView(imageView5, params);
		addContentView(imageView6, params);
		addContentView(imageView7, params);
		addContentView(imageView8, params);
		addContentView(imageView9, params);
		addContentView(imageView10, params);

		imageView1.setLayoutParams(buildIconParams(type));
		imageView2.setLayoutParams(buildIconParams(type));
		imageView3.setLayoutParams(buildIconParams(type));
		imageView4.setLayoutParams(buildIconParams(type));
		imageView5.setLayoutParams(buildIconParams(type));
		imageView6.setLayoutParams(buildIconParams(type));
		imageView7.setLayoutParams(buildIconParams(type));
		imageView8.setLayoutParams(buildIconParams(type));
		imageView9.setLayoutParams(buildIconParams(type));
		imageView10.setLayoutParams(buildIconParams(type));

		startViewAnimation(imageView1, buildFloatAnimation(type, distance), true);
		startViewAnimation(imageView2, buildFloatAnimation(type, distance), false);
		startViewAnimation(imageView3, buildFloatAnimation(type, distance), false);
		startViewAnimation(imageView4, buildFloatAnimation(type, distance), false);
		startViewAnimation(imageView5, buildFloatAnimation(type, distance), false);
		startViewAnimation(imageView6, buildFloatAnimation(type, distance), false);
		startViewAnimation(imageView7, buildFloatAnimation(type, distance), false);
		startViewAnimation(imageView8, buildFloatAnimation(type, distance), false);
		startViewAnimation(imageView9, buildFloatAnimation(type, distance), false);
		startViewAnimation(imageView10, buildFloatAnimation(type, distance), false);
	}

	/**
	 * Assigns backgrounds to the image views. Two-image sets are picked at random
	 * per view; larger sets use the bonus bitmap during a gift rain when it is loaded.
	 *
	 * @param imageViews - List of image views to manage
	 * @param images - An array of the assigned images
	 */
	private void setAllBackgroundsFromArray(ArrayList imageViews, int[] images) {
		boolean setAccountImage = false;
		Random random = new Random();

		// Two-image sets: index 1 one time in three, since only variant 2 of 1..3 is even. Larger
		// sets draw an index below five, so arrays passed here need at least five entries.
		if (images.length == 2) {
			int variant = random.nextInt(3) + 1;

			for (Object item : imageViews) {
				ImageView imageView = (ImageView) item;
				imageView.setBackgroundResource(images[(random.nextInt(3) + 1) % 2 == 0 ? 1 : 0]);
			}

		} else {
			// During a gift rain with a loaded bonus image, each view shows that bitmap as its
			// image and skips the drawable; the random draw is still made.
			if (animationType == NewAnimationActivity$PalazaAnimationType.TYPE_GIFT_OF_RAIN && bonusBitmap != null) {
				setAccountImage = true;
			}

			for (Object item : imageViews) {
				ImageView imageView = (ImageView) item;
				int variant = random.nextInt(5);
				if (setAccountImage) {
					imageView.setImageBitmap(bonusBitmap);
					continue;
				}
				imageView.setBackgroundResource(images[variant]);
			}
		}
	}

	/**
	 * Builds the icon movement: rising from the bottom, or falling and fading.
	 *
	 * @param random_angle whether the icon rises instead of falling
	 * @return the animation
	 */
	final AnimationSet buildIconAnimation(boolean random_angle) {
		Animation move;
		Random random = new Random();

		AnimationSet icon_animation = new AnimationSet(true);

		// Rising: from 0.4 parent heights below to one parent height above in 2000 ms,
		// accelerating. Falling: from 0.2 above to one parent height below over 3000 ms, fading
		// out between 2000 and 2500 ms.
		if (random_angle) {
			move = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.4f,
					Animation.RELATIVE_TO_PARENT, -1.0f);
			move.setDuration(2000);
			move.setInterpolator(android.view.animation.AnimationUtils.loadInterpolator(this, android.R.anim.accelerate_interpolator));
		} else {
			move = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, -0.2f,
					Animation.RELATIVE_TO_PARENT, 1.0f);
			move.setDuration(3000);

			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
			alphaAnimation.setDuration(500);
			alphaAnimation.setStartOffset(2000);
			icon_animation.addAnimation(alphaAnimation);
		}

		int random_delay;
		// A start offset of 100 to 500 ms in 100 ms steps, so icons of one wave do not move in
		// step.
		random_delay = (random.nextInt(5) + 1) * 100;
		icon_animation.setStartOffset(random_delay);

		icon_animation.addAnimation(move);
		return icon_animation;
	}

	/**
	 * Builds an icon movement that stops at the given distance.
	 *
	 * @param random_angle whether the icon rises instead of falling
	 * @param distance - where the animation ends, relative to the parent
	 * @return the animation
	 */
	private AnimationSet buildFloatAnimation(boolean random_angle, float distance) {
		Animation move;
		Random random = new Random();

		AnimationSet icon_animation = new AnimationSet(true);

		// Same start points and durations as buildIconAnimation, but the move stops at distance
		// and fillAfter holds it there, with no fade; with -0.6 the icon ends 0.6 parent heights
		// above its layout place.
		if (random_angle) {
			move = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.4f,
					Animation.RELATIVE_TO_PARENT, distance);
			move.setDuration(2000);
			move.setInterpolator(android.view.animation.AnimationUtils.loadInterpolator(this, android.R.anim.accelerate_interpolator));
		} else {
			move = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, -0.2f,
					Animation.RELATIVE_TO_PARENT, distance);
			move.setDuration(3000);
		}

		int random_delay;
		random_delay = (random.nextInt(5) + 1) * 100;
		icon_animation.setStartOffset(random_delay);

		icon_animation.addAnimation(move);
		icon_animation.setFillAfter(true);
		return icon_animation;
	}

	/**
	 * Generates a random set of parameters
	 *
	 * @return params
	 */
	private FrameLayout.LayoutParams buildIconParams(boolean bottom) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		Random random = new Random();
		switch (random.nextInt(2)) {
			case 0:
				params.gravity = Gravity.LEFT;
				break;
			case 1:
				params.gravity = Gravity.CENTER_HORIZONTAL;
				break;
			case 2:
				params.gravity = Gravity.RIGHT;
				break;
			default:
				break;
		}
		// bottom puts the icon on the bottom edge, where the rising motion begins; the left margin
		// is 0 to half the screen width.
		if (bottom) {
			params.gravity = params.gravity | Gravity.BOTTOM;
		}
		params.setMargins(random.nextInt(App.screenWidth / 2), 0, 0, 0);

		return params;
	}

	/**
	 * Same spread as buildRandomMarginParams, but the drawn gravity is kept, and each image plays
	 * the festival sound when it appears.
	 */
	void spawnDelayedImages(int qty, int imgToSpawn) {
		for (int i = 0; i < qty; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(imgToSpawn);
			addContentView(imageView, buildRandomIconParams());
			hideThenAnimateRandom(imageView, buildFadeScaleSet(), R.raw.sound_candle);
		}
	}

	/**
	 * Same as spawnDelayedImages but plays the festival rain sound as each coin appears.
	 */
	final void spawnDelayedImagesAlt(int qty, int imgToSpawn) {
		for (int i = 0; i < qty; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(imgToSpawn);
			addContentView(imageView, buildRandomIconParams());
			hideThenAnimateDelayed(imageView, buildFadeScaleSet(), R.raw.sound_festival_rain);
		}
	}

	/**
	 * Horizontal gravity is one of five draws; unless CENTER was drawn, BOTTOM is added half the
	 * time. The four margins then come from randomMargin, each 100 to 248 px for a first
	 * candidate.
	 */
	private FrameLayout.LayoutParams buildRandomIconParams() {
		boolean background = false;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		Random random = new Random();
		int placement = random.nextInt(5);

		switch (placement) {
			case 0:
				params.gravity = Gravity.LEFT;
				params.bottomMargin = random.nextInt(50) + 10;
				break;
			case 1:
				params.gravity = Gravity.CENTER_HORIZONTAL;
				break;
			case 2:
				params.gravity = Gravity.RIGHT;
				break;
			case 3:
				params.gravity = Gravity.CENTER;
				background = true;
				break;
			case 4:
				params.gravity |= Gravity.BOTTOM;
				break;
			default:
				break;
		}
		if (!background) {
			boolean addBottom = random.nextBoolean();
			if (addBottom) {
				params.gravity = params.gravity | Gravity.BOTTOM;
			}
		}
		params.bottomMargin = randomMargin();
		params.topMargin = randomMargin();
		params.leftMargin = randomMargin();
		params.rightMargin = randomMargin();
		return params;
	}

	/**
	 * Gets a random margin, trying up to ten times to avoid values already used.
	 *
	 * @return the margin
	 */
	private int randomMargin() {
		// start is 100 to 199 and the first candidate start + 0..49, so 100 to 248. On a hit the
		// next candidate is nextInt(100) + nextInt(count + 50), at most 157, a range that overlaps
		// the delay steps of nextUniqueRandom. After ten tries the last replacement is returned
		// unchecked. Example: start 120, draw 30 gives 150.
		Random random = new Random();
		int start = random.nextInt(100) + 100;
		int variable = random.nextInt(50) + start;

		for (int count = 0; count < 10; count++) {
			if (usedNumbers.contains(variable)) {
				variable = random.nextInt(100) + random.nextInt(count + 50);
			} else {
				usedNumbers.add(Integer.valueOf(variable));
				break;
			}
		}
		return variable;
	}

	/**
	 * Clears sendFinishBroadcast before finish so this instance sends no end event, then starts a
	 * fresh instance showing TYPE_PLAZA_SHOW_RED_PACKAGE_RESULT; FLAG_ACTIVITY_NEW_TASK is set on
	 * its intent.
	 */
	private void restartWithRedPacket() {
		sendFinishBroadcast = false;
		finish();
		Intent intent = new Intent(this, NewAnimationActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Only "type", "gold", "yinbi" and "desc" travel to the result instance, and
		// showResult(false) builds its text from exactly these.
		intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_SHOW_RED_PACKAGE_RESULT);
		intent.putExtra("gold", gold);
		intent.putExtra("yinbi", amount);
		intent.putExtra("desc", description);
		startActivity(intent);
	}

	/**
	 * Must run after setContentView; every tap on the close view finishes the screen.
	 */
	private void initCloseButton() {
		closeView = (ImageView) findViewById(R.id.anim_close_view);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Share mode: shows the share panel and places a static picture for the six magic types in its
	 * container. Other types add nothing, and their buttons get no listeners here.
	 */
	private void showCropMagicView() {
		findViewById(R.id.anim_share_panel).setVisibility(View.VISIBLE);

		View mCloseBtn = findViewById(R.id.anim_share_close);
		View mShareBtn = findViewById(R.id.anim_share_button);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.anim_share_container);
		View viewToAdd = null;

		switch (animationType) {
			case TYPE_PLAZA_MAGIC_I_LOVE_YOU:
				viewToAdd = buildILoveYouView();
				break;
			case TYPE_PLAZA_MAGIC_LIKE:
				viewToAdd = buildLikeView();
				break;
			case TYPE_PLAZA_MAGIC_HAPPY_BIRTHDAY:
				viewToAdd = buildBirthdayView();
				break;
			case TYPE_PLAZA_DROP_SHIT:
				viewToAdd = buildDropShitView();
				break;
			case TYPE_PLAZA_MAGIC_HAPPY_FESTIVAL:
				viewToAdd = buildFestivalView();
				break;
			case TYPE_PLAZA_MAGIC_YOUR_BITCH:
				viewToAdd = buildYourBitchView();
				break;
			default:
				break;
		}

		if (viewToAdd != null) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			viewToAdd.setLayoutParams(lp);
			rl.addView(viewToAdd);
			mShareBtn.setOnClickListener(shareClickListener);
			mCloseBtn.setOnClickListener(closeClickListener);
		}
	}

	/**
	 * Marks share mode so onPause keeps sound playing while the share screen is in front, then
	 * passes the type and fileId to NewShareCropMagicViewActivity.
	 */
	final void startCropMagicActivity() {
		CommonViewManager.hide(closeView);

		isCropMagicView = true;
		Intent intent = new Intent(this, NewShareCropMagicViewActivity.class);
		intent.putExtra("isForCropMagicView", true);
		intent.putExtra("type", animationType);
		intent.putExtra("fileid", fileId);
		startActivity(intent);
	}

	/**
	 * Static form of the love picture: the avatar loads as in showLoveYouLayout, and the
	 * decoration views are made visible at once instead of animated.
	 */
	private View buildILoveYouView() {
		new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT)
				.gravity = Gravity.CENTER;
		LayoutInflater inflater = getLayoutInflater();
		final View animationView = inflater.inflate(R.layout.anim_love_layout, null);

		mainImageView = (ImageView) animationView.findViewById(R.id.anim_main_image);

		fileId = App.getImageUrl(fileId);

		if (TextUtils.isEmpty(App.getLocalFilePath(App.imageCacheDir, fileId))) {
			requestImageDownload();
		} else {
			NewAnimationActivity$LoadImageTask task = new NewAnimationActivity$LoadImageTask(NewAnimationActivity.this);
			task.execute(new String[]{fileId});
		}

		animationView.findViewById(R.id.anim_candle2).setVisibility(View.VISIBLE);
		animationView.findViewById(R.id.anim_candle3).setVisibility(View.VISIBLE);
		animationView.findViewById(R.id.anim_love_extra_one).setVisibility(View.VISIBLE);
		animationView.findViewById(R.id.anim_love_extra_two).setVisibility(View.VISIBLE);
		animationView.findViewById(R.id.anim_candle4).setVisibility(View.VISIBLE);
		animationView.findViewById(R.id.anim_candle7).setVisibility(View.VISIBLE);
		animationView.findViewById(R.id.anim_candle5).setVisibility(View.VISIBLE);
		animationView.findViewById(R.id.anim_candle6).setVisibility(View.VISIBLE);
		animationView.findViewById(R.id.anim_candle8).setVisibility(View.VISIBLE);
		return animationView;
	}

	/**
	 * Static drop picture with both the falling item and its landed image shown together.
	 */
	private View buildDropShitView() {
		new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
				.gravity = Gravity.CENTER;

		LayoutInflater inflater = getLayoutInflater();
		final View animationView = inflater.inflate(R.layout.anim_drop_layout, null);

		final ImageView iLoveYouImageView = (ImageView) animationView.findViewById(R.id.anim_center_image);
		final ImageView secondImageView = (ImageView) animationView.findViewById(R.id.anim_second_image);
		mainImageView = (ImageView) animationView.findViewById(R.id.anim_main_image);

		fileId = App.getImageUrl(fileId);

		if (TextUtils.isEmpty(App.getLocalFilePath(App.imageCacheDir, fileId))) {
			requestImageDownload();
		} else {
			NewAnimationActivity$LoadImageTask task = new NewAnimationActivity$LoadImageTask(NewAnimationActivity.this);
			task.execute(new String[]{fileId});
		}

		CommonViewManager.show(iLoveYouImageView);
		CommonViewManager.show(secondImageView);

		return animationView;
	}

	/**
	 * Static birthday picture: avatar and cake, with all eight candles hidden.
	 */
	private View buildBirthdayView() {
		new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT)
				.gravity = Gravity.CENTER;
		LayoutInflater inflater = getLayoutInflater();
		final View animationView = inflater.inflate(R.layout.anim_candle_layout, null);

		mainImageView = (ImageView) animationView.findViewById(R.id.anim_main_image);

		fileId = App.getImageUrl(fileId);

		if (TextUtils.isEmpty(App.getLocalFilePath(App.imageCacheDir, fileId))) {
			requestImageDownload();
		} else {
			NewAnimationActivity$LoadImageTask task = new NewAnimationActivity$LoadImageTask(NewAnimationActivity.this);
			task.execute(new String[]{fileId});
		}

		final ImageView candle1 = (ImageView) animationView.findViewById(R.id.anim_candle1);
		final ImageView candle2 = (ImageView) animationView.findViewById(R.id.anim_candle2);
		final ImageView candle3 = (ImageView) animationView.findViewById(R.id.anim_candle3);
		final ImageView candle4 = (ImageView) animationView.findViewById(R.id.anim_candle4);
		final ImageView candle5 = (ImageView) animationView.findViewById(R.id.anim_candle5);
		final ImageView candle6 = (ImageView) animationView.findViewById(R.id.anim_candle6);
		final ImageView candle7 = (ImageView) animationView.findViewById(R.id.anim_candle7);
		final ImageView candle8 = (ImageView) animationView.findViewById(R.id.anim_candle8);
		candle1.setVisibility(View.GONE);
		candle2.setVisibility(View.GONE);
		candle3.setVisibility(View.GONE);
		candle4.setVisibility(View.GONE);
		candle5.setVisibility(View.GONE);
		candle6.setVisibility(View.GONE);
		candle7.setVisibility(View.GONE);
		candle8.setVisibility(View.GONE);

		return animationView;
	}

	/**
	 * Uses its own card layout, anim_bitch_card, with only the avatar loaded.
	 */
	private View buildYourBitchView() {
		new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
				.gravity = Gravity.CENTER;
		LayoutInflater inflater = getLayoutInflater();
		final View animationView = inflater.inflate(R.layout.anim_bitch_card, null);

		mainImageView = (ImageView) animationView.findViewById(R.id.anim_main_image);

		fileId = App.getImageUrl(fileId);

		if (TextUtils.isEmpty(App.getLocalFilePath(App.imageCacheDir, fileId))) {
			requestImageDownload();
		} else {
			NewAnimationActivity$LoadImageTask task = new NewAnimationActivity$LoadImageTask(NewAnimationActivity.this);
			task.execute(new String[]{fileId});
		}

		return animationView;
	}

	/**
	 * Static like picture with only the avatar loaded.
	 */
	private View buildLikeView() {
		new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT)
				.gravity = Gravity.CENTER;
		LayoutInflater inflater = getLayoutInflater();
		final View animationView = inflater.inflate(R.layout.anim_like_layout, null);

		mainImageView = (ImageView) animationView.findViewById(R.id.anim_main_image);

		fileId = App.getImageUrl(fileId);

		if (TextUtils.isEmpty(App.getLocalFilePath(App.imageCacheDir, fileId))) {
			requestImageDownload();
		} else {
			NewAnimationActivity$LoadImageTask task = new NewAnimationActivity$LoadImageTask(NewAnimationActivity.this);
			task.execute(new String[]{fileId});
		}

		return animationView;
	}

	/**
	 * Festival picture with coins placed in the candle slots but not animated; the avatar and cake
	 * are hidden and no image is loaded.
	 */
	private View buildFestivalView() {
		new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT)
				.gravity = Gravity.CENTER;
		LayoutInflater inflater = getLayoutInflater();
		final View animationView = inflater.inflate(R.layout.anim_candle_layout, null);

		mainImageView = (ImageView) animationView.findViewById(R.id.anim_main_image);
		mainImageView.setVisibility(View.GONE);
		animationView.findViewById(R.id.anim_candle_cake).setVisibility(View.GONE);

		final ImageView candle1 = (ImageView) animationView.findViewById(R.id.anim_candle1);
		final ImageView candle2 = (ImageView) animationView.findViewById(R.id.anim_candle2);
		final ImageView candle3 = (ImageView) animationView.findViewById(R.id.anim_candle3);
		final ImageView candle4 = (ImageView) animationView.findViewById(R.id.anim_candle4);
		final ImageView candle5 = (ImageView) animationView.findViewById(R.id.anim_candle5);
		final ImageView candle6 = (ImageView) animationView.findViewById(R.id.anim_candle6);
		final ImageView candle7 = (ImageView) animationView.findViewById(R.id.anim_candle7);
		final ImageView candle8 = (ImageView) animationView.findViewById(R.id.anim_candle8);
		setRandomBackground(candle1);
		setRandomBackground(candle2);
		setRandomBackground(candle3);
		setRandomBackground(candle4);
		setRandomBackground(candle5);
		setRandomBackground(candle6);
		setRandomBackground(candle7);
		setRandomBackground(candle8);
		return animationView;
	}

	/**
	 * Renders the share image of the current magic animation.
	 *
	 * @return the image in Bitmap format.
	 */
	final Bitmap captureShareImage() {
		// Draws the share card at full screen size into a new ARGB_8888 bitmap, four bytes per
		// pixel: a 1080 x 1920 screen takes about 8.3 MB. The card picks its picture view and mark
		// by type; unlisted types use the default picture with no mark.
		final int width = App.screenWidth;
		final int height = App.screenHeight;

		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View tempView = inflate.inflate(R.layout.anim_share_card, null);
		ImageView picImg = (ImageView) tempView.findViewById(R.id.anim_main_image);

		switch (animationType) {
			case TYPE_PLAZA_MAGIC_I_LOVE_YOU:
				tempView.findViewById(R.id.anim_share_love_mark).setVisibility(View.VISIBLE);
				break;
			case TYPE_PLAZA_MAGIC_LIKE:
				picImg = (ImageView) tempView.findViewById(R.id.anim_share_like_image);
				tempView.findViewById(R.id.anim_share_like_mark).setVisibility(View.VISIBLE);
				break;
			case TYPE_PLAZA_MAGIC_HAPPY_BIRTHDAY:
				picImg = (ImageView) tempView.findViewById(R.id.anim_share_birthday_image);
				tempView.findViewById(R.id.anim_share_birthday_mark).setVisibility(View.VISIBLE);
				break;
			case TYPE_PLAZA_DROP_SHIT:
				picImg = (ImageView) tempView.findViewById(R.id.anim_share_drop_image);
				tempView.findViewById(R.id.anim_share_drop_mark).setVisibility(View.VISIBLE);
				break;
			case TYPE_PLAZA_MAGIC_YOUR_BITCH:
				picImg = (ImageView) tempView.findViewById(R.id.anim_share_bitch_image);
				tempView.findViewById(R.id.anim_share_bitch_mark).setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}

		loadAvatarInto(picImg);

		tempView.setDrawingCacheEnabled(true);
		// The card is measured exactly to the canvas size and laid out by hand, since it is never
		// attached to a window; only then does its drawing cache hold a rendering.
		tempView.measure(View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.EXACTLY));
		tempView.layout(0, 0, tempView.getMeasuredWidth(), tempView.getMeasuredHeight());
		Bitmap tempBitmap = tempView.getDrawingCache();
		canvas.drawBitmap(tempBitmap, 0, 0, new Paint());
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bmp;
	}

	/**
	 * Decodes the cached avatar through the sampling helper at 110 x 110 and rounds it with a
	 * radius of half its width, a circle for a square image. The result is kept in cropBitmap,
	 * which onDestroy recycles; with no cached file the view is left unchanged.
	 */
	private void loadAvatarInto(ImageView picImg) {
		fileId = App.getImageUrl(fileId);
		String saveFilename = App.getLocalFilePath(App.imageCacheDir, fileId);
		if (!TextUtils.isEmpty(saveFilename)) {
			cropBitmap = BitmapUtil.decodeFileSampled(saveFilename, 110, 110);

			if (cropBitmap != null) {
				cropBitmap = BitmapUtil.makeRounded(cropBitmap, cropBitmap.getWidth() / 2);
			}

			picImg.setImageBitmap(cropBitmap);
		}
	}

	/**
	 * Renders the share image on a background thread at most once per instance; captureShareImage
	 * works on a detached card, not on views on screen.
	 */
	final void startAnimationThread() {
		if (!isShareStarted) {
			isShareStarted = true;
			new Thread() {
				@Override
				public void run() {
					captureShareImage();
				}
			}.start();
		}
	}

	/**
	 * Hides the icons collected by showIconsWithAnimation; views made by other helpers are not in
	 * this list.
	 */
	private void clearImageViews() {
		if (imageViews != null) {
			for (Object item : imageViews) {
				ImageView imageView = (ImageView) item;
				CommonViewManager.hide(imageView);
			}
		}
	}

	/**
	 * Each egg image is used from the cache when present; otherwise a download starts through
	 * AlDownLoadManager and nothing in this method shows it later. The bonus image only loads
	 * bonusBitmap for the rain icons. goldEgg must be set.
	 */
	private void loadImages(ImageView baseView, Bitmap bitmap, ImageView glowView) {
		if (baseView != null && !TextUtils.isEmpty(goldEgg.getEggImage())) {
			String imageId = App.getImageUrl(goldEgg.getEggImage());
			if (!TextUtils.isEmpty(App.getLocalFilePath(App.imageCacheDir, imageId))) {
				baseView.setImageBitmap(BitmapUtil.loadBitmapFromPath(App.imageCacheDir, imageId));
			} else {
				AlDownLoadManager.getInstance().downloadMedia(this, imageId, true);
			}
		}

		if (!TextUtils.isEmpty(goldEgg.getBonusImage())) {
			String imageId = App.getImageUrl(goldEgg.getBonusImage());
			if (!TextUtils.isEmpty(App.getLocalFilePath(App.imageCacheDir, imageId))) {
				bonusBitmap = BitmapUtil.loadBitmapFromPath(App.imageCacheDir, imageId);
			} else {
				AlDownLoadManager.getInstance().downloadMedia(this, imageId, true);
			}
		}

		if (glowView != null && !TextUtils.isEmpty(goldEgg.getGlowImage())) {
			String imageId = App.getImageUrl(goldEgg.getGlowImage());
			if (!TextUtils.isEmpty(App.getLocalFilePath(App.imageCacheDir, imageId))) {
				glowView.setImageBitmap(BitmapUtil.loadBitmapFromPath(App.imageCacheDir, imageId));
			} else {
				AlDownLoadManager.getInstance().downloadMedia(this, imageId, true);
			}
		}

		if (!TextUtils.isEmpty(goldEgg.getBannerImage())) {
			String imageId = App.getImageUrl(goldEgg.getBannerImage());
			// Banner and footer are looked up under App.voiceCacheDir, unlike the other egg images,
			// which use App.imageCacheDir.
			if (!TextUtils.isEmpty(App.getLocalFilePath(App.voiceCacheDir, imageId))) {
				bannerImagePath = App.getLocalFilePath(App.voiceCacheDir, imageId);
			} else {
				AlDownLoadManager.getInstance().downloadMedia(this, imageId, false);
				bannerImagePath = null;
			}
		}

		if (!TextUtils.isEmpty(goldEgg.getFooterImage())) {
			String imageId = App.getImageUrl(goldEgg.getFooterImage());
			if (!TextUtils.isEmpty(App.getLocalFilePath(App.voiceCacheDir, imageId))) {
				footerImagePath = App.getLocalFilePath(App.voiceCacheDir, imageId);
			} else {
				AlDownLoadManager.getInstance().downloadMedia(this, imageId, false);
				footerImagePath = null;
			}
		}
	}

	/**
	 * EventBus delivers onEventMainThread on the main thread; only the bonus rain result is
	 * handled and other event types are ignored.
	 */
	public void onEventMainThread(ALXmppEvent event) {
		switch (event.getType()) {
			case SHOW_GRAB_BONUS_RAIN:
				onXmppEvent(event);
				break;
			default:
				break;
		}
	}

	/**
	 * A non-zero error code is ignored. The key picks which amount the value fills, parsed with
	 * default 0: key "gold" with value "50" sets gold to 50, and any other key sets the silver
	 * amount. showResult(true) then restarts into the result screen, where gold 50 and silver 0
	 * show the gold message.
	 */
	public void onXmppEvent(ALXmppEvent event) {
		if (event.getErrorCode() == 0) {
			if (currentAnimView != null) {
				currentAnimView.setVisibility(View.GONE);
			}
			String type = event.getKey();
			String gold = event.getValue();
			if ("gold".equals(type)) {
				this.gold = NumericUtils.parseIntOrDefault(gold, 0);
			} else {
				amount = NumericUtils.parseIntOrDefault(gold, 0);
			}
			showResult(true);
		}
	}
}
