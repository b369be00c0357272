/*
 * Lets the user pick one recipient for a gift, from recent chat contacts, mutual follows or a name
 * search, and then sends the gift passed in the launching intent. Recent users are read page by
 * page from App.database on a background task. Friends arrive by an ACTION_FRIENDS_LIST_RESULT
 * broadcast after requestMutualFollows, and server search results by ACTION_SEARCH_USER_RESULT.
 * All three adapters post a tapped User to messageHandler, which records selectedUser, clears the
 * marks in the other lists and enables the confirm button. Confirm checks the balance and then
 * opens the gift editor or broadcasts ACTION_SEND_GIFT, and the success or failure broadcast
 * either writes a gift chat message and closes the screen or shows a toast or dialog.
 */
package com.elvavan.cnmeach.branch.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.activity.ChatMain;
import com.elvavan.cnmeach.activity.MyWallet;
import com.elvavan.cnmeach.adapter.RankAdapter;
import com.elvavan.cnmeach.adapter.SendgiftSelectUserAdapter;
import com.elvavan.cnmeach.branch.listener.FriendsDataProcesser;
import com.elvavan.cnmeach.branch.util.ChatHistoryManager;
import com.elvavan.cnmeach.newpack.activity.EditGiftAcitivty;
import com.elvavan.cnmeach.newpack.activity.NewThrowBallIndexActivity1;
import com.elvavan.cnmeach.newpack.activity.PropsMallMainActivity;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.image.util.AsyncTask;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.util.MyBalanceUtils;
import com.elvavan.cnmeach.newpack.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.view.CustomEditText;
import com.elvavan.cnmeach.view.CustomEditText.ClearInputDataCallBack;
import com.elvavan.cnmeach.view.PullToRefreshListView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.dalrira.AccountManager;
import net.dalrira.DateRecords;
import net.dalrira.Events;
import net.dalrira.Gifts;
import net.dalrira.Message;
import net.dalrira.User;
import net.calnovan.LooveeService;

/**
 * Handles clicks for the back, confirm, search and clear-selection buttons and both tab headers,
 * all routed through the one onClick switch below.
 */
public class SendGiftChooiceUserActivity extends BaseActivity implements OnClickListener {

	/**
	 * Width of one request window: the friends request asks from the held count to that count plus
	 * 19, and the server search starts with an end bound of 19.
	 */
	private static int pageSize = 19;

	private TextView titleText;

	private ViewPager viewPager;

	/**
	 * Pages come from pageList; index 0 is the recent page and index 1 the friends page, and
	 * switchTab and onPageSelected both rely on that order.
	 */
	private RankAdapter pagerAdapter;

	private List pageList = new ArrayList();

	private ALIapJumpUtils jumpUtils;

	/**
	 * Built in registerReceivers with the seven actions that resultReceiver handles.
	 */
	private IntentFilter receiverFilter = null;
	
	/**
	 * Replaced as a whole by each database read rather than appended to, so it holds only what the
	 * last getRecentUsers(recentPage) call returned.
	 */
	ArrayList recentUsers = new ArrayList();
	
	/**
	 * Accumulates every friends reply; its size is the start offset of the next
	 * requestMutualFollows call, so clearing it would make the next request fetch the first page
	 * again.
	 */
	ArrayList friendUsers = new ArrayList();
	
	/**
	 * Backing list of the search adapter; filterUsers fills it from the local lists, and a server
	 * reply refills it from searchUsersAll.
	 */
	ArrayList searchUsers = new ArrayList();
	
	/**
	 * Server search results kept across pages; cleared whenever the search text changes or is
	 * cleared, so a new keyword does not mix with the old one.
	 */
	ArrayList searchUsersAll = new ArrayList();
	
	boolean searching = false;
	
	/**
	 * Start bound sent with a server search; set back to 0 whenever the search text changes.
	 */
	int searchStart = 0;
	
	/**
	 * The search window is sent as start and end extras. It grows by 20 for each non-empty result
	 * page and is reset whenever the search text changes.
	 */
	int searchEnd = pageSize;
	
	/**
	 * Total from the database; compared with the loaded size to decide whether the recent
	 * load-more footer shows.
	 */
	int recentTotalCount = 0;
	
	/**
	 * Page index passed to getRecentUsers; only the recent footer button advances it.
	 */
	int recentPage = 0;
	
	/**
	 * Panel ids for switchPanel: 1 shows the two-tab user lists, 2 shows the search results.
	 */
	private final int panelListType = 1;
	
	private final int panelSearchType = 2;

	CustomEditText searchEditText;
	
	SendgiftSelectUserAdapter searchResultAdapter;
	
	private TextView searchLoadingText;
	
	RelativeLayout tabRecentLayout;
	
	RelativeLayout tabFriendsLayout;
	
	private TextView tabRecentText;
	
	private TextView tabFriendsText;
	
	private ImageView tabRecentIndicator;
	
	private ImageView tabFriendsIndicator;
	
	/**
	 * Which tab is shown, 1 for recent and 2 for friends; messageHandler reads it to know which
	 * other lists must lose their selection mark.
	 */
	int currentTab = 1;
	
	private final int tabFriendsType = 2;

	private final int tabRecentType = 1;
	
	ListView recentListView;
	
	ListView friendsListView;
	
	LinearLayout recentContainer;
	
	private LinearLayout friendsContainer;
	
	private LinearLayout userListPanel;
	
	private LinearLayout searchPanel;
	
	private ListView searchListView;
	
	SendgiftSelectUserAdapter recentUserAdapter;
	
	SendgiftSelectUserAdapter friendsUserAdapter;
	
	PullToRefreshListView pullRefreshList;
	
	private ListView refreshInnerList;
	
	private ImageButton backButton;

	ImageButton confirmButton;
	
	private Button searchButton;
	
	RelativeLayout recentEmptyLayout;
	
	RelativeLayout friendsEmptyLayout;
	
	RelativeLayout recentLoadMoreLayout;
	
	RelativeLayout friendsLoadMoreLayout;
	
	TextView recentLoadMoreText;
	
	private TextView friendsEmptyText;
	
	private LinearLayout searchEmptyPanel;
	
	private View recentFooterView;
	
	private View friendsFooterView;

	private Button recentLoadMoreButton;
	
	private Button friendsLoadMoreButton;
	
	private LinearLayout clearSelectionLayout;
	
	/**
	 * Starts on the list panel; set to the search panel by any search text or server reply, and
	 * back by clearing.
	 */
	int currentPanel = 1;
	
	/**
	 * The recipient passed to sendGift. The clearing paths set it to null, and sendGift then
	 * returns at once; messageHandler sets it again on the next tap.
	 */
	User selectedUser = new User();

	/**
	 * Gift to send, read from the "gift" extra of the launching intent.
	 */
	private Gifts gift;

	/**
	 * Balance codes: sendGift passes 602 for a gold-priced gift and 601 for any other, and the
	 * failure broadcast can carry the same values; showBalanceNotEnoughDialog picks the gold text
	 * only for 602.
	 */
	private final int codeNotEnoughGold = 602;
	
	private final int codeNotEnoughCoin = 601;

	private final int codeGiftSendFailed = 608;

	private final int codeGiftNotAllowed = 611;

	private final int codeGiftExpired = 612;

	/**
	 * Request code for EditGiftAcitivty; its RESULT_OK leads to sendGiftWithVoice.
	 */
	private final int requestEditGift = 100;

