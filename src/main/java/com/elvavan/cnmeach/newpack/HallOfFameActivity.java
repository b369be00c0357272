/*
 * An Android screen with two tabs. One tab shows a ranking in a pull-to-refresh list, and the
 * other shows recent entries in a list whose header holds the top two entries, with a gallery as
 * an alternative view. onCreate runs setupWindow, onInitData and initView in that order, and then
 * requestRankPage broadcasts a page request. Results come back as broadcasts to actionReceiver,
 * which registerReceivers subscribes to both result actions. The adapters share the activity's
 * entry lists (rankItems, galleryItems, rankTopItems, rankExtraItems), and flags such as
 * isDataLoaded and needsRefresh decide what onStart and applyTabStyle refresh. Both onExitHook and
 * finish unregister the receiver and reset the SessionState fame fields.
 */
package com.elvavan.cnmeach.newpack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltenor.view.library.ALGallery;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.ActivityCallback;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreView;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.util.alutils.color.ALColorUtils;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.util.UmengUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import com.elvavan.cnmeach.branch.session.SessionState;
import net.dalrira.BroadcastActions;
import net.dalrira.FameEntry;
import net.dalrira.PhotoItem;
import net.calnovan.MessageType;
import net.calnovan.ALXmppEvent;
import net.calnovan.NetResponse;

public class HallOfFameActivity extends TitleBarActivity implements ActivityCallback {

	private TextView subtitleText, titleText;
	private ImageView backButton;
	private ImageView toggleIcon;
	private LayoutInflater layoutInflater;
	private ImageView messageHintIcon;

	/**
	 * pullRefreshView comes from the layout and serves the rank tab through rankAdapter;
	 * recentListView is built in code by initHeaderView, with contentView as its header.
	 */
	PullRefreshAndLoadMoreView recentListView,pullRefreshView;
	TextView countText;
	private TextView moreButton;
	/**
	 * rankItems backs both FameAdapter instances and is copied into galleryItems by updateList.
	 * rankTopItems and rankExtraItems feed RankAdapter, and refreshTopTwo reads topItems only when
	 * it holds at least two entries.
	 */
	ArrayList rankItems = new ArrayList<>();
	ArrayList rankTopItems = new ArrayList<>();
	ArrayList topItems = new ArrayList<>();
	ArrayList rankExtraItems =new ArrayList<>();

	/**
	 * Read here only to choose between the recent list and the empty state in applyTabStyle.
	 */
	ArrayList recentItems = new ArrayList<>();
	/**
	 * Holds rankItems with firstEntry and secondEntry inserted at positions 0 and 1 while the
	 * gallery is shown, and is cleared when the list is shown.
	 */
	ArrayList galleryItems = new ArrayList<>();
	/**
	 * true makes switchView show the list container and hide the gallery layout; false shows the
	 * gallery layout, but only when galleryItems is not empty.
	 */
	boolean isGalleryMode = true;
	/**
	 * Used as the tag for every image load and for the image cache release in onStop and
	 * onDestroy, so both releases cover the images this screen loads.
	 */
	final String TAG = "HallOfFameActivity";

    @Override
    protected void initView(View parent) {
        super.initView(parent);
        App.registerActivity(this,"HallOfFameActivity");

        setTitleText(R.string.fame_full_name);
        // The layout must be set before any findViewById below, and loadDrawables must run before
        // the two setBackgroundDrawableById calls that use its drawables.
        setContentLayout(R.layout.hall_of_fame_activity);
        loadDrawables();
        setBackgroundDrawableById(R.id.lightBackground, unselectedTabBackground);
        setBackgroundDrawableById(R.id.titleBackground, selectedTabBackground);
        toggleIcon = (ImageView) findViewById(R.id.tabToggleButton);
        findViewById(R.id.membership_button).setOnClickListener(this);
        setClickById(R.id.rankHead, new ToggleListener(this));
        loadAnimations();
        initTopViews();
        bindClickListeners();
        initListViews();
        initGallery();
        // The receiver is registered here, before onCreate calls requestRankPage, so the result
        // broadcast for that first request has a listener.
        registerReceivers();

        findViewById(R.id.rankTabTitle).setOnClickListener(new TabOneClickListener(this));
		findViewById(R.id.recentTabTitle).setOnClickListener(new TabTwoClickListener(this));

		countText=(TextView) findViewById(R.id.countText);
		moreButton=(TextView) findViewById(R.id.moreButton);
		// The count text and more button are looked up after registerReceivers, so they only exist
		// once initView has finished; applyTabStyle relies on countText being set.
		moreButton.setOnClickListener(new MoreClickListener(this));
		findViewById(R.id.bottomCloseButton2).setOnClickListener(new ExitClickListener(this));

    }

