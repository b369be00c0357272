/*
 * Runs a three-horse betting screen fed by a live match service. While betting is open it shows
 * the odds and takes one stake per tap, while the match runs it plays a timed race animation, and
 * when the match is over it shows the result; two more tabs page through the user's own records
 * and a rank list. The state-change and stake replies write into matchInfo and then call
 * updateMatchState, which sets matchState and redraws whichever betting-tab group that state
 * needs. Each section below the tab bar sits in a ViewStub that is inflated the first time it is
 * shown. Timed work runs as Runnables posted on one Handler, and stopRaceAnimation,
 * resetHorseAnimations and stopOddsRefresh remove them again.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.horse.adapter.HorseRankAdapter;
import com.caltenor.horse.adapter.MyHorseRecordAdapter;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.util.ALTimeUtils;
import com.elvavan.cnmeach.newpack.util.MyBalanceUtils;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.alutils.AlViewClickManager;
import com.elvavan.cnmeach.newpack.util.android.keyboard.ALKeyBoardManager;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.MyToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import net.dalrira.Horse;
import net.dalrira.HorseMatchInfo;
import net.dalrira.HorseMatchStakeinResult;
import net.dalrira.HorseMatchState;
import net.dalrira.HorseStatus;
import net.dalrira.Photo;
import net.dalrira.RaceResult;
import net.calnovan.ALXmppEvent;
import net.calnovan.LooveeService;

/**
 * Each ViewStub field below stays null until its section is first shown, so a null stub field
 * means "not yet inflated", and the views found inside it are only valid after that point.
 */
public class RacetrackActivity extends BaseActivity {

	private View tabBar;
	private View bettingTab;
	private View recordTab;
	private View rankTab;
	private TextView userNameView;
	private TextView userBalanceView;
	private TextView countdownView;
	private TextView stakeView;
	private TextView oddsValue1;
	private TextView oddsValue2;
	private TextView oddsValue3;
	private TextView stakeValue1;
	private TextView stakeValue2;
	private TextView stakeValue3;
	private Button rankFooterButton;
	private RelativeLayout rankFooterLayout;
	private TextView rankFooterLabel;
	private View rankFooterView;
	private ListView rankListView;
	private TextView rankEmptyView;
	private TextView rankCountText;
	private ProgressBar rankProgress;
	private TextView resultText;
	/**
	 * Last successful stake reply; its horse, stake and horses overwrite the matching fields of
	 * matchInfo.
	 */
	private HorseMatchStakeinResult stakeResult;
	private NetworkedCacheableImageView avatarView;
	private TextView recordTotalText;
	private ProgressBar recordProgress;
	private ListView recordListView;
	private TextView recordEmptyView;
	private View footerView;
	private Button footerButton;
	private RelativeLayout footerLayout;
	private TextView footerLabel;
	private ImageView betSpinner1;
	private ImageView betSpinner2;
	private ImageView betSpinner3;
	private TextView betTimeText;
	private ImageView resultStatusIcon;
	private TextView resultTimeText;
	private ImageView resultHorseIcon1;
	private ImageView resultHorseIcon2;
	private ImageView resultHorseIcon3;
	private ImageView oddsHighlight1;
	private ImageView oddsHighlight2;
	private ImageView oddsHighlight3;
	private View oddsOption1;
	private View oddsOption2;
	private View oddsOption3;
	private ImageView oddsLight1;
	private ImageView oddsLight2;
	private ImageView oddsLight3;
	private ImageView startLineView;
	ImageView startGateView;
	private ImageView horseAnim1;
	private ImageView horseAnim2;
	private ImageView horseAnim3;
	private FrameLayout lane1;
	private FrameLayout lane2;
	private FrameLayout lane3;
	ImageView finishLineView;
	private View resultRound1;
	private View resultRound2;
	private View resultRound3;
	private View resultStartButton;
	private View dialogConfirmView;
	private View dialogCancelView;
	EditText amountInput;
	Dialog amountDialog;
	RelativeLayout trackContainer;
	private ImageView runningHorseView1;
	ImageView runningHorseView2;
	private ViewStub userInfoStub;
	private ViewStub oddsStub;
	private ViewStub resultStub;
	private ViewStub rankListStub;
	private ViewStub rankStub;

	private ViewStub trackStub;

	private ViewStub recordListStub;

	private ViewStub recordStub;

	private MyHorseRecordAdapter recordAdapter;
	private HorseRankAdapter rankAdapter;
	/**
	 * Raw list shared with recordAdapter; its size doubles as the paging offset sent with the next
	 * record request.
	 */
	private ArrayList recordList;
	private ArrayList rankList;
	/**
	 * Current match snapshot; null until the first successful state-change reply, and replaced
	 * wholesale by each later one.
	 */
	HorseMatchInfo matchInfo;

	/**
	 * Base time unit in milliseconds; race timings in seconds are multiplied by it, and the
	 * refresh and horse-move delays are derived from it.
	 */
	private final int stepDelay = 1000;
	private final int stepLimit = 500000;

	private String orgId;
	private String matchId;

	/**
	 * True from the moment a bet is sent until the stake reply arrives; while true, showBetDialog
	 * does nothing.
	 */
	private boolean betPending = false;
	/**
	 * Starts as betting so the first showBettingView, triggered from initTabs, shows the odds list
	 * before any match data exists.
	 */
	private HorseMatchState matchState = HorseMatchState.STATE_BETTING;
	private GameResult gameResult = GameResult.GAME_NO_BET;
	private RaceResult raceResult = new RaceResult();
	/**
	 * View id to mark with the selected background once a bet succeeds; 0 until a bet option is
	 * tapped.
	 */
	private int selectedHorseIconId = 0;
	/**
	 * These ids are the odds highlight images that showBettingView binds to oddsHighlight1..3, so
	 * setBackgroundResById on them restyles the same views.
	 */
	private int horseIconId1 = R.id.race_horse_1;
	private int horseIconId2 = R.id.race_horse_2;
	private int horseIconId3 = R.id.race_horse_3;
	/**
	 * Horse number sent with the bet, "1" to "3"; empty until an option is tapped.
	 */
	private String selectedHorseNo = "";
	/**
	 * Guards subscribeMatch so a connection subscribes once; onXmppConnectionLost resets it.
	 */
	private boolean subscribed = false;
	/**
	 * Maps horse numbers 1, 2 and 3 to their icon drawables; showResultView looks up placings and
	 * the user's horse here, with an Integer key from autoboxing.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap horseIconMap = new HashMap();
	/**
	 * Default stake range until onXmppGetHorseStatus supplies new limits.
	 */
	private int minStake = 100;
	/**
	 * Upper stake bound used by the dialog hint and confirmBet; onXmppGetHorseStatus overwrites
	 * both bounds.
	 */
	int maxStake = 100000;

	/**
	 * Single click handler for tabs, the back button and the three bet options; the three tab
	 * cases all go through selectTab and the three option cases through onBetClicked.
	 */
	private AlViewClickManager clickManager = new AlViewClickManager() {

		@Override
		public void onViewClick(View v) {
			switch (v.getId()) {
			case R.id.bettingTab:
				selectTab(v.getId());
				break;
			case R.id.recordTab:
				selectTab(v.getId());
				break;
			case R.id.rankTab:
				selectTab(v.getId());
				break;
			case R.id.leftButtonLayout:
				finish();
				break;
			case R.id.race_option_1:
				onBetClicked(v.getId());
				break;
			case R.id.race_option_2:
				onBetClicked(v.getId());
				break;
			case R.id.race_option_3:
				onBetClicked(v.getId());
				break;
			}
		}

	};

	/**
	 * Page size sent as a string with every rank and record request.
	 */
	private final String pageSize = "20";

	/**
	 * Created as a field, so it is bound to the thread that builds the activity; every delayed
	 * task below runs there.
	 */
	Handler handler = new Handler();
	/**
	 * Set by startRace and cleared by RaceEndTask or by updateMatchState in the betting and
	 * completed states; startRace refuses to start while it is set.
	 */
	private boolean raceRunning = false;
	private Runnable raceEndRunnable = new RaceEndTask();
	private final int raceEndDelay = 1000;
	/**
	 * Counts GunFireTask ticks for the pre-race pause; resetHorseAnimations puts it back to 0 so
	 * each race counts from the start.
	 */
	int animationStep = 0;
	private Runnable gunFireRunnable = new GunFireTask();
	/**
	 * 2 × 1000 = 2000 ms between the first running-horse view and HorseMoveTask adding the second.
	 */
	private final int horseMoveDelay = stepDelay * 2;
	private Runnable horseMoveRunnable = new HorseMoveTask();
	private boolean oddsRefreshing = false;
	/**
	 * 10 × 1000 = 10000 ms between odds refreshes while betting is open.
	 */
	private final int oddsRefreshInterval = 10 * stepDelay;
	Runnable oddsRefreshRunnable = new OddsRefreshTask();

