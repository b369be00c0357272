/*
 * Shows a two-column pull-to-refresh grid of users with an auto-scrolling ad pager above it, and
 * fills both from the look-list reply. Requests go out as an Events.ACTION_GET_LOOK_LIST broadcast
 * built by requestLookList. Five things trigger one: a delayed first load, pull-down, pull-up,
 * scrolling past half the list, and a gender choice; loadHandler carries the pull and scroll
 * triggers. The reply arrives in onXmppEvent, which replaces the ads, replaces or appends users in
 * the list shared with MainPageAdapter, and clears the flags. The flags refreshPending,
 * loadingMore and genderChanged decide both the requested range and whether old users are dropped.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.FindByAccountActivity;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.newpack.activity.NewFastDatingActivity2;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.WebViewActivity;
import com.elvavan.cnmeach.newpack.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.view.PageIndicator;
import com.elvavan.cnmeach.view.PullToRefreshBase;
import com.elvavan.cnmeach.view.PullToRefreshGridView;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.AdInfo;
import net.dalrira.Events;
import net.dalrira.WebPageConfig;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

public class FaxianFragment extends BaseFragment {

	private Button findAccountButton;
	private TextView titleText;
	private TextView genderSwitchButton;
	PullToRefreshGridView refreshGrid;
	private GridView gridView;
	MainPageAdapter pageAdapter;
	/**
	 * Set by a pull-down; makes requestLookList ask from 0 and onXmppEvent clear the users before
	 * adding the reply.
	 */
	boolean refreshPending;
	/**
	 * True while a next-page request is pending; it blocks further scroll-triggered loads until a
	 * GET_LOOK_LIST reply resets it.
	 */
	boolean loadingMore;
	/**
	 * Set when a new gender is picked; like refreshPending it forces a range of 0 to 20 and a full
	 * replacement of the users.
	 */
	boolean genderChanged;
	/**
	 * Last values from onScroll, read by onScrollStateChanged to decide whether half the list has
	 * been reached.
	 */
	int firstVisibleItem;
	int visibleItemCount;
	private RelativeLayout bannerLayout;
	private FrameLayout findAccountLayout;
	private TextView statText1;
	private TextView statText2;
	private TextView statText3;
	private TextView statText4;
	private TextView statText5;
	private TextView statText6;
	private Button fastDatingButton;
	ViewPager adsPager;
	private FaxianFragment.AdsAdapter adsAdapter;
	PageIndicator pageIndicator;
	private LayoutInflater inflater;
	private View lookHeaderView;
	private ImageButton closeAdButton;
	private RelativeLayout adLayout;
	private final String logTag = FaxianFragment.class.getSimpleName();
	/**
	 * The same list object is handed to pageAdapter, so changes made here show in the grid after
	 * notifyDataSetChanged.
	 */
	private ArrayList users;
	List ads;
	/**
	 * One inflated page per entry of ads, in the same order; AdsAdapter reads both lists at the
	 * same position.
	 */
	List adViews;
	Handler adScrollHandler;
	/**
	 * Delay between automatic ad page changes, and before the first change after startAdScroll.
	 */
	private final int AD_INTERVAL_MS;
	int adIndex;
	private final int genderFemale;
	private final int genderMale;
	private final int genderAll;
	/**
	 * 0 female, 1 male, 2 all; requestLookList maps it to the gender extra and updateGenderButton
	 * maps it to the icon.
	 */
	int genderIndex;
	/**
	 * Taken from each successful reply; when false, pull-up only closes the spinner and scrolling
	 * starts no load.
	 */
	boolean hasMore;
	private Runnable adAutoScroller;
	android.view.View.OnClickListener adClickListener;
	private OnPageChangeListener adPageListener;
	Handler loadHandler;

    public FaxianFragment() {
        super();
        this.users = new ArrayList();
        this.ads = new ArrayList();
        this.adViews = new ArrayList();
        this.adScrollHandler = new Handler();
        this.AD_INTERVAL_MS = 3000;
        this.adIndex = 0;
        this.genderFemale = 0;
        this.genderMale = 1;
        this.genderAll = 2;
        this.genderIndex = 0;
        this.hasMore = true;
        // Advances the ad pager on a fixed interval and wraps around after the last page
        this.adAutoScroller = new Runnable() {
            @Override
            public void run() {
                // Shows page adIndex, then moves on. With three ads, the ticks after startAdScroll
                // show pages 0, 1 and 2; the third tick sets adIndex to 3, which equals the page
                // count, so it goes back to 0. It reposts itself, so it keeps running until
                // stopAdScroll removes it.
                FaxianFragment.this.adsPager.setCurrentItem(FaxianFragment.this.adIndex, true);
                ++FaxianFragment.this.adIndex;
                if(FaxianFragment.this.adIndex == FaxianFragment.this.pageIndicator.getPageCount()) {
                    FaxianFragment.this.adIndex = 0;
                }

                FaxianFragment.this.adScrollHandler.postDelayed(this, FaxianFragment.this.AD_INTERVAL_MS);
            }
        };
        this.adClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the AdInfo set on the page in AdsAdapter.instantiateItem; an ad with
                // an empty URL does nothing.
                AdInfo ad = (AdInfo)v.getTag();
                String url = ad.getUrl();
                if(!TextUtils.isEmpty(url)) {
                    Uri uri;
                    Intent intent;
                    // Type "1" opens the URL in the in-app WebViewActivity; any other type hands
                    // it to the system with an ACTION_VIEW intent.
                    if("1".equals(ad.getType())) {
                        WebPageConfig config = new WebPageConfig();
                        config.setTitle(null);
                        config.setUrl(url);
                        intent = new Intent();
                        intent.setClass(FaxianFragment.this.titleBarActivity, WebViewActivity.class);
                        intent.putExtra("config", config);
                        FaxianFragment.this.forwardIntent(intent);
                    } else {
                        uri = Uri.parse(url);
                        intent = new Intent("android.intent.action.VIEW", uri);
                        FaxianFragment.this.startActivity(intent);
                    }
                }

            }
        };
        this.adPageListener = new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                // Keeps the indicator dots in step with the page.
                FaxianFragment.this.pageIndicator.setCurrentPage(index);
            }
        };
        // arg1: 19 loads the next page, 21 reloads the list
        this.loadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Both cases send the request only when logged in; the range, and whether old
                // users are dropped, come from the flags set by the sender, not from arg1.
                switch(msg.arg1) {
                case 19:
                    if(App.isLoggedIn()) {
                        System.out.println("----------GreetHandler---->LOADMORE_LOOK");
                        FaxianFragment.this.requestLookList();
                    }
                    break;
                case 21:
                    if(App.isLoggedIn()) {
                        FaxianFragment.this.requestLookList();
                    }
                }
            }
        };
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_faxian, container, false);
        titleBarActivity = ((TitleBarActivity) getActivity());
        this.inflater = LayoutInflater.from(titleBarActivity);
        this.mainActivity = (MainActivity) this.getActivity();

        // initListView must run first: it finds the header views that bindClickListeners uses and
        // creates pageAdapter, which the first load's reply updates.
        this.initListView();
        this.initHeaderButtons();
        this.scheduleFirstLoad();
        this.bindClickListeners();
        return rootView;
    }

    private void initHeaderButtons() {
        this.findAccountButton = (Button)this.findChildView(R.id.faxian_find_account);
        this.titleText = (TextView)this.findChildView(R.id.faxian_title);
        this.genderSwitchButton = (TextView)this.findChildView(R.id.faxian_gender_switch);
        // The button starts on the female icon, matching genderIndex 0.
        this.findAccountButton.setBackgroundResource(R.drawable.look_find_account);
        this.titleText.setText(R.string.look_title);
        this.genderSwitchButton.setBackgroundResource(R.drawable.look_gender_female);
        this.findAccountButton.setOnClickListener(this);
        this.genderSwitchButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the navigating cases set an intent; closing the ad and opening the gender dialog
        // act directly and leave it null.
        Object intent = null;
        switch(view.getId()) {
        case R.id.faxian_find_account:
            intent = new Intent(this.titleBarActivity, FindByAccountActivity.class);
            break;
        case R.id.faxian_find_account_layout:
            intent = new Intent(this.titleBarActivity, FindByAccountActivity.class);
            break;
        case R.id.faxian_close_ad:
            this.adLayout.setVisibility(View.GONE);
            break;
        case R.id.faxian_fast_dating:
        case R.id.faxian_banner:
            intent = new Intent(this.titleBarActivity, NewFastDatingActivity2.class);
            break;
        case R.id.faxian_gender_switch:
            this.showGenderDialog();
        }

        if(intent != null) {
            this.forwardIntent((Intent)intent);
        }

    }

    @Override
    public void releaseResources() {
        // Removes the pending ad tick, which would otherwise keep reposting itself every
        // AD_INTERVAL_MS.
        this.stopAdScroll();
    }

    public void bindClickListeners() {
        // These views are found in initListView, so this must be called after it.
        this.closeAdButton.setOnClickListener(this);
        this.bannerLayout.setOnClickListener(this);
        this.findAccountLayout.setOnClickListener(this);
        this.fastDatingButton.setOnClickListener(this);
    }

    public void initListView() {
        this.titleBarActivity.initTitleBar();
        // The header is inflated without a parent; the ad pager, banner, close button and
        // find-account layout are looked up inside it, not in the root view.
        this.lookHeaderView = this.inflater.inflate(R.layout.faxian_header, null);
        this.refreshGrid = (PullToRefreshGridView)this.findChildView(R.id.faxian_grid);
        ((GridView)this.refreshGrid.getRefreshableView()).setNumColumns(2);
        this.gridView = (GridView)this.refreshGrid.getRefreshableView();
        this.gridView.setHorizontalSpacing(4);
        this.gridView.setVerticalSpacing(4);
        this.refreshGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            // The pull view has one callback; the pull that started it picks the case.
            @Override
            public void onRefresh() {
                if (refreshGrid.getCurrentMode() == PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH) {
                    onPullDownToRefresh(refreshGrid);
                } else {
                    onPullUpToRefresh(refreshGrid);
                }
            }

            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // When not logged in, the spinner is closed at once, since no request is sent
                // whose reply could close it.
                if(App.isLoggedIn()) {
                    Message msg = FaxianFragment.this.loadHandler.obtainMessage();
                    msg.arg1 = 21;
                    FaxianFragment.this.refreshPending = true;
                    FaxianFragment.this.loadHandler.sendMessage(msg);
                } else {
                    FaxianFragment.this.refreshGrid.onRefreshComplete();
                }

            }

            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up is the same next-page load as scrolling; when there are no more pages it
                // only closes the spinner.
                if(FaxianFragment.this.hasMore) {
                    Message msg = FaxianFragment.this.loadHandler.obtainMessage();
                    msg.arg1 = 19;
                    FaxianFragment.this.loadingMore = true;
                    FaxianFragment.this.loadHandler.sendMessage(msg);
                } else {
                    FaxianFragment.this.refreshGrid.onRefreshComplete();
                }

            }
        });
        this.pageAdapter = new MainPageAdapter(this.users, this.titleBarActivity);
        this.gridView.setAdapter(this.pageAdapter);
        this.gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                switch(state) {
                case 0:
                case 1:
                case 2:
                    // Integer half of the item count: with 20 items, first visible 6 and 4 visible
                    // gives 10 >= 10, so the next page is requested. All three scroll states run
                    // the same check.
                    boolean halfScrolled = FaxianFragment.this.firstVisibleItem + FaxianFragment.this.visibleItemCount >= FaxianFragment.this.pageAdapter.getCount() / 2;
                    // The count check stops an empty list from triggering a load, since 0 >= 0
                    // always holds.
                    if(halfScrolled && FaxianFragment.this.hasMore && !FaxianFragment.this.loadingMore && FaxianFragment.this.pageAdapter.getCount() > 0) {
                        Message msg = FaxianFragment.this.loadHandler.obtainMessage();
                        msg.arg1 = 19;
                        FaxianFragment.this.loadingMore = true;
                        FaxianFragment.this.loadHandler.sendMessage(msg);
                    }
                    break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                FaxianFragment.this.firstVisibleItem = firstVisibleItem;
                FaxianFragment.this.visibleItemCount = visibleItemCount;
            }
        });
        this.findAccountLayout = (FrameLayout)this.lookHeaderView.findViewById(R.id.faxian_find_account_layout);
        this.closeAdButton = (ImageButton)this.lookHeaderView.findViewById(R.id.faxian_close_ad);
        this.adLayout = (RelativeLayout)this.lookHeaderView.findViewById(R.id.faxian_ad_layout);
        this.bannerLayout = (RelativeLayout)this.lookHeaderView.findViewById(R.id.faxian_banner);
        this.adsPager = (ViewPager)this.lookHeaderView.findViewById(R.id.faxian_ad_pager);
        this.pageIndicator = (PageIndicator)this.lookHeaderView.findViewById(R.id.faxian_page_indicator);
        this.pageIndicator.setIndicatorDrawable(this.getResources().getDrawable(R.drawable.look_ad_indicator));
        this.adsPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                FaxianFragment.this.onAdTouchAction(event.getAction());
                // Returning false lets the pager still handle the swipe; this only pauses and
                // resumes the auto-scroll.
                return false;
            }
        });
        this.statText1 = (TextView)this.findChildView(R.id.faxian_stat_1);
        this.statText2 = (TextView)this.findChildView(R.id.faxian_stat_2);
        this.statText3 = (TextView)this.findChildView(R.id.faxian_stat_3);
        this.statText4 = (TextView)this.findChildView(R.id.faxian_stat_4);
        this.statText5 = (TextView)this.findChildView(R.id.faxian_stat_5);
        this.statText6 = (TextView)this.findChildView(R.id.faxian_stat_6);
        this.fastDatingButton = (Button)this.findChildView(R.id.faxian_fast_dating);
    }

    private void scheduleFirstLoad() {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                FaxianFragment.this.requestLookList();
            }
        }, 300L);
    }

    final void requestLookList() {
        if(App.isLoggedIn()) {
            String gender = "";
            // Any other index leaves gender as an empty string.
            switch(this.genderIndex) {
            case 0:
                gender = "female";
                break;
            case 1:
                gender = "male";
                break;
            case 2:
                gender = "all";
            }

            Intent loadLookIntent = new Intent(Events.ACTION_GET_LOOK_LIST);
            loadLookIntent.putExtra("gender", gender);
            String start = "0";
            String end = "20";
            // Only a plain next-page load advances the range: with 40 users shown it asks for
            // start 40, end 60. A pull-down or gender change still asks for 0 to 20 even while
            // loadingMore is set, because that reply replaces the list.
            if(this.loadingMore && !this.refreshPending && !this.genderChanged) {
                start = "" + this.pageAdapter.getCount();
                end = String.valueOf(this.pageAdapter.getCount() + 20);
            }

            loadLookIntent.putExtra("start", start);
            loadLookIntent.putExtra("end", end);
            this.titleBarActivity.sendBroadcast(loadLookIntent);
            // onXmppEvent hides this dialog on the next event it receives.
            this.titleBarActivity.showProgressDialog();
        }
    }

    @Override
	public void onXmppEvent(ALXmppEvent event) {
        super.onXmppEvent(event);
        // The progress dialog is hidden for every event, not only for look-list replies.
        this.titleBarActivity.hideProgressDialog();
        if(event.getType().equals(ALXmppEventType.GET_LOOK_LIST)) {
            // Reset on every look-list reply, failed or not, so the spinner and scroll loading are
            // released even when the code is not 0.
            this.loadingMore = false;
            this.refreshGrid.onRefreshComplete();
        }

        if(event.getType().equals(ALXmppEventType.GET_LOOK_LIST) && event.getCode() == 0) {
            this.hasMore = event.isHasMore();
            ArrayList newLookUsers = (ArrayList)event.getList();
            ArrayList adInfoList = (ArrayList)event.getAdList();
            // Ads are replaced, not appended, so each successful reply, next-page ones included,
            // rebuilds the pager.
            if(this.ads != null && !this.ads.isEmpty()) {
                this.ads.clear();
            }

            this.ads.addAll(adInfoList);
            this.refreshAds();
            // A refresh or gender change drops the old users; otherwise the reply is appended as
            // the next page.
            if(this.refreshPending || this.genderChanged) {
                this.users.clear();
                this.refreshPending = false;
                this.genderChanged = false;
            }

            this.users.addAll(newLookUsers);
            this.pageAdapter.notifyDataSetChanged();
        }

    }

    private void refreshAds() {
        if(this.ads != null && !this.ads.isEmpty()) {
            // Views are rebuilt, one per ad, into the same list the adapter holds, so creating the
            // adapter once is enough.
            this.adViews.clear();

            for(int i = 0; i < this.ads.size(); ++i) {
                View adView = this.inflater.inflate(R.layout.faxian_ad_page, null);
                this.adViews.add(adView);
            }

            if(this.adsAdapter == null) {
                this.adsAdapter = new FaxianFragment.AdsAdapter(this.adViews);
            }

            this.adsPager.setAdapter(this.adsAdapter);
            this.pageIndicator.setPageCount(this.adViews.size());
            this.adsPager.setOnPageChangeListener(this.adPageListener);
            if(this.adViews != null && this.adViews.size() > 0) {
                this.startAdScroll();
            } else {
                this.stopAdScroll();
            }

            this.bindPageListener();
        } else {
            // With no ads, the whole ad area is hidden.
            this.adLayout.setVisibility(View.GONE);
        }

    }

    private void onAdTouchAction(int action) {
        switch(action) {
        // A finger on the pager pauses auto-scroll; lifting it restarts the timer, and
        // startAdScroll resets adIndex to 0.
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            this.stopAdScroll();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        	this.startAdScroll();
        }

    }

    public void startAdScroll() {
        // Removing first keeps a second call from starting a second, parallel chain of ticks.
        this.adScrollHandler.removeCallbacks(this.adAutoScroller);
        this.adScrollHandler.postDelayed(this.adAutoScroller, this.AD_INTERVAL_MS);
        this.adIndex = 0;
    }

    public void stopAdScroll() {
        this.adScrollHandler.removeCallbacks(this.adAutoScroller);
    }

    private void showGenderDialog() {
        final String[] arrays = this.getResources().getStringArray(R.array.look_gender_choices);
        final AlertDialogCreator dialog = AlertDialogCreator.createListItemDialog(this.titleBarActivity, false, arrays);
        dialog.setTitle(this.getString(R.string.dialog_cancel_button));
        dialog.setItemClickListener(new AlItemOnClickListener() {
            @Override
            public void onItemClick(int index) {
                // Picking the item whose text equals the cancel string changes nothing. Otherwise
                // the item index becomes genderIndex directly, so the string array must list
                // female, male and all in that order. The choice is saved under lookGender, and
                // the reload replaces the list.
                if(!FaxianFragment.this.getString(R.string.dialog_cancel_button).equals(arrays[index]) && App.isLoggedIn()) {
                    FaxianFragment.this.titleBarActivity.showProgressDialog();
                    FaxianFragment.this.genderIndex = index;
                    App.preferences.edit().putInt("lookGender", FaxianFragment.this.genderIndex).commit();
                    FaxianFragment.this.genderChanged = true;
                    FaxianFragment.this.updateGenderButton(FaxianFragment.this.genderIndex);
                    FaxianFragment.this.requestLookList();
                }

            }
        });
        dialog.show();
    }

    private void bindPageListener() {
        // ViewPager keeps only one listener set this way, so this replaces adPageListener set just
        // before in refreshAds.
        this.adsPager.setOnPageChangeListener(new FaxianFragment.MyOnPageChangeListener());
    }

    private void updateGenderButton(int index) {
        int icon = -1;
        switch(index) {
        case 0:
            icon = R.drawable.look_gender_female;
            break;
        case 1:
            icon = R.drawable.look_gender_male;
            break;
        case 2:
            icon = R.drawable.look_gender_all;
        }

        // An unknown index leaves the current icon in place.
        if(icon != -1) {
            this.genderSwitchButton.setBackgroundResource(icon);
        }

    }

    /**
     * Pages are the fragment's adViews; instantiateItem reads adViews and ads at the same
     * position, so both lists must stay the same length, as refreshAds ensures.
     */
    class AdsAdapter extends PagerAdapter {
        private List views;

        public AdsAdapter(List views) {
            super();
            this.views = views;
        }

        @Override
        public int getCount() {
            return this.views != null?this.views.size():0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity is the match.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = (View)FaxianFragment.this.adViews.get(position);
            NetworkedCacheableImageView adImageView = (NetworkedCacheableImageView)view.findViewById(R.id.faxian_ad_image);
            AdInfo ad = (AdInfo)FaxianFragment.this.ads.get(position);
            adImageView.load(App.getImageUrl(ad.getImageUrl()), false, 1.0F, FaxianFragment.class.getSimpleName());
            // The tag lets adClickListener find the ad for the tapped page.
            view.setTag(ad);
            view.setOnClickListener(FaxianFragment.this.adClickListener);
            container.addView(view, 0);
            return view;
        }
    }

    public class MyOnPageChangeListener implements OnPageChangeListener {
    	
        @Override
        public void onPageSelected(int index) {
        	FaxianFragment.this.adsPager.setCurrentItem(index);
            FaxianFragment.this.pageIndicator.setCurrentPage(index);
            // Records in a shared App flag whether the first ad page is selected.
            App.atFirstTab = index == 0;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