    @Override
    public void loadDrawables() {
        // The four drawables are decoded once per activity and recycled together in
        // releaseDrawables; they must not be used after onDestroy.
        selectedTabBackground = BitmapUtil.rawResourceDrawable(R.drawable.fame_title_bg);
        unselectedTabBackground = BitmapUtil.rawResourceDrawable(R.drawable.fame_light_bg);
        stubBitmap = BitmapUtil.rawResourceDrawable(R.drawable.house_head);
        placeholderDrawable = BitmapUtil.rawResourceDrawable(R.drawable.gift_friend);
    }

    /**
     * Sends a rank page request only when App reports the service as connected; otherwise nothing
     * is sent and no progress dialog appears. Both extras are strings: start is rankOffset (for
     * example "0" on the first page), and count is a fixed "20", matching PAGE_SIZE.
     */
    protected void requestRankPage() {
        if (App.isServiceConnected()) {
            showProgressDialog();
            Intent intent = new Intent(BroadcastActions.ACTION_GET_FAME_RANK);
            intent.putExtra("start", "" + rankOffset);
            intent.putExtra("count", "20");
            sendBroadcast(intent);
		}
	}

    @Override
    public void releaseDrawables() {
        // Unbinds the inflated header first, so its views drop their references before the shared
        // bitmaps are recycled.
        unbindDrawables(contentView);
        RecycleBitmapUtils.recycle(stubBitmap);
        RecycleBitmapUtils.recycle(unselectedTabBackground);
        RecycleBitmapUtils.recycle(selectedTabBackground);
        RecycleBitmapUtils.recycle(placeholderDrawable);
    }

    @Override
    public void onExitHook() {
        super.onExitHook();
        unregisterReceivers();
        // These six resets bring the shared fame session state back to an unloaded, first-page
        // state, so the next visit starts from scratch.
        SessionState.fameLoaded = false;
        SessionState.fameLoading = false;
        SessionState.fameHasMore = false;
        SessionState.famePage = 0;
        SessionState.fameCount = 0;
        SessionState.fameTotal = 0;
    }

    @Override
    public void onShowNewMessageHint(ALXmppEvent message) {
        super.onShowNewMessageHint(message);
        // Only SHOW_NEW_MESSAGE_HINT events update the local hint icon; other event types only
        // reach the superclass handler.
        if(message.getType() == MessageType.SHOW_NEW_MESSAGE_HINT) {
            DataUtils.showNewMessageHint(this, messageHintIcon);
        }
    }

	@Override
    protected void onInitData() {
        super.onInitData();
        firstLaunch = getIntent().getBooleanExtra("first", false);
        firstLaunch = true;
        // currentEntry is tied to the logged-in user's jid before any view is built.
        currentEntry.setJid(App.currentUser.getJid());
    }

    protected void registerReceivers() {
        // One filter, and one receiver, covers both the recent-list result and the rank result.
        IntentFilter filter = new IntentFilter(BroadcastActions.ACTION_RECENT_FAME_RESULT);

		filter.addAction(BroadcastActions.ACTION_FAME_RANK_RESULT);
		registerReceiver(actionReceiver, filter);
	}

	/**
	 * onExitHook and finish can both run on one exit, so unregisterReceivers may be called twice, and
	 * the reset below repeats onExitHook's.
	 */
	@Override
	public void finish() {
		super.finish();
        unregisterReceivers();
        SessionState.fameLoaded = false;
        SessionState.fameLoading = false;
        SessionState.fameHasMore = false;
        SessionState.famePage = 0;
        SessionState.fameCount = 0;
        SessionState.fameTotal = 0;
    }

