/*
 * Runs a screen with two tabs, weddings and jie-yi groups, each with a PagedView carousel, a
 * looping background track and an on/off toggle saved in App.preferences. Lists are fetched in
 * pages through LooveeService. Results come back through onGetLitangWedInfo and
 * onGetLitangJiyyiInfo and are appended to weddingList and jieYiList, and the pager listeners or
 * arrow buttons ask for the next page when the last one is reached and the server reported more.
 * The wedding action button opens the marriage page, a gift popup or a dialog that sends a marry
 * request. eventReceiver turns the resulting broadcasts into dialogs and toasts, using the stored
 * gift price and balances for shortage messages.
 */
package com.elvavan.cnmeach.branch.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.caltenor.view.library.PagedView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.CheckMyMarryHomeActivity;
import com.elvavan.cnmeach.activity.MarryActivity;
import com.elvavan.cnmeach.activity.MyWallet;
import com.elvavan.cnmeach.activity.ProposeActivity;
import com.elvavan.cnmeach.activity.SwornDetailsActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.WebViewActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.image.util.AsyncTask;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.util.MyBalanceUtils;
import com.elvavan.cnmeach.newpack.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.newpack.util.alutils.color.ALColorUtils;
import com.elvavan.cnmeach.newpack.util.android.media.audio.player.ALMusicPlayer;
import com.elvavan.cnmeach.newpack.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.newpack.view.gift.GiftPopWindow$OnSendGiftButtonClickCallback;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.Gifts;
import net.dalrira.JieYiInfo;
import net.dalrira.MarrySendGiftInfo;
import net.dalrira.User;
import net.dalrira.WebPageConfig;
import net.dalrira.WeddingListInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.LooveeService;

