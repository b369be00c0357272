/*
 * Builds one plaza post from the input text and the options chosen around it, then hands it to the
 * service as a broadcast instead of sending it itself. The options land in fields (selectedUser,
 * colorKey, rankSelected, currentMagic, gameId, groupId, targetUser) that send() reads when the
 * post goes out. The panels below the input share one container, panelContainer; panelOpen,
 * emojiOpen and magicOpen record which panel it holds. The sending flag and the progress dialog
 * stay on from send() until resultReceiver hears back.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.PlazaMagicsAdapter;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.util.MyBalanceUtils;
import com.elvavan.cnmeach.newpack.util.audio.record.ALAudioRecordTask;
import com.elvavan.cnmeach.newpack.util.audio.record.ALAudioRecordTask$ALAudioRecordTaskCallback;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.view.ResizeLayout;

import java.util.ArrayList;

import net.calnovan.IQSender;
import net.dalrira.Events;
import net.dalrira.Magics;
import net.dalrira.Organization;
import net.dalrira.User;

/**
 * Writes one plaza (or group plaza) broadcast: text with an optional colour, @ user, top option,
 * magic or game, or a voice post through NewPlazaAudioRecordActivity. The post goes out as an
 * ACTION_PUBLISH_PLAZA broadcast and the screen closes on ACTION_PLAZA_PUBLISH_RESULT.
 */
public class PlazaSendActivity extends TitleBarActivity implements ALAudioRecordTask$ALAudioRecordTaskCallback {

	/**
	 * Cleared in onDestroy only if it still points at this screen, so a newer screen's reference
	 * survives an older screen's teardown.
	 */
	public static PlazaSendActivity instance;
	/**
	 * The magic that goes out with the post; shared by all instances and read by the price hint.
	 */
	static Magics currentMagic;
	/**
	 * The magic marked in the magic grids.
	 */
	public static Magics selectedMagic;

	/**
	 * The grids use four columns, so a full page holds two rows of four.
	 */
	private final int magicsPerPage = 8;

	EditText inputEdit;
	View countLayout;
	TextView countText;
	ImageView sendView;
	View sendButton;
	View inputButton;
	PopupWindow tipWindow;
	LinearLayout panelContainer;
	ImageView toggleIcon;
	ImageView magicIcon;
	ImageView rankIcon;
	TextView priceText;

	Handler uiHandler = new PlazaSendActivity$7(this);
	Handler timerHandler = new PlazaSendActivity$6(this);

	int maxLength = 140;
	String lastText = "";
	/**
	 * gray is sent as "white"; see send().
	 */
	String colorKey = "gray";
	boolean keyboardOpen;
	boolean pendingPanel;
	boolean tipShown;
	boolean panelOpen;
	boolean emojiOpen;
	boolean magicOpen;
	boolean rankSelected;
	boolean friendSelected;
	boolean recordingStarted;
	int cursorPosition;

	String groupId;
	Organization targetUser;
	long price;
	String priceCode = "10024";
	ArrayList pendingData;
	PlazaMagicsAdapter selectedAdapter;
	int selectedPosition;
	ALAudioRecordTask audioTask;
	private User selectedUser;
	private String gameId;
	private boolean sending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		App.registerActivity(this, "PlazaSendActivity");
		// The magic statics are shared by all instances, so they are reset here to keep an earlier
		// screen's choice out of this post.
		currentMagic = null;
		selectedMagic = null;
		// The group and org extras point the post at a group plaza or a guild; send() adds them
		// only when present.
		groupId = getIntent().getStringExtra("group");
		targetUser = (Organization) getIntent().getSerializableExtra("org");
		// initView must run before selectUser, which writes into inputEdit.
		initView(null);
		String jid = getIntent().getStringExtra("jid");
		// A jid extra preselects the @ user, with the nick extra as its name.
		if (!TextUtils.isEmpty(jid)) {
			User user = new User();
			user.setJid(jid);
			user.setNick(getIntent().getStringExtra("nick"));
			selectUser(user);
		}
		IntentFilter filter = new IntentFilter(Events.ACTION_PLAZA_PUBLISH_RESULT);
		filter.addAction(Events.ACTION_PLAZA_PUBLISH_ERROR);
		// Registered for both the result and the error action; resultReceiver handles both.
		registerReceiver(resultReceiver, filter);
		// Message 4 goes to uiHandler after setup, as it does after each change to the rank option
		// or the @ user.
		uiHandler.sendEmptyMessage(4);
		if (getIntent().getBooleanExtra("isShowMagic", false)) {
			showMagicPanel();
		}
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		setContentLayout(R.layout.plaza_send_activity);
		setTitleText(R.string.plaza_send_title);
		setLeftButtonVisible(true);
		setRightButtonVisible(false);
		setSlideConfig(SligConfig.NON);
		initTitleBar();