    protected void unregisterReceivers() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. That happens on the second call from onExitHook or finish, so it is caught here.
        try {
            unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        exitHallOfFame();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The back button and tab toggle are routed here by bindClickListeners; the membership
        // buttons are wired in initView and showEmptyState.
        switch (v.getId()) {
        case R.id.tabToggleButton:
            // Each tap flips the mode and rebuilds the visible view through switchView, which also
            // refills or clears galleryItems.
            isGalleryMode = !isGalleryMode;
            switchView(isGalleryMode);
            UmengUtils.onEvent(HallOfFameActivity.this, "HALL_OF_FAME_CLICK_VIEW_TYPE", null, null);
            break;
        case R.id.membership_button: // fall-through intended
        case R.id.refresh_membership_button:
            // Both membership buttons open the same page through WebViewManager.
            WebViewManager.getInstance().openNumberedPage(this, 11);
            break;
        case R.id.backButton:
            exitHallOfFame();
            break;
        default:
            break;
        }
    }

    /**
     * onInitData must run before initView, because it sets up currentEntry and the launch flag,
     * while initView builds every view that the later steps use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        onInitData();
        initView(null);
        // Issued after initView, because showProgressDialog and the result handling need the views
        // in place.
        requestRankPage();
        // The slide menu is turned off for this screen after the content exists.
        setSlideConfig(SligConfig.NON);
    }

    @Override
    protected void onDestroy() {
        // Each adapter is released and nulled, so the null checks in onStart and refreshRankList
        // skip them after destruction.
        super.onDestroy();
        if (fameAdapter != null) {
            fameAdapter.release();
            fameAdapter = null;
        }
        if (galleryAdapter != null) {
            galleryAdapter.release();
            galleryAdapter = null;
        }
        if (rankAdapter !=null){
            rankAdapter.release();
            rankAdapter=null;
        }

        // Passing true here, unlike the false in onStop, is the final release of this screen's
        // cached images, done before the drawables are recycled.
        App.getInstance((Context) this).getImageCacheManager().release(true, this.TAG);
        releaseDrawables();

    }

    @Override
    protected void onPause() {
        super.onPause();
	}

    @Override
	protected void onResume() {
		super.onResume();
	}

    /**
     * Replays the slide-in animation on lightBackground when data is loaded or a refresh is
     * pending. onStop releases this screen's cached images, so when data is loaded, the header
     * avatars are loaded again here from the URLs that showTopTwo stored.
     */
    @Override
	protected void onStart() {
		super.onStart();
		if(needsRefresh||isDataLoaded){
			findViewById(R.id.lightBackground).startAnimation(slideAnimation);
		}
		if (isDataLoaded) {
            // With isGalleryMode true the list is showing, so fameAdapter is refreshed; otherwise
            // galleryAdapter is.
            if (isGalleryMode) {
                if (fameAdapter != null) {
                    fameAdapter.notifyDataSetChanged();
                }
            } else {
                if (galleryAdapter != null) {
                    galleryAdapter.notifyDataSetChanged();
                }
            }

            firstAvatarView.load(firstImageUrl, false, 100.0F, TAG);
            secondAvatarView.load(secondImageUrl, false, 100.0F, TAG);
        }

		// A pending refresh redraws the rank list and the top-two avatars above it.
		if(needsRefresh){
			if(rankAdapter!=null){
				rankAdapter.notifyDataSetChanged();
			}
			refreshTopTwo();
		}
	}

    @Override
    protected void onStop() {
        super.onStop();
        // false keeps the release partial while the activity may still come back through onStart.
        App.getInstance((Context) this).getImageCacheManager().release(false, this.TAG);
        
        // Clearing the animation stops it while the screen is not visible; onStart starts it
        // again.
        findViewById(R.id.lightBackground).clearAnimation();
    }

    @Override
    public void cancelLoading() {
        hideProgressDialog();
    }

