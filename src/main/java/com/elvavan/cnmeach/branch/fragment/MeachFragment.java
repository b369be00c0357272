/*
 * Shows a five-tab ranking screen: a ViewPager of pull-to-refresh lists, each with a hidden
 * top-three header, plus a filter popup and a location picker that choose the area and period of
 * the query. Tapping an unselected tab moves the pager, whose listener updates currentTab; tapping
 * the selected tab opens the popup, whose rows set rankMode and a per-tab filter index, then
 * either call requestRank at once or start the picker, whose result reaches requestRank through
 * onActivityResult. requestRank resets the shared paging counters and reset flags, builds a
 * RankData and broadcasts it. Results come back through onXmppEvent, which picks a tab by the type
 * string and hands the rows to a populate method that fills the header from the first three rows,
 * appends the rest to the list and advances that tab's start/end window. onCreateView must run
 * initViews before setupClickListeners, and delayedInit posts the first query 300 ms later.
 */
package com.elvavan.cnmeach.branch.fragment;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.adapter.OrgRankAdapter;
import com.elvavan.cnmeach.adapter.RankAdapter;
import com.elvavan.cnmeach.adapter.RankListAdapter;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.branch.util.ALSexFormatter;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreNewView;
import com.elvavan.cnmeach.newpack.activity.RankLocationActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.view.CommonViewManager;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.PopUtil;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.Events;
import net.dalrira.OrganizationWeiWangRank;
import net.dalrira.RankData;
import net.dalrira.RankingUser;
import net.dalrira.User;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

/**
 * titleBarActivity, mainActivity, rootView, handler, findChildView, hideView, forwardIntent and
 * onRefreshClick come from BaseFragment. onCreateView casts the same host activity to both
 * TitleBarActivity and MainActivity, so the host must be both.
 */
public class MeachFragment extends BaseFragment{

	/**
	 * Built from titleBarActivity in onCreateView and used only by the page builders; the filter
	 * popup inflates through App.layoutInflater instead.
	 */
	private LayoutInflater inflater;
	
	private ImageButton backButton;
	private ImageButton secondaryButton;
	
	HorizontalScrollView tabScrollView;
	/**
	 * Tab order matches pager page order and currentTab: nvshen 0, fuhao 1, meili 2, xinren 3, org
	 * 4.
	 */
	private TextView titleText, nvshenTab, fuhaoTab, meiliTab, xinrenTab, orgTab;
	
	private ViewPager rankPager;
	/**
	 * Receives pageViews, the same list kept in the field, and is set on the pager again when the
	 * view is rebuilt.
	 */
	private RankAdapter pagerAdapter;

	/**
	 * Each header is built once per page and kept so the populate methods can pass it to the bind
	 * methods.
	 */
	View nvshenHeaderView, fuhaoHeaderView, meiliHeaderView,
			xinrenHeaderView, orgHeaderView;
	private ListView nvshenListView, fuhaoListView, meiliListView,
			xinrenListView, orgListView;
	
	/**
	 * Each adapter wraps the matching AllRanks list itself, so the populate methods change that
	 * list in place and call notifyDataSetChanged instead of handing over a new list.
	 */
	private RankListAdapter nvshenAdapter, fuhaoAdapter, meiliAdapter, xinrenAdapter;
	private OrgRankAdapter orgAdapter;
	
	/**
	 * Holds the popup only while it is showing; popupDismissListener sets it back to null on
	 * dismiss.
	 */
	private PopupWindow filterPopup;
	private ImageView messageHintIcon;
	
	/**
	 * Each pull-to-refresh view owns one tab's list; onXmppEvent reads its startIndex and
	 * refreshing state to decide whether a result replaces that list.
	 */
	PullRefreshAndLoadMoreNewView nvshenRankView, fuhaoRankView, meiliRankView, xinrenRankView, orgRankView;
	
	/**
	 * rankMode is the index, 0 to 4, of the filter row last tapped and decides area and period in
	 * requestRank; currentTab is the page shown; each FilterIndex field remembers which row to
	 * highlight when that tab's popup opens again.
	 */
	int rankMode, currentTab, nvshenFilterIndex, fuhaoFilterIndex, meiliFilterIndex, xinrenFilterIndex, orgFilterIndex;
	
	/**
	 * pagesCreated lets initPages reuse the five pages when the view is rebuilt. The reset flags
	 * are set by resetRankState and cleared by the first non-empty page reaching the matching
	 * populate method, which then empties both lists before adding rows.
	 */
	boolean pagesCreated, nvshenReset, fuhaoReset, meiliReset, xinrenReset, orgReset;
	
	/**
	 * Title lines inside each header, written by setRankStatusText from the status of each result.
	 */
	TextView nvshenTitleText, fuhaoTitleText, meiliTitleText, xinrenTitleText, orgTitleText;
	
	/**
	 * Passed as the tag for avatar loads and to the adapters' setTag.
	 */
	private String logTag = MainActivity.class.getSimpleName();
	/**
	 * Read once when the fragment is constructed and sent to the location picker as "user_city".
	 */
	private String userCity = App.getCurrentCity();
	/**
	 * Replaced by every requestRank call; sendRankRequest broadcasts it as the "data" extra.
	 */
	RankData currentQuery;
	private View popupContentView;
	
	private final int refreshDelayMillis = 3500;
	/**
	 * Paging windows, inclusive row indexes sent as strings. Each starts at 0..19, a 20-row page;
	 * the populate methods add the number of rows received to both ends, so after a first page of
	 * 20 rows nvshenStart is 20 and nvshenEnd is 39, and resetRankState puts them back.
	 */
	int defaultStart = 0, defaultEnd = 19, weekStart = 0, weekEnd = 19,
		nvshenStart = 0, nvshenEnd = 19, fuhaoStart = 0, fuhaoEnd = 19,
		meiliStart = 0, meiliEnd = 19, xinrenStart = 0, xinrenEnd = 19;
	
	/**
	 * Starts as App.getCurrentArea() in initViews and is replaced by the area the location picker
	 * returns.
	 */
	String selectedArea = "";
	
	/**
	 * The load listeners send nothing while this is true; it starts false.
	 */
	boolean pause = false;
	int lastPage = -1;
	boolean pageChanged = false;
	boolean dataLoaded = false;
	
	/**
	 * Reassigned by every page builder, so after initPages the fields point into the org header.
	 * The click listeners do not read these fields; each one names its own top list, so later
	 * reassignments leave earlier listeners working on their own page.
	 */
	private RelativeLayout headerLayoutFirst, headerLayoutSecond, headerLayoutThird;
	
	/**
	 * The index in this list is the tab number, so the order of the adds in initPages must match
	 * the tab order that currentTab uses.
	 */
	List pageViews = new ArrayList();
	/**
	 * Each TopRanks list holds at most three rows, the ones shown in the header; the AllRanks list
	 * holds the rest and backs the list adapter, so when the header is full, adapter item 0 is the
	 * fourth row received.
	 */
	ArrayList nvshenAllRanks = new ArrayList(),
				nvshenTopRanks =  new ArrayList(),
				fuhaoAllRanks =  new ArrayList(),
				fuhaoTopRanks =  new ArrayList(),
				meiliAllRanks =  new ArrayList(),
				meiliTopRanks =  new ArrayList(),
				xinrenAllRanks =  new ArrayList(),
				xinrenTopRanks =  new ArrayList(),
				orgAllRanks =  new ArrayList(),
				orgTopRanks =  new ArrayList();

	/**
	 * Order matters: titleBarActivity and this.inflater must be set before initViews, because the
	 * page builders inflate through them, and setupClickListeners needs the views that initViews
	 * finds.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_mdrank, container, false);	
		titleBarActivity = (TitleBarActivity) getActivity();
		this.inflater = LayoutInflater.from(titleBarActivity);
		mainActivity = (MainActivity) getActivity();
		
		initViews();
		delayedInit();	
		setupClickListeners();
		
		return rootView;
	}

	/**
	 * A tap on the tab already shown opens its filter popup; a tap on any other tab only moves the
	 * pager, and MyOnPageChangeListener then updates currentTab, so a second tap on that tab opens
	 * the popup. The org tab gets a right-rounded background, the other four a left one. Clicks on
	 * secondaryButton arrive here but match no case.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The button with this id runs onRefreshClick from the base class.
		case R.id.rank_back_to_contact_list_button:
			onRefreshClick();
			break;
		case R.id.rank_nvshen_tab:
			if (currentTab == 0) {
				showFilterPopup(nvshenTab, R.drawable.bg_radio_left);
			} else {
				// Selecting a page runs onPageSelected, which restyles the tabs and stores the new
				// currentTab.
				rankPager.setCurrentItem(0);
			}
			
			break;
		case R.id.rank_fuhao_tab:
			if (currentTab == 1) {
				showFilterPopup(fuhaoTab, R.drawable.bg_radio_left);
			} else {
				rankPager.setCurrentItem(1);
			}
			break;
		case R.id.rank_meili_tab:
			if (currentTab ==2) {
				showFilterPopup(meiliTab, R.drawable.bg_radio_left);
			} else {
				rankPager.setCurrentItem(2);
			}
			break;
		case R.id.rank_xinren_tab:
			if (currentTab == 3) {
				showFilterPopup(xinrenTab, R.drawable.bg_radio_left);
			} else {
				rankPager.setCurrentItem(3);
			}
			break;
		case R.id.rank_org_tab:
			if (currentTab == 4) {
				showFilterPopup(orgTab, R.drawable.bg_radio_right);
			} else {
				rankPager.setCurrentItem(4);
			}			
			break;
		}
	}

	/**
	 * 
	 * @function: Shows the filter popup below the given tab
	 * 
	 */
	private void showFilterPopup(TextView anchorView, int background) {
		// Each opening inflates a new content view and popup. popupContentView is a field because
		// bindFilterOptions reads its rows from it, so it must be assigned before that call.
		popupContentView = App.layoutInflater.inflate(R.layout.include_rank_type_dialog, null);
		filterPopup = PopUtil.createViewPopup(titleBarActivity,
				popupContentView);
		// The view with id ll_root takes the background chosen by the caller and 10 px padding on
		// every side.
		View basePopup = popupContentView.findViewById(R.id.ll_root);
		basePopup.setBackgroundResource(background);
		basePopup.setPadding(10, 10, 10, 10);
		// The popup is shown before its rows are bound; the rows belong to the same view, so
		// colours, visibility and listeners set afterwards still take effect.
		filterPopup.showAsDropDown(anchorView);
		filterPopup.setOnDismissListener(popupDismissListener);
		bindFilterOptions(anchorView);
		// Switches the anchor tab's arrow to the up drawable while the popup is open.
		showTabIndicator(anchorView);
	}