	/**
	 * Stays -1 until an ACTION_BALANCE_RESULT carries a digit string; getRemainingAmount subtracts
	 * it only while it is above 0.
	 */
	long goldBalance = -1;

	long yuanbaoBalance = -1;

	/**
	 * Price of the last gift attempted, as a digit string set by sendGift; both shortfall dialogs
	 * read it, so before any attempt they show an amount of 0.
	 */
	private String amountText="0";
	
	/**
	 * Whether the gift is also announced, from the "checked" extra; it goes out as the "notice"
	 * extra and onto the gift for editable gifts.
	 */
	private boolean noticeChecked = false;

	/**
	 * Receives what 0 with the tapped User in obj from any of the three adapters. It unmarks the
	 * selected entry in the lists not in view: on the recent tab the friends and search lists, on
	 * the friends tab the recent and search lists, and on the search panel the friends and recent
	 * lists. Only the entry at each adapter's selectedIndex is unmarked, so one selection exists
	 * across the screen.
	 */
	private Handler messageHandler = new Handler(){
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what){
			case 0:{
				selectedUser = (User) msg.obj;
				if(currentPanel == panelListType){
					switch (currentTab) {
					case tabRecentType:
						// The index check keeps get() in range: with 3 friends, selectedIndex 2
						// passes while 3 is skipped, which also covers an index left over from a
						// longer list.
						if(friendsUserAdapter != null && friendUsers != null
								&& friendUsers.size() > 0 && friendsUserAdapter.selectedIndex <= friendUsers.size() - 1){
							
							((User)friendUsers.get(friendsUserAdapter.selectedIndex)).selected = false;
							friendsUserAdapter.userSelected = false;
							friendsUserAdapter.notifyDataSetChanged();
						}
						if(searchResultAdapter != null && searchUsers != null
								&& searchUsers.size() > 0 && searchResultAdapter.selectedIndex <= searchUsers.size() - 1){
							
							((User)searchUsers.get(searchResultAdapter.selectedIndex)).selected = false;
							searchResultAdapter.userSelected = false;
							searchResultAdapter.notifyDataSetChanged();
						}
						break;
						
					case tabFriendsType:
						if(recentUserAdapter != null && recentUsers != null
								&& recentUsers.size() > 0 && recentUserAdapter.selectedIndex <= recentUsers.size() - 1){
							
							((User)recentUsers.get(recentUserAdapter.selectedIndex)).selected = false;
							recentUserAdapter.userSelected = false;
							recentUserAdapter.notifyDataSetChanged();
						}
						if(searchResultAdapter != null && searchUsers != null
								&& searchUsers.size() > 0 && searchResultAdapter.selectedIndex <= searchUsers.size() - 1){
							
							((User)searchUsers.get(searchResultAdapter.selectedIndex)).selected = false;
							searchResultAdapter.userSelected = false;
							searchResultAdapter.notifyDataSetChanged();
						}
						break;
					}
				}else{
					if(friendsUserAdapter != null && friendUsers != null
							&& friendUsers.size() > 0 && friendsUserAdapter.selectedIndex <= friendUsers.size() - 1){
						
						((User)friendUsers.get(friendsUserAdapter.selectedIndex)).selected = false;
						friendsUserAdapter.userSelected = false;
						friendsUserAdapter.notifyDataSetChanged();
					}
					if(recentUserAdapter != null && recentUsers != null
							&& recentUsers.size() > 0 && recentUserAdapter.selectedIndex <= recentUsers.size() - 1){
						
						((User)recentUsers.get(recentUserAdapter.selectedIndex)).selected = false;
						recentUserAdapter.userSelected = false;
						recentUserAdapter.notifyDataSetChanged();
					}
				}

				// A tap always leaves confirm enabled with its selected icon; the clearing paths
				// undo this.
				confirmButton.setEnabled(true);
				confirmButton.setImageResource(R.drawable.title_friend_icon);
			}
			break;

			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "SendGiftChooiceUserActivity");
		// Missing extras give false and null; a null gift makes sendGift return without doing
		// anything.
		noticeChecked = getIntent().getBooleanExtra("checked", false);
		gift = (Gifts) getIntent().getSerializableExtra("gift");
		// The layout must be set before initViews, because every findViewById there reads from it.
		setContentLayout(R.layout.activity_25_ex);
		// Registered before loadData so the broadcast answering its friends request is not missed.
		registerReceivers();
		initViews();
		loadData();
		setSlidEnabled(false);
		refreshRecentUsers();
	}
	
	/**
	 * One receiver serves all seven actions; onReceive tells them apart by getAction.
	 */
	protected void registerReceivers() {
		receiverFilter = new IntentFilter(Events.ACTION_FRIENDS_LIST_RESULT);
		receiverFilter.addAction(Events.ACTION_SEND_GIFT_SUCCESS);
		receiverFilter.addAction(Events.ACTION_SEND_GIFT_FAILED);
		receiverFilter.addAction(Events.ACTION_BALANCE_RESULT);
		receiverFilter.addAction(Events.ACTION_SEND_GIFT_NOTICE);
		receiverFilter.addAction(Events.ACTION_SEND_GIFT_STATE);
		receiverFilter.addAction(Events.ACTION_SEARCH_USER_RESULT);
		registerReceiver(resultReceiver, receiverFilter);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Releases this screen's cached images with false on stop; onDestroy releases them again with
	 * true.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		App.getInstance(this).getImageCacheManager().release(false, "SendGiftChooiceUserActivity");
	}

	/**
	 * The receiver can be unregistered from finish, finishQuietly and onDestroy in turn, and
	 * Android throws IllegalArgumentException for a receiver that is no longer registered, so each
	 * call is wrapped and the exception only printed.
	 */
	@Override
	public void finish() {
		super.finish();
		App.removeActivity(this);
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finishQuietly() {
		super.finishQuietly();
		App.removeActivity(this);
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.getInstance(this).getImageCacheManager().release(true, "SendGiftChooiceUserActivity");
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	/**
	 * Reads the recent count and the current page from App.database off the main thread, then
	 * updates the recent list on the main thread. The String parameter and the null result carry
	 * nothing; the work passes through the fields.
	 */
	final void refreshRecentUsers() {
		new AsyncTask() {

			@Override
			protected Object doInBackground(Object[] params) {
				return loadRecentUsers((String[]) params);
			}

			@Override
			protected void onPostExecute(Object result) {
				onRecentUsersLoaded((String) result);
			}

			protected String loadRecentUsers(String... params) {
				// Both fields are written here on the worker thread and read in
				// onRecentUsersLoaded once the read completes.
				recentTotalCount = App.database.getRecentUserCount();
				ArrayList cacheList = App.database.getRecentUsers(recentPage);
				recentUsers = cacheList;
				return null;
			}

			protected void onRecentUsersLoaded(String result) {
				
				// When the local read is empty and AccountManager reports recent contacts not yet
				// synced, FriendsDataProcesser is asked to request relations.
				if (recentUsers.size() == 0 && !AccountManager.isRecentSynced()) {
					FriendsDataProcesser.getInstance().requestRelations();
				} 
				// Hiding the placeholder container first means the check in the else branch below
				// is always true here, so an empty page shows the empty layout.
				recentContainer.setVisibility(View.GONE);
				
				if (recentUsers != null && recentUsers.size() > 0) {
					recentListView.setVisibility(View.VISIBLE);
					recentEmptyLayout.setVisibility(View.GONE);
				} else {
					if (recentContainer.getVisibility() == View.GONE) {
						recentListView.setVisibility(View.GONE);
						recentEmptyLayout.setVisibility(View.VISIBLE);
					}
				}
				
				recentUserAdapter.setUsers(recentUsers);
				
				// Footer choice by count: with 45 recent users in total and 20 loaded the
				// load-more footer shows, and with all 45 loaded it hides.
				if(recentUsers.size() >= recentTotalCount){
					recentLoadMoreLayout.setVisibility(View.GONE);
				}else{
					recentLoadMoreText.setText(getString(R.string.string_recent_list_view_footer_message));
					recentLoadMoreLayout.setVisibility(View.VISIBLE);
				}
				
				recentUserAdapter.notifyDataSetChanged();
				
			}

		}.execute(new String[] { "" });
	}

	/**
	 * Every action first hides the progress dialog, so the spinner shown by a friends request, a
	 * search or a send ends on any reply.
	 */
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		
		public void onReceive(Context context, Intent intent) {
			if(intent != null){
				hideProgressDialog();
				String action = intent.getAction();
				// Friends reply: the "data" list is appended, and the "more" flag alone decides
				// whether the load-more footer shows.
				if (action.equals(Events.ACTION_FRIENDS_LIST_RESULT)) {
					recentContainer.setVisibility(View.GONE);
					// A missing "more" extra counts as false and hides the footer.
					boolean more = intent.getBooleanExtra("more", false);
					ArrayList data = (ArrayList) intent.getSerializableExtra("data");
					if(data != null){
						friendUsers.addAll(data);
					}
					
					if (friendUsers != null && friendUsers.size() > 0) {
						friendsListView.setVisibility(View.VISIBLE);
						friendsEmptyLayout.setVisibility(View.GONE);
						friendsUserAdapter.setUsers(friendUsers);
					} else {
						friendsListView.setVisibility(View.GONE);
						friendsEmptyLayout.setVisibility(View.VISIBLE);
					}
					
					if(more == false){
						friendsLoadMoreLayout.setVisibility(View.GONE);
					}else{
						friendsLoadMoreLayout.setVisibility(View.VISIBLE);
					}
				} else if (action.equals(Events.ACTION_SEARCH_USER_RESULT)) {
					//服务器返回搜索结果
					pullRefreshList.onRefreshComplete();
					ArrayList list = (ArrayList) intent.getSerializableExtra("list");
					if(list != null && list.size() > 0){
						searchUsersAll.addAll(list);
						// Each non-empty reply appends to searchUsersAll, so later pages add to
						// what is held and the whole set is re-sorted. With 20 results held,
						// searchStart becomes 20 and searchEnd grows from 19 to 39. An empty or
						// missing list leaves both bounds unchanged but still opens the search
						// panel, which then shows the empty view.
						searchStart = searchUsersAll.size();
						searchEnd = searchEnd + 20;
						sortUsersByName(searchUsersAll);
					}
					
					// A server reply replaces whatever the local filter had put in searchUsers
					// with the accumulated server results.
					searchUsers.clear();
					
					searchUsers.addAll(searchUsersAll);
					
					// Opens the search panel even for an empty reply, where switchPanel shows the
					// empty view.
					currentPanel = panelSearchType;
					switchPanel(currentPanel);
				}else if (action.equals(Events.ACTION_SEND_GIFT_SUCCESS)) {
					// Success: builds an outgoing Message of type 14 carrying the gift and saves
					// it with the gift linked by message id, by one of two paths depending on
					// whether a chat record already exists for the recipient's jid.
					Gifts gifts = (Gifts) intent
							.getSerializableExtra("gift");
					String moneyType = intent.getStringExtra("moneytype");
					String moneyName = getString(R.string.string_gift_yuanbao);
					if (Gifts.MONEY_TYPE_GOLD.equals(moneyType)) {
						moneyName = getString(R.string.string_gift_gold);
					}
					if (gifts != null) {
						String message = getString(R.string.string_successfully_sent) + gifts.getName() + getString(R.string.string_piece) + gifts.getCost() + moneyName;
						MyToastUtil.getInstance().showCenterToast(message);
						// selectedUser is read here before the null check below, so a screen whose
						// selection was cleared would throw at this line.
						String jid = selectedUser.getJid();
						if (App.getDateRecords(jid) != null) {
							// With an existing record, nothing is saved here while
							// ChatMain.instance is non-null.
							if (ChatMain.instance == null) {
								DateRecords records = App
										.getDateRecords(jid);
								Message m = new Message();
								m.setType(14);
								m.setGift(gifts);
								if (jid != null) {
									m.setJid(jid);
									m.setTo(jid);
									m.setToNickname(records.getNickname());
								}
								m.setFrom(App.currentUser.getJid());
								m.setFromNickname(App.currentUser.getNickname());
								m.setDate(new Date(System.currentTimeMillis()));
								m.setOutgoing(true);
								// saveChatRecord runs once before the message is stored and again
								// after the record's last time is set from the message date.
								App.saveChatRecord(App.getDateRecords(jid), m);

								App.database.saveMessage(m);
								gifts.setMessageId(m
										.getId());
								App.database.saveGift(gifts);
								records.setLastTime(m.getDate().getTime());
								App.saveChatRecord(records, m);
							}
						}else{
							// Without a record, a new one is created after the message is saved,
							// and its last time is then set when App.getDateRecords finds it.
							if(selectedUser == null){
								return;
							}
							String nickName = selectedUser.getNickname();
							String gender = selectedUser.getGender();
							if(TextUtils.isEmpty(nickName)){
								nickName = "";
							}
							if(TextUtils.isEmpty(gender)){
								gender = "";
							}
							Message m = new Message();
							m.setType(14);
							m.setGift(gifts);
							if (jid != null) {
								m.setJid(jid);
								m.setTo(jid);
								m.setToNickname(selectedUser.getNickname());
							}
							m.setFrom(App.currentUser.getJid());
							m.setFromNickname(App.currentUser.getNickname());
							m.setDate(new Date(System.currentTimeMillis()));
							m.setOutgoing(true);
							m.setAvatar(selectedUser.getAvatar());
							App.database.saveMessage(m);
							gifts.setMessageId(m.getId());
							App.database.saveGift(gifts);
							ChatHistoryManager.getInstance().addSentRecord(m, 0);
							App.createChatRecord(jid, false);
							DateRecords records = App.getDateRecords(jid);
							if (records != null) {
								records.setLastTime(m.getDate().getTime());
								App.saveChatRecord(records, m);
							}
						}
					}

					// Sent and the screen closed even when the reply carries no gift object.
					sendBroadcast(new Intent(Events.ACTION_GIFT_SENT));
					finish();
				} else if (action.equals(Events.ACTION_SEND_GIFT_FAILED)) {
					// A missing "code" extra gives 0, and a 0 code shows nothing.
					int statusCode = intent.getIntExtra("code", 0);
					if (statusCode != 0) {
						// Code 405 opens the remaining-amount dialog, 601 and 602 the balance
						// dialog, 844 the props mall dialog, and every other non-zero code a toast
						// with the code appended.
						if (statusCode == 404) {
							MyToastUtil.getInstance().showCenterToast(getString(R.string.string_parameter_error) + statusCode);
						}else if (statusCode == 405) {
							showNotEnoughDialog();
						}else if (statusCode == 406) {
							MyToastUtil.getInstance().showCenterToast(getString(R.string.string_other_hit_by_gift) + statusCode);
						}else if (statusCode == 407) {
							MyToastUtil.getInstance().showCenterToast(getString(R.string.string_gift_expired) + statusCode);
						}else if (statusCode == 821) {
							MyToastUtil.getInstance().showCenterToast(getString(R.string.string_no_permission_to_send) + statusCode);
						}else if (statusCode == codeNotEnoughCoin){
							showBalanceNotEnoughDialog(statusCode);
						}else if (statusCode == codeNotEnoughGold){
							showBalanceNotEnoughDialog(statusCode);
						}else if (statusCode == codeGiftSendFailed){
							MyToastUtil.getInstance().showCenterToast(getString(R.string.string_gift_send_failed)+statusCode);
						}else if (statusCode == codeGiftNotAllowed){
							MyToastUtil.getInstance().showCenterToast(getString(R.string.string_allowed_far_gift)+statusCode);
						}
						else if (statusCode == codeGiftExpired){
							MyToastUtil.getInstance().showCenterToast(getString(R.string.string_expired)+statusCode);
						}else if (statusCode == 844){
							showPropsMallDialog();
						}else  {
							MyToastUtil.getInstance().showCenterToast(getString(R.string.string_send_gift_failed) + statusCode);
						}
					}
					
				} else if (action.equals(Events.ACTION_BALANCE_RESULT)) {
					// Balance reply: each value is stored only when it is non-empty and all
					// digits; a digit string past the int range makes parseInt throw
					// NumberFormatException.
					String gold = intent
							.getStringExtra("gold");
					String yuanbao = intent
							.getStringExtra("yuanbao");
					// isNumeric treats an empty string as digits, which is why emptiness is
					// checked before it.
					if (!StringUtil.isEmpty(gold) && isNumeric(gold)) {
						goldBalance = Integer.parseInt(gold);
						String goldStr = String.format(getString(R.string.string_pay_balance_gold), goldBalance);
					}
					if (!StringUtil.isEmpty(yuanbao)) {
						if (isNumeric(yuanbao)) {
							yuanbaoBalance = Integer.parseInt(yuanbao);
						}
						String yuanbaoStr = String.format(getString(R.string.string_gift_balance), goldBalance, yuanbaoBalance);
					}
				}
			}
		}
	};
	
	/**
	 * Finds the views, builds the two pager pages with their adapters and footers, wires every
	 * click listener and the search text watcher, and leaves confirm disabled until a user is
	 * tapped.
	 */
	private void initViews() {

		backButton = (ImageButton) findViewById(R.id.back_btn);

		confirmButton = (ImageButton) findViewById(R.id.btn_title_icon);

		
		searchEditText = (CustomEditText) findViewById(R.id.search_edit_text);
		
		
		tabRecentLayout = (RelativeLayout) findViewById(R.id.send_gift_select_tab_recent_layout);
		
		tabFriendsLayout = (RelativeLayout) findViewById(R.id.send_gift_select_tab_all_layout);
		
		tabRecentText = (TextView) findViewById(R.id.send_gift_select_tab_recent_text);
		
		tabFriendsText = (TextView) findViewById(R.id.send_gift_select_tab_all_text);
		
		tabRecentIndicator = (ImageView) findViewById(R.id.send_gift_select_tab_recent_indicator);
		
		tabFriendsIndicator = (ImageView) findViewById(R.id.send_gift_select_tab_all_indicator);
		
		userListPanel = (LinearLayout) findViewById(R.id.send_gift_select_list_panel);
		
		searchPanel = (LinearLayout) findViewById(R.id.send_gift_select_search_panel);
		
		searchListView = (ListView) findViewById(R.id.search_user_list_view);
		
		titleText = (TextView) findViewById(R.id.main_title_text);
		
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.search_pull_refresh_list);
		
		refreshInnerList = (ListView) pullRefreshList.getRefreshableView();
		
		searchButton = (Button) findViewById(R.id.search_inbox_search_btn);
		
		searchEmptyPanel = (LinearLayout) findViewById(R.id.search_no_result_layout);
		
		searchLoadingText = (TextView) findViewById(R.id.search_user_loading_text);
		
		clearSelectionLayout = (LinearLayout) findViewById(R.id.clear_select_layout);
		
		searchResultAdapter = new SendgiftSelectUserAdapter(this, messageHandler);
		searchResultAdapter.setTitle("SendGiftChooiceUserActivity");

		viewPager = (ViewPager) findViewById(R.id.tab_view_pager);

		// Page order here sets the indices used by onPageSelected and switchTab: recent first,
		// friends second.
		pageList.add(createRecentPage());
		pageList.add(createFriendsPage());

		// The pager adapter gets this list after both pages are in it.
		pagerAdapter = new RankAdapter(pageList);

		viewPager.setAdapter(pagerAdapter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Swipes go through performClick so a swipe updates currentTab and the tab colours
				// the same way a tap on the header does.
				if (position == 0) {
					tabRecentLayout.performClick();
				} else {
					tabFriendsLayout.performClick();
				}
			}

		});
		
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		tabRecentLayout.setOnClickListener(this);
		tabFriendsLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		clearSelectionLayout.setOnClickListener(this);
		
		// Clear icon tapped: when the search adapter holds a selection, drops selectedUser,
		// unmarks every user in all three lists and disables confirm; it then returns to the list
		// panel and empties both search lists.
		searchEditText.setClearInputDataCallBack(new ClearInputDataCallBack() {
			@Override
			public void onClearInputData() {
				if(searchResultAdapter != null){
					// Without a search selection, a selection made on a tab survives the clear.
					if(searchResultAdapter.userSelected){
						selectedUser = null;
						searchResultAdapter.userSelected = false;
						confirmButton.setEnabled(false);
						confirmButton.setImageResource(R.drawable.title_ok_icon);
						
						if(searchUsers != null && searchUsers.size() > 0){
							for (int i=0;i<searchUsers.size();i++) {
								((User)searchUsers.get(i)).selected = false;
							}
						}
						
						if(recentUserAdapter != null && recentUsers != null && recentUsers.size() > 0){
							for (int i=0;i<recentUsers.size();i++) {
								((User)recentUsers.get(i)).selected = false;
							}
							
							recentUserAdapter.userSelected = false;
							
							recentUserAdapter.notifyDataSetChanged();
						}
						
						if(friendsUserAdapter != null && friendUsers != null && friendUsers.size() > 0){
							for (int i=0;i<friendUsers.size();i++) {
								((User)friendUsers.get(i)).selected = false;
							}
							
							friendsUserAdapter.userSelected = false;
							
							friendsUserAdapter.notifyDataSetChanged();
						}
						
					}
					
					searchResultAdapter.notifyDataSetChanged();
				}
				// Returning to the list panel happens whether or not a selection was dropped.
				currentPanel = panelListType;
				switchPanel(currentPanel);
				searching = false;
				searchUsers.clear();
				searchUsersAll.clear();
				searchEditText.setCompoundDrawables(null, null, null, null);
			}
		});
		
		searchEditText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				
			}

			// Runs after every edit: a non-empty trimmed key filters the local lists at once and
			// shows the search panel; an empty key does what the clear callback does.
			public void afterTextChanged(Editable s) {
				recentContainer.setVisibility(View.GONE);
				searchKey = searchEditText.getText().toString().trim();
				if (searchKey.length() > 0) {
					// setCompoundDrawables draws nothing for a drawable without bounds, so the
					// bounds are set from its minimum size first.
					Drawable rightDrawable = getResources().getDrawable(R.drawable.global_edittext_clear_icon);
					rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
					searchEditText.setCompoundDrawables(null, null, rightDrawable,null);
					// A new keyword restarts the server window and drops earlier server results so
					// they are not mixed with the new ones.
					searchStart = 0;
					searchEnd = pageSize;
					searchUsersAll.clear();
					filterUsers(searchKey); 
					currentPanel = panelSearchType;
					switchPanel(currentPanel);
				} else {
					searchStart = 0;
					searchEnd = 19;
					if(searchResultAdapter != null){
						if(searchResultAdapter.userSelected){
							selectedUser = null;
							searchResultAdapter.userSelected = false;
							confirmButton.setEnabled(false);
							confirmButton.setImageResource(R.drawable.title_ok_icon);
							
							if(searchUsers != null && searchUsers.size() > 0){
								for (int i=0;i<searchUsers.size();i++) {
									((User)searchUsers.get(i)).selected = false;
								}
							}
							
							if(recentUserAdapter != null && recentUsers != null && recentUsers.size() > 0){
								for (int i=0;i<recentUsers.size();i++) {
									((User)recentUsers.get(i)).selected = false;
								}
								
								recentUserAdapter.userSelected = false;
								
								recentUserAdapter.notifyDataSetChanged();
							}
							
							if(friendsUserAdapter != null && friendUsers != null && friendUsers.size() > 0){
								for (int i=0;i<friendUsers.size();i++) {
									((User)friendUsers.get(i)).selected = false;
								}
								
								friendsUserAdapter.userSelected = false;
								
								friendsUserAdapter.notifyDataSetChanged();
							}
							
						}
						
						searchResultAdapter.notifyDataSetChanged();
					}
					currentPanel = panelListType;
					switchPanel(currentPanel);
					searching = false;
					searchUsers.clear();
					searchUsersAll.clear();
					searchEditText.setCompoundDrawables(null, null, null, null);
				}
			}

		});
		// Starts disabled; only messageHandler enables it.
		confirmButton.setEnabled(false);
		confirmButton.setImageResource(R.drawable.title_ok_icon);
	}
	
	/**
	 * Starts the recent read and the first friends request together; their results arrive
	 * independently.
	 */
	private void loadData(){
		
		refreshRecentUsers();
		
		requestFriendsPage();
	}
	
	/**
	 * Matches the keyword case-insensitively as a substring of the nickname, over friends first
	 * and then recent users, and sorts the matches by name: keyword "an" matches "Ann" and "DANA".
	 */
	private void filterUsers(String keyword) {
		ArrayList list = new ArrayList();
		if(friendUsers.size() > 0){
			for (int i=0;i<friendUsers.size();i++) {
				User user = (User)friendUsers.get(i);
				// contains relies on User equality, so a user found in both lists is added once.
				if(!list.contains(user)){
					String nick = user.getNickname().toLowerCase();
					if(nick.contains(keyword.toLowerCase())){
						list.add(friendUsers.get(i));
					}
				}
			}
		}
		if(recentUsers.size() > 0){
			for (int i=0;i<recentUsers.size();i++) {
				User user = (User)recentUsers.get(i);
				if(!list.contains(user)){
					String nick = user.getNickname().toLowerCase();
					if(nick.contains(keyword.toLowerCase())){
						list.add(recentUsers.get(i));
					}
				}
			}
		}
		
		// Sorting happens before the copy so the search adapter receives the ordered list.
		sortUsersByName(list);
		
		searchUsers.clear();
		searchUsers.addAll(list);
		list.clear();
	}

	/**
	 * Colours the chosen tab, moves the pager to its page and shows either its list or its empty
	 * layout; friends data is handed to the adapter again on each switch.
	 */
	private void switchTab(int tabType) {
		if (tabType == tabRecentType) {
			updateTabColors(tabRecentType);
			viewPager.setCurrentItem(0);
			if (recentUsers != null && recentUsers.size() > 0) {
				recentListView.setVisibility(View.VISIBLE);
				recentEmptyLayout.setVisibility(View.GONE);
				recentUserAdapter.setUsers(recentUsers);
			} else {
				// The recent empty layout shows only once the placeholder container is hidden,
				// that is after the first load has finished.
				if(recentContainer.getVisibility() == View.GONE){
					recentListView.setVisibility(View.GONE);
					recentEmptyLayout.setVisibility(View.VISIBLE);
				}
			}
		}else if(tabType == tabFriendsType){
			updateTabColors(tabFriendsType);
			viewPager.setCurrentItem(1);
			if (friendUsers != null && friendUsers.size() > 0) {
				friendsListView.setVisibility(View.VISIBLE);
				friendsEmptyLayout.setVisibility(View.GONE);
				friendsUserAdapter.setUsers(friendUsers);
			} else {
				friendsListView.setVisibility(View.GONE);
				friendsEmptyLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Shows one of the two panels. For the search panel it first hides the loading text, empty
	 * view, search button and both lists, then shows the plain result list or the empty view; the
	 * pull-to-refresh list and the search button stay hidden.
	 */
	private void switchPanel(int panelType) {
		if (panelType == panelListType) {
			userListPanel.setVisibility(View.VISIBLE);
			searchPanel.setVisibility(View.GONE);
		}else if(panelType == panelSearchType){
			userListPanel.setVisibility(View.GONE);
			searchPanel.setVisibility(View.VISIBLE);
			hideProgressDialog();
			searchLoadingText.setVisibility(View.GONE);
			searchEmptyPanel.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			searchListView.setVisibility(View.GONE);
			pullRefreshList.setVisibility(View.GONE);
			// The adapter is attached on every switch, so the list always shows the current
			// contents of searchUsers.
			if(searchUsers.size() > 0){
				searchListView.setVisibility(View.VISIBLE);
				searchListView.setAdapter(searchResultAdapter);
				searchResultAdapter.setUsers(searchUsers);
			}else{
				searchEmptyPanel.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Sets default colours first, then the chosen tab gets the feature colour and the other a grey
	 * text and the background colour on its indicator.
	 */
	private void updateTabColors(int selectedTab) {
		tabRecentText.setTextColor(getResources().getColor(R.color.feature_title_color)) ;
		tabFriendsText.setTextColor(getResources().getColor(R.color.title_background_color)) ;
		if (selectedTab == tabRecentType) {
			tabRecentText.setTextColor(getResources().getColor(R.color.feature_title_color));
			tabFriendsText.setTextColor(Color.parseColor("#7f7f7f"));
			tabRecentIndicator.setBackgroundColor(getResources().getColor(R.color.feature_title_color));
			tabFriendsIndicator.setBackgroundColor(getResources().getColor(R.color.title_background_color));
		}else if(selectedTab == tabFriendsType){
			tabFriendsText.setTextColor(getResources().getColor(R.color.feature_title_color));
			tabRecentText.setTextColor(Color.parseColor("#7f7f7f"));
			tabFriendsIndicator.setBackgroundColor(getResources().getColor(R.color.feature_title_color));
			tabRecentIndicator.setBackgroundColor(getResources().getColor(R.color.title_background_color));
		}
	}

	
	/**
	 * Requests the next friends window from the current count: with 38 friends held it asks for 38
	 * to 57. It returns silently when the service or its client is not running, leaving no
	 * spinner.
	 */
	final void requestFriendsPage() {
		if (LooveeService.instance == null || LooveeService.client == null) {
			return;
		}
		friendsEmptyLayout.setVisibility(View.GONE);
		showProgressDialog();
		// The reply arrives as ACTION_FRIENDS_LIST_RESULT, where the spinner is hidden and the
		// data appended.
		LooveeService.client.requestMutualFollows(friendUsers.size(), friendUsers.size() + pageSize);
	}

	String searchKey;
	
	/**
	 * Inflates the shared ranking layout for the friends tab, hides its day and week header, wires
	 * the friends adapter and footer, and fills the empty text with four in-app links.
	 */
	private View createFriendsPage() {
		final View view = LayoutInflater.from(this).inflate(R.layout.newpack_ranking_list_layout, null);
		RelativeLayout day_layout = (RelativeLayout) view.findViewById(R.id.newpack_ranking_day_week_layout);
		day_layout.setVisibility(View.GONE);
		friendsContainer = (LinearLayout) view.findViewById(R.id.newpack_ranking_container);
		friendsEmptyLayout = (RelativeLayout) view.findViewById(R.id.newpack_ranking_empty_view_layout);
		friendsEmptyText = (TextView) view.findViewById(R.id.newpack_ranking_empty_view_text);
		friendsEmptyLayout.setVisibility(View.GONE);
		friendsListView = (ListView) view.findViewById(R.id.newpack_user_rank_list_container);
		friendsUserAdapter = new SendgiftSelectUserAdapter(this, messageHandler);
		friendsUserAdapter.setTitle("SendGiftChooiceUserActivity");
		// The footer is added before setAdapter because older Android versions reject
		// addFooterView on a list that already has an adapter.
		friendsListView.addFooterView(createFriendsFooter());
		friendsListView.setAdapter(friendsUserAdapter);
		prepareListView(friendsListView);
		
		jumpUtils = new ALIapJumpUtils(this);
		String urlLooklook = ALIapJumpUtils.buildLinkHtml("app://looklook", getString(R.string.string_newpack_appbar_looklook));
		String urlRanking = ALIapJumpUtils.buildLinkHtml("app://ranking", getString(R.string.string_newpack_tips_less_tendollar));
		String urlHall = ALIapJumpUtils.buildLinkHtml("app://halloffame", getString(R.string.string_newpack_appbar_halloffame));
		String urlMsgBoard = ALIapJumpUtils.buildLinkHtml("app://squaremessage", getString(R.string.string_newpack_appbar_squaremessage));
		
		String str = String.format(getString(R.string.string_newpack_empty_ranking_hint), urlLooklook, urlRanking, urlHall, urlMsgBoard);
		jumpUtils.showHtmlText(friendsEmptyText, str);
		
		view.findViewById(R.id.newpack_ranking_empty_view_load_more_text).setVisibility(View.GONE);
		return view;
	}

	/**
	 * Builds the recent tab from the same layout; recentLoadMoreText is the empty view's text, not
	 * the footer's, so footer messages set later appear in the empty view.
	 */
	private View createRecentPage() {
		final View view = LayoutInflater.from(this).inflate(R.layout.newpack_ranking_list_layout, null);
		RelativeLayout day_layout = (RelativeLayout) view.findViewById(R.id.newpack_ranking_day_week_layout);
		day_layout.setVisibility(View.GONE);
		recentEmptyLayout = (RelativeLayout) view.findViewById(R.id.newpack_ranking_empty_view_layout);
		recentLoadMoreText = (TextView) view.findViewById(R.id.newpack_ranking_empty_view_text);
		recentEmptyImage = (ImageView) view.findViewById(R.id.newpack_ranking_empty_view_image);
		recentEmptyImage.setImageResource(R.drawable.global_empty_no_recent_chat);
		recentEmptyLayout.setVisibility(View.GONE);
		recentListView = (ListView) view.findViewById(R.id.newpack_user_rank_list_container);
		recentContainer = (LinearLayout) view.findViewById(R.id.newpack_ranking_container);
		// Visible as a placeholder until the first recent load hides it.
		recentContainer.setVisibility(View.VISIBLE);
		recentListView.addFooterView(createRecentFooter());
		recentUserAdapter = new SendgiftSelectUserAdapter(this, messageHandler);
		recentUserAdapter.setTitle("SendGiftChooiceUserActivity");
		recentListView.setAdapter(recentUserAdapter);
		prepareListView(recentListView);
		setTextResView(recentLoadMoreText, R.string.string_newpack_loadmore_users_found);
		view.findViewById(R.id.newpack_ranking_empty_view_load_more_text).setVisibility(View.GONE);
		return view;
	}

	private ImageView recentEmptyImage;
	
	/**
	 * The footer button advances recentPage and rereads; the list then holds that page alone,
	 * since the read replaces recentUsers.
	 */
	private View createRecentFooter() {
		recentFooterView = LayoutInflater.from(this).inflate(
				R.layout.newpack_layout_listview_load_more_footer, null);
		
		recentLoadMoreButton = (Button) recentFooterView.findViewById(R.id.layout_load_more_fotter_btn);
		recentLoadMoreLayout = (RelativeLayout) recentFooterView.findViewById(R.id.layout_load_more_footer_layout);
		recentLoadMoreLayout.setVisibility(View.GONE);
		recentLoadMoreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				recentPage ++; 
				refreshRecentUsers();
			}
		});
		return recentFooterView;
	}
	
	/**
	 * The friends footer asks for the next window; nothing tracks a page number, as the held count
	 * serves as the offset.
	 */
	private View createFriendsFooter() {
		friendsFooterView = LayoutInflater.from(this).inflate(
				R.layout.newpack_layout_listview_load_more_footer, null);
		friendsLoadMoreButton = (Button) friendsFooterView.findViewById(R.id.layout_load_more_fotter_btn);
		friendsLoadMoreLayout = (RelativeLayout) friendsFooterView.findViewById(R.id.layout_load_more_footer_layout);
		friendsLoadMoreLayout.setVisibility(View.GONE);
		friendsLoadMoreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 requestFriendsPage();
			}
		});
		return friendsFooterView;
	}
	
	/**
	 * Scans from the last character and accepts only ASCII digits: "120" passes, while "12a" and
	 * "-5" fail. An empty string passes because the loop never runs.
	 */
	private boolean isNumeric(String str) {
		int len = str.length();
		while (--len >= 0) {
			char ch = str.charAt(len);
			if (ch < '0' || ch > '9') {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Shown for failure code 844; its single button opens PropsMallMainActivity with "first" set
	 * to false.
	 */
	final void showPropsMallDialog() {
		AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
		creator.setMessage(getString(R.string.gift_unenough_hint));
		creator.setSingleButtonText(getString(R.string.gift_unenough_sure));
		creator.setSingleClickListener(new AlOnClickListener() {
			@Override
			public void onClick() {
				Intent i = new Intent();
				i.setClass(SendGiftChooiceUserActivity.this, PropsMallMainActivity.class);
				i.putExtra("first", false);
				startIntentAnim(i);
			}
		});
		creator.show();
	}
	
	/**
	 * App.useNewDialogStyle picks between the two dialog styles. Both confirm to MyWallet.
	 */
	final void showNotEnoughDialog() {
		
		
		// The amount in the message comes from getRemainingAmount, that is the last price less the
		// known gold balance.
		String needAmount = String.format(getResources().getString(R.string.string_unenough_gift_amount), getRemainingAmount());
		
		if (!App.useNewDialogStyle) {
			final AlertDialogUtil util = new AlertDialogUtil(this, false, false, getResources().getString(R.string.string_unenough_gift_title), needAmount, null);
			util.setConfirmText(getString(R.string.string_unenough_gift_sure));
				util.setCancelClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					util.dismissDialog();
				}
			});
			util.setConfirmClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					util.dismissDialog();
					Intent i = new Intent(SendGiftChooiceUserActivity.this, MyWallet.class);
					startIntentAnim(i);
				}
			});
			util.show();
		}else{
			final AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
			
			creator.setTitle(getString(R.string.string_unenough_gift_title));
			creator.setMessage(needAmount);
			
			creator.setSingleClickListener(new AlOnClickListener() {
				@Override
				public void onClick() {
					creator.dismiss();
					Intent i = new Intent(SendGiftChooiceUserActivity.this, MyWallet.class);
					startIntentAnim(i);
				}
			});
			creator.show();
		}
	
	}
	
	/**
	 * Price left to cover: amountText "120" with goldBalance 50 gives 70; with goldBalance -1, 0
	 * or 200 it stays 120, since only a positive balance below the price is subtracted.
	 */
	public int getRemainingAmount() {
		int amount = 0;
		if (amountText != null && amountText.length() > 0 && amountText.matches("\\d*")) {
			amount = Integer.parseInt(amountText);
			// The cast to int is safe here because goldBalance is below amount, which is itself an
			// int.
			if (goldBalance > 0 && goldBalance < amount) {
				amount = (int) (amount - goldBalance);
			}
		}

		return amount;
	}

	/**
	 * Sorts in place by nickname with the Chinese-locale Collator, with null nicknames compared as
	 * empty; any exception from the sort is swallowed and the list used as it is.
	 */
	private void sortUsersByName(List userList) {
		try {
			Collections.sort(userList, new Comparator() {
				public int compare(Object o1, Object o2) {
					User deleteUser = (User) o1;
					User insertUser = (User) o2;
					// A fresh Collator instance is fetched for every comparison.
					String newNick = (deleteUser.getNickname() == null ? "" : deleteUser
							.getNickname());
					String oldNick = (insertUser.getNickname() == null ? "" : insertUser
							.getNickname());
					return Collator.getInstance(Locale.CHINA).compare(newNick,
							oldNick);
				}
			});
		} catch (Exception e) {
		}

	}
	
	/**
	 * Back key closes with RESULT_CANCELED and consumes the event instead of the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			cancelAndFinish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * An empty intent goes with the cancel result, so a caller reading extras gets none.
	 */
	private void cancelAndFinish() {
		setResult(Activity.RESULT_CANCELED, new Intent());
		finish();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A RESULT_OK from the gift request is handed straight to this screen's caller, and
		// the screen closes.
		if (requestCode == NewThrowBallIndexActivity1.giftRequestCode) {
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		} else if (requestCode == requestEditGift) {
			if (resultCode == Activity.RESULT_OK) {
				sendGiftWithVoice(data);
			}
		}
	}

	/**
	 * Sends the edited gift: the jid comes from the gift, which sendGift stamped before opening
	 * the editor, along with the voice length. When the service is not connected nothing is sent
	 * and no spinner shows.
	 */
	private void sendGiftWithVoice(Intent data) {
		String fileid = data.getStringExtra("fileid");
		String txt = data.getStringExtra("txt");
		Gifts gift = (Gifts) data.getSerializableExtra("gift");
		ALlog.error("fileid " + fileid);
		ALlog.error("txt " + txt);
		if (App.isServiceConnected()) {
			showProgressDialog();
			Intent sendIntent = new Intent();
			sendIntent.setAction(Events.ACTION_SEND_GIFT);
			sendIntent.putExtra("id", gift.getId());
			sendIntent.putExtra("jid", gift.getJid());
			sendIntent.putExtra("notice", gift.isNotice());
			sendIntent.putExtra("fileid", fileid);
			sendIntent.putExtra("txt", txt);
			sendIntent.putExtra("voclen", gift.getVoiceLength());
			sendBroadcast(sendIntent);
		}
	}
		
	/**
	 * Checks the recipient, records an analytics event, prices the gift for the current user and
	 * checks the balance for its money type, then either opens the editor or broadcasts the send.
	 */
	private void sendGift(Gifts gift, User user, boolean noticeChecked) {
		if (gift == null || user == null){
			return;
		}

		// Analytics keys and values in order: the gift id, whether its price type is "free", and
		// whether the notice is on.
		String[] keys = new String[]{
				"礼物ID", "是否免费", "是否全站通告"
		};
		String[] values = new String[]{
				gift.getId(), "free".equals(gift.getPriceType()) ? "是":"否", noticeChecked?"是":"否"
		};
		UmengUtils.onEvent(this, "SEND_GIFT", keys, values);
		
		if (App.isServiceConnected()) {
			if (user != null) {
				try {
					if (!TextUtils.isEmpty(user.getJid())) {
						if (user != null) {
							// giftBlocked is compared as the string "true"; either block shows a
							// toast and sends nothing.
							if ("true".equals(user.giftBlocked)) {
								MyToastUtil.getInstance().showCenterToast(
										getString(R.string.string_too_far_dont_allow_send));
								return;
							} else if (user.isSendStopped()) {
								MyToastUtil.getInstance().showCenterToast(
										getString(R.string.string_notify_send_stop));
								return;
							}
						}
						int cost = 0;
						boolean result = false;
						int eventCode = 0;
						// Uses the price for the current user, falling back to the plain price
						// when that is not a number; if both fail, the outer catch prints the
						// error and nothing is sent.
						try {
							cost = Integer.parseInt(gift.getPrice(App.currentUser));
						} catch (NumberFormatException e) {
							cost = Integer.parseInt(gift.getPrice());
						}
						// Recorded before the balance check so either shortfall dialog can show
						// this price.
						amountText = "" + cost;
						// Gold gifts need a gold balance; any other money type is checked against
						// the combined balance, and the matching code is kept for the dialog.
						if (gift.getMoneyType().equals(Gifts.MONEY_TYPE_GOLD)) {
							eventCode = codeNotEnoughGold;
							result = MyBalanceUtils.hasGoldBalance(cost);
						} else {
							eventCode = codeNotEnoughCoin;
							result = MyBalanceUtils.hasCombinedBalance(cost);
						}
						if (result) {
							// Editable gifts are not sent here; the editor returns them to
							// onActivityResult and then to sendGiftWithVoice.
							if (gift.isEditable()){
								Intent intent = new Intent(this, EditGiftAcitivty.class);
								// The notice flag and jid are written onto the gift object passed
								// to the editor, so the returned gift carries them.
								gift.setNotice(noticeChecked);
								gift.setJid(user.getJid());
								gift.setNotice(noticeChecked);
								intent.putExtra("gift", gift);
								startIntentForResult(intent, requestEditGift);
							}else {
								// A plain gift is sent by broadcast. ACTION_GIFT_SENT goes out on
								// success, and the spinner stays until a success or failure broadcast
								// arrives.
								Intent i = new Intent();
								i.setAction(Events.ACTION_SEND_GIFT);
								i.putExtra("id", gift.getId());
								i.putExtra("jid", user.getJid());
								i.putExtra("notice", noticeChecked);
								sendBroadcast(i);
								
								showProgressDialog();
							}
							
						} else {
							// 余额不足
							showBalanceNotEnoughDialog(eventCode);
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Builds the shortfall message for the given code and shows it in whichever dialog style
	 * App.useNewDialogStyle selects, with confirm leading to MyWallet.
	 */
	private void showBalanceNotEnoughDialog(int errorCode) {
		String format = getResources().getString(R.string.string_unenough_gift_amount);
		boolean isGold = false;
		// Only 602 picks the gold-specific format; 601 and every other code use the general one.
		if (errorCode == codeNotEnoughGold) {
			format = getResources().getString(R.string.string_unenough_gift_amount_gold);
			isGold = true;
		}
		
		// The amount comes from MyBalanceUtils for the last recorded price, so a call before any
		// send attempt shows 0.
		String needAmount = String.format(format, getGiftCost(isGold));
		
		if (!App.useNewDialogStyle) {
			final AlertDialogUtil util = new AlertDialogUtil(this, false, false, getResources().getString(R.string.string_unenough_gift_title), needAmount, null);
			util.setConfirmText(getString(R.string.string_unenough_gift_sure));
				util.setCancelClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					util.dismissDialog();
				}
			});
			util.setConfirmClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					util.dismissDialog();
					Intent i = new Intent(SendGiftChooiceUserActivity.this, MyWallet.class);
					startIntentAnim(i);
				}
			});
			util.show();
		}else{
			final AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
			
			creator.setMessage(needAmount);
			
			creator.setTitle(getString(R.string.string_unenough_gift_title));
			
			creator.setSingleClickListener(new AlOnClickListener() {
				@Override
				public void onClick() {
					creator.dismiss();
					Intent i = new Intent(SendGiftChooiceUserActivity.this, MyWallet.class);
					startIntentAnim(i);
				}
			});
			creator.show();
		}
	}
	
	/**
	 * Reads the last price from amountText and asks MyBalanceUtils for the gold shortfall or the
	 * combined deficit; the result is returned without its sign.
	 */
	public long getGiftCost(boolean isGold) {
		long cost = 0;
		
		if (amountText != null && amountText.length() > 0 && amountText.matches("\\d*")) {
			int free = Integer.parseInt(amountText);
			if (isGold) {
				cost = MyBalanceUtils.getGoldShortfall(free);
			} else {
				cost = MyBalanceUtils.getCombinedDeficit(free);
			}
		}
		// Math.abs keeps the shown amount positive whatever sign the helper returns.
		return Math.abs(cost);
	}

	/**
	 * One dispatch for every button the screen registers in initViews.
	 */
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.back_btn:
			cancelAndFinish();
			break;
			
			// Starts a server search with the current window; the loading text appears only when
			// the request was broadcast.
			case R.id.search_inbox_search_btn:{
				searching = true;
				if (searchUsersByKey(searchEditText.getText().toString())) {
					showProgressDialog();
					searchLoadingText.setVisibility(View.VISIBLE);
					searchButton.setVisibility(View.GONE);
				}
			}
			break;
			
		// Sends the gift from the intent to the tapped user, with the notice flag from the launch.
		case R.id.btn_title_icon:
			//赠送礼物
			sendGift(gift, selectedUser, noticeChecked);
			break;
			
		case R.id.send_gift_select_tab_recent_layout:{
			currentTab = tabRecentType;
			switchTab(currentTab);
		}
		break;
		
		case R.id.send_gift_select_tab_all_layout:{
			currentTab = tabFriendsType;
			switchTab(currentTab);
		}
		break;
		
		// Same reset as the clear-icon callback: drops a search selection if one exists, returns
		// to the list panel and empties both search lists.
		case R.id.clear_select_layout:{
			if(searchResultAdapter != null){
				if(searchResultAdapter.userSelected){
					selectedUser = null;
					searchResultAdapter.userSelected = false;
					confirmButton.setEnabled(false);
					confirmButton.setImageResource(R.drawable.title_ok_icon);
					
					if(searchUsers != null && searchUsers.size() > 0){
						for (int i=0;i<searchUsers.size();i++) {
							((User)searchUsers.get(i)).selected = false;
						}
					}
					
					if(recentUserAdapter != null && recentUsers != null && recentUsers.size() > 0){
						for (int i=0;i<recentUsers.size();i++) {
							((User)recentUsers.get(i)).selected = false;
						}
						
						recentUserAdapter.userSelected = false;
						
						recentUserAdapter.notifyDataSetChanged();
					}
					
					if(friendsUserAdapter != null && friendUsers != null && friendUsers.size() > 0){
						for (int i=0;i<friendUsers.size();i++) {
							((User)friendUsers.get(i)).selected = false;
						}
						
						friendsUserAdapter.userSelected = false;
						
						friendsUserAdapter.notifyDataSetChanged();
					}
					
				}
				
				searchResultAdapter.notifyDataSetChanged();
			}
			currentPanel = panelListType;
			switchPanel(currentPanel);
			searching = false;
			searchUsers.clear();
			searchUsersAll.clear();
			searchEditText.setCompoundDrawables(null, null, null, null);
		}
		break;

		default:
			break;
		}
	}

	/**
	 * Broadcasts a search by "uid" with the window bounds as strings and hides the keyboard first;
	 * returns false and sends nothing when the service is not connected.
	 */
	private boolean searchUsersByKey(String key) {
		boolean result = false;
		if (App.isServiceConnected()) {
			showProgressDialog();
			Intent intent = new Intent();
			intent.setAction(Events.ACTION_SEARCH_USER);
			intent.putExtra("key", key);
			// The "start" and "end" extras go out as strings, for example "20" and "39" after one
			// full reply.
			intent.putExtra("type", "uid");
			intent.putExtra("start", "" + searchStart);
			intent.putExtra("end", "" + searchEnd);

			App.inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
			sendBroadcast(intent);
			result = true;
		}
		return result;
	}

	@Override
	protected void onRefreshUi() {
		super.onRefreshUi();

		// Repeats the recent load on the calling thread rather than a worker, without the
		// relations request made when the list is empty.
		recentTotalCount = App.database.getRecentUserCount();
		ArrayList cacheList = App.database.getRecentUsers(recentPage);
		recentUsers = cacheList;
		
		recentContainer.setVisibility(View.GONE);
		
		if (recentUsers != null && recentUsers.size() > 0) {
			recentListView.setVisibility(View.VISIBLE);
			recentEmptyLayout.setVisibility(View.GONE);
		} else {
			if (recentContainer.getVisibility() == View.GONE) {
				recentListView.setVisibility(View.GONE);
				recentEmptyLayout.setVisibility(View.VISIBLE);
			}
		}
		
		recentUserAdapter.setUsers(recentUsers);
		
		if(recentUsers.size() >= recentTotalCount){
			recentLoadMoreLayout.setVisibility(View.GONE);
		}else{
			recentLoadMoreText.setText(getString(R.string.string_recent_list_view_footer_message));
			recentLoadMoreLayout.setVisibility(View.VISIBLE);
		}
		
		recentUserAdapter.notifyDataSetChanged();
	}

	
}