    /**
     * Styles the tapped tab red and the other gray, then sets which containers are visible. The
     * rank tab shows pullRefreshView only when rankTopItems has entries. The recent tab shows the
     * list only when recentItems has entries, and shows the empty state otherwise.
     */
    void applyTabStyle(int tabId) {
        switch (tabId) {
        case R.id.rankTabTitle:
            setBackgroundResById(R.id.rankTabTitle, R.drawable.tab_red_bg);
            setBackgroundResById(R.id.recentTabTitle, R.drawable.rank_gray_bg);
            ((TextView)findViewById(R.id.rankTabTitle)).setTextColor(ALColorUtils.getColor(HallOfFameActivity.this, R.color.white_color));
            ((TextView)findViewById(R.id.recentTabTitle)).setTextColor(ALColorUtils.getColor(HallOfFameActivity.this, R.color.red_tab_text_color));
            // switch from recent tab to rank tab
            selectFirstTab();
            // showGalleryMode hides the toggle icon, the list container and the gallery layout, so
            // on this tab only pullRefreshView can be visible.
            showGalleryMode();
            hideViewById(R.id.bottomCloseButton2);
            countText.setText(""+selectedCount);
            // The bottom close button stays hidden when selectedCount is 0; countText still shows
            // "0" in that case.
            if(selectedCount!=0){
                showViewById(R.id.bottomCloseButton2);
            }
            if(rankTopItems!=null&&rankTopItems.size()>0){
                pullRefreshView.setVisibility(View.VISIBLE);
            }else{
                pullRefreshView.setVisibility(View.GONE);
            }
            findViewById(R.id.emptyOuterLayout).setVisibility(View.GONE);

            break;
        case R.id.recentTabTitle:
            setBackgroundResById(R.id.recentTabTitle, R.drawable.tab_red_left_bg);
            setBackgroundResById(R.id.rankTabTitle, R.drawable.rank_gray_left_bg);
            ((TextView)findViewById(R.id.recentTabTitle)).setTextColor(ALColorUtils.getColor(HallOfFameActivity.this, R.color.white_color));
            ((TextView)findViewById(R.id.rankTabTitle)).setTextColor(ALColorUtils.getColor(HallOfFameActivity.this, R.color.red_tab_text_color));
            // switch from rank tab to recent tab
            if(isDataLoaded){
                selectSecondTab();
                hideTabs();
            }else{
                loadRecentPage();
            }
            isFirstTab = false;

            updateTabIndicator();
            hideTabs();

            if(recentItems!=null &&recentItems.size()>0){
                findViewById(R.id.emptyOuterLayout).setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                recentListView.setVisibility(View.VISIBLE);
            }else{
                showEmptyState();
            }
			hideViewById(R.id.bottomCloseButton2);

            break;
        default:
            break;
        }
    }

    private ALGallery gallery;
    private GalleryAdapter galleryAdapter;

	private TextView galleryNameText;
	TextView galleryScoreText;
	TextView galleryIndexText;
	NetworkedCacheableImageView galleryAvatar1;
	NetworkedCacheableImageView galleryAvatar2;
	NetworkedCacheableImageView galleryAvatar3;
	NetworkedCacheableImageView galleryAvatar4;
	NetworkedCacheableImageView galleryAvatar5;
	private ImageView emptyIcon;
	private NetworkedCacheableImageView emptyAvatar;
	/**
	 * Index into galleryItems for the focused gallery entry; the click listener keeps it in range
	 * through wrapIndex.
	 */
	int currentIndex = 0;
	FameEntry currentEntry = new FameEntry();
	FameAdapter fameAdapter;
	RankAdapter rankAdapter;
	boolean isLoading = false;
	/**
	 * needsRefresh and isDataLoaded are read by onStart and applyTabStyle to decide what to
	 * redraw.
	 */
	boolean needsRefresh = false;
	boolean isLoadingMore = false;
	boolean isDataLoaded = false;
	boolean firstLaunch = false;
	int selectedCount = 0;
    Animation slideAnimation;
    private String loadedUrl;
    private final int PAGE_SIZE = 20;
    /**
     * Sent as the start extra of the recent and rank requests respectively.
     */
    int recentOffset = 0, rankOffset = 0;

    private BitmapDrawable selectedTabBackground;
    private BitmapDrawable unselectedTabBackground;
    private BitmapDrawable stubBitmap;
    BitmapDrawable placeholderDrawable;

	/**
	 * The animation is loaded once and reused by every onStart; a linear interpolator gives it
	 * constant speed.
	 */
	private void loadAnimations() {
        slideAnimation = AnimationUtils.loadAnimation(this,
                R.anim.slide_in_right);

        LinearInterpolator interpolator = new LinearInterpolator();
        slideAnimation.setInterpolator(interpolator);
    }

	private void initTopViews() {
        initTitleBar();
        backButton = (ImageView) findViewById(R.id.backButton);

        titleText = (TextView) findViewById(R.id.localTitleText);
        subtitleText = (TextView) findViewById(R.id.localSubTitle);
        messageHintIcon = (ImageView) findViewById(R.id.localNewMessageHint);
    }

	/**
	 * accountButton has no case in this class's onClick, so only super.onClick acts on it.
	 */
	private void bindClickListeners() {
		findViewById(R.id.accountButton).setOnClickListener(this);
        findViewById(R.id.backButton).setOnClickListener(this);
        findViewById(R.id.tabToggleButton).setOnClickListener(this);

	}