	/**
	 * The order matters: the lists must exist before initAdapters wraps them, initView inflates
	 * the betting stubs that later callbacks touch, and requestMatchInfo runs last because it
	 * needs orgId and matchId from onInitData.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, this.getClass().getSimpleName());
		initHorseIcons();
		initLists();
		initView((View) null);
		initAdapters();
		onInitData();
		requestMatchInfo();
	}

	/**
	 * Keys are the horse numbers used by the placing getters and getMyHorse.
	 */
	private void initHorseIcons() {
		horseIconMap.put(1, R.drawable.horse_icon_1);
		horseIconMap.put(2, R.drawable.horse_icon_2);
		horseIconMap.put(3, R.drawable.horse_icon_3);
	}

	/**
	 * Adapters hold the same list objects that the record and rank replies append to, so
	 * notifyDataSetChanged alone refreshes them.
	 */
	private void initAdapters() {
		recordAdapter = new MyHorseRecordAdapter(getApplicationContext(), recordList);
		rankAdapter = new HorseRankAdapter(getApplicationContext(), rankList);
	}

	/**
	 * Unsubscribing needs matchInfo, so it only reaches the service when match data was received;
	 * the animation stops also run after super.finish().
	 */
	@Override
	public void finish() {
		super.finish();
		unsubscribeMatch();
		stopRaceAnimation();
		stopBetButtonAnims();
	}

	/**
	 * Stops the race and bet-button animations and any posted race tasks without unsubscribing
	 * from the match.
	 */
	@Override
	public void releaseActivity() {
		super.releaseActivity();
		stopRaceAnimation();
		stopBetButtonAnims();
	}

	/**
	 * The ids come from intent extras; requestMatchInfo prefers matchInfo's id once match data
	 * exists and falls back to matchId until then.
	 */
	@Override
	protected void onInitData() {
		super.onInitData();

		orgId = getIntent().getStringExtra("orgid");
		matchId = getIntent().getStringExtra("matchid");

		// The activity only closes when both extras are missing; one id alone is enough to
		// continue.
		if (TextUtils.isEmpty(orgId) && TextUtils.isEmpty(matchId)) {
			finish();
		}
	}

	/**
	 * App.registerActivity is called here as well as in onCreate, so the activity is registered
	 * twice during creation.
	 */
	@Override
	protected void initView(View view) {
		super.initView(view);
		App.registerActivity(this, this.getClass().getSimpleName());
		setContentView(R.layout.activity_racetrack);
		setClickById(R.id.leftButtonLayout, clickManager);
		initTabs();
	}

	/**
	 * The tab views are kept so selectTab can toggle their selected state.
	 */
	private void initTabs() {
		tabBar = findViewById(R.id.tab_bar_layout);
		bettingTab = tabBar.findViewById(R.id.bettingTab);
		recordTab = tabBar.findViewById(R.id.recordTab);
		rankTab = tabBar.findViewById(R.id.rankTab);
		tabBar.findViewById(R.id.bettingTab).setOnClickListener(clickManager);
		tabBar.findViewById(R.id.recordTab).setOnClickListener(clickManager);
		tabBar.findViewById(R.id.rankTab).setOnClickListener(clickManager);
		bettingTab.setSoundEffectsEnabled(false);
		recordTab.setSoundEffectsEnabled(false);
		rankTab.setSoundEffectsEnabled(false);
		// Goes through clickManager and selectTab, which inflates and shows the betting stubs
		// right away; updateMatchState and resetHorseAnimations rely on those views existing.
		bettingTab.performClick();
	}

	/**
	 * Exactly one tab is selected after each call; the other two groups are hidden, and their
	 * stubs are not inflated by hiding.
	 */
	private void selectTab(int tabId) {
		switch (tabId) {
		case R.id.bettingTab:
			bettingTab.setSelected(true);
			recordTab.setSelected(false);
			rankTab.setSelected(false);

			showBettingView();
			hideRecordView();
			hideRankView();
			break;
		case R.id.recordTab:
			bettingTab.setSelected(false);
			recordTab.setSelected(true);
			rankTab.setSelected(false);

			hideBettingViews();
			showRecordView();
			hideRankView();
			break;
		case R.id.rankTab:
			bettingTab.setSelected(false);
			recordTab.setSelected(false);
			rankTab.setSelected(true);

			hideBettingViews();
			hideRecordView();
			showRankView();
			break;
		}
	}

	/**
	 * A new dialog is built on every tap, even if a bet is still pending, so the hint always uses
	 * the current stake bounds.
	 */
	private void onBetClicked(int betId) {
		createBetDialog();
		if (App.isServiceConnected()) {
			switch (betId) {
			case R.id.race_option_1:
				// Options 1 to 3 map to horse numbers "1" to "3" and to the matching highlight
				// view ids.
				selectedHorseNo = "1";
				// These are the view ids of the odds highlight images. onXmppHorseMatchTakeStakinEvent marks the
				// chosen one after a successful bet.
				selectedHorseIconId = horseIconId1;
				break;
			case R.id.race_option_2:
				selectedHorseNo = "2";
				selectedHorseIconId = horseIconId2;
				break;
			case R.id.race_option_3:
				selectedHorseNo = "3";
				selectedHorseIconId = horseIconId3;
				break;
			}

			ALlog.info("下注 " + selectedHorseNo);
			// Does nothing while betPending is true, so a second tap during a pending bet only
			// rebuilds the unused dialog.
			showBetDialog();
		} else {
			// When the service is not connected, only a toast is shown and selectedHorseNo keeps
			// its previous value.
			MyToastUtil.getInstance().showCenterToast(getString(R.string.gamemode_need_online));
		}
	}