	/**
	 * Highlights the current tab's saved filter row, hides the rows the anchor tab does not offer,
	 * and attaches a listener to each row. Every listener records its row index for currentTab,
	 * copies it into rankMode and dismisses the popup; rows 1 and 2 query at once, rows 3 to 5 go
	 * through the location picker.
	 */
	private void bindFilterOptions(TextView anchorView ) {
		final TextView opt1, opt2, opt3, opt4, opt5;
		LinearLayout optLayout1, optLayout2, optLayout3, optLayout4, optLayout5;
		int filterIndex;
		opt1 = (TextView) popupContentView
				.findViewById(R.id.tv_rank_all_week);
		opt2 = (TextView) popupContentView
				.findViewById(R.id.tv_rank_all_total);
		opt3 = (TextView) popupContentView
				.findViewById(R.id.tv_rank_province_week);
		opt4 = (TextView) popupContentView
				.findViewById(R.id.tv_rank_province_total);
		opt5 = (TextView) popupContentView.findViewById(R.id.tv_city_week);

		optLayout1 = (LinearLayout) popupContentView
				.findViewById(R.id.rl_rank_all_week);
		optLayout2 = (LinearLayout) popupContentView
				.findViewById(R.id.rl_rank_all_total);
		optLayout3 = (LinearLayout) popupContentView
				.findViewById(R.id.rl_rank_province_week);
		optLayout4 = (LinearLayout) popupContentView
				.findViewById(R.id.rl_rank_province_total);
		optLayout5 = (LinearLayout) popupContentView
				.findViewById(R.id.rl_rank_city_week);

		// The rows start white so that only the saved row ends up in the indicator colour.
		setTextColorsWhite(opt1, opt2, opt3, opt4, opt5);

		// Falls back to the first tab's index if currentTab is outside 0 to 4.
		filterIndex = nvshenFilterIndex;

		switch (currentTab) {
		case 0:
			filterIndex = nvshenFilterIndex;
			break;
		case 1:
			filterIndex = fuhaoFilterIndex;
			break;
		case 2:
			filterIndex = meiliFilterIndex;
			break;
		case 3:
			filterIndex = xinrenFilterIndex;
			break;
		case 4:
			filterIndex = orgFilterIndex;
			break;
		}

		// Row n + 1 is highlighted for index n; an index outside 0 to 4 leaves every row white.
		switch (filterIndex) {
		case 0:
			opt1.setTextColor(titleBarActivity.getResources().getColor(
					R.color.indicator_line_color));
			break;
		case 1:
			opt2.setTextColor(titleBarActivity.getResources().getColor(
					R.color.indicator_line_color));
			break;
		case 2:
			opt3.setTextColor(titleBarActivity.getResources().getColor(
					R.color.indicator_line_color));
			break;
		case 3:
			opt4.setTextColor(titleBarActivity.getResources().getColor(
					R.color.indicator_line_color));
			break;
		case 4:
			opt5.setTextColor(titleBarActivity.getResources().getColor(
					R.color.indicator_line_color));
			break;
		}

        // Row visibility depends on the anchor tab: the xinren tab loses rows 2 and 4, the org tab
        // keeps only rows 1 and 2 with new labels, and any other anchor shows all five.
        switch (anchorView.getId()) {
            case R.id.rank_xinren_tab:
                CommonViewManager.hide(optLayout2);
			    CommonViewManager.hide(optLayout4);
                break;
            case R.id.rank_extra_tab:
                CommonViewManager.hide(optLayout3);
			    CommonViewManager.hide(optLayout4);
			    CommonViewManager.hide(optLayout5);
                break;
            case R.id.rank_org_tab:
                // Only the labels change; the listeners below still store rankMode 0 and 1 for
                // these two rows.
                CommonViewManager.setTextAndShow(opt1, getString(R.string.rank_province_week));
                CommonViewManager.setTextAndShow(opt2, getString(R.string.rank_city_week));
                CommonViewManager.hide(optLayout3);
                CommonViewManager.hide(optLayout4);
                CommonViewManager.hide(optLayout5);
                break;
            default:
                CommonViewManager.show(optLayout1);
                CommonViewManager.show(optLayout2);
                CommonViewManager.show(optLayout3);
                CommonViewManager.show(optLayout4);
                CommonViewManager.show(optLayout5);
                break;
        }

		// Row 1 sets rankMode 0 and queries the week period of App.getCurrentArea() at once, or of
		// "all" when that area is empty. On the org tab requestRank returns for mode 0 before
		// anything is sent.
		optLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (currentTab) {
				case 0:
					nvshenFilterIndex = 0;
					break;
				case 1:
					fuhaoFilterIndex = 0;
					break;
				case 2:
					meiliFilterIndex = 0;
					break;
				case 3:
					xinrenFilterIndex = 0;
					break;
				case 4:
					orgFilterIndex = 0;
					break;
				}

				// Dismissing runs popupDismissListener, which clears filterPopup.
				dismissFilterPopup();
				opt1.setTextColor(titleBarActivity.getResources().getColor(
						R.color.indicator_line_color));
				rankMode = 0;
				requestRank(true, App.getCurrentArea());
			}
		});

		// Row 2 sets rankMode 1 and queries the total period at once, with the same "all" fallback
		// for an empty area.
		optLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (currentTab) {
				case 0:
					nvshenFilterIndex = 1;
					break;
				case 1:
					fuhaoFilterIndex = 1;
					break;
				case 2:
					meiliFilterIndex = 1;
					break;
				case 3:
					xinrenFilterIndex = 1;
					break;
				case 4:
					orgFilterIndex = 1;
					break;
				}
				rankMode = 1;
				dismissFilterPopup();
				opt2.setTextColor(titleBarActivity.getResources().getColor(
						R.color.indicator_line_color));
				requestRank(true, App.getCurrentArea());

			}
		});

		// Rows 3 to 5 only record rankMode and open the picker; the query is sent from
		// onActivityResult with the area picked. rankMode must be set before the picker starts,
		// because requestRank reads it when the result comes back.
		optLayout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (currentTab) {
				case 0:
					nvshenFilterIndex = 2;
					break;
				case 1:
					fuhaoFilterIndex = 2;
					break;
				case 2:
					meiliFilterIndex = 2;
					break;
				case 3:
					xinrenFilterIndex = 2;
					break;
				case 4:
					orgFilterIndex = 2;
					break;
				}
				rankMode = 2;
				dismissFilterPopup();
				opt3.setTextColor(titleBarActivity.getResources().getColor(
						R.color.indicator_line_color));
				// Row 3 asks the picker for a week area, which requestRank pairs with the week
				// period.
				openLocationPicker("week");

			}
		});
		optLayout4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (currentTab) {
				case 0:
					nvshenFilterIndex = 3;
					break;
				case 1:
					fuhaoFilterIndex = 3;
					break;
				case 2:
					meiliFilterIndex = 3;
					break;
				case 3:
					xinrenFilterIndex = 3;
					break;
				case 4:
					orgFilterIndex = 3;
					break;
				}
				rankMode = 3;
				dismissFilterPopup();
				opt4.setTextColor(titleBarActivity.getResources().getColor(
						R.color.indicator_line_color));

				// Row 4 asks for an "all" area, and requestRank pairs mode 3 with the total
				// period.
				openLocationPicker("all");
			}
		});
		optLayout5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (currentTab) {
				case 0:
					nvshenFilterIndex = 4;
					break;
				case 1:
					fuhaoFilterIndex = 4;
					break;
				case 2:
					meiliFilterIndex = 4;
					break;
				case 3:
					xinrenFilterIndex = 4;
					break;
				case 4:
					orgFilterIndex = 4;
					break;
				}
				rankMode = 4;
				dismissFilterPopup();
				opt5.setTextColor(titleBarActivity.getResources().getColor(
						R.color.indicator_line_color));

				// Row 5 also asks for a week area; requestRank builds the same query for mode 4 as
				// for mode 2.
				openLocationPicker("week");

			}
		});

	}

	private void setTextColorsWhite(TextView opt1, TextView opt2,
			TextView opt3, TextView opt4, TextView opt5) {
		opt1.setTextColor(Color.WHITE);
		opt2.setTextColor(Color.WHITE);
		opt3.setTextColor(Color.WHITE);
		opt4.setTextColor(Color.WHITE);
		opt5.setTextColor(Color.WHITE);
	}

	/**
	 * Starts the picker with request code 0. onActivityResult ignores the request code and reads
	 * the area from the result code, so any activity this fragment starts for a result leads to a
	 * new query when it returns.
	 */
	private void openLocationPicker(String areaFrom) {
		Intent locationIntent = new Intent();
		locationIntent.setClass(titleBarActivity, RankLocationActivity.class);
		locationIntent.putExtra("user_city", userCity);
		locationIntent.putExtra("Areafrom", areaFrom);
		// from_new_rank is true on every launch from here.
		locationIntent.putExtra("from_new_rank", true);
		startActivityForResult(locationIntent, 0);
	}

	/**
	 * The null check makes a call with no popup open, or a second call after dismissal, do
	 * nothing.
	 */
	final void dismissFilterPopup() {
		if (filterPopup != null) {
			filterPopup.dismiss();
		}
	}

	/** Listens for the filter popup being dismissed **/
	private PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			filterPopup = null;
		}
	};

	/**
	 * Every button and tab sends its click to onClick, which tells them apart by view id.
	 */
	public void setupClickListeners() {
		backButton.setOnClickListener(this);
		secondaryButton.setOnClickListener(this);
		nvshenTab.setOnClickListener(this);
		fuhaoTab.setOnClickListener(this);
		meiliTab.setOnClickListener(this);
		xinrenTab.setOnClickListener(this);
		orgTab.setOnClickListener(this);
	}

	/**
	 * The first query is posted 300 ms after the view is built, on a Handler tied to the calling
	 * thread's looper. It forces tab 0 and uses the current rankMode, which is 0 on first
	 * creation, so the opening query is the week period of the current area.
	 */
	private void delayedInit(){
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				currentTab = 0;
				requestRank(true, App.getCurrentArea());
			}
		}, 300L);

	}

	/**
	 * The pages must exist before setupPageListener attaches to the pager, and the receiver
	 * registered here is unregistered in releaseResources.
	 */
	public void initViews() {
		titleBarActivity.initTitleBar();
		
		titleText = (TextView) findChildView(R.id.tv_title);
		CommonViewManager.setTextResAndShow(titleText,
				R.string.menu_title_rank);
		
		selectedArea = App.getCurrentArea();
		
		messageHintIcon = (ImageView) findChildView(R.id.visitor_system_back_line);
		backButton = (ImageButton) findChildView(R.id.rank_back_to_contact_list_button);
		secondaryButton = (ImageButton) findChildView(R.id.rank_secondary);
		
		tabScrollView = (HorizontalScrollView) findChildView(R.id.rank_tabs_horizontal_scroller);
		nvshenTab = (TextView) findChildView(R.id.rank_nvshen_tab);
		fuhaoTab = (TextView) findChildView(R.id.rank_fuhao_tab);
		meiliTab = (TextView) findChildView(R.id.rank_meili_tab);
		xinrenTab = (TextView) findChildView(R.id.rank_xinren_tab);
		orgTab = (TextView) findChildView(R.id.rank_org_tab);
		
		rankPager = (ViewPager) findChildView(R.id.rank_main_viewpager);
		
		initPages();
		setupPageListener();
		
		registerEventReceiver();
		
		// Set on every view creation; nothing in this class clears it.
		App.rankPageShown = true;
	}
	
	private void registerEventReceiver() {
		// register events receiver
		IntentFilter intentFilter = new IntentFilter();
		// Only these two actions reach eventReceiver.
		intentFilter.addAction(Events.ACTION_RANK_STATUS_RESULT);
		intentFilter.addAction(Events.ACTION_RANK_LIST_RESULT);
		
		titleBarActivity.registerReceiver(eventReceiver, intentFilter);
	}
	
	/**
	 * The first call builds the five pages in tab order and a RankAdapter over them. Later calls,
	 * after the view is rebuilt, reuse the same page views and adapter.
	 */
	private void initPages() {
		if (!pagesCreated) {

			pageViews.add(createNvshenPage());
			pageViews.add(createFuhaoPage());
			pageViews.add(createMeiliPage());
			pageViews.add(createXinrenPage());
			pageViews.add(createOrgPage());
			
			pagerAdapter = new RankAdapter(pageViews);

			rankPager.setAdapter(pagerAdapter);
			
			pagesCreated = true;
		} else {
			// The pages are still children of the pager of the view destroyed before.
			for (Object page : pageViews) {
				// Android refuses to add a view that already has a parent, so each page is
				// detached before the new pager gets the adapter.
				if (((View) page).getParent() != null)
					((ViewGroup) ((View) page).getParent()).removeView((View) page);
			}
			rankPager.setAdapter(pagerAdapter);
		}
		System.out.println("");
	}
	
	/**
	 * Builds the nvshen page: a pull-to-refresh view with a load listener, a top-three header
	 * added to its list and kept GONE until bindTopRankUsers shows it, and a RankListAdapter of
	 * type 0 over nvshenAllRanks. The header is added before the adapter is set.
	 */
	private View createNvshenPage() {
		// Get the layout using the Activity using the layout inflater
		View nvshenRankLayout = inflater.inflate(
				R.layout.include_rank_page_netoworked, null);
		
		// The view with id ptrv in each page layout is the pull-to-refresh view; its load
		// listener, list view, adapter and item listener are wired from here.
		nvshenRankView = (PullRefreshAndLoadMoreNewView) nvshenRankLayout
				.findViewById(R.id.ptrv);	
		nvshenRankView.setLoadStateListener(nvshenLoadListener);
		//get list view
		nvshenListView = nvshenRankView.getListView();
		//header view
		nvshenHeaderView = inflater.inflate(
				R.layout.include_rank_network_top_topthree, null);
		nvshenTitleText = (TextView) nvshenHeaderView.findViewById(R.id.nvshen_title_text);
		nvshenHeaderView.setVisibility(View.GONE);
		nvshenListView.addHeaderView(nvshenHeaderView);
		
		// Adapter type 0 lines up with the bind type 0 used for this tab's header.
		nvshenAdapter = new RankListAdapter(titleBarActivity, nvshenAllRanks, 0);
		
		nvshenRankView.setAdapter(nvshenAdapter);
		nvshenRankView.setOnItemClickListener(nvshenItemClickListener);
		headerLayoutFirst = (RelativeLayout) nvshenHeaderView.findViewById(R.id.rl_largest_number);
		headerLayoutSecond = (RelativeLayout) nvshenHeaderView.findViewById(R.id.rl_middle_number);
		headerLayoutThird = (RelativeLayout) nvshenHeaderView.findViewById(R.id.rl_smallest_number);
		
		// The three slots map to indexes 0, 1 and 2 of nvshenTopRanks; the size checks make a tap
		// on an empty slot, or before the first result, do nothing.
		headerLayoutFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(nvshenTopRanks.size()
						> 0){
					showPersonOnClickAction((RankingUser) nvshenTopRanks.get(0)
					);
				}				
			}
		});
		headerLayoutSecond.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(nvshenTopRanks.size()
						> 1){
					showPersonOnClickAction((RankingUser) nvshenTopRanks.get(1)
					);
				}
			}
		});
		headerLayoutThird.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(nvshenTopRanks.size()
						> 2){
					showPersonOnClickAction((RankingUser) nvshenTopRanks.get(2)
					);
				}
			}
		});
		
		return nvshenRankLayout;
	}
	
	/**
	 * Same layout as the nvshen page with adapter type 1 over fuhaoAllRanks; here the header slots
	 * are looked up before the header is added to the list.
	 */
	private View createFuhaoPage() {
		// Get the layout using the Activity using the layout inflater
		View fuhaoRankLayout = inflater.inflate(
				R.layout.include_rank_page_netoworked, null);

		fuhaoRankView = (PullRefreshAndLoadMoreNewView) fuhaoRankLayout
				.findViewById(R.id.ptrv);	
		fuhaoRankView.setLoadStateListener(fuhaoLoadListener);
		//get list view
		fuhaoListView = fuhaoRankView.getListView();
		//header view
		fuhaoHeaderView = inflater.inflate(
				R.layout.include_rank_network_top_topthree, null);
		fuhaoTitleText = (TextView) fuhaoHeaderView.findViewById(R.id.nvshen_title_text);
		headerLayoutFirst = (RelativeLayout) fuhaoHeaderView.findViewById(R.id.rl_largest_number);
		headerLayoutSecond = (RelativeLayout) fuhaoHeaderView.findViewById(R.id.rl_middle_number);
		headerLayoutThird = (RelativeLayout) fuhaoHeaderView.findViewById(R.id.rl_smallest_number);
		fuhaoHeaderView.setVisibility(View.GONE);
		fuhaoListView.addHeaderView(fuhaoHeaderView);
		
		fuhaoAdapter = new RankListAdapter(titleBarActivity, fuhaoAllRanks, 1);
		fuhaoRankView.setAdapter(fuhaoAdapter);
		fuhaoRankView.setOnItemClickListener(fuhaoItemClickListener);
		
		headerLayoutFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(fuhaoTopRanks.size()
						> 0){
					showPersonOnClickAction((RankingUser) fuhaoTopRanks.get(0)
					);
				}				
			}
		});
		headerLayoutSecond.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(fuhaoTopRanks.size()
						> 1){
					showPersonOnClickAction((RankingUser) fuhaoTopRanks.get(1)
					);
				}
			}
		});
		headerLayoutThird.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(fuhaoTopRanks.size()
						> 2){
					showPersonOnClickAction((RankingUser) fuhaoTopRanks.get(2)
					);
				}
			}
		});
		
		return fuhaoRankLayout;
	}
	
	/**
	 * Same layout with adapter type 2 over meiliAllRanks; the adapter also gets logTag.
	 */
	private View createMeiliPage() {
		// Get the layout using the Activity using the layout inflater
		View meiliRankLayout = inflater.inflate(
				R.layout.include_rank_page_netoworked, null);
		
		meiliRankView = (PullRefreshAndLoadMoreNewView) meiliRankLayout
				.findViewById(R.id.ptrv);
		//get list view
		meiliListView = meiliRankView.getListView();
		meiliRankView.setLoadStateListener(meiliLoadListener);
		
		meiliHeaderView = inflater.inflate(
				R.layout.include_rank_network_top_topthree, null);
		meiliTitleText = (TextView) meiliHeaderView.findViewById(R.id.nvshen_title_text);
		meiliHeaderView.setVisibility(View.GONE);
		meiliListView.addHeaderView(meiliHeaderView);
		
		meiliAdapter = new RankListAdapter(titleBarActivity, meiliAllRanks, 2);
		meiliRankView.setAdapter(meiliAdapter);
		meiliRankView.setOnItemClickListener(meiliItemClickListener);

		headerLayoutFirst = (RelativeLayout) meiliHeaderView.findViewById(R.id.rl_largest_number);
		headerLayoutSecond = (RelativeLayout) meiliHeaderView.findViewById(R.id.rl_middle_number);
		headerLayoutThird = (RelativeLayout) meiliHeaderView.findViewById(R.id.rl_smallest_number);
		
		headerLayoutFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(meiliTopRanks.size()
						> 0){
					showPersonOnClickAction((RankingUser) meiliTopRanks.get(0)
					);
				}				
			}
		});
		headerLayoutSecond.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(meiliTopRanks.size()
						> 1){
					showPersonOnClickAction((RankingUser) meiliTopRanks.get(1)
					);
				}
			}
		});
		headerLayoutThird.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(meiliTopRanks.size()
						> 2){
					showPersonOnClickAction((RankingUser) meiliTopRanks.get(2)
					);
				}
			}
		});
		
		meiliAdapter
				.setTag(logTag);
		
		return meiliRankLayout;
	}
	
	/**
	 * Same layout with adapter type 3 over xinrenAllRanks.
	 */
	private View createXinrenPage() {
		// Get the layout using the Activity using the layout inflater
		View xinrenRankLayout = inflater.inflate(
				R.layout.include_rank_page_netoworked, null);
		
		xinrenRankView = (PullRefreshAndLoadMoreNewView) xinrenRankLayout
				.findViewById(R.id.ptrv);
		xinrenRankView.setLoadStateListener(xinrenLoadListener);
		//get list view
		xinrenListView = xinrenRankView.getListView();
		
		xinrenHeaderView = inflater.inflate(
				R.layout.include_rank_network_top_topthree, null);
		xinrenTitleText = (TextView) xinrenHeaderView.findViewById(R.id.nvshen_title_text);
		xinrenHeaderView.setVisibility(View.GONE);
		xinrenListView.addHeaderView(xinrenHeaderView);
			
		xinrenAdapter = new RankListAdapter(titleBarActivity, xinrenAllRanks, 3);
		xinrenRankView.setAdapter(xinrenAdapter);
		xinrenRankView.setOnItemClickListener(xinrenItemClickListener);
		
		xinrenAdapter.setTag(logTag);
		
		headerLayoutFirst = (RelativeLayout) xinrenHeaderView.findViewById(R.id.rl_largest_number);
		headerLayoutSecond = (RelativeLayout) xinrenHeaderView.findViewById(R.id.rl_middle_number);
		headerLayoutThird = (RelativeLayout) xinrenHeaderView.findViewById(R.id.rl_smallest_number);
		
		headerLayoutFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(xinrenTopRanks.size()
						> 0){
					showPersonOnClickAction((RankingUser) xinrenTopRanks.get(0)
					);
				}				
			}
		});
		headerLayoutSecond.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(xinrenTopRanks.size()
						> 1){
					showPersonOnClickAction((RankingUser) xinrenTopRanks.get(1)
					);
				}
			}
		});
		headerLayoutThird.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(xinrenTopRanks.size()
						> 2){
					showPersonOnClickAction((RankingUser) xinrenTopRanks.get(2)
					);
				}
			}
		});
		
		return xinrenRankLayout;
	}
	
	/**
	 * Opens NewFriendInfo with a new User that carries only the tapped row's jid. A tap on the
	 * current user's own row builds no intent and does nothing.
	 */
	void showPersonOnClickAction(RankingUser usr) {
		Intent intent = null;
		if (!usr.getJid().equals(App.currentUser.getJid())) {
			intent = new Intent();
			final User user = new User();
			user.setJid(usr.getJid());
			intent.setClass(titleBarActivity,
					NewFriendInfo.class);
			intent.putExtra("user", user);
		}
		
		if (intent != null) {
			forwardIntent(intent);
		}
	}
	