	/**
	 * initRankList must run first, because it creates pullRefreshView, which applyTabStyle and
	 * showEmptyState use. initHeaderView then creates a second FameAdapter over the same rankItems
	 * and binds that one, so the field ends up holding the adapter that recentListView uses.
	 */
	private void initListViews() {
		listContainer = (LinearLayout) findViewById(R.id.listContainer);
		initRankList();
		fameAdapter = new FameAdapter(this, this, rankItems);
		fameAdapter.setTag(TAG);
		initHeaderView();
	}
    /**
     * The gallery adapter shares galleryItems, so updateList only needs to change the list and
     * notify the adapter.
     */
    private void initGallery() {
		gallery = (ALGallery) findViewById(R.id.gallery);
		galleryAdapter = new GalleryAdapter(HallOfFameActivity.this, this, galleryItems, true);
		gallery.setAdapter(galleryAdapter);
		galleryNameText = (TextView) findViewById(R.id.gallery_item_desc);
		galleryScoreText = (TextView) findViewById(R.id.gallery_item_second_line);
		galleryIndexText = (TextView) findViewById(R.id.gallery_index_view);
		galleryAvatar1 = (NetworkedCacheableImageView) findViewById(R.id.g_head1);
		galleryAvatar2 = (NetworkedCacheableImageView) findViewById(R.id.g_head2);
		galleryAvatar3 = (NetworkedCacheableImageView) findViewById(R.id.g_head3);
		galleryAvatar4 = (NetworkedCacheableImageView) findViewById(R.id.g_head4);
		galleryAvatar5 = (NetworkedCacheableImageView) findViewById(R.id.g_head5);
		gallery.setOnItemClickListener(itemClickListener);

	}

	/**
	 * The top container and its two avatars are filled later by refreshTopTwo; RankAdapter reads
	 * the two rank lists in place.
	 */
	private void initRankList(){
		topContainer = findViewById(R.id.head_outer_layout);
		topAvatarView = (NetworkedCacheableImageView)findViewById(R.id.first_head);
		topSecondAvatarView = (NetworkedCacheableImageView)findViewById(R.id.second_head);

		pullRefreshView = (PullRefreshAndLoadMoreView) findViewById(R.id.pullRefreshView);
		rankAdapter = new RankAdapter(this, this, rankTopItems, rankExtraItems);
		rankAdapter.setTag(TAG);
		pullRefreshView.setAdapter(rankAdapter);
		pullRefreshView.initHeader();
		pullRefreshView.initFooter();
		pullRefreshView.setDivider(null);
		pullRefreshView.setDividerHeight(0);
		pullRefreshView.setUpdateFootViewBg(0);
		// Load and refresh gestures on the rank list are handled by RankLoadStateListener.
		pullRefreshView.setLoadStateListener(new RankLoadStateListener(this));

	}
	private void updateTabIndicator() {
        updateTitleViews(subtitleText, titleText);
    }

	private void selectFirstTab(){
		isFirstTab = true;
		showViewById(R.id.tagsHorizontalScrollView);
		showViewById(R.id.rankHead);
		updateTabIndicator();

	}
	private void hideTabs(){
		hideViewById(R.id.tagsHorizontalScrollView);
		hideViewById(R.id.bottomCloseButton2);

	}

	/**
	 * Shows the view picked by the current isGalleryMode, with the toggle icon hidden.
	 */
	private void selectSecondTab() {
		isFirstTab = false;
		toggleIcon.setVisibility(View.GONE);
		switchView(isGalleryMode);
		updateTabIndicator();
	}

	private void showGalleryMode() {
		toggleIcon.setVisibility(View.GONE);
		goneView(listContainer);
		findViewById(R.id.galleryLayout).setVisibility(View.GONE);

	}

	/**
	 * updateList runs first, so galleryItems is filled before its size is checked. For example,
	 * three rankItems give five gallery entries: firstEntry, secondEntry, then the three. Leaving
	 * gallery mode also empties the five avatar slots.
	 */
	void switchView(boolean isGallery) {
		isFirstTab = false;
		updateList(isGallery);
		if (isGallery) {
			showViewById(R.id.rankHead);
			showView(listContainer);
			findViewById(R.id.galleryLayout).setVisibility(View.GONE);
			toggleIcon.setImageResource(R.drawable.switch_list_view);
			clearImages();
		} else {
			hideViewById(R.id.rankHead);
			toggleIcon.setImageResource(R.drawable.switch_gallery_view);
			if (galleryItems.size() > 0) {
				findViewById(R.id.galleryLayout).setVisibility(View.VISIBLE);
				goneView(listContainer);
				// update the current focused object's details
				scheduleHeaderUpdate((FameEntry) galleryItems.get(currentIndex));
			}
		}
	}

