/*
 * Shows the signed-in user's own profile page. Most sections come from App.currentUser, and a few
 * come from a User copy that onMainMy stores in currentUser. onCreate binds and sizes the views,
 * registers two broadcast receivers and sends the profile, relation, protector and gift requests.
 * Each received broadcast and several ALXmppEvent callbacks then rebind sections through
 * refreshAll and the bind methods. The voice intro plays through a MediaPlayer governed by
 * voiceState and two Handler tickers. Badge frames slide down on a first tap and open a menu on a
 * second, while scroll offsets push them back.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.adapter.ProtectGridAdapter;
import com.elvavan.cnmeach.branch.activity.FansRankingActvity;
import com.elvavan.cnmeach.branch.activity.PersonalInfoActivity;
import com.elvavan.cnmeach.branch.fragment.PlazaFragment;
import com.elvavan.cnmeach.branch.util.ALSexFormatter;
import com.elvavan.cnmeach.branch.util.WealthUtils;
import com.elvavan.cnmeach.branch.view.CustomMoreTextView;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.util.ALTimeUtils;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.util.alutils.downloader.AlDownLoadManager;
import com.elvavan.cnmeach.newpack.android.ALFileUtils;
import com.elvavan.cnmeach.newpack.util.animation.AnimationType;
import com.elvavan.cnmeach.newpack.util.animation.AnimationUtils;
import com.elvavan.cnmeach.newpack.util.animation.NewAnimationUtils;
import com.elvavan.cnmeach.newpack.util.audio.record.ALAudioRecordManager;
import com.elvavan.cnmeach.newpack.view.ProgressWheel.ProgressWheel;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.newpack.view.pathscroll.MyScrollViewForPath;
import com.elvavan.cnmeach.newpack.view.pathscroll.MyScrollViewForPath$ScrollChangeCallback;
import com.elvavan.cnmeach.newpack.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.util.ConstellationUtil;
import com.elvavan.cnmeach.util.FileUtil;
import com.elvavan.cnmeach.util.LoveUtil;
import com.elvavan.cnmeach.util.MediaHelper;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.view.ListenerScrollView;
import com.elvavan.cnmeach.view.MyListView;
import com.elvavan.cnmeach.weiboshare.IWeiboShare;
import com.elvavan.cnmeach.weiboshare.ShareContentParam;
import com.elvavan.cnmeach.weiboshare.WeiboShareUtil;
import com.elvavan.cnmeach.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import net.dalrira.AccountManager;
import net.dalrira.CustTitles;
import net.dalrira.Events;
import net.dalrira.GetMissionAwardResult;
import net.dalrira.Gifts;
import net.dalrira.Honor;
import net.dalrira.Interest;
import net.dalrira.Photo;
import net.dalrira.User;
import net.dalrira.UserPraise;
import net.dalrira.Voiceintro;
import net.calnovan.ALXmlCreator;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.AlXmlTag;
import net.calnovan.IQSender;
import net.calnovan.XmppDomainConfigure;

public class NewPersonInfo extends TitleBarActivity implements MyScrollViewForPath$ScrollChangeCallback {
	/**
	 * Static handle to the live page, set at the end of onCreate and cleared in finish, so code
	 * reading it must expect null.
	 */
	public static NewPersonInfo instance;
	/**
	 * Set true in onCreate and false in both finish and finishQuietly.
	 */
	private static boolean isAlive = true;
	private static String cachedKey = "";
	private static String cachedTitle = "";
	/**
	 * Set true once onCreate has run to its end.
	 */
	private static boolean created = false;

	private LinearLayout giftSlotA, giftSlotB, giftSlotC, giftSlotD, giftSlotE, giftSlotF;
	private TextView praiseName1, praiseName2, giftCountView, nicknameView;
	private TextView titleName2, titleName1, titleName3, titleName4, titleName7;
	private FrameLayout titleFrame1, titleFrame2, titleFrame3, titleFrame4, titleFrame5, titleFrame6, titleFrame7;
	private TextView titleDesc1, titleDesc2, titleDesc3, titleDesc4, titleName9, titleName8, titleName10, titleName11;
	private FrameLayout titleFrame8, titleFrame9, titleFrame10, titleFrame11;
	private TextView titleDesc8, titleDesc9, titleDesc10, titleDesc11;
	private NetworkedCacheableImageView avatarView;
	private ImageView sexIcon;
	private TextView ageView, zodiacView, voiceLengthView;
	private ImageButton voicePlayButton;
	private NetworkedCacheableImageView giftImage1, giftImage2, giftImage3, giftImage4, giftImage5, giftImage6;
	private Voiceintro voiceIntro;
	private ImageView voiceAnimView;
	private AnimationDrawable voiceAnim;
	String voicePath;
	private String timeFormat;
	Photo pendingPhoto;
	private NetworkedCacheableImageView honorIcon1, honorIcon2, honorIcon3;
	private LinearLayout honorLayout;
	private TextView praiseCountView;
	private NetworkedCacheableImageView titleIcon2, titleIcon1, titleIcon3, titleIcon4, titleIcon7, titleIcon5, titleIcon9, titleIcon8, titleIcon10, titleIcon11,
			titleIcon6;
	NetworkedCacheableImageView bannerImage;
	NetworkedCacheableImageView cornerImage;
	private TextView cornerText;
	/**
	 * Holds the twelve badge frames collected by initTitleFrames; onDestroy clears it and drops
	 * the reference.
	 */
	private ArrayList titleFrames;
	private ImageView starIcon1, starIcon2, starIcon3, topShadow;
	private LinearLayout honorBox1, honorBox2, honorBox3;
	private TextView oathName, oathCount;
	private ImageView oathIcon, oathArrow;
	private TextView oathStatus;
	private ImageView songArrow;
	private LinearLayout albumLayout, albumHeader;
	private TextView songCountView, songScoreView;
	private RelativeLayout songRow;
	private TextView protectEmptyText;
	private LinearLayout giftContainer, giftGrid, honorContainer, praiseContent, praiseButton, praiseEmptyRow;
	private RelativeLayout praiseThirdRow;
	private TextView jidText, bioText;
	private ImageView wealthBadge, vipIcon, levelIcon;
	private LinearLayout songHintLeft, songHintRight;
	private NetworkedCacheableImageView coverImage;
	String placeholderText;
	private ImageView popupCloseButton;
	private TextView popupTitle;
	private LinearLayout popupRow1, popupRow2, popupRow3;
	private ImageView popupMedal1, popupMedal2, popupMedal3;
	private TextView popupCost1, popupCost2, popupCost3, popupValue1, popupValue2, popupValue3, popupDay1, popupDay2, popupDay3;
	private ImageView popupStar1, popupStar2, popupStar3;
	private TextView popupConfirm, popupCancel;
	private RelativeLayout oathRow;
	private ProtectGridAdapter protectAdapter;
	private TextView fansCountView, editProfileButton;
	private NetworkedCacheableImageView fansAvatar;
	private ListenerScrollView scrollView;
	private TextView photoMoreButton;
	/**
	 * Created empty in initLayout and refilled in place by onTweetsReceived.
	 */
	private ArrayList tweetList;
	private ImageView wealthIcon;
	private AutoBgButton levelButton;
	private CustomMoreTextView birthdayField, regionField, heightField, weightField, jobField, educationField, interestField;
	GetMissionAwardResult missionAward;
	private LinearLayout giftEmptyLayout, praiseEmptyLayout;
	private View editSignatureView;
	private LinearLayout protectLayout, protectContent, protectExtra;
	private TextView protectTitle, protectHint, marryCountView, marryButton;
	private View jidRow;
	private TextView locationView;
	private ProgressWheel voiceProgress;
	private ImageView messageHintIcon;
	private ImageView protectMark1, protectMark2, protectMark3, protectMark4, protectMark5;
	private TextView subtitleText;
	private LinearLayout infoLayout;
	private RelativeLayout loveLayout;
	private ImageView loveIcon1, loveIcon2, loveIcon3;
	private MyListView protectList;
	private TextView photoCountView, memberCountView, followCountView, giftHint;
	private TextView praiseTime1, praiseTime2, praiseTime3, praiseName3;
	NetworkedCacheableImageView albumImage1, albumImage2, albumImage3, albumImage4, albumImage5, albumImage6, headAvatar;
	private LinearLayout albumBar;
	private RelativeLayout marryRow;
	private ImageView albumArrow;
	FrameLayout albumFrame1, albumFrame2, albumFrame3, albumFrame4, albumFrame5, albumFrame6;
	/**
	 * rewardReady, shareFinished and rewardPending together gate showRewardToasts, and
	 * firstRewardGranted and secondRewardGranted choose which reward messages and toasts it sends.
	 */
	boolean rewardReady;
	boolean shareFinished;
	boolean firstRewardGranted;
	boolean secondRewardGranted;
	private boolean rewardPending;
	private TextView backLabel, closeLabel;
	/**
	 * The old-style exit dialog from showExitDialog; its button listeners dismiss it through this
	 * field.
	 */
	AlertDialogUtil alertDialog;
	/** Set while one of this page's confirm dialogs is up, so a second one is not stacked on it. */
	boolean dialogShowing = false;
	/** Set once the own vcard has arrived; profile animations wait for it. */
	boolean vcardLoaded = false;
	/** Set when the page was opened as the first page after sign-up ("first"). */
	boolean pendingLoad = false;
	/**
	 * Built by initPopupWindow and shown centred over the resize layout by showLevelPopup; its
	 * close, confirm and cancel buttons only dismiss it.
	 */
	PopupWindow levelPopup;
	private TextView titleHint, verticalTitle;
	RelativeLayout mainLayout;
	private RelativeLayout contentRoot;
	private ImageView headerIcon;
	private TextView protectCount2, protectCount3, protectCount4, protectCount5;
	private FrameLayout protectExtraFrame;
	private NetworkedCacheableImageView protectExtraImage;
	private TextView protectExtraText;
	private ImageView wishIcon;
	private LinearLayout titleArea;
	private boolean titleFlag6, titleFlag5, titleFlag1, titleFlag4, titleFlag2, titleFlag3, titleFlag8, titleFlag11, titleFlag9, titleFlag10, titleFlag12, titleFlag7;
	private FrameLayout photoFrame1, photoFrame2, photoFrame3, photoFrame4, photoFrame5;
	private NetworkedCacheableImageView photoImage1, photoImage2, photoImage3, photoImage4, photoImage5;
	private LinearLayout protectRow1, protectRow2, protectRow3, protectRow4, protectRow5;
	private FrameLayout protectFrame1, protectFrame2, protectFrame3, protectFrame4, protectFrame5;
	private NetworkedCacheableImageView protectImage1, protectImage2, protectImage3, protectImage4, protectImage5;
	private TextView protectCount1;
	/**
	 * Last bitmap decoded by loadCoverBitmap for the custom profile animation; it keeps its old
	 * value when a later call starts a download instead of decoding.
	 */
	private Bitmap coverBitmap;
	private DisplayImageOptions displayOptions;

	private final String logTag = "NewPersonInfo";
	/**
	 * Replaced, not refilled, by bindPraiseRows with App.currentUser.getPraises().
	 */
	private ArrayList praiseList = new ArrayList();
	/**
	 * The values voiceState takes; the switch statements in the voice code compare against these
	 * constants.
	 */
	private final int modeNone = 0;
	private final int modeLoading = 1;
	private final int modePlaying = 2;
	/**
	 * One of modeNone (idle), modeLoading (waiting for the voice download) or modePlaying. Both
	 * tickers post their next run only in modePlaying.
	 */
	int voiceState = 0;
	/**
	 * Created fresh for each playback in playVoiceFile and released and nulled in
	 * stopVoicePlayback. While it is null, remainingSeconds returns 0 and voiceProgressPercent
	 * returns 100.
	 */
	MediaPlayer voicePlayer = null;
	/**
	 * Label passed to the photo upload dialog; the click and menu paths set it before calling
	 * onAlbumTapped, and it is null before the first of them runs.
	 */
	private String albumSource = null;
	/**
	 * True between onStop and the next onStart; onUserChanged plays no animation while it is set.
	 */
	boolean isPaused = false;
	private final int playDelay = 1000;
	/**
	 * onClick ignores every click while this is false.
	 */
	private boolean clickable = true;
	private String pendingTitle = "";
	/**
	 * Read from the boolean extra "recycle" in initLayout, defaulting to true when the extra is
	 * absent.
	 */
	private boolean recycleOnExit = true;
	/**
	 * Keys into App.currentUser.getCustomTitles() for the badge slots; onClick reads each slot's
	 * title type through its key and passes the key on to the edit menu.
	 */
	private String titleKey3 = "";
	private String titleKey2 = "";
	private String titleKey1 = "";
	private String titleKey4 = "";
	private String titleKey10 = "";
	private String titleKey9 = "";
	private String titleKey8 = "";
	private String titleKey11 = "";
	private String titleKey6 = "";
	private String titleKey7 = "";
	private int maxUploadBytes = 200 * 1024 * 1024;
	/**
	 * Cleared when the page finishes.
	 */
	private ArrayList pendingUploads = new ArrayList();
	boolean photoChanged = false;
	/**
	 * Passed to ProtectGridAdapter when it is created; bindProtectList changes this list in place
	 * and then calls notifyDataSetChanged, so the field must not be reassigned.
	 */
	private List protectData = new ArrayList();
	/**
	 * A User separate from App.currentUser. It starts as an empty User, and onMainMy replaces it
	 * with the event's data. The avatar, subtitle, wealth badge and detail rows read from it; the
	 * other sections read from App.currentUser.
	 */
	private User currentUser = new User();
	/**
	 * Count reported by the last tweets event, stored even when the event carries no items.
	 */
	private int tweetCount = 0;
	private boolean needReload = false;

	private ImageLoadingListener userImageLoadListener = new SimpleImageLoadingListener();

	private ListenerScrollView.ScrollViewListener scrollViewListener = new ListenerScrollView.ScrollViewListener() {
		@Override
		public void onScrollChanged(ListenerScrollView view, int x, int y, int oldX, int oldY) {
		}
	};

	/**
	 * Registered only for ALBUM_LIST_RECEIVED, so every intent it sees is an album list reply.
	 */
	private BroadcastReceiver profileReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			handleSavedList(intent);
		}
	};

	/**
	 * Receives every action in the filter built by registerReceivers. Any of them rebinds the
	 * sections through refreshAll, and VOICE_DOWNLOADED first lets a waiting playback start.
	 */
	private BroadcastReceiver eventReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Events.VOICE_DOWNLOADED.equals(intent.getAction())) {
				onVoiceDownloaded();
			}
			refreshAll();
		}
	};

	/**
	 * Both voice tickers are posted to and removed from this handler. removeCallbacks only clears
	 * runnables posted to the same handler, so the tickers must stay on this one.
	 */
	private final Handler uiHandler = new Handler();

	/**
	 * Refreshes the countdown text once per second while voiceState is modePlaying.
	 */
	private Runnable secondTicker = new Runnable() {
		public void run() {
			updateVoiceTime();
		}
	};

	/**
	 * Advances the progress wheel every 10 ms while voiceState is modePlaying.
	 */
	private Runnable spinnerTicker = new Runnable() {
		public void run() {
			updateVoiceProgress();
		}
	};

	Handler refreshHandler = new Handler();

	/**
	 * A result tag of 1 reports the share through sendShareDone with the same argument
	 * onWeiboShareCallback uses; other tags are ignored.
	 */
	private IWeiboShare.Callback weiboCallback = new IWeiboShare.Callback() {

		@Override
		public void onResult(int tag) {
			if (tag == 1) {
				NewPersonInfo.this.sendShareDone("18");
			}
		}
	};

	/**
	 * showRewardToasts sends its reward messages here; the second message is delayed 3000 ms when
	 * a first one was sent.
	 */
	private Handler shareHandler = new Handler();
	private String[] shareChannels = new String[] { App.shareChannel };
	private Handler dialogHandler = new Handler();

	/**
	 * Attached to titleFrame5 and titleFrame8 to titleFrame11. onTitleTagClick acts only for the
	 * level-badge frame, so clicks on the other four do nothing here.
	 */
	private View.OnClickListener openAlbumListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onTitleTagClick(v);
		}
	};

	/**
	 * Guards onDeleteRequested against running twice; the runnable posted by postOnHandler clears
	 * it.
	 */
	boolean deleteRequested = false;
	private final int stateOne = 1;
	private final int stateTwo = 2;
	Handler uploadHandler = new Handler();
	private boolean needsRefresh = true;
	/**
	 * Set by a click on the background image and cleared when an activity result arrives that is
	 * not RESULT_OK.
	 */
	boolean avatarClicked = false;

	private View.OnClickListener protectHeaderListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			openProtectList(App.currentUser);
		}
	};

	/**
	 * Opens the protector list for the User stored in the clicked view's tag; bindProtectors puts
	 * that tag on protectContent.
	 */
	private View.OnClickListener protectClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			openProtectList((User) v.getTag());
		}
	};

	/**
	 * Marker path appended to the album list when there are fewer than six photos. A slot holding
	 * it shows a fixed drawable and opens the upload dialog instead of the photo viewer.
	 */
	private final String specialPhotoId = "10086";
	/**
	 * Set when the voice intro changes during a playback or download; resumeVoiceIfNeeded applies
	 * the change afterwards.
	 */
	private boolean pendingVoiceRefresh = false;
	/**
	 * True from the start of a playback or download until it ends; while it is true,
	 * onVoiceIntroChanged defers its refresh.
	 */
	boolean voiceStarted = false;

	/**
	 * Setup order matters. initLayout sets the content view and binds the main views that
	 * everything after it reads. initExtraViews inflates the header and protector rows whose
	 * fields bindClicks uses, such as editSignatureView. The receivers are registered before
	 * refreshAccountData sends requests, so broadcast replies that arrive later are received.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isAlive = true;
		App.registerActivity(this, logTag);
		initImageOptions();
		initLayout();
		initInfoViews();
		onInitData();
		initExtraViews();
		onHookSecondary();
		registerReceivers();
		refreshAccountData();
		// The count and honors are bound from App.currentUser here; onMainMy binds them again from
		// the vcard data.
		bindMarryInfo(App.currentUser, R.string.person_home_marriage_info);
		bindClicks();
		created = true;
		// The static handle is published only after every view is bound.
		instance = this;
		setSlidEnabled(false);
	}

	/**
	 * Titles the seven detail rows and hides their arrows; the row contents come later from
	 * bindUserDetails through setFieldText.
	 */
	private void initInfoViews() {
		birthdayField = (CustomMoreTextView) findViewById(R.id.friend_info_constellation_more_text);
		birthdayField.setTitle(R.string.profile_constellation_label);
		birthdayField.setArrowVisible(false);
		regionField = (CustomMoreTextView) findViewById(R.id.friend_info_region_more_text);
		regionField.setTitle(R.string.profile_region_label);
		regionField.setArrowVisible(false);
		heightField = (CustomMoreTextView) findViewById(R.id.friend_info_height_more_text);
		heightField.setTitle(R.string.profile_height_label);
		heightField.setArrowVisible(false);
		weightField = (CustomMoreTextView) findViewById(R.id.friend_info_weight_more_text);
		weightField.setTitle(R.string.profile_weight_label);
		weightField.setArrowVisible(false);
		jobField = (CustomMoreTextView) findViewById(R.id.friend_info_occupation_more_text);
		jobField.setTitle(R.string.profile_job_label);
		jobField.setArrowVisible(false);
		educationField = (CustomMoreTextView) findViewById(R.id.friend_info_education_more_text);
		educationField.setTitle(R.string.profile_education_label);
		educationField.setArrowVisible(false);
		interestField = (CustomMoreTextView) findViewById(R.id.friend_info_interest_more_text);
		interestField.setTitle(R.string.profile_interests_label);
		interestField.setArrowVisible(false);
	}

	/**
	 * Called when the album list arrives. A URL left in App.pendingImageUrl is fetched through
	 * ImageLoader, and once it loads the header images are reloaded. The field is cleared right
	 * after the request starts, so each URL is fetched once even if the list arrives again.
	 */
	private void loadPendingImage() {
		if (!TextUtils.isEmpty(App.pendingImageUrl)) {
			ImageLoader.getInstance().loadImage(App.pendingImageUrl, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					loadHeaderImages(false);
				}
			});
			App.pendingImageUrl = null;
		}
	}

	/**
	 * Runs after onStart, which has already cleared isPaused, so onUserChanged can play the
	 * profile animation once the vcard has loaded.
	 */
	@Override
	protected void onResume() {
		applyImmersivePadding(findViewById(R.id.friend_info_root_layout));
		super.onResume();
		App.profileChanged = false;
		onUserChanged(App.currentUser);
	}

	/**
	 * Playback and animations stop whenever the page loses the foreground, so no voice keeps
	 * playing behind another screen.
	 */
	@Override
	public void onPause() {
		super.onPause();
		stopVoicePlayback();
		stopAnimations();
	}

	/**
	 * Each return to the page hides the voice wave and rebinds every section from App.currentUser,
	 * then clears isPaused so onResume can animate.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// A failure here is printed and ignored, so the refresh below still runs.
		try {
			voiceAnimView.setVisibility(View.GONE);
			voiceAnim.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		refreshViews();
		refreshAll();
		isPaused = false;
	}

	/**
	 * With false, recycleImages recycles nothing and the cache manager's release receives false as
	 * well; bitmaps are recycled only through onExitHook or setInactive(true).
	 */
	@Override
	protected void onStop() {
		super.onStop();
		isPaused = true;
		setInactive(false);
	}

	/**
	 * finish or finishQuietly may already have unregistered the receivers, so unregistering again
	 * is wrapped and failures are only printed.
	 */
	@Override
	protected void onDestroy() {
		// onHookRelease recycles the header background bitmap before the views are torn down.
		onHookRelease();
		try {
			this.unregisterReceiver(eventReceiver);
			this.unregisterReceiver(profileReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
		if (titleFrames != null) {
			titleFrames.clear();
			titleFrames = null;
		}
		// Unlike onStop, the cache manager's release receives true here.
		App.getInstance((Context) this).getImageCacheManager().release(true, logTag);
		unbindDrawables(contentRoot);
	}

	@Override
	public void finishQuietly() {
		// Clearing the album flag makes requestProfileSync ask for the album list again the next
		// time the page opens.
		App.currentUser.setAlbumLoaded(false);
		super.finishQuietly();
		isAlive = false;
		// unregisterReceiver throws for a receiver that is not registered, which happens when both
		// finishQuietly and finish run; the exception is only logged. In this block a failure on the
		// first receiver skips the second.
		try {
			this.unregisterReceiver(eventReceiver);
			this.unregisterReceiver(profileReceiver);
			eventReceiver = null;
			profileReceiver = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		App.currentUser.setAlbumLoaded(false);
		super.finish();
		isAlive = false;
		// Each receiver is unregistered in its own try, so a failure on the first still lets the
		// second be unregistered and nulled.
		try {
			this.unregisterReceiver(eventReceiver);
			eventReceiver = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			this.unregisterReceiver(profileReceiver);
			profileReceiver = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Dropping the static handle keeps callers from reaching a finished page through it.
		instance = null;
		pendingUploads.clear();
	}

	/**
	 * Every action added to this filter reaches eventReceiver, which rebinds all sections. The
	 * album list reply has its own filter and receiver because it carries data to store.
	 */
	private void registerReceivers() {
		IntentFilter filter = new IntentFilter(Events.PROFILE_UPDATED);
		filter.addAction(Events.PROFILE_LOADED);
		filter.addAction(Events.PHOTO_UPLOADED);
		filter.addAction(Events.PHOTO_DELETED);
		filter.addAction(Events.GIFTS_UPDATED);
		filter.addAction(Events.PRAISES_UPDATED);
		filter.addAction(Events.VOICE_DOWNLOADED);
		filter.addAction(Events.AVATAR_CHANGED);
		filter.addAction(Events.HONORS_UPDATED);
		filter.addAction(Events.LEVEL_UP);
		filter.addAction(Events.MISSION_AWARD);
		filter.addAction(Events.SHARE_SUCCESS);
		filter.addAction(Events.SHARE_FAILED);
		filter.addAction(Events.LOGIN_STATE_CHANGED);
		filter.addAction(Events.SQUARE_TITLE_SET);
		filter.addAction(Events.BANNER_ICON_UPDATED);
		filter.addAction(Events.RELATION_UPDATED);
		filter.addAction(Events.ALBUM_CHANGED);
		filter.addAction(Events.PROTECTORS_UPDATED);
		filter.addAction(Events.MARRY_STATE_UPDATED);
		filter.addAction(Events.NEW_MESSAGE);
		filter.addAction(Events.KGE_INFO_UPDATED);
		registerReceiver(eventReceiver, filter);
		IntentFilter listFilter = new IntentFilter(Events.ALBUM_LIST_RECEIVED);
		registerReceiver(profileReceiver, listFilter);
	}

	/**
	 * Does nothing when the service is not connected, so no progress dialog appears either.
	 * Otherwise it requests the album list (if not yet loaded), the screen info, the vcard
	 * relation IQ and the relation, and broadcasts requests for protectors and gifts. The replies
	 * come back through the receivers and the ALXmppEvent callbacks, which hide the progress
	 * dialog. onUploadAvatar calls this again after a successful upload.
	 */
	final void refreshAccountData() {
		if (App.isServiceConnected()) {
			showProgressDialog();
			requestProfileSync();
			requestScreenInfo(App.currentUser.getJid());
			requestVcardRelation(App.currentUser.getJid());
			sendRelationRequest(App.currentUser.getJid());
			sendBroadcast(new Intent(Events.REQUEST_PROTECTORS));
			sendBroadcast(new Intent(Events.REQUEST_GIFTS));
		}
	}

	/**
	 * Rebinds the header and profile fields from App.currentUser, then every section through
	 * refreshAll; onStart and onMainMy call it.
	 */
	final void refreshViews() {
		// voiceIntro is refreshed before bindProfileFields, because its updateVoiceView call reads
		// this field.
		voiceIntro = App.currentUser.getVoiceIntro();
		nicknameView.setText(App.currentUser.getNick());
		// This label reads "Lv " with a space, while levelButton in bindProfileFields shows "Lv"
		// without one.
		setTextById(R.id.person_home_view_c96, "Lv " + App.currentUser.getExperience().getLevel());
		setTitleText(App.currentUser.getNick());
		String.format(getString(R.string.balance_gold_yuanbao), App.currentUser.getPoints(), App.currentUser.getGold());
		bindProfileFields();
		loadHeaderImages(false);
		setupPlaceholder();
		refreshAll();

		// DataUtils chooses the level, wealth and VIP icons from the badge, wealth flag and VIP
		// level.
		DataUtils.setLevelIcon(App.currentUser.getBadge(), levelIcon, false);
		DataUtils.bindWealthIcon(App.currentUser.getWealthFlag(), wealthBadge);
		DataUtils.setVipIcon(App.currentUser.getVipLevel(), vipIcon);

		// Shows only the account part that extractAccount takes from the jid.
		setTextView(jidText, extractAccount(App.currentUser.getJid()));

		// With a province, the text is the province and city codes joined by a space, in one
		// colour; without one, a placeholder shows in another colour.
		if (App.currentUser.getProvinceCode().length() > 0) {
			setTextView(locationView, App.currentUser.getProvinceCode() + " " + App.currentUser.getCityCode());
			locationView.setTextColor(getResources().getColor(R.color.person_home_location_text));
		} else {
			setTextView(locationView, getString(R.string.person_home_no_location));
			locationView.setTextColor(getResources().getColor(R.color.person_home_location_unknown));
		}

		// An empty signature shows a placeholder text instead.
		if (StringUtil.isEmpty(App.currentUser.getSignature())) {
			setTextView(bioText, getString(R.string.person_home_no_signature));
			bioText.setTextColor(getResources().getColor(R.color.title_tab_text_selected));
			bioText.setTextSize(12);
		} else {
			setTextView(bioText, App.currentUser.getSignature());
			bioText.setTextColor(getResources().getColor(R.color.title_tab_text_selected));

			if (!TextUtils.isEmpty(App.currentUser.getSignature()) && App.currentUser.getSignature().length() > 20) {
				bioText.setTextSize(12);
			} else {
				bioText.setTextSize(12);
			}
		}

		// Reads currentUser, the copy stored by onMainMy, not App.currentUser.
		bindSubtitle(currentUser);
	}

	/**
	 * Shows the vcard organisation description when it is non-empty. This method only ever makes
	 * the view visible; an empty description leaves its text and visibility as they were.
	 */
	private void bindSubtitle(User user) {
		if (user != null && user.getVcardOrg() != null) {
			String sign = user.getVcardOrg().getDescription();
			if (!TextUtils.isEmpty(sign)) {
				subtitleText.setVisibility(View.VISIBLE);
				subtitleText.setText(sign);
			}
		}
	}

	/**
	 * Makes the cover view visible before starting the load, so it holds its space while the image
	 * arrives.
	 */
	private void loadCoverImage(String bg) {
		showView(coverImage);
		coverImage.loadWithOptions(App.getImageUrl(bg), 0.0F, false, App.defaultImageOptions);
	}

	/**
	 * Recycles the page bitmaps when inactive is true and passes the same flag to the image cache
	 * manager; onStop passes false.
	 */
	public void setInactive(boolean inactive) {
		recycleImages(inactive);
		App.getInstance((Context) this).getImageCacheManager().release(inactive, logTag);
	}

	/**
	 * Bitmaps are recycled only when forced. onExitHook passes true, and setInactive passes its
	 * own flag.
	 */
	private void recycleImages(boolean forceRecycle) {
		if (forceRecycle) {
			RecycleBitmapUtils.recycle(avatarView);
			RecycleBitmapUtils.recycle(albumImage1);
			RecycleBitmapUtils.recycle(albumImage2);
			RecycleBitmapUtils.recycle(albumImage3);
			RecycleBitmapUtils.recycle(albumImage4);
			RecycleBitmapUtils.recycle(albumImage5);
			RecycleBitmapUtils.recycle(albumImage6);
			RecycleBitmapUtils.recycle(giftImage1);
			RecycleBitmapUtils.recycle(giftImage2);
			RecycleBitmapUtils.recycle(giftImage3);
			RecycleBitmapUtils.recycle(giftImage4);
			RecycleBitmapUtils.recycle(giftImage5);
			RecycleBitmapUtils.recycle(giftImage6);
			RecycleBitmapUtils.recycle(honorIcon1);
			RecycleBitmapUtils.recycle(honorIcon2);
			RecycleBitmapUtils.recycle(honorIcon3);
			RecycleBitmapUtils.recycle(photoImage1);
			RecycleBitmapUtils.recycle(photoImage2);
			RecycleBitmapUtils.recycle(photoImage3);
			RecycleBitmapUtils.recycle(photoImage4);
			RecycleBitmapUtils.recycle(photoImage5);
			RecycleBitmapUtils.recycle(coverImage);
		}
	}

	/**
	 * Loads the avatar into avatarView, and a URL built by buildAvatarUrl into headAvatar, both
	 * from currentUser. Until onMainMy replaces currentUser, this reads the empty User created
	 * with the field. The album is reloaded from App.currentUser whether or not there is an
	 * avatar.
	 */
	private void loadHeaderImages(boolean success) {
		String avatarUrl = currentUser.getAvatar();
		if (!TextUtils.isEmpty(avatarUrl)) {
			String fullAvatarUrl = App.getImageUrl(avatarUrl);
			avatarView.load(fullAvatarUrl, false, 100.0F, logTag);
			ImageLoader.getInstance().displayImage(buildAvatarUrl(fullAvatarUrl), headAvatar, userImageLoadListener);
		}
		loadAlbum(App.currentUser);
	}

	/**
	 * A missing love mark passes a null URL to the view.
	 */
	private void loadLoveImage() {
		String avatarUrl = App.currentUser.getLoveMark() != null ? App.getImageUrl(App.currentUser.getLoveMark().getAvatar()) : null;
		fansAvatar.load(avatarUrl, false, 200.0F, logTag);
	}

	/**
	 * The result is App.getImageUrl of the argument with the buildMediaUrl(false) prefix in front.
	 */
	private String buildAvatarUrl(String nativePortraitPath) {
		String fullAvatarUrl = App.getImageUrl(nativePortraitPath);
		return buildMediaUrl(false) + fullAvatarUrl;
	}

	/**
	 * Binds the header fields: account, sex icon, zodiac and age, wealth badge, love mark, level
	 * button, voice length, site URL, remark, cover image and the song row. The wealth badge reads
	 * currentUser; the other fields read App.currentUser.
	 */
	private void bindProfileFields() {
		fansCountView.setText(getString(R.string.profile_account_label) + extractAccount(App.currentUser.getJid()));

		sexIcon.setBackgroundResource(ALSexFormatter.getSexIconRes(App.currentUser.getSex()));
		bindZodiac();

		if (App.currentUser.getExperience() != null && !StringUtil.isEmpty(App.currentUser.getExperience().getLevel())) {
			App.currentUser.getExperience().getLevel();
		}

		// The wealth badge shows only when currentUser has an experience history with a level and
		// both current and next values. The level goes through Integer.parseInt, so a non-numeric
		// level throws out of this method.
		if (currentUser.getExpHistory() != null && !StringUtil.isEmpty(currentUser.getExpHistory().getLevel())) {
			setTextById(R.id.friend_info_wealth_label, getString(R.string.wealth_label));
			if (currentUser.getExpHistory().getCurrent() != null && currentUser.getExpHistory().getNext() != null) {
				int wealthLevel = Integer.parseInt(currentUser.getExpHistory().getLevel());
				WealthUtils.showWealthBadge(this, true, currentUser.isMale(), wealthLevel, 1, wealthIcon);
			}
		}

		// A love mark with a non-empty id shows its avatar and starts the heart animation on the
		// three icons; otherwise the avatar view is hidden.
		if (App.currentUser.getLoveMark() != null && !TextUtils.isEmpty(App.currentUser.getLoveMark().getId())) {
			fansAvatar.setVisibility(View.VISIBLE);
			loadLoveImage();
			LoveUtil.playLoveAnimation(this, loveLayout, loveIcon1, loveIcon2, loveIcon3);
		} else {
			fansAvatar.setVisibility(View.GONE);
		}

		// An empty level shows "Lv0".
		levelButton.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(App.currentUser.getExperience().getLevel())) {
			levelButton.setText("Lv" + App.currentUser.getExperience().getLevel());
		} else {
			levelButton.setText("Lv0");
		}

		String birthday = App.currentUser.getBirthday();
		if (!StringUtil.isEmpty(birthday)) {
			try {
				ConstellationUtil.getConstellationByBirthday(birthday);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!StringUtil.isEmpty(birthday) && birthday.indexOf("-") != -1) {
				String yearString = birthday.substring(0, birthday.indexOf("-"));
				String age = "" + (Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(yearString));
			}
		}

		updateVoiceView();
		// The site URL and remark are written only when non-empty; an empty value leaves whatever
		// text the view already had.
		if (!StringUtil.isEmpty(App.currentUser.getSiteUrl())) {
			setTextById(R.id.friend_info_site_url, App.currentUser.getSiteUrl());
		}

		if (!StringUtil.isEmpty(App.currentUser.getRemark())) {
			setTextById(R.id.friend_info_remark, App.currentUser.getRemark());
		}

		noopBind(App.currentUser);

		// The cover image view is shown and loaded when a cover is set, and removed from the
		// layout when not.
		if (!TextUtils.isEmpty(App.currentUser.getCoverImage())) {
			loadCoverImage(App.currentUser.getCoverImage());
		} else {
			goneView(coverImage);
		}

		bindOathSection();
	}

	/**
	 * An empty list hides the whole protector layout and leaves the adapter's old rows in place. A
	 * non-empty list replaces the adapter's rows and notifies it.
	 */
	private void bindProtectList(ArrayList temp) {
		ALlog.infoLog("protect ===============================更新了");
		if (temp.size() <= 0) {
			protectLayout.setVisibility(View.GONE);
		} else {
			protectLayout.setVisibility(View.VISIBLE);
			protectData.clear();
			protectData.addAll(temp);
			protectAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Needs a birthday containing '-'. The text before the first '-' is read as the year and
	 * subtracted from the current year, so a year part 30 below the current year shows 30 followed
	 * by the age unit. A birthday starting with '-' gives an empty year part and so just the unit.
	 * A failing constellation lookup leaves both views unchanged; a failing year parse leaves only
	 * ageView unchanged.
	 */
	private void bindZodiac() {
		String birthday = App.currentUser.getBirthday();

		if (!StringUtil.isEmpty(birthday) && birthday.length() > 0 && birthday.indexOf("-") != -1) {
			try {
				String constellation = ConstellationUtil.getConstellationByBirthday(birthday);
				zodiacView.setText(constellation);
				String yearString = birthday.substring(0, birthday.indexOf("-"));
				String age = yearString.length() > 0 ? "" + (Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(yearString)) : yearString;
				ageView.setText(age + getString(R.string.age_unit));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills the song row when App.currentUser.hobby is non-empty: the nickname, a relation icon
	 * chosen from marriage (parsed with fallback 0), and income in kge_score_format. With an empty
	 * hobby, the icon and count are hidden and a no-oath text in its own colour shows. Both
	 * branches open the song home on a row tap.
	 */
	private void bindOathSection() {
		if (App.currentUser != null) {
			if (!TextUtils.isEmpty(App.currentUser.hobby)) {
				showView(oathRow);
				showView(oathIcon);
				showView(oathCount);
				oathName.setText(App.currentUser.getNick());
				StringUtils.setRelationIcon(oathIcon, NumericUtils.parseInt(App.currentUser.marriage, 0));

				String format = getString(R.string.kge_score_format);
				// A null income is written back as "0" on App.currentUser itself, so later readers see
				// "0".
				if (App.currentUser.income == null) {
					App.currentUser.income = "0";
				}
				String text = String.format(format, App.currentUser.income);
				oathCount.setText(text);

				setTextView(oathStatus, "");
				oathRow.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						openKgeHome();
					}
				});

				oathArrow.setBackgroundResource(R.drawable.person_home_row_arrow);
			} else {
				goneView(oathIcon);
				goneView(oathCount);
				setTextResView(oathStatus, R.string.person_home_no_oath);
				oathStatus.setTextColor(getResources().getColor(R.color.person_home_oath_none));
				oathArrow.setBackgroundResource(R.drawable.person_home_row_arrow);
				oathRow.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						openKgeHome();
					}
				});
			}
		}
	}

	/**
	 * Nothing changes while voiceIntro is null. The voice counts as present when its URL is
	 * non-empty or a local recording exists; then the length in seconds and the play icon show.
	 * Otherwise the none icon and "0" show.
	 */
	final void updateVoiceView() {
		if (voiceIntro != null) {
			voiceProgress.setProgress(0);
			if ((voiceIntro.getUrl() != null && voiceIntro.getUrl().length() > 0) || ALAudioRecordManager.hasMyAudio()) {
				voiceLengthView.setText(voiceIntro.getLength() + getString(R.string.seconds_unit));
				voicePlayButton.setBackgroundResource(R.drawable.voice_play_icon);
			} else {
				voicePlayButton.setBackgroundResource(R.drawable.voice_none_icon);
				voiceLengthView.setText("0");
			}
		}
	}

	/**
	 * The gift grid shows when the visitors list, whose entries bindGiftSlots treats as Gifts, is
	 * non-empty; otherwise the gift empty layout shows. The praise rows are bound when the fans
	 * count is above zero; otherwise the praise empty layout shows.
	 */
	private void refreshPraiseSection() {
		if (App.currentUser.getVisitors().size() > 0) {
			giftContainer.setVisibility(View.VISIBLE);
			giftEmptyLayout.setVisibility(View.GONE);
			giftGrid.setVisibility(View.VISIBLE);
			bindGiftSlots();
			giftContainer.setClickable(true);
		} else {
			giftContainer.setVisibility(View.GONE);
			giftEmptyLayout.setVisibility(View.VISIBLE);
		}

		if (App.currentUser.getFansCount() > 0) {
			praiseContent.setVisibility(View.GONE);
			bindPraiseRows();
			praiseButton.setClickable(true);
		} else {
			praiseEmptyRow.setVisibility(View.GONE);
			praiseEmptyLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the first two names and the third-row container, then fills one row per praise for the
	 * first three entries. Further entries are ignored, and a null entry leaves its row as it was.
	 * With two praises, names one and two and praiseThirdRow become visible.
	 */
	private void bindPraiseRows() {
		praiseName1.setVisibility(View.GONE);
		praiseName2.setVisibility(View.GONE);
		praiseThirdRow.setVisibility(View.GONE);
		praiseList = App.currentUser.getPraises();
		if (praiseList.size() > 0) {
			praiseContent.setVisibility(View.GONE);
			for (int i = 0; i < praiseList.size(); i++) {
				UserPraise praise = (UserPraise) praiseList.get(i);
				if (praise != null) {
					switch (i) {
					case 0:
						praiseName1.setTextColor(Color.BLACK);
						DataUtils.applyNameColor(praise.getVip(), praiseName1);
						praiseName1.setText(praise.getNick());
						praiseName1.setVisibility(View.VISIBLE);
						praiseTime1.setText(ALTimeUtils.formatTimeAgo(praise.getDateline()));
						break;
					case 1:
						praiseName2.setTextColor(Color.BLACK);
						DataUtils.applyNameColor(praise.getVip(), praiseName2);
						praiseName2.setText(praise.getNick().toString());
						praiseName2.setVisibility(View.VISIBLE);
						praiseThirdRow.setVisibility(View.VISIBLE);
						praiseTime2.setText(ALTimeUtils.formatTimeAgo(praise.getDateline()));
						break;
					case 2:
						praiseName3.setTextColor(Color.BLACK);
						DataUtils.applyNameColor(praise.getVip(), praiseName3);
						praiseName3.setVisibility(View.VISIBLE);
						praiseName3.setText(praise.getNick().toString());
						praiseTime3.setText(ALTimeUtils.formatTimeAgo(praise.getDateline()));
						break;
					default:
						break;
					}
				}
			}
		} else {
			praiseContent.setVisibility(View.GONE);
		}
	}

	/**
	 * Gift slots are square, a third of the screen width, and their images three quarters of that,
	 * in integer pixels. On a 1080-pixel screen that gives 360 and 270.
	 */
	private void layoutGiftSlots() {
		int size = App.screenWidth / 3;
		LinearLayout.LayoutParams coverLayoutParams = new LinearLayout.LayoutParams(size, size);
		coverLayoutParams.gravity = Gravity.CENTER;
		giftSlotA.setLayoutParams(coverLayoutParams);
		giftSlotB.setLayoutParams(coverLayoutParams);
		giftSlotC.setLayoutParams(coverLayoutParams);
		giftSlotD.setLayoutParams(coverLayoutParams);
		giftSlotE.setLayoutParams(coverLayoutParams);
		giftSlotF.setLayoutParams(coverLayoutParams);

		LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(size * 3 / 4, size * 3 / 4);
		imageLayoutParams.gravity = Gravity.CENTER;
		giftImage1.setLayoutParams(imageLayoutParams);
		giftImage2.setLayoutParams(imageLayoutParams);
		giftImage3.setLayoutParams(imageLayoutParams);
		giftImage4.setLayoutParams(imageLayoutParams);
		giftImage5.setLayoutParams(imageLayoutParams);
		giftImage6.setLayoutParams(imageLayoutParams);
	}

	/**
	 * Picks the first six entries of the visitors list for slots A to F. The loop ends when the
	 * list runs out or at the sixth item, and a slot with no gift is removed from the layout. With
	 * four gifts, slots A to D show their images and E and F are gone.
	 */
	final void bindGiftSlots() {
		ArrayList gifts = App.currentUser.getVisitors();
		int count = gifts.size();
		int i = 0;

		Gifts slotEGift = null;
		Gifts slotDGift = null;
		Gifts slotCGift = null;
		Gifts slotBGift = null;
		Gifts slotAGift = null;
		Gifts slotFGift;

		while (true) {
			if (i >= count) {
				slotFGift = null;
				break;
			}
			if (i == 0) {
				slotAGift = (Gifts) gifts.get(i);
			} else if (i == 1) {
				slotBGift = (Gifts) gifts.get(i);
			} else if (i == 2) {
				slotCGift = (Gifts) gifts.get(i);
			} else if (i == 3) {
				slotDGift = (Gifts) gifts.get(i);
			} else if (i == 4) {
				slotEGift = (Gifts) gifts.get(i);
			} else if (i == 5) {
				slotFGift = (Gifts) gifts.get(i);
				break;
			}
			i++;
		}
		if (slotAGift != null) {
			giftSlotA.setVisibility(View.VISIBLE);
			loadGiftImage(slotAGift, giftImage1);
		} else {
			giftSlotA.setVisibility(View.GONE);
		}
		if (slotBGift != null) {
			giftSlotB.setVisibility(View.VISIBLE);
			loadGiftImage(slotBGift, giftImage2);
		} else {
			giftSlotB.setVisibility(View.GONE);
		}
		if (slotCGift != null) {
			giftSlotC.setVisibility(View.VISIBLE);
			loadGiftImage(slotCGift, giftImage3);
		} else {
			giftSlotC.setVisibility(View.GONE);
		}
		if (slotDGift != null) {
			giftSlotD.setVisibility(View.VISIBLE);
			loadGiftImage(slotDGift, giftImage4);
		} else {
			giftSlotD.setVisibility(View.GONE);
		}
		if (slotEGift != null) {
			giftSlotE.setVisibility(View.VISIBLE);
			loadGiftImage(slotEGift, giftImage5);
		} else {
			giftSlotE.setVisibility(View.GONE);
		}
		if (slotFGift != null) {
			giftSlotF.setVisibility(View.VISIBLE);
			loadGiftImage(slotFGift, giftImage6);
		} else {
			giftSlotF.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads the gift icon only when it has a non-empty path. The tag key is the full URL plus the
	 * view's hash code, so the same icon is not requested twice for the same view while that tag
	 * remains. The return value is null on every path.
	 */
	private BitmapDrawable loadGiftImage(Gifts gift, NetworkedCacheableImageView image) {
		if (gift.getIcon() != null && gift.getIcon().length() > 0) {
			String imageUrl = App.getImageUrl(gift.getIcon());
			if (!this.hasTag(imageUrl + image.hashCode())) {
				this.addTag(imageUrl + image.hashCode());
				image.loadWithRetryFlag(imageUrl, false, 100.0F, logTag, false, true);
			}
		}
		return null;
	}

	private void setupPlaceholder() {
	}

	/**
	 * Reads the intent extras, sets the content view, binds the main views and caches the
	 * countdown format used by updateVoiceTime.
	 */
	private void initLayout() {
		recycleOnExit = getIntent().getBooleanExtra("recycle", true);
		setContentLayout(R.layout.person_home);
		initTitleBar();
		bindViews();
		timeFormat = getResources().getString(R.string.voice_countdown_format);
		pendingLoad = getIntent().getBooleanExtra("first", false);
		pendingLoad = false;
		headerIcon = (ImageView) findViewById(R.id.person_home_header_icon);
		setLeftButtonVisible(!pendingLoad);
		if (!pendingLoad) {
			setRightButtonVisible(false);
			showView(closeLabel);
		} else {
			headerIcon.setImageResource(R.drawable.plaza_back_icon);
			showView(backLabel);
			showView(closeLabel);
		}
		tweetList = new ArrayList();
	}

	/**
	 * Binds the views of the main layout. Field numbers do not follow id numbers: titleFrame1,
	 * titleIcon1, titleName1 and titleDesc1 use the ids ending in 3, and those numbered 3 use the
	 * ids ending in 1. Slots 8 to 11 are shuffled the same way. onClick and applyScrollOffset
	 * refer to the fields.
	 */
	private void bindViews() {
		messageHintIcon = (ImageView) findViewById(R.id.friend_info_message_hint_icon);
		contentRoot = (RelativeLayout) findViewById(R.id.resize_layout);
		giftCountView = (TextView) findViewById(R.id.person_home_gift_count_view);
		voiceAnimView = (ImageView) findViewById(R.id.friend_info_voice_wave_view);
		// The wave view's background must be an AnimationDrawable or this cast throws; the voice
		// code starts and stops it.
		voiceAnim = (AnimationDrawable) voiceAnimView.getBackground();
		nicknameView = (TextView) findViewById(R.id.friend_info_nickname_text);
		mainLayout = (RelativeLayout) findViewById(R.id.friend_info_root_layout);
		avatarView = (NetworkedCacheableImageView) findViewById(R.id.anim_main_image);
		fansCountView = (TextView) findViewById(R.id.friend_info_account_text);
		sexIcon = (ImageView) findViewById(R.id.friend_info_gender_badge);
		ageView = (TextView) findViewById(R.id.friend_info_age_text);
		zodiacView = (TextView) findViewById(R.id.friend_info_constellation_text);
		voiceLengthView = (TextView) findViewById(R.id.friend_info_voice_duration_text);
		voicePlayButton = (ImageButton) findViewById(R.id.friend_info_voice_button);
		// A long press on the more button opens the context menu from onCreateContextMenu; a plain
		// click shows the list dialog from showMoreMenu.
		registerForContextMenu(findViewById(R.id.friend_info_more_button));
		titleName2 = (TextView) findViewById(R.id.friend_info_badge_name2);
		titleName1 = (TextView) findViewById(R.id.friend_info_badge_name3);
		titleName3 = (TextView) findViewById(R.id.friend_info_badge_name1);
		titleName4 = (TextView) findViewById(R.id.friend_info_badge_name4);
		titleName7 = (TextView) findViewById(R.id.friend_info_custom_badge_name);
		titleIcon2 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_badge_image2);
		titleIcon1 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_badge_image3);
		titleIcon3 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_badge_image1);
		titleIcon4 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_badge_image4);
		titleIcon7 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_custom_badge_image);
		titleIcon5 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_level_badge_image);
		titleIcon6 = (NetworkedCacheableImageView) findViewById(R.id.person_home_title_icon_6);
		titleFrame1 = (FrameLayout) findViewById(R.id.friend_info_badge_frame3);
		titleFrame2 = (FrameLayout) findViewById(R.id.friend_info_badge_frame2);
		titleFrame3 = (FrameLayout) findViewById(R.id.friend_info_badge_frame1);
		titleFrame4 = (FrameLayout) findViewById(R.id.friend_info_badge_frame4);
		titleFrame5 = (FrameLayout) findViewById(R.id.friend_info_level_badge_frame);
		titleFrame7 = (FrameLayout) findViewById(R.id.friend_info_custom_badge_frame);
		titleFrame5.setOnClickListener(openAlbumListener);
		titleFrame6 = (FrameLayout) findViewById(R.id.person_home_title_frame_6);
		titleName9 = (TextView) findViewById(R.id.friend_info_badge_name6);
		titleName8 = (TextView) findViewById(R.id.friend_info_badge_name7);
		titleName10 = (TextView) findViewById(R.id.friend_info_badge_name5);
		titleName11 = (TextView) findViewById(R.id.friend_info_badge_name8);
		titleIcon9 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_badge_image6);
		titleIcon8 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_badge_image7);
		titleIcon10 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_badge_image5);
		titleIcon11 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_badge_image8);
		titleFrame8 = (FrameLayout) findViewById(R.id.friend_info_badge_frame7);
		titleFrame9 = (FrameLayout) findViewById(R.id.friend_info_badge_frame6);
		titleFrame10 = (FrameLayout) findViewById(R.id.friend_info_badge_frame5);
		titleFrame11 = (FrameLayout) findViewById(R.id.friend_info_badge_frame8);
		titleFrame8.setOnClickListener(openAlbumListener);
		titleFrame9.setOnClickListener(openAlbumListener);
		titleFrame10.setOnClickListener(openAlbumListener);
		titleFrame11.setOnClickListener(openAlbumListener);
		titleDesc8 = (TextView) findViewById(R.id.friend_info_badge_desc7);
		titleDesc9 = (TextView) findViewById(R.id.friend_info_badge_desc6);
		titleDesc10 = (TextView) findViewById(R.id.friend_info_badge_desc5);
		titleDesc11 = (TextView) findViewById(R.id.friend_info_badge_desc8);
		titleDesc1 = (TextView) findViewById(R.id.friend_info_badge_desc3);
		titleDesc2 = (TextView) findViewById(R.id.friend_info_badge_desc2);
		titleDesc3 = (TextView) findViewById(R.id.friend_info_badge_desc1);
		titleDesc4 = (TextView) findViewById(R.id.friend_info_badge_desc4);
		starIcon1 = null;
		starIcon1 = (ImageView) findViewById(R.id.person_home_star_icon_1);
		wealthIcon = null;
		backLabel = (TextView) findViewById(R.id.radio_title_text);
		closeLabel = (TextView) findViewById(R.id.title_sub_label);
		titleHint = (TextView) findViewById(R.id.person_home_title_hint);
		verticalTitle = (TextView) findViewById(R.id.person_home_vertical_title);
		// A newline after each character stacks the label top to bottom.
		verticalTitle.setText("传\n宗\n接\n代");
		bannerImage = (NetworkedCacheableImageView) findViewById(R.id.person_home_banner_image);
		cornerImage = (NetworkedCacheableImageView) findViewById(R.id.friend_info_cover_image);
		cornerText = (TextView) findViewById(R.id.friend_info_cover_text);
		starIcon2 = (ImageView) findViewById(R.id.person_home_star_icon_2);
		starIcon3 = (ImageView) findViewById(R.id.person_home_star_icon_3);
		topShadow = (ImageView) findViewById(R.id.iv_sex);
		coverImage = (NetworkedCacheableImageView) findViewById(R.id.friend_info_mood_image);
		wealthBadge = (ImageView) findViewById(R.id.friend_info_member_icon);
		vipIcon = (ImageView) findViewById(R.id.friend_info_rank_icon);
		levelIcon = (ImageView) findViewById(R.id.friend_info_vip_level_icon);
		subtitleText = (TextView) findViewById(R.id.friend_info_org_text);
		followCountView = (TextView) findViewById(R.id.friend_info_gift_count_text);
		bioText = (TextView) findViewById(R.id.friend_info_signature_text);
		albumLayout = (LinearLayout) findViewById(R.id.friend_info_photo_layout);
		photoCountView = (TextView) findViewById(R.id.friend_info_photo_count_text);
		wealthIcon = (ImageView) findViewById(R.id.friend_info_wealth_badge);
		// Views given this activity as listener send their clicks to onClick, which tells them
		// apart by view id.
		wealthIcon.setOnClickListener(this);
		albumFrame1 = (FrameLayout) findViewById(R.id.friend_info_photo_frame1);
		albumFrame2 = (FrameLayout) findViewById(R.id.friend_info_photo_frame2);
		albumFrame3 = (FrameLayout) findViewById(R.id.friend_info_photo_frame3);
		albumFrame4 = (FrameLayout) findViewById(R.id.friend_info_photo_frame4);
		albumFrame5 = (FrameLayout) findViewById(R.id.friend_info_photo_frame5);
		albumFrame6 = (FrameLayout) findViewById(R.id.friend_info_photo_frame6);
		albumImage1 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_photo_image1);
		albumImage2 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_photo_image2);
		albumImage3 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_photo_image3);
		albumImage4 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_photo_image4);
		albumImage5 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_photo_image5);
		albumImage6 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_photo_image6);
		albumBar = (LinearLayout) findViewById(R.id.friend_info_gift_header_layout);
		giftContainer = (LinearLayout) findViewById(R.id.friend_info_gift_entry);
		giftGrid = (LinearLayout) findViewById(R.id.friend_info_gift_section);
		followCountView = (TextView) findViewById(R.id.friend_info_gift_count_text);
		giftHint = (TextView) findViewById(R.id.friend_info_gift_count_label);
		giftEmptyLayout = (LinearLayout) findViewById(R.id.person_home_gift_empty_layout);
		protectLayout = (LinearLayout) findViewById(R.id.friend_info_protect_layout);
		protectTitle = (TextView) findViewById(R.id.friend_info_section_text1);
		marryButton = (TextView) findViewById(R.id.person_home_marry_button);
		giftSlotA = (LinearLayout) findViewById(R.id.friend_info_gift_layout1);
		giftSlotB = (LinearLayout) findViewById(R.id.friend_info_gift_layout2);
		giftSlotC = (LinearLayout) findViewById(R.id.friend_info_gift_layout3);
		giftSlotD = (LinearLayout) findViewById(R.id.friend_info_gift_layout4);
		giftSlotE = (LinearLayout) findViewById(R.id.friend_info_gift_layout5);
		giftSlotF = (LinearLayout) findViewById(R.id.friend_info_gift_layout6);
		giftImage1 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_gift_image1);
		giftImage2 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_gift_image2);
		giftImage3 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_gift_image3);
		giftImage4 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_gift_image4);
		giftImage5 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_gift_image5);
		giftImage6 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_gift_image6);
		marryRow = (RelativeLayout) findViewById(R.id.friend_info_medal_header_layout);
		memberCountView = (TextView) findViewById(R.id.friend_info_medal_count_text);
		honorLayout = (LinearLayout) findViewById(R.id.friend_info_medal_layout);
		honorContainer = (LinearLayout) findViewById(R.id.friend_info_medal_list_layout);
		praiseContent = (LinearLayout) findViewById(R.id.friend_info_praise_empty_layout);
		praiseButton = (LinearLayout) findViewById(R.id.friend_info_praise_entry);
		praiseCountView = (TextView) findViewById(R.id.friend_info_praise_count_text);
		praiseEmptyRow = (LinearLayout) findViewById(R.id.friend_info_praise_section);
		praiseThirdRow = (RelativeLayout) findViewById(R.id.friend_info_praise_row);
		praiseEmptyLayout = (LinearLayout) findViewById(R.id.person_home_praise_empty_layout);
		honorBox1 = (LinearLayout) findViewById(R.id.friend_info_honor_layout1);
		honorBox2 = (LinearLayout) findViewById(R.id.friend_info_honor_layout2);
		honorBox3 = (LinearLayout) findViewById(R.id.friend_info_honor_layout3);
		honorIcon1 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_honor_image1);
		honorIcon2 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_honor_image2);
		honorIcon3 = (NetworkedCacheableImageView) findViewById(R.id.friend_info_honor_image3);
		praiseName1 = (TextView) findViewById(R.id.friend_info_praise_name1);
		praiseName2 = (TextView) findViewById(R.id.friend_info_praise_name2);
		praiseName3 = (TextView) findViewById(R.id.friend_info_praise_name3);
		praiseTime1 = (TextView) findViewById(R.id.friend_info_praise_time1);
		praiseTime2 = (TextView) findViewById(R.id.friend_info_praise_time2);
		praiseTime3 = (TextView) findViewById(R.id.friend_info_praise_time3);
		marryCountView = (TextView) findViewById(R.id.friend_info_section_text2);
		songCountView = (TextView) findViewById(R.id.friend_info_kge_title_text);
		songScoreView = (TextView) findViewById(R.id.friend_info_kge_info_text);
		songRow = (RelativeLayout) findViewById(R.id.friend_info_kge_layout);
		songHintLeft = (LinearLayout) findViewById(R.id.friend_info_kge_content_layout);
		songHintRight = (LinearLayout) findViewById(R.id.friend_info_kge_info_layout);
		songArrow = (ImageView) findViewById(R.id.friend_info_card_arrow);
		editProfileButton = (TextView) findViewById(R.id.friend_info_friend_info_button);
		fansAvatar = (NetworkedCacheableImageView) findViewById(R.id.friend_info_fans_view);
		loveLayout = (RelativeLayout) findViewById(R.id.friend_info_love_layout);
		loveIcon1 = (ImageView) findViewById(R.id.friend_info_love_icon1);
		loveIcon2 = (ImageView) findViewById(R.id.friend_info_love_icon2);
		loveIcon3 = (ImageView) findViewById(R.id.friend_info_love_icon3);
		scrollView = (ListenerScrollView) findViewById(R.id.friend_info_scroll_view);
		editProfileButton.setOnClickListener(this);
		bioText.setOnClickListener(this);
		fansAvatar.setOnClickListener(this);
		infoLayout = (LinearLayout) findViewById(R.id.friend_info_protect_container);
		protectList = (MyListView) findViewById(R.id.friend_info_protect_list_view);
		protectAdapter = new ProtectGridAdapter(this, protectData);
		protectList.setAdapter(protectAdapter);
		scrollView.setScrollViewListener(scrollViewListener);
		photoMoreButton = (TextView) findViewById(R.id.person_home_photo_more_button);
		photoMoreButton.setOnClickListener(this);
		levelButton = (AutoBgButton) findViewById(R.id.friend_info_level_button);
		levelButton.setOnClickListener(this);
	}

	/**
	 * Inserts the header row as the second child of the scroll view's content and appends the
	 * protector row to infoLayout. It must run before anything reads the fields these rows set,
	 * such as bindClicks, refreshViews and the layout methods.
	 */
	private void inflateRowViews() {
		((ViewGroup) scrollView.getChildAt(0)).addView(inflateHeaderRow(), 1);
		infoLayout.addView(inflateProtectRow());
	}

	private View inflateHeaderRow() {
		// The row is inflated with no parent; inflateRowViews attaches it.
		View view = View.inflate(this, R.layout.person_home_header_row, null);
		albumHeader = (LinearLayout) view.findViewById(R.id.person_home_album_header);
		jidText = (TextView) view.findViewById(R.id.person_home_jid_text);
		locationView = (TextView) view.findViewById(R.id.person_home_location_view);
		editSignatureView = view.findViewById(R.id.person_home_edit_signature_view);
		jidRow = view.findViewById(R.id.person_home_jid_row);
		// A tap on the account row opens PersonalInfoActivity after stopping animations.
		jidRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPersonalInfo();
			}
		});
		oathRow = (RelativeLayout) view.findViewById(R.id.person_home_oath_row);
		oathName = (TextView) view.findViewById(R.id.person_home_oath_name);
		oathCount = (TextView) view.findViewById(R.id.person_home_oath_count);
		oathIcon = (ImageView) view.findViewById(R.id.person_home_oath_icon);
		oathArrow = (ImageView) view.findViewById(R.id.person_home_oath_arrow);
		oathStatus = (TextView) view.findViewById(R.id.person_home_oath_status);
		albumBar = (LinearLayout) view.findViewById(R.id.friend_info_gift_header_layout);
		albumArrow = (ImageView) view.findViewById(R.id.person_home_album_arrow);
		return view;
	}

	/**
	 * Inflated without a parent like the header row; binds the five protector slots, five photo
	 * frames and the extra frame that the layout methods size afterwards.
	 */
	private View inflateProtectRow() {
		View view = View.inflate(this, R.layout.person_home_protect_row, null);
		protectRow1 = (LinearLayout) view.findViewById(R.id.person_home_protect_row_1);
		protectRow2 = (LinearLayout) view.findViewById(R.id.person_home_protect_row_2);
		protectRow3 = (LinearLayout) view.findViewById(R.id.person_home_protect_row_3);
		protectRow4 = (LinearLayout) view.findViewById(R.id.person_home_protect_row_4);
		protectRow5 = (LinearLayout) view.findViewById(R.id.person_home_protect_row_5);
		protectFrame1 = (FrameLayout) view.findViewById(R.id.person_home_protect_frame_1);
		protectFrame2 = (FrameLayout) view.findViewById(R.id.person_home_protect_frame_2);
		protectFrame3 = (FrameLayout) view.findViewById(R.id.person_home_protect_frame_3);
		protectFrame4 = (FrameLayout) view.findViewById(R.id.person_home_protect_frame_4);
		protectFrame5 = (FrameLayout) view.findViewById(R.id.person_home_protect_frame_5);
		protectImage1 = (NetworkedCacheableImageView) view.findViewById(R.id.person_home_protect_image_1);
		protectImage2 = (NetworkedCacheableImageView) view.findViewById(R.id.person_home_protect_image_2);
		protectImage3 = (NetworkedCacheableImageView) view.findViewById(R.id.person_home_protect_image_3);
		protectImage4 = (NetworkedCacheableImageView) view.findViewById(R.id.person_home_protect_image_4);
		protectImage5 = (NetworkedCacheableImageView) view.findViewById(R.id.person_home_protect_image_5);
		protectMark1 = (ImageView) view.findViewById(R.id.person_home_protect_mark_1);
		protectMark2 = (ImageView) view.findViewById(R.id.person_home_protect_mark_2);
		protectMark3 = (ImageView) view.findViewById(R.id.person_home_protect_mark_3);
		protectMark4 = (ImageView) view.findViewById(R.id.person_home_protect_mark_4);
		protectMark5 = (ImageView) view.findViewById(R.id.person_home_protect_mark_5);
		protectCount1 = (TextView) view.findViewById(R.id.person_home_protect_count_1);
		protectCount2 = (TextView) view.findViewById(R.id.person_home_protect_count_2);
		protectCount3 = (TextView) view.findViewById(R.id.person_home_protect_count_3);
		protectCount4 = (TextView) view.findViewById(R.id.person_home_protect_count_4);
		protectCount5 = (TextView) view.findViewById(R.id.person_home_protect_count_5);
		photoFrame1 = (FrameLayout) view.findViewById(R.id.person_home_photo_frame_1);
		photoFrame2 = (FrameLayout) view.findViewById(R.id.person_home_photo_frame_2);
		photoFrame3 = (FrameLayout) view.findViewById(R.id.person_home_photo_frame_3);
		photoFrame4 = (FrameLayout) view.findViewById(R.id.person_home_photo_frame_4);
		photoFrame5 = (FrameLayout) view.findViewById(R.id.person_home_photo_frame_5);
		photoImage1 = (NetworkedCacheableImageView) view.findViewById(R.id.person_home_photo_image_1);
		photoImage2 = (NetworkedCacheableImageView) view.findViewById(R.id.person_home_photo_image_2);
		photoImage3 = (NetworkedCacheableImageView) view.findViewById(R.id.person_home_photo_image_3);
		photoImage4 = (NetworkedCacheableImageView) view.findViewById(R.id.person_home_photo_image_4);
		photoImage5 = (NetworkedCacheableImageView) view.findViewById(R.id.person_home_photo_image_5);
		protectExtraImage = (NetworkedCacheableImageView) view.findViewById(R.id.person_home_protect_extra_image);
		protectExtraText = (TextView) view.findViewById(R.id.person_home_protect_extra_text);
		protectExtraFrame = (FrameLayout) view.findViewById(R.id.person_home_protect_extra_frame);
		protectContent = (LinearLayout) view.findViewById(R.id.person_home_protect_content);
		protectExtra = (LinearLayout) view.findViewById(R.id.person_home_protect_extra);
		protectHint = (TextView) view.findViewById(R.id.person_home_protect_hint);
		return view;
	}

	/**
	 * Routes these clicks to onClick.
	 */
	private void bindClicks() {
		findViewById(R.id.title_chat_button).setOnClickListener(this);
		findViewById(R.id.person_home_header_icon).setOnClickListener(this);
		findViewById(R.id.friend_info_more_button).setOnClickListener(this);
		editSignatureView.setOnClickListener(this);
		findViewById(R.id.anim_main_image).setOnClickListener(this);
		setViewClick(praiseButton, this);
		setViewClick(giftContainer, this);
		findViewById(R.id.person_home_view_4f5).setOnClickListener(this);
		voicePlayButton.setOnClickListener(this);
		bannerImage.setOnClickListener(this);
		photoCountView.setOnClickListener(this);
	}

	/**
	 * The navigation helpers stop the profile animations before starting the next screen.
	 */
	private void openPersonalInfo() {
		stopAnimations();
		startIntentAnim(new Intent(this, PersonalInfoActivity.class));
	}

	private void openInputActivity() {
		stopAnimations();
		startIntentAnim(new Intent(this, InputActivity.class));
	}

	private void openGiftRecord() {
		stopAnimations();
		Intent intent = new Intent();
		intent.setClass(this, RecieveGiftsAcivity.class);
		intent.putExtra("jid", App.currentUser.getJid());
		startIntentAnim(intent);
	}

	private void openPraiseList() {
		stopAnimations();
		// An already open praise list is finished first, so only one is on the stack.
		if (AppraiseInfo.currentInstance != null) {
			AppraiseInfo.currentInstance.finish();
		}
		startIntentAnim(new Intent(this, AppraiseInfo.class));
	}

	/**
	 * A tap toggles between idle and playing. In modeLoading, while the file is still downloading,
	 * taps are ignored.
	 */
	private void onVoiceButtonClick() {
		voiceProgress.setProgress(0);
		switch (voiceState) {
		case modeNone:
			startVoicePlayback();
			break;
		case modePlaying:
			stopVoicePlayback();
			break;
		default:
			break;
		}
	}

	private void startVoicePlayback() {
		// Without a local recording or a voice URL, the tap opens PersonalInfo instead of playing.
		if (!ALAudioRecordManager.hasMyAudio() && StringUtil.isEmpty(voiceIntro.getUrl())) {
			Intent intent = new Intent(this, PersonalInfo.class);
			stopAnimations();
			startIntentAnim(intent);
		} else {
			// Source order: the local recording first, then the URL if it already names a local
			// file, then a copy in App.voiceCacheDir. A download is requested only when all three miss.
			if (!StringUtil.isEmpty(ALAudioRecordManager.getMyAudioPath())) {
				voicePath = ALAudioRecordManager.getMyAudioPath();
			} else if (ALFileUtils.fileExists(voiceIntro.getUrl())) {
				voicePath = voiceIntro.getUrl();
			} else {
				voicePath = App.getLocalFilePath(App.voiceCacheDir, voiceIntro.getUrl());
			}
			// A null path means there is no local copy yet. The download is requested by
			// broadcast, and playback starts from onVoiceDownloaded once the file arrives.
			if (voicePath != null) {
				playVoiceFile(voicePath);
			} else {
				// voiceStarted makes onVoiceIntroChanged wait until the download finishes.
				voiceStarted = true;
				Intent intent = new Intent(Events.DOWNLOAD_VOICE);
				intent.putExtra("fileUrl", App.getImageUrl(voiceIntro.getUrl()));
				intent.putExtra("filePath", App.voiceCacheDir);
				this.sendBroadcast(intent);
				// modeLoading makes further taps on the button do nothing until playback state
				// changes.
				voiceState = modeLoading;
				voicePlayButton.setBackgroundResource(R.drawable.voice_none_icon);
				voiceAnimView.setVisibility(View.VISIBLE);
				voiceAnim.start();
			}
			// The loading hint appears on both paths unless App.hideWaitToast is set.
			if (!App.hideWaitToast) {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.voice_loading_hint));
			}
		}
	}

	/**
	 * Converts the played percentage to degrees for the wheel: percent × 0.1 × 360 / 10 equals
	 * percent × 3.6, so 50 percent gives 180. In modePlaying it posts itself again after 10 ms, in
	 * modeNone it removes pending runs, and in modeLoading it does neither.
	 */
	final void updateVoiceProgress() {
		try {
			int progress = (int) (voiceProgressPercent() * 0.1 * 360.0 / 10.0);
			voiceProgress.setProgress(progress);
			switch (voiceState) {
			case modeNone:
				uiHandler.removeCallbacks(spinnerTicker);
				break;
			case modePlaying:
				uiHandler.postDelayed(spinnerTicker, 10);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits the remaining seconds into minutes and seconds for timeFormat, so 75 seconds give 1
	 * and 15. Only in modePlaying is the text written and the next run posted one second later.
	 */
	final void updateVoiceTime() {
		try {
			int voiceSeconds = remainingSeconds();
			String message = String.format(timeFormat, Integer.valueOf(voiceSeconds / 60), Integer.valueOf(voiceSeconds % 60));
			switch (voiceState) {
			case modeNone:
				uiHandler.removeCallbacks(secondTicker);
				break;
			case modePlaying:
				uiHandler.postDelayed(secondTicker, 1000);
				voiceLengthView.setText(message);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With no photos, the upload dialog opens unless a picked photo is still pending; with photos,
	 * the avatar preview opens.
	 */
	private void onAlbumTapped() {
		if (App.currentUser.getPhotos().size() == 0) {
			if (pendingPhoto == null) {
				MediaHelper.showPhotoUploadDialog(this, getString(R.string.person_home_upload_photo_title), albumSource);
			}
		} else {
			openAvatarPreview();
		}
	}

	/**
	 * Request code 12345 ties the result to onActivityResult, which finishes this page when the
	 * preview returns is_ok true.
	 */
	final void openAvatarPreview() {
		stopAnimations();
		Intent intent = new Intent(this, PreviewAvatorActivity.class);
		intent.putExtra("imageBigUrl", App.currentUser.getAvatarBig());
		intent.putExtra("isMyAvatar", true);
		startIntentForResultWithTransition(intent, 12345, R.anim.person_home_preview_enter, R.anim.person_home_preview_exit);
	}

	/**
	 * Plays the file with a new MediaPlayer prepared synchronously. If setup or prepare fails, the
	 * player is released, the state and icons are reset and any deferred voice refresh is applied.
	 */
	private void playVoiceFile(String path) {
		PlazaFragment.resumeSelectedAudio();
		voicePlayButton.setBackgroundResource(R.drawable.voice_stop_icon);
		voiceAnimView.setVisibility(View.GONE);
		voiceAnim.stop();
		voicePlayer = new MediaPlayer();
		try {
			voicePlayer.setDataSource(path);
			voicePlayer.prepare();
			voiceStarted = true;
		} catch (Exception e) {
			e.printStackTrace();
			voiceStarted = false;
			resumeVoiceIfNeeded();
			voicePlayer.release();
			voicePlayer = null;
			// voicePlayer is already null here, so stopVoicePlayback only resets the state, button
			// and length text.
			stopVoicePlayback();
			return;
		}
		voiceProgress.setProgress(0);
		voicePlayer.start();
		AnimationUtils.onVoicePlayStart();

		voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stopVoicePlayback();
			}
		});

		// Returning false from onError makes MediaPlayer call the completion listener as well, so
		// stopVoicePlayback can run twice; the second call finds voicePlayer null and only resets
		// the button.
		voicePlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				stopVoicePlayback();
				return false;
			}
		});

		// The state must be modePlaying before the two calls below, since each ticker posts its next
		// run only in modePlaying. Called while in modeNone, they would stop after one pass.
		voiceState = modePlaying;
		updateVoiceTime();
		updateVoiceProgress();
	}

	/**
	 * voiceState is set to modeNone first, so each ticker removes itself on its next run instead
	 * of posting again.
	 */
	private void stopVoicePlayback() {
		voiceState = modeNone;
		try {
			if (voicePlayer != null) {
				if (voicePlayer.isPlaying()) {
					voicePlayer.stop();
					AnimationUtils.onVoicePlayStop();
				}
				voiceProgress.setProgress(0);
				voicePlayer.reset();
				voicePlayer.release();
				voicePlayer = null;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		voicePlayButton.setBackgroundResource(R.drawable.voice_play_icon);
		// updateVoiceView puts back the full length text that the countdown had replaced.
		updateVoiceView();
	}

	/**
	 * Counts whole seconds left: duration and position are each truncated to seconds before
	 * subtracting, so a 90.5 s clip at 30.2 s gives 90 − 30 = 60. With no player, both values are
	 * 1 and the result is 0.
	 */
	private int remainingSeconds() {
		int playedSeconds = 1;
		int totalSeconds;
		if (voicePlayer != null) {
			totalSeconds = voicePlayer.getDuration() / 1000;
			playedSeconds = voicePlayer.getCurrentPosition() / 1000;
		} else {
			totalSeconds = 1;
		}
		return totalSeconds - playedSeconds;
	}

	/**
	 * Runs only while clickable. Any click other than the more button, header icon or voice button
	 * first stops voice playback, so only the voice button can toggle it.
	 */
	@Override
	public void onClick(View view) {
		boolean isSquareTitle = true;
		if (clickable) {
			super.onClick(view);
			if (view.getId() != R.id.friend_info_more_button && view.getId() != R.id.person_home_header_icon && view.getId() != R.id.friend_info_voice_button) {
				stopVoicePlayback();
			}
			switch (view.getId()) {
			case R.id.friend_info_more_button:
				showMoreMenu();
				break;
			case R.id.friend_info_gift_entry:
				UmengUtils.onEvent(this, "VIEW_MY_GIFT", null, null);
				openGiftRecord();
				break;
			case R.id.anim_main_image:
				UmengUtils.onEvent(this, "EDIT_MY_ALBUM", new String[] { "界面" }, new String[] { "我的主页界面" });
				// albumSource keeps the page label that the upload dialog receives; the
				// context-menu path stores a different label.
				albumSource = "我的主页界面";
				onAlbumTapped();
				break;
			case R.id.person_home_edit_signature_view:
				UmengUtils.onEvent(this, "EDIT_SIGNATURE", new String[] { "界面", "动作" }, new String[] { "我的主页界面", "编辑" });
				openInputActivity();
				break;
			// Only records the tap; onActivityResult clears the flag on a non-OK result.
			case R.id.friend_info_background_image:
				avatarClicked = true;
				break;
			case R.id.friend_info_photo_container:
				UmengUtils.onEvent(this, "EDIT_MY_ALBUM", new String[] { "界面" }, new String[] { "我的主页界面" });
				albumSource = "我的主页界面";
				onAlbumTapped();
				break;
			case R.id.person_home_view_4f5:
				WebViewManager.getInstance().openKeyedPage(this, extractAccount(App.currentUser.getJid()));
				break;
			case R.id.friend_info_voice_button:
				UmengUtils.onEvent(this, "PLAY_USER_VOICE", new String[] { "界面", "动作" }, new String[] { "我的主页界面", "播放" });
				onVoiceButtonClick();
				break;
			case R.id.friend_info_fun_button:
				UmengUtils.onEvent(this, "VIEW_FUN_MEACH", null, null);
				WebViewManager.getInstance().openNumberedPage(this, 3);
				break;
			case R.id.friend_info_favorited_button:
				UmengUtils.onEvent(this, "VIEW_FAVORITED", null, null);
				WebViewManager.getInstance().openNumberedPage(this, 1);
				break;
			case R.id.friend_info_photo_count_text:
				startActivity(new Intent(this, PhotoActivity.class));
				break;
			case R.id.friend_info_praise_entry:
				UmengUtils.onEvent(this, "VIEW_MY_PRAISE", null, null);
				openPraiseList();
				break;
			case R.id.friend_info_signature_text:
				startIntentAnim(new Intent(this, InputActivity.class));
				break;
			case R.id.friend_info_kge_layout:
				openKgeHome();
				break;
			case R.id.friend_info_wealth_badge:
				WebViewManager.getInstance().openExpPage(this, App.currentUser.isMale(), null);
				break;
			case R.id.friend_info_fans_view:
				FansRankingActvity.start(this, 0, currentUser);
				break;
			case R.id.friend_info_level_button:
				WebViewManager.getInstance().openNumberedPage(this, 2);
				break;
			case R.id.friend_info_friend_info_button:
				openPersonalInfo();
				break;
			// The badge taps share one pattern. The title type is looked up in
			// App.currentUser.getCustomTitles() by the slot's key and parsed as an int; type 1
			// marks a square title. Type 2 uses toggleTitlePanel, whose menu has no wear option,
			// and other types use togglePanelWithDialog with wear choices. Each toggle slides the
			// frame down on the first tap and opens the menu on the next, and the returned flag is
			// stored.
			case R.id.friend_info_badge_image1: {
				String type = ((CustTitles) App.currentUser.getCustomTitles().get(titleKey3)).getType();
				CustTitles tag = (CustTitles) view.getTag();
				// Nothing happens when the view has no tag or the type is empty.
				if (tag != null && !TextUtils.isEmpty(type)) {
					if (Integer.parseInt(type) != 1) {
						isSquareTitle = false;
					}
					if (Integer.parseInt(type) == 2) {
						titleFlag3 = toggleTitlePanel(titleFrame3, titleFlag3, tag.getId());
						break;
					}
					titleFlag3 = togglePanelWithDialog(titleFrame3, titleFlag3, tag.getId(), titleKey3, isSquareTitle);
				}
				break;
			}
			case R.id.friend_info_badge_image4: {
				String type = ((CustTitles) App.currentUser.getCustomTitles().get(titleKey4)).getType();
				CustTitles tag = (CustTitles) view.getTag();
				if (tag != null && !TextUtils.isEmpty(type)) {
					if (Integer.parseInt(type) != 1) {
						isSquareTitle = false;
					}
					if (Integer.parseInt(type) == 2) {
						titleFlag4 = toggleTitlePanel(titleFrame4, titleFlag4, tag.getId());
						break;
					}
					titleFlag4 = togglePanelWithDialog(titleFrame4, titleFlag4, tag.getId(), titleKey4, isSquareTitle);
				}
				break;
			}
			case R.id.friend_info_badge_image2: {
				String type = ((CustTitles) App.currentUser.getCustomTitles().get(titleKey2)).getType();
				CustTitles tag = (CustTitles) view.getTag();
				if (tag != null && !TextUtils.isEmpty(type)) {
					if (Integer.parseInt(type) != 1) {
						isSquareTitle = false;
					}
					if (Integer.parseInt(type) == 2) {
						titleFlag2 = toggleTitlePanel(titleFrame2, titleFlag2, tag.getId());
						break;
					}
					titleFlag2 = togglePanelWithDialog(titleFrame2, titleFlag2, tag.getId(), titleKey2, isSquareTitle);
				}
				break;
			}
			case R.id.friend_info_badge_image3: {
				String type = ((CustTitles) App.currentUser.getCustomTitles().get(titleKey1)).getType();
				CustTitles tag = (CustTitles) view.getTag();
				if (tag != null && !TextUtils.isEmpty(type)) {
					if (Integer.parseInt(type) != 1) {
						isSquareTitle = false;
					}
					if (Integer.parseInt(type) == 2) {
						titleFlag1 = toggleTitlePanel(titleFrame1, titleFlag1, tag.getId());
						break;
					}
					titleFlag1 = togglePanelWithDialog(titleFrame1, titleFlag1, tag.getId(), titleKey1, isSquareTitle);
				}
				break;
			}
			// This slot checks that its map entry exists before reading the type.
			case R.id.friend_info_custom_badge_image: {
				CustTitles tag = (CustTitles) view.getTag();
				if (tag != null && App.currentUser.getCustomTitles().get(titleKey7) != null) {
					String type = ((CustTitles) App.currentUser.getCustomTitles().get(titleKey7)).getType();
					if (!TextUtils.isEmpty(type)) {
						if (Integer.parseInt(type) != 1) {
							isSquareTitle = false;
						}
						if (Integer.parseInt(type) == 2) {
							titleFlag7 = toggleTitlePanel(titleFrame7, titleFlag7, tag.getId());
							break;
						}
						titleFlag7 = togglePanelWithDialog(titleFrame7, titleFlag7, tag.getId(), titleKey7, isSquareTitle);
					}
				}
				break;
			}
			// For this slot and the three below, an empty type still toggles the panel through
			// toggleTitlePanel.
			case R.id.friend_info_badge_image5: {
				String type = ((CustTitles) App.currentUser.getCustomTitles().get(titleKey10)).getType();
				CustTitles tag = (CustTitles) view.getTag();
				if (tag != null) {
					if (!TextUtils.isEmpty(type)) {
						if (Integer.parseInt(type) != 1) {
							isSquareTitle = false;
						}
						if (Integer.parseInt(type) == 2) {
							titleFlag10 = toggleTitlePanel(titleFrame10, titleFlag10, tag.getId());
							break;
						}
						titleFlag10 = togglePanelWithDialog(titleFrame10, titleFlag10, tag.getId(), titleKey10, isSquareTitle);
						break;
					}
					titleFlag10 = toggleTitlePanel(titleFrame10, titleFlag10, tag.getId());
				}
				break;
			}
			case R.id.friend_info_badge_image8: {
				String type = ((CustTitles) App.currentUser.getCustomTitles().get(titleKey11)).getType();
				CustTitles tag = (CustTitles) view.getTag();
				if (tag != null) {
					if (!TextUtils.isEmpty(type)) {
						if (Integer.parseInt(type) != 1) {
							isSquareTitle = false;
						}
						if (Integer.parseInt(type) == 2) {
							titleFlag11 = toggleTitlePanel(titleFrame11, titleFlag11, tag.getId());
							break;
						}
						titleFlag11 = togglePanelWithDialog(titleFrame11, titleFlag11, tag.getId(), titleKey11, isSquareTitle);
						break;
					}
					titleFlag11 = toggleTitlePanel(titleFrame11, titleFlag11, tag.getId());
				}
				break;
			}
			case R.id.friend_info_badge_image6: {
				String type = ((CustTitles) App.currentUser.getCustomTitles().get(titleKey9)).getType();
				CustTitles tag = (CustTitles) view.getTag();
				if (tag != null) {
					if (!TextUtils.isEmpty(type)) {
						if (Integer.parseInt(type) != 1) {
							isSquareTitle = false;
						}
						if (Integer.parseInt(type) == 2) {
							titleFlag9 = toggleTitlePanel(titleFrame9, titleFlag9, tag.getId());
							break;
						}
						titleFlag9 = togglePanelWithDialog(titleFrame9, titleFlag9, tag.getId(), titleKey9, isSquareTitle);
						break;
					}
					titleFlag9 = toggleTitlePanel(titleFrame9, titleFlag9, tag.getId());
				}
				break;
			}
			case R.id.friend_info_badge_image7: {
				String type = ((CustTitles) App.currentUser.getCustomTitles().get(titleKey8)).getType();
				CustTitles tag = (CustTitles) view.getTag();
				if (tag != null) {
					if (!TextUtils.isEmpty(type)) {
						if (Integer.parseInt(type) != 1) {
							isSquareTitle = false;
						}
						if (Integer.parseInt(type) == 2) {
							titleFlag8 = toggleTitlePanel(titleFrame8, titleFlag8, tag.getId());
							break;
						}
						titleFlag8 = togglePanelWithDialog(titleFrame8, titleFlag8, tag.getId(), titleKey8, isSquareTitle);
						break;
					}
					titleFlag8 = toggleTitlePanel(titleFrame8, titleFlag8, tag.getId());
				}
				break;
			}
			case R.id.sing_point:
				MediaHelper.showPhotoUploadDialog(this, getString(R.string.person_home_upload_photo_title), "我的主页界面");
				break;
			case R.id.person_home_banner_image:
				// The bobbing animation started by bindBannerImages stops once the banner is
				// tapped.
				bannerImage.clearAnimation();
				sendBroadcast(new Intent(Events.BANNER_ICON_CLICKED));
				break;
			case R.id.person_home_photo_more_button:
				startIntentAnim(new Intent(this, PhotoActivity.class));
				break;
			case R.id.person_home_title_icon_6: {
				String type = ((CustTitles) App.currentUser.getCustomTitles().get(titleKey6)).getType();
				CustTitles tag = (CustTitles) view.getTag();
				if (tag != null && !TextUtils.isEmpty(type)) {
					if (Integer.parseInt(type) != 1) {
						isSquareTitle = false;
					}
					if (Integer.parseInt(type) == 2) {
						titleFlag6 = toggleTitlePanel(titleFrame6, titleFlag6, tag.getId());
						break;
					}
					titleFlag6 = togglePanelWithDialog(titleFrame6, titleFlag6, tag.getId(), titleKey6, isSquareTitle);
				}
				break;
			}
			// With pendingLoad set, the header icon goes to the center page; otherwise it closes
			// this page.
			case R.id.person_home_header_icon:
				if (pendingLoad) {
					goToCenter();
					break;
				}
				finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Three items are added, and the second and third share id 2.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		menu.add(0, 1, 0, getString(R.string.person_home_menu_camera));
		menu.add(0, 2, 0, getString(R.string.person_home_menu_album));
		menu.add(0, 2, 0, getString(R.string.profile_menu_greet));
	}

	/**
	 * Items are told apart only by id, so both items with id 2 take the album branch.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Intent intent = new Intent();
		switch (item.getItemId()) {
		case 1:
			stopAnimations();
			UmengUtils.onEvent(this, "EDIT_MY_VCARD", new String[] { "界面" }, new String[] { "我的主页菜单" });
			intent.setClass(this, PersonalInfo.class);
			startIntentAnim(intent);
			break;
		case 2:
			UmengUtils.onEvent(this, "EDIT_MY_ALBUM", new String[] { "界面" }, new String[] { "我的主页菜单" });
			albumSource = "我的主页菜单";
			onAlbumTapped();
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Request code 2 is a camera capture, 3 a gallery pick, 7 the crop result and 12345 the avatar
	 * preview. Camera and gallery images go to CropImage for a square 640 × 640 crop saved into
	 * App.imageCacheDir, and the crop result starts the upload.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The crop output is written into App.imageCacheDir, so the folder is created first.
		File dir = new File(App.imageCacheDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		if (resultCode != RESULT_OK && avatarClicked) {
			avatarClicked = false;
		}
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				Uri cameraUri = MediaHelper.captureUri;
				if (cameraUri != null) {
					Intent cropIntent = new Intent(this, CropImage.class);
					cropIntent.putExtra("aspectX", 1);
					cropIntent.putExtra("aspectY", 1);
					cropIntent.putExtra("outputX", 640);
					cropIntent.putExtra("outputY", 640);
					cropIntent.putExtra("return-data", false);
					String path = cameraUri.getPath();
					// The camera crop is saved under the captured file's own name inside
					// App.imageCacheDir.
					cropIntent.putExtra("save_path", new File(App.imageCacheDir + "/" + new File(path).getName()).getPath());
					cropIntent.putExtra("image-path", path);
					cropIntent.putExtra("scale", true);
					startActivityForResult(cropIntent, 7);
				}
			}
		} else if (requestCode == 3) {
			if (resultCode == RESULT_OK && data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					// Falls back to the URI's own path when FileUtil cannot resolve one.
					String path = FileUtil.getPathFromUri(uri) != null ? FileUtil.getPathFromUri(uri) : uri.getPath();
					Intent cropIntent = new Intent(this, CropImage.class);
					cropIntent.putExtra("aspectX", 1);
					cropIntent.putExtra("aspectY", 1);
					cropIntent.putExtra("outputX", 640);
					cropIntent.putExtra("outputY", 640);
					cropIntent.putExtra("return-data", false);
					// The gallery crop file is named by the current time in milliseconds times
					// three.
					File saveFile = new File(App.imageCacheDir + "/" + System.currentTimeMillis() * 3L);
					cropIntent.putExtra("image-path", path);
					cropIntent.putExtra("save_path", saveFile.getPath());
					cropIntent.putExtra("scale", true);
					startActivityForResult(cropIntent, 7);
				}
			}
		} else if (requestCode == 7) {
			if (resultCode == RESULT_OK) {
				// The crop screen returns the saved file path in the intent action. The upload
				// broadcast carries that path and the name after its last '/', so a/b/c.jpg is
				// sent with the name c.jpg. pendingPhoto then keeps onAlbumTapped and openPhotoAt
				// from opening another upload dialog.
				String action = data.getAction();
				if (action != null && new File(action).exists()) {
					Intent uploadIntent = new Intent(Events.UPLOAD_PHOTO);
					uploadIntent.putExtra("path", action);
					uploadIntent.putExtra("name", action.substring(action.lastIndexOf("/") + 1, action.length()));
					sendBroadcast(uploadIntent);
					Photo photo = new Photo();
					photo.setUrl(action);
					photo.setThumbUrl(action);
					pendingPhoto = photo;
					showProgressDialog();
				}
			}
		} else if (requestCode == 12345 && data != null && data.getBooleanExtra("is_ok", false)) {
			finish();
		}
	}

	/**
	 * Shows one award per call. Coins take precedence over points, and the field shown is set to
	 * null so the next call moves on. With coins 5 and points 3, the first call shows the coin
	 * award and the second the points award. Nothing plays when neither value is positive.
	 */
	final void showMissionAward() {
		if (missionAward != null) {
			String text = "";
			int iconRes;
			if (isPositive(missionAward.getCoins())) {
				text = " + " + missionAward.getCoins();
				iconRes = R.drawable.anim_award_icon_gold;
				missionAward.setCoins(null);
			} else if (isPositive(missionAward.getPoints())) {
				text = " + " + missionAward.getPoints();
				iconRes = R.drawable.anim_award_icon_silver;
				missionAward.setPoints(null);
			} else {
				iconRes = -1;
			}
			if (iconRes != -1 && !TextUtils.isEmpty(text)) {
				NewAnimationUtils.playAwardSuccess(missionAward);
			}
		}
	}

	/**
	 * True for a non-empty value that NumericUtils.parseInt, with fallback 0, reads as above zero.
	 */
	private boolean isPositive(String value) {
		return !TextUtils.isEmpty(value) && NumericUtils.parseInt(value, 0) > 0;
	}

	private void copyFile(File source, File target, Boolean overwrite) {
		if (source.exists() && source.isFile() && source.canRead()) {
			if (!target.getParentFile().exists()) {
				target.getParentFile().mkdirs();
			}
			if (target.exists() && overwrite) {
				target.delete();
			}
			try (FileInputStream input = new FileInputStream(source);
					FileOutputStream output = new FileOutputStream(target)) {
				byte[] buffer = new byte[1024];
				while (true) {
					int read = input.read(buffer);
					if (read <= 0) {
						break;
					}
					output.write(buffer, 0, read);
				}
				return;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Offers four items in a list dialog, old or new style depending on App.useNewDialogStyle. The
	 * chosen index goes to onMenuItemChosen after the dialog is dismissed: 0 runs
	 * onDeleteRequested, 2 the album flow, and 3 (cancel) nothing.
	 */
	private void showMoreMenu() {
		String[] items = { getString(R.string.profile_menu_greet), getString(R.string.person_home_menu_camera), getString(R.string.person_home_menu_album), getString(R.string.share_menu_cancel) };
		if (!App.useNewDialogStyle) {
			final AlertDialogUtil util = new AlertDialogUtil(this, true, false, getString(R.string.person_home_more_title), items);
			util.setPositiveText(getString(R.string.dialog_cancel_button));
			util.setConfirmClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					util.dismissDialog();
				}
			});
			util.setItemsListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					util.dismissDialog();
					onMenuItemChosen(which);
				}
			});
			util.show();
		} else {
			final AlertDialogCreator creator = AlertDialogCreator.createListItemDialog(this, false, items);
			creator.setTitle(getString(R.string.person_home_more_title));
			creator.setItemClickListener(new AlItemOnClickListener() {
				@Override
				public void onItemClick(int which) {
					creator.dismiss();
					onMenuItemChosen(which);
				}
			});
			creator.setNegativeText(getString(R.string.dialog_cancel_button));
			creator.show();
		}
	}

	private void onMenuItemChosen(int position) {
		switch (position) {
		case 0:
			onDeleteRequested();
			break;
		case 1: {
			Intent intent = new Intent(this, ReportUserActivity.class);
			intent.setClass(this, PersonalInfo.class);
			stopAnimations();
			startIntentAnim(intent);
			break;
		}
		case 2:
			onAlbumTapped();
			break;
		default:
			break;
		}
	}

	/**
	 * Shares with type 9, the nickname as name and the account as link; a female user gets the
	 * non-male text.
	 */
	final void shareProfile() {
		ArrayList channels = WeiboShareUtil.getShareMenuItems(this);
		ShareContentParam param = new ShareContentParam();
		param.type = 9;
		param.showEdit = true;
		param.name = App.currentUser.getNick();
		param.link = extractAccount(App.currentUser.getJid());
		param.name = App.currentUser.getNick();
		if ("female".equals(App.currentUser.getSex())) {
			param.useMaleText = false;
		}
		showShareMenu(channels, param, false, false, "50402", App.shareUrl);
	}

	/**
	 * Gives the played share of the clip in whole percent, so 45000 ms of 90000 ms gives 50. With
	 * no player, both values are 1 and the result is 100.
	 */
	private int voiceProgressPercent() {
		float playedTime = 1.0F;
		float totalTime;
		if (voicePlayer != null) {
			totalTime = voicePlayer.getDuration();
			playedTime = voicePlayer.getCurrentPosition();
		} else {
			totalTime = 1.0F;
		}
		return (int) (playedTime * 100.0F / totalTime);
	}

	/**
	 * Shows the logout confirmation only while dialogShowing is false. The checkbox sets
	 * App.showExitTip to the opposite of its checked state.
	 */
	final void showExitDialog() {
		if (!dialogShowing) {
			dialogShowing = true;
			View view = App.layoutInflater.inflate(R.layout.person_home_check_item, null);
			((TextView) view.findViewById(R.id.card_message_text)).setVisibility(View.GONE);
			CheckBox box = (CheckBox) view.findViewById(R.id.person_home_box);
			box.setText(getString(R.string.person_home_dont_show_again));
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					App.showExitTip = !isChecked;
				}
			});
			if (!App.useNewDialogStyle) {
				alertDialog = new AlertDialogUtil(this, true, false, getString(R.string.person_home_exit_title), getString(R.string.person_home_exit_message), view);
				alertDialog.setPositiveText(getString(R.string.person_home_exit_confirm));
				alertDialog.setPositiveListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismissDialog();
						// The flag is cleared before confirmLogout because that method does
						// nothing while it is set.
						dialogShowing = false;
						confirmLogout();
					}
				});
				alertDialog.setNegativeText(getString(R.string.dialog_cancel_button));
				alertDialog.setNegativeListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismissDialog();
						dialogShowing = false;
					}
				});
				// The old-style dialog can only be closed through its buttons.
				alertDialog.setCancelable(false);
				alertDialog.show();
			} else {
				final AlertDialogCreator creator = AlertDialogCreator.createCustomViewDialog(this, false, view);
				creator.setTitle(getString(R.string.person_home_exit_title));
				creator.setMessage(getString(R.string.person_home_exit_message));
				creator.setPositiveText(getString(R.string.person_home_exit_confirm));
				creator.setFirstClickListener(new AlOnClickListener() {
					@Override
					public void onClick() {
						creator.dismiss();
						dialogShowing = false;
						confirmLogout();
					}
				});
				creator.setSecondClickListener(new AlOnClickListener() {
					@Override
					public void onClick() {
						creator.dismiss();
						dialogShowing = false;
					}
				});
				creator.show();
			}
		}
	}

	/**
	 * Sets App.showExitTip false and broadcasts the logout. dialogShowing stays set, so the other
	 * guarded dialogs on this page stay suppressed afterwards.
	 */
	final void confirmLogout() {
		if (!dialogShowing) {
			dialogShowing = true;
			App.showExitTip = false;
			sendBroadcast(new Intent(Events.LOGOUT));
		}
	}

	/**
	 * Acts only when rewardPending, shareFinished and rewardReady are all true, and clears
	 * rewardPending so it acts once per reward. With both rewards granted, message 1 goes at once
	 * and message 2 after 3000 ms; with only the second granted, it goes at once. Each branch also
	 * shows its own toast.
	 */
	final synchronized void showRewardToasts() {
		int delay = 0;
		if (rewardPending && shareFinished && rewardReady) {
			rewardPending = false;
			if (firstRewardGranted) {
				Message message = new Message();
				message.arg1 = 1;
				message.arg2 = App.shareTask.getAmount();
				shareHandler.sendMessage(message);
				delay = 3000;
				MyToastUtil.getInstance().showCenterToast(getString(R.string.share_done_followed));
			} else {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.share_done_gold));
			}
			if (secondRewardGranted) {
				Message message = new Message();
				message.arg1 = 2;
				message.arg2 = App.shareTask.getAmount();
				shareHandler.sendMessageDelayed(message, delay);
				MyToastUtil.getInstance().showCenterToast(getString(R.string.share_sent));
			} else {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.share_error));
			}
		}
	}

	/**
	 * Plays the profile animation only when the page is not stopped, the vcard has loaded and a
	 * user is given. Because && binds tighter than ||, the built-in animation for the user's type
	 * is used when the type code is neither 1 nor 2 or the emotion is empty. Otherwise the custom
	 * bitmap is used; if it is not cached yet, loadCoverBitmap starts a download and
	 * onDownloadFinished calls this method again.
	 */
	public void onUserChanged(User user) {
		if (!isPaused && vcardLoaded && user != null) {
			stopAnimations();
			if (user.getTypeCode() != 1 && user.getTypeCode() != 2 || StringUtil.isEmpty(user.getEmotion())) {
				if (user.getAnimType() != AnimationType.TYPE_NULL) {
					AnimationUtils.showAnimation(this, user.getAnimType());
				}
			} else {
				loadCoverBitmap(user);
				if (coverBitmap != null) {
					AnimationUtils.showCustomAnimation(this, isType1(user.getTypeCode()), toBitmapDrawable(coverBitmap));
				}
			}
		}
	}

	/**
	 * Called before each navigation and on pause, so animations do not run over the next screen.
	 */
	public void stopAnimations() {
		AnimationUtils.stopAll();
	}

	/**
	 * The plaza extra is the inverse of setTitle, and the analytics event differs by the same
	 * flag.
	 */
	private void setSquareTitle(String titleId, boolean setTitle) {
		if (setTitle) {
			UmengUtils.onEvent(this, "CHOOSE_SQUARE_TITLE", null, null);
		} else {
			UmengUtils.onEvent(this, "CANCLE_SQUARE_TITLE", null, null);
		}
		Intent intent = new Intent(Events.SET_SQUARE_TITLE);
		intent.putExtra("id", titleId);
		intent.putExtra("plaza", !setTitle);
		sendBroadcast(intent);
	}

	/**
	 * Shows the title details text only while dialogShowing is false; both buttons just dismiss it
	 * and clear the flag.
	 */
	private void showTitleChangeDialog(String titleName) {
		if (!dialogShowing) {
			dialogShowing = true;
			View view = App.layoutInflater.inflate(R.layout.person_home_check_item, null);
			view.findViewById(R.id.card_message_text).setVisibility(View.GONE);
			CheckBox box = (CheckBox) view.findViewById(R.id.person_home_box);
			box.setText(getString(R.string.person_home_dont_show_again));
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					App.skipTitleTip = isChecked;
				}
			});
			String content = String.format(getString(R.string.person_home_title_change_message), titleName);
			final AlertDialogUtil util = new AlertDialogUtil(this, true, false, getResources().getString(R.string.person_home_title_change_title), content, view);
			util.setNegativeText(getString(R.string.dialog_cancel_button));
			util.setNegativeListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					util.dismissDialog();
					dialogShowing = false;
				}
			});
			util.setPositiveText(getString(R.string.person_home_title_change_confirm));
			util.setPositiveListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					util.dismissDialog();
					dialogShowing = false;
				}
			});
			// App.skipTitleTip is reset to false before each show, so only a tick in this dialog
			// sets it.
			App.skipTitleTip = false;
			util.show();
		}
	}

	/**
	 * Sizes the honor boxes and attaches the marriage button.
	 */
	private void initWealthDisplay() {
		setupAvatarSizes();
		bindMarryButton(this, App.currentUser);
	}

	/**
	 * The click acts on App.currentUser whatever arguments were given.
	 */
	private void bindMarryButton(BaseActivity activity, User user) {
		marryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleMarryAction(App.currentUser);
			}
		});
	}

	/**
	 * The marriage count comes from the user's grade, and the honors are bound from the same user.
	 */
	private void bindMarryInfo(User user, int resId) {
		if (user != null) {
			String marryTimesText = String.format(getResources().getString(R.string.count_format), Integer.valueOf(user.getGrade()));
			memberCountView.setText(marryTimesText);
			marryCountView.setText(getResources().getString(R.string.person_home_marriage_label));
			bindHonors(user);
		}
	}

	/**
	 * Honor boxes are a third of the screen width and their icons five eighths of that, so a
	 * 1080-pixel screen gives 360 and 225 pixels.
	 */
	private void setupAvatarSizes() {
		int size = App.screenWidth / 3;
		LinearLayout.LayoutParams boxLayoutParams = new LinearLayout.LayoutParams(size, size);
		boxLayoutParams.gravity = Gravity.CENTER;
		honorBox1.setLayoutParams(boxLayoutParams);
		honorBox2.setLayoutParams(boxLayoutParams);
		honorBox3.setLayoutParams(boxLayoutParams);

		LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(size * 5 / 8, size * 5 / 8);
		iconLayoutParams.gravity = Gravity.CENTER;
		honorIcon1.setLayoutParams(iconLayoutParams);
		honorIcon2.setLayoutParams(iconLayoutParams);
		honorIcon3.setLayoutParams(iconLayoutParams);
	}

	/**
	 * Takes the first three honors. A missing one makes its box INVISIBLE, which keeps its space
	 * so the honors shown stay in place; the gift slots, by contrast, are removed.
	 */
	private void bindHonors(User user) {
		String thirdIcon = null;
		if (user != null) {
			honorContainer.setVisibility(View.VISIBLE);
			ArrayList honors = user.getHonors();
			int size = honors.size();
			int i = 0;
			String secondName = null;
			String firstName = null;
			String secondIcon = null;
			String firstIcon = null;
			String thirdName;
			while (true) {
				if (i >= size) {
					thirdName = null;
					break;
				}
				if (i == 0) {
					firstIcon = ((Honor) honors.get(i)).getIcon();
					firstName = ((Honor) honors.get(i)).getName();
				} else if (i == 1) {
					secondIcon = ((Honor) honors.get(i)).getIcon();
					secondName = ((Honor) honors.get(i)).getName();
				} else if (i == 2) {
					thirdIcon = ((Honor) honors.get(i)).getIcon();
					thirdName = ((Honor) honors.get(i)).getName();
					break;
				}
				i++;
			}
			if (firstIcon != null) {
				honorBox1.setVisibility(View.VISIBLE);
				loadHonorImage(firstIcon, honorIcon1, firstName);
			} else {
				honorBox1.setVisibility(View.INVISIBLE);
			}
			if (secondIcon != null) {
				honorBox2.setVisibility(View.VISIBLE);
				loadHonorImage(secondIcon, honorIcon2, secondName);
			} else {
				honorBox2.setVisibility(View.INVISIBLE);
			}
			if (thirdIcon != null) {
				honorBox3.setVisibility(View.VISIBLE);
				loadHonorImage(thirdIcon, honorIcon3, thirdName);
				return;
			}
			honorBox3.setVisibility(View.INVISIBLE);
		}
	}

	private void refreshTweetsIfNeeded() {
		if (tweetList == null) {
		}
	}

	/**
	 * Uses the same de-duplication as loadGiftImage, keyed on the URL plus the view's hash code.
	 */
	private void loadHonorImage(String originalUrl, NetworkedCacheableImageView resultsView, String honorName) {
		if (!TextUtils.isEmpty(originalUrl)) {
			String imageUrl = App.getImageUrl(originalUrl);
			if (!this.hasTag(imageUrl + resultsView.hashCode())) {
				this.addTag(imageUrl + resultsView.hashCode());
				resultsView.loadWithOptions(imageUrl, 100.0F, false, App.defaultImageOptions);
			}
		}
	}

	private void noopBind(User user) {
	}

	/**
	 * Only the level-badge frame is handled; it toggles through toggleGiftPanel when the frame
	 * carries a CustTitles tag.
	 */
	private void onTitleTagClick(View v) {
		switch (v.getId()) {
		case R.id.friend_info_level_badge_frame: {
			CustTitles title = (CustTitles) v.getTag();
			if (title != null) {
				titleFlag5 = toggleGiftPanel(titleFrame5, titleFlag5, title.getId());
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * The runnable runs on a later pass of this thread's looper, after the progress dialog shown
	 * by onDeleteRequested. It then clears the guard, hides the dialog and rebinds everything.
	 */
	private void postOnHandler() {
		new Handler().post(new Runnable() {
			public void run() {
				deleteRequested = false;
				hideProgressDialog();
				refreshAll();
			}
		});
	}

	/**
	 * Ignored while a previous request is still pending; the progress dialog cannot be cancelled
	 * in the meantime.
	 */
	private void onDeleteRequested() {
		if (!deleteRequested) {
			deleteRequested = true;
			setProgressCancelable(false);
			showProgressDialog();
			postOnHandler();
		}
	}

	/**
	 * Order matters: inflateRowViews creates the protector, photo and extra frames that
	 * layoutPhotoRow, layoutProtectRow and layoutExtraAlbum size, so it must run before them.
	 */
	private void initExtraViews() {
		headAvatar = (NetworkedCacheableImageView) findViewById(R.id.friend_info_background_image);
		headAvatar.setBackgroundResource(R.drawable.profile_default_background);
		wishIcon = (ImageView) findViewById(R.id.person_home_wish_icon);
		titleArea = (LinearLayout) findViewById(R.id.person_home_title_area);
		voiceProgress = (ProgressWheel) findViewById(R.id.friend_info_progress_wheel);
		int bottomMargin = ((ViewGroup.MarginLayoutParams) wishIcon.getLayoutParams()).bottomMargin;
		initTitleFrames();
		placeholderText = getString(R.string.person_home_placeholder);
		initPopupWindow();
		inflateRowViews();
		bindKgeClick();
		layoutAlbumSlots();
		layoutPhotoRow();
		layoutProtectRow();
		initWealthDisplay();
		layoutGiftSlots();
		layoutExtraAlbum();
	}

	/**
	 * Holds twelve frames; the last is looked up by id because it has no field.
	 */
	private void initTitleFrames() {
		titleFrames = new ArrayList();
		titleFrames.add(titleFrame8);
		titleFrames.add(titleFrame9);
		titleFrames.add(titleFrame10);
		titleFrames.add(titleFrame11);
		titleFrames.add(titleFrame1);
		titleFrames.add(titleFrame2);
		titleFrames.add(titleFrame3);
		titleFrames.add(titleFrame4);
		titleFrames.add(titleFrame5);
		titleFrames.add(titleFrame6);
		titleFrames.add(titleFrame7);
		titleFrames.add(findViewById(R.id.friend_info_extra_badge_frame));
	}

	/**
	 * Rebinds each section from App.currentUser. It runs on each broadcast the event receiver
	 * gets, on start, from refreshViews and after a delete request.
	 */
	final void refreshAll() {
		bindCountLabel(App.currentUser);
		bindPhotoCount(App.currentUser);
		bindMemberCount(App.currentUser);
		bindFansCount(App.currentUser);
		loadAlbum(App.currentUser);
		refreshPraiseSection();
		bindBannerImages(App.currentUser);
		bindCountersRow();
		refreshProtectSection();
	}

	private void refreshProtectSection() {
		bindProtectors(App.currentUser);
		goneViewById(R.id.person_home_view_d47);
		refreshProtectLabel();
	}

	/**
	 * "male" gets the male title, and every other value gets the female one with the her-word
	 * filled in. Both end with the protector count in parentheses, such as "(3)" for three.
	 */
	private void refreshProtectLabel() {
		if (App.currentUser.getSex().equals("male")) {
			protectTitle.setText(getString(R.string.person_home_protect_title_male) + "(" + App.currentUser.getProtectors().size() + ")");
		} else {
			String woman = getResources().getString(R.string.person_home_her);
			protectTitle.setText(String.format(getResources().getString(R.string.person_home_protect_title_female), woman) + "(" + App.currentUser.getProtectors().size() + ")");
		}
		protectHint.setText(getResources().getString(R.string.person_home_protect_hint_text));
	}

	/**
	 * Inflates the level popup layout and wires its close, confirm and cancel buttons, each of
	 * which dismisses the popup.
	 */
	private void initPopupWindow() {
		View popView = App.layoutInflater.inflate(R.layout.person_home_level_popup, null);
		if (levelPopup == null) {
			levelPopup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		popupCloseButton = (ImageView) popView.findViewById(R.id.person_home_level_popup_close_button);
		popupTitle = (TextView) popView.findViewById(R.id.person_home_level_popup_title);
		popupRow1 = (LinearLayout) popView.findViewById(R.id.person_home_level_popup_row_1);
		popupRow2 = (LinearLayout) popView.findViewById(R.id.person_home_level_popup_row_2);
		popupRow3 = (LinearLayout) popView.findViewById(R.id.person_home_level_popup_row_3);
		popupMedal1 = (ImageView) popView.findViewById(R.id.person_home_level_popup_medal_1);
		popupMedal2 = (ImageView) popView.findViewById(R.id.person_home_level_popup_medal_2);
		popupMedal3 = (ImageView) popView.findViewById(R.id.person_home_level_popup_medal_3);
		popupCost1 = (TextView) popView.findViewById(R.id.person_home_level_popup_cost_1);
		popupCost2 = (TextView) popView.findViewById(R.id.person_home_level_popup_cost_2);
		popupCost3 = (TextView) popView.findViewById(R.id.person_home_level_popup_cost_3);
		popupValue1 = (TextView) popView.findViewById(R.id.person_home_level_popup_value_1);
		popupValue2 = (TextView) popView.findViewById(R.id.person_home_level_popup_value_2);
		popupValue3 = (TextView) popView.findViewById(R.id.person_home_level_popup_value_3);
		popupDay1 = (TextView) popView.findViewById(R.id.person_home_level_popup_day_1);
		popupDay2 = (TextView) popView.findViewById(R.id.person_home_level_popup_day_2);
		popupDay3 = (TextView) popView.findViewById(R.id.person_home_level_popup_day_3);
		popupStar1 = (ImageView) popView.findViewById(R.id.person_home_level_popup_star_1);
		popupStar2 = (ImageView) popView.findViewById(R.id.person_home_level_popup_star_2);
		popupStar3 = (ImageView) popView.findViewById(R.id.person_home_level_popup_star_3);
		popupConfirm = (TextView) popView.findViewById(R.id.person_home_level_popup_confirm);
		popupCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				levelPopup.dismiss();
			}
		});
		popupConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				levelPopup.dismiss();
			}
		});
		popupCancel = (TextView) popView.findViewById(R.id.person_home_level_popup_cancel);
		popupCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				levelPopup.dismiss();
			}
		});
	}

	final void requestKgeInfo() {
		if (App.isServiceConnected()) {
			showProgressDialog();
			sendBroadcast(new Intent(Events.REQUEST_KGE_INFO));
		}
	}

	public void onLevelUp() {
		showLevelPopup();
	}

	/**
	 * Shows the level-up popup for App.levelUpInfo and then clears it, so each level-up shows
	 * once. Levels are grouped in bands of three ending at 3, 6, … 21; the rows show that band's
	 * costs and values, and showLevelStep marks the current step. From level 22, all three rows
	 * show the same capped cost and value.
	 */
	final void showLevelPopup() {
		if (App.levelUpInfo != null) {
			String days = String.format(getString(R.string.person_home_level_days), Integer.valueOf(App.levelUpInfo.getDays()));
			popupTitle.setText(Html.fromHtml("<font color=\"#fff600\">" + days + "</font>" + getString(R.string.person_home_level_to_next)));
			// Levels below 4 show base, base + step and base + 2 × step without the max cap, for
			// days 1 to 3.
			if (App.levelUpInfo.getLevel() < 4) {
				setTextView(popupCost1, App.levelUpInfo.getBaseCost() + getString(R.string.unit_jindou));
				setTextView(popupCost2, App.levelUpInfo.getBaseCost() + App.levelUpInfo.getCostStep() * 1 + getString(R.string.unit_jindou));
				setTextView(popupCost3, App.levelUpInfo.getBaseCost() + App.levelUpInfo.getCostStep() * 2 + getString(R.string.unit_jindou));
				setTextView(popupValue1, App.levelUpInfo.getBaseValue() + getString(R.string.person_home_level_value_unit));
				setTextView(popupValue2, App.levelUpInfo.getBaseValue() + App.levelUpInfo.getValueStep() * 1 + getString(R.string.person_home_level_value_unit));
				setTextView(popupValue3, App.levelUpInfo.getBaseValue() + App.levelUpInfo.getValueStep() * 2 + getString(R.string.person_home_level_value_unit));
				setTextView(popupDay1, String.format(getString(R.string.person_home_level_day), Integer.valueOf(1)));
				setTextView(popupDay2, String.format(getString(R.string.person_home_level_day), Integer.valueOf(2)));
				setTextView(popupDay3, String.format(getString(R.string.person_home_level_day), Integer.valueOf(3)));
				showLevelStep(App.levelUpInfo.getLevel(), 3);
			} else if (App.levelUpInfo.getLevel() < 7) {
				// Level 5 falls in the band ending at 6: costs use steps 3, 4 and 5, days run 4 to
				// 6, and the middle row is current.
				fillLevelValues(6);
				showLevelStep(App.levelUpInfo.getLevel(), 6);
			} else if (App.levelUpInfo.getLevel() < 10) {
				fillLevelValues(9);
				showLevelStep(App.levelUpInfo.getLevel(), 9);
			} else if (App.levelUpInfo.getLevel() < 13) {
				fillLevelValues(12);
				showLevelStep(App.levelUpInfo.getLevel(), 12);
			} else if (App.levelUpInfo.getLevel() < 16) {
				fillLevelValues(15);
				showLevelStep(App.levelUpInfo.getLevel(), 15);
			} else if (App.levelUpInfo.getLevel() < 19) {
				fillLevelValues(18);
				showLevelStep(App.levelUpInfo.getLevel(), 18);
			} else if (App.levelUpInfo.getLevel() < 22) {
				fillLevelValues(21);
				showLevelStep(App.levelUpInfo.getLevel(), 21);
			} else if (App.levelUpInfo.getLevel() >= 22) {
				// Each row shows base plus 21 steps when that stays within the max, otherwise the
				// max; the days are the level and the next two.
				if (App.levelUpInfo.getBaseCost() + App.levelUpInfo.getCostStep() * 21 <= App.levelUpInfo.getMaxCost()) {
					setTextView(popupCost1, App.levelUpInfo.getBaseCost() + App.levelUpInfo.getCostStep() * 21 + getString(R.string.unit_jindou));
					setTextView(popupCost2, App.levelUpInfo.getBaseCost() + App.levelUpInfo.getCostStep() * 21 + getString(R.string.unit_jindou));
					setTextView(popupCost3, App.levelUpInfo.getBaseCost() + App.levelUpInfo.getCostStep() * 21 + getString(R.string.unit_jindou));
					setTextView(popupValue1, App.levelUpInfo.getBaseValue() + App.levelUpInfo.getValueStep() * 21 + getString(R.string.person_home_level_value_unit));
					setTextView(popupValue2, App.levelUpInfo.getBaseValue() + App.levelUpInfo.getValueStep() * 21 + getString(R.string.person_home_level_value_unit));
					setTextView(popupValue3, App.levelUpInfo.getBaseValue() + App.levelUpInfo.getValueStep() * 21 + getString(R.string.person_home_level_value_unit));
				} else {
					setTextView(popupCost1, App.levelUpInfo.getMaxCost() + getString(R.string.unit_jindou));
					setTextView(popupCost2, App.levelUpInfo.getMaxCost() + getString(R.string.unit_jindou));
					setTextView(popupCost3, App.levelUpInfo.getMaxCost() + getString(R.string.unit_jindou));
					setTextView(popupValue1, App.levelUpInfo.getMaxValue() + getString(R.string.person_home_level_value_unit));
					setTextView(popupValue2, App.levelUpInfo.getMaxValue() + getString(R.string.person_home_level_value_unit));
					setTextView(popupValue3, App.levelUpInfo.getMaxValue() + getString(R.string.person_home_level_value_unit));
				}
				setTextView(popupDay1, String.format(getString(R.string.person_home_level_day), Integer.valueOf(App.levelUpInfo.getLevel())));
				setTextView(popupDay2, String.format(getString(R.string.person_home_level_day), Integer.valueOf(App.levelUpInfo.getLevel() + 1)));
				setTextView(popupDay3, String.format(getString(R.string.person_home_level_day), Integer.valueOf(App.levelUpInfo.getLevel() + 2)));
				popupStar1.setImageResource(R.drawable.person_home_level_star_current);
				popupStar2.setImageResource(R.drawable.person_home_level_star_empty);
				popupStar3.setImageResource(R.drawable.person_home_level_star_empty);
				popupMedal1.setBackgroundResource(R.drawable.person_home_level_medal_new);
				goneView(popupMedal2);
				goneView(popupMedal3);
				setViewBackgroundRes(popupRow1, R.drawable.person_home_level_row_current);
				setViewBackgroundRes(popupRow2, R.drawable.person_home_level_row_next);
				setViewBackgroundRes(popupRow3, R.drawable.person_home_level_row_next);
			}
			// The cancel button is shown first and hidden again when an upgrade is possible.
			levelPopup.showAtLocation((View) findViewById(R.id.resize_layout), Gravity.CENTER, 0, 0);
			showView((View) popupCancel);
			if (App.levelUpInfo.canUpgrade()) {
				goneView(popupCancel);
			}
			App.levelUpInfo = null;
		}
	}

	/**
	 * Marks the level's place in its band: lastLevel − 2 makes row 1 current, lastLevel − 1 row 2
	 * and lastLevel row 3, with earlier rows shown as done. A level outside the band, such as 0
	 * with lastLevel 3, leaves the stars and medals as they were.
	 */
	private void showLevelStep(int level, int lastLevel) {
		if (level == lastLevel - 2) {
			popupStar1.setImageResource(R.drawable.person_home_level_star_current);
			popupStar2.setImageResource(R.drawable.person_home_level_star_empty);
			popupStar3.setImageResource(R.drawable.person_home_level_star_empty);
			popupMedal1.setBackgroundResource(R.drawable.person_home_level_medal_new);
			showView(popupMedal1);
			goneView(popupMedal2);
			goneView(popupMedal3);
			setViewBackgroundRes(popupRow1, R.drawable.person_home_level_row_current);
			setViewBackgroundRes(popupRow2, R.drawable.person_home_level_row_next);
			setViewBackgroundRes(popupRow3, R.drawable.person_home_level_row_next);
		} else if (level == lastLevel - 1) {
			popupStar1.setImageResource(R.drawable.person_home_level_star_done);
			popupStar2.setImageResource(R.drawable.person_home_level_star_current);
			popupStar3.setImageResource(R.drawable.person_home_level_star_empty);
			showView(popupMedal1);
			showView(popupMedal2);
			goneView(popupMedal3);
			popupMedal1.setBackgroundResource(R.drawable.person_home_level_medal_earned);
			popupMedal2.setBackgroundResource(R.drawable.person_home_level_medal_new);
			setViewBackgroundRes(popupRow1, R.drawable.person_home_level_row_next);
			setViewBackgroundRes(popupRow2, R.drawable.person_home_level_row_current);
			setViewBackgroundRes(popupRow3, R.drawable.person_home_level_row_next);
		} else if (level == lastLevel) {
			popupStar1.setImageResource(R.drawable.person_home_level_star_done);
			popupStar2.setImageResource(R.drawable.person_home_level_star_done);
			popupStar3.setImageResource(R.drawable.person_home_level_star_current);
			showView(popupMedal1);
			showView(popupMedal2);
			showView(popupMedal3);
			popupMedal1.setBackgroundResource(R.drawable.person_home_level_medal_earned);
			popupMedal2.setBackgroundResource(R.drawable.person_home_level_medal_earned);
			popupMedal3.setBackgroundResource(R.drawable.person_home_level_medal_new);
			setViewBackgroundRes(popupRow1, R.drawable.person_home_level_row_next);
			setViewBackgroundRes(popupRow2, R.drawable.person_home_level_row_next);
			setViewBackgroundRes(popupRow3, R.drawable.person_home_level_row_current);
		}
	}

	/**
	 * Fills the three rows for the band ending at lastLevel, capping each cost and value at its
	 * max. With base 10, step 5, max 30 and lastLevel 6, the costs are 25, 30 and 30; the last is
	 * capped because 35 exceeds 30. The days run from lastLevel − 2 to lastLevel.
	 */
	private void fillLevelValues(int lastLevel) {
		if (App.levelUpInfo.getBaseCost() + App.levelUpInfo.getCostStep() * (lastLevel - 3) <= App.levelUpInfo.getMaxCost()) {
			setTextView(popupCost1, App.levelUpInfo.getBaseCost() + App.levelUpInfo.getCostStep() * (lastLevel - 3) + getString(R.string.unit_jindou));
		} else {
			setTextView(popupCost1, App.levelUpInfo.getMaxCost() + getString(R.string.unit_jindou));
		}
		if (App.levelUpInfo.getBaseCost() + App.levelUpInfo.getCostStep() * (lastLevel - 2) <= App.levelUpInfo.getMaxCost()) {
			setTextView(popupCost2, App.levelUpInfo.getBaseCost() + App.levelUpInfo.getCostStep() * (lastLevel - 2) + getString(R.string.unit_jindou));
		} else {
			setTextView(popupCost2, App.levelUpInfo.getMaxCost() + getString(R.string.unit_jindou));
		}
		if (App.levelUpInfo.getBaseCost() + App.levelUpInfo.getCostStep() * (lastLevel - 1) <= App.levelUpInfo.getMaxCost()) {
			setTextView(popupCost3, App.levelUpInfo.getBaseCost() + App.levelUpInfo.getCostStep() * (lastLevel - 1) + getString(R.string.unit_jindou));
		} else {
			setTextView(popupCost3, App.levelUpInfo.getMaxCost() + getString(R.string.unit_jindou));
		}
		if (App.levelUpInfo.getBaseValue() + App.levelUpInfo.getValueStep() * (lastLevel - 3) <= App.levelUpInfo.getMaxValue()) {
			setTextView(popupValue1, App.levelUpInfo.getBaseValue() + App.levelUpInfo.getValueStep() * (lastLevel - 3) + getString(R.string.person_home_level_value_unit));
		} else {
			setTextView(popupValue1, App.levelUpInfo.getMaxValue() + getString(R.string.person_home_level_value_unit));
		}
		if (App.levelUpInfo.getBaseValue() + App.levelUpInfo.getValueStep() * (lastLevel - 2) <= App.levelUpInfo.getMaxValue()) {
			setTextView(popupValue2, App.levelUpInfo.getBaseValue() + App.levelUpInfo.getValueStep() * (lastLevel - 2) + getString(R.string.person_home_level_value_unit));
		} else {
			setTextView(popupValue2, App.levelUpInfo.getMaxValue() + getString(R.string.person_home_level_value_unit));
		}
		if (App.levelUpInfo.getBaseValue() + App.levelUpInfo.getValueStep() * (lastLevel - 1) <= App.levelUpInfo.getMaxValue()) {
			setTextView(popupValue3, App.levelUpInfo.getBaseValue() + App.levelUpInfo.getValueStep() * (lastLevel - 1) + getString(R.string.person_home_level_value_unit));
		} else {
			setTextView(popupValue3, App.levelUpInfo.getMaxValue() + getString(R.string.person_home_level_value_unit));
		}
		setTextView(popupDay1, String.format(getString(R.string.person_home_level_day), Integer.valueOf(lastLevel - 2)));
		setTextView(popupDay2, String.format(getString(R.string.person_home_level_day), Integer.valueOf(lastLevel - 1)));
		setTextView(popupDay3, String.format(getString(R.string.person_home_level_day), Integer.valueOf(lastLevel)));
	}

	/**
	 * Acts on the marriage state. States 0 and 3 show a not-married toast, and 1 opens the
	 * proposal. State 2 opens it only for the proposer and shows a busy dialog to others. States 4
	 * and 6 open the marriage page, and 5 opens the marriage home with its id. Other states do
	 * nothing.
	 */
	private void handleMarryAction(User user) {
		if (user != null) {
			switch (user.getMarryInfo().getState()) {
			case 0:
			case 3:
				MyToastUtil.getInstance().showCenterToast(getString(R.string.person_home_not_married));
				break;
			case 1:
				openPropose();
				break;
			case 2:
				if (user.getMarryInfo().getProposerJid().equals(App.currentUser.getJid())) {
					openPropose();
					break;
				}
				showMarryBusyDialog();
				break;
			case 4:
			case 6:
				openMarry();
				break;
			case 5: {
				Intent intent = new Intent(this, CheckMyMarryHomeActivity.class);
				intent.putExtra("marryId", user.getMarryInfo().getMarryId());
				startIntentAnim(intent);
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * jid is the proposer, and marJid is the partner when the current user proposed and the
	 * current user otherwise. openMarry passes the same pair as jid and other.
	 */
	private void openPropose() {
		Intent intent = new Intent(this, ProposeActivity.class);
		intent.putExtra("jid", App.currentUser.getMarryInfo().getProposerJid());
		if (App.currentUser.getJid().equals(App.currentUser.getMarryInfo().getProposerJid())) {
			intent.putExtra("marJid", App.currentUser.getMarryInfo().getPartnerJid());
		} else {
			intent.putExtra("marJid", App.currentUser.getJid());
		}
		startIntentAnim(intent);
	}

	private void openMarry() {
		Intent intent = new Intent(this, MarryActivity.class);
		intent.putExtra("jid", App.currentUser.getMarryInfo().getProposerJid());
		if (App.currentUser.getJid().equals(App.currentUser.getMarryInfo().getProposerJid())) {
			intent.putExtra("other", App.currentUser.getMarryInfo().getPartnerJid());
		} else {
			intent.putExtra("other", App.currentUser.getJid());
		}
		startIntentAnim(intent);
	}

	private void showMarryBusyDialog() {
		String message = getString(R.string.wedding_proposal_exists);
		final AlertDialogUtil util = new AlertDialogUtil(this, false, false, getString(R.string.dialog_tip_title), message);
		util.setConfirmText(getString(R.string.dialog_known_button));
		util.setConfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				util.dismissDialog();
			}
		});
		util.setCancelText("");
		util.show();
	}

	/**
	 * Stores the user on protectContent for protectClickListener and hides the five rows. With
	 * protectors, the list is shown and filled; with none or a null list, the whole protector
	 * layout is hidden.
	 */
	private void bindProtectors(User user) {
		if (user != null) {
			protectContent.setTag(user);
			protectContent.setOnClickListener(protectClickListener);
			goneView(protectRow1);
			goneView(protectRow2);
			goneView(protectRow3);
			goneView(protectRow4);
			goneView(protectRow5);
			if (user.getProtectors() != null && user.getProtectors().size() != 0) {
				showView(protectContent);
				goneView(protectEmptyText);
				goneView(protectExtra);
				bindProtectList(user.getProtectors());
			} else {
				goneView(protectLayout);
			}
		}
	}

	private void openProtectList(User user) {
		Intent intent = new Intent(this, MyProtectActivity.class);
		intent.putExtra("u", user);
		startIntentAnim(intent);
	}

	/**
	 * The five protector slots share the width less 16 dp, and each image is 16 dp smaller than
	 * its slot. At 1080 pixels and density 3, (1080 − 48) / 5 = 206.4 is truncated to 206, with a
	 * 158-pixel image.
	 */
	private void layoutProtectRow() {
		int size = (int) ((App.screenWidth - App.density * 16.0F) / 5.0F);
		LinearLayout.LayoutParams coverLayoutParams = new LinearLayout.LayoutParams(size, size);
		coverLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		protectFrame1.setLayoutParams(coverLayoutParams);
		protectFrame2.setLayoutParams(coverLayoutParams);
		protectFrame3.setLayoutParams(coverLayoutParams);
		protectFrame4.setLayoutParams(coverLayoutParams);
		protectFrame5.setLayoutParams(coverLayoutParams);

		FrameLayout.LayoutParams avatarLayoutParams = new FrameLayout.LayoutParams((int) (size - App.density * 16.0F), (int) (size - App.density * 16.0F));
		avatarLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		protectImage1.setLayoutParams(avatarLayoutParams);
		protectImage2.setLayoutParams(avatarLayoutParams);
		protectImage3.setLayoutParams(avatarLayoutParams);
		protectImage4.setLayoutParams(avatarLayoutParams);
		protectImage5.setLayoutParams(avatarLayoutParams);
	}

	/**
	 * Uses the same sizes as the protector row.
	 */
	private void layoutPhotoRow() {
		int size = (int) ((App.screenWidth - App.density * 16.0F) / 5.0F);
		LinearLayout.LayoutParams coverLayoutParams = new LinearLayout.LayoutParams(size, size);
		coverLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		photoFrame1.setLayoutParams(coverLayoutParams);
		photoFrame2.setLayoutParams(coverLayoutParams);
		photoFrame3.setLayoutParams(coverLayoutParams);
		photoFrame4.setLayoutParams(coverLayoutParams);
		photoFrame5.setLayoutParams(coverLayoutParams);

		FrameLayout.LayoutParams avatarLayoutParams = new FrameLayout.LayoutParams((int) (size - App.density * 16.0F), (int) (size - App.density * 16.0F));
		avatarLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		photoImage1.setLayoutParams(avatarLayoutParams);
		photoImage2.setLayoutParams(avatarLayoutParams);
		photoImage3.setLayoutParams(avatarLayoutParams);
		photoImage4.setLayoutParams(avatarLayoutParams);
		photoImage5.setLayoutParams(avatarLayoutParams);
	}

	/**
	 * With a banner URL, the banner loads and bobs in an endless reversing move from y 0.1 to −30
	 * pixels over one second. When present, the main-page vote sets the corner icon and text, and
	 * a click handler chosen by its type: 1 opens its URL, 2 opens numbered page 2, and any other
	 * non-empty type goes to onClick.
	 */
	private void bindBannerImages(final User user) {
		if (user != null) {
			if (!TextUtils.isEmpty(App.bannerIconUrl)) {
				showView(bannerImage);
				bannerImage.loadWithOptions(App.getImageUrl(App.bannerIconUrl), 0.0F, false, App.defaultImageOptions);
				Animation animation = new TranslateAnimation(0.1F, 0.1F, 0.1F, -30.0F);
				animation.setDuration(1000L);
				animation.setRepeatCount(Animation.INFINITE);
				animation.setRepeatMode(Animation.REVERSE);
				bannerImage.startAnimation(animation);
			}

			if (user.getMainPageVote() != null) {
				if (!TextUtils.isEmpty(user.getMainPageVote().getIcon())) {
					showView(cornerImage);
					cornerImage.loadWithOptions(App.getImageUrl(user.getMainPageVote().getIcon()), 0.0F, false, App.defaultImageOptions);
				}
				if (!TextUtils.isEmpty(user.getMainPageVote().getName())) {
					showView((View) cornerText);
					cornerText.setText(user.getMainPageVote().getText());
				}
				cornerImage.setTag(user);
				String type = user.getMainPageVote().getType();
				if (!TextUtils.isEmpty(type)) {
					if (NumericUtils.parseInt(type, 0) == 1) {
						cornerImage.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								openSiteUrl(user.getMainPageVote().getUrl());
							}
						});
					} else if (NumericUtils.parseInt(type, 0) == 2) {
						cornerImage.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								WebViewManager.getInstance().openNumberedPage(NewPersonInfo.this, 2);
							}
						});
					} else {
						cornerImage.setOnClickListener(this);
					}
				}
			}
		}
	}

	/**
	 * Writes the fans count in count_format into the praise count view.
	 */
	private void bindCountLabel(User user) {
		if (user != null) {
			String text = String.format(getString(R.string.count_format), Integer.valueOf(user.getFansCount()));
			praiseCountView.setText(text);
		}
	}

	/**
	 * Writes the score in photo_count_format.
	 */
	private void bindPhotoCount(User user) {
		if (user != null) {
			String text = String.format(getString(R.string.photo_count_format), Integer.valueOf(user.getScore()));
			photoCountView.setText(text);
		}
	}

	private void bindMemberCount(User user) {
		if (user != null) {
			String text = String.format(getString(R.string.count_format), Integer.valueOf(user.getGrade()));
			memberCountView.setText(text);
		}
	}

	/**
	 * Writes the fans number as plain text.
	 */
	private void bindFansCount(User user) {
		if (user != null) {
			String.format(getString(R.string.count_format), Integer.valueOf(user.getFans()));
			followCountView.setText("" + user.getFans());
		}
	}

	/**
	 * Collects thumbnail paths on a background thread and fills the six album slots on the main
	 * thread. A marker is appended when there are fewer than six photos, so with three photos the
	 * slots show three thumbnails, then the add tile, and the last two are hidden. With six or
	 * more photos, the first six show and no add tile appears. Each call starts a new task.
	 */
	private void loadAlbum(final User user) {
		if (user != null) {
			bindAlbumHeaderClick();
			showView(albumLayout);
			new AsyncTask<String, Integer, ArrayList<String>>() {
				@Override
				protected ArrayList<String> doInBackground(String... params) {
					ArrayList<String> paths = new ArrayList<String>();
					List photos = user.getPhotos();
					if (photos != null) {
						for (Object photo : photos) {
							if (photo instanceof Photo) {
								paths.add(((Photo) photo).getThumbUrl());
							}
						}
					}
					if (paths.size() < 6) {
						paths.add(specialPhotoId);
					}
					return paths;
				}

				@Override
				protected void onPostExecute(ArrayList<String> paths) {
					NetworkedCacheableImageView[] images = { albumImage1, albumImage2, albumImage3, albumImage4, albumImage5, albumImage6 };
					FrameLayout[] frames = { albumFrame1, albumFrame2, albumFrame3, albumFrame4, albumFrame5, albumFrame6 };
					for (int i = 0; i < images.length; i++) {
						setupAlbumSlot(i, i < paths.size() ? paths.get(i) : null, images[i], frames[i]);
					}
				}
			}.execute(new String[] { "" });
		}
	}

	/**
	 * A blank path hides the slot. The tag keeps the full URL or the marker, which the click
	 * handler reads to choose between the viewer and the upload dialog.
	 */
	private void setupAlbumSlot(int slot, String path, NetworkedCacheableImageView image, View cover) {
		if (!StringUtil.isBlank(path)) {
			image.setVisibility(View.VISIBLE);
			cover.setVisibility(View.VISIBLE);
			if (!path.equals(specialPhotoId)) {
				path = App.getImageUrl(path);
				image.load(path, false, 0.0F, logTag);
			} else {
				image.setImageResource(R.drawable.person_home_special_photo);
			}
			image.setTag(path);
			bindAlbumClick(image, slot);
		} else {
			image.setVisibility(View.GONE);
			cover.setVisibility(View.GONE);
		}
	}

	/**
	 * The slot index is passed to the viewer as the starting photo.
	 */
	private void bindAlbumClick(View imageView, final int index) {
		if (imageView != null) {
			setViewClick(imageView, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openPhotoAt((String) v.getTag(), index);
				}
			});
		}
	}

	/**
	 * The viewer gets the index, the full photo list and the user. The marker opens the upload
	 * dialog instead, unless a photo is pending.
	 */
	private void openPhotoAt(String path, int index) {
		if (!TextUtils.isEmpty(path)) {
			new Intent();
			if (path.equals(specialPhotoId)) {
				if (pendingPhoto == null) {
					MediaHelper.showPhotoUploadDialog(this, getString(R.string.person_home_upload_photo_title), albumSource);
				}
			} else {
				Intent intent = new Intent(this, ViewLargerPic.class);
				intent.putExtra("index", index);
				intent.putExtra("photos", App.currentUser.getPhotos());
				intent.putExtra("isMyIcon", true);
				intent.putExtra("user", App.currentUser);
				startIntentAnim(intent);
			}
		}
	}

	private void bindAlbumHeaderClick() {
		setViewClick(albumHeader, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startIntentAnim(new Intent(NewPersonInfo.this, PhotoActivity.class));
			}
		});
	}

	@Override
	public void onHookPrimary() {
		super.onHookPrimary();
		if (App.sideMenuEnabled) {
		}
	}

	@Override
	public void onHookSecondary() {
		if (findViewById(R.id.friend_info_root_layout) == null || !App.sideMenuEnabled) {
		}
	}

	/**
	 * Album frames and images are square, a third of the screen width.
	 */
	private void layoutAlbumSlots() {
		int size = App.screenWidth / 3;
		LinearLayout.LayoutParams coverLayoutParams = new LinearLayout.LayoutParams(size, size);
		coverLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		albumFrame1.setLayoutParams(coverLayoutParams);
		albumFrame2.setLayoutParams(coverLayoutParams);
		albumFrame3.setLayoutParams(coverLayoutParams);
		albumFrame4.setLayoutParams(coverLayoutParams);
		albumFrame5.setLayoutParams(coverLayoutParams);
		albumFrame6.setLayoutParams(coverLayoutParams);

		FrameLayout.LayoutParams avatarLayoutParams = new FrameLayout.LayoutParams(size, size);
		avatarLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		albumImage1.setLayoutParams(avatarLayoutParams);
		albumImage2.setLayoutParams(avatarLayoutParams);
		albumImage3.setLayoutParams(avatarLayoutParams);
		albumImage4.setLayoutParams(avatarLayoutParams);
		albumImage5.setLayoutParams(avatarLayoutParams);
		albumImage6.setLayoutParams(avatarLayoutParams);
	}

	/**
	 * Uses the same sizing as the protector slots.
	 */
	private void layoutExtraAlbum() {
		int size = (int) ((App.screenWidth - App.density * 16.0F) / 5.0F);
		LinearLayout.LayoutParams coverLayoutParams = new LinearLayout.LayoutParams(size, size);
		coverLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		protectExtraFrame.setLayoutParams(coverLayoutParams);

		FrameLayout.LayoutParams avatarLayoutParams = new FrameLayout.LayoutParams((int) (size - App.density * 16.0F), (int) (size - App.density * 16.0F));
		avatarLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		protectExtraImage.setLayoutParams(avatarLayoutParams);
	}

	@Override
	public void onInitData() {
		super.onInitData();
	}

	/**
	 * Recycles the header background bitmap; onDestroy calls this before super.onDestroy.
	 */
	@Override
	public void onHookRelease() {
		super.onHookRelease();
		RecycleBitmapUtils.recycle(headAvatar);
	}

	/**
	 * While a playback or download is running, the refresh is deferred through
	 * pendingVoiceRefresh; otherwise the voice intro is re-read and its view rebound at once.
	 */
	public void onVoiceIntroChanged() {
		if (voiceStarted) {
			pendingVoiceRefresh = true;
		} else {
			voiceIntro = App.currentUser.getVoiceIntro();
			updateVoiceView();
		}
	}

	/**
	 * Applies a deferred voice refresh once and clears the flag.
	 */
	final void resumeVoiceIfNeeded() {
		if (pendingVoiceRefresh) {
			pendingVoiceRefresh = false;
			voiceIntro = App.currentUser.getVoiceIntro();
			updateVoiceView();
		}
	}

	/**
	 * Acts only while a download is awaited. The state is reset to modeNone before playVoiceFile,
	 * which sets modePlaying once the player starts. If the file still cannot be found locally,
	 * the button is reset and any deferred refresh is applied.
	 */
	private void onVoiceDownloaded() {
		if (voiceState == modeLoading) {
			voiceState = modeNone;
			voiceStarted = false;
			voiceAnimView.setVisibility(View.GONE);
			voiceAnim.stop();
			voicePath = App.getLocalFilePath(App.voiceCacheDir, voiceIntro.getUrl());
			if (voicePath != null) {
				playVoiceFile(voicePath);
			} else {
				stopVoicePlayback();
				resumeVoiceIfNeeded();
			}
		}
	}

	/**
	 * Scroll callback from MyScrollViewForPath.
	 */
	@Override
	public void onScrollOffset(int actionBarTopMargin) {
		applyScrollOffset(actionBarTopMargin);
	}

	/**
	 * Closes every badge panel that is open, clearing its flag and sliding it up, then shifts all
	 * twelve frames by the scroll offset, each clamped in applyTopMargin.
	 */
	private void applyScrollOffset(int actionBarTopMargin) {
		if (titleFlag5) {
			titleFlag5 = false;
			slideUpPanel(titleFrame5);
		}
		if (titleFlag7) {
			titleFlag7 = false;
			slideUpPanel(titleFrame7);
		}
		if (titleFlag6) {
			titleFlag6 = false;
			slideUpPanel(titleFrame6);
		}
		if (titleFlag4) {
			titleFlag4 = false;
			slideUpPanel(titleFrame4);
		}
		if (titleFlag1) {
			titleFlag1 = false;
			slideUpPanel(titleFrame1);
		}
		if (titleFlag2) {
			titleFlag2 = false;
			slideUpPanel(titleFrame2);
		}
		if (titleFlag3) {
			titleFlag3 = false;
			slideUpPanel(titleFrame3);
		}
		if (titleFlag5) {
			titleFlag5 = false;
			slideUpPanel(titleFrame5);
		}
		if (titleFlag7) {
			titleFlag7 = false;
			slideUpPanel(titleFrame7);
		}
		if (titleFlag6) {
			titleFlag6 = false;
			slideUpPanel(titleFrame6);
		}
		if (titleFlag11) {
			titleFlag11 = false;
			slideUpPanel(titleFrame11);
		}
		if (titleFlag8) {
			titleFlag8 = false;
			slideUpPanel(titleFrame8);
		}
		if (titleFlag9) {
			titleFlag9 = false;
			slideUpPanel(titleFrame9);
		}
		if (titleFlag10) {
			titleFlag10 = false;
			slideUpPanel(titleFrame10);
		}
		if (titleFlag12) {
			titleFlag12 = false;
			slideUpPanel(findViewById(R.id.friend_info_extra_badge_frame));
		}

		applyTopMargin(titleFrame4, actionBarTopMargin);
		applyTopMargin(titleFrame1, actionBarTopMargin);
		applyTopMargin(titleFrame2, actionBarTopMargin);
		applyTopMargin(titleFrame3, actionBarTopMargin);
		applyTopMargin(titleFrame5, actionBarTopMargin);
		applyTopMargin(titleFrame6, actionBarTopMargin);
		applyTopMargin(titleFrame7, actionBarTopMargin);
		applyTopMargin(titleFrame11, actionBarTopMargin);
		applyTopMargin(titleFrame8, actionBarTopMargin);
		applyTopMargin(titleFrame9, actionBarTopMargin);
		applyTopMargin(titleFrame10, actionBarTopMargin);
		applyTopMargin(findViewById(R.id.friend_info_extra_badge_frame), actionBarTopMargin);
	}

	// Moves the view by the offset, clamped to a per-screen-size range.
	private void applyTopMargin(View target, int actionBarTopMargin) {
		// Margins are in pixels. A negative offset stops at −37, so margin 0 with offset −50 gives
		// −37. A positive offset is capped by screen size: 160 at 1440 × 2560, 110 above 720 ×
		// 1280, 90 at exactly 720 × 1280, 60 at 540 × 960 and 65 otherwise. At 720 × 1280, margin
		// 50 gives 80 with offset 30 and 90 with offset 60.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
		int actualTopMargin = params.topMargin;
		int defaultTopMargin = -37;
		if (actionBarTopMargin < 0) {
			if (actualTopMargin + actionBarTopMargin < defaultTopMargin) {
				actualTopMargin = defaultTopMargin;
			} else {
				actualTopMargin += actionBarTopMargin;
			}
		} else {
			// The exact 1440 × 2560 check comes first because that size also passes the
			// larger-than-720 × 1280 test below.
			if (App.screenWidth == 1440 && App.screenHeight == 2560) {
				if (actualTopMargin + actionBarTopMargin > 160) {
					actualTopMargin = 160;
				} else {
					actualTopMargin += actionBarTopMargin;
				}
			} else if (App.screenWidth > 720 && App.screenHeight > 1280) {
				if (actualTopMargin + actionBarTopMargin > 110) {
					actualTopMargin = 110;
				} else {
					actualTopMargin += actionBarTopMargin;
				}
			} else if (App.screenWidth == 720 && App.screenHeight == 1280) {
				if (actualTopMargin + actionBarTopMargin > 90) {
					actualTopMargin = 90;
				} else {
					actualTopMargin += actionBarTopMargin;
				}
			} else if (App.screenWidth == 540 && App.screenHeight == 960) {
				if (actualTopMargin + actionBarTopMargin > 60) {
					actualTopMargin = 60;
				} else {
					actualTopMargin += actionBarTopMargin;
				}
			} else {
				if (actualTopMargin + actionBarTopMargin > 65) {
					actualTopMargin = 65;
				} else {
					actualTopMargin += actionBarTopMargin;
				}
			}
		}
		// setLayoutParams is called again so the changed margin is laid out.
		params.topMargin = actualTopMargin;
		target.setLayoutParams(params);
	}

	/**
	 * Returns the new panel state: a closed panel slides down and becomes open, and an open one
	 * keeps its state and shows the edit menu.
	 */
	private boolean togglePanelWithDialog(View panel, boolean panelShown, String titleId, String titleKey, boolean squareTitle) {
		if (panelShown) {
			showEditChoices(titleId, titleKey, squareTitle);
		} else {
			panelShown = true;
			slideDownPanel(panel, App.dipToPx(this, 140.0F));
		}
		return panelShown;
	}

	/**
	 * Always moves by 140 dp converted through App.dipToPx and applied through applyTopMargin, so
	 * the per-screen ceiling still limits how far the panel drops.
	 */
	private void slideDownPanel(View panel, int number) {
		applyTopMargin(panel, App.dipToPx(this, 140.0F));
	}

	/**
	 * Moves up by 140 dp, stopping at the −37 floor in applyTopMargin.
	 */
	private void slideUpPanel(View panel) {
		applyTopMargin(panel, App.dipToPx(this, -140.0F));
	}

	/**
	 * Offers view details, wear (with a square or normal label chosen by squareTitle) and cancel;
	 * the chosen index goes to onEditChoice after the dialog is dismissed.
	 */
	private void showEditChoices(final String titleId, final String titleKey, final boolean squareTitle) {
		String[] choices;
		if (squareTitle) {
			choices = new String[] { getString(R.string.view_details_button), getString(R.string.person_home_wear_square_title), getString(R.string.share_menu_cancel) };
		} else {
			choices = new String[] { getString(R.string.view_details_button), getString(R.string.person_home_wear_title), getString(R.string.share_menu_cancel) };
		}
		if (!App.useNewDialogStyle) {
			final AlertDialogUtil util = new AlertDialogUtil(this, true, false, getString(R.string.title_menu_title), choices);
			util.setItemsListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					util.dismissDialog();
					onEditChoice(which, titleId, titleKey, squareTitle);
				}
			});
			util.setPositiveText(App.appContext.getString(R.string.dialog_cancel_button));
			util.setConfirmClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					util.dismissDialog();
				}
			});
			util.show();
		} else {
			final AlertDialogCreator creator = AlertDialogCreator.createListItemDialog(this, false, choices);
			creator.setTitle(getString(R.string.title_menu_title));
			creator.setItemClickListener(new AlItemOnClickListener() {
				@Override
				public void onItemClick(int which) {
					creator.dismiss();
					onEditChoice(which, titleId, titleKey, squareTitle);
				}
			});
			creator.setNegativeText(getString(R.string.dialog_cancel_button));
			creator.show();
		}
	}

	/**
	 * Choice 0 shows the details dialog for the key, and choice 1 sends the wear request with
	 * squareTitle as setTitle; cancel does nothing.
	 */
	private void onEditChoice(int position, String titleId, String titleKey, boolean squareTitle) {
		switch (position) {
		case 0:
			showTitleChangeDialog(titleKey);
			break;
		case 1:
			setSquareTitle(titleId, squareTitle);
			break;
		default:
			break;
		}
	}

	private void openSiteUrl(String siteUrl) {
		UmengUtils.onEvent(this, "VIEW_FUN_MEACH", null, null);
		WebViewManager.getInstance().openWebUrl(this, siteUrl);
	}

	/**
	 * Works like toggleTitlePanel: the first tap slides the panel down, and later taps open a
	 * two-item menu whose first item shows the details dialog for targetId.
	 */
	private boolean toggleGiftPanel(View buttonPanel, boolean changingStatus, final String targetId) {
		if (changingStatus) {
			final AlertDialogCreator creator = AlertDialogCreator.createListItemDialog(this, false, new String[] { getString(R.string.view_details_button), getString(R.string.share_menu_cancel) });
			creator.setTitle(getString(R.string.title_menu_title));
			creator.setItemClickListener(new AlItemOnClickListener() {
				@Override
				public void onItemClick(int which) {
					creator.dismiss();
					if (which == 0) {
						showTitleChangeDialog(targetId);
					}
				}
			});
			creator.setNegativeText(getString(R.string.dialog_cancel_button));
			creator.show();
		} else {
			slideDownPanel(buttonPanel, 140);
			changingStatus = true;
		}
		return changingStatus;
	}

	/**
	 * The two-item variant without the wear option, used for type-2 titles and, on four slots, for
	 * untyped ones.
	 */
	private boolean toggleTitlePanel(View buttonPanel, boolean changingStatus, final String targetId) {
		if (changingStatus) {
			final AlertDialogCreator creator = AlertDialogCreator.createListItemDialog(this, false, new String[] { getString(R.string.view_details_button), getString(R.string.share_menu_cancel) });
			creator.setTitle(getString(R.string.title_menu_title));
			creator.setItemClickListener(new AlItemOnClickListener() {
				@Override
				public void onItemClick(int which) {
					creator.dismiss();
					if (which == 0) {
						showTitleChangeDialog(targetId);
					}
				}
			});
			creator.setNegativeText(getString(R.string.dialog_cancel_button));
			creator.show();
		} else {
			slideDownPanel(buttonPanel, 140);
			changingStatus = true;
		}
		return changingStatus;
	}

	/**
	 * The exit hook forces bitmap recycling, unlike onStop.
	 */
	@Override
	public void onExitHook() {
		super.onExitHook();
		recycleImages(true);
	}

	/**
	 * When the download is done, the cover bitmap is reloaded from the cache and the animation is
	 * retried.
	 */
	public void onDownloadFinished(Intent intent) {
		if (intent != null) {
			boolean done = intent.getBooleanExtra("isDone", false);
			intent.getStringExtra("path");
			intent.getStringExtra("fileId");
			intent.getSerializableExtra("bitmap");
			if (done) {
				loadCoverBitmap(App.currentUser);
				onUserChanged(App.currentUser);
			}
		}
	}

	/**
	 * Decodes from App.imageCacheDir when cached, otherwise downloads with the image server prefix.
	 * With an empty emotion nothing happens and coverBitmap keeps its previous value.
	 */
	private void loadCoverBitmap(User user) {
		if (!TextUtils.isEmpty(user.getEmotion())) {
			String fileName = App.getImageUrl(user.getEmotion());
			// The cache lookup uses the same image URL that the download is given as its file
			// name.
			if (App.getLocalFilePath(App.imageCacheDir, fileName) != null) {
				coverBitmap = BitmapUtil.loadBitmapFromPath(App.imageCacheDir, fileName);
			} else {
				AlDownLoadManager.getInstance().startDownload(this, buildMediaUrl(true) + fileName, fileName, true);
			}
		}
	}

	private Drawable toBitmapDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	/**
	 * The first flag passed to showCustomAnimation is true only for type code 1.
	 */
	private boolean isType1(int typeCode) {
		return typeCode == 1;
	}

	/**
	 * Asks for the album list only while it is not loaded; the reply reaches profileReceiver, and
	 * handleSavedList marks it loaded.
	 */
	final void requestProfileSync() {
		if (!App.currentUser.isAlbumLoaded()) {
			Intent intent = new Intent(Events.REQUEST_ALBUM_LIST);
			intent.putExtra("jid", App.currentUser.getJid());
			sendBroadcast(intent);
		}
	}

	/**
	 * Ignores lists for other jids. For the current user, it stores the list, marks the album
	 * loaded, fetches any pending image and saves the user through AccountManager.
	 */
	private void handleSavedList(Intent intent) {
		String jid = intent.getStringExtra("jid");
		ArrayList list = (ArrayList) intent.getSerializableExtra("list");
		if (!TextUtils.isEmpty(jid) && jid.equals(App.currentUser.getJid())) {
			App.currentUser.setAlbumList(list);
			App.currentUser.setAlbumLoaded(true);
			loadPendingImage();
			AccountManager.saveUser(App.currentUser);
		}
	}

	/**
	 * Any popup opening stops voice playback.
	 */
	@Override
	public void onPopWindowOpened() {
		super.onPopWindowOpened();
		stopVoicePlayback();
	}

	private void initImageOptions() {
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.profile_default_background).showImageForEmptyUri(R.drawable.profile_default_background).showImageOnFail(R.drawable.profile_default_background).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(200, true, true, false)).resetViewBeforeLoading(false).build();
	}

	/**
	 * A tap on the song row goes to onClick, which opens the song home.
	 */
	private void bindKgeClick() {
		setViewClick(songRow, this);
	}

	private void openKgeHome() {
		Intent intent = new Intent(this, KgeHomeActivity.class);
		intent.putExtra("jid", App.currentUser.getJid());
		startIntentAnim(intent);
	}

	/**
	 * Shows both hint layouts when newSongs parses above zero, and hides them otherwise.
	 */
	private void bindCountersRow() {
		setTextView(songCountView, App.currentUser.songCount);
		setTextView(songScoreView, App.currentUser.songScore);
		if (NumericUtils.parseInt(App.currentUser.newSongs, 0) > 0) {
			showView(songHintLeft);
			showView(songHintRight);
			songArrow.setBackgroundResource(R.drawable.person_home_row_arrow);
		} else {
			goneView(songHintLeft);
			goneView(songHintRight);
			songArrow.setBackgroundResource(R.drawable.person_home_row_arrow);
		}
	}

	@Override
	public void onUploadAvatar(ALXmppEvent event) {
		super.onUploadAvatar(event);
		hideProgressDialog();
		if (event.getCode() == 0) {
			refreshAccountData();
		}
	}

	/**
	 * Sends an IQ get with a jid element and a screen element carrying the width and height; the
	 * same namespace picks the domain and names the query.
	 */
	private void requestVcardRelation(String jid) {
		if (App.isServiceConnected()) {
			showProgressDialog();
			ArrayList tags = new ArrayList();
			AlXmlTag jidTag = new AlXmlTag("jid");
			jidTag.setText(jid);
			tags.add(jidTag);
			AlXmlTag screenTag = new AlXmlTag("screen");
			screenTag.addAttribute("width", "" + App.screenWidth);
			screenTag.addAttribute("height", "" + App.screenHeight);
			tags.add(screenTag);
			ALXmlCreator.sendXml(ALXmlCreator.buildGetIqXml(tags, XmppDomainConfigure.getInstance().getDomain("jabber:iq:moblove:vcard:relation"),
					"jabber:iq:moblove:vcard:relation"));
		}
	}

	private void requestScreenInfo(String jid) {
		if (App.isServiceConnected()) {
			showProgressDialog();
			IQSender.sendScreenInfo(jid);
		}
	}

	@Override
	public void onGetProtectRelation(ALXmppEvent event) {
		super.onGetProtectRelation(event);
		hideProgressDialog();
		refreshProtectSection();
	}

	@Override
	public void onMainMy(ALXmppEvent event) {
		super.onMainMy(event);
		hideProgressDialog();
		vcardLoaded = true;
		onUserChanged(App.currentUser);
		User user = (User) event.getData();
		// relationInfo is copied into App.currentUser before currentUser is replaced and the fields are
		// rebound.
		App.currentUser.relationInfo = user.relationInfo;
		currentUser = user;
		bindProfileFields();
		refreshViews();
		bindMarryInfo(user, R.string.person_home_marriage_info);
		bindUserDetails();
	}

	/**
	 * Joins the names, each followed by a space, so two interests a and b give "a b ". An empty or
	 * null list leaves the field as it was instead of hiding it.
	 */
	private void bindInterests() {
		List interests = currentUser.getBlackList();
		if (interests != null && interests.size() > 0) {
			Iterator iterator = interests.iterator();
			String text = "";
			while (iterator.hasNext()) {
				text = text + ((Interest) iterator.next()).getName() + " ";
			}
			setFieldText(text, interestField);
		}
	}

	/**
	 * Each value goes through setFieldText, which hides its row when the value is empty.
	 */
	private void bindUserDetails() {
		setFieldText(currentUser.getAvatarLarge(), weightField);
		setFieldText(currentUser.getAvatarSmall(), heightField);
		setFieldText(currentUser.getRankTitle(), birthdayField);
		bindRegion();
		setFieldText(currentUser.getAvatarUrl(), educationField);
		bindInterests();
		setFieldText(currentUser.getStatusText(), jobField);
	}

	/**
	 * With a province, the text is province-city, and without one just the city, so A and B give
	 * A-B.
	 */
	private void bindRegion() {
		String provinceCode = currentUser.getProvinceCode();
		String cityCode = currentUser.getCityCode();
		setFieldText(!TextUtils.isEmpty(provinceCode) ? provinceCode + "-" + cityCode : cityCode, regionField);
	}

	/**
	 * Empty text hides the row, and non-empty text does not make it visible again. Weight gets kg
	 * and height cm, matched by view id, so 60 becomes 60kg.
	 */
	private void setFieldText(String text, CustomMoreTextView field) {
		if (TextUtils.isEmpty(text)) {
			field.setVisibility(View.GONE);
		} else {
			if (field.getId() == weightField.getId()) {
				text = text + "kg";
			} else if (field.getId() == heightField.getId()) {
				text = text + "cm";
			}
			field.setContent(text);
		}
	}

	@Override
	public void onGetUserHomeAchievement(ALXmppEvent event) {
		super.onGetUserHomeAchievement(event);
		hideProgressDialog();
		refreshPraiseSection();
	}

	@Override
	public void onShowNewMessageHint(ALXmppEvent event) {
		super.onShowNewMessageHint(event);
		if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
			DataUtils.showNewMessageHint(this, messageHintIcon);
		}
	}

	/**
	 * The count is stored on every event, but the list is replaced only when the event carries
	 * items, so an empty reply keeps the old list.
	 */
	public void onTweetsReceived(ALXmppEvent event) {
		hideProgressDialog();
		ArrayList temp = (ArrayList) event.getData();
		tweetCount = event.getCount();
		if (temp != null && temp.size() > 0) {
			tweetList.clear();
			tweetList.addAll(temp);
			refreshTweetsIfNeeded();
		}
	}

	@Override
	public void onWeiboShareCallback() {
		super.onWeiboShareCallback();
		ALlog.infoLog("Weibo--回调到了没，擦！");
		MyToastUtil.getInstance().showCenterToast(getString(R.string.share_thanks));
		sendShareDone("18");
	}

	/**
	 * Broadcasts the relation request for jid; refreshAccountData sends it for the current user.
	 */
	private void sendRelationRequest(String jid) {
		Intent intent = new Intent(Events.REQUEST_RELATION);
		intent.putExtra("jid", jid);
		sendBroadcast(intent);
	}
}