/**
 * Builds the org page with an OrgRankAdapter over orgAllRanks; header and item taps cast their row
 * to OrganizationWeiWangRank and pass it to showOrgRankDetail.
 */
private View createOrgPage() {
		// Get the layout using the Activity using the layout inflater
		View orgRankLayout = inflater.inflate(
				R.layout.include_rank_page_netoworked, null);
		
		orgRankView = (PullRefreshAndLoadMoreNewView) orgRankLayout
				.findViewById(R.id.ptrv);	
		orgRankView.setLoadStateListener(orgLoadListener);
		//get list view
		orgListView = orgRankView.getListView();

		orgHeaderView = inflater.inflate(
				R.layout.include_rank_network_top_topthree, null);
		orgTitleText = (TextView) orgHeaderView.findViewById(R.id.nvshen_title_text);
		orgHeaderView.setVisibility(View.GONE);
		orgListView.addHeaderView(orgHeaderView);
		
		// OrgRankAdapter takes no type; populateOrgList sets its sort type later.
		orgAdapter = new OrgRankAdapter(titleBarActivity, orgAllRanks);
		
		
		orgRankView.setAdapter(orgAdapter);
		orgRankView.setOnItemClickListener(orgItemClickListener);
		
		orgAdapter.setTag(logTag);
		
		headerLayoutFirst = (RelativeLayout) orgHeaderView.findViewById(R.id.rl_largest_number);
		headerLayoutSecond = (RelativeLayout) orgHeaderView.findViewById(R.id.rl_middle_number);
		headerLayoutThird = (RelativeLayout) orgHeaderView.findViewById(R.id.rl_smallest_number);
		
		headerLayoutFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(orgTopRanks.size()
						> 0){
					showOrgRankDetail((OrganizationWeiWangRank) orgTopRanks.get(0)
					);
				}				
			}
		});
		headerLayoutSecond.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(orgTopRanks.size()
						> 1){
					showOrgRankDetail((OrganizationWeiWangRank) orgTopRanks.get(1)
					);
				}
			}
		});
		headerLayoutThird.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(orgTopRanks.size()
						> 2){
					showOrgRankDetail((OrganizationWeiWangRank) orgTopRanks.get(2)
					);
				}
			}
		});
		
		return orgRankLayout;
	}
	
	void showOrgRankDetail(OrganizationWeiWangRank data){
	}
	
	/**
	 * Divisors used by showLevelIcons.
	 */
	private final int largeIconStep = 16;
	private final int mediumIconStep = 4;
	// Level 0 shows a single icon; otherwise one crown per 16 levels, one sun per 4 of the rest, one star per remaining level
	private void showLevelIcons(LinearLayout iconContainer, int level) {
		// Clearing first keeps repeated binds of the same header from piling up icons.
		iconContainer.removeAllViews();
		if (level == 0) {			
			ImageView imageButton = new ImageView(titleBarActivity);
			imageButton.setPadding(5, 0, 5, 0);
			imageButton.setImageResource(R.drawable.lev0);			
			imageButton.setLayoutParams(new LinearLayout.LayoutParams(
					App.dipToPx(titleBarActivity, 15),
					App.dipToPx(titleBarActivity, 15)));			
			iconContainer.addView(imageButton);
			iconContainer.setGravity(Gravity.CENTER_VERTICAL);
		} else {
			int crownNum = level / largeIconStep;
			if (crownNum > 0) {
				for (int k = 0; k < crownNum; k++) {
					ImageView imageButton = new ImageView(titleBarActivity);
					imageButton.setPadding(5, 0, 5, 0);
					imageButton.setImageResource(R.drawable.lev2);

					imageButton.setLayoutParams(new LinearLayout.LayoutParams(
							App.dipToPx(titleBarActivity, 15),
							App.dipToPx(titleBarActivity, 15)));
					iconContainer.setGravity(Gravity.CENTER_VERTICAL);
					iconContainer.addView(imageButton);
				}
			}

			int sunNum = level % largeIconStep;
			if (sunNum > 0) {
				int segment = sunNum / mediumIconStep;
				if (segment > 0) {
					for (int k = 0; k < segment; k++) {
						ImageView imageButton = new ImageView(titleBarActivity);
						imageButton.setPadding(5, 0, 5, 0);
						imageButton.setImageResource(R.drawable.lev1);

						imageButton
								.setLayoutParams(new LinearLayout.LayoutParams(
										App.dipToPx(titleBarActivity, 15),
										App.dipToPx(titleBarActivity, 15)));
						iconContainer.setGravity(Gravity.CENTER_VERTICAL);
						iconContainer.addView(imageButton);
					}
				}
				int starNum = sunNum % mediumIconStep;
				if (starNum > 0) {
					for (int k = 0; k < starNum; k++) {
						ImageView imageButton = new ImageView(titleBarActivity);
						imageButton.setPadding(5, 0, 5, 0);
						imageButton.setImageResource(R.drawable.lev3);

						imageButton
								.setLayoutParams(new LinearLayout.LayoutParams(
										App.dipToPx(titleBarActivity, 15),
										App.dipToPx(titleBarActivity, 15)));
						iconContainer.setGravity(Gravity.CENTER_VERTICAL);
						iconContainer.addView(imageButton);
					}
				}
			}

		}
	}
	
	/** Views of the top-three header **/
	class ViewHolder {
		NetworkedCacheableImageView firstAvatar, secondAvatar, thirdAvatar;
		TextView firstName, secondName, thirdName;
		ImageView firstSex, secondSex, thirdSex;
		ImageView firstGeneration, secondGeneration, thirdGeneration;
		ImageView firstVip, secondVip, thirdVip;
		TextView firstValue, secondValue, thirdValue;
		TextView firstExtraValue, secondExtraValue, thirdExtraValue;
		TextView firstAge, secondAge, thirdAge;
		ImageView firstAgeIcon, secondAgeIcon, thirdAgeIcon;
		TextView firstLabel, secondLabel, thirdLabel;
		ImageView firstAuth, secondAuth, thirdAuth;
		LinearLayout firstLevelStars, secondLevelStars, thirdLevelStars;
	}
	
	/**
	 * Fills up to three slots of a header from rankUsers, which the populate methods cap at three
	 * rows. type picks the value shown: 0 shows the diamond value and the gift value, 1 the fuhao
	 * value, 2 the meili value, 3 the xinren value, each with its own left icon. Slots past the
	 * list size are not touched.
	 */
	private void bindTopRankUsers(ArrayList rankUsers, View header, int type){
		int topSize = rankUsers.size();
		if(topSize == 0){
			header.setVisibility(View.VISIBLE);
		}
		// Each slot gets the nickname with its style, the avatar, rankLabel followed by the
		// rank_id string, the VIP icon, an age badge or a sex badge, and the auth icon, whose last
		// argument is the slot index.
		if(topSize > 0){				
			ViewHolder holder = new ViewHolder();
			//init views
			holder.firstAvatar = (NetworkedCacheableImageView) header
					.findViewById(R.id.nvshen_top_first_image_view);
			holder.firstName = (TextView) header.findViewById(R.id.nvshen_top_first_name_text_view);			
			holder.firstValue = (TextView) header
					.findViewById(R.id.nvshen_top_first_price_text_view);
			holder.firstSex = (ImageView) header.findViewById(R.id.nvshen_top_first_sex_image_view);
			holder.firstGeneration = (ImageView) header.findViewById(R.id.nvshen_top_first_sex_image_generation_view);
			holder.firstExtraValue = (TextView) header.findViewById(R.id.nvshen_top_first_price_text_view2);
			
			holder.firstVip = (ImageView) header
					.findViewById(R.id.nvshen_top_first_vip_image_view);
			// Both value views start hidden; the type switch below shows only the ones it fills,
			// so a type outside 0 to 3 leaves both hidden.
			hideView(holder.firstExtraValue);
			hideView(holder.firstValue);
			
			holder.firstAge = (TextView) header.findViewById(R.id.nvshen_top_first_age_text_view);
			
			holder.firstAgeIcon = (ImageView) header.findViewById(R.id.nvshen_top_first_position_image_view);
			holder.firstLabel = (TextView) header
					.findViewById(R.id.nvshen_top_first_verified_text_view);
			holder.firstAuth = (ImageView) header
					.findViewById(R.id.nvshen_top_first_verified_auth_image_view);
			
			DataUtils.setNickname(holder.firstName, ((RankingUser) rankUsers.get(0)).getNick(),
					((RankingUser) rankUsers.get(0)).getNameStyle());		
			
			loadRankAvatar(holder.firstAvatar, ((RankingUser) rankUsers.get(0)).getAvatar());
			
			holder.firstLabel.setText(((RankingUser) rankUsers.get(0)).rankLabel
					+ getResources().getString(R.string.rank_id));
			DataUtils.setVipIcon(((RankingUser) rankUsers.get(0)).getVipLevel(),
					holder.firstVip);
			// A positive age shows the age badge and hides the sex icon; an age of 0 or less shows
			// only the sex badge.
			if (((RankingUser) rankUsers.get(0)).getAge() > 0) {
				holder.firstSex.setVisibility(View.GONE);
				DataUtils
						.showAgeBadge(titleBarActivity,
								holder.firstAgeIcon,
								holder.firstAge,
								((RankingUser) rankUsers.get(0)).getSex(),
								""
										+ ((RankingUser) rankUsers.get(0)).getAge());
			} else {
				holder.firstSex.setVisibility(View.VISIBLE);
				holder.firstSex
						.setBackgroundResource(ALSexFormatter.getSexBadgeRes(((RankingUser) rankUsers
								.get(0)).getSex()));
			}
			DataUtils.showAuthIcon(((RankingUser) rankUsers.get(0)).getAuthState(),
					holder.firstAuth, 0);
			
			switch (type) {
			case 0:
				CommonViewManager.setTextAndShow(holder.firstExtraValue,
						((RankingUser) rankUsers.get(0)).getGiftValue());			
				CommonViewManager.setTextAndShow(holder.firstValue,
						((RankingUser) rankUsers.get(0)).getDiamondValue());
			
				CommonViewManager.setLeftDrawable(titleBarActivity,
						holder.firstExtraValue, R.drawable.rank_gift_icon_list);
				CommonViewManager.setLeftDrawable(titleBarActivity,
						holder.firstValue, R.drawable.rank_diamond_icon_list);			
				break;
			case 1:
				CommonViewManager.setTextAndShow(holder.firstValue,
						((RankingUser) rankUsers.get(0)).getFuhaoValue());
			
				CommonViewManager.setLeftDrawable(titleBarActivity,
						holder.firstValue, R.drawable.rank_gift_icon);			
				break;
			case 2:
				CommonViewManager.setTextAndShow(holder.firstValue,
						((RankingUser) rankUsers.get(0)).getMeiliValue());
			
				CommonViewManager.setLeftDrawable(titleBarActivity,
						holder.firstValue, R.drawable.rank_flower_icon_withpadding);
				break;
			case 3:
				CommonViewManager.setTextAndShow(holder.firstValue,
						((RankingUser) rankUsers.get(0)).getXinrenValue());
			
				CommonViewManager.setLeftDrawable(titleBarActivity,
						holder.firstValue, R.drawable.rank_bullet_icon);			
				break;
			}
			// The header becomes visible only once the first slot is filled.
			header.setVisibility(View.VISIBLE);
		}else{
			CommonViewManager.hide(header);
		}
		// The second slot repeats the first-slot steps with the second row and auth slot index 1.
		if(topSize > 1){
			ViewHolder holder = new ViewHolder();
			//init views
			holder.secondAvatar = (NetworkedCacheableImageView) header
					.findViewById(R.id.nvshen_top_second_image_view);
			holder.secondName = (TextView) header.findViewById(R.id.nvshen_top_second_name_text_view);
			holder.secondValue = (TextView) header
					.findViewById(R.id.nvshen_top_second_price_text_view);
			holder.secondSex = (ImageView) header.findViewById(R.id.nvshen_top_second_sex_image_view);
			holder.secondGeneration = (ImageView) header.findViewById(R.id.nvshen_top_second_sex_image_generation_view);
			holder.secondExtraValue = (TextView) header.findViewById(R.id.nvshen_top_second_price_text_view2);
			holder.secondVip = (ImageView) header
					.findViewById(R.id.nvshen_top_second_vip_image_view);
			holder.secondAge = (TextView) header.findViewById(R.id.nvshen_top_second_age_text_view);
			holder.secondAgeIcon = (ImageView) header.findViewById(R.id.nvshen_top_second_position_image_view);
			holder.secondLabel = (TextView) header.findViewById(R.id.nvshen_top_second_verified_text_view);
			
			holder.secondAuth = (ImageView) header
					.findViewById(R.id.nvshen_top_second_verified_auth_image_view);
			
			DataUtils.setNickname(holder.secondName, ((RankingUser) rankUsers.get(1)).getNick(),
					((RankingUser) rankUsers.get(1)).getNameStyle());
			
			loadRankAvatar(holder.secondAvatar, ((RankingUser) rankUsers.get(1)).getAvatar());		
			hideView(holder.secondExtraValue);
			hideView(holder.secondValue);
			holder.secondLabel.setText(((RankingUser) rankUsers.get(1)).rankLabel
					+ getResources().getString(R.string.rank_id));
			DataUtils.setVipIcon(((RankingUser) rankUsers.get(1)).getVipLevel(),
					holder.secondVip);
			if (((RankingUser) rankUsers.get(1)).getAge() > 0) {
				holder.secondSex.setVisibility(View.GONE);
				DataUtils
						.showAgeBadge(titleBarActivity,
								holder.secondAgeIcon,
								holder.secondAge,
								((RankingUser) rankUsers.get(1)).getSex(),
								""
										+ ((RankingUser) rankUsers.get(1)).getAge());
			} else {
				holder.secondSex.setVisibility(View.VISIBLE);
				holder.secondSex
						.setBackgroundResource(ALSexFormatter.getSexBadgeRes(((RankingUser) rankUsers
								.get(1)).getSex()));				
			}
			DataUtils.showAuthIcon(((RankingUser) rankUsers.get(1)).getAuthState(),
					holder.secondAuth, 1);
			switch (type) {
			case 0:
				CommonViewManager.setTextAndShow(holder.secondExtraValue,
						((RankingUser) rankUsers.get(1)).getGiftValue());				
				CommonViewManager.setTextAndShow(holder.secondValue,
						((RankingUser) rankUsers.get(1)).getDiamondValue());
				
				CommonViewManager.setLeftDrawable(titleBarActivity,
						holder.secondExtraValue, R.drawable.rank_gift_icon_list);
				CommonViewManager.setLeftDrawable(titleBarActivity,
						holder.secondValue, R.drawable.rank_diamond_icon_list);				
				break;
			case 1:
				CommonViewManager.setTextAndShow(holder.secondValue,
						((RankingUser) rankUsers.get(1)).getFuhaoValue());
				
				CommonViewManager.setLeftDrawable(titleBarActivity,
						holder.secondValue, R.drawable.rank_gift_icon);				
				break;
			case 2:
				CommonViewManager.setTextAndShow(holder.secondValue,
						((RankingUser) rankUsers.get(1)).getMeiliValue());
				
				CommonViewManager.setLeftDrawable(titleBarActivity,
						holder.secondValue, R.drawable.rank_flower_icon_withpadding);
				break;
			case 3:
				CommonViewManager.setTextAndShow(holder.secondValue,
						((RankingUser) rankUsers.get(1)).getXinrenValue());
				
				CommonViewManager.setLeftDrawable(titleBarActivity,
						holder.secondValue, R.drawable.rank_bullet_icon);				
				break;
			}
		}
		// The third slot repeats them with the third row and index 2; its value views are hidden
		// after the auth icon rather than before, which gives the same result.
		if(topSize > 2){
			ViewHolder holder = new ViewHolder();
			//init views
			holder.thirdAvatar = (NetworkedCacheableImageView) header
					.findViewById(R.id.nvshen_top_third_image_view);
			holder.thirdName = (TextView) header.findViewById(R.id.nvshen_top_third_name_text_view);
			holder.thirdValue = (TextView) header
					.findViewById(R.id.nvshen_top_third_price_text_view);
			holder.thirdSex = (ImageView) header.findViewById(R.id.nvshen_top_third_sex_image_view);
			holder.thirdGeneration = (ImageView) header.findViewById(R.id.nvshen_top_third_sex_generation_image_view);
			holder.thirdExtraValue = (TextView) header.findViewById(R.id.nvshen_top_third_price_text_view2);			
			holder.thirdVip = (ImageView) header
					.findViewById(R.id.nvshen_top_third_vip_image_view);
			holder.thirdAge = (TextView) header.findViewById(R.id.nvshen_top_third_age_text_view);
			holder.thirdAgeIcon = (ImageView) header.findViewById(R.id.nvshen_top_third_position_image_view);
			holder.thirdLabel = (TextView) header
					.findViewById(R.id.nvshen_top_third_verified_text_view);
			
			holder.thirdAuth = (ImageView) header
					.findViewById(R.id.nvshen_top_third_verified_auth_image_view);
			
			DataUtils.setNickname(holder.thirdName, ((RankingUser) rankUsers.get(2)).getNick(),
					((RankingUser) rankUsers.get(2)).getNameStyle());
			loadRankAvatar(holder.thirdAvatar, ((RankingUser) rankUsers.get(2)).getAvatar());
			holder.thirdLabel.setText(((RankingUser) rankUsers.get(2)).rankLabel
					+ getResources().getString(R.string.rank_id));
			DataUtils.setVipIcon(((RankingUser) rankUsers.get(2)).getVipLevel(),
					holder.thirdVip);
			if (((RankingUser) rankUsers.get(2)).getAge() > 0) {
				holder.thirdSex.setVisibility(View.GONE);
				DataUtils
						.showAgeBadge(titleBarActivity,
								holder.thirdAgeIcon,
								holder.thirdAge,
								((RankingUser) rankUsers.get(2)).getSex(),
								""
										+ ((RankingUser) rankUsers.get(2)).getAge());
			} else {
				holder.thirdSex.setVisibility(View.VISIBLE);
				holder.thirdSex
						.setBackgroundResource(ALSexFormatter.getSexBadgeRes(((RankingUser) rankUsers
								.get(2)).getSex()));		
			}
			DataUtils.showAuthIcon(((RankingUser) rankUsers.get(2)).getAuthState(),
					holder.thirdAuth, 2);
			hideView(holder.thirdExtraValue);
			hideView(holder.thirdValue);
			switch (type) {
			case 0:
				CommonViewManager.setTextAndShow(holder.thirdExtraValue,
						((RankingUser) rankUsers.get(2)).getGiftValue());				
				CommonViewManager.setTextAndShow(holder.thirdValue,
						((RankingUser) rankUsers.get(2)).getDiamondValue());
				
				CommonViewManager.setLeftDrawable(titleBarActivity,
						holder.thirdExtraValue, R.drawable.rank_gift_icon_list);
				CommonViewManager.setLeftDrawable(titleBarActivity,
						holder.thirdValue, R.drawable.rank_diamond_icon_list);				
				break;
			case 1:
				CommonViewManager.setTextAndShow(holder.thirdValue,
						((RankingUser) rankUsers.get(2)).getFuhaoValue());
				
				CommonViewManager.setLeftDrawable(titleBarActivity,
						holder.thirdValue, R.drawable.rank_gift_icon);				
				break;
			case 2:
				CommonViewManager.setTextAndShow(holder.thirdValue,
						((RankingUser) rankUsers.get(2)).getMeiliValue());
				
				CommonViewManager.setLeftDrawable(titleBarActivity,
						holder.thirdValue, R.drawable.rank_flower_icon_withpadding);
				break;
			case 3:
				CommonViewManager.setTextAndShow(holder.thirdValue,
						((RankingUser) rankUsers.get(2)).getXinrenValue());
				
				CommonViewManager.setLeftDrawable(titleBarActivity,
						holder.thirdValue, R.drawable.rank_bullet_icon);			
				break;
			}
		}
	}
	
	/**
	 * Fills the same header for organisation rows: the name through setOrgRankName, the avatar, an
	 * "Lv" label with the level (level 23 reads "Lv23") plus level icons, and the weiwang value
	 * with a left icon. The auth icon is made invisible in each filled slot.
	 */
	private void bindTopOrgRanks(ArrayList rankData, View header, int type){
		int topSize = rankData.size();
		if(topSize > 0){
			//set ui in headers
			header.setVisibility(View.VISIBLE);
			ViewHolder holder = new ViewHolder();
			//init views
			holder.firstAvatar = (NetworkedCacheableImageView) header
					.findViewById(R.id.nvshen_top_first_image_view);
			holder.firstName = (TextView) header.findViewById(R.id.nvshen_top_first_name_text_view);
			
			holder.firstValue = (TextView) header
					.findViewById(R.id.nvshen_top_first_price_text_view);
			holder.firstExtraValue = (TextView) header.findViewById(R.id.nvshen_top_first_price_text_view2);
						
			holder.firstLabel = (TextView) header
					.findViewById(R.id.nvshen_top_first_verified_text_view);
			holder.firstAuth = (ImageView) header
					.findViewById(R.id.nvshen_top_first_verified_auth_image_view);
			holder.firstLevelStars = (LinearLayout) header.findViewById(R.id.nvshen_top_first_ll_level_star_container);
			
			setOrgRankName(holder.firstName, (OrganizationWeiWangRank) rankData.get(0));
			
			loadRankAvatar(holder.firstAvatar, ((OrganizationWeiWangRank) rankData.get(0)).getAvatar());
			
			holder.firstLabel.setText("Lv" + ((OrganizationWeiWangRank) rankData.get(0)).getLevel());
			showLevelIcons(holder.firstLevelStars, ((OrganizationWeiWangRank) rankData.get(0)).getLevel());
			
			// setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
			// to its minimum size first; with empty bounds the icon would not show.
			Drawable drawable = titleBarActivity.getResources().getDrawable(
					R.drawable.rank_weiwang_icon_list);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.firstExtraValue.setCompoundDrawables(drawable, null, null, null);
			CommonViewManager.setTextAndShow(holder.firstExtraValue,
					"" + ((OrganizationWeiWangRank) rankData.get(0)).getWeiWang());
			
			
			CommonViewManager.makeInvisible(holder.firstAuth);
			switch (type) {
			case 0:									
				break;
			case 1:									
				break;
			case 2:								
				break;
			case 3:								
				break;
			}
			
		}else{
			CommonViewManager.hide(header);
		}
		// Each later slot repeats these steps with its own row and its own star container.
		if(topSize > 1){			
			header.setVisibility(View.VISIBLE);
			ViewHolder holder = new ViewHolder();
			
			//init views
			holder.secondAvatar = (NetworkedCacheableImageView) header
					.findViewById(R.id.nvshen_top_second_image_view);
			holder.secondName = (TextView) header.findViewById(R.id.nvshen_top_second_name_text_view);
			
			holder.secondValue = (TextView) header
					.findViewById(R.id.nvshen_top_second_price_text_view);
			holder.secondExtraValue = (TextView) header.findViewById(R.id.nvshen_top_second_price_text_view2);
			holder.secondLevelStars = (LinearLayout) header.findViewById(R.id.nvshen_middle_ll_level_star_container);
			
			
			holder.secondLabel = (TextView) header.findViewById(R.id.nvshen_top_second_verified_text_view);
			
			holder.secondLabel.setText("Lv" + ((OrganizationWeiWangRank) rankData.get(1)).getLevel());
			showLevelIcons(holder.secondLevelStars, ((OrganizationWeiWangRank) rankData.get(1)).getLevel());
			
			setOrgRankName(holder.secondName, (OrganizationWeiWangRank) rankData.get(1));
			
			loadRankAvatar(holder.secondAvatar, ((OrganizationWeiWangRank) rankData.get(1)).getAvatar());
			
			Drawable drawable = titleBarActivity.getResources().getDrawable(
					R.drawable.rank_weiwang_icon_list);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.secondExtraValue.setCompoundDrawables(drawable, null, null, null);
			CommonViewManager.setTextAndShow(holder.secondExtraValue,
					"" + ((OrganizationWeiWangRank) rankData.get(1)).getWeiWang());
			
			holder.secondAuth = (ImageView) header
					.findViewById(R.id.nvshen_top_second_verified_auth_image_view);
			CommonViewManager.makeInvisible(holder.secondAuth);
			
			
			switch (type) {
			case 0:															
				break;
			case 1:						
				break;
			case 2:												
				break;
			case 3:												
				break;
			}
		}
		if(topSize > 2){
			header.setVisibility(View.VISIBLE);
			ViewHolder holder = new ViewHolder();
			
			//init views
			holder.thirdAvatar = (NetworkedCacheableImageView) header
					.findViewById(R.id.nvshen_top_third_image_view);
			holder.thirdName = (TextView) header.findViewById(R.id.nvshen_top_third_name_text_view);
			
			holder.thirdValue = (TextView) header
					.findViewById(R.id.nvshen_top_third_price_text_view);
			
			holder.thirdExtraValue = (TextView) header.findViewById(R.id.nvshen_top_third_price_text_view2);
						
			holder.thirdLevelStars = (LinearLayout) header.findViewById(R.id.nvshen_last_ll_level_star_container);
			holder.thirdLabel = (TextView) header
					.findViewById(R.id.nvshen_top_third_verified_text_view);
			
			holder.thirdLabel.setText("Lv" + ((OrganizationWeiWangRank) rankData.get(2)).getLevel());
			showLevelIcons(holder.thirdLevelStars, ((OrganizationWeiWangRank) rankData.get(2)).getLevel());
			
			setOrgRankName(holder.thirdName, (OrganizationWeiWangRank) rankData.get(2));
			
			loadRankAvatar(holder.thirdAvatar, ((OrganizationWeiWangRank) rankData.get(2)).getAvatar());
			Drawable drawable = titleBarActivity.getResources().getDrawable(
					R.drawable.rank_weiwang_icon_list);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.thirdExtraValue.setCompoundDrawables(drawable, null, null, null);
			CommonViewManager.setTextAndShow(holder.thirdExtraValue,
					"" + ((OrganizationWeiWangRank) rankData.get(2)).getWeiWang());		
			
			holder.thirdAuth = (ImageView) header
					.findViewById(R.id.nvshen_top_third_verified_auth_image_view);
			CommonViewManager.makeInvisible(holder.thirdAuth);			
			switch (type) {
			case 0:									
				break;
			case 1:									
				break;
			case 2:									
				break;
			case 3:									
				break;
			}
		}
	}
	/**
	 * Resolves the avatar name to a URL with App.getImageUrl, crops to fill the view and starts a
	 * load tagged with logTag.
	 */
	private void loadRankAvatar(final NetworkedCacheableImageView networkflow,
			String avatarName) {
		String URL = null;

		
		URL = App.getImageUrl(avatarName);
		networkflow.setScaleType(ImageView.ScaleType.CENTER_CROP);
		networkflow.load(URL, false,
				100.0F,
				logTag);
	}
	
	/**
	 * An empty name leaves the view's previous text, and a level of 1 or below leaves its previous
	 * colour; only levels above 1 switch the name to red.
	 */
	private void setOrgRankName(TextView text, OrganizationWeiWangRank data){
		if(!StringUtil.isEmpty(data.getName())){
			text.setText(data.getName());
		}	
		if(data.getLevel() > 1){
			text.setTextColor(Color.RED);
		}
	}

	/**
	 * unregisterReceiver throws when the receiver is not registered, so the exception is caught
	 * and printed rather than thrown out of teardown.
	 */
	@Override
	public void releaseResources() {
		try {
			titleBarActivity.unregisterReceiver(eventReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds currentQuery from currentTab and rankMode, then broadcasts it when request is true;
	 * with false only currentQuery changes. Because resetRankState runs first, every tab's window
	 * is back at 0..19, and so are start and end. Example: tab 2, mode 1, empty area gives type
	 * "meili", period "total", area "all", rows "0" to "19".
	 */
	void requestRank(boolean request, String area) {
		resetRankState();
		int start = 0, end = 19;

		// A new RankData on each call, so later calls never alter a query that was already
		// broadcast.
		currentQuery = new RankData();
		
		// rankMode holds the index of the last filter option tapped. Mode 0 and 1 query the whole
		// area, and 2 to 4 use the area chosen in the location picker.
		switch (rankMode) {
		case 0:// all, week
			switch (currentTab) {
			case 0:
				currentQuery.setType("nvshen");
				start = nvshenStart;
				end = nvshenEnd;
				break;
			case 1:
				currentQuery.setType("fuhao");
				start = fuhaoStart;
				end = fuhaoEnd;
				break;
			case 2:
				currentQuery.setType("meili");
				start = meiliStart;
				end = meiliEnd;
				break;
			case 3:
				currentQuery.setType("xinren");
				start = xinrenStart;
				end = xinrenEnd;
				break;
			case 4:
				// The org tab is not queried in mode 0: the method returns after resetting state,
				// sending nothing.
				return;
			}
			// Modes 0 and 1 fall back to "all" for an empty area; modes 2 to 4 pass the area as
			// given.
			if(StringUtil.isEmpty(area)){
				currentQuery.setArea("all");
			}else{
				currentQuery.setArea(area);
			}
			
			currentQuery.setPeriod("week");
			break;
		case 1:// all, total
			switch (currentTab) {
			case 0:
				currentQuery.setType("nvshen");
				start = nvshenStart;
				end = nvshenEnd;
				break;
			case 1:
				currentQuery.setType("fuhao");
				start = fuhaoStart;
				end = fuhaoEnd;
				break;
			case 2:
				currentQuery.setType("meili");
				start = meiliStart;
				end = meiliEnd;
				break;
			case 3:
				currentQuery.setType("xinren");
				start = xinrenStart;
				end = xinrenEnd;
				break;
			}
			currentQuery.setPeriod("total");
			if(StringUtil.isEmpty(area)){
				currentQuery.setArea("all");
			}else{
				currentQuery.setArea(area);
			}
			break;
		case 2:// province
		case 4:// city, week
			switch (currentTab) {
			case 0:
				currentQuery.setType("nvshen");
				start = nvshenStart;
				end = nvshenEnd;
				break;
			case 1:
				currentQuery.setType("fuhao");
				start = fuhaoStart;
				end = fuhaoEnd;
				break;
			case 2:
				currentQuery.setType("meili");
				start = meiliStart;
				end = meiliEnd;
				break;
			case 3:
				currentQuery.setType("xinren");
				start = xinrenStart;
				end = xinrenEnd;
				break;
			}
			// Modes 2 and 4 build the same query, pairing the picked area with the week period;
			// mode 3 pairs it with total.
			currentQuery.setArea(area);
			currentQuery.setPeriod("week");
			break;
		case 3:// province
			switch (currentTab) {
			case 0:
				currentQuery.setType("nvshen");
				start = nvshenStart;
				end = nvshenEnd;
				break;
			case 1:
				currentQuery.setType("fuhao");
				start = fuhaoStart;
				end = fuhaoEnd;
				break;
			case 2:
				currentQuery.setType("meili");
				start = meiliStart;
				end = meiliEnd;
				break;
			case 3:
				currentQuery.setType("xinren");
				start = xinrenStart;
				end = xinrenEnd;
				break;
			}
			currentQuery.setArea(area);
			currentQuery.setPeriod("total");
			break;

		}
		// start and end travel as strings, such as "0" and "19".
		if (request)
			sendRankRequest(currentQuery, "" + start, "" + end);
	}
	
	/**
	 * The first chained assignment sets every start and end to 0, the second sets the end fields
	 * back to 19, leaving each window at 0..19. The reset flags make the next non-empty page in
	 * each populate method empty that tab's lists before adding rows.
	 */
	final void resetRankState() {
		nvshenReset = fuhaoReset = meiliReset = xinrenReset = orgReset = true;

		defaultStart = nvshenStart = nvshenEnd = fuhaoStart = fuhaoEnd = meiliStart = meiliEnd = xinrenStart =
				xinrenEnd = 0;
		defaultEnd = nvshenEnd = fuhaoEnd = meiliEnd = xinrenEnd = 19;
		weekStart = 0;
		weekEnd = 19;
	}
	
	/**
	 * Only when the network is up and the service connected is the query broadcast as
	 * ACTION_QUERY_RANK_DATA with the RankData and the window. Otherwise, 200 ms later it sends a
	 * status query and a list query for 0..19, neither of which carries the RankData.
	 */
	void sendRankRequest(RankData data, String start, String end) {
		if(App.isNetworkAvailable() && App.isServiceConnected()){
			Intent requestIntent = new Intent(
					Events.ACTION_QUERY_RANK_DATA);
			requestIntent.putExtra("data", data);
			requestIntent.putExtra("start", start);
			requestIntent.putExtra("end", end);
			titleBarActivity.sendBroadcast(requestIntent);
		}else{
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					sendStatusQuery(0, 19);
					sendRankQuery(0, 19);
				}
			}, 200L);
		}
		
	}
	
	/**
	 * Sends nothing unless logged in. The progress dialog shown here is hidden by eventReceiver on
	 * a status or list result, or by onXmppEvent on rank data.
	 */
	void sendStatusQuery(int start, int end){
		if(App.isLoggedIn()){
			titleBarActivity.showProgressDialog();
			final Intent intent = new Intent();
			intent.setAction(Events.ACTION_QUERY_RANK_STATUS);
			
			intent.putExtra("start", "" + start);
			intent.putExtra("end", "" + end);
			titleBarActivity.sendBroadcast(intent);
		}		
	}
	
	/**
	 * While the network is down or the service disconnected, this reposts itself and a status
	 * query every 200 ms, and keeps doing so until both are available.
	 */
	void sendRankQuery(int start, int end) {
		
		if(App.isNetworkAvailable() && App.isServiceConnected()){
			final Intent intent = new Intent();
			intent.setAction(Events.ACTION_QUERY_RANK_LIST);
			
			intent.putExtra("start", "" + start);
			intent.putExtra("end", "" + end);
			titleBarActivity.sendBroadcast(intent);
		}else{
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					sendStatusQuery(0, 19);
					sendRankQuery(0, 19);
				}
			}, 200L);
		}		
	}
	
	//UI and events handle
	private Runnable nvshenRefreshTask = new Runnable() {
		
		@Override
		public void run() {
			// Posted by onXmppEvent 3500 ms after a first-page result; it only messages
			// nvshenHandler, which redraws the page. The other tabs' refresh tasks work the same
			// way.
			nvshenHandler.sendEmptyMessage(0);
		}
	};
	
	/**
	 * Position 0 is the header, so taps there are ignored and position n maps to adapter item n -
	 * 1; position 1 is therefore the fourth row received, after the three in the header.
	 */
	private AdapterView.OnItemClickListener nvshenItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(position>0){
				RankingUser entity = (RankingUser) nvshenAdapter.getItem(position - 1);

				if (entity != null) {
					showPersonOnClickAction(entity);
				}
			}						
		}
	};
	
	/**
	 * Load-more asks for the next window, which the populate method has already advanced; refresh
	 * resets every window first, so it always asks for 0..19. Both send the list query without a
	 * RankData, and nothing is sent while pause is true.
	 */
	private PullRefreshAndLoadMoreNewView.RankViewLoadStateListener nvshenLoadListener = new PullRefreshAndLoadMoreNewView.RankViewLoadStateListener() {
		@Override
		public void onLoadMore(PullRefreshAndLoadMoreNewView view) {
			if (!pause) {
				sendRankQuery(nvshenStart
						, nvshenEnd
						);	
			}
		}

		@Override
		public void onRefresh(PullRefreshAndLoadMoreNewView view) {
			if (!pause) {
				resetRankState();
				sendStatusQuery(nvshenStart, nvshenEnd);
				sendRankQuery(nvshenStart, nvshenEnd);
			}			
		}
	};
	
	private Runnable fuhaoRefreshTask = new Runnable() {
		
		@Override
		public void run() {
			fuhaoHandler.sendEmptyMessage(0);
		}
	};
	private AdapterView.OnItemClickListener fuhaoItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(position > 0){
				RankingUser entity = (RankingUser) fuhaoAdapter.getItem(position - 1);

				if (entity != null) {
					showPersonOnClickAction(entity);
				}
			}						
		}

		
	};
	
	/**
	 * Same as the nvshen load listener, using the fuhao window.
	 */
	private PullRefreshAndLoadMoreNewView.RankViewLoadStateListener fuhaoLoadListener = new PullRefreshAndLoadMoreNewView.RankViewLoadStateListener() {
		@Override
		public void onLoadMore(PullRefreshAndLoadMoreNewView view) {
			if (!pause) {
				sendRankQuery(fuhaoStart
						, fuhaoEnd
						);	
			}
		}

		@Override
		public void onRefresh(PullRefreshAndLoadMoreNewView view) {
			if (!pause) {
				resetRankState();
				sendStatusQuery(fuhaoStart, fuhaoEnd);
				sendRankQuery(fuhaoStart, fuhaoEnd);
			}			
		}
	};
	
	private Runnable meiliRefreshTask = new Runnable() {
		
		@Override
		public void run() {
			meiliHandler.sendEmptyMessage(0);
		}
	};
	private AdapterView.OnItemClickListener meiliItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(position > 0){
				RankingUser entity = (RankingUser) meiliAdapter.getItem(position - 1);

				if (entity != null) {
					showPersonOnClickAction(entity);
				}
			}						
		}			
	};
	
	/**
	 * Same as the nvshen load listener, using the meili window.
	 */
	private PullRefreshAndLoadMoreNewView.RankViewLoadStateListener meiliLoadListener = new PullRefreshAndLoadMoreNewView.RankViewLoadStateListener() {
		@Override
		public void onLoadMore(PullRefreshAndLoadMoreNewView view) {
			if (!pause) {
				sendRankQuery(meiliStart
						, meiliEnd
						);	
			}
		}

		@Override
		public void onRefresh(PullRefreshAndLoadMoreNewView view) {
			if (!pause) {
				resetRankState();
				sendStatusQuery(meiliStart, meiliEnd);
				sendRankQuery(meiliStart, meiliEnd);
			}			
		}
	};
	
	private Runnable xinrenRefreshTask = new Runnable() {
		
		@Override
		public void run() {
			xinrenHandler.sendEmptyMessage(0);
		}
	};
	private AdapterView.OnItemClickListener xinrenItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(position > 0){
				RankingUser entity = (RankingUser) xinrenAdapter.getItem(position - 1);
				if (entity != null) {
					showPersonOnClickAction(entity);
				}
			}						
		}			
	};
	
	/**
	 * Same as the nvshen load listener, using the xinren window.
	 */
	private PullRefreshAndLoadMoreNewView.RankViewLoadStateListener xinrenLoadListener = new PullRefreshAndLoadMoreNewView.RankViewLoadStateListener() {
		@Override
		public void onLoadMore(PullRefreshAndLoadMoreNewView view) {
			if (!pause) {
				sendRankQuery(xinrenStart
						, xinrenEnd
						);	
			}
		}

		@Override
		public void onRefresh(PullRefreshAndLoadMoreNewView view) {
			if (!pause) {
				resetRankState();
				sendStatusQuery(xinrenStart, xinrenEnd);
				sendRankQuery(xinrenStart, xinrenEnd);
			}			
		}
	};
	
	Runnable orgRefreshTask = new Runnable() {
		
		@Override
		public void run() {
			orgHandler.sendEmptyMessage(0);
		}
	};
	private AdapterView.OnItemClickListener orgItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(position > 0){
				OrganizationWeiWangRank entity = (OrganizationWeiWangRank) orgAdapter.getItem(position - 1);

				if (entity != null) {
					showOrgRankDetail(entity);
				}
			}						
		}			
	};
	
	/**
	 * The org listeners use defaultStart and defaultEnd, which no populate method advances, so
	 * after resetRankState they always ask for 0..19.
	 */
	private PullRefreshAndLoadMoreNewView.RankViewLoadStateListener orgLoadListener = new PullRefreshAndLoadMoreNewView.RankViewLoadStateListener() {
		@Override
		public void onLoadMore(PullRefreshAndLoadMoreNewView view) {
			if (!pause) {
				sendRankQuery(defaultStart
						, defaultEnd
						);	
			}
		}

		@Override
		public void onRefresh(PullRefreshAndLoadMoreNewView view) {
			if (!pause) {
				resetRankState();
				sendStatusQuery(defaultStart, defaultEnd);
				sendRankQuery(defaultStart, defaultEnd);
			}			
		}
	};
	
	/**
	 * Created with the fragment, so each handler is tied to the thread that constructed it. The
	 * null check skips the redraw when the page has not been built.
	 */
	Handler nvshenHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if (nvshenRankView != null) {
				nvshenAdapter.notifyDataSetChanged();
				nvshenRankView.reset();
				nvshenListView.setVisibility(View.VISIBLE);
			}
		}
	};
	
	Handler fuhaoHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if (fuhaoRankView != null) {
				fuhaoRankView.reset();
				fuhaoAdapter.notifyDataSetChanged();
				fuhaoListView.setVisibility(View.VISIBLE);
			}
		}
	};
	
	Handler meiliHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if (meiliRankView != null) {
				meiliRankView.reset();
				meiliAdapter.notifyDataSetChanged();
				meiliListView.setVisibility(View.VISIBLE);
			}
		}
	};
	
	Handler xinrenHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if (xinrenRankView != null) {
				xinrenRankView.reset();
				xinrenAdapter.notifyDataSetChanged();
				xinrenListView.setVisibility(View.VISIBLE);
			}
		}
	};
	
	Handler orgHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if (orgRankView != null) {
				orgRankView.reset();
				orgAdapter.notifyDataSetChanged();
				orgListView.setVisibility(View.VISIBLE);
			}
		}
	};	
		
	/**
	 * Only hides the loading indicator. Rank rows arrive through onXmppEvent.
	 */
	private BroadcastReceiver eventReceiver = new BroadcastReceiver() {
		// Hides the progress dialog on a status or list result and ignores any other action.
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (Events.ACTION_RANK_STATUS_RESULT.equals(action)
					|| Events.ACTION_RANK_LIST_RESULT.equals(action)) {
				titleBarActivity.hideProgressDialog();
			}
		}
	};

	/**
	 * On a GET_RANK_DATA event the dialog is hidden and, only for result code 0, the rows go to
	 * the tab whose type string matches data.getType(); any other type does nothing more. A
	 * SHOW_NEW_MESSAGE_HINT event shows the message hint icon.
	 */
	@Override
	public void onXmppEvent(ALXmppEvent event) {
		super.onXmppEvent(event);
		if (event.getType() == ALXmppEventType.GET_RANK_DATA) {

			titleBarActivity.hideProgressDialog();

			// A non-zero result code leaves every list as it was; only the dialog is hidden.
			if (event.getResultCode() == 0) {
				RankData data = (RankData) event.getData();
				ArrayList list = (ArrayList) event.getList();
				boolean more = event.hasMore();
				int status = event.getStatus();
				String msg = event.getMessage();

				if ("nvshen".equals(data.getType())) {
					nvshenRankView.reset();
					// When the view reports startIndex 0 or is refreshing, both lists are emptied
					// before the new rows are added, and a refresh task is posted 3500 ms later
					// through the base class handler.
					if (nvshenRankView.startIndex ==0 || nvshenRankView.isRefreshing()) {
						nvshenTopRanks.clear();
						nvshenAllRanks.clear();
						handler.postDelayed(nvshenRefreshTask, 3500L);
					}
					// Every area and period branch calls the same populate method, so area and
					// period do not change how the rows are handled.
					if ("all".equals(data.getArea())) {
						if ("total".equals(data.getPeriod())){
							// nation total
							populateNvshenList(more, list);
						}else if ("week".equals(data.getPeriod())){
							// nation week
							populateNvshenList(more, list);
						}		
					} else {
						// province and city
							populateNvshenList(more, list);
					}
					// status and msg then update the tab's title line through setRankStatusText.
					setRankStatusText(0, status, msg);
				} else if ("fuhao".equals(data.getType())) {
					fuhaoRankView.reset();
					if (fuhaoRankView.startIndex ==0 || fuhaoRankView.isRefreshing()) {
						fuhaoTopRanks.clear();
						fuhaoAllRanks.clear();
						handler.postDelayed(fuhaoRefreshTask, 3500L);
					}
					if ("all".equals(data.getArea())) {
						if ("total".equals(data.getPeriod())){
							// nation total
							populateFuhaoList(more, list);
						}else if ("week".equals(data.getPeriod())){
							// nation week
							populateFuhaoList(more, list);
						}		
					} else {
						// province and city
							populateFuhaoList(more, list);
					}
					setRankStatusText(1, status, msg);
				} else if ("meili".equals(data.getType())) {
					meiliRankView.reset();
					if (meiliRankView.startIndex ==0 || meiliRankView.isRefreshing()) {
						meiliTopRanks.clear();
						meiliAllRanks.clear();
						handler.postDelayed(meiliRefreshTask, 3500L);
					}
					if ("all".equals(data.getArea())) {
						if ("total".equals(data.getPeriod())){
							// nation total
							populateMeiliList(more, list);
						}else if ("week".equals(data.getPeriod())){
							// nation week
							populateMeiliList(more, list);
						}		
					} else {
						// province and city
							populateMeiliList(more, list);
					}
					setRankStatusText(2, status, msg);
				} else if ("xinren".equals(data.getType())) {
					xinrenRankView.reset();
					if (xinrenRankView.startIndex ==0 || xinrenRankView.isRefreshing()) {
						xinrenTopRanks.clear();
						xinrenAllRanks.clear();
						handler.postDelayed(xinrenRefreshTask, 3500L);
					}
					if ("all".equals(data.getArea())) {
						if ("total".equals(data.getPeriod())){
							// nation total
							populateXinrenList(more, list);
						}else if ("week".equals(data.getPeriod())){
							// nation week
							populateXinrenList(more, list);
						}		
					} else {
						// province and city
							populateXinrenList(more, list);
					}
					setRankStatusText(3, status, msg);
				}
			}
		} else if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
			DataUtils.showNewMessageHint(titleBarActivity, messageHintIcon);
		}
	}
	
	/**
	 * Does nothing on a null or empty result. Otherwise it sets load-more from more, moves the
	 * window by the row count, empties both lists when the reset flag is set, and if the header is
	 * empty moves the first three rows into nvshenTopRanks and binds them before appending the
	 * rest. Example: a first page of 20 rows puts 3 in the header and 17 in the list and moves the
	 * window from 0..19 to 20..39; the next page of 20 goes straight into the list.
	 */
	private void populateNvshenList(boolean more, ArrayList results)
	{
		int size;
		if (results != null && results.size() > 0) {
			nvshenRankView.setLoadMoreEnabled(more);
			nvshenStart = nvshenStart + results.size();
			nvshenEnd = nvshenEnd + results.size();
			
			if(nvshenReset){
				nvshenTopRanks.clear();
				nvshenAllRanks.clear();
				nvshenReset = false;
			}	
			
			if (nvshenTopRanks.size() == 0) {
				if(results.size() > 3){
					size = 3;
				}else{
					size = results.size();
				}
				for (int n = 0; n < size; n++) {
					nvshenTopRanks.add(results.get(n));
				}
				bindTopRankUsers(nvshenTopRanks, nvshenHeaderView, 0);
				
				// removeAll drops the header rows from results so they are not listed twice; it
				// matches rows by equals.
				results.removeAll(nvshenTopRanks);
			}
			nvshenAllRanks.addAll(results);
			
			// The adapter shares nvshenAllRanks, so notifying it is enough for the list to show
			// the new rows.
			nvshenAdapter.notifyDataSetChanged();
			
			nvshenListView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Same steps as populateNvshenList for the fuhao lists, binding the header with type 1.
	 */
	private void populateFuhaoList(boolean more, ArrayList results)
	{
		int size;
		if (results != null && results.size() > 0) {
			fuhaoRankView.setLoadMoreEnabled(more);
			fuhaoStart = fuhaoStart + results.size();
			fuhaoEnd = fuhaoEnd + results.size();
			
			if(fuhaoReset){
				fuhaoTopRanks.clear();
				fuhaoAllRanks.clear();
				fuhaoReset = false;
			}	
			
			if (fuhaoTopRanks.size() == 0) {
				if(results.size() > 3){
					size = 3;
				}else{
					size = results.size();
				}
				for (int n = 0; n < size; n++) {
					fuhaoTopRanks.add(results.get(n));
				}
				bindTopRankUsers(fuhaoTopRanks, fuhaoHeaderView, 1);
				
				results.removeAll(fuhaoTopRanks);
			}
			fuhaoAllRanks.addAll(results);
			
			fuhaoAdapter.notifyDataSetChanged();
			
			fuhaoListView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Same steps with type 2, except that an empty or null result hides the header and still
	 * notifies the adapter.
	 */
	private void populateMeiliList(boolean more, ArrayList results)
	{
		int size;
		if (results != null && results.size() > 0) {
			meiliRankView.setLoadMoreEnabled(more);
			meiliStart = meiliStart + results.size();
			meiliEnd = meiliEnd + results.size();
			
			if(meiliReset){
				meiliTopRanks.clear();
				meiliAllRanks.clear();
				meiliReset = false;
			}	
			
			if (meiliTopRanks.size() == 0) {
				if(results.size() > 3){
					size = 3;
				}else{
					size = results.size();
				}
				for (int n = 0; n < size; n++) {
					meiliTopRanks.add(results.get(n));
				}
				bindTopRankUsers(meiliTopRanks, meiliHeaderView, 2);
				
				results.removeAll(meiliTopRanks);
			}
			meiliAllRanks.addAll(results);
			
			meiliAdapter.notifyDataSetChanged();
			
			meiliListView.setVisibility(View.VISIBLE);
		}else{
			meiliHeaderView.setVisibility(View.GONE);
			if (results != null)
				meiliAllRanks.addAll(results);
			meiliAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Same as populateMeiliList for the xinren lists, with type 3.
	 */
	private void populateXinrenList(boolean more, ArrayList results)
	{
		int size;
		if (results != null && results.size() > 0) {
			xinrenRankView.setLoadMoreEnabled(more);
			xinrenStart = xinrenStart + results.size();
			xinrenEnd = xinrenEnd + results.size();
			
			if(xinrenReset){
				xinrenTopRanks.clear();
				xinrenAllRanks.clear();
				xinrenReset = false;
			}	
			
			if (xinrenTopRanks.size() == 0) {
				if(results.size() > 3){
					size = 3;
				}else{
					size = results.size();
				}
				for (int n = 0; n < size; n++) {
					xinrenTopRanks.add(results.get(n));
				}
				bindTopRankUsers(xinrenTopRanks, xinrenHeaderView, 3);
				
				results.removeAll(xinrenTopRanks);
			}
			xinrenAllRanks.addAll(results);
			
			xinrenAdapter.notifyDataSetChanged();
			
			xinrenListView.setVisibility(View.VISIBLE);
		}else{
			xinrenHeaderView.setVisibility(View.GONE);
			if (results != null)
				xinrenAllRanks.addAll(results);
			xinrenAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Org version of the populate steps: it has no null or empty check and moves no window. sort
	 * goes both to bindTopOrgRanks as its type and to the adapter's sort type.
	 */
	private void populateOrgList(boolean more, ArrayList results, int sort)
	{
		int size;
			orgRankView.setLoadMoreEnabled(more);
			
			
			if(orgReset){
				orgTopRanks.clear();
				orgAllRanks.clear();
				orgReset = false;
			}	
			
			if (orgTopRanks.size() == 0) {
				if(results.size() > 3){
					size = 3;
				}else{
					size = results.size();
				}
				for (int n = 0; n < size; n++) {
					orgTopRanks.add(results.get(n));
				}
				bindTopOrgRanks(orgTopRanks, orgHeaderView, sort);
				
				results.removeAll(orgTopRanks);
			}
			orgAllRanks.addAll(results);
			
			// The sort type is set before notifyDataSetChanged so the redraw uses it.
			orgAdapter.setSortType(sort);			
			orgAdapter.notifyDataSetChanged();
			
			orgListView.setVisibility(View.VISIBLE);
	}
	
	private void setupPageListener() {
		rankPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	/**
	 * onPageSelected calls selectTab before storing the page in currentTab; onClick compares
	 * against currentTab to choose between paging and opening the popup.
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int pageNum) {
			selectTab(pageNum);
			currentTab = pageNum;
		}

		@Override
		public void onPageScrollStateChanged(int state) {				
		}		
	}
	/**
	 * Every tab loses its drawable and gets the plain text colour, then the selected one gets the
	 * down arrow and the highlight colour; a number outside 0 to 4 leaves all five plain.
	 */
	void selectTab(int tabNumber) {

		clearTabDrawables(nvshenTab);
		clearTabDrawables(fuhaoTab);
		clearTabDrawables(meiliTab);
		clearTabDrawables(xinrenTab);
		clearTabDrawables(orgTab);
		
		nvshenTab.setTextColor(getResources().getColor(R.color.main_text_color));
		fuhaoTab.setTextColor(getResources().getColor(R.color.main_text_color));
		meiliTab.setTextColor(getResources().getColor(R.color.main_text_color));
		xinrenTab.setTextColor(getResources().getColor(R.color.main_text_color));
		orgTab.setTextColor(getResources().getColor(R.color.main_text_color));
		
		switch (tabNumber) {
		case 0:			
			setRightDrawable(nvshenTab, R.drawable.rank_tab_drop_down);
			highlightTab(nvshenTab);
			break;
		case 1:			
			setRightDrawable(fuhaoTab, R.drawable.rank_tab_drop_down);
			highlightTab(fuhaoTab);
			break;
		case 2:
			setRightDrawable(meiliTab, R.drawable.rank_tab_drop_down);
			highlightTab(meiliTab);
			break;
		case 3:
			setRightDrawable(xinrenTab, R.drawable.rank_tab_drop_down);
			highlightTab(xinrenTab);
			break;
		case 4:
			setRightDrawable(orgTab, R.drawable.rank_tab_drop_down);
			highlightTab(orgTab);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Shows the up arrow on the anchor tab; only selectTab puts the down arrow back.
	 */
	private void showTabIndicator(TextView tv) {

		setRightDrawable(tv, R.drawable.rank_tab_drop_up);
	}
	
	/**
	 * Bounds are set to the drawable's minimum size before setCompoundDrawables, which does not
	 * size the drawable itself.
	 */
	private void setRightDrawable(TextView tv, int id) {
		Drawable rightDrawable = getResources().getDrawable(id);
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
				rightDrawable.getMinimumHeight());
		tv.setCompoundDrawables(null, null, rightDrawable, null);
	}
	
	private void highlightTab(TextView tv) {
		tv.setTextColor(getResources().getColor(R.color.action_bar_background));
	}
	
	private void clearTabDrawables(TextView v) {
		v.setCompoundDrawables(null, null, null, null);
	}
	
	/**
	 * Result code 1 takes the area from "select_area_week", 2 from "select_area_all"; any other
	 * code keeps the previous selectedArea. requestRank runs in every case, so leaving the picker
	 * with another code re-queries with the last area and the rankMode the popup set.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (resultCode) {
		case 1:
			// week location
			selectedArea = data.getStringExtra("select_area_week");
			break;
		case 2:
			// total location
			selectedArea = data.getStringExtra("select_area_all");
			break;
		}
		
		requestRank(true, selectedArea);	
	}
	
	/**
	 * Status 1 shows a fixed title string; -1 formats statusText into the tab's last-update
	 * string; any other status passes both values to the in-prepare string, so status 3 with text
	 * "x" formats 3 and "x".
	 */
	private void setRankStatusText(int tab, int status, String statusText) {
		switch (tab) {
		case 0:
			if(status == 1){
				nvshenTitleText.setText(getString(R.string.nvshen_title));
			}else if(status == -1){
				nvshenTitleText.setText(String.format(getString(R.string.nvshen_rank_last_update_format_html), statusText));
			}else{
				nvshenTitleText.setText(String.format(getString(R.string.nvshen_rank_update_in_prepare_html), status, statusText));
			}			
			break;
		case 1:
			if(status == 1){
				fuhaoTitleText.setText(getString(R.string.nvshen_title));
			}else if(status == -1){
				fuhaoTitleText.setText(String.format(getString(R.string.fuhao_rank_last_update_format_html), statusText));
			}else{
				fuhaoTitleText.setText(String.format(getString(R.string.fuhao_rank_update_in_prepare_html), status, statusText));
			}					
			break;
		case 2:
			if(status == 1){
				meiliTitleText.setText(getString(R.string.nvshen_title));
			}else if(status == -1){
				meiliTitleText.setText(String.format(getString(R.string.meili_rank_last_update_format_html), statusText));
			}else{
				meiliTitleText.setText(String.format(getString(R.string.meili_rank_update_in_prepare_html), status, statusText));
			}
			break;
		case 3:
			if(status == 1){
				xinrenTitleText.setText(getString(R.string.nvshen_title));
			}else if(status == -1){
				xinrenTitleText.setText(String.format(getString(R.string.xinren_rank_last_update_format_html), statusText));
			}else{
				xinrenTitleText.setText(String.format(getString(R.string.xinren_rank_update_in_prepare_html), status, statusText));
			}			
			break;
		case 4:
			if (orgTopRanks == null || orgTopRanks.size() <=0 ) {
				orgTitleText.setText(getString(R.string.org_title));
			}

			if (status == 1) {
				orgTitleText.setText(getString(R.string.fuhao_title));
			} else if (status == -1) {
				orgTitleText.setText(String.format(
						getString(R.string.org_rank_last_update_format_html),
						statusText));
			} else {
				orgTitleText.setText(String.format(
						getString(R.string.org_rank_update_in_prepare_html),
						status, statusText));
			}
			break;
		}
	}
}