	private void clearImages() {
		galleryAvatar1.setImageBitmap(null);
		galleryAvatar2.setImageBitmap(null);
		galleryAvatar3.setImageBitmap(null);
		galleryAvatar4.setImageBitmap(null);
		galleryAvatar5.setImageBitmap(null);
	}

	/**
	 * firstEntry and secondEntry are null until showTopTwo sets them, and null is then inserted as
	 * is; updateGalleryItem skips null entries.
	 */
	private void updateList(boolean isGallery) {
		if (isGallery) {
			fameAdapter.notifyDataSetChanged();
			galleryItems.clear();
			galleryAdapter.notifyDataSetChanged();
		} else {
			galleryItems.clear();
			galleryItems.addAll(rankItems);
			galleryItems.add(0, firstEntry);
			galleryItems.add(1, secondEntry);
			galleryAdapter.notifyDataSetChanged();
		}
	}

	private void updateGalleryItem(int position) {
		final FameEntry e = (FameEntry) galleryItems.get(position);
		if (e != null) {
			galleryNameText.setText(e.getDesc());
			scheduleHeaderUpdate(e);
		}
	}

	/**
	 * Maps slots 0 to 4 to the five gallery avatars; any other index falls back to the first
	 * avatar.
	 */
	NetworkedCacheableImageView getAvatarView(int index) {
		switch (index) {
		case 0:
			return galleryAvatar1;
		case 1:
			return galleryAvatar2;
		case 2:
			return galleryAvatar3;
		case 3:
			return galleryAvatar4;
		case 4:
			return galleryAvatar5;
		default:
			return galleryAvatar1;
		}
	}

