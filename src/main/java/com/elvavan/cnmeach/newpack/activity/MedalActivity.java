/*
 * Shows a user's medals in a three-column grid and, for the owner, a centered popup that pages
 * through one medal's levels and can send an upgrade request. onCreate reads the user from the
 * intent, sets the title, builds the grid and broadcasts a medal request; onMedalList refills the
 * shared medals list and refreshes the grid. Tapping a cell opens either the level popup (owner)
 * or a read-only popup. In the level popup, page changes run updateLevelDetail, which sets the
 * canUpgrade and canAdvance flags that the action button reads. Upgrade results arrive through
 * onActiveMedal or resultReceiver; both show a toast, may re-request data, and dismiss the popup.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltenor.view.library.PagedAdapter;
import com.caltenor.view.library.PagedView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.adapter.ViewAdapter;
import com.elvavan.cnmeach.newpack.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.newpack.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.newpack.util.popwindow.BasePopWindowConfig;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.view.MedalItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.dalrira.ALMedal;
import net.dalrira.Events;
import net.dalrira.MedalLevel;
import net.dalrira.User;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

public class MedalActivity extends TitleBarActivity implements
		BaseActivity.TimeOutListener, ALPopWindowUtils.NewPopWindowCallback {

	private final String TAG = "MedalActivity";

	/**
	 * Backing list of ALMedal, shared by reference with MedalAdapter. onMedalList clears and
	 * refills it in place so the adapter sees the new data.
	 */
	ArrayList medals = new ArrayList();

	private final int defaultIndex = 0;

	/**
	 * Loaded lazily by the first buildPopupView call, reused by later popups, and recycled in
	 * releaseBitmaps.
	 */
	private BitmapDrawable backgroundBitmap;

	/**
	 * Written by MedalAdapter.getView to the cell being bound. startLevelAnimation reads it, so
	 * that method only acts correctly during a bind.
	 */
	MedalView currentView;

	/**
	 * Grid cell the owner last tapped. actionClickListener resets its highlight background.
	 */
	MedalView selectedView;

	GridView medalGrid;

	private MedalAdapter medalAdapter;

	/**
	 * Set once the adapter has been notified with server data, so onStart refreshes only after the
	 * first load.
	 */
	private boolean dataLoaded;
	private BitmapDrawable titleBarDrawable;

	/**
	 * True only when the intent's user equals App.currentUser. It picks the popup type, the action
	 * button's visibility and whether cells get highlight animations.
	 */
	boolean isOwner;

	private User user;

	private boolean requestPending = false;

	/**
	 * Handles medal results sent as broadcasts, in the same way as onActiveMedal.
	 */
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// Both dialogs are hidden before the action is checked, so any delivered broadcast
			// clears the progress indicator.
			hideProgressDialog();
			hideWaitDialog();

			if (!TextUtils.isEmpty(action)) {

				// A missing "code" extra defaults to 0 and so takes the success branch.
				int resultCode = intent.getIntExtra("code", 0);
				String medalId = intent.getStringExtra("id");
				String medalLevel = intent.getStringExtra("level");
				MedalLevel nextLevel = (MedalLevel) intent
						.getSerializableExtra("nextLevel");

				switch (resultCode) {
				case 0:
					showMedalToast(medalId);
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
					break;
				default:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.str_medal_learn_fail));
					break;
				}

			}

		}
	};

	public MedalActivity() {

	}

	/**
	 * Uses the given list as the medal store instead of an empty one.
	 */
	public MedalActivity(ArrayList rankedUsers) {

		medals = rankedUsers;
	}

	/**
	 * The grid count is padded to full rows, so positions at or past medals.size() are blank cells
	 * and are ignored.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView parent, View v, int position,
				long id) {
			if (position < medals.size()) {

				ALMedal m = (ALMedal) medals.get(position);

				if (isOwner) {
					selectedView = (MedalView) v;
					showMedalPopup(m);
				} else {
					// A fresh ALMedal carries only the display fields, so the grid's object is not
					// touched. Its image is the lit URL when the medal is learned and the gray one
					// otherwise.
					ALMedal lightenMedal = new ALMedal();
					lightenMedal.setDesc(m.getDesc());
					lightenMedal.setCondition(m.getCondition());
					lightenMedal.setConditionCount(m.getConditionCount());
					lightenMedal.setName(m.getName());
					if (m.isLearned()) {
						lightenMedal.setImageUrl(m.getLitImageUrl());
					} else {
						lightenMedal.setImageUrl(m.getGrayImageUrl());
					}
					ShowGiftPopWindowsUtil.getInstance().showMedalPopWindow(
							MedalActivity.this, medalGrid, lightenMedal,
							"MedalActivity", MedalActivity.this);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The intent must carry a "user" extra, and it must be loaded first: updateTitle reads
		// isOwner and the nickname, and requestMedalData reads the jid.
		super.onCreate(savedInstanceState);

		setSlideConfig(SligConfig.NON);

		// Load data from intent
		loadUserFromIntent();

		// Initialize the titlebar
		initTitleBar();

		// Set the views for the contents of the activity
		initView(null);

		// Make a data request for the user's medals
		requestMedalData();

		// Clears the global new-medal flag once this page is opened.
		App.hasNewMedal = false;

	}

	@Override
	public void initTitleBar() {

		super.initTitleBar();

		// Kept in a field so releaseBitmaps can recycle it.
		titleBarDrawable = BitmapUtil.rawResourceDrawable(R.drawable.beta_create_profile_btn);

	}

	/**
	 * Called from onDestroy; recycles the title bar drawable and the popup background.
	 */
	public void releaseBitmaps() {

		RecycleBitmapUtils.recycle(titleBarDrawable);

		RecycleBitmapUtils.recycle(backgroundBitmap);

	}

	@Override
	protected void initView(View newLayout) {

		super.initView(newLayout);
		// Registers this activity with App under the same tag used for image cache releases.
		App.registerActivity(this, "MedalActivity");
		setContentLayout(R.layout.activity_medal_layout);

		setRightButtonVisible(false);

		setLeftButtonVisible(true);

		updateTitle();

		// Register a receiver to get medal request query results
		registerResultReceiver();

		// Initialize the grid
		initMedalGrid();

	}

	private void loadUserFromIntent() {

		// If the extra is absent or names another user, isOwner stays false.
		user = (User) getIntent().getSerializableExtra("user");

		if (user != null && user.equals(App.currentUser)) {
			isOwner = true;
		}

	}

	private void registerResultReceiver() {
		IntentFilter filter = new IntentFilter();

		registerReceiver(resultReceiver, filter);

	}

	private void unregisterResultReceiver() {

		// Both finish and onDestroy call this. Android throws IllegalArgumentException when a
		// receiver is not registered, so the second call lands in the catch.
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private void requestMedalData() {
		// Does nothing, and shows no dialog, when the service is not connected. The reply comes
		// back through onMedalList.
		if (App.isServiceConnected()) {
			showProgressDialog();
			Intent intent = new Intent(Events.ACTION_REQUEST_MEDALS);
			intent.putExtra("jid", user.getJid());
			sendBroadcast(intent);
			showWaitDialog();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Posts SHOW_NEI_PAGER on EventBus when the page closes, then releases the hook and the
		// receiver.
		ALXmppEvent event = new ALXmppEvent();
		event.setType(ALXmppEventType.SHOW_NEI_PAGER);
		EventBus.getDefault().post(event);
		onHookRelease();
		unregisterResultReceiver();

	}

	@Override
	protected void onStart() {

		super.onStart();

		// Refreshes the grid when the screen returns, but only after real data has arrived.
		if (medalAdapter != null && dataLoaded) {
			medalAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {

		releaseBitmaps();
		unregisterResultReceiver();
		super.onDestroy();
		// The image cache is released with true here, and with false in onStop and on page
		// changes.
		App.getInstance(this).getImageCacheManager().release(true, "MedalActivity");

	}

	@Override
	protected void onStop() {

		super.onStop();
		App.getInstance(this).getImageCacheManager().release(false, "MedalActivity");

	}

	/**
	 * Starts MedalNewActivity, not this class. A null user does nothing.
	 */
	public static void launchMedalPage(BaseActivity activity, User user) {

		if (user != null) {
			Intent notificationIntent = new Intent(activity,
					MedalNewActivity.class);
			notificationIntent.putExtra("user", user);
			activity.startIntentAnim(notificationIntent);
		}
	}

	private void updateTitle() {

		String titleFormat = getString(R.string.str_fmt_medal_title);
		String title;

		// The title format takes the "mine" string for the owner and the user's nickname
		// otherwise.
		if (isOwner) {
			title = String.format(titleFormat, getString(R.string.mine));
		} else {
			title = String.format(titleFormat, user.getNick());

		}

		setTitleText(title);
	}

	private void showMedalToast(String medalId) {

		// A null or empty id shows nothing.
		if (!TextUtils.isEmpty(medalId)) {

			String toastString;
			// currentLevel is the level of the popup page last shown. Level 1 uses the "learned"
			// text; any other level uses the "upgraded" text.
			if (currentLevel == 1) {
				toastString = getString(R.string.str_fmt_medal_learn_success);
			} else {
				toastString = getString(R.string.str_fmt_medal_upgrade_success);
			}
			// contains and indexOf use ALMedal.equals, so this probe, which has only its id set,
			// finds the medal only if that equality compares ids. An unknown id gives no toast and
			// no refresh.
			ALMedal testMedal = new ALMedal();
			testMedal.setId(medalId);
			if (medals.contains(testMedal)) {
				int medalIndex = medals.indexOf(testMedal);
				ALMedal medal = (ALMedal) medals.get(medalIndex);
				if (medal != null) {
					// Re-requests the list so the grid reflects the new level.
					requestMedalData();
					toastString = String.format(toastString, medal.getName());
					MyToastUtil.getInstance().showCenterCustomToast(toastString);
				}

			}

		}

	}

	/**
	 * Both wrappers call the same progress dialog methods.
	 */
	private void showWaitDialog() {
		this.showProgressDialog();
	}

	final void hideWaitDialog() {
		this.hideProgressDialog();
	}

	/**
	 * UI construction operations
	 */
	private void initMedalGrid() {

		medalGrid = (GridView) findViewById(R.id.medalGrid);
		// The adapter gets the same medals list instance, not a copy.
		medalAdapter = new MedalAdapter(MedalActivity.this, this, medals);
		medalAdapter.setTitle("MedalActivity");
		medalGrid.setAdapter(medalAdapter);

		medalGrid.setOnItemClickListener(itemClickListener);
		showView(medalGrid);
	}

	private void sendUpgradeRequest(String medalId, String medalLevel) {
		// Broadcasts ACTION_UPGRADE_MEDAL with the medal id and the level of the current page. The
		// outcome arrives via onActiveMedal or resultReceiver. Does nothing when the service is
		// disconnected.
		if (App.isServiceConnected()) {
			showProgressDialog();
			Intent intent = new Intent(Events.ACTION_UPGRADE_MEDAL);
			intent.putExtra("id", medalId);
			intent
					.putExtra("level", medalLevel);
			sendBroadcast(intent);
			showWaitDialog();
		}

	}

	/**
	 * Listeners
	 */

	@Override
	public void onTimeOut() {

		// On timeout the dialog is only dismissed; the request is not retried.
		hideWaitDialog();

	}

	/**
	 * /////////////////////////////////////////////////////////////showing
	 * popup/////////////////////////////////////////////////////////////////////
	 */

	PopupWindow popupWindow;

	private TextView nameText, levelText, descText, conditionText;

	Button prevButton, nextButton;
	private Button actionButton;
	PagedView pagedView;
	/**
	 * Index of the page the PagedView shows, updated in onPageChanged. The prev, next and action
	 * buttons read it.
	 */
	int currentPage;
	/**
	 * Numeric level of the shown page, parsed in updateLevelDetail and read by showMedalToast.
	 */
	private int currentLevel;
	/**
	 * Medal whose popup is open, set by buildPopupView and used by the action button for its id.
	 */
	ALMedal medal;

	public void showMedalPopup(ALMedal medal) {

		// The dismiss callback resets lastLevelReached and releases cached images when the popup
		// closes.
		BasePopWindowConfig config = new BasePopWindowConfig(this);
		config.setDismissCallback(this);
		this.popupWindow = ALPopWindowUtils
				.showPopWindowAtCenter(((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.medal_popup_background, null),
						buildPopupView(medal), config);
	}

	public View buildPopupView(ALMedal medal) {
		// Fills the popup from the medal and sets up its level pages. It stores the medal and the
		// page list in fields shared with the listeners.
		this.medal = medal;
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.medal_popup_content, null);

		if (backgroundBitmap == null) {
			backgroundBitmap = BitmapUtil
					.rawResourceDrawable(R.drawable.wear_gift_full_bg);
		}
		view.findViewById(R.id.medal_popup_content_layout)
				.setBackgroundDrawable(backgroundBitmap);

		nameText = (TextView) view.findViewById(R.id.medal_name_text);
		levelText = (TextView) view.findViewById(R.id.medal_level_text);
		descText = (TextView) view.findViewById(R.id.medal_desc_text);
		conditionText = (TextView) view.findViewById(R.id.medal_condition_text);

		prevButton = (Button) view.findViewById(R.id.medal_page_prev);
		prevButton.setOnClickListener(prevClickListener);

		nextButton = (Button) view.findViewById(R.id.medal_page_next);
		nextButton.setOnClickListener(nextClickListener);

		actionButton = (Button) view.findViewById(R.id.medal_action_button);
		actionButton.setOnClickListener(actionClickListener);

		pagedView = (PagedView) view.findViewById(R.id.medal_paged_view);

		String learnConditionFormat = getString(R.string.str_fmt_medal_learn_condition);
		String firstLearnConditionFormat = getString(R.string.str_fmt_medal_learn_condition_first_level);

		if (isOwner) {
			actionButton.setVisibility(View.VISIBLE);
		} else {
			actionButton.setVisibility(View.GONE);
		}

		// An empty level is written back as "1" on the medal object itself, so later parses
		// succeed.
		if (StringUtil.isEmpty(medal
				.getLevel())) {
			medal.setLevel("1");
		}

		// Level 1 uses a separate condition format from higher levels; both take the condition and
		// its count.
		if (Integer.parseInt(medal
				.getLevel()) == 1) {
			learnConditionFormat = String.format(firstLearnConditionFormat,
					medal.getCondition(), medal
							.getConditionCount());
			conditionText.setText(learnConditionFormat);
		} else {
			learnConditionFormat = String.format(learnConditionFormat,
					medal.getCondition(), medal
							.getConditionCount());
			conditionText.setText(learnConditionFormat);
		}

		nameText.setText(medal.getName());
		levelText.setText("(LV." + medal.getLevel() + ")");
		descText.setText(medal.getDesc());
		conditionText.setText(learnConditionFormat);

		// canUpgrade here is a starting value. updateLevelDetail overwrites it whenever a page is
		// shown.
		if (medal.isLearned()) {
			canUpgrade = false;
			actionButton.setText(getString(R.string.str_fmt_medal_max_level));
		}

		if (medal.canUpgrade()) {

			canUpgrade = true;
			actionButton.setText(getString(R.string.str_medal_upgrade));
			actionButton
					.setBackgroundResource(R.drawable.medal_upgrade_button_background);
		}

		// A synthetic level-1 entry, built from the medal's top-level fields, is placed at index 0
		// when the list is empty or does not start at level "1". Page i then shows level i+1.
		// Example: levels [2,3] become [1,2,3], and page 0 is level 1.
		levels = medal.getLevels();
		MedalLevel firstLevel = new MedalLevel();
		firstLevel.setLevel(medal.getStartLevel());
		firstLevel.setDesc(medal.getDesc());
		firstLevel.setCondition(medal.getCondition());
		firstLevel.setImageUrl(medal.getLitImageUrl());
		firstLevel.setConditionCount(medal.getConditionCount());
		firstLevel.setLearned(medal.isLearned());
		firstLevel.setLevel("1");
		// With only the synthetic entry there is one page, so both arrows show as disabled.
		if (levels.size() == 0) {
			levels.add(0, firstLevel);
			nextButton.setBackgroundResource(R.drawable.medal_next_disable);
			prevButton.setBackgroundResource(R.drawable.medal_prev_disable);
		} else {
			String lastLevel = ((MedalLevel) levels.get(0))
					.getLevel();
			if (!lastLevel.equals("1")) {
				levels.add(0, firstLevel);
			}
		}

		pagedView.setAdapter(new MedalViewPageAdapter(this, levels));

		pagedView.setOnPagedViewChangeListener(pageChangeListener);

		// An owner with a next level available lands on page index = level, which is the next
		// level's page. Example: level 2 goes to page 2, which is level 3. Otherwise page level-1,
		// the current level, is shown.
		if (isOwner) {
			if (medal.isNextLevelAvailable()) {
				pagedView.scrollToPage(Integer.parseInt(medal
						.getLevel()));
			} else {
				pagedView.scrollToPage(Integer.parseInt(medal
						.getLevel()) - 1);
			}
		} else {
			pagedView.scrollToPage(Integer
					.parseInt(medal.getLevel()) - 1);
		}

		return view;
	}

	/**
	 * Page list shared with MedalViewPageAdapter; index equals page number.
	 */
	ArrayList levels = null;

	/**
	 * Runs for each page change with the page index. It refreshes the texts, sets currentLevel and
	 * decides canUpgrade, canAdvance and the action button's look. Learned levels show max,
	 * complete or learn-next; upgradable levels show upgrade; all others show a disabled label.
	 */
	public void updateLevelDetail(int level) {

		MedalLevel levelDetail = (MedalLevel) levels.get(level);

		String learnConditionFormat = getString(R.string.str_fmt_medal_learn_condition);
		String firstLearnConditionFormat = getString(R.string.str_fmt_medal_learn_condition_first_level);

		levelText.setText("(LV." + levelDetail.getLevel() + ")");
		descText.setText(levelDetail.getDesc());

		currentLevel = Integer.parseInt(levelDetail.getLevel());

		if (isOwner) {
			actionButton.setVisibility(View.VISIBLE);
		} else {
			actionButton.setVisibility(View.GONE);
		}

		if (currentLevel == 1) {

			String learnCondition = String.format(firstLearnConditionFormat,
					levelDetail.getCondition(), levelDetail
							.getConditionCount());
			conditionText.setText(learnCondition);
		} else {

			String learnCondition = String.format(learnConditionFormat,
					levelDetail.getCondition(), levelDetail
							.getConditionCount());
			conditionText.setText(learnCondition);

		}

		// A single page hides the level label and both arrows.
		if (levels.size() <= 1) {
			levelText.setVisibility(View.INVISIBLE);
			prevButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
		} else {
			levelText.setVisibility(View.VISIBLE);
			prevButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
		}

		// With levels numbered 1..n, this is true on the last page. Example: 3 pages at level 3.
		// It stays true until onPopWindowDismiss resets it.
		if (currentLevel == levels.size()) {
			lastLevelReached = true;
		}

		if (levelDetail.isLearned()) {
			canUpgrade = false;

			// A learned medal with one level has nothing further to do, so the button shows the
			// max-level text.
			if (levels.size() == 1) {

				canAdvance = false;

				actionButton.setBackgroundResource(R.drawable.greenbtn_bg_nor);
				actionButton.setTextColor(Color.WHITE);
				actionButton.setText(getString(R.string.str_fmt_medal_max_level));

			} else {
				canUpgrade = false;
				if (lastLevelReached) {
					canAdvance = false;
					switch (currentLevel) {
					case 1:
						actionButton
								.setBackgroundResource(R.drawable.greenbtn_bg_nor);
						actionButton.setTextColor(Color.WHITE);
						actionButton
								.setText(getString(R.string.str_fmt_medal_max_level));
						break;
					default:
						actionButton
								.setBackgroundResource(R.drawable.greenbtn_bg_nor);
						actionButton.setTextColor(Color.WHITE);
						actionButton
								.setText(getString(R.string.str_medal_complete));
						break;
					}

				} else {

					// canAdvance makes the action button scroll to the next page instead of
					// sending a request.
					canAdvance = true;

					actionButton
							.setBackgroundResource(R.drawable.redbutton_background);
					switch (currentLevel) {
					case 1:
						actionButton.setText(getString(R.string.str_medal_learn));
						break;
					default:
						actionButton
								.setText(getString(R.string.str_medal_learn_next));
						break;
					}

				}

			}

		}

		else if (levelDetail.canUpgrade()) {
			// Only this branch enables an upgrade request from updateLevelDetail.
			canUpgrade = true;
			canAdvance = false;

			actionButton
					.setBackgroundResource(R.drawable.medal_upgrade_next_background);
			actionButton.setTextColor(Color.WHITE);
			switch (currentLevel) {
			case 1:
				actionButton.setText(getString(R.string.str_medal_upgrade));
				break;
			default:
				actionButton.setText(getString(R.string.str_medal_upgrade_next));
				break;
			}
		} else {
			canUpgrade = false;
			canAdvance = false;

			actionButton.setBackgroundResource(R.drawable.greenbtn_bg_nor);
			actionButton.setTextColor(Color.WHITE);
			switch (currentLevel) {
			case 1:
				actionButton.setText(getString(R.string.str_medal_disable));
				break;
			default:
				actionButton.setText(getString(R.string.str_medal_up_disable));
				break;
			}

		}
	}

	/**
	 * canUpgrade makes the action button send an upgrade; canAdvance makes it move to the next
	 * page.
	 */
	boolean canUpgrade = false;
	boolean canAdvance = false;
	private boolean lastLevelReached = false;
	/**
	 * Refreshes the level detail, records the page and sets the arrow backgrounds by position. It
	 * then releases cached images.
	 */
	PagedView.OnPagedViewChangeListener pageChangeListener = new PagedView.OnPagedViewChangeListener() {

		@Override
		public void onStopTracking(PagedView pagedView) {

		}

		@Override
		public void onStartTracking(PagedView pagedView) {

		}

		@Override
		public void onPageChanged(PagedView pagedView, int oldPage, int newPage) {

			updateLevelDetail(newPage);

			currentPage = newPage;

			// Example with 3 pages: page 0 disables prev and enables next; page 2 disables next;
			// page 1 enables both.
			if (newPage == 0) {
				prevButton.setBackgroundResource(R.drawable.medal_prev_disable);
				if (levels.size() == 1) {
					nextButton
							.setBackgroundResource(R.drawable.medal_next_disable);
				} else {
					nextButton
							.setBackgroundResource(R.drawable.medal_next_nor);
				}
			} else if (newPage == levels.size() - 1) {
				nextButton.setBackgroundResource(R.drawable.medal_next_disable);
				prevButton.setBackgroundResource(R.drawable.medal_prev_nor);
			} else {
				prevButton.setBackgroundResource(R.drawable.medal_prev_nor);
				nextButton.setBackgroundResource(R.drawable.medal_next_nor);
			}

			App.getInstance(MedalActivity.this).getImageCacheManager()
					.release(false, "MedalActivity");
		}

	};

	View.OnClickListener prevClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Stops at the first page.
			if (currentPage != 0) {
				pagedView.scrollToPage(currentPage - 1);
			}
		}
	};

	View.OnClickListener nextClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Stops at the last page.
			if (currentPage != levels.size() - 1) {
				pagedView.scrollToPage(currentPage + 1);
			}
		}
	};

	View.OnClickListener actionClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// selectedView is set only on the owner's tap path, and only the owner sees this
			// button. Replacing the background stops the cell's highlight animation.
			selectedView.highlightView
					.setBackgroundResource(R.drawable.mymedal_light_selector);

			// The request carries the level of the page shown, not the medal's stored level.
			if (canUpgrade) {
				sendUpgradeRequest(medal.getId(),
						((MedalLevel) levels.get(currentPage)).getLevel());
			}
			if (canAdvance && currentPage != levels.size() - 1) {
				pagedView.scrollToPage(currentPage + 1);
			}

		}
	};

	@Override
	public void onPopWindowDismiss() {

		// Resets the flag so the next popup starts without a stale last-level state.
		lastLevelReached = false;
		App.getInstance(this).getImageCacheManager().release(false, "MedalActivity");
	}

	@Override
	public void onMedalList(ALXmppEvent event) {

		super.onMedalList(event);
		hideProgressDialog();
		// A null or empty list keeps the current medals. The adapter is still notified and
		// dataLoaded is set.
		ArrayList list = (ArrayList) event.getData();

		if (list != null && list.size() > 0) {
			medals.clear();
			medals.addAll(list);
		}

		if (medalAdapter != null) {
			medalAdapter.notifyDataSetChanged();
			dataLoaded = true;
		}

	}

	@Override
	public void onActiveMedal(ALXmppEvent event) {
		super.onActiveMedal(event);
		hideProgressDialog();

		// A code of 0 means success. Any other code shows the failure toast and leaves the popup
		// open.
		int code = event.getCode();
		String medalId = event.getText();
		event.getExtraText();
		MedalLevel medalLevel = (MedalLevel) event
				.getData();
		switch (code) {
		case 0:
			showMedalToast(medalId);
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			break;
		default:
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.str_medal_learn_fail));
			break;
		}
	}

	// Plays the highlight animation of the grid item currently being bound
	final void startLevelAnimation() {
		// The cast requires an AnimationDrawable background. Callers set
		// R.anim.medal_light_animation just before calling this. A running animation is not
		// restarted.
		AnimationDrawable animation = (AnimationDrawable) currentView.highlightView
				.getBackground();
		if (!animation.isRunning()) {
			animation.start();
		}
	}

	/**
	 * Binds ALMedal entries from the shared list to recycled MedalView cells.
	 */
	class MedalAdapter extends ViewAdapter {

		final MedalActivity outerActivity;
		/**
		 * Screens under 480 pixels wide shrink each new cell's image to 100dp square.
		 */
		private boolean smallScreen = false;

		public MedalAdapter(MedalActivity outerActivity,
				BaseActivity context, ArrayList medals) {

			this.outerActivity = outerActivity;
			this.medalList = medals;
			this.context = context;
			if (App.screenWidth < 480) {
				smallScreen = true;
			}
		}

		private ArrayList medalList;

		private BaseActivity context;

		/**
		 * Example: 7 medals gives 7 % 3 = 1, so 3 - 1 + 7 = 9, and the last two cells are blank.
		 */
		@Override
		public int getCount() {

			// Pad the count up to full rows of three
			return medalList.size() % 3 == 0 ? medalList.size()
					: 3 - medalList.size() % 3 + medalList
							.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// currentView is set before bindMedal runs, so startLevelAnimation animates this cell.
			this.outerActivity.currentView = null;

			if (convertView == null) {

				this.outerActivity.currentView = new MedalView(
						this.outerActivity, this.context);

				if (smallScreen) {
					this.outerActivity.currentView.medalImage
							.setLayoutParams(new FrameLayout.LayoutParams(
									App.dipToPx(this.context, 100),
									App.dipToPx(this.context, 100),
									Gravity.CENTER));
				}

			} else {
				this.outerActivity.currentView = (MedalView) convertView;
			}

			bindMedal(this.outerActivity.currentView, position);

			System.out.println("position:" + position);
			return this.outerActivity.currentView;
		}

		private MedalView bindMedal(MedalView medalView,
				int position) {

			// Recycled cells keep their last state, so every visibility is reset on each bind.
			// Positions past the list become blank padding cells.
			if (position < medalList.size()) {
				ALMedal signleMedal = (ALMedal) medalList
						.get(position);

				String url = signleMedal.getIconUrl();
				boolean isMax = signleMedal.isLearned();
				boolean canUpgrade = signleMedal.canUpgrade();
				boolean canDisplay = signleMedal.isNextLevelAvailable();

				medalView.medalImage.setVisibility(View.VISIBLE);
				medalView.badgeTop.setVisibility(View.INVISIBLE);
				medalView.badgeBottom.setVisibility(View.INVISIBLE);
				medalView.infoLayout.setVisibility(View.VISIBLE);
				medalView.progressBar.setVisibility(View.VISIBLE);
				medalView.rankIcon.setVisibility(View.VISIBLE);
				medalView.highlightView.setVisibility(View.VISIBLE);

				// Clears the old bitmap so a reused cell does not show the previous medal while
				// the new image loads.
				medalView.medalImage.setImageBitmap(null);

				String filePath = App.getImageUrl(url);

				// Learned medals load the icon URL through App.getImageUrl and hide the progress
				// bar. Others load the gray image, and for the owner show either the animated
				// highlight (upgradable) or progress.
				if (isMax) {
					this.outerActivity.goneView(medalView.progressBar);
					if (!TextUtils.isEmpty(filePath)) {
						medalView.medalImage.loadWithOptions(filePath, 0, false,
								App.defaultImageOptions);
					}
					if (this.outerActivity.isOwner) {
						if (canDisplay) {
							medalView.highlightView
									.setBackgroundResource(R.anim.medal_light_animation);
							this.outerActivity.startLevelAnimation();
						} else {
							medalView.highlightView
									.setBackgroundResource(R.drawable.mymedal_light_selector);
						}
					}
				} else {

					if (!TextUtils.isEmpty(signleMedal.getGrayImageUrl())) {

						String imgUrl = signleMedal.getGrayImageUrl();

						medalView.medalImage.loadWithOptions(imgUrl, 0, false,
								App.defaultImageOptions);
					}

					if (this.outerActivity.isOwner) {
						if (canUpgrade) {
							this.outerActivity.goneView(medalView.progressBar);
							medalView.highlightView
									.setBackgroundResource(R.anim.medal_light_animation);
							this.outerActivity.startLevelAnimation();
						} else {
							medalView.highlightView
									.setBackgroundResource(R.drawable.mymedal_light_selector);

							this.outerActivity.showView(medalView.progressBar);
							// progress is taken as it stands from the medal's field.
							int progress = signleMedal.progress;
							medalView.progressBar.setProgress(progress);
						}
					}
				}

				medalView.levelLabel
						.setText(String
								.format(this.outerActivity
										.getString(R.string.str_fmt_level),
										signleMedal.getLevel()));
				medalView.nameLabel.setText(signleMedal.getName());

				// Badge 1 and badge 2 show the rank icon with different drawables; any other value
				// leaves it hidden.
				int badge = signleMedal.badgeType;
				this.outerActivity.goneView(medalView.rankIcon);
				switch (badge) {
				case 1:
					this.outerActivity.showView(medalView.rankIcon);
					medalView.rankIcon.setImageResource(R.drawable.medal_t1);
					break;
				case 2:
					this.outerActivity.showView(medalView.rankIcon);
					medalView.rankIcon.setImageResource(R.drawable.medal_t5);
					break;
				default:
					break;
				}
			} else {
				// Padding cell: hides content, including extraIcon, which filled cells never
				// change.
				medalView.medalImage.setVisibility(View.GONE);
				medalView.badgeTop.setVisibility(View.INVISIBLE);
				medalView.badgeBottom.setVisibility(View.INVISIBLE);
				medalView.infoLayout.setVisibility(View.INVISIBLE);
				medalView.progressBar.setVisibility(View.INVISIBLE);
				medalView.rankIcon.setVisibility(View.INVISIBLE);
				medalView.extraIcon.setVisibility(View.INVISIBLE);
				medalView.highlightView.setVisibility(View.INVISIBLE);

			}

			return medalView;
		}

	}

	/**
	 * Grid cell that inflates medal_grid_item_layout into itself and keeps references to its child
	 * views for binding.
	 */
	class MedalView extends LinearLayout {

		NetworkedCacheableImageView medalImage;

		ImageView badgeTop, badgeBottom;

		private View divider;

		LinearLayout infoLayout;

		TextView levelLabel, nameLabel;

		ProgressBar progressBar;

		ImageView highlightView;

		ImageView rankIcon, extraIcon;

		final MedalActivity outerActivity;

		public MedalView(MedalActivity outerActivity, Context context) {
			super(context);

			this.outerActivity = outerActivity;

			App.layoutInflater.inflate(R.layout.medal_grid_item_layout, this);

			medalImage = (NetworkedCacheableImageView) findViewById(R.id.medalImage);
			badgeTop = (ImageView) findViewById(R.id.badgeTop);
			badgeBottom = (ImageView) findViewById(R.id.badgeBottom);
			divider = findViewById(R.id.divider);
			infoLayout = (LinearLayout) findViewById(R.id.infoBar);
			levelLabel = (TextView) findViewById(R.id.levelLabel);
			nameLabel = (TextView) findViewById(R.id.nameLabel);
			progressBar = (ProgressBar) findViewById(R.id.badgeProgress);
			rankIcon = (ImageView) findViewById(R.id.rankIcon);
			extraIcon = (ImageView) findViewById(R.id.extraIcon);
			highlightView = (ImageView) findViewById(R.id.highlightView);

		}

	}

	/**
	 * Gives one MedalItem page per level, showing that level's image. It shares the levels list
	 * built in buildPopupView.
	 */
	class MedalViewPageAdapter extends PagedAdapter {

		final MedalActivity outerActivity;

		private ArrayList levels = new ArrayList();

		public MedalViewPageAdapter(MedalActivity outerActivity,
				ArrayList levels) {

			this.outerActivity = outerActivity;

			this.levels = levels;
		}

		@Override
		public int getCount() {

			return levels.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			MedalLevel level = (MedalLevel) levels
					.get(position);

			MedalItem view;

			// Reuses the recycled MedalItem when the pager passes one in.
			if (convertView == null) {

				view = new MedalItem(this.outerActivity);

			} else {

				view = (MedalItem) convertView;

			}

			view.setPlaceholder("MedalActivity");

			view.showImage(level.getImageUrl());

			return view;
		}
	}
}
