/*
 * Shows two paged ranking lists, the nvshen tab (0) and the meili tab (1), each with its first
 * three entries pulled into two header views and the rest in a grid adapter. Requests go out as
 * broadcasts: through requestRank when showArea is false, otherwise through sendRankRequest with a
 * RankData carrying area. Results come back through resultReceiver, which splits each first page
 * into top three and the rest. The tab radio buttons, the ViewPager and onTabSelected keep each
 * other in step around the shared currentTab. markReloadPending must run before a tab selection
 * for that selection to send a request, and the matching result then replaces the old rows.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.activity.NewPersonInfo;
import com.elvavan.cnmeach.adapter.RankAdapter;
import com.elvavan.cnmeach.adapter.RankGridAdapter;
import com.elvavan.cnmeach.branch.util.ALSexFormatter;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.util.PopUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.view.PullToRefreshBase;
import com.elvavan.cnmeach.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.Events;
import net.dalrira.RankData;
import net.dalrira.RankLocation;
import net.dalrira.RankingUser;
import net.dalrira.User;

public class GlobalRankActivity extends TitleBarActivity {
	/*
	 * Definitions
	 */

	public static GlobalRankActivity activeInstance = null;

	/**
	 * Passed as the tag to App.registerActivity, to every avatar load and to each image cache
	 * release call, so all of them use the same tag.
	 */
	String logTag = "GlobalRankActivity";
	private ImageButton backButton;
	private ImageButton menuButton;
	TextView areaTitle;
	RadioGroup tabGroup;
	/**
	 * Filled by createTabButtons so index i holds the button whose view id is i. The page listener
	 * and initDeferred look buttons up by this index.
	 */
	List radioButtons = new ArrayList();
	private List pageViews = new ArrayList();
	private LayoutInflater inflater;
	ArrayList spareListA = new ArrayList();
	ArrayList spareListB = new ArrayList();
	/**
	 * One entry per tab, in the same order as the pages added in initViews; its length sets how
	 * many buttons createTabButtons builds.
	 */
	private Integer[] tabTitleIds = { R.string.rank_nvshen_title, R.string.rank_meili_title };
	private ImageView tabIndicator;
	/**
	 * Half the screen width because there are two tabs; for example, a 720 px screen gives 360 px
	 * tabs and a 360 px indicator.
	 */
	private int tabWidth;
	/**
	 * Left edge the indicator was last animated to; each animation in onTabSelected starts from
	 * here.
	 */
	private int indicatorX;
	ViewPager pager;
	private RankAdapter pageAdapter;
	/**
	 * 0 for the nvshen page and 1 for the meili page. It is set by onTabSelected and read by
	 * requests, reloads and the explain link.
	 */
	int currentTab = 0;
	/**
	 * Step added to both offset and limit on each load-more tap, so 0/20 becomes 21/41, then
	 * 42/62.
	 */
	int pageSize = 21;

	// female rank tab
	ArrayList nvshenRanking = new ArrayList();
	/**
	 * Holds up to three entries taken from the first page received; they show in the two header
	 * views, not in nvshenRanking.
	 */
	ArrayList nvshenTopThree = new ArrayList();
	/**
	 * Sent as the start extra of the next request. markReloadPending and pull-to-refresh mode 1
	 * reset it to 0, and the limit below to 20.
	 */
	int nvshenOffset = 0;
	int nvshenLimit = 20;
	PullToRefreshListView nvshenRefreshList;
	ListView nvshenListView;
	NetworkedCacheableImageView nvshenTopAvatar;
	private NetworkedCacheableImageView nvshenSecondAvatar;
	private NetworkedCacheableImageView nvshenThirdAvatar;
	private View nvshenHeaderOne;
	private View nvshenHeaderTwo;
	View nvshenFooter;
	Button nvshenLoadMoreButton;
	/**
	 * While true, the next selection of this tab sends a request. The next result then clears both
	 * nvshen lists before adding, so the old rows stay visible until new ones arrive.
	 */
	boolean nvshenReloadPending;
	RankGridAdapter nvshenAdapter;

	/**
	 * These fields play the same roles as the nvshen fields above, for the meili page.
	 */
	ArrayList meiliRanking = new ArrayList();
	ArrayList meiliTopThree = new ArrayList();
	int meiliOffset = 0;
	int meiliLimit = 20;
	PullToRefreshListView meiliRefreshList;
	ListView meiliListView;
	NetworkedCacheableImageView meiliTopAvatar;
	private NetworkedCacheableImageView meiliSecondAvatar;
	private NetworkedCacheableImageView meiliThirdAvatar;
	private View meiliHeaderOne;
	private View meiliHeaderTwo;
	View meiliFooter;
	Button meiliLoadMoreButton;
	boolean meiliReloadPending;
	RankGridAdapter meiliAdapter;
	/**
	 * Set false on a profile tap so repeated taps start only one profile screen; onResume sets it
	 * back.
	 */
	boolean clickEnabled = true;
	/**
	 * Full URLs of the second and third avatars. They are appended on every header bind and
	 * cleared only in onDestroy.
	 */
	public ArrayList imageUrls = new ArrayList();
	/**
	 * Tab shown before the current one, or -1 before the first selection; onTabSelected blanks its
	 * top images.
	 */
	private int lastTab = -1;

	private ImageButton closeButton;
	private LinearLayout titleLayout;

	/**
	 * Area used by per-area requests. It is filled from the intent, from otherArea (which wins in
	 * onCreate), or from the location result.
	 */
	String area = "";
	private String otherArea = "";
	/**
	 * Chooses the request path (true uses sendRankRequest with area, false uses requestRank) and
	 * which popup rows appear.
	 */
	boolean showArea = false;
	private View popupView;

	/*
	 * Event Handlers
	 */

	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		// Handles every action added in registerEventReceiver. Rank results fill the lists, image
		// downloads are routed to the tab handlers, and the location result sets area.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Events.ACTION_GIRL_RANK_RESULT)) {// 或者获取美人榜数据
				ArrayList list = (ArrayList) intent.getSerializableExtra("list");
				boolean more = intent.getBooleanExtra("more", false);
				// An empty page only marks the list as having no more data; current rows and the
				// footer stay as they were.
				nvshenRefreshList.onRefreshComplete();
				if (list.size() > 0) {
					// The more flag decides the footer: it is removed when false, and shown and
					// re-added when an earlier result had removed it.
					if (!more) {
						nvshenListView.removeFooterView(nvshenFooter);
					} else {
						nvshenFooter.setVisibility(View.VISIBLE);
						if (nvshenListView.getFooterViewsCount() == 0) {
							nvshenListView.addFooterView(nvshenFooter);
						}
					}

					// Clearing happens here, when the data arrives, rather than when the reload
					// was asked for, so the list never goes blank while waiting.
					if (nvshenReloadPending) {
						nvshenTopThree.clear();
						nvshenRanking.clear();
						nvshenReloadPending = false;
					}

					// Only a page that arrives while the top three is empty feeds the headers. For
					// example, a first page of 21 puts entries 0-2 in the headers and 18 in the
					// grid, while later pages go wholly to the grid.
					if (nvshenTopThree.size() == 0) {
						int add = list.size() > 3 ? 3 : list.size();
						for (int i = 0; i < add; i++) {
							nvshenTopThree.add(list.get(i));
						}

						bindNvshenTopThree();
						// Removes the header entries from this page (matched by equals) so they
						// are not repeated in the grid.
						list.removeAll(nvshenTopThree);
					}
					// Re-enables the button that the load-more listener disabled while its request
					// was in flight.
					nvshenLoadMoreButton.setEnabled(true);

					nvshenRanking.addAll(list);
					nvshenAdapter.notifyDataSetChanged();
					nvshenListView.setVisibility(View.VISIBLE);
				} else {
					nvshenRefreshList.setNoMoreData(true);
				}
				hideProgressDialog();
			} else if (action.equals(Events.ACTION_GLAMOUR_RANK_RESULT)) {
				// Same steps as the branch above for the meili lists, except the dialog is hidden
				// before the lists are updated.
				ArrayList list = (ArrayList) intent.getSerializableExtra("list");
				boolean more = intent.getBooleanExtra("more", false);
				hideProgressDialog();
				meiliRefreshList.onRefreshComplete();
				if (list.size() > 0) {
					if (!more) {
						meiliListView.removeFooterView(meiliFooter);
					} else {
						meiliFooter.setVisibility(View.VISIBLE);
						if (meiliListView.getFooterViewsCount() == 0) {
							meiliListView.addFooterView(meiliFooter);
						}
					}

					if (meiliReloadPending) {
						meiliTopThree.clear();
						meiliRanking.clear();
						meiliReloadPending = false;
					}

					if (meiliTopThree.size() == 0) {
						int add = list.size() > 3 ? 3 : list.size();
						for (int i = 0; i < add; i++) {
							meiliTopThree.add(list.get(i));
						}

						bindMeiliTopThree();
						list.removeAll(meiliTopThree);
					}

					meiliLoadMoreButton.setEnabled(true);

					meiliRanking.addAll(list);
					meiliAdapter.notifyDataSetChanged();
					meiliListView.setVisibility(View.VISIBLE);
				} else {
					meiliRefreshList.setNoMoreData(true);
				}
			} else if (action.equals(Events.ACTION_IMAGE_DOWNLOADED)) {
				String viewId = intent.getStringExtra("viewid");
				String fileId = intent.getStringExtra("fileid");
				String path = intent.getStringExtra("path");

				// viewid is compared with the hashCode string of each tab's top avatar, meili
				// first. A match goes to that tab's handler as code 222 with the file id and path;
				// any other view id is ignored.
				if (meiliTopAvatar != null && viewId.equals(meiliTopAvatar.hashCode() + "")) {
					Message message = meiliHandler.obtainMessage();
					message.arg1 = 222;
					GlobalRankActivity$ImgInfo info = new GlobalRankActivity$ImgInfo(GlobalRankActivity.this);
					info.fileId = fileId;
					info.path = path;
					message.obj = info;
					meiliHandler.sendMessage(message);
				} else if (nvshenTopAvatar != null && viewId.equals(nvshenTopAvatar.hashCode() + "")) {
					Message message = nvshenHandler.obtainMessage();
					message.arg1 = 222;
					GlobalRankActivity$ImgInfo info = new GlobalRankActivity$ImgInfo(GlobalRankActivity.this);
					info.fileId = fileId;
					info.path = path;
					message.obj = info;
					nvshenHandler.sendMessage(message);
				}
			} else if (action.equals(Events.ACTION_RANK_LOCATION_RESULT)) {
				RankLocation rankLocation = (RankLocation) intent.getSerializableExtra("rankLocation");
				// area is assigned even when empty. Only a non-empty area is also stored through
				// App.setBindArea and in preferences under bind_erea.
				if (rankLocation != null) {
					area = rankLocation.getArea();
					if (!StringUtil.isEmpty(area)) {
						App.setBindArea(area);
						App.preferences.edit().putString("bind_erea", area).commit();
					}
				}
			} else if (action.equals(Events.ACTION_AREA_RANK_RESULT)) {
				// Area results carry list, hasMore and type in one RankData. type picks the tab,
				// and any other type only leads to the dialog being hidden.
				RankData rankData = (RankData) intent.getSerializableExtra("list");
				ArrayList list = rankData.getList();
				boolean hasMore = rankData.hasMore();
				String type = rankData.getType();
				// Same steps as the ACTION_GIRL_RANK_RESULT branch. However, an empty list here is
				// not treated as no more data, and it still clears lists that were pending a
				// reload.
				if (!StringUtil.isEmpty(type) && type.equals("nvshen")) {
					nvshenRefreshList.onRefreshComplete();
					if (!hasMore) {
						nvshenListView.removeFooterView(nvshenFooter);
					} else {
						nvshenFooter.setVisibility(View.VISIBLE);
						if (nvshenListView.getFooterViewsCount() == 0) {
							nvshenListView.addFooterView(nvshenFooter);
						}
					}

					if (nvshenReloadPending) {
						nvshenTopThree.clear();
						nvshenRanking.clear();
						nvshenReloadPending = false;
					}

					if (nvshenTopThree.size() == 0) {
						int add = list.size() > 3 ? 3 : list.size();
						for (int i = 0; i < add; i++) {
							nvshenTopThree.add(list.get(i));
						}

						bindNvshenTopThree();
						list.removeAll(nvshenTopThree);
					}
					nvshenLoadMoreButton.setEnabled(true);

					nvshenRanking.addAll(list);
					nvshenAdapter.notifyDataSetChanged();
					nvshenListView.setVisibility(View.VISIBLE);
				} else if (!StringUtil.isEmpty(type) && type.equals("meili")) {
					meiliRefreshList.onRefreshComplete();
					if (!hasMore) {
						meiliListView.removeFooterView(meiliFooter);
					} else {
						meiliFooter.setVisibility(View.VISIBLE);
						if (meiliListView.getFooterViewsCount() == 0) {
							meiliListView.addFooterView(meiliFooter);
						}
					}

					if (meiliReloadPending) {
						meiliTopThree.clear();
						meiliRanking.clear();
						meiliReloadPending = false;
					}

					if (meiliTopThree.size() == 0) {
						int add = list.size() > 3 ? 3 : list.size();
						for (int i = 0; i < add; i++) {
							meiliTopThree.add(list.get(i));
						}

						bindMeiliTopThree();
						list.removeAll(meiliTopThree);
					}

					meiliLoadMoreButton.setEnabled(true);

					meiliRanking.addAll(list);
					meiliAdapter.notifyDataSetChanged();
					meiliListView.setVisibility(View.VISIBLE);
				}
			}
			// Runs for every action, including image downloads and the location result.
			hideProgressDialog();
		}

	};

	public void onLoadingFinished() {
		
	}

	private Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * selectedTab is the checked button's id, which createTabButtons made equal to its index in
	 * tabGroup, so it also serves as tab and page index. The image cache release runs on every
	 * check change, even when the index has no child.
	 */
	private RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int selectedTab) {
			try {
				if (tabGroup != null && tabGroup.getChildCount() > 0 && tabGroup.getChildAt(selectedTab) != null) {
					onTabSelected(selectedTab);

					pager.setCurrentItem(selectedTab);
				}
				App.getInstance((Context) GlobalRankActivity.this).getImageCacheManager().release(false, logTag);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Views are built before the intent extras are read because the title is set from them. The
	 * receiver is registered before initDeferred so the first results are not missed.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		App.registerActivity(this, logTag);
		setContentView(R.layout.global_rank);

		setTitleBarVisible(false);

		setSlidEnabled(false);

		initViews();

		// otherArea takes priority over area. Either one turns on area mode and puts the area name
		// in the title; with neither, a fixed title is used.
		area = getIntent().getStringExtra("area");
		otherArea = getIntent().getStringExtra("otherArea");
		showArea = getIntent().getBooleanExtra("isShowArea", false);
		if (!StringUtil.isEmpty(otherArea)) {
			showArea = true;
			areaTitle.setText(otherArea + "总榜");
			area = otherArea;
		} else {
			if (!StringUtil.isEmpty(area)) {
				showArea = true;
				areaTitle.setText(area + "总榜");
			} else {
				areaTitle.setText("世界总榜");
			}
		}

		// With no area known, asks for the rank location; the answer arrives as
		// ACTION_RANK_LOCATION_RESULT and fills area.
		if (StringUtil.isEmpty(area)) {
			requestAreaRefresh();
		}

		bindListeners();

		registerEventReceiver();

		// The first rank request is sent 300 ms later from inside initDeferred, not here.
		initDeferred();

		activeInstance = this;
	}

	@Override
	protected void onResume() {
		setExtraView(findViewById(R.id.back));
		super.onResume();
		// Re-allows profile taps once a profile screen started from here has returned.
		clickEnabled = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Rebinds headers and grid, which also reloads the top avatars that onStop blanked.
		reloadCurrentTab();
	}

	final void reloadCurrentTab() {
		reloadTab(currentTab);
	}

	private void loadImage(NetworkedCacheableImageView imageView, String uri) {
		loadSizedImage(imageView, uri);
	}

	private void loadSizedImage(NetworkedCacheableImageView imageView, String uri) {
		if (imageView != null) {
			// Fixes the view at full screen width with a 4:3 shape; for example, a 720 px width
			// gives 540 px height.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(App.screenWidth, App.screenWidth * 3 / 4);
			imageView.setLayoutParams(params);
			// Turns the stored avatar value into a full URL before loading.
			uri = App.getImageUrl(uri);

			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.load(uri, false, 0, logTag);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Blanks the current tab's three top avatars while the screen is hidden; onStart loads
		// them again.
		clearTopImages(currentTab);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// finish may already have unregistered the receiver, so a second unregister throws, and
		// the exception is caught here.
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		App.getInstance((Context) this).getImageCacheManager().release(true, logTag);
		imageUrls.clear();
		activeInstance = null;

		// Empties every data list, so the adapters built on them hold no rows after destroy.
		clearList(spareListA);
		clearList(spareListB);

		clearList(meiliRanking);
		clearList(meiliTopThree);

		clearList(nvshenRanking);
		clearList(nvshenTopThree);
	}

	private void clearList(ArrayList list) {
		if (list != null && list.size() > 0) {
			list.clear();
		}
	}

	/*
	 * Helpers
	 */

	private void initViews() {
		// Builds the title views, both pages, the page adapter and the tab buttons. It must run
		// before bindListeners, which uses tabGroup and pager.
		backButton = ((ImageButton) findViewById(R.id.back));

		backButton.setBackgroundResource(R.drawable.title_icon_back);
		backButton.setImageDrawable(null);

		backButton.setOnClickListener(navClickListener);

		menuButton = (ImageButton) findViewById(R.id.title_chat_button);
		menuButton.setOnClickListener(navClickListener);

		areaTitle = (TextView) findViewById(R.id.area_title_tv);

		titleLayout = (LinearLayout) findViewById(R.id.qiehuan);
		titleLayout.setOnClickListener(navClickListener);

		// closeButton is the same view as backButton (both R.id.back), so the same listener is set
		// on it twice.
		closeButton = (ImageButton) findViewById(R.id.back);
		closeButton.setOnClickListener(navClickListener);

		inflater = LayoutInflater.from(this);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		tabWidth = metrics.widthPixels / 2;

		tabGroup = ((RadioGroup) findViewById(R.id.__tabs));
		tabIndicator = ((ImageView) findViewById(R.id.__tab_indicator));

		pager = (ViewPager) findViewById(R.id.__pager);

		ViewGroup.LayoutParams params = tabIndicator.getLayoutParams();
		params.width = tabWidth;

		tabIndicator.setLayoutParams(params);

		// Page order fixes the tab order: index 0 is nvshen and 1 is meili, matching tabTitleIds
		// and currentTab.
		pageViews.add(createNvshenPage());
		pageViews.add(createMeiliPage());

		pageAdapter = new RankAdapter(pageViews);
		pager.setAdapter(pageAdapter);

		// The buttons must exist before refreshTabs adds one per page to the group.
		createTabButtons();
		refreshTabs();
	}

	/**
	 * Lists start hidden; only a result with data makes them visible.
	 */
	private void setupListView(ListView list) {
		list.setCacheColorHint(Color.TRANSPARENT);
		list.setScrollingCacheEnabled(false);

		list.setSelector(R.drawable.transparent_color);
		list.setDivider(getResources().getDrawable(R.drawable.transparent_color));
		list.setDividerHeight(2);

		list.setVisibility(View.GONE);
	}

	/**
	 * Builds the meili page from the same layout as nvshen. The footer is added before the
	 * headers, and both headers start hidden until bindMeiliTopThree has entries. The adapter
	 * reads meiliRanking directly, so changes to that list show after notifyDataSetChanged.
	 */
	private View createMeiliPage() {
		View view = inflater.inflate(R.layout.rank_nvshen_tab, null);

		meiliRefreshList = (PullToRefreshListView) view.findViewById(R.id.__rank_list);

		meiliListView = (ListView) meiliRefreshList.getRefreshableView();
		setupListView(meiliListView);

		meiliRefreshList.setOnRefreshListener(meiliRefreshListener);

		meiliFooter = inflater.inflate(R.layout.conversation_list_footerview, null);
		meiliLoadMoreButton = (Button) meiliFooter.findViewById(R.id.__load_more);
		meiliFooter.setVisibility(View.GONE);

		meiliListView.addFooterView(meiliFooter);

		meiliHeaderOne = inflater.inflate(R.layout.rank_top_header_one, null);
		meiliHeaderOne.setVisibility(View.GONE);
		meiliListView.addHeaderView(meiliHeaderOne);

		meiliHeaderTwo = inflater.inflate(R.layout.rank_top_header_two, null);
		meiliHeaderTwo.setVisibility(View.GONE);
		meiliListView.addHeaderView(meiliHeaderTwo);

		meiliAdapter = new RankGridAdapter(this, 2, meiliRanking);
		meiliListView.setAdapter(meiliAdapter);
		meiliAdapter.setTag(logTag);
		prepareListView((AbsListView) meiliListView);
		meiliLoadMoreButton.setOnClickListener(meiliLoadMoreListener);
		view.findViewById(R.id.__rank_explain).setOnClickListener(rankClickListener);

		return view;
	}

	/**
	 * Same build as createMeiliPage, using the nvshen fields, adapter and listeners.
	 */
	private View createNvshenPage() {
		View view = inflater.inflate(R.layout.rank_nvshen_tab, null);

		nvshenRefreshList = (PullToRefreshListView) view.findViewById(R.id.__rank_list);

		nvshenListView = (ListView) nvshenRefreshList.getRefreshableView();
		setupListView(nvshenListView);

		nvshenRefreshList.setOnRefreshListener(nvshenRefreshListener);

		nvshenFooter = inflater.inflate(R.layout.conversation_list_footerview, null);
		nvshenLoadMoreButton = (Button) nvshenFooter.findViewById(R.id.__load_more);
		nvshenFooter.setVisibility(View.GONE);

		nvshenListView.addFooterView(nvshenFooter);

		nvshenHeaderOne = inflater.inflate(R.layout.rank_top_header_one, null);
		nvshenHeaderOne.setVisibility(View.GONE);
		nvshenListView.addHeaderView(nvshenHeaderOne);

		nvshenHeaderTwo = inflater.inflate(R.layout.rank_top_header_two, null);
		nvshenHeaderTwo.setVisibility(View.GONE);
		nvshenListView.addHeaderView(nvshenHeaderTwo);

		nvshenAdapter = new RankGridAdapter(this, 0, nvshenRanking);
		nvshenListView.setAdapter(nvshenAdapter);
		nvshenAdapter.setTag(logTag);
		prepareListView((AbsListView) nvshenListView);
		nvshenLoadMoreButton.setOnClickListener(nvshenLoadMoreListener);
		view.findViewById(R.id.__rank_explain).setOnClickListener(rankClickListener);

		return view;
	}

	/**
	 * Registers the five actions that resultReceiver handles; finish, finishQuietly and onDestroy
	 * all unregister it.
	 */
	private void registerEventReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.ACTION_GIRL_RANK_RESULT);
		filter.addAction(Events.ACTION_IMAGE_DOWNLOADED);
		filter.addAction(Events.ACTION_GLAMOUR_RANK_RESULT);
		filter.addAction(Events.ACTION_RANK_LOCATION_RESULT);
		filter.addAction(Events.ACTION_AREA_RANK_RESULT);

		registerReceiver(resultReceiver, filter);
	}

	/**
	 * After 300 ms, marks both tabs pending and selects the tab from the type extra, which sends
	 * the first request, then shows the progress dialog.
	 */
	private void initDeferred() {
		// get initial loading data
		new Handler().postDelayed(new Runnable() {
			public void run() {
				markReloadPending();

				int initTab = getIntent().getIntExtra("type", 0);
				// Type 0 clicks the first button, so the check listener runs onTabSelected and
				// moves the pager; type 1 does both directly. Any other value selects nothing but
				// still shows the dialog.
				switch (initTab) {
				case 0:
					((RadioButton) radioButtons.get(0)).performClick();
					break;
				case 1:
					pager.setCurrentItem(initTab);
					onTabSelected(initTab);

					break;
				}
				showProgressDialog();
			}
		}, 300);
	}

	/**
	 * Makes the next selection of each tab request its first page again; old rows stay until that
	 * result arrives and clears them.
	 */
	final void markReloadPending() {
		nvshenReloadPending = true;
		meiliReloadPending = true;
		nvshenOffset = 0;
		nvshenLimit = 20;
		meiliOffset = 0;
		meiliLimit = 20;
	}

	/**
	 * Opens the own-profile screen when the entry's jid matches App.account, and the other-user
	 * screen otherwise, passing a User built from sex, nick and jid.
	 */
	private void setupProfileClick(View view, final RankingUser ranking) {
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (clickEnabled) {
					clickEnabled = false;
					User u = new User();
					u.setSex(ranking.getSex());
					u.setNick(ranking.getNick());
					u.setJid(ranking.getJid());

					Intent in = new Intent();
					if (isCurrentUser(u.getJid())) {
						in.setClass(GlobalRankActivity.this, NewPersonInfo.class);
					} else {
						in.setClass(GlobalRankActivity.this, NewFriendInfo.class);
					}
					in.putExtra("user", u);
					startIntentAnim(in);
				}
			}
		});
	}

	/**
	 * Same as the two-argument version, but it also puts the recycle flag in the intent; the
	 * second and third header slots pass false.
	 */
	private void setupProfileClick(View view, final RankingUser ranking, final boolean recycle) {
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (clickEnabled) {
					clickEnabled = false;
					User u = new User();
					u.setSex(ranking.getSex());
					u.setNick(ranking.getNick());
					u.setJid(ranking.getJid());

					Intent in = new Intent();
					if (isCurrentUser(u.getJid())) {
						in.setClass(GlobalRankActivity.this, NewPersonInfo.class);
					} else {
						in.setClass(GlobalRankActivity.this, NewFriendInfo.class);
					}
					in.putExtra("user", u);
					in.putExtra("recycle", recycle);
					startIntentAnim(in);
				}
			}
		});
	}

	/**
	 * Fills header one with entry 0 at full width, and header two with entries 1 and 2 side by
	 * side at half width. A header is shown only when it has an entry, so an empty list leaves
	 * both untouched. It runs on each result that refills the top three and on every reload of
	 * this tab.
	 */
	final void bindMeiliTopThree() {
		int size = meiliTopThree.size();
		if (size > 0) {
			GlobalRankActivity$ViewItem1 item = new GlobalRankActivity$ViewItem1(this);
			item.avatar = (NetworkedCacheableImageView) meiliHeaderOne.findViewById(R.id.__one_avatar);
			item.nameView = (TextView) meiliHeaderOne.findViewById(R.id.__one_name);
			item.sexIcon = (ImageView) meiliHeaderOne.findViewById(R.id.__one_sex);
			item.levelIcon = (ImageView) meiliHeaderOne.findViewById(R.id.__one_level);
			item.scoreView = (TextView) meiliHeaderOne.findViewById(R.id.__one_score);

			bindRankName(item.nameView, (RankingUser) meiliTopThree.get(0));
			setCompoundDrawable(ALSexFormatter.getSexIconRes(((RankingUser) meiliTopThree.get(0)).getSex()),
					item.nameView, rightDrawableTag);
			DataUtils.setVipIcon(((RankingUser) meiliTopThree.get(0)).getVipLevel(), item.sexIcon, false);
			setRankBadge(((RankingUser) meiliTopThree.get(0)).getRankNum(), item.levelIcon);
			// The score line shows glamour, with a leading space after the left-side icon.
			item.scoreView.setText(" " + ((RankingUser) meiliTopThree.get(0)).getGlamour());
			setCompoundDrawable(R.drawable.rank_list_charm, item.scoreView, leftDrawableTag);

			// Kept so image-download broadcasts and clearTopImages can reach this view later.
			meiliTopAvatar = item.avatar;

			// Entry 0 goes through loadImage, a full-width 4:3 crop, unlike the half-width squares
			// below.
			loadImage(item.avatar, ((RankingUser) meiliTopThree.get(0)).getAvatar());

			setupProfileClick(item.avatar, (RankingUser) meiliTopThree.get(0));

			meiliHeaderOne.setVisibility(View.VISIBLE);
		}

		if (size > 1) {
			GlobalRankActivity$ViewItem2 item = new GlobalRankActivity$ViewItem2(this);
			item.avatar = (NetworkedCacheableImageView) meiliHeaderTwo.findViewById(R.id.__two_avatar);
			item.nameView = (TextView) meiliHeaderTwo.findViewById(R.id.__two_name);
			item.sexIcon = (ImageView) meiliHeaderTwo.findViewById(R.id.__two_sex);
			item.levelIcon = (ImageView) meiliHeaderTwo.findViewById(R.id.__two_level);
			item.scoreView = (TextView) meiliHeaderTwo.findViewById(R.id.__two_score);

			item.secondAvatar = (NetworkedCacheableImageView) meiliHeaderTwo.findViewById(R.id.__three_avatar);
			item.secondNameView = (TextView) meiliHeaderTwo.findViewById(R.id.__three_name);
			item.secondSexIcon = (ImageView) meiliHeaderTwo.findViewById(R.id.__three_sex);
			item.secondLevelIcon = (ImageView) meiliHeaderTwo.findViewById(R.id.__three_level);
			item.secondScoreView = (TextView) meiliHeaderTwo.findViewById(R.id.__three_score);

			meiliSecondAvatar = item.avatar;
			meiliThirdAvatar = item.secondAvatar;

			if (size > 1) {
				bindRankName(item.nameView, (RankingUser) meiliTopThree.get(1));
				setCompoundDrawable(ALSexFormatter.getSexIconRes(((RankingUser) meiliTopThree.get(1)).getSex()), item.nameView, rightDrawableTag);
				DataUtils.setVipIcon(((RankingUser) meiliTopThree.get(1)).getVipLevel(), item.sexIcon, false);
				setRankBadge(((RankingUser) meiliTopThree.get(1)).getRankNum(), item.levelIcon);
				item.scoreView.setText(" " + ((RankingUser) meiliTopThree.get(1)).getGlamour());
				setCompoundDrawable(R.drawable.rank_list_charm, item.scoreView, leftDrawableTag);
				
				// Half the screen width each way, for example 360 x 360 on a 720 px screen, so two
				// avatars fit in header two.
				bindTopImage(item.avatar, (RankingUser) meiliTopThree.get(1), App.screenWidth / 2, App.screenWidth / 2);
				
				setupProfileClick(item.avatar, (RankingUser) meiliTopThree.get(1), false);
				
				// Only a non-empty avatar adds its URL, and the list is not checked for
				// duplicates.
				if (!StringUtil.isEmpty(((RankingUser) meiliTopThree.get(1)).getAvatar())) {
					String url = App.getImageUrl(((RankingUser) meiliTopThree.get(1)).getAvatar());
					imageUrls.add(url);
				}
			}

			if (size > 2) {
				bindRankName(item.secondNameView, (RankingUser) meiliTopThree.get(2));
				setCompoundDrawable(ALSexFormatter.getSexIconRes(((RankingUser) meiliTopThree.get(2)).getSex()),
						item.secondNameView, rightDrawableTag);
				DataUtils.setVipIcon(((RankingUser) meiliTopThree.get(2)).getVipLevel(), item.secondSexIcon, false);
				setRankBadge(((RankingUser) meiliTopThree.get(2)).getRankNum(), item.secondLevelIcon);
				item.secondScoreView.setText(" " + ((RankingUser) meiliTopThree.get(2)).getGlamour());
				setCompoundDrawable(R.drawable.rank_list_charm, item.secondScoreView, leftDrawableTag);
				
				bindTopImage(item.secondAvatar, (RankingUser) meiliTopThree.get(2), App.screenWidth / 2, App.screenWidth / 2);
				
				setupProfileClick(item.secondAvatar, (RankingUser) meiliTopThree.get(2), false);
				
				if (!StringUtil.isEmpty(((RankingUser) meiliTopThree.get(2)).getAvatar())) {
					String url = App.getImageUrl(((RankingUser) meiliTopThree.get(2)).getAvatar());
					imageUrls.add(url);
				}
			}

			meiliHeaderTwo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same layout as bindMeiliTopThree, except the score is beauty and each slot also shows gold
	 * in its extra view.
	 */
	final void bindNvshenTopThree() {
		int size = nvshenTopThree.size();

		if (size > 0) {
			GlobalRankActivity$ViewItem1 item = new GlobalRankActivity$ViewItem1(this);
			item.avatar = (NetworkedCacheableImageView) nvshenHeaderOne.findViewById(R.id.__one_avatar);
			item.nameView = (TextView) nvshenHeaderOne.findViewById(R.id.__one_name);
			item.sexIcon = (ImageView) nvshenHeaderOne.findViewById(R.id.__one_sex);
			item.levelIcon = (ImageView) nvshenHeaderOne.findViewById(R.id.__one_level);
			item.scoreView = (TextView) nvshenHeaderOne.findViewById(R.id.__one_score);
			item.extraView = (TextView) nvshenHeaderOne.findViewById(R.id.__one_extra);

			bindRankName(item.nameView, (RankingUser) nvshenTopThree.get(0));
			setCompoundDrawable(ALSexFormatter.getSexIconRes(((RankingUser) nvshenTopThree.get(0)).getSex()),
					item.nameView, rightDrawableTag);
			DataUtils.setVipIcon(((RankingUser) nvshenTopThree.get(0)).getVipLevel(), item.sexIcon, false);
			setRankBadge(((RankingUser) nvshenTopThree.get(0)).getRankNum(), item.levelIcon);
			item.scoreView.setText(" " + ((RankingUser) nvshenTopThree.get(0)).getBeauty());
			setCompoundDrawable(R.drawable.rank_list_beauty, item.scoreView, leftDrawableTag);
			item.extraView.setText(" " + ((RankingUser) nvshenTopThree.get(0)).getGold());
			setCompoundDrawable(R.drawable.rank_list_gold, item.extraView, leftDrawableTag);

			nvshenTopAvatar = item.avatar;

			loadImage(item.avatar, ((RankingUser) nvshenTopThree.get(0)).getAvatar());

			setupProfileClick(item.avatar, (RankingUser) nvshenTopThree.get(0));

			nvshenHeaderOne.setVisibility(View.VISIBLE);
		}

		if (size > 1) {
			GlobalRankActivity$ViewItem2 item = new GlobalRankActivity$ViewItem2(this);
			item.avatar = (NetworkedCacheableImageView) nvshenHeaderTwo.findViewById(R.id.__two_avatar);
			item.nameView = (TextView) nvshenHeaderTwo.findViewById(R.id.__two_name);
			item.sexIcon = (ImageView) nvshenHeaderTwo.findViewById(R.id.__two_sex);
			item.levelIcon = (ImageView) nvshenHeaderTwo.findViewById(R.id.__two_level);
			item.scoreView = (TextView) nvshenHeaderTwo.findViewById(R.id.__two_score);
			item.extraView = (TextView) nvshenHeaderTwo.findViewById(R.id.__two_extra);

			item.secondAvatar = (NetworkedCacheableImageView) nvshenHeaderTwo.findViewById(R.id.__three_avatar);
			item.secondNameView = (TextView) nvshenHeaderTwo.findViewById(R.id.__three_name);
			item.secondSexIcon = (ImageView) nvshenHeaderTwo.findViewById(R.id.__three_sex);
			item.secondLevelIcon = (ImageView) nvshenHeaderTwo.findViewById(R.id.__three_level);
			item.secondScoreView = (TextView) nvshenHeaderTwo.findViewById(R.id.__three_score);
			item.secondExtraView = (TextView) nvshenHeaderTwo.findViewById(R.id.__three_extra);

			nvshenSecondAvatar = item.avatar;
			nvshenThirdAvatar = item.secondAvatar;

			if (size > 1) {
				bindRankName(item.nameView, (RankingUser) nvshenTopThree.get(1));
				setCompoundDrawable(ALSexFormatter.getSexIconRes(((RankingUser) nvshenTopThree.get(1)).getSex()),
						item.nameView, rightDrawableTag);
				DataUtils.setVipIcon(((RankingUser) nvshenTopThree.get(1)).getVipLevel(), item.sexIcon, false);
				setRankBadge(((RankingUser) nvshenTopThree.get(1)).getRankNum(), item.levelIcon);
				item.scoreView.setText(" " + ((RankingUser) nvshenTopThree.get(1)).getBeauty());
				setCompoundDrawable(R.drawable.rank_list_beauty, item.scoreView, leftDrawableTag);
				item.extraView.setText(" " + ((RankingUser) nvshenTopThree.get(1)).getGold());
				setCompoundDrawable(R.drawable.rank_list_gold, item.extraView, leftDrawableTag);
				
				bindTopImage(item.avatar, (RankingUser) nvshenTopThree.get(1), App.screenWidth / 2, App.screenWidth / 2);
				
				setupProfileClick(item.avatar, (RankingUser) nvshenTopThree.get(1), false);
				
				if (!StringUtil.isEmpty(((RankingUser) nvshenTopThree.get(1)).getAvatar())) {
					String url = App.getImageUrl(((RankingUser) nvshenTopThree.get(1)).getAvatar());
					imageUrls.add(url);
				}
			}

			if (size > 2) {
				bindRankName(item.secondNameView, (RankingUser) nvshenTopThree.get(2));
				setCompoundDrawable(ALSexFormatter.getSexIconRes(((RankingUser) nvshenTopThree.get(2)).getSex()),
						item.secondNameView, rightDrawableTag);
				DataUtils.setVipIcon(((RankingUser) nvshenTopThree.get(2)).getVipLevel(), item.secondSexIcon, false);
				setRankBadge(((RankingUser) nvshenTopThree.get(2)).getRankNum(), item.secondLevelIcon);
				item.secondScoreView.setText(" " + ((RankingUser) nvshenTopThree.get(2)).getBeauty());
				setCompoundDrawable(R.drawable.rank_list_beauty, item.secondScoreView, leftDrawableTag);
				item.secondExtraView.setText(" " + ((RankingUser) nvshenTopThree.get(2)).getGold());
				setCompoundDrawable(R.drawable.rank_list_gold, item.secondExtraView, leftDrawableTag);
				
				bindTopImage(item.secondAvatar, (RankingUser) nvshenTopThree.get(2), App.screenWidth / 2, App.screenWidth / 2);
				
				setupProfileClick(item.secondAvatar, (RankingUser) nvshenTopThree.get(2), false);

				if (!StringUtil.isEmpty(((RankingUser) nvshenTopThree.get(2)).getAvatar())) {
					String url = App.getImageUrl(((RankingUser) nvshenTopThree.get(2)).getAvatar());
					imageUrls.add(url);
				}
			}

			nvshenHeaderTwo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Decodes the downloaded file at avatarKey with screen width as the target, or the default
	 * icon when the key is null. It then keeps the top three quarters (a 720 x 720 bitmap becomes
	 * 720 x 540) to match the 4:3 frame from loadSizedImage. The crop is set as background and the
	 * view height follows it; a failed decode leaves the view unchanged.
	 */
	private void loadAvatar(String avatarKey, ImageView imageView) {
		Bitmap avatar;
		if (avatarKey != null) {
			avatar = BitmapUtil.decodeSampledFile(avatarKey, App.screenWidth, App.screenWidth);
		} else {
			Bitmap source = BitmapFactory.decodeResource(this.getResources(), R.drawable.default_user_icon);
			avatar = BitmapUtil.scaleBitmap(source, App.screenWidth, App.screenWidth);
		}

		if (avatar != null) {
			Bitmap trimmed = Bitmap.createBitmap(avatar, 0, 0, avatar.getWidth(), avatar.getHeight() * 3 / 4);

			BitmapDrawable drawable = new BitmapDrawable(trimmed);

			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			params.height = trimmed.getHeight();

			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(params);
			imageView.setBackgroundDrawable(drawable);
		}
	}

	/*
	 * Networking
	 */

	private void requestRank(int type, String offset, String limit) {
		// Type 0 sends the nvshen request action and 1 the meili one, with offset and limit as the
		// string extras start and end.
		if (App.isNetworkAvailable() && App.isLoggedIn()) {
			Intent intent = null;
			switch (type) {
			case 0: // nvshen GIRL_RANK
				intent = new Intent(Events.ACTION_REQUEST_GIRL_RANK);
				break;
			case 1: // meili GLAMOUR_RANK
				intent = new Intent(Events.ACTION_REQUEST_GLAMOUR_RANK);
				break;
			}

			intent.putExtra("start", offset);
			intent.putExtra("end", limit);

			sendBroadcast(intent);
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					hideProgressDialog();
				}
			}, 200);
		}
	}

	/*
	 * Event Handlers
	 */

	private void bindListeners() {
		// Links tabs and pages both ways: a check moves the pager, and a page change clicks the
		// matching button.
		tabGroup.setOnCheckedChangeListener(tabCheckListener);

		pager.setOnPageChangeListener(new GlobalRankActivity$MyOnPageChangeListener(this));
	}

	/*
	 * Helpers
	 */

	private void onTabSelected(int tab) {
		// Animates from the last position to the chosen button's left edge, for example 0 to 360
		// on a 720 px screen. Fill-after keeps the indicator there.
		TranslateAnimation anim = new TranslateAnimation(indicatorX, tabGroup.getChildAt(tab).getLeft(), 0, 0);
		anim.setInterpolator(new LinearInterpolator());
		anim.setDuration(100);
		anim.setFillAfter(true);
		tabIndicator.startAnimation(anim);

		indicatorX = tabGroup.getChildAt(tab).getLeft();

		if (tab == 0) {
			((RadioButton) tabGroup.getChildAt(0)).setTextColor(Color.parseColor("#ff9e00"));
			((RadioButton) tabGroup.getChildAt(1)).setTextColor(getResources().getColor(R.color.white));
			currentTab = 0;
			UmengUtils.onEvent(this, "CLICK_GLOBAL_RANK", null, null);
		} else if (tab == 1) {
			((RadioButton) tabGroup.getChildAt(1)).setTextColor(Color.parseColor("#ff9e00"));
			((RadioButton) tabGroup.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));

			currentTab = 1;
			UmengUtils.onEvent(this, "CLICK_GLOBAL_GLAMOUR_RANK", null, null);
		}

		// Only the area path uses this RankData, and period is always total here.
		RankData data = new RankData();
		data.setArea(area);
		data.setPeriod("total");

		// In area mode the RankData type names the tab; otherwise requestRank sends the tab's own
		// request action.
		if (showArea) {
			if (currentTab == 1) {
				if (meiliReloadPending) {
					showProgressDialog();
					data.setType("meili");
					sendRankRequest(data, String.valueOf(meiliOffset), String.valueOf(meiliLimit));
				}
			} else {
				if (currentTab == 0) {
					if (nvshenReloadPending) {
						showProgressDialog();
						data.setType("nvshen");
						sendRankRequest(data, String.valueOf(nvshenOffset), String.valueOf(nvshenLimit));
					}
				}
			}
		} else {
			if (currentTab == 1) {
				if (meiliReloadPending) {
					showProgressDialog();
					requestRank(1, String.valueOf(meiliOffset), String.valueOf(meiliLimit));
				}
			} else {
				if (currentTab == 0) {
					if (nvshenReloadPending) {
						showProgressDialog();
						requestRank(0, String.valueOf(nvshenOffset), String.valueOf(nvshenLimit));
					}
				}
			}
		}

		// Rebinds from the data already held, so the tab shows its current rows while any request
		// is still out.
		reloadTab(currentTab);
		if (lastTab != -1) {
			clearTopImages(lastTab);
		}

		lastTab = currentTab;
	}

	/**
	 * Drops the drawables of one tab's three top avatars; views still null before the first bind
	 * are skipped.
	 */
	private void clearTopImages(int tab) {
		if (tab == 0) {
			if (nvshenTopAvatar != null) {
				nvshenTopAvatar.setImageDrawable(null);
			}

			if (nvshenSecondAvatar != null) {
				nvshenSecondAvatar.setImageDrawable(null);
			}

			if (nvshenThirdAvatar != null) {
				nvshenThirdAvatar.setImageDrawable(null);
			}
		} else if (tab == 1) {
			if (meiliTopAvatar != null) {
				meiliTopAvatar.setImageDrawable(null);
			}

			if (meiliSecondAvatar != null) {
				meiliSecondAvatar.setImageDrawable(null);
			}

			if (meiliThirdAvatar != null) {
				meiliThirdAvatar.setImageDrawable(null);
			}
		}
	}

	/**
	 * Rebinds the headers from the stored top three, scrolls the grid to its top and refreshes the
	 * adapter. Indexes other than 0 and 1 do nothing.
	 */
	private void reloadTab(int index) {
		if (index == 0) {
			bindNvshenTopThree();

			if (nvshenAdapter != null) {
				nvshenListView.setSelection(0);
				nvshenAdapter.notifyDataSetChanged();
			}
		} else if (index == 1) {
			bindMeiliTopThree();

			if (meiliAdapter != null) {
				meiliListView.setSelection(0);
				meiliAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Each button's id equals its index, which tabCheckListener relies on; each button is half the
	 * screen wide.
	 */
	private void createTabButtons() {
		for (int i = 0; i < tabTitleIds.length; i++) {
			RadioButton rb = (RadioButton) inflater.inflate(R.layout.tab_button_template, null);
			rb.setId(i);
			rb.setText(tabTitleIds[i]);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(tabWidth, ViewGroup.LayoutParams.FILL_PARENT);
			rb.setLayoutParams(lp);

			radioButtons.add(rb);
		}
	}

	/**
	 * Adds one button per page, so radioButtons must hold at least as many buttons as pageViews
	 * has pages.
	 */
	private void refreshTabs() {
		tabGroup.removeAllViews();
		for (int i = 0; i < pageViews.size(); i++) {
			tabGroup.addView((RadioButton) radioButtons.get(i));
		}
	}

	/**
	 * Releases images and unregisters the receiver before finishing. A failure is printed, and the
	 * finish still goes ahead.
	 */
	public void finish() {
		try {
			App.getInstance((Context) this).getImageCacheManager().release(true, logTag);
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.finish();
	}

	/**
	 * Same cleanup as finish, run after the superclass call.
	 */
	@Override
	public void finishQuietly() {
		super.finishQuietly();
		try {
			App.getInstance((Context) this).getImageCacheManager().release(true, logTag);
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only for a non-null jid equal to the jid of App.account.
	 */
	private boolean isCurrentUser(String jid) {
		if (jid != null && App.account.getJid().equals(jid)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A null nick leaves the previous text. A VIP level of 2 or more turns the name red; lower
	 * levels leave the colour as it was.
	 */
	private void bindRankName(TextView nameView, RankingUser item) {
		if (item.getNick() != null) {
			nameView.setText(item.getNick());
		}

		if (item.getVipLevel() > 1) {
			nameView.setTextColor(Color.RED);
		}
	}

	/**
	 * Sizes the view, shows the default icon, then starts a load only when an avatar is set, so an
	 * empty avatar keeps the default icon.
	 */
	private void bindTopImage(NetworkedCacheableImageView img, RankingUser item, int width, int height) {
		ViewGroup.LayoutParams lp = img.getLayoutParams();
		lp.height = height;
		lp.width = width;

		img.setLayoutParams(lp);
		img.setImageResource(R.drawable.default_user_icon);
		img.setScaleType(ImageView.ScaleType.FIT_XY);

		if (!StringUtil.isEmpty(item.getAvatar())) {
			img.load(item.getAvatar(), false, 0, logTag);
		}
	}

	/**
	 * setCompoundDrawables draws with the drawable's own bounds, so those are set to 12 dp square
	 * first. The tag picks the left or right side; any other tag sets nothing.
	 */
	private void setCompoundDrawable(int resId, TextView v, int tag) {
		Drawable d = getResources().getDrawable(resId);

		d.setBounds(0, 0, App.dipToPx(this, 12), App.dipToPx(this, 12));
		if (tag == leftDrawableTag) {
			v.setCompoundDrawables(d, null, null, null);
		} else if (tag == rightDrawableTag) {
			v.setCompoundDrawables(null, null, d, null);
		}
	}

	/**
	 * Only rank 1 gets the red background; other ranks leave the badge as it is.
	 */
	private void setRankBadge(int rankNum, ImageView iv) {
		if (rankNum == 1) {
			iv.setBackgroundResource(R.drawable.background_rank_num_red);
		}
	}

	/**
	 * Code 222 applies a downloaded top-avatar file. Code 223 requests the next meili page with
	 * the current offset and limit, through the area or non-area path as showArea says, and sends
	 * nothing without network.
	 */
	Handler meiliHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 222:
				GlobalRankActivity$ImgInfo info = (GlobalRankActivity$ImgInfo) msg.obj;
				loadAvatar(info.path, meiliTopAvatar);

				break;

			case 223: // meili loading more
				if (App.isNetworkAvailable()) {
					RankData data = new RankData();
					data.setArea(area);
					data.setPeriod("total");
					data.setType("meili");

					if (showArea) {
						sendRankRequest(data, String.valueOf(meiliOffset), String.valueOf(meiliLimit));
					} else {
						requestRank(1, String.valueOf(meiliOffset), String.valueOf(meiliLimit));
					}
				}
			}
		}
	};

	/**
	 * Handles the same codes as meiliHandler, for the nvshen page.
	 */
	Handler nvshenHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 222:
				GlobalRankActivity$ImgInfo info = (GlobalRankActivity$ImgInfo) msg.obj;
				loadAvatar(info.path, nvshenTopAvatar);
				break;

			case 223: // nvshen loading more
				if (App.isNetworkAvailable()) {
					RankData data = new RankData();
					data.setArea(area);
					data.setPeriod("total");
					data.setType("nvshen");
					if (showArea) {
						sendRankRequest(data, String.valueOf(nvshenOffset), String.valueOf(nvshenLimit));
					} else {
						requestRank(0, String.valueOf(nvshenOffset), String.valueOf(nvshenLimit));
					}
				}
			}
		}
	};

	/**
	 * Offline, the pull ends at once. Mode 1 resets offset and limit to 0 and 20 and empties both
	 * lists before requesting; mode 2 only ends the pull; any other mode requests with the current
	 * offset and limit.
	 */
	private PullToRefreshBase.OnRefreshListener nvshenRefreshListener = new PullToRefreshBase.OnRefreshListener() {
		public void onRefresh() {
			if (!App.isNetworkAvailable()) {
				nvshenRefreshList.onRefreshComplete();
			} else {
				int refreshStatus = nvshenRefreshList.getCurrentMode();
				if (refreshStatus == 1) {
					// clear current
					nvshenOffset = 0;
					nvshenLimit = 20;

					nvshenTopThree.clear();
					nvshenRanking.clear();

				} else if (refreshStatus == 2) {
					nvshenRefreshList.onRefreshComplete();
					return;
				}

				Message msg = nvshenHandler.obtainMessage();
				msg.arg1 = 223;
				nvshenHandler.sendMessage(msg);
			}
		}
	};
	/**
	 * Same as the nvshen refresh listener, for the meili lists.
	 */
	private PullToRefreshBase.OnRefreshListener meiliRefreshListener = new PullToRefreshBase.OnRefreshListener() {
		public void onRefresh() {
			if (!App.isNetworkAvailable()) {
				meiliRefreshList.onRefreshComplete();
			} else {
				int refreshStatus = meiliRefreshList.getCurrentMode();
				if (refreshStatus == 1) {
					// clear current
					meiliOffset = 0;
					meiliLimit = 20;

					meiliTopThree.clear();
					meiliRanking.clear();

				} else if (refreshStatus == 2) {
					meiliRefreshList.onRefreshComplete();
					return;
				}

				Message msg = meiliHandler.obtainMessage();
				msg.arg1 = 223;
				meiliHandler.sendMessage(msg);
			}
		}
	};
	/**
	 * Disables the button until the next result re-enables it, moves the window forward by
	 * pageSize (0/20 becomes 21/41), and requests through the handler with code 223.
	 */
	private View.OnClickListener nvshenLoadMoreListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (!App.isNetworkAvailable()) {
				return;
			}
			nvshenLoadMoreButton.setEnabled(false);
			showProgressDialog();
			nvshenOffset = nvshenOffset + pageSize;
			nvshenLimit = nvshenLimit + pageSize;

			Message msg = nvshenHandler.obtainMessage();
			msg.arg1 = 223;
			nvshenHandler.sendMessage(msg);
		}
	};
	/**
	 * Same as the nvshen load-more listener, for the meili page.
	 */
	private View.OnClickListener meiliLoadMoreListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (!App.isNetworkAvailable()) {
				return;
			}
			meiliLoadMoreButton.setEnabled(false);
			showProgressDialog();
			meiliOffset = meiliOffset + pageSize;
			meiliLimit = meiliLimit + pageSize;

			Message msg = meiliHandler.obtainMessage();
			msg.arg1 = 223;
			meiliHandler.sendMessage(msg);
		}
	};
	/**
	 * Distinct markers compared in setCompoundDrawable to choose the left or right side.
	 */
	private int leftDrawableTag = 11111;
	private int rightDrawableTag = 22222;

	/**
	 * R.id.qiehuan opens the area popup; R.id.back finishes the screen.
	 */
	private View.OnClickListener navClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.qiehuan:
				showPopup();
				break;
			case R.id.back:
				GlobalRankActivity.this.finish();
				break;
			}
		}
	};

	/**
	 * Opens a numbered web page chosen by currentTab: 7 for tab 0, 8 for tab 1 and 4 otherwise.
	 */
	private View.OnClickListener rankClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int webviewActionId;
			switch (currentTab) {
			case 0:
				webviewActionId = 7;
				break;

			case 1:
				webviewActionId = 8;
				break;

			default:
				webviewActionId = 4;
				break;
			}

			WebViewManager.getInstance().openNumberedPage(GlobalRankActivity.this, webviewActionId);
		}
	};

	/**
	 * Replaced on every showPopup; row clicks dismiss the latest one.
	 */
	PopupWindow popupWindow = null;

	/**
	 * Inflates a new popup view each time and shows it. bindPopupItems reads popupView, so it must
	 * run after the inflate.
	 */
	public void showPopup() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = layoutInflater.inflate(R.layout.rank_more_button, null);
		popupWindow = PopUtil.createViewPopup(this, popupView);
		popupWindow.showAtLocation(popupView, Gravity.TOP, 0, App.dipToPx(this, 60.0f));
		popupWindow.showAsDropDown(areaTitle);
		bindPopupItems();
	}

	/**
	 * With area mode off, rows one and two show; with it on, rows three to five show. Without a
	 * known area, row five is hidden and row four is styled as the last row. Row one does nothing.
	 */
	public void bindPopupItems() {

		TextView area_one = (TextView) popupView.findViewById(R.id.area_one_tv);
		TextView area_two = (TextView) popupView.findViewById(R.id.area_two_tv);
		TextView area_three = (TextView) popupView.findViewById(R.id.area_three_tv);
		TextView area_four = (TextView) popupView.findViewById(R.id.area_four_tv);
		TextView area_five = (TextView) popupView.findViewById(R.id.area_five_tv);

		LinearLayout layoutArea_one = (LinearLayout) popupView.findViewById(R.id.layout_area_one);
		LinearLayout layoutArea_two = (LinearLayout) popupView.findViewById(R.id.layout_area_two);
		LinearLayout layoutArea_three = (LinearLayout) popupView.findViewById(R.id.layout_area_three);
		LinearLayout layoutArea_four = (LinearLayout) popupView.findViewById(R.id.layout_area_four);
		LinearLayout layoutArea_five = (LinearLayout) popupView.findViewById(R.id.layout_area_five);

		if (!showArea) {
			goneView(layoutArea_three);
			goneView(layoutArea_four);
			goneView(layoutArea_five);

			showView(layoutArea_one);
			showView(layoutArea_two);

			layoutArea_two.setBackgroundResource(R.drawable.rank_area_last_item_press_bg);
		} else {
			goneView(layoutArea_one);
			goneView(layoutArea_two);

			showView(layoutArea_three);
			showView(layoutArea_four);
			showView(layoutArea_five);

			layoutArea_three.setBackgroundResource(R.drawable.rank_area_first_item_press_bg);
		}

		// With a known area, rows three and four show its name followed by their own suffixes.
		if (!StringUtil.isEmpty(area)) {
			area_three.setText(area + "周榜");
			area_four.setText(area + "总榜");
		} else {
			layoutArea_five.setVisibility(View.GONE);
			layoutArea_four.setBackgroundResource(R.drawable.rank_area_last_item_press_bg);
		}

		layoutArea_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		layoutArea_two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				areaTitle.setText("世界总榜");
				// Turning area mode off before delayedTabSwitch makes its request take the
				// requestRank path.
				showArea = false;

				// reloadCurrentTab rebinds the old rows now; 300 ms later the delayed switch marks
				// both tabs pending and refetches.
				delayedTabSwitch(currentTab);
				reloadCurrentTab();

				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});

		layoutArea_three.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				// The location picker opens with week only when no area is known; otherwise this
				// row just closes the popup.
				if (StringUtil.isEmpty(area)) {
					openRankLocation("week");
				}
			}
		});

		layoutArea_four.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With a known area this switches to the area list; otherwise it opens the
				// location picker for total.
				if (!StringUtil.isEmpty(area)) {
					areaTitle.setText(area + "总榜");
					showArea = true;

					delayedTabSwitch(currentTab);
					reloadCurrentTab();
				} else {

					openRankLocation("total");
				}

				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});

		layoutArea_five.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the picker for total and also finishes this screen.
				openRankLocation("total");
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				GlobalRankActivity.this.finish();
			}
		});

	}

	/**
	 * After 300 ms, marks both tabs pending so onTabSelected sends a request, moves the pager,
	 * clicks the tab's button and shows the progress dialog.
	 */
	private void delayedTabSwitch(final int tab) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				markReloadPending();
				onTabSelected(tab);
				pager.setCurrentItem(tab);

				((RadioButton) radioButtons.get(tab)).performClick();
				showProgressDialog();
			}
		}, 300);
	}

	/**
	 * The argument shadows the area field. Callers pass week or total, which is sent as the
	 * Areafrom extra to RankLocationActivity.
	 */
	private void openRankLocation(String area) {
		Intent intent = new Intent();
		intent.setClass(GlobalRankActivity.this, RankLocationActivity.class);
		intent.putExtra("Areafrom", area);
		startIntentAnim(intent);
	}

	/**
	 * Sends the area request with RankData and the window as start and end extras; results come
	 * back as ACTION_AREA_RANK_RESULT. Offline or logged out, nothing is sent and the dialog
	 * closes after 200 ms.
	 */
	public void sendRankRequest(RankData data, String offset, String limit) {
		if (App.isNetworkAvailable() && App.isLoggedIn()) {

			Intent intent = new Intent(Events.ACTION_REQUEST_AREA_RANK);
			intent.putExtra("rankData", data);
			intent.putExtra("start", offset);
			intent.putExtra("end", limit);
			sendBroadcast(intent);
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					hideProgressDialog();
				}
			}, 200);
		}
	}

	public void requestAreaRefresh() {
		// The answer arrives as ACTION_RANK_LOCATION_RESULT in resultReceiver.
		Intent intent = new Intent(Events.ACTION_REQUEST_RANK_LOCATION);
		sendBroadcast(intent);
	}
	
    /**
     * Back goes through this class's finish, so its cleanup runs, and the key is reported as
     * handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