public class LiTangActivity extends TitleBarActivity
        implements ALPopWindowUtils.NewPopWindowCallback,
        GiftPopWindow$OnSendGiftButtonClickCallback {

    /**
     * Group count from the last successful jie-yi result; null until one arrives. It is passed on
     * to TaoYuanJieYiListActivity as jieYiNum.
     */
    private String jieYiNum;
    private TextView jieYiNumText;
    /**
     * Tag used for App.registerActivity and for every avatar load in the pagers.
     */
    final String logTag = "LiTangActivity";
    PagedView weddingPager;
    /**
     * Current on/off state of each tab's music, loaded from preferences in onCreate and flipped by
     * the toggle buttons.
     */
    private boolean weddingMusicOn;
    private boolean jieYiMusicOn;
    private ALMusicPlayer weddingMusicPlayer;
    private ALMusicPlayer jieYiMusicPlayer;
    private ImageView weddingMusicToggle;
    private ImageView jieYiMusicToggle;
    PagedView jieYiPager;
    /**
     * Server hasMore flags from the latest page. A next page is requested only while the flag is
     * true and the pager sits on the last loaded item.
     */
    boolean weddingHasMore;
    boolean jieYiHasMore;
    /**
     * The wedding action button, whose text wedHandler sets from the wedding on the current page.
     */
    AutoBgButton actionButton;


    /**
     * Icon passed to DataUtils.showNewMessageHint when a new-message event arrives.
     */
    private ImageView messageHintIcon;

    /**
     * The adapters keep these same list objects, so addAll here followed by notifyDataSetChanged()
     * is what makes new items appear in the pagers.
     */
    ArrayList weddingList = new ArrayList();
    ArrayList jieYiList = new ArrayList();
    private RelativeLayout giftAnchor;
    /**
     * Id of the tab button last passed to switchTab. It starts on the wedding tab and decides
     * which track onResume restarts.
     */
    private int selectedTab = R.id.li_tang_act_tab_btn_wed;
    /**
     * Start offsets sent with the next page request, set to the list size minus one after each
     * accepted page.
     */
    private int jieYiOffset = 0;
    private int weddingOffset = 0;
    private final int pageSize = 20;
    /**
     * True until a page with at least one item has been accepted. While true, switchTab requests a
     * page each time its tab opens, and an empty result is ignored.
     */
    private boolean jieYiFirstLoad = true;
    private boolean weddingFirstLoad = true;
    /**
     * Result codes from failed gift sends that eventReceiver routes to showShortageDialog.
     */
    private final int goldShortageCode = 602;
    private final int yuanbaoShortageCode = 601;
    private final int wedInfoMessage = 1;

    /**
     * The music flags and players must exist before initView. initView calls switchTab, and the
     * toggle update there uses the players without a null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, logTag);
        weddingMusicOn = isWedMusicEnabled();
        jieYiMusicOn = isJieYiMusicEnabled();
        initMusicPlayers();
        initView(null);
        registerEventReceiver();
        onInitData();
        setRightButtonVisible(false);
    }

    /**
     * Listens for the marry request result, gift send success and failure, and balance changes;
     * onDestroy removes the receiver through unregisterEventReceiver.
     */
    private void registerEventReceiver() {

        IntentFilter intentFilter = new IntentFilter(Events.ACTION_MARRY_REQUEST_RESULT);
        intentFilter.addAction(Events.ACTION_SEND_GIFT_SUCCESS);
        intentFilter.addAction(Events.ACTION_SEND_GIFT_FAILED);
        intentFilter.addAction(Events.ACTION_BALANCE_CHANGED);
        registerReceiver(eventReceiver, intentFilter);


    }

    /**
     * Restarts or stops the selected tab's track from the saved preference, since onPause stopped
     * both tracks. The null checks cover players already released by finish or onHookRelease.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A new MyOnPageChangeListener, whose callbacks are empty, is set on weddingPager on each
        // resume.
        weddingPager.setOnPagedViewChangeListener(new LiTangActivity$MyOnPageChangeListener(this));
        switch (selectedTab) {
            case R.id.li_tang_act_tab_btn_wed: {
                if (weddingMusicPlayer != null) {
                    if (isWedMusicEnabled()) {
                        weddingMusicPlayer.play();
                    } else {
                        weddingMusicPlayer.stop();
                    }
                }
            }
            break;
            default: {
                if (jieYiMusicPlayer != null) {
                    if (isJieYiMusicEnabled()) {
                        jieYiMusicPlayer.play();
                    } else {
                        jieYiMusicPlayer.stop();
                    }
                }
            }
            break;
        }

    }

    /**
     * Both tracks stop whenever the screen leaves the foreground; onResume starts the selected one
     * again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (weddingMusicPlayer != null) {
            weddingMusicPlayer.stop();
        }

        if (jieYiMusicPlayer != null) {
            jieYiMusicPlayer.stop();
        }
    }

    /**
     * After finishing, both players are stopped and dropped, so any code that runs later must
     * null-check them.
     */
    @Override
    public void finish() {
        super.finish();
        if (weddingMusicPlayer != null) {
            weddingMusicPlayer.stop();
            weddingMusicPlayer = null;
        }

        if (jieYiMusicPlayer != null) {
            jieYiMusicPlayer.stop();
            jieYiMusicPlayer = null;
        }
    }

    /**
     * Same release as finish. onDestroy calls this too, so the players are released on either
     * path.
     */
    @Override
    public void onHookRelease() {
        super.onHookRelease();
        if (weddingMusicPlayer != null) {
            weddingMusicPlayer.stop();
            weddingMusicPlayer = null;
        }

        if (jieYiMusicPlayer != null) {
            jieYiMusicPlayer.stop();
            jieYiMusicPlayer = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // onHookRelease runs before super.onDestroy; the receiver is removed after it.
        onHookRelease();
        super.onDestroy();
        unregisterEventReceiver();
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * The catch prints the trace and lets destruction go on, and the field is cleared only after a
     * successful unregister.
     */
    private void unregisterEventReceiver() {
        try {
            this.unregisterReceiver(eventReceiver);
            eventReceiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
    }

    /**
     * Lays out the screen without the slide menu or title bar and wires all views, then opens
     * selectedTab, which also sends the first list request for that tab.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        setSlideConfig(SligConfig.NON);
        setTitleBarVisible(false);
        setContentView(R.layout.li_tang_activity_layout);
        initViews();
        switchTab(selectedTab);
    }

    /**
     * Every button routes to onClick with this activity as the listener. The two pagers get
     * adapters over the shared lists, plus listeners that load more pages.
     */
    private void initViews() {
        messageHintIcon = (ImageView) this.findViewById(R.id.title_bar_sliding_message_hint_icon);

        findViewById(R.id.li_tang_act_tab_btn_wed).setOnClickListener(this);
        findViewById(R.id.li_tang_act_tab_btn_jie_yi).setOnClickListener(this);

        findViewById(R.id.li_tang_act_btn_rank_list).setOnClickListener(this);
        findViewById(R.id.li_tang_act_btn_more_jieyi).setOnClickListener(this);
        findViewById(R.id.li_tang_act_li_tang_icon).setOnClickListener(this);
        findViewById(R.id.li_tang_act_component_wed_squeme_trigger).setOnClickListener(this);

        findViewById(R.id.li_tang_act_component_taoyuanjieyi_content_rl).setOnClickListener(this);
        findViewById(R.id.li_tang_act_btn_more_wed).setOnClickListener(this);


        weddingMusicToggle = (ImageView) findViewById(R.id.li_tang_act_btn_wed_music_toggle);
        weddingMusicToggle.setOnClickListener(this);
        jieYiMusicToggle = (ImageView) findViewById(R.id.li_tang_act_btn_jieyi_music_toggle);
        jieYiMusicToggle.setOnClickListener(this);

        weddingPager = (PagedView) this.findViewById(R.id.li_tang_act_wedding_gallary);
        weddingAdapter = new LiTangActivity$WedGridViewAdapter(this, weddingList);
        // On each page change, the wedding now shown goes to wedHandler so the action button is
        // relabelled. Reaching the last loaded wedding with weddingHasMore true asks for the next
        // page; for example, with 20 weddings, arriving at page 19 calls requestWedList.
        weddingPager.setOnPagedViewChangeListener(new PagedView.OnPagedViewChangeListener() {
            @Override
            public void onStopTracking(PagedView pagedView) {

            }

            @Override
            public void onStartTracking(PagedView pagedView) {

            }

            @Override
            public void onPageChanged(PagedView pagedView, int oldPage, int newPage) {
                if (weddingList != null && weddingList.size() > 0) {

                    Message message = new Message();
                    message.obj = weddingList.get(newPage);
                    message.what = 1;
                    wedHandler.sendMessage(message);
                    if (weddingPager.getCurrentPage()==weddingList.size()-1&&weddingHasMore){
                        requestWedList();
                    }
                }
            }
        });
        weddingPager.setAdapter(weddingAdapter);

        findViewById(R.id.li_tang_act_component_wed_squeme_lef_pager_btn).setOnClickListener(this);
        findViewById(R.id.li_tang_act_component_wed_squeme_right_pager_btn).setOnClickListener(this);
        jieYiPager = (PagedView) findViewById(R.id.li_tang_act_jieyi_gallary);
        jieYiAdapter = new LiTangActivity$JieyiGridViewAdapter(this, jieYiList);
        jieYiPager.setAdapter(jieYiAdapter);
        jieYiPager.setOnPagedViewChangeListener(new PagedView.OnPagedViewChangeListener() {
            @Override
            public void onStopTracking(PagedView pagedView) {

            }

            @Override
            public void onStartTracking(PagedView pagedView) {

            }

            @Override
            public void onPageChanged(PagedView pagedView, int oldPage, int newPage) {
                // Loads more only when the pager shows the last loaded group and the server
                // reported more.
                if (jieYiList != null && jieYiList.size() > 0 && jieYiPager.getCurrentPage() == jieYiList.size() - 1 && jieYiHasMore) {
                    requestJieYiList();
                }
            }
        });
        findViewById(R.id.li_tang_act_btn_move_jieyi_up).setOnClickListener(this);
        findViewById(R.id.li_tang_act_btn_move_jieyi_down).setOnClickListener(this);

        findViewById(R.id.img_backbtn).setOnClickListener(this);
        jieYiNumText = (TextView) findViewById(R.id.li_tang_act_component_jieyi_jieyi_num);
        // jieYiNum has not been set yet at this point; onGetLitangJiyyiInfo formats this text
        // again once a count arrives.
        jieYiNumText.setText(String.format(this.getString(R.string.tao_yuan_jie_yi_num), jieYiNum));
        // actionButton is the same view registered above as the wedding trigger.
        actionButton=(AutoBgButton)findViewById(R.id.li_tang_act_component_wed_squeme_trigger);
        giftAnchor=(RelativeLayout)findViewById(R.id.li_tang_act_component_wed_squeme_rl);


    }

    // Names longer than four characters are cut to three plus an ellipsis.
    String abbreviateName(String name) {
        // Null or empty names become a single space. For example, Alexander becomes Ale..., while
        // Anna, at four characters, stays whole.
        if (!TextUtils.isEmpty(name)) {
            if (name.length()>4){
                name=name.substring(0,3)+"...";
            }
        } else {
            name = " ";
        }
        return name;
    }

    /**
     * Records the tab, swaps the visible pane and tab styling, and switches music so that only the
     * chosen tab's track can play. A tab not yet loaded also requests its list.
     */
    private void switchTab(int tabButton) {
        selectedTab = tabButton;
        switch (tabButton) {
            case R.id.li_tang_act_tab_btn_wed:
                showViewById(R.id.li_tang_act_tab_pane_wed);
                hideViewById(R.id.li_tang_act_tab_pane_jie_yi);
                // The wedding branch uses the weddingMusicOn field, while the jie-yi branch reads
                // the saved preference; the two agree because every toggle saves its new state.
                if (weddingMusicPlayer != null) {
                    if (weddingMusicOn) {
                        weddingMusicPlayer.play();
                    } else {
                        weddingMusicPlayer.stop();
                    }
                }
                if (jieYiMusicPlayer != null) {
                    jieYiMusicPlayer.stop();
                }
                setBackgroundResById(R.id.li_tang_act_tab_btn_wed, R.drawable.li_tang_act_tab_wed_active);
                setBackgroundResById(R.id.li_tang_act_tab_btn_jie_yi, R.drawable.li_tang_act_tab_jieyi_inactive);
                ((TextView) findViewById(R.id.li_tang_act_tab_btn_wed)).setTextColor(ALColorUtils.getColor(this, R.color.litang_act_tab_active_color));
                ((TextView) findViewById(R.id.li_tang_act_tab_btn_jie_yi)).setTextColor(ALColorUtils.getColor(this, R.color.litang_act_tab_inactive_color));

                showViewById(R.id.li_tang_act_tab_pane_wed_date_rl);
                hideViewById(R.id.li_tang_act_tab_pane_jieyi_date_rl);

                showViewById(R.id.li_tang_act_tab_pane_wed_ap_rl);
                showViewById(R.id.li_tang_act_tab_pane_wed_date_rl);
                hideViewById(R.id.li_tang_act_tab_pane_jieyi_date_rl);

                // Requests again on each visit until a non-empty page has been accepted.
                if (weddingFirstLoad) {
                    requestWedList();
                }
                // Uses weddingMusicPlayer without a null check, so it must not run after finish or
                // onHookRelease cleared it.
                updateWedMusicToggle();
                break;
            case R.id.li_tang_act_tab_btn_jie_yi:
                hideViewById(R.id.li_tang_act_tab_pane_wed);
                showViewById(R.id.li_tang_act_tab_pane_jie_yi);
                if (jieYiMusicPlayer != null) {
                    if (isJieYiMusicEnabled()) {
                        jieYiMusicPlayer.play();
                    } else {
                        jieYiMusicPlayer.stop();
                    }
                }
                if (weddingMusicPlayer != null) {
                    weddingMusicPlayer.stop();
                }
                setBackgroundResById(R.id.li_tang_act_tab_btn_jie_yi, R.drawable.li_tang_act_tab_jieyi_active);
                setBackgroundResById(R.id.li_tang_act_tab_btn_wed, R.drawable.li_tang_act_tab_wed_inactive);
                ((TextView) findViewById(R.id.li_tang_act_tab_btn_jie_yi)).setTextColor(ALColorUtils.getColor(this, R.color.litang_act_tab_active_color));
                ((TextView) findViewById(R.id.li_tang_act_tab_btn_wed)).setTextColor(ALColorUtils.getColor(this, R.color.litang_act_tab_inactive_color));
                hideViewById(R.id.li_tang_act_tab_pane_wed_date_rl);
                showViewById(R.id.li_tang_act_tab_pane_jieyi_date_rl);
                hideViewById(R.id.li_tang_act_tab_pane_wed_ap_rl);
                hideViewById(R.id.li_tang_act_tab_pane_wed_date_rl);
                showViewById(R.id.li_tang_act_tab_pane_jieyi_date_rl);
                if (jieYiFirstLoad) {
                    requestJieYiList();
                }
                updateJieYiMusicToggle();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onInitData() {
        super.onInitData();
    }

    /**
     * Dispatches every click registered in initViews by view id, after the base class has handled
     * it.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.img_backbtn:
                // Before finishing, a SHOW_NEI_PAGER event is posted on the default EventBus.
                ALXmppEvent event = new ALXmppEvent();
                event.setType(ALXmppEventType.SHOW_NEI_PAGER);
                EventBus.getDefault().post(event);
                finish();
                break;
            case R.id.li_tang_act_tab_btn_wed:
            case R.id.li_tang_act_tab_btn_jie_yi:
                switchTab(id);
                break;
            case R.id.title_right_button:
            case R.id.title_right_text:
            case R.id.li_tang_act_btn_more_wed:
                Intent weddingIntent = new Intent(this, WebViewActivity.class);
                WebPageConfig weddingConfig = new WebPageConfig();
                weddingConfig.setUrl("http://m.site.example/client/play/children/jiehun");
                weddingIntent.putExtra("config", weddingConfig);
                // App.useInnerWebView chooses the in-app WebViewActivity. Otherwise the URL goes to
                // whatever handles ACTION_VIEW.
                if (App.useInnerWebView){
                    startIntentAnim(weddingIntent);
                }else {
                    Uri uri = Uri.parse(weddingConfig.getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    this.startActivity(intent);
                }

                break;
            // Flips, saves, then applies the state, so the track starts or stops at once and the
            // choice carries over to the next visit.
            case R.id.li_tang_act_btn_wed_music_toggle: {
                weddingMusicOn = !weddingMusicOn;
                saveWedMusicSetting(weddingMusicOn);
                updateWedMusicToggle();
            }
            break;

            case R.id.li_tang_act_btn_jieyi_music_toggle: {
                jieYiMusicOn = !jieYiMusicOn;
                saveJieYiMusicSetting(jieYiMusicOn);
                updateJieYiMusicToggle();
            }
            break;

            case R.id.li_tang_act_btn_rank_list: {
                startIntentAnim(new Intent(this, WedRankListActivity.class));
            }
            break;
            case R.id.li_tang_act_component_wed_squeme_trigger:{
                if (weddingList!=null&&weddingList.size()>0){
                    // Kept in a field because sendMarryRequest, showInviteDialog and
                    // onSendGift read it later.
                    selectedWedding=(WeddingListInfo)weddingList.get(weddingPager.getCurrentPage());
                    // Status 5 opens the gift popup for the couple. Any other status opens
                    // MarryActivity when the user is a partner of the wedding or the wedding is
                    // open; otherwise it shows the dialog whose button sends a marry request.
                    if (selectedWedding.status==5){
                        showWeddingGiftPopup(selectedWedding);

                    }else {
                        Intent intent=new Intent();
                        // App.currentUser must be non-null here, and selectedWedding.jid must be
                        // non-null for the equals call.
                        if (selectedWedding.jid.equals(App.currentUser.getJid())||selectedWedding.otherJid.equals(App.currentUser.getJid())){
                            intent.setClass(this,MarryActivity.class);
                            intent.putExtra("jid",selectedWedding.jid);
                            intent.putExtra("other",selectedWedding.otherJid);
                            startIntentAnim(intent);
                        }else if(selectedWedding.isOpen()){
                            intent.setClass(this,MarryActivity.class);
                            intent.putExtra("jid",selectedWedding.jid);
                            intent.putExtra("other",selectedWedding.otherJid);
                            startIntentAnim(intent);
                        }else {
                            showUnavailableDialog();
                        }
                    }

                }
            }
            break;
            // This button advances with scrollToNext and, like the pager listener, loads more when
            // the last loaded wedding is reached.
            case R.id.li_tang_act_component_wed_squeme_lef_pager_btn : {
                weddingPager.scrollToNext();
                if (weddingPager.getCurrentPage()==weddingList.size()-1&&weddingHasMore){
                    requestWedList();
                }
            }
            break;
            // This button goes back with scrollToPrevious and never loads.
            case R.id.li_tang_act_component_wed_squeme_right_pager_btn : {
                weddingPager.scrollToPrevious();
            }
            break;
            case R.id.li_tang_act_li_tang_icon: {
                handleMarryStatus(App.currentUser);
            }
            break;
            case R.id.li_tang_act_btn_more_jieyi: {

                Intent intent = new Intent(this, TaoYuanJieYiListActivity.class);
                intent.putExtra("jieYiNum", jieYiNum);
                startIntentAnim(intent);
            }
            break;
            // Down goes back a page; up advances and may load the next page of groups.
            case R.id.li_tang_act_btn_move_jieyi_down:
                jieYiPager.scrollToPrevious();
                break;
            case R.id.li_tang_act_btn_move_jieyi_up:
                jieYiPager.scrollToNext();
                if (jieYiPager.getCurrentPage() == jieYiList.size() - 1 && jieYiHasMore) {
                    requestJieYiList();
                }
                break;
            case R.id.li_tang_act_component_taoyuanjieyi_content_rl: {
                if (jieYiList != null && jieYiList.size() > 0) {

                    // isMyPage is true only when the current user has a sworn group whose
                    // non-empty id equals the selected group's swornId.
                    JieYiInfo selectedJieyi = (JieYiInfo) jieYiList.get(jieYiPager.getCurrentPage());
                    Intent intent = new Intent(this, SwornDetailsActivity.class);
                    intent.putExtra("swornId", selectedJieyi.swornId);
                    intent.putExtra("isMyPage", App.currentUser.getRelation().getSworn() != null
                            && !TextUtils.isEmpty(App.currentUser.getRelation().getSworn().getId())
                            && selectedJieyi.swornId.equals(App.currentUser.getRelation().getSworn().getId()));
                    startIntentAnim(intent);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Its only button runs unavailableListener, which sends a marry request for selectedWedding.
     */
    private void showUnavailableDialog() {
        final String text=getString(R.string.str_occupied_dear);
        final AlertDialogCreator creator=AlertDialogCreator.createOneButtonDialog(this,false);
        creator.setTitle(getString(R.string.str_oh_so_hurry));
        creator.setMessage(text);
        creator.setSingleButtonText(getString(R.string.ok));
        creator.setSingleClickListener(unavailableListener);
        creator.showDialog();
    }
    private AlOnClickListener unavailableListener =new AlOnClickListener(){
        @Override
        public void onClick() {
            sendMarryRequest();
        }
    };
    /**
     * Needs network; without it nothing happens. With network, a progress dialog shows and the
     * request goes out as an ACTION_SEND_MARRY_REQUEST broadcast carrying selectedWedding's
     * marryId. eventReceiver hides the dialog when the result arrives.
     */
    final void sendMarryRequest(){
        if (App.isNetworkAvailable()){
            showProgressDialog();
            AsyncTask<String, String, String> getDSAdId = new AsyncTask<String, String, String>() {

                // The broadcast is sent from the task's background method, and the execute
                // argument is not read.
                @Override
                protected String doInBackground(String... params) {

                    Intent intent=new Intent(Events.ACTION_SEND_MARRY_REQUEST);
                    intent.putExtra("marryId", selectedWedding.marryId);
                    sendBroadcast(intent);
                    return null;
                }

            };
            getDSAdId.execute(new String[]{""});

        }
    }

    /**
     * Routes by the current user's marry status. 0 and 3 show a not-open toast and 1 opens the
     * proposal page. 2 opens the proposal page for the proposer and shows a dialog to the other
     * side. 4 and 6 open the marriage page, and 5 opens the user's marriage home with its marryId.
     * Any other status, a null user or a null relation does nothing.
     */
    private void handleMarryStatus(User user) {
        if (user != null) {

            if (user.getRelation() != null) {
                switch (user.getRelation().getMarryStatus()) {
                    case 0:
                    case 3:

                        MyToastUtil.getInstance().showCenterToast(getString(R.string.str_marry_not_open));
                        break;
                    case 1: {

                        openProposePage();
                    }
                    break;
                    case 2: {
                        if (user.getRelation().getProposerJid().equals(user.getJid())) {
                            openProposePage();
                        } else {
                            showProposeDialog();
                        }
                    }
                    break;
                    case 4:
                    case 6: {
                        openMarryPage();
                    }
                    break;
                    case 5: {
                        Intent intent=new Intent(this, CheckMyMarryHomeActivity.class);
                        intent.putExtra("marryId",user.getRelation().getMarryId());
                        startIntentAnim(intent);
                    }
                    break;
                }
            }
        }
    }

    /**
     * An information dialog whose confirm button only dismisses it and carries an empty label.
     */
    private void showProposeDialog() {

        String text = getString(R.string.str_someone_proposing);
        final AlertDialogUtil util = new AlertDialogUtil(this, false, false, getString(R.string.dialog_tip_title), text);

        util.setCancelText(getString(R.string.cancel));
        util.setConfirmClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                util.dismissDialog();

            }
        });
        util.setConfirmText("");
        util.show();

    }

    /**
     * jid is always the proposer. marJid is the partner when the current user proposed, and the
     * current user otherwise. For example, if A proposed to B, both A and B open the page with jid
     * A and marJid B.
     */
    private void openProposePage() {
        Intent intent = new Intent(this, ProposeActivity.class);
        intent.putExtra("jid", App.currentUser.getRelation().getProposerJid());
        if (App.currentUser.getJid().equals(App.currentUser.getRelation().getProposerJid())) {
            intent.putExtra("marJid", App.currentUser.getRelation().getPartnerJid());
        } else {
            intent.putExtra("marJid", App.currentUser.getJid());
        }
        startIntentAnim(intent);
    }

    /**
     * Same pairing as openProposePage, passed to MarryActivity as jid and other.
     */
    private void openMarryPage() {
        Intent intent = new Intent(this, MarryActivity.class);
        intent.putExtra("jid", App.currentUser.getRelation().getProposerJid());
        if (App.currentUser.getJid().equals(App.currentUser.getRelation().getProposerJid())) {
            intent.putExtra("other", App.currentUser.getRelation().getPartnerJid());
        } else {
            intent.putExtra("other", App.currentUser.getJid());
        }
        startIntentAnim(intent);
    }

    /**
     * Both tracks are prepared up front and set to loop; switchTab and the toggles only start and
     * stop them.
     */
    private void initMusicPlayers() {
        weddingMusicPlayer = new ALMusicPlayer(this, R.raw.sff_wedding_music, null);
        weddingMusicPlayer.setLooping(true);

        jieYiMusicPlayer = new ALMusicPlayer(this, R.raw.sff_taoyuanjieyi_music, null);
        jieYiMusicPlayer.setLooping(true);
    }

    /**
     * commit writes the preference synchronously. The key defaults to true, so music is on until
     * the user turns it off.
     */
    private void saveWedMusicSetting(boolean isWedMusicOn) {
        App.preferences.edit().putBoolean("litang_wed_music", isWedMusicOn).commit();
    }

    private boolean isWedMusicEnabled() {
        return App.preferences.getBoolean("litang_wed_music", true);
    }

    private void saveJieYiMusicSetting(boolean isJieYiMusicOn) {
        App.preferences.edit().putBoolean("litang_jieyi_music", isJieYiMusicOn).commit();
    }

    private boolean isJieYiMusicEnabled() {
        return App.preferences.getBoolean("litang_jieyi_music", true);
    }

    /**
     * Applies weddingMusicOn to both the player and the toggle icon; the player and the toggle
     * must already exist.
     */
    private void updateWedMusicToggle() {
        if (weddingMusicOn) {
            weddingMusicPlayer.play();
            weddingMusicToggle.setBackgroundResource(R.drawable.music_on);

        } else {
            weddingMusicPlayer.stop();
            weddingMusicToggle.setBackgroundResource(R.drawable.music_off);
        }
    }

    private void updateJieYiMusicToggle() {
        if (jieYiMusicOn) {
            jieYiMusicPlayer.play();
            jieYiMusicToggle.setBackgroundResource(R.drawable.music_on);

        } else {
            jieYiMusicPlayer.stop();
            jieYiMusicToggle.setBackgroundResource(R.drawable.music_off);
        }
    }

    /**
     * Built in initViews over weddingList and null-checked before notifyDataSetChanged.
     */
    private LiTangActivity$WedGridViewAdapter weddingAdapter;

    /**
     * Asks for up to 20 weddings starting at weddingOffset, and only when logged in. The reply
     * arrives through onGetLitangWedInfo, which hides the progress dialog shown here. Nothing is
     * sent while LooveeService has no instance.
     */
    final void requestWedList() {
        if (App.isLoggedIn()) {
            showProgressDialog();
            if (LooveeService.instance != null) {
                LooveeService.instance.requestWeddingList("" + weddingOffset, "20");
            }
        }
    }

    @Override
    public void onGetLitangWedInfo(ALXmppEvent event) {
        super.onGetLitangWedInfo(event);
        hideProgressDialog();
        switch (event.getResultCode()) {
            case 0: {
                ArrayList list = (ArrayList) event.getData();
                weddingHasMore = event.hasMore();
                // A null or empty list is ignored only before the first accepted page; after that,
                // each successful result is appended. For example, a first page of 20 sets
                // weddingOffset to 19, which the next request sends as its start.
                if (!weddingFirstLoad || (list != null && list.size() > 0)) {
                    weddingFirstLoad = false;
                    weddingList.addAll(list);
                    if (weddingAdapter != null) {
                        weddingAdapter.notifyDataSetChanged();
                    }
                    weddingOffset = weddingList.size() - 1;
                    showViewById(R.id.li_tang_act_tab_pane_wed);
                    // Refreshes the action button label for the wedding on the current page, as a
                    // page change would.
                    Message message = new Message();
                    message.obj = weddingList.get(weddingPager.getCurrentPage());
                    message.what = 1;
                    wedHandler.sendMessage(message);
                }
            }
            break;
            default:
                break;
        }
    }

    // Updates the action button text for the wedding shown on the current page.
    Handler wedHandler=new Handler(){
        // Overrides dispatchMessage, so every message sent to this Handler lands here. The field
        // initializer creates it on the thread that builds the activity, and the button is updated
        // on that thread. Statuses other than 4, 5 and 6 leave the previous label in place.
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case 1:{
                    WeddingListInfo markItem =(WeddingListInfo) msg.obj;
                    if (markItem.status==4){
                        actionButton.setText(getString(R.string.str_marry_in_progress));
                    }else if (markItem.status==6){
                        actionButton.setText(getString(R.string.str_marry_delay));
                    }else if(markItem.status==5){
                        actionButton.setText(getString(R.string.str_marry_send_gift));
                    }
                }
            }
        }
    };
    private LiTangActivity$JieyiGridViewAdapter jieYiAdapter;
    /**
     * Same paging as requestWedList, but for jie-yi groups starting at jieYiOffset; the reply
     * arrives through onGetLitangJiyyiInfo.
     */
    final void requestJieYiList() {
        if (App.isLoggedIn()) {
            showProgressDialog();
            if (LooveeService.instance != null) {
                LooveeService.instance.requestJieYiList("" + jieYiOffset, "20");
            }
        }
    }

    @Override
    public void onGetLitangJiyyiInfo(ALXmppEvent event) {
        super.onGetLitangJiyyiInfo(event);
        hideProgressDialog();
        switch (event.getResultCode()) {
            case 0: {
                // jieYiNum takes the event count even when the list is ignored, but the label is
                // redrawn only when a page is accepted.
                jieYiNum = "" + event.getCount();
                jieYiHasMore = event.hasMore();
                ArrayList list = (ArrayList) event.getData();
                // Same first-load rule and offset update as the wedding handler.
                if (!jieYiFirstLoad || (list != null && list.size() > 0)) {
                    jieYiFirstLoad = false;
                    jieYiList.addAll(list);
                    if (jieYiAdapter != null) {
                        jieYiAdapter.notifyDataSetChanged();
                    }
                    jieYiOffset = jieYiList.size() - 1;
                    jieYiNumText.setText(String.format(this.getString(R.string.tao_yuan_jie_yi_num), jieYiNum));
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Confirms a sent marry request for result code 0, naming selectedWedding's first partner
     * after URI-decoding the name.
     */
    final void showInviteDialog() {
        String text = String.format(getString(R.string.str_marry_request_send), Uri.decode(selectedWedding.firstName));
        final AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
        creator.setTitle(getString(R.string.ok));
        creator.setMessage(text);
        creator.showDialog();
    }

    void checkSelfJid(String jid) {
        if (!StringUtil.isEmpty(jid)) {
            if (App.currentUser.getJid().equals(jid)) {
            }
        }
    }

    /**
     * Builds the two recipients, the first and second partner of the square, with avatar, jid and
     * name. It then opens the gift list popup anchored at giftAnchor with this activity as its
     * callbacks, so a chosen gift comes back through onSendGift.
     */
    private void showWeddingGiftPopup(WeddingListInfo square) {

        ArrayList giftList = App.database.getGiftList();
        ArrayList marrySquares = new ArrayList();
        MarrySendGiftInfo leftInfo = new MarrySendGiftInfo();
        leftInfo.setAvatar(square.firstAvatar);
        leftInfo.setJid(square.firstJid);
        leftInfo.setName(square.firstName);
        MarrySendGiftInfo rightInfo = new MarrySendGiftInfo();
        rightInfo.setAvatar(square.secondAvatar);
        rightInfo.setJid(square.secondJid);
        rightInfo.setName(square.secondName);

        marrySquares.clear();
        marrySquares.add(leftInfo);
        marrySquares.add(rightInfo);
        String type = getString(R.string.gift_square_marry_for_test);

        ShowGiftPopWindowsUtil.getInstance().showGiftListPopWindowAndRefresh(App.appContext, giftAnchor, giftList, 0,
                this, logTag, this, false,marrySquares,type);

    }

    @Override
    public void onPopWindowDismiss() {

    }

    WeddingListInfo selectedWedding;

    /**
     * Sends the chosen gift for selectedWedding's marryId as an ACTION_SEND_MARRY_GIFT broadcast.
     * The user's price is tried first, and the gift's original price is used when that is not a
     * number. The amount is kept in payAmount for the shortage dialogs. Nothing happens when not
     * logged in.
     */
    @Override
    public void onSendGift(final Gifts gift, boolean isLoginMarry) {
        if (App.isLoggedIn()) {
            Intent intent = new Intent();
            intent.setAction(Events.ACTION_SEND_MARRY_GIFT);
            intent.putExtra("id", gift.getId());
            intent.putExtra("jid", App.selectedMarryJid);
            intent.putExtra("notice", isLoginMarry);
            intent.putExtra("intimate", "-1");
            intent.putExtra("marryId", selectedWedding.marryId);
            int amount;
            try {
                amount = Integer.parseInt(gift.getPrice(App.currentUser));

            } catch (NumberFormatException e) {
                // A NumberFormatException from this fallback parse is not caught here.
                amount = Integer.parseInt(gift.getOriginalPrice());

            }
            payAmount = amount + "";
            sendBroadcast(intent);
            App.marryGiftSent = false;
        }
    }

    /**
     * Last gift price as text, set by onSendGift; 0 before any gift is sent.
     */
    private String payAmount = "0";
    /**
     * The message shows getPayAmount(). The dialog style follows App.useNewDialogStyle.
     */
    final void showGoldShortageDialog() {
        String mess = String.format(getResources().getString(R.string.str_no_enough_gold_simple), getPayAmount());

        if (!App.useNewDialogStyle) {
            final AlertDialogUtil util = new AlertDialogUtil(this, false, false, getResources().getString(R.string.str_title_diamond_recharge), mess, null);
            util.setConfirmText(getString(R.string.go_recharge));
            util.setIcon(R.drawable.kpl_recharge_icon);
            util.setCancelClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    util.dismissDialog();
                }
            });
            util.setConfirmClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    util.dismissDialog();
                    Intent intent1 = new Intent(LiTangActivity.this, MyWallet.class);
                    startIntentAnim(intent1);
                }
            });

            util.show();
        } else {
            final AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
            creator.setTitle(getString(R.string.str_title_diamond_recharge));
            creator.setMessage(mess);
            creator.setSingleClickListener(new AlOnClickListener() {

                @Override
                public void onClick() {
                    creator.dismiss();
                    Intent intent1 = new Intent(LiTangActivity.this, MyWallet.class);
                    startIntentAnim(intent1);
                }
            });

            creator.showDialog();

        }
    }
    /**
     * payAmount must be all digits, otherwise the result is 0. A known positive gold balance is
     * subtracted: price 500 with goldBalance 120 gives 380, while goldBalance 0 or the unknown
     * value -1 leaves 500.
     */
    public int getPayAmount(){
        int amount=0;

        if (payAmount!=null&&payAmount.length()>0&&payAmount.matches("\\d*")){
            amount=Integer.parseInt(payAmount);
            if (goldBalance>0){
                amount=(int)(amount-goldBalance);
            }
        }

        return amount;
    }
    /**
     * Codes 602 and 822 pick the no_yuanbao message with shortageIsGold true; 601 and any other
     * code keep the simple message. The amount formatted into the message comes from
     * getBalanceAmount.
     */
    private void showShortageDialog(int code) {
        String mess = getResources().getString(R.string.str_no_enough_gold_simple);
        boolean shortageIsGold = false;
        if (code == goldShortageCode || code == 822) {
            mess = getResources().getString(R.string.str_no_enough_gold_no_yuanbao);
            shortageIsGold = true;
        }
        mess = String.format(mess, getBalanceAmount(shortageIsGold));
        if (!App.useNewDialogStyle) {
            final AlertDialogUtil util = new AlertDialogUtil(this, false, false, getResources().getString(R.string.str_title_diamond_recharge), mess, null);
            util.setConfirmText(getString(R.string.go_recharge));
            util.setIcon(R.drawable.kpl_recharge_icon);
            util.setCancelClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    util.dismissDialog();
                }
            });
            util.setConfirmClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    util.dismissDialog();
                    Intent intent1 = new Intent(LiTangActivity.this, MyWallet.class);
                    startIntentAnim(intent1);
                }
            });

            util.show();
        } else {
            final AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
            creator.setMessage(mess);
            creator.setTitle(getString(R.string.str_title_diamond_recharge));
            creator.setSingleClickListener(new AlOnClickListener() {

                @Override
                public void onClick() {
                    creator.dismiss();
                    Intent intent1 = new Intent(LiTangActivity.this, MyWallet.class);
                    startIntentAnim(intent1);
                }
            });

            creator.showDialog();

        }
    }
    /**
     * -1 marks a balance not yet reported; ACTION_BALANCE_CHANGED broadcasts carrying digit
     * strings replace it.
     */
    long goldBalance=-1;
    long yuanbaoBalance=-1;
    /**
     * Starts from payAmount, which counts as 0 when not all digits. It asks MyBalanceUtils for
     * getGoldShortfall when shortageIsGold is false and getCombinedDeficit when it is true.
     * Math.abs keeps the result non-negative, so a returned -380 is shown as 380.
     */
    public long getBalanceAmount(boolean shortageIsGold){
        long amount=0;
        if (payAmount!=null&&payAmount.length()>0&&payAmount.matches("\\d*")){
            amount=Integer.parseInt(payAmount);
            if (!shortageIsGold){

                amount= MyBalanceUtils.getGoldShortfall((int)amount);
            }else {

                amount= MyBalanceUtils.getCombinedDeficit((int)amount);
            }

        }
        return Math.abs(amount);
    }

    // True when every character is an ASCII digit.
    private boolean isNumeric(String str){
        // Walks from the last character down. The empty string returns true at once, because the
        // index drops below zero before any check, and 12a stops at a and returns false.
        int i = str.length();
        do {
            if (--i < 0) {
                return true;
            }
        } while (str.charAt(i) <= '9' && str.charAt(i) >= '0');

        return false;
    }
    /**
     * Every received broadcast first hides the progress dialog, then is handled according to its
     * action.
     */
    private BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                String action = intent.getAction();
                hideProgressDialog();
                if (action.equals(Events.ACTION_MARRY_REQUEST_RESULT)) {

                    // Code 0 confirms with showInviteDialog and 101 to 104 each show a toast; any
                    // other code only leaves the progress dialog closed.
                    int code = intent.getIntExtra("code", 0);

                    switch (code) {
                        case 0:
                            showInviteDialog();
                            break;
                        case 101:
                            MyToastUtil.getInstance().showCenterToast(getResources().getString(R.string.str_marry_his_fiancee));
                            break;
                        case 102:
                            MyToastUtil.getInstance().showCenterToast(getResources().getString(R.string.str_marry_you_already_rendezvous));
                            break;
                        case 103:
                            MyToastUtil.getInstance().showCenterToast(getResources().getString(R.string.str_marry_before_tongguan));
                            break;
                        case 104:
                            MyToastUtil.getInstance().showCenterToast(getResources().getString(R.string.str_marry_he_before_tongguan));
                            break;
                        default:

                            break;
                    }

                } else if (Events.ACTION_SEND_GIFT_SUCCESS.equals(action)) {
                    // The toast names the gift and its cost, using the yuanbao label when
                    // moneytype matches MONEY_TYPE_YUANBAO and the gift_zuan_shi label otherwise.
                    // ACTION_GIFT_SENT is broadcast even when no gift extra came.
                    Gifts gifts = (Gifts) intent.getSerializableExtra("gift");
                    String money_type = intent.getStringExtra("moneytype");
                    String zbStr = getString(R.string.gift_zuan_shi);
                    if (Gifts.MONEY_TYPE_YUANBAO.equals(money_type)) {
                        zbStr = getString(R.string.gift_yuan_bao);
                    }

                    if (gifts != null) {
                        final String mess = getString(R.string.congratulations) + gifts.getName() + getString(R.string.li) + gifts.getCost() + zbStr;

                        MyToastUtil.getInstance().showCenterToast(mess);
                    }

                    sendBroadcast(new Intent(Events.ACTION_GIFT_SENT));
                } else if (Events.ACTION_SEND_GIFT_FAILED.equals(action)) {
                    int result = intent.getIntExtra("code", 0);

                    // Code 0 is ignored. 405 shows the gold dialog based on getPayAmount, and 601,
                    // 602 and 822 go to showShortageDialog. 404, 406, 407 and any other code show
                    // a toast with the code appended.
                    if (result != 0) {
                        if (result == 404) {
                            MyToastUtil.getInstance().showCenterToast(getString(R.string.gift_not_found_code) + result);
                        } else if (result == 405) {
                            showGoldShortageDialog();
                        } else if (result == 406) {
                            MyToastUtil.getInstance().showCenterToast(getString(R.string.gift_send_refused_code) + result);
                        } else if (result == 407) {
                            MyToastUtil.getInstance().showCenterToast(getString(R.string.gift_send_limit_code) + result);
                        }else if(result==yuanbaoShortageCode){
                            showShortageDialog(result);
                        }else if (result==goldShortageCode||result==822){
                            showShortageDialog(result);
                        } else {

                            MyToastUtil.getInstance().showCenterToast(getString(R.string.gift_send_failed_code) + result);
                        }
                    }
                }else if(action.equals(Events.ACTION_BALANCE_CHANGED)){
                    // Only digit strings update the balances; a missing or non-numeric value keeps
                    // the previous one.
                    String goldStr = intent.getStringExtra("gold");
                    String yuanbaoStr = intent.getStringExtra("yuanbao");
                    if (!StringUtil.isEmpty(goldStr) && isNumeric(goldStr)) {
                        goldBalance = Integer.parseInt(goldStr);
                        String.format(getString(R.string.str_you_little_gold), goldBalance);
                    }
                    if (!StringUtil.isEmpty(yuanbaoStr) ) {
                        if (isNumeric(yuanbaoStr)){
                            yuanbaoBalance=Integer.parseInt(yuanbaoStr);
                        }
                        String.format(getString(R.string.str_you_little_gold_wrapped_yuanbao), goldBalance, yuanbaoBalance);
                    }

                }
            }
        }
    };

    @Override
    public void onXmppEvent(ALXmppEvent event) {
        super.onXmppEvent(event);
        // Every event reaches the base class first; here only the new-message hint event is
        // handled.
        if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {

            DataUtils.showNewMessageHint(this, messageHintIcon);
        }
    }
}