		((ResizeLayout) findViewById(R.id.plaza_send_root)).setOnResizeListener(new PlazaSendActivity$2(this));
		inputEdit = (EditText) findViewById(R.id.plaza_send_input);
		countLayout = findViewById(R.id.plaza_send_count_layout);
		countText = (TextView) findViewById(R.id.plaza_send_count);
		sendView = (ImageView) findViewById(R.id.plaza_send_icon);
		sendButton = findViewById(R.id.plaza_send_button);
		inputButton = findViewById(R.id.plaza_send_keyboard);
		panelContainer = (LinearLayout) findViewById(R.id.plaza_send_panel);
		toggleIcon = (ImageView) findViewById(R.id.plaza_send_game);
		magicIcon = (ImageView) findViewById(R.id.plaza_send_magic);
		rankIcon = (ImageView) findViewById(R.id.plaza_send_rank);
		priceText = (TextView) findViewById(R.id.plaza_send_price);

		inputEdit.addTextChangedListener(new PlazaSendActivity$4(this));
		inputEdit.setOnKeyListener(new PlazaSendActivity$5(this));
		inputEdit.setOnClickListener(new PlazaSendActivity$3(this));
		countText.setText("" + maxLength);
		countLayout.setVisibility(View.GONE);
		sendView.setEnabled(false);
		setClickById(R.id.plaza_send_button, this);
		setClickById(R.id.plaza_send_keyboard, this);
		setClickById(R.id.plaza_send_game, this);
		setClickById(R.id.plaza_send_magic, this);
		setClickById(R.id.plaza_send_rank, this);
		setClickById(R.id.plaza_send_at, this);
		// The voice button has its own listener instead of going through onClick.
		findViewById(R.id.plaza_send_voice).setOnClickListener(new PlazaSendActivity$17(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.plaza_send_button:
			send();
			break;
		// Message 0 on uiHandler is also what the game and magic buttons send when their panel is
		// already open.
		case R.id.plaza_send_keyboard:
			uiHandler.sendEmptyMessage(0);
			break;
		case R.id.plaza_send_game:
			// showGamePanel sets emojiOpen, so this button closes the game panel when it shows and
			// opens it otherwise.
			if (emojiOpen) {
				uiHandler.sendEmptyMessage(0);
			} else {
				showGamePanel();
			}
			break;
		case R.id.plaza_send_magic:
			if (magicOpen) {
				uiHandler.sendEmptyMessage(0);
			} else {
				showMagicPanel();
			}
			break;
		case R.id.plaza_send_rank:
			// The top option is a toggle: its icon follows the flag, and the flag goes out as
			// "istop".
			rankSelected = !rankSelected;
			rankIcon.setImageResource(rankSelected ? R.drawable.plaza_send_rank_on : R.drawable.plaza_send_rank_off);
			uiHandler.sendEmptyMessage(4);
			break;
		case R.id.plaza_send_at:
			new PlazaSendActivity$12(this).onClick();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK and a "user" extra selects an @ user.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			User user = (User) data.getSerializableExtra("user");
			if (user != null) {
				selectUser(user);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so the call is wrapped.
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * The chosen user is the post's @ user: "@nick " goes into the input and the friend price
	 * applies.
	 */
	private void selectUser(User user) {
		selectedUser = user;
		friendSelected = true;
		// Inserted at position 0, ahead of any typed text: with "hi" typed and nick "a", the input
		// becomes "@a hi".
		inputEdit.getEditableText().insert(0, "@" + user.getNick() + " ");
		uiHandler.sendEmptyMessage(4);
	}

	/**
	 * The chosen user's id (the jid without its domain), or null when no user is chosen.
	 */
	String getSelectedUserId() {
		if (selectedUser == null || TextUtils.isEmpty(selectedUser.getJid())) {
			return null;
		}
		return IQSender.stripSuffix(selectedUser.getJid());
	}

	/**
	 * Characters that count against maxLength: the text without leading and trailing blanks.
	 */
	int countChars(String text) {
		// Text made only of blanks counts as 0, which send() refuses.
		return text == null ? 0 : text.trim().length();
	}

	/**
	 * The colour names a post carries, as the plaza list shows them.
	 */
	int getColorId(String key) {
		// Compared ignoring case; any other key, "gray" included, maps to
		// plaza_sweet_list_content.
		if ("red".equalsIgnoreCase(key)) {
			return R.color.red;
		} else if ("orange".equalsIgnoreCase(key)) {
			return R.color.orange;
		} else if ("green".equalsIgnoreCase(key)) {
			return R.color.green;
		} else if ("blue".equalsIgnoreCase(key)) {
			return R.color.blue;
		} else if ("purple".equalsIgnoreCase(key)) {
			return R.color.purple;
		}
		return R.color.plaza_sweet_list_content;
	}

	/**
	 * The string array of texts offered with a magic, 0 for a magic without one.
	 */
	int getMagicArrayId(String magicId) {
		// Ids are compared as exact strings, so "01" gets 0.
		if ("1".equals(magicId)) {
			return R.array.plaza_magic_pk_texts;
		} else if ("2".equals(magicId)) {
			return R.array.plaza_magic_love_texts;
		} else if ("4".equals(magicId)) {
			return R.array.plaza_magic_birthday_texts;
		}
		return 0;
	}

	void selectGame(String id) {
		// The chosen game goes out with the next send as "game"; picking another replaces it.
		gameId = id;
		clearPanels();
		MyToastUtil.getInstance().showCenterToast(getString(R.string.plaza_send_game_chosen));
	}

	void openRecorder(Intent intent) {
		startIntentAnim(intent);
	}

	/**
	 * Closes the emoji, game or magic panel at once, without reopening the keyboard.
	 */
	void clearPanels() {
		panelContainer.removeAllViews();
		panelContainer.setVisibility(View.GONE);
		toggleIcon.setImageResource(R.drawable.plaza_send_game_off);
		magicIcon.setImageResource(R.drawable.plaza_send_magic_off);
		panelOpen = false;
		emojiOpen = false;
		magicOpen = false;
	}

	void updateInputState() {
		uiHandler.sendEmptyMessage(4);
	}

	private void showGamePanel() {
		// Cleared first, so only one panel's views are in the container. The game panel is flagged
		// with emojiOpen, which the game button reads.
		clearPanels();
		View games = getLayoutInflater().inflate(R.layout.plaza_send_games, null);
		games.findViewById(R.id.plaza_game_dice).setOnClickListener(new PlazaSendActivity$13(this));
		games.findViewById(R.id.plaza_game_finger).setOnClickListener(new PlazaSendActivity$14(this));
		games.findViewById(R.id.plaza_game_truth).setOnClickListener(new PlazaSendActivity$15(this));
		panelContainer.addView(games);
		panelContainer.setVisibility(View.VISIBLE);
		panelOpen = true;
		emojiOpen = true;
	}

	private void showMagicPanel() {
		clearPanels();
		// The flags are set before showList, which returns early unless magicOpen is true. With no
		// pendingData yet, the panel opens empty until showList is called with data.
		panelOpen = true;
		magicOpen = true;
		panelContainer.setVisibility(View.VISIBLE);
		if (pendingData != null) {
			showList(pendingData, null);
		}
	}

	/**
	 * Lays out the magics in pages of magicsPerPage, one grid per page; every grid's click
	 * handler knows all the adapters so a choice redraws each page. The list is kept in
	 * pendingData for the next time the panel opens.
	 */
	void showList(ArrayList magics, Magics selected) {
		// The list and any selected magic are stored even when the panel is closed.
		pendingData = magics;
		if (selected != null) {
			selectedMagic = selected;
		}
		if (!magicOpen) {
			return;
		}
		panelContainer.removeAllViews();
		ArrayList adapters = new ArrayList();
		final ArrayList pages = new ArrayList();
		// One page per started group of magicsPerPage: 17 magics give pages 0, 1 and 2, and the
		// last page holds one.
		for (int page = 0; page * magicsPerPage < magics.size(); page++) {
			PlazaMagicsAdapter adapter = new PlazaMagicsAdapter(this, null);
			adapter.loadPage(magics, page, magicsPerPage);
			GridView grid = new GridView(this);
			grid.setNumColumns(4);
			grid.setAdapter(adapter);
			// Every listener gets the same adapters list while it is still being filled; by the
			// time a click happens, it holds every page's adapter.
			grid.setOnItemClickListener(new PlazaSendActivity$16(this, adapter, page, adapters));
			adapters.add(adapter);
			pages.add(grid);
		}
		ViewPager pager = new ViewPager(this);
		// The pages are the prebuilt grids, so instantiateItem only attaches one and
		// isViewFromObject compares identity.
		pager.setAdapter(new android.support.v4.view.PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView((View) pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		panelContainer.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Refuses an empty post; otherwise checks the balance against the price hint and broadcasts
	 * the post for the service to send.
	 */
	private void send() {
		String text = inputEdit.getText().toString();
		// The empty check comes before the sending guard, so an empty tap gets its toast even
		// while a post is in flight.
		if (countChars(text) == 0) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.plaza_send_empty));
			return;
		}
		// sending stays true until resultReceiver runs, so repeated taps do not broadcast the post
		// twice.
		if (sending) {
			return;
		}
		// price is checked against the combined balance; on a shortfall the dialog shows the
		// deficit and nothing is sent.
		if (!MyBalanceUtils.hasCombinedBalance(price)) {
			showInsufficientBalanceDialog();
			return;
		}
		Intent it = new Intent(Events.ACTION_PUBLISH_PLAZA);
		it.putExtra("body", text.trim());
		// The default gray goes out as "white"; other keys go as they are.
		it.putExtra("color", "gray".equals(colorKey) ? "white" : colorKey);
		// jids always goes out, as an empty list when no @ user is chosen.
		ArrayList jids = new ArrayList();
		if (selectedUser != null) {
			jids.add(selectedUser.getJid());
		}
		it.putExtra("jids", jids);
		it.putExtra("type", priceCode);
		it.putExtra("istop", rankSelected);
		if (currentMagic != null) {
			it.putExtra("magic", currentMagic.getId());
		}
		if (gameId != null) {
			it.putExtra("game", gameId);
		}
		if (!StringUtil.isEmpty(groupId)) {
			it.putExtra("group", groupId);
		}
		if (targetUser != null && !TextUtils.isEmpty(targetUser.getId())) {
			it.putExtra("org", targetUser.getId());
		}
		sending = true;
		showProgressDialog();
		sendBroadcast(it);
	}

	private void showInsufficientBalanceDialog() {
		String content = String.format(getString(R.string.plaza_voice_no_enough_gold),
				"" + MyBalanceUtils.getCombinedDeficit(price));
		AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, getString(R.string.tips), content, null);
		dialog.setCancelText(getString(R.string.cancel));
		dialog.setCancelClickListener(new PlazaSendActivity$10(this, dialog));
		dialog.setConfirmClickListener(new PlazaSendActivity$11(this, dialog));
		dialog.show();
	}

	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			hideProgressDialog();
			// Both actions end the send: sending is cleared and the dialog hidden before the
			// outcome is checked.
			sending = false;
			// Success needs the result action with isSuc true. An error action, or a result with
			// isSuc false, falls through to the code checks.
			if (Events.ACTION_PLAZA_PUBLISH_RESULT.equals(intent.getAction())
					&& intent.getBooleanExtra("isSuc", false)) {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.plaza_send_done));
				finish();
				return;
			}
			String code = intent.getStringExtra("code");
			// Once a recording has started, no failure toast is shown.
			if (recordingStarted) {
				return;
			}
			// 605 and 822 show the length message and 601 the permission message; any other code,
			// or none, shows the general failure.
			if ("605".equals(code) || "822".equals(code)) {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.plaza_error_length_not_enough));
			} else if ("601".equals(code)) {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.plaza_error_no_permission));
			} else {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.plaza_count_fail));
			}
		}
	};

	@Override
	public void onRecordComplete(String filePath, int duration) {
		// Dropping the task reference is all a finished recording does here.
		audioTask = null;
	}

	@Override
	public void onPopupShown() {
		keyboardOpen = false;
	}

	@Override
	public void onPopupDismissed() {
		updateInputState();
	}
}
