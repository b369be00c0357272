/*
 * Lets the user pick people to invite by ticking whole groups on the filter page or single users
 * from a paged local list or a uid search, keeping a running head count against a limit. Requests
 * go out as broadcasts, mostly from small background tasks; replies come back through the
 * registered receiver and event callbacks overridden from BaseActivity. The click handlers, both
 * list listeners and the group-size replies all share selectedCount, selectedUsers and the three
 * group flags. On confirm, a count above maxCount opens a dialog leading to the gift popup for
 * buying more; otherwise the selection is broadcast or returned to the caller with result code 2.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.BuyInvitationAdapter;
import com.elvavan.cnmeach.adapter.RankAdapter;
import com.elvavan.cnmeach.newpack.adapter.PlazaAudioSelectAdapter;
import com.elvavan.cnmeach.newpack.image.util.AsyncTask;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.view.CustomEditText;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.Events;
import net.dalrira.FastData;
import net.dalrira.User;
import net.calnovan.ALXmppEvent;

public class SendInvitationActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Package-visible so the page-change listener can click these when the pager is swiped.
	 */
	RelativeLayout tabOneLayout;
	RelativeLayout tabTwoLayout;
	private TextView tabOneTitle;
	private TextView tabTwoTitle;
	private ImageView tabOneIndicator;
	private ImageView tabTwoIndicator;
	private TextView giftButton;
	private ViewPager viewPager;
	private RelativeLayout attLayout;
	private RelativeLayout famousLayout;
	private RelativeLayout specialLayout;
	private RelativeLayout orgLayout;
	private CheckBox attCheckBox;
	private CheckBox famousCheckBox;
	private CheckBox specialCheckBox;
	private CheckBox orgCheckBox;
	private ImageButton backButton;
	private ImageButton confirmButton;
	private TextView countLabel;
	/**
	 * Pager pages in fixed order: the filter page at index 0 and the list page at 1, matching the
	 * indexes used by the tab clicks and the page listener.
	 */
	private List pages = new ArrayList();
	private Button loadMoreButton;
	ListView listView;
	ListView pageListView;
	private View footerView;
	RelativeLayout loadMoreLayout;
	CustomEditText searchEdit;
	/**
	 * Row count of rank users in the local database; loadInviteList compares it with allUsers'
	 * size to decide whether the load-more footer shows.
	 */
	int totalCount = 0;
	private int currentTab = 0;
	/**
	 * Users ticked one by one in either list; sent with the invitation broadcast or returned to
	 * the caller.
	 */
	ArrayList selectedUsers = new ArrayList();
	/**
	 * Backing list of the search list's adapter, rebuilt from searchResults on every search reply
	 * rather than appended to.
	 */
	ArrayList listData = new ArrayList();
	ArrayList searchResults = new ArrayList();
	/**
	 * Page of rank users read by loadInviteList; the load-more button increments it before each
	 * load.
	 */
	int pageIndex = 0;
	private RankAdapter pagerAdapter;
	private PopupWindow giftPopup;
	private BuyInvitationAdapter buyAdapter;
	/**
	 * Price items shown by buyAdapter in the gift popup, filled by onQingtiePriceInfo.
	 */
	private ArrayList buyList = new ArrayList();
	private boolean specialChecked;
	/**
	 * Every rank user loaded so far, without duplicates by equals, so each new page is appended to
	 * what the list page already shows.
	 */
	ArrayList allUsers = new ArrayList();
	/**
	 * Running head count: one per ticked user plus the whole size of each checked group. Confirm
	 * compares it with maxCount and countLabel shows it.
	 */
	int selectedCount = 0;
	String marryId;
	/**
	 * Invitation limit from the "max" extra, replaced by the server value after a successful
	 * purchase in onBuyQingtie.
	 */
	int maxCount = 0;
	/**
	 * Group sizes from the last onQingtieFastYaoqing reply; 0 until that reply arrives, so
	 * checking a group before then adds nothing.
	 */
	private int specialFavCount;
	private int famousCount;
	private int orgMemberCount;
	/**
	 * Adapter for search results; pageListAdapter below serves the paged rank list.
	 */
	PlazaAudioSelectAdapter listAdapter;
	PlazaAudioSelectAdapter pageListAdapter;
	/**
	 * Search window sent with each search. Edits reset it to 0..19. A non-empty result moves start
	 * to just past the previous end and end up by 20, e.g. 0..19 gives 20..39.
	 */
	int rangeStart = 0;
	int rangeEnd = 19;
	/**
	 * When true, confirm hands the selection back to the caller instead of broadcasting
	 * invitations.
	 */
	private boolean isSecond;
	/**
	 * User that cannot be picked; tapping that row in either list shows a toast and changes
	 * nothing.
	 */
	String otherJid;
	/**
	 * Group checkbox states; each checked group adds its size to selectedCount and is sent along
	 * on invite or returned to the caller.
	 */
	boolean attChecked;
	boolean famousChecked;
	boolean orgChecked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 邀请嘉宾 的界面
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "SendInvitationActivity");
		setContentLayout(R.layout.send_invitation);
		// Views must exist first: initButtons and bindListeners use confirmButton, countLabel and
		// the filter-page rows created here.
		initViews();
		initButtons();
		bindListeners();
		requestReady();
		// Receives the sync and search replies; other replies arrive through the event callbacks
		// below.
		registerReceivers();
		requestCount();
		requestSummary();
	}

	private void initViews() {
		initTitleBar(R.id.send_invitation_title_bar);
		initTitleBar(R.id.invite_search_title_bar);

		// Caller's extras: the limit, marryId, whether to return results instead of sending, and
		// the jid that cannot be picked.
		maxCount = getIntent().getIntExtra("max", 0);
		marryId = getIntent().getStringExtra("marryId");
		isSecond = getIntent().getBooleanExtra("isSec", false);
		otherJid = getIntent().getStringExtra("otherJid");

		backButton = (ImageButton) findViewById(R.id.btn_back);
		confirmButton = (ImageButton) findViewById(R.id.btn_right);
		// Stays disabled until updateCount sees at least one pick or a checked group.
		confirmButton.setEnabled(false);
		countLabel = (TextView) findViewById(R.id.label_send_invite_count);
		giftButton = (TextView) findViewById(R.id.gift_button);
		tabOneLayout = (RelativeLayout) findViewById(R.id.tab_one_layout);
		tabOneTitle = (TextView) findViewById(R.id.tab_one_title);
		setTextView(tabOneTitle,getString(R.string.NEWSTRING_common_from_friends));
		tabOneIndicator = (ImageView) findViewById(R.id.tab_one_indicator);
		tabTwoLayout = (RelativeLayout) findViewById(R.id.tab_two_layout);
		tabTwoTitle = (TextView) findViewById(R.id.tab_two_title);
		setTextView(tabTwoTitle,getString(R.string.NEWSTRING_common_search));
		tabTwoIndicator = (ImageView) findViewById(R.id.tab_two_indicator);
		searchEdit = (CustomEditText) findViewById(R.id.search_editor);

		listView = (ListView) findViewById(R.id.list);
		// Both list adapters and buyAdapter get handler, whose message codes 0 and 1 are handled
		// below.
		listAdapter = new PlazaAudioSelectAdapter(this, handler);
		listAdapter.setTitle("SendInvitationActivity");
		listView.setAdapter(listAdapter);

		viewPager = (ViewPager) findViewById(R.id.container);
		// Added in this order so the filter page is pager index 0 and the list page index 1.
		pages.add(buildFilterPage());
		pages.add(buildListPage());
		pagerAdapter = new RankAdapter(pages);
		viewPager.setAdapter(pagerAdapter);

		buyAdapter = new BuyInvitationAdapter(buyList, handler);
		buyAdapter.setTitle("SendInvitationActivity");
		setSlidEnabled(false);
	}

	/**
	 * The screen has two title bars of its own (the friends tab's and the search's): the back
	 * button inside the bar with this id finishes the screen, whichever bar shows it.
	 */
	private void initTitleBar(int barId) {
		// A missing bar, or a bar without a back button, leaves nothing wired and is not an error.
		View back = findViewById(barId) == null ? null : findViewById(barId).findViewById(R.id.btn_back);
		if (back != null) {
			setViewClick(back, this);
		}
	}

	/**
	 * Inflates the group-filter page and keeps its four rows and checkboxes; onClick tells the
	 * rows apart by their ids.
	 */
	private View buildFilterPage() {
		View filterView = App.layoutInflater.inflate(
				R.layout.activity_send_invitation_filter, null);
		attLayout = (RelativeLayout) filterView
				.findViewById(R.id.layout_101_invite);
		famousLayout = (RelativeLayout) filterView
				.findViewById(R.id.layout_102_invite);
		specialLayout = (RelativeLayout) filterView
				.findViewById(R.id.layout_special_invite);
		orgLayout = (RelativeLayout) filterView
				.findViewById(R.id.layout_101_org_invite);
		attCheckBox = (CheckBox) filterView.findViewById(R.id.check_101_invite);
		famousCheckBox = (CheckBox) filterView
				.findViewById(R.id.check_102_invite);
		specialCheckBox = (CheckBox) filterView
				.findViewById(R.id.check_special_invite);
		orgCheckBox = (CheckBox) filterView
				.findViewById(R.id.check_101_org_invite);
		return filterView;
	}

	private View buildListPage() {
		View inviteListView = App.layoutInflater.inflate(
				R.layout.activity_send_invitation_list, null);
		pageListView = (ListView) inviteListView
				.findViewById(R.id.invitation_list);
		// The footer is added before setAdapter, which older ListView versions require.
		pageListView.addFooterView(buildFooterView());
		pageListAdapter = new PlazaAudioSelectAdapter(this, handler);
		pageListAdapter.setTitle("SendInvitationActivity");
		pageListView.setAdapter(pageListAdapter);
		pageListView.setOnItemClickListener(pageItemListener);
		pageListView.setItemsCanFocus(true);
		return inviteListView;
	}

	private View buildFooterView() {
		footerView = LayoutInflater.from(this).inflate(R.layout.list_more,
				null);
		loadMoreButton = (Button) footerView.findViewById(R.id.btn_load_more);
		loadMoreLayout = (RelativeLayout) footerView
				.findViewById(R.id.layout_load_more);
		// Hidden until loadInviteList finds fewer users loaded than the database holds.
		loadMoreLayout.setVisibility(View.GONE);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Advances the page before loading so the next page is read and appended to
				// allUsers.
				pageIndex++;
				loadInviteList();
			}
		});
		return footerView;
	}

	/**
	 * Reads the local rank user count and broadcasts it with the app version as a sync request;
	 * the ACTION_USERS_SYNCED reply makes the receiver reload the list. With no service connection
	 * nothing is sent and no dialog shows.
	 */
	private void requestCount() {
		if (App.isServiceConnected()) {
			showProgressDialog();
			totalCount = App.database.getRankUserCount();
			Intent intent = new Intent(Events.ACTION_SYNC_USERS);
			intent.putExtra("version", App.getVersionName());
			intent.putExtra("count", totalCount);
			sendBroadcast(intent);
		}
	}

	private void requestSummary() {
		if (App.isServiceConnected()) {
			showProgressDialog();
			// The broadcast is sent from a background task; the progress dialog is hidden by
			// whichever receiver action or event callback runs next.
			new AsyncTask<String, Void, String>() {
				@Override
				protected String doInBackground(String... params) {
					Intent intent = new Intent(Events.ACTION_GET_INVITATION_LIST);
					sendBroadcast(intent);
					return null;
				}
			}.execute("");
		}
	}

	/**
	 * Blocks overlapping searches; set when a search starts and cleared only when a search result
	 * reply arrives.
	 */
	boolean searching = false;

	/**
	 * Returns false when there is no service connection or the key is empty, true otherwise,
	 * including when a search is already running and this call sends nothing.
	 */
	private synchronized boolean searchByUid(String key) {
		boolean flag = true;
		if (!searching) {
			if (!App.isServiceConnected()) {
				flag = false;
			} else {
				searching = true;
				if (TextUtils.isEmpty(key)) {
					flag = false;
				} else {
					showProgressDialog();
					Intent intent = new Intent();
					intent.setAction(Events.ACTION_SEARCH_USERS);
					intent.putExtra("key", key);
					intent.putExtra("type", "uid");
					// The window goes out as strings, so the first search of a key sends "0" and
					// "19".
					intent.putExtra("start", "" + rangeStart);
					intent.putExtra("end", "" + rangeEnd);
					App.inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(),
							0);
					sendBroadcast(intent);
				}
			}
		}
		return flag;
	}

	/**
	 * Reads the total and page pageIndex from the database in the background, then shows the
	 * merged list on the main thread. Called on resume, after a sync and from the load-more
	 * button.
	 */
	final void loadInviteList() {
		new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... params) {
				totalCount = App.database.getRankUserCount();
				ArrayList<User> users = (ArrayList<User>) App.database.getRankUsers(pageIndex);
				for (User user : users) {
					// Users already ticked get the same host flag the item listeners set from the
					// checkbox, so reloaded rows keep their state.
					if (selectedUsers.contains(user)) {
						user.setHost(true);
					}
					// contains uses equals, so loading the same page again on resume or after a
					// sync adds nothing.
					if(!allUsers.contains(user)){
						allUsers.add(user);
					}
				}
				return null;
			}
			@Override
			protected void onPostExecute(String result) {
				if (allUsers != null && allUsers.size() > 0) {
					showView((View) pageListView);
					hideViewById(R.id.empty_view);
					pageListAdapter.setItems(allUsers);
				}

				// For example, 40 loaded of 45 total shows the footer; 45 of 45 hides it.
				if(allUsers.size() >= totalCount) {
					loadMoreLayout.setVisibility(View.GONE);
				} else {
					loadMoreLayout.setVisibility(View.VISIBLE);
				}

			}
		}.execute("");
	}

	private void initButtons() {
		setViewBackgroundRes(confirmButton,
				R.drawable.new_button_finish_selector);
		showView(confirmButton);
		updateCount();
	}

	/**
	 * Enables confirm when any user is ticked or any of the three count-bearing groups is checked;
	 * the special row does not count. The label reads the base string plus, e.g., "(3/10)".
	 */
	final void updateCount() {
		if (selectedCount <= 0 && !attChecked && !famousChecked
				&& !orgChecked) {
			confirmButton.setEnabled(false);
		} else {
			confirmButton.setEnabled(true);
		}
		String countFormat = "("+selectedCount+"/"+maxCount+")";
		countLabel.setText(getString(R.string.NEWSTRING_invite_person_count) + countFormat);
	}

	private void bindListeners() {
		setViewClick(backButton, this);
		setViewClick(confirmButton, this);
		setViewClick(tabOneLayout, this);
		setViewClick(tabTwoLayout, this);
		setViewClick(giftButton, this);
		setViewClick(attLayout, this);
		setViewClick(famousLayout, this);
		setViewClick(specialLayout, this);
		setViewClick(orgLayout, this);
		searchEdit.addTextChangedListener(textWatcher);
		searchEdit.setOnEditorActionListener(editorListener);
		// Only the search list; the paged list got its listener in buildListPage.
		listView.setOnItemClickListener(listItemListener);
	}

	@Override
	protected void onResume() {
		// A new listener is attached on every resume, and the current page is reloaded into
		// allUsers.
		viewPager
				.setOnPageChangeListener(new SendInvitationActivity$MyOnPageChangeListener(this));
		loadInviteList();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back: {
			finish();
			break;
		}
		case R.id.btn_right: {
			// For example, 12 picked with a limit of 10 opens the dialog whose first button leads
			// to the gift popup; 10 of 10 goes ahead.
			if (selectedCount > maxCount) {
				showConfirmDialog();
			} else {
				if (isSecond) {
					returnResult();
				} else {
					sendInviteNeeded();
				}
			}
			break;
		}
		case R.id.tab_one_layout: {
			tabOneTitle.setTextColor(getResources().getColor(
					R.color.cai_3323ff));
			tabOneIndicator.setBackgroundColor(getResources().getColor(
					R.color.cai_3323ff));
			tabTwoTitle.setTextColor(getResources().getColor(
					R.color.cai_acaaff));
			tabTwoIndicator.setBackgroundColor(getResources().getColor(
					R.color.cai_f1f1f1));
			// Moving the pager here is also what a swipe triggers through the page listener, so
			// both paths style the tabs the same way.
			viewPager.setCurrentItem(0);
			currentTab = 0;
			break;
		}
		case R.id.tab_two_layout: {
			tabTwoTitle.setTextColor(getResources().getColor(
					R.color.cai_3323ff));
			tabTwoIndicator.setBackgroundColor(getResources().getColor(
					R.color.cai_3323ff));
			tabOneTitle.setTextColor(getResources().getColor(
					R.color.cai_acaaff));
			tabOneIndicator.setBackgroundColor(getResources().getColor(
					R.color.cai_f1f1f1));
			viewPager.setCurrentItem(1);
			currentTab = 1;
			break;
		}
		case R.id.gift_button: {
			showGiftPopup();
			break;
		}
		case R.id.layout_101_invite: {
			// Adds or removes the group's whole member count from onQingtieFastYaoqing. For example,
			// 5 selected plus a group of 12 gives 17.
			if (attChecked) {
				attCheckBox.setChecked(false);
				attChecked = false;
				selectedCount -= specialFavCount;
			} else {
				attCheckBox.setChecked(true);
				attChecked = true;
				selectedCount += specialFavCount;
			}
			updateCount();
			break;
		}
		// Same toggle as the row above, using famousCount.
		case R.id.layout_102_invite: {
			if (famousChecked) {
				famousCheckBox.setChecked(false);
				famousChecked = false;
				selectedCount -= famousCount;
			} else {
				famousCheckBox.setChecked(true);
				famousChecked = true;
				selectedCount += famousCount;
			}
			updateCount();
			break;
		}
		// Same toggle, using orgMemberCount.
		case R.id.layout_101_org_invite: {
			if (orgChecked) {
				orgCheckBox.setChecked(false);
				orgChecked = false;
				selectedCount -= orgMemberCount;
			} else {
				orgCheckBox.setChecked(true);
				orgChecked = true;
				selectedCount += orgMemberCount;
			}
			updateCount();
			break;
		}
		// Only flips its checkbox and flag; selectedCount and the confirm button do not change.
		case R.id.layout_special_invite: {
			if (specialChecked) {
				specialCheckBox.setChecked(false);
				specialChecked = false;
			} else {
				specialCheckBox.setChecked(true);
				specialChecked = true;
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Kept in dialogCreator so dialogListener can dismiss it after opening the gift popup.
	 */
	private void showConfirmDialog() {
		String message = getString(R.string.NEWSTRING_more_than_count_post);
		dialogCreator = AlertDialogCreator.createTwoButtonDialog(this, false);
		dialogCreator.setTitle(getString(R.string.NEWSTRING_post_too_much_title));
		dialogCreator.setMessage(message);
		dialogCreator.setNegativeText(getString(R.string.NEWSTRING_common_cancel));
		dialogCreator.setFirstClickListener(dialogListener);
		dialogCreator.show();
	}

	final void showGiftPopup() {
		String tips = getString(R.string.NEWSTRING_invite_sys_desc);
		// Stored so onBuyQingtie can dismiss the popup after a successful purchase.
		this.giftPopup = ShowGiftPopWindowsUtil.getInstance()
				.showBuyLuckPopWindow(this, giftButton, tips, buyAdapter);
	}

	@Override
	public void finish() {
		// Both finish and onDestroy unregister. unregisterReceivers swallows the error from the
		// second attempt.
		unregisterReceivers();
		App.removeActivity(this);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		unregisterReceivers();
		App.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Asks for invite counts from a background task when the service is connected.
	 */
	private void requestReady() {
		if (App.isServiceConnected()) {
			showProgressDialog();
			new AsyncTask<String, Void, String>() {
				@Override
				protected String doInBackground(String... params) {
					Intent intent = new Intent(Events.ACTION_GET_INVITE_COUNTS);
					sendBroadcast(intent);
					return null;
				}
			}.execute("");
		}
	}

	/**
	 * Broadcasts the ticked users together with marryId; each checked group is flagged by an extra
	 * whose key and value are the same name. With an empty marryId nothing is broadcast.
	 */
	private void sendInviteNeeded() {
		if (App.isServiceConnected()) {
			showProgressDialog();
			new AsyncTask<String, Void, String>() {
				@Override
				protected String doInBackground(String... params) {
					Intent intent = new Intent(Events.ACTION_SEND_INVITATIONS);
					intent.putExtra("users", selectedUsers);
					if (!StringUtil.isEmpty(marryId)) {
						intent.putExtra("marryId", marryId);
						if (attChecked) {
							intent.putExtra("specialfav",
									"specialfav");
						}
						if (famousChecked) {
							intent.putExtra("famous", "famous");
						}
						if (orgChecked) {
							intent.putExtra("orgmembers",
									"orgmembers");
						}
						sendBroadcast(intent);
					}
					return null;
				}
			}.execute("");
		}
	}

	/**
	 * Asks to buy the given invitation item for marryId; nothing is sent when marryId is empty or
	 * the id is 0.
	 */
	private void sendInvitation(final int invitationId) {
		if (App.isServiceConnected()) {
			showProgressDialog();
			new AsyncTask<String, Void, String>() {
				@Override
				protected String doInBackground(String... params) {
					Intent intent = new Intent(Events.ACTION_BUY_INVITATION);
					if (!StringUtil.isEmpty(marryId) && invitationId != 0) {
						intent.putExtra("marryId", marryId);
						intent.putExtra("invitationid", invitationId);
						sendBroadcast(intent);
					}
					return null;
				}
			}.execute("");
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			// Message 0 carries a single User, returned to the caller with RESULT_OK before the
			// screen closes.
			case 0:
				// finish for result
				User user = (User) msg.obj;
				Intent intent = new Intent();
				intent.putExtra("user", user);
				setResult(RESULT_OK, intent);
				finish();
				break;
			case 1:
				Intent invitationIntent = (Intent) msg.obj;
				if(invitationIntent != null){
					// A missing extra reads as 0, and sendInvitation then sends nothing.
					sendInvitation(invitationIntent.getIntExtra("invitationid", 0));
				}
				break;
			default:
				break;
			}
		}
	};

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				// The dialog is hidden for any action this receiver gets, before the action is
				// checked.
				hideProgressDialog();
				if (action.equals(Events.ACTION_USERS_SYNCED)) {
					loadInviteList();
				} else if (action.equals(Events.ACTION_SEARCH_USERS_RESULT)) {
					ArrayList results = (ArrayList) intent
							.getSerializableExtra("list");
					searchResults.clear();
					// An empty or missing result leaves the window where it was and empties the
					// shown list.
					if (results != null && results.size() > 0) {
						searchResults.addAll(results);
						rangeStart = rangeEnd + 1;
						rangeEnd += 20;
					}
					searching = false;
					listData.clear();
					listData.addAll(searchResults);
					listAdapter.setItems(listData);
					listAdapter.notifyDataSetChanged();
					showView((View) listView);
				}
			}
		}
	};

	private TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// 3 is the IME search action and 66 the Enter key code; the event is consumed even
			// when the key is empty and no search runs.
			if ((actionId == 3) || (event.getKeyCode() == 66)) {
				App.inputMethodManager.hideSoftInputFromWindow(
						searchEdit.getWindowToken(), 0);
				String key = searchEdit.getText().toString();
				if (!StringUtil.isEmpty(key)) {
					searchByUid(key);
				}
				return true;
			}
			return false;
		}
	};
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Any edit restarts the search window, so the next search of a changed key starts from
			// the first results.
			searchKey = searchEdit.getText().toString().trim();
			rangeStart = 0;
			rangeEnd = 19;
			// Text shows the clear drawable at its natural size; empty text drops the results and
			// hides the search list.
			if (searchKey.length() > 0) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.clear_btn_selector);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				searchEdit.setCompoundDrawables(null, null, drawable,
						null);
			} else {
				listData.clear();
				searchResults.clear();
				goneView(listView);
				searchEdit.setCompoundDrawables(null, null, null, null);
			}
		}
	};
	String searchKey;
	AlertDialogCreator dialogCreator;
	private AdapterView.OnItemClickListener listItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// The row view's tag holds its ViewHolder, and the adapter's selection map holds the
			// User for each list position.
			PlazaAudioSelectAdapter.ViewHolder vHolder = (PlazaAudioSelectAdapter.ViewHolder) view.getTag();
			User user = (User) listAdapter.getSelectionMap().get(
					position);
			if (user.getJid().equals(otherJid)) {
				MyToastUtil.getInstance().showCenterToast(
						getString(R.string.NEWSTRING_invite_over_to_other_guys));
				return;
			}
			vHolder.checkBox.isChecked();
			vHolder.checkBox.toggle();
			user.setHost(vHolder.checkBox.isChecked());
			if (vHolder.checkBox.isChecked()) {
				selectedCount++;
				selectedUsers.add(user);
				// Stores the pick order: the third user ticked gets 3; unticking resets it to 0.
				user.setMissed(selectedCount);
				String countFormat = selectedCount+"/"+maxCount;
				vHolder.position = selectedCount;
			} else {
				selectedCount--;
				selectedUsers.remove(user);
				user.setMissed(0);
				vHolder.extraText.setText("");
				vHolder.position = 0;
			}
			// Writes the updated user back under the same position so the adapter sees the new
			// state.
			listAdapter.getSelectionMap().put(
					position, user);
			updateCount();
		}
	};
	private AdapterView.OnItemClickListener pageItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// The load-more footer is a list row too; clicks on it are ignored here because its
			// button loads pages itself.
			if (view == footerView) {
				return;
			}
			PlazaAudioSelectAdapter.ViewHolder vHolder = (PlazaAudioSelectAdapter.ViewHolder) view.getTag();
			User user = (User) pageListAdapter.getSelectionMap()
					.get(position);
			if (user.getJid().equals(otherJid)) {
				MyToastUtil.getInstance().showCenterToast(
						getString(R.string.NEWSTRING_invite_over_to_other_guys));
				return;
			}
			vHolder.checkBox.isChecked();
			vHolder.checkBox.toggle();
			user.setHost(vHolder.checkBox.isChecked());
			// Same pick logic as the search list, sharing selectedCount and selectedUsers, so
			// picks from both lists add up.
			if (vHolder.checkBox.isChecked()) {
				selectedCount++;
				selectedUsers.add(user);
				user.setMissed(selectedCount);
				String countFormat = selectedCount+"/"+maxCount;
				vHolder.position = selectedCount;
			} else {
				selectedCount--;
				selectedUsers.remove(user);
				user.setMissed(0);
				vHolder.extraText.setText("");
				vHolder.position = 0;
			}
			pageListAdapter.getSelectionMap().put(
					position, user);
			updateCount();
		}
	};
	/**
	 * First dialog button: opens the gift popup to buy more invitations, then closes the
	 * over-limit dialog.
	 */
	private AlOnClickListener dialogListener = new AlOnClickListener() {
		@Override
		public void onClick() {
			showGiftPopup();
			dialogCreator.dismiss();
		}
	};

	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.ACTION_USERS_SYNCED);
		filter.addAction(Events.ACTION_SEARCH_USERS_RESULT);
		registerReceiver(receiver, filter);
	}

	/**
	 * Any exception from unregistering is caught and printed.
	 */
	private void unregisterReceivers() {
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Result code 2 carries the three group flags, the ticked users and the head count; used by
	 * confirm in return mode and after a successful invite.
	 */
	private void returnResult() {
		Intent data = new Intent();
		data.putExtra("isAttChecked", attChecked);
		data.putExtra("isFamousChecked", famousChecked);
		data.putExtra("isOrgChecked", orgChecked);
		data.putExtra("selected", selectedUsers);
		data.putExtra("selectedCount", selectedCount);
		setResult(2, data);
		finish();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onQingtieFastYaoqing(ALXmppEvent event) {
		super.onQingtieFastYaoqing(event);
		hideProgressDialog();
		switch (event.getResultCode()) {
		case 0:
			for (FastData fastData : (ArrayList<FastData>) event
					.getData()) {
				if (fastData.getKey().equals("specialfav")) {
					if (attChecked) {
						selectedCount += fastData.getValue() - specialFavCount;
						updateCount();
					}
					specialFavCount = fastData.getValue();
					setTextById(R.id.label_fav_count_specialfav,
							specialFavCount + getString(R.string.NEWSTRING_common_person));
				} else if (fastData.getKey().equals("famous")) {
					if (famousChecked) {
						selectedCount += fastData.getValue() - famousCount;
						updateCount();
					}
					famousCount = fastData.getValue();
					setTextById(R.id.label_fav_count_famous,
							famousCount + getString(R.string.NEWSTRING_common_person));
				} else if (fastData.getKey().equals("orgmembers")) {
					if (orgChecked) {
						selectedCount += fastData.getValue() - orgMemberCount;
						updateCount();
					}
					orgMemberCount = fastData.getValue();
					setTextById(R.id.label_fav_count_101_org,
							orgMemberCount + getString(R.string.NEWSTRING_common_person));
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onInviteWeddingUserResult(ALXmppEvent event) {
		super.onInviteWeddingUserResult(event);
		hideProgressDialog();
		switch (event.getResultCode()) {
		case 0:// 成功等于0
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.NEWSTRING_invite_success));
			returnResult();
			break;
		case 101:
			showConfirmDialog();
			break;
		case 102:
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.sent_too_often));
			break;
		case 999:
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.request_failed));
			break;
		default:
			break;
		}
	}

	@Override
	public void onBuyQingtie(ALXmppEvent event) {
		super.onBuyQingtie(event);
		hideProgressDialog();
		switch (event.getResultCode()) {
		case 0:// 成功等于0
			// The new limit comes from the event's int data; updateCount then shows it in the
			// label.
			maxCount = event.getIntData();
			giftPopup.dismiss();
			updateCount();
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.NEWSTRING_add_gift_success));
			break;
		case 101:
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.sent_too_often));
			break;
		case 102:
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.dialog_notice_title));
			break;
		case 999:
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.request_failed));
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onQingtiePriceInfo(ALXmppEvent event) {
		super.onQingtiePriceInfo(event);
		hideProgressDialog();
		switch (event.getResultCode()) {
		case 0:// 成功等于0
			ArrayList list = (ArrayList) event.getData();
			if (list == null || list.size() == 0) {
				return;
			}
			buyList.addAll(list);
			buyAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

}