	/**
	 * Each block runs once, on first show, to inflate its stub and bind views; later calls skip
	 * straight to the state switch.
	 */
	private void showBettingView() {
		if (userInfoStub == null) {
			userInfoStub = (ViewStub) findViewById(R.id.user_info_stub);
			userInfoStub.inflate();
			userNameView = (TextView) findViewById(R.id.userNameText);
			userBalanceView = (TextView) findViewById(R.id.userBalanceText);
			countdownView = (TextView) findViewById(R.id.raceCountdownText);
			stakeView = (TextView) findViewById(R.id.raceStakeText);
			// Filled from App.currentUser at inflation; showUserInfo and onLocalMoneyUpdated
			// overwrite these texts later.
			userNameView.setText(App.currentUser.getPoints());
			userBalanceView.setText(App.currentUser.getGold());
		}
		if (oddsStub == null) {
			oddsStub = (ViewStub) findViewById(R.id.odds_list_stub);
			oddsStub.inflate();
			oddsOption1 = findViewById(R.id.race_option_1);
			oddsOption2 = findViewById(R.id.race_option_2);
			oddsOption3 = findViewById(R.id.race_option_3);
			oddsValue1 = (TextView) findViewById(R.id.race_odds_1);
			oddsValue2 = (TextView) findViewById(R.id.race_odds_2);
			oddsValue3 = (TextView) findViewById(R.id.race_odds_3);
			stakeValue1 = (TextView) findViewById(R.id.race_bet_1);
			stakeValue2 = (TextView) findViewById(R.id.race_bet_2);
			stakeValue3 = (TextView) findViewById(R.id.race_bet_3);
			oddsHighlight1 = (ImageView) findViewById(R.id.race_horse_1);
			oddsHighlight2 = (ImageView) findViewById(R.id.race_horse_2);
			oddsHighlight3 = (ImageView) findViewById(R.id.race_horse_3);
			betSpinner1 = (ImageView) findViewById(R.id.odds_place_button_anim_1);
			betSpinner2 = (ImageView) findViewById(R.id.odds_place_button_anim_2);
			betSpinner3 = (ImageView) findViewById(R.id.odds_place_button_anim_3);
			betTimeText = (TextView) findViewById(R.id.odds_time_text);
			setViewClick(oddsOption1, clickManager);
			setViewClick(oddsOption2, clickManager);
			setViewClick(oddsOption3, clickManager);
		}
		if (resultStub == null) {
			resultStub = (ViewStub) findViewById(R.id.result_stub);
			resultStub.inflate();
			resultText = (TextView) findViewById(R.id.matchResultText);
			resultTimeText = (TextView) findViewById(R.id.matchResultTimeText);
			resultStatusIcon = (ImageView) findViewById(R.id.matchResultImage);
			resultRound1 = findViewById(R.id.result_pos_1);
			resultRound2 = findViewById(R.id.result_pos_2);
			resultRound3 = findViewById(R.id.result_pos_3);
			resultStartButton = findViewById(R.id.detail_button);
			resultHorseIcon1 = (ImageView) findViewById(R.id.result_horse_1);
			resultHorseIcon2 = (ImageView) findViewById(R.id.result_horse_2);
			resultHorseIcon3 = (ImageView) findViewById(R.id.result_horse_3);
			resultStartButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

				}
			});
		}
		if (trackStub == null) {
			trackStub = (ViewStub) findViewById(R.id.track_stub);
			trackStub.inflate();
			trackContainer = (RelativeLayout) findViewById(R.id.trackContainer);
			horseAnim1 = (ImageView) findViewById(R.id.track_horse_1);
			horseAnim2 = (ImageView) findViewById(R.id.track_horse_2);
			horseAnim3 = (ImageView) findViewById(R.id.track_horse_3);
			startLineView = (ImageView) findViewById(R.id.track_start_line);
			startGateView = (ImageView) findViewById(R.id.track_start_gate);
			oddsLight1 = (ImageView) findViewById(R.id.track_light_1);
			oddsLight2 = (ImageView) findViewById(R.id.track_light_2);
			oddsLight3 = (ImageView) findViewById(R.id.track_light_3);
			lane1 = (FrameLayout) findViewById(R.id.track_lane_1);
			lane2 = (FrameLayout) findViewById(R.id.track_lane_2);
			lane3 = (FrameLayout) findViewById(R.id.track_lane_3);
			finishLineView = (ImageView) findViewById(R.id.track_finish_line);
		}
		// Only one of the odds, track and result groups is visible per state; the user-info group
		// is shown in every state.
		switch (matchState) {
		case STATE_BETTING:
			goneView(resultStub);
			showView(oddsStub);
			goneView(trackStub);
			startBetButtonAnims();
			break;
		case STATE_RUNNING:
			goneView(oddsStub);
			showView(trackStub);
			goneView(resultStub);
			// Calls startRace, which returns early if a race is already running, so redrawing
			// during a race does not restart it.
			showRunningView();
			stopBetButtonAnims();
			break;
		case STATE_COMPLETED:
			showView(resultStub);
			goneView(oddsStub);
			goneView(trackStub);
			stopBetButtonAnims();
			showResultView();
			break;
		}
		showView(userInfoStub);
	}

	private void showRunningView() {
		startRace();
	}

	/**
	 * Uses gameResult, which updateMatchState sets in the completed state, and the placings held
	 * in matchInfo.
	 */
	private void showResultView() {
		String resultMessage = "";
		int resultIcon = 0;
		switch (gameResult) {
		case GAME_LOST:
			resultIcon = R.drawable.result_losed;
			resultMessage = getString(R.string.game_match_lost, matchInfo.getWinJindou());
			break;
		case GAME_NO_BET:
			resultIcon = R.drawable.result_no_stake;
			resultMessage = getString(R.string.game_no_stake, matchInfo.getStake());
			break;
		case GAME_WIN:
			resultIcon = R.drawable.result_wined;
			resultMessage = getString(R.string.game_match_won, matchInfo.getWinJindou());
			break;
		}
		resultStatusIcon.setBackgroundResource(resultIcon);
		// 时间
		resultTimeText.setText(getString(R.string.game_match_run_over_time, ALTimeUtils.formatHourMinute(matchInfo.getNextTime())));
		// 结果
		resultText.setText(resultMessage);
		// 去掉高亮
		resultRound1.setBackgroundResource(R.drawable.coordinate_6);
		resultRound2.setBackgroundResource(R.drawable.coordinate_6);
		resultRound3.setBackgroundResource(R.drawable.coordinate_6);
		resultHorseIcon1.setImageResource(0);
		resultHorseIcon2.setImageResource(0);
		resultHorseIcon3.setImageResource(0);
		// Placing values are horse numbers used as map keys; for example, first place 2 gives
		// horse_icon_2.
		int iconId1 = (Integer) horseIconMap.get(matchInfo.getFirstPlace());
		int iconId2 = (Integer) horseIconMap.get(matchInfo.getSecondPlace());
		int iconId3 = (Integer) horseIconMap.get(matchInfo.getThirdPlace());
		// 冠亚季
		resultHorseIcon1.setImageResource(iconId1);
		resultHorseIcon2.setImageResource(iconId2);
		resultHorseIcon3.setImageResource(iconId3);
		// The null check means an unmapped matchInfo.getMyHorse(), such as -1, leaves every position
		// unhighlighted.
		if (horseIconMap.get(matchInfo.getMyHorse()) != null) {
			int betIconId = (Integer) horseIconMap.get(matchInfo.getMyHorse());
			// The icon ids are distinct per horse, so an equal id means the bet horse finished at
			// that position; for example, my horse 3 and third place 3 highlight resultRound3.
			if (betIconId == iconId1) {
				resultRound1.setBackgroundResource(R.drawable.coordinate_5);
			} else if (betIconId == iconId2) {
				resultRound2.setBackgroundResource(R.drawable.coordinate_5);
			} else if (betIconId == iconId3) {
				resultRound3.setBackgroundResource(R.drawable.coordinate_5);
			}
		}
	}

	/**
	 * Hides all four betting-tab groups, including inflated stubs; it assumes showBettingView has
	 * already assigned them.
	 */
	private void hideBettingViews() {
		goneView(userInfoStub);
		goneView(oddsStub);
		goneView(resultStub);
		goneView(trackStub);
	}

	/**
	 * Called after matchInfo changes; it redraws the countdown, odds, result choice and refresh
	 * timer, then refreshes the betting views only if that tab is selected.
	 */
	final void updateMatchState() {
		// This tests the previous state before matchInfo.getState() replaces it. The race animation is
		// kept only when the last known state was running.
		if (matchState != HorseMatchState.STATE_RUNNING) {
			// stopRaceAnimation also stops the odds refresh; the betting case below restarts it.
			stopRaceAnimation();
		}
		matchState = matchInfo.getState();
		long raceTime = matchInfo.getLeftTime();
		// A left time of -1 is shown as 0 in the countdown.
		raceTime = raceTime == -1 ? 0 : raceTime;
		countdownView.setText(getString(R.string.game_match_run_countdown, raceTime));
		// Recolors the part of the countdown after its first ':' (see highlightValueText).
		highlightValueText(countdownView);
		switch (matchInfo.getState()) {
		case STATE_BETTING:
			// Refreshing starts only in the betting state and is stopped in the running and
			// completed states.
			startOddsRefresh();
			setRaceRunning(false);
			ArrayList horses = matchInfo.getHorses();// 所有的马
			betTimeText.setText(getString(R.string.game_match_race_time, ALTimeUtils.formatHourMinute(matchInfo.getNextTime())));
			oddsHighlight1.setBackgroundResource(R.drawable.coordinate_6);
			oddsHighlight2.setBackgroundResource(R.drawable.coordinate_6);
			oddsHighlight3.setBackgroundResource(R.drawable.coordinate_6);

			// 记录三个马的赔率至变量中，循环结束后逐个查看是否最高
			float odds1 = 0;
			float odds2 = 0;
			float odds3 = 0;
			for (int i = 0; i < horses.size(); ++i) {
				switch (i) {
				case 0:
					odds1 = ((Horse) horses.get(i)).getPayValue();
					oddsValue1.setText(getString(R.string.game_odds_rate, ((Horse) horses.get(i)).getPayValue()));
					stakeValue1.setText(getString(R.string.game_odds_count, ((Horse) horses.get(i)).getUsers()));
					// Highlights the entry whose 1-based position equals matchInfo.getMyHorse().
					if (matchInfo.getMyHorse() == i + 1) {
						oddsHighlight1.setBackgroundResource(R.drawable.coordinate_5);
					} else {
						oddsHighlight1.setBackgroundResource(R.drawable.coordinate_6);
					}
					break;
				case 1:
					odds2 = ((Horse) horses.get(i)).getPayValue();
					oddsValue2.setText(getString(R.string.game_odds_rate, ((Horse) horses.get(i)).getPayValue()));
					stakeValue2.setText(getString(R.string.game_odds_count, ((Horse) horses.get(i)).getUsers()));
					if (matchInfo.getMyHorse() == i + 1) {
						oddsHighlight2.setBackgroundResource(R.drawable.coordinate_5);
					} else {
						oddsHighlight2.setBackgroundResource(R.drawable.coordinate_6);
					}
					break;
				case 2:
					odds3 = ((Horse) horses.get(i)).getPayValue();
					oddsValue3.setText(getString(R.string.game_odds_rate, ((Horse) horses.get(i)).getPayValue()));
					stakeValue3.setText(getString(R.string.game_odds_count, ((Horse) horses.get(i)).getUsers()));
					if (matchInfo.getMyHorse() == i + 1) {
						oddsHighlight3.setBackgroundResource(R.drawable.coordinate_5);
					} else {
						oddsHighlight3.setBackgroundResource(R.drawable.coordinate_6);
					}
					break;
				}
			}
			stakeView.setText(getString(R.string.game_bet_money, matchInfo.getStake()));
			highlightValueText(stakeView);
			// 根据赔率高亮显示赔率最高的
			oddsValue1.setBackgroundResource(R.drawable.odds_rate_bg);
			oddsValue2.setBackgroundResource(R.drawable.odds_rate_bg);
			oddsValue3.setBackgroundResource(R.drawable.odds_rate_bg);
			// Only a strictly greater value is marked; with odds 2.5, 1.8, 2.5 neither 2.5 beats
			// the other, so no odds value is highlighted.
			if ((odds1 > odds2) && (odds1 > odds3)) {
				oddsValue1.setBackgroundResource(R.drawable.coordinate_7);
			} else if ((odds2 > odds1) && (odds2 > odds3)) {
				oddsValue2.setBackgroundResource(R.drawable.coordinate_7);
			} else if ((odds3 > odds1) && (odds3 > odds2)) {
				oddsValue3.setBackgroundResource(R.drawable.coordinate_7);
			}
			break;
		case STATE_RUNNING:
			stopOddsRefresh();
			break;
		case STATE_COMPLETED:
			setRaceRunning(false);
			stopOddsRefresh();
			// getMyHorse of -1 means no stake was placed; any other value is judged by isWin.
			if (matchInfo.getMyHorse() == -1) {
				gameResult = GameResult.GAME_NO_BET;
			} else {
				if (matchInfo.isWin()) {
					gameResult = GameResult.GAME_WIN;
				} else {
					gameResult = GameResult.GAME_LOST;
				}
			}
			// Clears the record list and requests the first page again, so the record tab reflects
			// the finished match.
			reloadRecords();
			stakeView.setText(getString(R.string.game_bet_money, matchInfo.getStake()));
			highlightValueText(stakeView);
			break;
		}
		// The betting views are only redrawn when that tab is showing; selectTab redraws them from
		// matchState when the user comes back.
		if (bettingTab.isSelected()) {
			showBettingView();
		}
	}

	/**
	 * Builds a fresh dialog and wiring on each bet tap; amountDialog and amountInput are then
	 * reused by showBetDialog and confirmBet.
	 */
	private void createBetDialog() {
		amountDialog = new Dialog(this, R.style.edit_AlertDialog_style);
		amountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		amountDialog.setContentView(R.layout.dialog_custom_bet_money);

		amountDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
		amountInput = (EditText) amountDialog.findViewById(R.id.money);
		// Built when the dialog is created, so it shows the bounds current at that moment.
		String amountHint = String.format(getString(R.string.game_match_input_hint), minStake, maxStake);
		amountInput.setHint(amountHint);
		amountInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Any text starting with 0 is cleared completely, so "0" and "05" both become
				// empty; the replace fires the watcher again, which then finds nothing to strip.
				if (editable != null && editable.toString().startsWith("0")) {
					editable.replace(0, editable.toString().length(), "");
				}
			}
		});
		dialogConfirmView = amountDialog.findViewById(R.id.dialog_tv_confirm);
		dialogCancelView = amountDialog.findViewById(R.id.dialog_tv_cancle);
		dialogCancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				amountDialog.dismiss();
				ALKeyBoardManager.hideKeyboard(RacetrackActivity.this);
			}
		});
		dialogConfirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				confirmBet();
			}
		});
	}

	/**
	 * Checks run in a fixed order and stop at the first failure; with bounds 100 and 100000, "50"
	 * shows the minimum toast and "200000" the maximum toast.
	 */
	final void confirmBet() {
		String amountText = amountInput.getText().toString();
		long amount = NumericUtils.parseLongOrDefault(amountText, 0);
		String minMessage = String.format(getString(R.string.game_tip_min_stake), minStake);
		String maxMessage = String.format(getString(R.string.game_tips_max_stake), maxStake);
		// Empty input gets the same minimum toast as an amount below the lower bound.
		if (TextUtils.isEmpty(amountText)) {
			MyToastUtil.getInstance().showCenterToast(minMessage);
		} else if (amount < minStake) {
			MyToastUtil.getInstance().showCenterToast(minMessage);
		} else if (amount > maxStake) {
			MyToastUtil.getInstance().showCenterToast(maxMessage);
		} else if (!MyBalanceUtils.hasGoldBalance(amount)) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.game_balance_not_enough));
		} else if (App.isServiceConnected()) {
			// Clears any earlier bet highlight; a successful reply marks selectedHorseIconId
			// again.
			setBackgroundResById(horseIconId1, R.drawable.coordinate_6);
			setBackgroundResById(horseIconId2, R.drawable.coordinate_6);
			setBackgroundResById(horseIconId3, R.drawable.coordinate_6);
			amountDialog.dismiss();
			ALKeyBoardManager.hideKeyboard(RacetrackActivity.this);
			// Set before sending, so showBetDialog ignores further taps until onXmppHorseMatchTakeStakinEvent
			// clears it.
			betPending = true;
			// The raw input text is sent, not the parsed amount.
			placeBet(matchInfo.getMatchId(), selectedHorseNo, amountText);
		}
	}

	/**
	 * Posted 100 ms after the dialog shows; from then on, dismissing the dialog also empties the
	 * amount field.
	 */
	private class ShowAmountDialogTask implements Runnable {
		@Override
		public void run() {
			amountDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					if (amountInput != null) {
						amountInput.setText("");
					}
				}
			});
		}
	}

	/**
	 * The field is cleared before show, so each dialog opens empty even before the dismiss
	 * listener is installed.
	 */
	private void showBetDialog() {
		if (!betPending) {
			amountInput.setText("");
			amountDialog.show();
			amountInput.requestFocus();
			handler.postDelayed(new ShowAmountDialogTask(), 100);
		}
	}

	/**
	 * Built once, when the record list stub is first inflated; the reply handler re-adds or
	 * removes this same footerView.
	 */
	private View createRecordFooter() {
		footerView = LayoutInflater.from(this).inflate(R.layout.view_u_loadmore_listview_footer, null);
		footerButton = (Button) footerView.findViewById(R.id.footerButton);
		footerLayout = (RelativeLayout) footerView.findViewById(R.id.rlLoading);
		footerLabel = (TextView) footerView.findViewById(R.id.footerLabel);
		footerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Swaps the footer's button and label for its loading layout while the next page
				// is fetched.
				footerButton.setVisibility(View.GONE);
				footerLabel.setVisibility(View.GONE);
				footerLayout.setVisibility(View.VISIBLE);
				requestRecordList();
			}
		});
		// Starts hidden until a reply with event.hasMore() true brings it back.
		goneView(footerView);
		return footerView;
	}

	/**
	 * The record list is loaded only when it is empty; later visits reuse the rows already held.
	 */
	private void showRecordView() {
		if (recordStub == null) {
			recordStub = (ViewStub) findViewById(R.id.track_record_stub);
			recordStub.inflate();
			recordTotalText = (TextView) findViewById(R.id.rankTotalText);
			avatarView = (NetworkedCacheableImageView) findViewById(R.id.imageview);
		}
		if (recordListStub == null) {
			recordListStub = (ViewStub) findViewById(R.id.track_record_list_stub);
			recordListStub.inflate();
			recordListView = (ListView) findViewById(R.id.ListView);
			recordEmptyView = (TextView) findViewById(R.id.record_empty_text);
			recordEmptyView.setText(R.string.game_no_record);
			recordProgress = (ProgressBar) findViewById(R.id.progress);
			recordListView.addFooterView(createRecordFooter());
			recordListView.setAdapter(recordAdapter);
		}
		goneView(recordEmptyView);
		recordTotalText.setText(App.currentUser.getNick());
		// Stays an empty string when the user has no photos or the first photo is null.
		String avatarUrl = "";
		if (App.currentUser.getPhotos().size() > 0) {
			Photo photo = (Photo) App.currentUser.getPhotos().get(0);
			if (photo != null) {
				avatarUrl = App.getImageUrl(photo.getSmallPic());
			}
		}
		avatarView.load(avatarUrl, false, 100.0f, this.getClass().getSimpleName());
		showView(recordStub);
		showView(recordListStub);
		// The progress bar is shown only when connected, since requestRecordList sends nothing
		// otherwise.
		if (recordList.size() == 0) {
			if (App.isServiceConnected()) {
				showView(recordProgress);
			}
			requestRecordList();
		}
	}

	private void hideRecordView() {
		goneView(recordStub);
		goneView(recordListStub);
	}

	/**
	 * Unlike the record footer, the footer view itself stays visible and only its button and label
	 * are hidden; its loading layout is hidden when the first rank reply arrives.
	 */
	private View createRankFooter() {
		rankFooterView = LayoutInflater.from(this).inflate(R.layout.view_u_loadmore_listview_footer, null);
		rankFooterButton = (Button) rankFooterView.findViewById(R.id.footerButton);
		rankFooterLayout = (RelativeLayout) rankFooterView.findViewById(R.id.rlLoading);
		rankFooterLabel = (TextView) rankFooterView.findViewById(R.id.footerLabel);
		rankFooterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				rankFooterButton.setVisibility(View.GONE);
				rankFooterLabel.setVisibility(View.GONE);
				rankFooterLayout.setVisibility(View.VISIBLE);
				requestRankList();
			}
		});
		goneView(rankFooterButton);
		goneView(rankFooterLabel);
		return rankFooterView;
	}

	/**
	 * Loads the first rank page only when no rows are held yet.
	 */
	private void showRankView() {
		if (rankStub == null) {
			rankStub = (ViewStub) findViewById(R.id.track_rank_head_stub);
			rankStub.inflate();
		}
		if (rankListStub == null) {
			rankListStub = (ViewStub) findViewById(R.id.track_rank_list_stub);
			rankListStub.inflate();
			rankListView = (ListView) findViewById(R.id.listview);
			rankEmptyView = (TextView) findViewById(R.id.rank_empty_text);
			rankCountText = (TextView) findViewById(R.id.total);
			rankProgress = (ProgressBar) findViewById(R.id.rank_progress);
			rankEmptyView.setText(R.string.game_no_rank);
			rankListView.addFooterView(createRankFooter());
			rankListView.setAdapter(rankAdapter);
		}
		goneView(rankEmptyView);
		showView(rankStub);
		showView(rankListStub);
		if (rankList.size() == 0) {
			requestRankList();
			if (App.isServiceConnected()) {
				showView(rankProgress);
			}
		}
	}

	private void hideRankView() {
		goneView(rankStub);
		goneView(rankListStub);
	}

	/**
	 * Needs both a connection and a service instance; otherwise nothing is sent and no progress
	 * dialog is shown.
	 */
	private void requestMatchInfo() {
		if (App.isServiceConnected() && LooveeService.instance != null) {
			// After the first reply the current match id is used instead of the intent's matchId.
			String currentMatchId = matchInfo != null ? matchInfo.getMatchId() : matchId;
			LooveeService.instance.requestHorseMatch(orgId, currentMatchId);
			showProgressDialog();
		}
	}

	/**
	 * The reply arrives in onXmppHorseMatchTakeStakinEvent, which hides the progress dialog shown
	 * here.
	 */
	private void placeBet(String betMatchId, String horseNo, String amount) {
		if (App.isServiceConnected() && LooveeService.instance != null) {
			LooveeService.instance.placeHorseBet(betMatchId, horseNo, amount);
			showProgressDialog();
		}
	}

	/**
	 * Unlike the request methods, this does not check App.isServiceConnected.
	 */
	private void subscribeMatch(String matchId) {
		if (LooveeService.instance != null) {
			LooveeService.instance.subscribeHorseMatch(matchId);
		}
	}

	/**
	 * Only runs after match data has arrived, since it takes the id from matchInfo.
	 */
	private void unsubscribeMatch() {
		if (LooveeService.instance != null && matchInfo != null) {
			LooveeService.instance.unsubscribeHorseMatch(matchInfo.getMatchId());
		}
	}

	/**
	 * The offset is the number of rows already held; with 20 rows loaded, the request asks for
	 * offset "20" and size "20".
	 */
	final void requestRankList() {
		if (App.isServiceConnected() && LooveeService.instance != null) {
			LooveeService.instance.requestHorseRank(rankList.size() + "", pageSize);
			showView(rankProgress);
		}
	}

	final void requestRecordList() {
		if (App.isServiceConnected() && LooveeService.instance != null) {
			LooveeService.instance.requestHorseRecord(recordList.size() + "", pageSize);
			showView(recordProgress);
		}
	}

	/**
	 * Clears the held records so the request starts at offset "0"; after the clear the list is
	 * empty, so the empty text is shown until the reply arrives.
	 */
	private void reloadRecords() {
		if (App.isServiceConnected() && LooveeService.instance != null) {
			recordList.clear();
			recordAdapter.notifyDataSetChanged();
			if (recordList.size() == 0) {
				goneView(footerView);
				showView(recordEmptyView);
			} else {
				goneView(recordEmptyView);
			}
			LooveeService.instance.requestHorseRecord(recordList.size() + "", pageSize);
			ALlog.info("重新请求我的战绩");
		}
	}

	/**
	 * Raw lists, filled by the record and rank reply handlers.
	 */
	private void initLists() {
		recordList = new ArrayList();
		rankList = new ArrayList();
	}

	/**
	 * 我的战绩
	 * 
	 * @param event
	 */
	@Override
	public void onXmppHorseMatchMyMatchRecordEvent(ALXmppEvent event) {
		// Appends the reply's page, then updates the footer and empty text; the progress bar is
		// hidden whatever the code.
		super.onXmppHorseMatchMyMatchRecordEvent(event);
		if (event.getCode() == 0) {
			// Items are copied into recordList before tempList is cleared, so the adapter keeps
			// them.
			ArrayList tempList = (ArrayList) event.getData();
			if (tempList != null && tempList.size() > 0) {
				recordList.addAll(tempList);
				tempList.clear();
				recordAdapter.notifyDataSetChanged();
			}
		}
		if (event.hasMore()) {
			showView(footerButton);
			goneView(footerLabel);
			goneView(footerLayout);
			showView(footerView);
			// The footer is put back if an earlier reply with no more pages removed it.
			if (recordListView != null && recordListView.getFooterViewsCount() == 0) {
				recordListView.addFooterView(footerView);
			}
		} else {
			goneView(footerView);
			if (recordListView != null) {
				recordListView.removeFooterView(footerView);
			}
		}
		// An empty list hides the footer and shows the empty text, whatever event.hasMore() returned.
		if (recordList.size() == 0) {
			goneView(footerView);
			showView(recordEmptyView);
		} else {
			goneView(recordEmptyView);
		}
		goneView(recordProgress);
	}

	/**
	 * 当前赛马的场次信息，或者下次赛马的场次
	 * 
	 * @param event
	 */
	@Override
	public void onXmppHorseMatchStateChangedEvent(ALXmppEvent event) {
		// Code 0 replaces matchInfo and redraws; any other code shows a toast and closes the
		// activity.
		super.onXmppHorseMatchStateChangedEvent(event);
		hideProgressDialog();
		if (event.getCode() == 0) {
			matchInfo = (HorseMatchInfo) event.getData();
			ALlog.info("下一场比赛的id " + matchInfo.getNextMatchId() + " 当前比赛id " + matchInfo.getMatchId() + " 当前状态 "
					+ matchInfo.getState());
			// Subscribes once per connection. onXmppConnectionLost resets the flag, so match info after
			// reconnecting subscribes again.
			if (!subscribed) {
				subscribed = true;
				ALlog.info("开始订阅比赛 " + matchInfo.getMatchId());
				subscribeMatch(matchInfo.getMatchId());
			}
			// Needs the betting stubs inflated, since it writes the countdown, odds and highlight
			// views.
			updateMatchState();
			// The wallet texts are shown only when both values are non-empty.
			if (!TextUtils.isEmpty(matchInfo.getWalletJindou()) && !TextUtils.isEmpty(matchInfo.getWalletGold())) {
				showUserInfo(matchInfo.getWalletJindou(), matchInfo.getWalletGold());
			}
		} else {
			// Code 102 gets its own message; every other non-zero code gets the no-match message.
			if (event.getCode() == 102) {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.game_match_end));
			} else {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.game_match_no_match));
			}
			finish();
		}
	}

	/**
	 * 排行榜
	 * 
	 * @param event
	 */
	@Override
	public void onXmppHorseMatchRankDetailEvent(ALXmppEvent event) {
		// Adds the page to rankList, updates the total text when present, and sets the footer
		// button and empty text from hasMore and the list size.
		super.onXmppHorseMatchRankDetailEvent(event);
		if (event.getCode() == 0) {
			// A null list skips the append, but the footer and empty-text updates below still run.
			ArrayList tempList = (ArrayList) event.getList();
			if (tempList != null) {
				rankList.addAll(tempList);
				tempList.clear();
				rankAdapter.notifyDataSetChanged();
			}
			String total = event.getText();
			if (!TextUtils.isEmpty(total)) {
				rankCountText.setText(total);
			}
		}
		if (event.hasMore()) {
			showView(rankFooterButton);
			goneView(rankFooterLabel);
		} else {
			goneView(rankFooterButton);
			goneView(rankFooterLabel);
		}
		if (rankList.size() == 0) {
			goneView(rankFooterLabel);
			goneView(rankFooterButton);
			showView(rankEmptyView);
		} else {
			goneView(rankEmptyView);
		}
		// Hides both the list progress and the footer's loading layout, ending any "load more"
		// shown by the footer button.
		goneView(rankProgress);
		goneView(rankFooterLayout);
	}

	/**
	 * Any reply, success or error, clears betPending at the end, so the user can bet again.
	 */
	@Override
	public void onXmppHorseMatchTakeStakinEvent(ALXmppEvent event) {
		super.onXmppHorseMatchTakeStakinEvent(event);
		hideProgressDialog();
		switch (event.getCode()) {
		case 0:
			stakeResult = (HorseMatchStakeinResult) event.getData();
			// Marks the view id chosen in onBetClicked; confirmBet cleared all three before
			// sending.
			setBackgroundResById(selectedHorseIconId, R.drawable.coordinate_5);
			if (matchInfo != null) {
				// Asks for a fresh match snapshot, then patches the current one with the reply's
				// horse, stake and horses so the odds redraw at once.
				requestMatchDetail();
				matchInfo.setMyHorse(stakeResult.getMyHorse());
				matchInfo.setStake(stakeResult.getStake());
				matchInfo.setHorses(stakeResult.getHorses());
				updateMatchState();
			}
			if (!TextUtils.isEmpty(matchInfo.getWalletJindou()) && !TextUtils.isEmpty(matchInfo.getWalletGold())) {
				showUserInfo(matchInfo.getWalletJindou(), matchInfo.getWalletGold());
			}
			break;
		// Codes 101 to 104 map to fixed messages; 103 and any unknown code share the
		// network-failure message.
		case 101:
			MyToastUtil.getInstance().showCenterToast(getString(R.string.game_match_no_stake));
			break;
		case 102:
			MyToastUtil.getInstance().showCenterToast(getString(R.string.game_balance_not_enough));
			break;
		case 103:
			MyToastUtil.getInstance().showCenterToast(getString(R.string.op_failed_for_network));
			break;
		case 104:
			MyToastUtil.getInstance().showCenterToast(getString(R.string.gamemode_need_online));
			break;
		default:
			MyToastUtil.getInstance().showCenterToast(getString(R.string.op_failed_for_network));
			break;
		}
		betPending = false;
	}

	/**
	 * Guarded by this activity's monitor; the same lock covers isRaceRunning.
	 */
	private synchronized void setRaceRunning(boolean isRunning) {
		raceRunning = isRunning;
	}

	private synchronized boolean isRaceRunning() {
		return raceRunning;
	}

	/**
	 * Starts only when no race is running, match data exists and its state is running; each
	 * refusal is only logged.
	 */
	private void startRace() {
		if (isRaceRunning()) {
			ALlog.info("已经开始跑了");
		} else if (matchInfo == null) {
			ALlog.info("还木有比赛信息");
		} else if (matchInfo.getState() != HorseMatchState.STATE_RUNNING) {
			ALlog.info("比赛都没开始跑 ！当前状态为 " + matchInfo.getState());
		} else {
			setRaceRunning(true);
			ALlog.info(matchInfo.getLeftTime() + " 后比赛结束");
			oddsLight1.setBackgroundResource(R.drawable.coordinate_6);
			oddsLight2.setBackgroundResource(R.drawable.coordinate_6);
			oddsLight3.setBackgroundResource(R.drawable.coordinate_6);
			// Lights the lamp for the bet horse; -1, or any value other than 1 to 3, leaves all
			// lamps plain.
			if (matchInfo.getMyHorse() != -1) {
				switch (matchInfo.getMyHorse()) {
				case 1:
					oddsLight1.setBackgroundResource(R.drawable.coordinate_5);
					break;
				case 2:
					oddsLight2.setBackgroundResource(R.drawable.coordinate_5);
					break;
				case 3:
					oddsLight3.setBackgroundResource(R.drawable.coordinate_5);
					break;
				}
			}
			// Closes an open bet dialog, since betting has ended.
			if (amountDialog != null) {
				amountDialog.dismiss();
			}
			// Clears the previous race's animations, posted tasks and running-horse views before
			// the new race is set up.
			resetHorseAnimations();
			goneView(startGateView);
			showView(lane1);
			showView(lane2);
			showView(lane3);
			addTrackBackground();
			finishLineView.setBackgroundResource(R.drawable.coordinate_3);
			// 15秒及以上的比赛先显示起跑画面，之后再开跑
			if ((int) matchInfo.getLeftTime() >= 15) {
				showView(finishLineView);
				showView(startLineView);
				handler.postDelayed(gunFireRunnable, stepDelay);
			} else {
				goneView(finishLineView);
				goneView(startLineView);
				runRaceAnimation();
			}
		}
	}

	/**
	 * Re-posts itself until animationStep reaches 3: ticks at 1, 2 and 3 seconds, and on the third
	 * it hides the finish line and starts the race animation.
	 */
	private class GunFireTask implements Runnable {
		@Override
		public void run() {
			animationStep++;
			if (animationStep < 3) {
				handler.postDelayed(gunFireRunnable, stepDelay);
			} else {
				finishLineView.setVisibility(View.GONE);
				runRaceAnimation();
			}
		}
	}

	/**
	 * Times each lane from the left time in seconds: the first-placed horse gets the shortest run
	 * and the third the longest, so the lanes arrive in the result order.
	 */
	final void runRaceAnimation() {
		startBackgroundAnimation(horseAnim1);
		startBackgroundAnimation(horseAnim2);
		startBackgroundAnimation(horseAnim3);
		// The left time is truncated to whole seconds; for example, 12.9 becomes 12.
		long totalTime = (int) matchInfo.getLeftTime();
		boolean longRace = true;
		float firstTime;
		int firstFinishDelay;
		// For a short race of 5 s: halfTime 2, secondTime 10/3 = 3 in integer math, raised to 4,
		// thirdTime 5; slides last 2000, 4000 and 5000 ms, and firstFinishDelay is (int) 1.5 ×
		// 1000 = 1000.
		if (totalTime <= 5) {
			float halfTime = totalTime / 2;
			float secondTime = 2 * totalTime / 3;
			float thirdTime = totalTime;
			longRace = false;
			// For every totalTime from 0 to 5 this test holds, so second place runs one second
			// longer and third one second after that.
			if (halfTime <= secondTime) {
				secondTime += 1.0f;
				thirdTime = 1.0f + secondTime;
			}
			// A half time of 0, from totalTime 0 or 1, becomes 0.5 so the first slide still has a
			// 500 ms duration.
			firstTime = Math.abs(halfTime == 0 ? 0.5f : halfTime);
			float secondTimeAbs = Math.abs(secondTime);
			float thirdTimeAbs = Math.abs(thirdTime);
			// The cast applies before the × 1000, so fractions drop; for totalTime 3, 3 × 1 / 4 =
			// 0.75 gives a delay of 0.
			firstFinishDelay = (int) (3.0f * firstTime / 4.0f) * 1000;
			switch (matchInfo.getFirstPlace()) {
			case 1:
				playSlideOnce(lane1, firstTime);
				break;
			case 2:
				playSlideOnce(lane2, firstTime);
				break;
			case 3:
				playSlideOnce(lane3, firstTime);
				break;
			}

			switch (matchInfo.getSecondPlace()) {
			case 1:
				playSlideOnce(lane1, secondTimeAbs);
				break;
			case 2:
				playSlideOnce(lane2, secondTimeAbs);
				break;
			case 3:
				playSlideOnce(lane3, secondTimeAbs);
				break;
			}

			switch (matchInfo.getThirdPlace()) {
			case 1:
				playSlideOnce(lane1, thirdTimeAbs);
				break;
			case 2:
				playSlideOnce(lane2, thirdTimeAbs);
				break;
			case 3:
				playSlideOnce(lane3, thirdTimeAbs);
				break;
			}
		} else {
			// For 30 s: firstTime 15, secondTime 20, thirdTime 30, firstStart 9000; lane one waits
			// 8000 ms then runs 16000 ms, finishing at 24000, and firstFinishDelay is 15000.
			firstTime = totalTime / 2;
			float secondTime = 2 * totalTime / 3;
			float thirdTime = totalTime;
			long firstStart = (long) (3.0f * firstTime / 5.0f * 1000.0f);
			firstFinishDelay = (int) firstTime * 1000;
			switch (matchInfo.getFirstPlace()) {
			case 1:
				playRunningAnimation(lane1, 1.0f + firstTime, firstStart - 1000);
				break;
			case 2:
				playRunningAnimation(lane2, 1.0f + firstTime, firstStart - 1000);
				break;
			case 3:
				playRunningAnimation(lane3, 1.0f + firstTime, firstStart - 1000);
				break;
			}

			// secondTime and firstTime are seconds added to a millisecond start; for 30 s this
			// gives 9000 + (20 − 11.25) = 9008 ms.
			long secondStart = (long) (firstStart + (secondTime - 3.0f * firstTime / 4.0f));
			switch (matchInfo.getSecondPlace()) {
			case 1:
				playRunningAnimation(lane1, secondTime, secondStart);
				break;
			case 2:
				playRunningAnimation(lane2, secondTime, secondStart);
				break;
			case 3:
				playRunningAnimation(lane3, secondTime, secondStart);
				break;
			}

			// For 30 s: 30 − 20 + 9008 = 9018 ms, so the third lane starts about when the second
			// does but runs 30000 ms, and arrives last.
			long thirdStart = (long) (thirdTime - secondTime + secondStart);
			switch (matchInfo.getThirdPlace()) {
			case 1:
				playRunningAnimation(lane1, thirdTime, thirdStart);
				break;
			case 2:
				playRunningAnimation(lane2, thirdTime, thirdStart);
				break;
			case 3:
				playRunningAnimation(lane3, thirdTime, thirdStart);
				break;
			}
		}
		goneView(startGateView);
		// Only races longer than 5 s fire the start-line animation; its time argument is not used
		// by playStartGun.
		if (longRace) {
			playStartGun(startLineView, firstTime * 3.0f / 4.0f * 1000.0f);
		}
		// RaceEndTask runs 800 ms after the start-line animation is stopped; for 30 s, 15000 and
		// 15800 ms.
		int endDelay = firstFinishDelay + 800;
		scheduleRaceEnd(firstFinishDelay);
		addRunningHorse();
		handler.postDelayed(raceEndRunnable, endDelay);
	}

	/**
	 * Also stops the odds refresh, which updateMatchState restarts when the state is betting.
	 */
	private void stopRaceAnimation() {
		handler.removeCallbacks(raceEndRunnable);
		resetHorseAnimations();
		stopOddsRefresh();
	}

	/**
	 * Fires the start line's frame animation once, 200 ms later, whatever t is.
	 */
	private void playStartGun(ImageView target, float t) {
		handler.postDelayed(new StartGunTask(target), 200);
	}

	/**
	 * Runs the target's background frame animation once; a null background is skipped.
	 */
	private class StartGunTask implements Runnable {

		private View gun;

		public StartGunTask(View gun) {
			this.gun = gun;
		}

		@Override
		public void run() {
			AnimationDrawable fireAnimation = (AnimationDrawable) gun.getBackground();
			if (fireAnimation != null) {
				fireAnimation.setOneShot(true);
				fireAnimation.start();
			}
		}
	}

	/**
	 * Stops the start line's frame animation; scheduled by scheduleRaceEnd at firstFinishDelay.
	 */
	private class RaceEndDelayTask implements Runnable {
		@Override
		public void run() {
			AnimationDrawable fireAnimation = (AnimationDrawable) startLineView.getBackground();
			if (fireAnimation != null) {
				fireAnimation.stop();
			}
		}
	}

	private void scheduleRaceEnd(int shotTime) {
		handler.postDelayed(new RaceEndDelayTask(), shotTime);
	}

	/**
	 * One horizontal move across a full parent width, taking running × 1000 ms and easing at both
	 * ends; for 2.0 that is 2000 ms.
	 */
	private AnimationSet createTravelAnimation(float running) {
		AnimationSet set = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		translateAnimation.setDuration((long) (stepDelay * running));
		set.addAnimation(translateAnimation);
		set.setInterpolator(new AccelerateDecelerateInterpolator());
		return set;
	}

	/**
	 * Moves left by one parent width every 500 ms and restarts forever, until clearAnimation is
	 * called in addRunningHorse or clearRunningViews.
	 */
	final AnimationSet createLoopAnimation() {
		AnimationSet set = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		translateAnimation.setDuration(500);
		translateAnimation.setRepeatCount(Animation.INFINITE);
		translateAnimation.setRepeatMode(Animation.RESTART);
		set.addAnimation(translateAnimation);
		set.setInterpolator(new LinearInterpolator());
		return set;
	}

	/**
	 * The same 500 ms leftward move as createLoopAnimation, but played once.
	 */
	final AnimationSet createSimpleSlide() {
		AnimationSet set = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		translateAnimation.setDuration(500);
		set.addAnimation(translateAnimation);
		set.setInterpolator(new LinearInterpolator());
		return set;
	}

	/**
	 * The listener shows the target at the start and hides it at the end.
	 */
	private void runAnimationWithListener(View target, AnimationSet animationSet) {
		animationSet.setAnimationListener(new AnimationEndListener(target));
		target.startAnimation(animationSet);
	}

	/**
	 * Keeps the target visible only while its animation plays.
	 */
	private class AnimationEndListener implements Animation.AnimationListener {
		private View target;

		public AnimationEndListener(View target) {
			this.target = target;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			target.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			target.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * The frame animation starts 100 ms later through handler, and only if the background is an
	 * AnimationDrawable.
	 */
	private void startBackgroundAnimation(View target) {
		handler.postDelayed(new BackgroundAnimationTask(target), 100);
	}

	private class BackgroundAnimationTask implements Runnable {
		private View target;

		public BackgroundAnimationTask(View target) {
			this.target = target;
		}

		@Override
		public void run() {
			AnimationDrawable animation = (AnimationDrawable) target.getBackground();
			if (animation != null) {
				animation.start();
			}
		}
	}

	/**
	 * The lane is shown while sliding and hidden when the slide ends.
	 */
	private void playSlideOnce(View target, float t) {
		AnimationSet ani = createTravelAnimation(t);
		ani.setAnimationListener(new SlideEndListener(target));
		target.startAnimation(ani);
	}

	/**
	 * Shows the lane as the slide starts and hides it as the slide ends.
	 */
	private class SlideEndListener implements Animation.AnimationListener {

		private View target;

		public SlideEndListener(View target) {
			this.target = target;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			target.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			target.setVisibility(View.GONE);
		}
	}

	// 先原地来回晃动，延迟 gunTime 后再冲向终点
	private AnimationSet playRunningAnimation(View target, float running, long gunTime) {
		// Children keep their own timing because the set does not share an interpolator: a
		// 10%-width wobble, then a full-width dash delayed by gunTime.
		AnimationSet set = new AnimationSet(false);
		Random random = new Random();
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0.1f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);
		// 500 ms plus a random 0–99 ms, so each lane wobbles at a slightly different pace.
		int duration = random.nextInt(100) + stepDelay / 2;
		ALlog.info("往返时长" + duration);
		translateAnimation.setDuration(duration);
		// Seven repeats in reverse mode make eight passes; at 550 ms the wobble lasts about 4400
		// ms.
		translateAnimation.setRepeatCount(7);
		translateAnimation.setRepeatMode(Animation.REVERSE);
		translateAnimation.setFillAfter(true);
		set.addAnimation(translateAnimation);

		translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
				1f, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
		// Whole seconds only; a running value of 16.9 gives 16000 ms.
		translateAnimation.setDuration((int) (running) * stepDelay);
		translateAnimation.setStartOffset(gunTime);
		ALlog.info("延迟多久开炮 " + gunTime + " 速度如何 " + (int) (running) * stepDelay + " 重复多少次 "
				+ (stepDelay * 5 / duration));
		set.addAnimation(translateAnimation);

		// Set on the dash child rather than the set, and clears the lane's animation when notified
		// of its end.
		translateAnimation.setAnimationListener(new RunAnimationEndListener(target));
		target.startAnimation(set);

		return set;
	}

	/**
	 * On end it only clears the target's animation.
	 */
	private class RunAnimationEndListener implements Animation.AnimationListener {

		private View target;

		public RunAnimationEndListener(View target) {
			this.target = target;
		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			target.clearAnimation();
		}

	}

	/**
	 * Stops all three frame animations, clears the lane and line animations, removes the race-end
	 * and gun tasks, and resets the tick count, so a new race starts from a clean track.
	 */
	final void resetHorseAnimations() {
		AnimationDrawable fireAnimation = (AnimationDrawable) horseAnim1.getBackground();
		if (fireAnimation != null) {
			fireAnimation.stop();
		}
		fireAnimation = (AnimationDrawable) horseAnim2.getBackground();
		if (fireAnimation != null) {
			fireAnimation.stop();
		}
		fireAnimation = (AnimationDrawable) horseAnim3.getBackground();
		if (fireAnimation != null) {
			fireAnimation.stop();
		}
		lane1.clearAnimation();
		lane2.clearAnimation();
		lane3.clearAnimation();
		horseAnim1.setBackgroundResource(R.drawable.horse_icon_1);
		horseAnim2.setBackgroundResource(R.drawable.horse_icon_2);
		horseAnim3.setBackgroundResource(R.drawable.horse_icon_3);
		// Setting the animation resource replaces the static icon set just before, so later
		// getBackground casts to AnimationDrawable.
		horseAnim1.setBackgroundResource(R.anim.horse_run_1);
		horseAnim2.setBackgroundResource(R.anim.horse_run_2);
		horseAnim3.setBackgroundResource(R.anim.horse_run_3);
		startLineView.clearAnimation();
		startGateView.clearAnimation();
		handler.removeCallbacks(raceEndRunnable);
		handler.removeCallbacks(gunFireRunnable);
		animationStep = 0;
		// Also empties trackContainer and removes the pending HorseMoveTask.
		clearRunningViews();
	}

	/**
	 * Colors everything after the first ':' with a fixed color; with no ':' present, indexOf gives
	 * -1, so the span starts at 0 and covers the whole text.
	 */
	private void highlightValueText(TextView textView) {
		String originalText = textView.getText().toString();
		SpannableStringBuilder style = new SpannableStringBuilder(originalText);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#fffc00")),
				originalText.indexOf(":") + 1, originalText.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		textView.setText(style);
	}

	/**
	 * Posted by runRaceAnimation at firstFinishDelay + 800 ms; clearing raceRunning lets startRace
	 * run again.
	 */
	private class RaceEndTask implements Runnable {
		@Override
		public void run() {
			handler.removeCallbacks(gunFireRunnable);
			handler.removeCallbacks(horseMoveRunnable);
			setRaceRunning(false);
		}
	}

	/**
	 * Empties the container, adds a hidden view that startVisibleAnimation shows and loops, and
	 * schedules HorseMoveTask 2000 ms later.
	 */
	private void addRunningHorse() {
		if (runningHorseView1 != null) {
			runningHorseView1.clearAnimation();
		}
		if (runningHorseView2 != null) {
			runningHorseView2.clearAnimation();
		}
		if (trackContainer != null) {
			trackContainer.removeAllViews();
		}
		runningHorseView1 = new ImageView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		runningHorseView1.setBackgroundResource(R.drawable.loading);
		runningHorseView1.setVisibility(View.GONE);
		runningHorseView1.setLayoutParams(params);
		if (trackContainer != null) {
			trackContainer.addView(runningHorseView1);
		}
		startVisibleAnimation(runningHorseView1, createLoopAnimation());
		handler.postDelayed(horseMoveRunnable, horseMoveDelay);
	}

	/**
	 * Adds a second view that slides across once and hides itself at the end.
	 */
	private class HorseMoveTask implements Runnable {
		@Override
		public void run() {
			runningHorseView2 = new ImageView(RacetrackActivity.this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			runningHorseView2.setBackgroundResource(R.drawable.loading);
			runningHorseView2.setLayoutParams(params);
			if (trackContainer != null) {
				trackContainer.addView(runningHorseView2);
			}
			runAnimationWithListener(runningHorseView2, createSimpleSlide());
		}
	}

	/**
	 * Undoes addRunningHorse: stops both views, empties the container and removes the pending
	 * HorseMoveTask.
	 */
	private void clearRunningViews() {
		if (runningHorseView1 != null) {
			runningHorseView1.clearAnimation();
		}
		if (runningHorseView2 != null) {
			runningHorseView2.clearAnimation();
		}
		if (trackContainer != null) {
			trackContainer.removeAllViews();
		}
		handler.removeCallbacks(horseMoveRunnable);
	}

	/**
	 * The view is made visible first because runningHorseView1 is created as GONE.
	 */
	public void startVisibleAnimation(View target, AnimationSet anim) {
		target.setVisibility(View.VISIBLE);
		target.startAnimation(anim);
	}

	/**
	 * Uses the application context rather than the activity; it adds a full-size view to
	 * trackContainer.
	 */
	private void addTrackBackground() {
		ImageView backgroundView = new ImageView(App.appContext);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		backgroundView.setBackgroundResource(R.drawable.loading);
		backgroundView.setLayoutParams(params);
		if (trackContainer != null) {
			trackContainer.addView(backgroundView);
		}
	}

	/**
	 * Requests match data after login; if onXmppConnectionLost cleared subscribed, the reply
	 * subscribes again.
	 */
	@Override
	public void onXmppConnectionEstablished() {
		super.onXmppConnectionEstablished();
		// Re-requests after login. The reply resubscribes if onXmppConnectionLost has cleared subscribed.
		requestMatchInfo();
		ALlog.info("登陆成功，开始订阅比赛信息");
	}

	/**
	 * Only clears the subscribed flag; no timers are stopped here.
	 */
	@Override
	public void onXmppConnectionLost() {
		super.onXmppConnectionLost();
		subscribed = false;
		ALlog.info("连接丢失，取消订阅比赛信息");
	}

	public synchronized boolean isOddsRefreshing() {
		return oddsRefreshing;
	}

	public synchronized void setOddsRefreshing(boolean refreshing) {
		oddsRefreshing = refreshing;
	}

	/**
	 * A second call while refreshing only logs, so repeated betting updates keep a single chain;
	 * the first refresh comes 10000 ms after the call.
	 */
	private synchronized void startOddsRefresh() {
		if (isOddsRefreshing()) {
			ALlog.info("赔率刷新任务已经启动");
			return;
		}
		ALlog.info("开始刷新赔率任务");
		setOddsRefreshing(true);
		handler.postDelayed(oddsRefreshRunnable, oddsRefreshInterval);
	}

	/**
	 * Re-posts itself only while connected; if the service is down when it runs the chain ends,
	 * but oddsRefreshing stays true until stopOddsRefresh clears it.
	 */
	private class OddsRefreshTask implements Runnable {
		@Override
		public void run() {
			if (App.isServiceConnected() && LooveeService.instance != null) {
				requestMatchDetail();
				handler.postDelayed(oddsRefreshRunnable, oddsRefreshInterval);
			}
		}
	}

	/**
	 * Clears the flag and removes the pending refresh, so a later startOddsRefresh can begin a new
	 * chain.
	 */
	final synchronized void stopOddsRefresh() {
		setOddsRefreshing(false);
		handler.removeCallbacks(oddsRefreshRunnable);
		ALlog.info("停止刷新赔率任务");
	}

	/**
	 * Reads matchInfo's id, so it needs match data; unlike requestMatchInfo, it shows no progress
	 * dialog.
	 */
	final void requestMatchDetail() {
		if (LooveeService.instance != null) {
			LooveeService.instance.requestHorseMatch(orgId, matchInfo.getMatchId());
		}
	}

	/**
	 * Writes the two wallet values into the user-info texts.
	 */
	private void showUserInfo(String nameText, String balanceText) {
		userNameView.setText(nameText);
		userBalanceView.setText(balanceText);
	}

	/**
	 * Each spinner's frame animation starts 100 ms later.
	 */
	private void startBetButtonAnims() {
		startBackgroundAnimation(betSpinner1);
		startBackgroundAnimation(betSpinner2);
		startBackgroundAnimation(betSpinner3);
	}

	/**
	 * Stops the three spinners' frame animations, skipping any without a background.
	 */
	private void stopBetButtonAnims() {
		AnimationDrawable fireAnimation = (AnimationDrawable) betSpinner1.getBackground();
		if (fireAnimation != null) {
			fireAnimation.stop();
		}
		fireAnimation = (AnimationDrawable) betSpinner2.getBackground();
		if (fireAnimation != null) {
			fireAnimation.stop();
		}
		fireAnimation = (AnimationDrawable) betSpinner3.getBackground();
		if (fireAnimation != null) {
			fireAnimation.stop();
		}
	}

	/**
	 * Shows the balances held in App.currentUser after a local money update.
	 */
	@Override
	public void onLocalMoneyUpdated() {
		super.onLocalMoneyUpdated();
		showUserInfo(App.currentUser.getPoints(), App.currentUser.getGold());
	}

	/**
	 * 获取赛马状态
	 * 
	 * @param event
	 */
	@Override
	public void onXmppGetHorseStatus(ALXmppEvent event) {
		// The new bounds apply to the next dialog hint and to confirmBet checks; a dialog already
		// built keeps its old hint.
		super.onXmppGetHorseStatus(event);
		HorseStatus status = (HorseStatus) event.getData();
		minStake = status.downLimit;
		maxStake = status.upLimit;
	}

}