	/**
	 * Wraps indexes past the end. With 5 entries, 7 becomes 2 and 5 becomes 0. Index 0, an empty
	 * list, or an index already in range is returned unchanged, and negative indexes are not
	 * adjusted.
	 */
	int wrapIndex(int index) {
		if (index >= galleryItems.size() && index != 0 && galleryItems.size() > 0) {
			return index % galleryItems.size();
		}
		return index;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Wrapping the position keeps the later galleryItems.get in range for an endless
			// gallery.
			currentIndex = wrapIndex(position);
			updateGalleryItem(currentIndex);
		}
	};

	private ImageView secondBadge;
	private ImageView firstBadge;
	private ImageView firstRankIcon;
	private ImageView secondRankIcon;
	private String firstImageUrl;
	private TextView secondScoreText;
	private TextView firstScoreText;
	private TextView firstNameText;
	private TextView secondNameText;
	private String secondImageUrl;

	private NetworkedCacheableImageView firstAvatarView, secondAvatarView;
	private NetworkedCacheableImageView topAvatarView,topSecondAvatarView;
	private View firstItemView, secondItemView,topContainer;

	private FameEntry firstEntry, secondEntry;
	/**
	 * The header inflated from rank_head; showEmptyState hides it, and releaseDrawables unbinds
	 * it.
	 */
	View contentView;

	private void initHeaderView() {
		layoutInflater = LayoutInflater.from(this);
		
		// Inflated without a parent, because PullRefreshAndLoadMoreView receives it as its header
		// in the constructor below.
		contentView = layoutInflater.inflate(R.layout.rank_head, null);
		firstItemView = contentView.findViewById(R.id.first);
		secondItemView = contentView.findViewById(R.id.second);

		firstBadge = (ImageView) contentView.findViewById(R.id.first_photo_flag);
		secondBadge = (ImageView) contentView.findViewById(R.id.second_photo_flag);
		
		firstRankIcon = (ImageView) contentView.findViewById(R.id.first_rank_icon);
		secondRankIcon = (ImageView) contentView.findViewById(R.id.second_rank_icon);
		
		firstNameText = (TextView) contentView.findViewById(R.id.first_name);
		secondNameText = (TextView) contentView.findViewById(R.id.second_name);

		firstScoreText = (TextView) contentView.findViewById(R.id.first_item_score);
		secondScoreText = (TextView) contentView.findViewById(R.id.second_item_score);

		firstAvatarView = (NetworkedCacheableImageView) contentView.findViewById(R.id.first_head);
		secondAvatarView = (NetworkedCacheableImageView) contentView.findViewById(R.id.second_head);

		recentListView = new PullRefreshAndLoadMoreView(this, fameAdapter,contentView);
		recentListView.setClickable(false);
		recentListView.initHeader();
		recentListView.initFooter();
		recentListView.setDivider(null);
		recentListView.setDividerHeight(0);
		recentListView.setUpdateFootViewBg(0);
		// This replaces the adapter created in initListViews; only this one is bound to
		// recentListView.
		fameAdapter = new FameAdapter(this, this, rankItems);
		fameAdapter.setTag(TAG);
		recentListView.setAdapter(fameAdapter);
		// recentListView lives inside listContainer, so goneView or showView on the container
		// hides or shows the whole recent list.
		listContainer.addView(recentListView);
		recentListView.setLoadStateListener(new RecentLoadStateListener(this));
	}

	/**
	 * A Handler created on the calling thread (the UI thread) posts GalleryDetailTask, so the
	 * detail update runs after the current event is handled.
	 */
	private void scheduleHeaderUpdate(FameEntry entry) {
		new Handler().post(new GalleryDetailTask(this, entry));
	}

	/**
	 * Rank type 2 gives the second frame, 3 the third, and anything else the default; a null entry
	 * leaves the view as it was.
	 */
	private void setRankBackground(FameEntry entry, View view) {
		if (entry != null) {
			switch (entry.getRankType()) {
			case 2:
				view.setBackgroundResource(R.drawable.rank_frame_second);
				break;
			case 3:
				view.setBackgroundResource(R.drawable.rank_frame_third);
				break;
			default:
				view.setBackgroundResource(R.drawable.rank_frame_default);
				break;
			}
		}
	}

	/**
	 * Fills each header slot independently; a null argument leaves that slot and its stored entry
	 * unchanged. Each entry is stored in a field, given its position (0 or 1), and set as the tag
	 * of its item view, so entryClickListener and updateList can find it. The image URL is also
	 * saved for reloading in onStart.
	 */
	void showTopTwo(FameEntry first, FameEntry second) {
		if (first != null) {
			firstEntry = first;
			firstNameText.setText(first.getNick());
			// The score line shows the formatted jid rather than a score value.
			firstScoreText.setText(formatUserId(first.getJid()));
			String url = App.getImageUrl(first.getAvatar());
			firstBadge.setBackgroundResource(R.drawable.first_photo_flag_bg);
			firstImageUrl = url;
			firstAvatarView.load(url, false, 100.0F, TAG);
			if (first.isHighlighted()) {
				firstRankIcon.setBackgroundResource(R.drawable.rank_frame_third);
			} else {
				firstRankIcon.setBackgroundResource(R.drawable.rank_frame_default);
			}
			switch (first.getRankType()) {
			case 1:
				firstRankIcon.setBackgroundResource(R.drawable.rank_frame_default);
				break;
			case 2:
				firstRankIcon.setBackgroundResource(R.drawable.rank_frame_second);
				break;
			case 3:
				firstRankIcon.setBackgroundResource(R.drawable.rank_frame_third);
				break;
			default:
				firstRankIcon.setBackgroundResource(R.drawable.rank_frame_default);
				break;
			}
			firstAvatarView.requestLayout();
			firstItemView.setTag(first);
			first.setPosition(0);
			setViewClick(firstItemView, entryClickListener);
		}
		if (second != null) {
			secondEntry = second;
			secondNameText.setText(second.getNick());
			secondScoreText.setText(formatUserId(second.getJid()));
			String url = App.getImageUrl(second.getAvatar());
			second.setPosition(1);
			secondBadge.setBackgroundResource(R.drawable.second_photo_flag_bg);
			if (second.isHighlighted()) {
				secondRankIcon.setBackgroundResource(R.drawable.rank_frame_third);
			} else {
				secondRankIcon.setBackgroundResource(R.drawable.rank_frame_default);
			}
			switch (second.getRankType()) {
			case 1:
				secondRankIcon.setBackgroundResource(R.drawable.rank_frame_default);
				break;
			case 2:
				secondRankIcon.setBackgroundResource(R.drawable.rank_frame_second);
				break;
			case 3:
				secondRankIcon.setBackgroundResource(R.drawable.rank_frame_third);
				break;
			default:
				secondRankIcon.setBackgroundResource(R.drawable.rank_frame_default);
				break;
			}
			secondAvatarView.requestLayout();
			secondImageUrl = url;
			secondAvatarView.load(url, false, 100.0F, TAG);
			secondItemView.setTag(second);
			setViewClick(secondItemView, entryClickListener);
		}
	}

	private void loadAvatar(PhotoItem photo, NetworkedCacheableImageView view) {
		if (photo != null) {
			// A null photo skips loading, and the view keeps whatever it showed; this load uses
			// 0.0F where the other loads pass 100.0F.
			view.loadWithRetryFlag(App.getImageUrl(photo.getPhoto()), false, 0.0F, TAG, false, false);
		}
	}

	/**
	 * The SHOW_NEI_PAGER event is posted before finish, so EventBus subscribers get it while this
	 * screen closes; finish then unregisters the receiver and resets the session state.
	 */
	private void exitHallOfFame() {
		NetResponse event = new NetResponse();
		event.setType(MessageType.SHOW_NEI_PAGER);
		EventBus.getDefault().post(event);
		finish();
	}

	final void refreshRankList() {
		if (rankAdapter != null) {
			rankAdapter.notifyDataSetChanged();
		}
		refreshTopTwo();
	}

	/**
	 * Needs at least two entries in topItems. With fewer, neither avatar changes and topContainer
	 * keeps its current visibility.
	 */
	private void refreshTopTwo() {
		if (topItems.size() >= 2) {
			FameEntry first = (FameEntry) topItems.get(0);
			String firstUrl = App.getImageUrl(first.getAvatar());
			topAvatarView.load(firstUrl, false, 100.0F, TAG);
			setRankBackground(first, topAvatarView);
			FameEntry second = (FameEntry) topItems.get(1);
			String secondUrl = App.getImageUrl(second.getAvatar());
			topSecondAvatarView.load(secondUrl, false, 100.0F, TAG);
			setRankBackground(second, topSecondAvatarView);
			showView(topContainer);
		}
	}

	/**
	 * Same connection check and extras as requestRankPage, but with recentOffset; here the
	 * progress dialog is shown after the broadcast is sent.
	 */
	final void loadRecentPage() {
		if (App.isServiceConnected()) {
			Intent intent = new Intent(BroadcastActions.ACTION_GET_RECENT_FAME);
			intent.putExtra("start", "" + recentOffset);
			intent.putExtra("count", "20");
			sendBroadcast(intent);
			showProgressDialog();
		}
	}

	/**
	 * Hides all three list views and fills the empty layout with the current user's name,
	 * formatted jid and avatar. The placeholder drawable shows until the avatar load completes,
	 * and the URL is kept in loadedUrl.
	 */
	final void showEmptyState() {
		contentView.setVisibility(View.GONE);
		recentListView.setVisibility(View.GONE);
		pullRefreshView.setVisibility(View.GONE);
		findViewById(R.id.emptyOuterLayout).setVisibility(View.VISIBLE);
		emptyAvatar = (NetworkedCacheableImageView) findViewById(R.id.empty_head);
		emptyIcon = (ImageView) findViewById(R.id.empty_icon);
		TextView userIdText = (TextView) findViewById(R.id.empty_user_id);
		((TextView) findViewById(R.id.empty_user_name)).setText(App.currentUser.getNick());
		userIdText.setText(formatUserId(App.currentUser.getJid()));
		emptyIcon.setImageResource(R.drawable.empty_rank_icon);
		emptyIcon.setVisibility(View.VISIBLE);
		emptyAvatar.setImageDrawable(placeholderDrawable);
		findViewById(R.id.refresh_membership_button).setOnClickListener(this);
		String url = loadedUrl = App.getImageUrl(App.currentUser.getAvatar());
		emptyAvatar.load(url, false, 100.0F, TAG);
	}

    /**
     * Shared by both header items; each item carries its FameEntry as its view tag.
     */
    private View.OnClickListener entryClickListener = new EntryClickListener(this);
    private boolean isFirstTab = true;
    private LinearLayout listContainer;
    /**
     * Created when the activity is constructed, before onCreate, so registerReceivers always has a
     * receiver to register.
     */
    private BroadcastReceiver actionReceiver = new ActionReceiver(this);
}
