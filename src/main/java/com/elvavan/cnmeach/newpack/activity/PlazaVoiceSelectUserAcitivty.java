/*
 * Lets the user pick up to 20 users from two tabbed lists or from a server search, and returns the
 * picks to the calling activity. Tab one is filled from PlazaUserStore and tab two from paged
 * reads of App.database. Search requests go out as ACTION_SEARCH_USER broadcasts, and their
 * replies come back through userReceiver. All three click listeners share selectedCount and
 * selectedResult, so a pick counts the same whichever list it came from. Confirm returns the whole
 * list under "users", while a handler message 0 from an adapter returns a single user under "user"
 * instead.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.adapter.RankAdapter;
import com.elvavan.cnmeach.newpack.adapter.PlazaAudioSelectAdapter;
import com.elvavan.cnmeach.newpack.adapter.PlazaAudioSelectAdapter.ViewHolder;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.image.util.AsyncTask;
import com.elvavan.cnmeach.newpack.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.view.CustomEditText;
import com.elvavan.cnmeach.view.PullToRefreshBase.OnRefreshListener;
import com.elvavan.cnmeach.view.PullToRefreshListView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import com.elvavan.cnmeach.newpack.plazanet.PlazaUserStore;

import net.dalrira.Events;
import net.dalrira.User;

@SuppressLint("ResourceAsColor")
public class PlazaVoiceSelectUserAcitivty extends BaseActivity implements android.view.View.OnClickListener {

	/**
	 * Holds the two page views built by createTabOneView and createTabTwoView; page 0 is tab one
	 * and page 1 is tab two.
	 */
	private ViewPager viewPager;
	private List tabPages = new ArrayList();
	private RankAdapter rankAdapter;

	/**
	 * Built in onCreate and used in onStart, so the receiver hears list updates and search replies
	 * only while the activity is started.
	 */
	private IntentFilter intentFilter = null;

	private TextView tabOneText;
	private TextView tabTwoText;
	private ImageView tabOneIndicator;
	private ImageView tabTwoIndicator;

	RelativeLayout tabOneLayout;
	RelativeLayout tabTwoLayout;

	PlazaAudioSelectAdapter tabOneAdapter;
	PlazaAudioSelectAdapter tabTwoAdapter;
	PlazaAudioSelectAdapter searchAdapter;

	private ListView tabOneListView;
	ListView tabTwoListView;

	private TextView hintText;

	private RelativeLayout tabOneEmptyLayout;
	RelativeLayout tabTwoEmptyLayout;

	private ImageButton backButton;
	private ImageButton confirmButton;

	CustomEditText searchEditText;

	/**
	 * Grows page by page as tab two loads; the contains check keeps a user from being added twice
	 * when the same page is read again.
	 */
	ArrayList tabTwoUsers = new ArrayList();
	/**
	 * Replaced as a whole by loadInitialData rather than appended to.
	 */
	ArrayList tabOneUsers = new ArrayList();
	/**
	 * What the search adapter shows; each search reply rebuilds it from loadedUsers.
	 */
	ArrayList searchUsers = new ArrayList();
	/**
	 * Every search result gathered so far for the current keyword; it is cleared whenever the
	 * keyword changes or is cleared.
	 */
	ArrayList loadedUsers = new ArrayList();

	/**
	 * Set by updateTabStyle to record which tab was styled last.
	 */
	private boolean isTabOneShown = true;
	/**
	 * In showMode, chooses between the pull-to-refresh list and the plain searchListView for
	 * showing results.
	 */
	boolean isNewSearch = true;

	/**
	 * Request window sent with each search; the first window is 0..19, and every keyword change or
	 * clear puts it back there.
	 */
	int startIndex = 0;
	int endIndex = 19;

	/**
	 * Recent-user count from the database; loadSecondTabUsers compares it with tabTwoUsers to
	 * decide whether the load-more footer shows.
	 */
	int totalCount = 0;

	/**
	 * Page number passed to getRecentUsers; only the footer button increments it.
	 */
	int pageIndex = 0;
	private LinearLayout clearSearchLayout;

	LinearLayout tabTwoLoadingLayout;
	LinearLayout tabOneLoadingLayout;

	/**
	 * Users passed in the "selected" extra. They are only used to mark matching users with
	 * setHost(true) as lists load; live picks are kept in selectedResult.
	 */
	ArrayList selectedUsers = null;
	/**
	 * Trimmed text from the last edit; pull-to-refresh searches with it.
	 */
	String searchKeyword;

	/**
	 * The adapters receive this handler. Because dispatchMessage itself is overridden, every
	 * message goes through this switch and any what other than 0 is ignored.
	 */
	private Handler handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				case 0: {
					// Message 0 carries a User in obj and ends the activity at once with just that
					// user, bypassing the multi-select list.
					User user = (User) msg.obj;
					Intent i = new Intent();
					i.putExtra("user", user);
					setResult(Activity.RESULT_OK, i);
					finish();
				}
			}
		}
	};

	/**
	 * Container inside the load-more footer of tab two; loadSecondTabUsers sets its visibility.
	 */
	RelativeLayout footerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same name keys the image cache releases in onStop and onDestroy.
		App.registerActivity(this, "PlazaVoiceSelectUserAcitivty");

		setContentLayout(R.layout.plaza_voice_setting_select_user);

		initViews();

		intentFilter = new IntentFilter(Events.ACTION_USER_LIST_UPDATED);
		intentFilter.addAction(Events.ACTION_SEARCH_USER_RESULT);

		boolean fromMagic = getIntent().getBooleanExtra("isfromMagic", false);

		// Null when the caller passed no list; it is replaced by an empty list below.
		selectedUsers = (ArrayList) getIntent().getSerializableExtra("selected");

		if (selectedUsers == null) {
			selectedUsers = new ArrayList();
		}


		// The live selection starts as a copy of the preselected users, and the count starts at
		// their number. A caller passing 5 users leaves room for 15 more picks.
		selectedResult.addAll(selectedUsers);

		selectedCount = selectedUsers.size();


		
		ALlog.error("当前选中了"+selectedCount);
		// With 5 preselected, the title shows the hint followed by "(5/20)".
		updateSelectedCount();

		if (fromMagic) {
			// Replaces the title text; the next updateSelectedCount call, made on the first pick,
			// writes the count form back.
			selectedCountText.setText(getString(R.string.plazaRoomAlreadySelected));
		}

		// Must run after initViews, because the adapters and layouts it fills are created there.
		// Tab two loads separately in onResume.
		loadInitialData();
		setSlidEnabled(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with the unregister in onStop; search replies that arrive while the activity is
		// stopped are not delivered here.
		registerReceiver(userReceiver, intentFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(userReceiver);
		App.getInstance(this).getImageCacheManager().release(false, "PlazaVoiceSelectUserAcitivty");

	}

	@Override
	public void finish() {
		super.finish();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.getInstance(this).getImageCacheManager().release(true, "PlazaVoiceSelectUserAcitivty");
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads the current page on every resume; the duplicate check in loadSecondTabUsers
		// keeps repeated resumes from adding users twice.
		loadSecondTabUsers();

	}

	/**
	 * Reads the total count and page pageIndex off the UI thread, marks preselected users and
	 * appends only new ones. On the UI thread it then shows the list or the empty tip and sets the
	 * footer from the running total.
	 */
	final void loadSecondTabUsers() {
		new AsyncTask<String, Void, String>() {
			protected String doInBackground(String... params) {

				totalCount = App.database.getRecentUserCount();

				ArrayList tempList = App.database.getRecentUsers(pageIndex);
				for (Object object : tempList) {
					User user = (User) object;
					if(selectedUsers.contains(user)){
						user.setHost(true);
					}
					if (!tabTwoUsers.contains(user)) {
						tabTwoUsers.add(user);
					}
				}
				return null;

			}

			;

			protected void onPostExecute(String apppath) {

				tabTwoLoadingLayout.setVisibility(View.GONE);

				if (tabTwoUsers != null && tabTwoUsers.size() > 0) {
					tabTwoListView.setVisibility(View.VISIBLE);
					tabTwoEmptyLayout.setVisibility(View.GONE);

					tabTwoAdapter.setItems(tabTwoUsers);

				} else {
					// The empty tip is shown only once the loading layout is gone, so it never
					// appears over the spinner.
					if(tabTwoLoadingLayout.getVisibility() == View.GONE){
						tabTwoListView.setVisibility(View.GONE);
						tabTwoEmptyLayout.setVisibility(View.VISIBLE);
					}

				}

				// For example, with totalCount 45 and 40 users loaded the footer stays visible;
				// once all 45 are loaded it is hidden.
				if (tabTwoUsers.size() >= totalCount) {
					footerLayout.setVisibility(View.GONE);
				} else {
					footerLayout.setVisibility(View.VISIBLE);
				}

			};

		}.execute(new String[] { "" });
	}

	private ListView refreshListView;
	private Button footerButton;
	private View footerView;

	private View emptyView;
	private LinearLayout searchResultLayout;
	private TextView searchingText;

	private Button searchButton;

	private ListView searchListView;

	private LinearLayout resultLayout;

	PullToRefreshListView pullRefreshListView;

	private TextView selectedCountText;

	/**
	 * Binds every view, builds both pager pages with their adapters and wires all listeners; the
	 * loaders depend on the fields set here.
	 */
	private void initViews() {

		backButton = (ImageButton) findViewById(R.id.imgBtnReturn);
		confirmButton = (ImageButton) findViewById(R.id.ibtn_confirm);
		searchEditText = (CustomEditText) findViewById(R.id.expression_setting_search_editview);

		tabOneLayout = (RelativeLayout) findViewById(R.id.expression_setting_select_top_single_layout);
		tabTwoLayout = (RelativeLayout) findViewById(R.id.expression_setting_select_top_chats_layout);

		tabOneText = (TextView) findViewById(R.id.expression_setting_select_top_singletext);
		tabTwoText = (TextView) findViewById(R.id.expression_setting_select_top_singlechats);

		tabOneIndicator = (ImageView) findViewById(R.id.expression_setting_select_top_singledivide);
		tabTwoIndicator = (ImageView) findViewById(R.id.expression_setting_select_top_singleline);

		resultLayout = (LinearLayout) findViewById(R.id.list_result_layout);
		searchResultLayout = (LinearLayout) findViewById(R.id.search_result_layout);
		searchListView = (ListView) findViewById(R.id.search_list_view);

		searchEditText.setOnEditorActionListener(editorActionListener);

		selectedCountText = (TextView) findViewById(R.id.activityTitle);

		pullRefreshListView = (PullToRefreshListView) findViewById(R.id.search_result_listview);
		refreshListView = (ListView) pullRefreshListView.getRefreshableView();
		searchButton = (Button) findViewById(R.id.btn_search);
		emptyView = findViewById(R.id.result_empty_tip_layout);
		searchingText = (TextView) findViewById(R.id.searching_title);

		clearSearchLayout = (LinearLayout) findViewById(R.id.admin_clear_input_layout);

		searchAdapter = new PlazaAudioSelectAdapter(this,handler);
		searchAdapter.setTitle("PlazaVoiceSelectUserAcitivty");

		viewPager = (ViewPager) findViewById(R.id.pagerslide);

		// Adding order fixes tab one as page 0 and tab two as page 1, which onPageSelected and
		// switchTab both assume.
		tabPages.add(createTabOneView());
		tabPages.add(createTabTwoView());

		rankAdapter = new RankAdapter(tabPages);
		viewPager.setAdapter(rankAdapter);

		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			public void onPageScrollStateChanged(int arg0) {

			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			// Swipes are routed through performClick into onClick, so swiping and tapping a tab
			// share the same switchTab path.
			public void onPageSelected(int position) {
				if (position == 0) {
					tabOneLayout.performClick();

				} else {
					tabTwoLayout.performClick();

				}

			}

		});
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		tabOneLayout.setOnClickListener(this);
		tabTwoLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		clearSearchLayout.setOnClickListener(this);

		// Tapping the clear icon drops all search results and returns to the tab lists.
		searchEditText.setClearInputDataCallBack(new CustomEditText.ClearInputDataCallBack() {
			public void onClearInputData() {

				searchUsers.clear();
				loadedUsers.clear();

				searchEditText.setCompoundDrawables(null, null, null, null);
				showMode(1);

			}
		});
		searchEditText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Any edit resets the request window to 0..19 and discards gathered results so the
			// next search starts afresh. Non-empty text shows the cancel icon; its bounds must be
			// set first, because setCompoundDrawables draws with the drawable's own bounds. Empty
			// text returns to the tab lists.
			public void afterTextChanged(Editable s) {
				tabTwoLoadingLayout.setVisibility(View.GONE);
				searchKeyword = searchEditText.getText().toString().trim();
				if (searchKeyword.length() > 0) {
					Drawable drawable_delete = getResources().getDrawable(R.drawable.order_img_search_cancel);
					drawable_delete.setBounds(0, 0, drawable_delete.getMinimumWidth(), drawable_delete.getMinimumHeight());
					searchEditText.setCompoundDrawables(null, null, drawable_delete, null);
					isNewSearch = true;
					startIndex = 0;
					endIndex = 19;
					loadedUsers.clear();
				} else {

					startIndex = 0;
					endIndex = 19;

					searchUsers.clear();
					loadedUsers.clear();

					searchEditText.setCompoundDrawables(null, null, null, null);
					showMode(1);
				}
			}
		});

		// Pulling asks for the next window of the current keyword. If no request went out because
		// the network is down, the refresh is ended here; otherwise userReceiver ends it when the
		// reply arrives.
		pullRefreshListView.setOnRefreshListener(new OnRefreshListener() {
			public void onRefresh() {
				boolean isDoingSearch = searchUsers(searchKeyword);
				if (!isDoingSearch) {
					pullRefreshListView.onRefreshComplete();
				}
			}
		});

	}

	/**
	 * Asks for a user-list refresh, then loads tab one in the background, marks preselected users
	 * and shows tab one in list mode.
	 */
	private void loadInitialData() {
		sendUserCountBroadcast();

		new AsyncTask<String, Void, String>() {
			protected String doInBackground(String... params) {
				tabOneUsers = PlazaUserStore.getRecentAtUsers();
				return null;

			}

			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				tabOneLoadingLayout.setVisibility(View.GONE);

				for (Object object : tabOneUsers) {
					User user = (User) object;
					if(selectedUsers.contains(user)){
						user.setHost(true);
					}
				}

				showMode(1);
				switchTab(1);
			}
		}.execute(new String[] { "" });
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels in the same way as the return button, with RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelAndFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private OnEditorActionListener editorActionListener = new OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// When the IME action is search, the key event is not inspected, because the or stops
			// at the first test.
			if (actionId == EditorInfo.IME_ACTION_SEARCH || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

				App.inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

				// Sends the raw text untrimmed, unlike searchKeyword, which the text watcher
				// trims.
				String keyword = searchEditText.getText().toString();
				searchUsers(keyword);
				return true;
			}

			return false;
		}
	};

	/**
	 * Tab 1 maps to pager page 0 and tab 2 to page 1; any other value does nothing. Each call
	 * re-feeds the adapter with the current list.
	 */
	private void switchTab(int tabIndex) {
		if (tabIndex == 1) {
			updateTabStyle(1);
			viewPager.setCurrentItem(0);

			if (tabOneUsers != null && tabOneUsers.size() > 0) {

				tabOneListView.setVisibility(View.VISIBLE);
				tabOneEmptyLayout.setVisibility(View.GONE);
				tabOneAdapter.setItems(tabOneUsers);

			} else {

				tabOneListView.setVisibility(View.GONE);
				tabOneEmptyLayout.setVisibility(View.VISIBLE);
			}

		} else if (tabIndex == 2) {
			updateTabStyle(2);
			viewPager.setCurrentItem(1);

			if (tabTwoUsers != null && tabTwoUsers.size() > 0) {
				tabTwoListView.setVisibility(View.VISIBLE);
				tabTwoEmptyLayout.setVisibility(View.GONE);
				tabTwoAdapter.setItems(tabTwoUsers);

			} else {
				if(tabTwoLoadingLayout.getVisibility() == View.GONE){
					tabTwoListView.setVisibility(View.GONE);
					tabTwoEmptyLayout.setVisibility(View.VISIBLE);
				}

			}

		}

	}

	/**
	 * Mode 1 shows the tab lists. Mode 2 first hides every search view, then reveals one of them:
	 * the pull list with results, the empty tip when a new search found nothing, or the plain list
	 * when isNewSearch is false.
	 */
	private void showMode(int mode) {
		emptyView.setVisibility(View.GONE);
		if (mode == 1) {
			resultLayout.setVisibility(View.VISIBLE);
			searchResultLayout.setVisibility(View.GONE);
		} else if (mode == 2) {
			resultLayout.setVisibility(View.GONE);
			searchResultLayout.setVisibility(View.VISIBLE);

			hideProgressDialog();

			searchingText.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);

			searchListView.setVisibility(View.GONE);
			pullRefreshListView.setVisibility(View.GONE);

			if (isNewSearch) {
				if (searchUsers.size() > 0) {
					pullRefreshListView.setVisibility(View.VISIBLE);
					refreshListView.setVisibility(View.VISIBLE);
					refreshListView.setAdapter(searchAdapter);
					refreshListView.setOnItemClickListener(searchItemClickListener);
					refreshListView.setItemsCanFocus(true);

					for (Object object : searchUsers) {
						User user = (User) object;
						if(selectedUsers.contains(user)){
							user.setHost(true);
						}
					}

					searchAdapter.setItems(searchUsers);
				} else {
					emptyView.setVisibility(View.VISIBLE);
				}
			} else {
				if (searchUsers.size() > 0) {

					searchListView.setVisibility(View.VISIBLE);
					searchListView.setAdapter(searchAdapter);
					refreshListView.setOnItemClickListener(searchItemClickListener);
					refreshListView.setItemsCanFocus(true);

					for (Object object : searchUsers) {
						User user = (User) object;
						if(selectedUsers.contains(user)){
							user.setHost(true);
						}
					}

					searchAdapter.setItems(searchUsers);
				}
			}
		}
	}

	/**
	 * The first two lines set defaults, which each branch then overrides. The chosen tab gets the
	 * selected colour on its text and indicator, and the other gets grey text and a black
	 * indicator.
	 */
	private void updateTabStyle(int tabIndex) {
		tabOneText.setTextColor(getResources().getColor(R.color.bottombar_txtcolor_blod_selected));
		tabTwoText.setTextColor(getResources().getColor(R.color.black));

		if (tabIndex == 1) {
			tabOneText.setTextColor(getResources().getColor(R.color.bottombar_txtcolor_blod_selected));
			tabTwoText.setTextColor(Color.parseColor("#7f7f7f"));

			tabOneIndicator.setBackgroundColor(getResources().getColor(R.color.bottombar_txtcolor_blod_selected));
			tabTwoIndicator.setBackgroundColor(getResources().getColor(R.color.black));

			isTabOneShown = true;
		} else if (tabIndex == 2) {
			tabTwoText.setTextColor(getResources().getColor(R.color.bottombar_txtcolor_blod_selected));
			tabOneText.setTextColor(Color.parseColor("#7f7f7f"));

			tabTwoIndicator.setBackgroundColor(getResources().getColor(R.color.bottombar_txtcolor_blod_selected));
			tabOneIndicator.setBackgroundColor(getResources().getColor(R.color.black));

			isTabOneShown = false;
		}

	}

	/**
	 * A list-update event reloads tab two. A search reply is appended to the gathered results,
	 * sorted, and shown in search mode.
	 */
	private BroadcastReceiver userReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				hideProgressDialog();
				String action = intent.getAction();
				if (action.equals(Events.ACTION_USER_LIST_UPDATED)) {
					tabTwoLoadingLayout.setVisibility(View.GONE);
					loadSecondTabUsers();
				} else if (action.equals(Events.ACTION_SEARCH_USER_RESULT)) {
					pullRefreshListView.onRefreshComplete();
					ArrayList list = (ArrayList) intent.getSerializableExtra("list");
					if (list != null && list.size() > 0) {
						loadedUsers.addAll(list);
						// The next request window follows the accumulated results. After a first
						// reply of 20 users to the 0..19 window, startIndex becomes 20 and
						// endIndex becomes 39. An empty or missing reply leaves both unchanged.
						startIndex = loadedUsers.size();
						endIndex = endIndex + 20;
						sortUsers(loadedUsers);
					}

					// searchUsers is always rebuilt from the whole gathered list, so the adapter
					// sees every page in sorted order. An empty reply shows the earlier results
					// again, or the empty tip when there are none.
					searchUsers.clear();
					searchUsers.addAll(loadedUsers);

					showMode(2);
				}
			}
		}
	};

	/**
	 * Sends the local recent-user count and the app version with ACTION_REQUEST_USER_LIST;
	 * userReceiver handles the ACTION_USER_LIST_UPDATED event by reloading tab two.
	 */
	private void sendUserCountBroadcast() {

		totalCount = App.database.getRecentUserCount();

		Intent intent = new Intent(Events.ACTION_REQUEST_USER_LIST);
		intent.putExtra("version", App.getVersionName());
		intent.putExtra("count", totalCount);
		sendBroadcast(intent);
	}

	/**
	 * Tab one reuses the shared list layout with its footer and count row hidden, so it has no
	 * load-more button; its loading layout stays until loadInitialData hides it.
	 */
	private View createTabOneView() {
		View tabOne = LayoutInflater.from(this).inflate(R.layout.listview_layout, null);

		RelativeLayout footerLayout = (RelativeLayout) tabOne.findViewById(R.id.button_layout);

		tabOneLoadingLayout = (LinearLayout) tabOne.findViewById(R.id.loading_layout);

		footerLayout.setVisibility(View.GONE);

		tabOneEmptyLayout = (RelativeLayout) tabOne.findViewById(R.id.empty_tip_layout);
		tabOneEmptyLayout.setVisibility(View.GONE);

		TextView hintText = (TextView) tabOne.findViewById(R.id.empty_tip);
		hintText.setText(R.string.plaza_select_guide_text);

		tabOneListView = (ListView) tabOne.findViewById(R.id.listview);
		tabOneAdapter = new PlazaAudioSelectAdapter(this,handler);
		tabOneAdapter.setTitle("PlazaVoiceSelectUserAcitivty");

		tabOneListView.setAdapter(tabOneAdapter);

		tabOneListView.setOnItemClickListener(tabOneItemClickListener);
		tabOneListView.setItemsCanFocus(true);

		View countLayout = tabOne.findViewById(R.id.user_count_layout);
		countLayout.setVisibility(View.GONE);
		return tabOne;
	}

	/**
	 * Tab two starts with its loading layout visible until the first load finishes. The footer
	 * view is added before setAdapter, which older ListView versions require.
	 */
	private View createTabTwoView() {
		View tabTwo = LayoutInflater.from(this).inflate(R.layout.listview_layout, null);

		RelativeLayout footerLayout = (RelativeLayout) tabTwo.findViewById(R.id.button_layout);
		footerLayout.setVisibility(View.GONE);
		tabTwoEmptyLayout = (RelativeLayout) tabTwo.findViewById(R.id.empty_tip_layout);
		hintText = (TextView) tabTwo.findViewById(R.id.empty_tip);
		tabTwoEmptyLayout.setVisibility(View.GONE);

		tabTwoListView = (ListView) tabTwo.findViewById(R.id.listview);
		tabTwoLoadingLayout = (LinearLayout) tabTwo.findViewById(R.id.loading_layout);
		tabTwoLoadingLayout.setVisibility(View.VISIBLE);
		tabTwoListView.addFooterView(createFooterView());

		tabTwoAdapter = new PlazaAudioSelectAdapter(this,handler);
		tabTwoAdapter.setTitle("PlazaVoiceSelectUserAcitivty");

		tabTwoListView.setAdapter(tabTwoAdapter);
		tabTwoListView.setOnItemClickListener(tabTwoItemClickListener);
		tabTwoListView.setItemsCanFocus(true);

		iapJumpUtils = new ALIapJumpUtils(PlazaVoiceSelectUserAcitivty.this);

		String lookLookLink = ALIapJumpUtils.buildLinkHtml("app://looklook", getString(R.string.imsettings_looklook));
		String rankLink = ALIapJumpUtils.buildLinkHtml("app://ranking", getString(R.string.ranking_title));
		String hallOfFameLink = ALIapJumpUtils.buildLinkHtml("app://halloffame", getString(R.string.member_of_the_hall_title));
		String publicLink = ALIapJumpUtils.buildLinkHtml("app://squaremessage", getString(R.string.public_title));

		// This local hintText shadows the field; the TextView is reached below through
		// this.hintText.
		String hintText = String.format(getString(R.string.plaza_change_room_user_guide_text), lookLookLink, rankLink, hallOfFameLink, publicLink);

		iapJumpUtils.showHtmlText(this.hintText, hintText);

		View countLayout = tabTwo.findViewById(R.id.user_count_layout);
		countLayout.setVisibility(View.GONE);


		return tabTwo;
	}

	/**
	 * Each tap asks for one more page; loadSecondTabUsers appends it and hides the footer once the
	 * total is reached.
	 */
	private View createFooterView() {
		footerView = LayoutInflater.from(this).inflate(R.layout.load_more_footer, null);
		footerButton = (Button) footerView.findViewById(R.id.load_more);

		footerLayout = (RelativeLayout) footerView.findViewById(R.id.footerlayout);
		footerLayout.setVisibility(View.GONE);

		footerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageIndex++;
				loadSecondTabUsers();
			}
		});
		return footerView;

	}

	/**
	 * Sorts in place by nick with a Chinese-locale Collator, using an empty string for a null
	 * nick.
	 */
	private void sortUsers(List chatlist) {
		try {
			Collections.sort(chatlist, new Comparator() {
				public int compare(Object lhs, Object rhs) {
					User chat1 = (User) lhs;
					User chat2 = (User) rhs;
					String name1 = chat1.getNick() == null ? "" : chat1.getNick();
					String name2 = chat2.getNick() == null ? "" : chat2.getNick();
					return Collator.getInstance(Locale.CHINA).compare(name1, name2);
				}
			});
		} catch (Exception e) {
			// a failed sort leaves the list in its current order
		}

	}

	/**
	 * The holder comes from the row's tag. A pick is allowed when unchecking or while below the
	 * limit: at 20 picks a checked row can still be unchecked, but a tap on an unchecked row is
	 * ignored.
	 */
	private OnItemClickListener tabOneItemClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			//如果点击事件的选中的个数已经和最大个数相等， 那么取消返回事件也无用
			//但是如果已经选中等于20个，这时候取消的时候，还是允许可以继续取消
			ViewHolder holder = (ViewHolder) view.getTag();
			if(holder.checkBox.isChecked() || !isSelectionFull()) {
				holder.checkBox.toggle();

				User user = (User) tabOneAdapter.getSelectionMap().get(position);
				user.setHost(holder.checkBox.isChecked());

				// setMissed records the order of the pick, so the third pick stores 3; unchecking
				// stores 0 and removes the user from selectedResult.
				if (holder.checkBox.isChecked()) {
					selectedCount++;
					selectedResult.add(user);
					String text = selectedCount + "/" + maxSelectCount;
					holder.position = selectedCount;
					user.setMissed(selectedCount);
				} else {
					selectedCount--;
					selectedResult.remove(user);
					holder.position = 0;
					holder.extraText.setText("");
					user.setMissed(0);
				}

				// The updated user is written back under the same position in the adapter's
				// selection map.
				tabOneAdapter.getSelectionMap().put(position, user);
				updateSelectedCount();
			}
		}
	};

	/**
	 * Kept in step with selectedResult by the three click listeners; it starts at the number of
	 * preselected users.
	 */
	int selectedCount = 0;

	/**
	 * Same toggle, count and order rules as the tab one listener, applied to the search adapter's
	 * selection map.
	 */
	private OnItemClickListener searchItemClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			ViewHolder holder = (ViewHolder) view.getTag();
			if(holder.checkBox.isChecked() || !isSelectionFull()) {

				holder.checkBox.toggle();

				User user = (User) searchAdapter.getSelectionMap().get(position);
				user.setHost(holder.checkBox.isChecked());
				if (holder.checkBox.isChecked()) {
					selectedCount++;
					selectedResult.add(user);

					user.setMissed(selectedCount);

					String text = selectedCount + "/" + maxSelectCount;
					holder.position = selectedCount;
				} else {
					selectedCount--;

					user.setMissed(0);
					selectedResult.remove(user);
					holder.extraText.setText("");
					holder.position = 0;

				}

				searchAdapter.getSelectionMap().put(position, user);
				updateSelectedCount();

				if(selectedCount>0){
				}else{
				}

			}
		}
	};

	/**
	 * Same toggle, count and order rules as the tab one listener, applied to tab two's adapter.
	 */
	private OnItemClickListener tabTwoItemClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			ViewHolder holder = (ViewHolder) view.getTag();
			if(holder.checkBox.isChecked() || !isSelectionFull()) {
				holder.checkBox.toggle();

				User user = (User) tabTwoAdapter.getSelectionMap().get(position);

				user.setHost(holder.checkBox.isChecked());

				if (holder.checkBox.isChecked()) {
					selectedCount++;
					selectedResult.add(user);
					user.setMissed(selectedCount);

					String text = selectedCount + "/" + maxSelectCount;
					holder.position = selectedCount;
				} else {
					selectedCount--;
					selectedResult.remove(user);
					user.setMissed(0);
					holder.extraText.setText("");
					holder.position = 0;
				}

				tabTwoAdapter.getSelectionMap().put(position, user);
				updateSelectedCount();

				if(selectedCount>0){

				}

			}
		}
	};

	/**
	 * True once the count reaches maxSelectCount, which is 20.
	 */
	final boolean isSelectionFull() {
		return selectedCount >= maxSelectCount ? true : false;
	}

	/**
	 * With 3 picks the title reads the hint followed by "(3/20)".
	 */
	final void updateSelectedCount(){
		String result = "(" + selectedCount + "/"+maxSelectCount+")";
		selectedCountText.setText(getString(R.string.plaza_select_hint_text) + result);
	}

	/**
	 * Sends a search only while the network is available, with the keyword, type "uid" and the
	 * current window as strings. Returns whether a request went out; the reply arrives as
	 * ACTION_SEARCH_USER_RESULT.
	 */
	private boolean searchUsers(String keyword) {
		boolean result = false;
		if (App.isNetworkAvailable()) {
			showProgressDialog();
			Intent intent = new Intent();
			intent.setAction(Events.ACTION_SEARCH_USER);
			intent.putExtra("key", keyword);
			intent.putExtra("type", "uid");
			intent.putExtra("start", "" + startIndex);
			intent.putExtra("end", "" + endIndex);
			App.inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
			sendBroadcast(intent);
			result = true;

		}
		return result;

	}

	/**
	 * Returns an empty intent, so the caller receives no users.
	 */
	private void cancelAndFinish() {
		setResult(Activity.RESULT_CANCELED, new Intent());
		finish();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnReturn:
			cancelAndFinish();
			break;
		// Resets the window and drops the results, then returns to the tab lists; the typed text
		// itself is left in place.
		case R.id.admin_clear_input_layout: {
			startIndex = 0;
			endIndex = 19;
			searchUsers.clear();
			loadedUsers.clear();

			searchEditText.setCompoundDrawables(null, null, null, null);
			showMode(1);
		}

			break;
		case R.id.expression_setting_select_top_single_layout:
			switchTab(1);
			break;

		case R.id.expression_setting_select_top_chats_layout:
			switchTab(2);
			break;
		case R.id.ibtn_confirm:
			confirmSelection();
			break;
		// Marks the search as new before sending; if nothing was sent because the network is down,
		// the searching label is not shown.
		case R.id.btn_search:

			isNewSearch = true;
			if (!searchUsers(searchEditText.getText().toString())) {
				break;
			}
			showProgressDialog();
			searchingText.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.GONE);

			break;
		}
	}

	/**
	 * The live selection that confirmSelection returns under "users".
	 */
	ArrayList selectedResult = new ArrayList();
	private final int maxSelectCount = 20;

	/**
	 * Returns every current pick, preselected ones included unless they were unchecked.
	 */
	private void confirmSelection() {

		ALlog.error("长度是多少"+selectedResult.size());


		Intent i = new Intent();
		i.putExtra("users", selectedResult);
		setResult(Activity.RESULT_OK, i);
		finish();

	}

	/**
	 * Created in createTabTwoView, where it renders tab two's hint text with its four in-app
	 * links.
	 */
	private ALIapJumpUtils iapJumpUtils;
}
