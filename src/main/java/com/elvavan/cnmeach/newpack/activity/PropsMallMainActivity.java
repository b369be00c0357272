/*
 * Hosts a three-page ViewPager (props mall, my props, purchase records) under three tab views. Tab
 * clicks and swipes both end in selectTab. selectTab sets currentTab, moves the pager, recolours
 * the tabs and starts the AsyncTask for that page. Mall data comes from the local database. The
 * other two pages ask for data by broadcast and are filled when propsReceiver gets the reply,
 * which also cancels the pending timeout message on loadHandler. Item taps go through
 * itemClickHandler to open detail screens. The options menu, shown only on the records tab, starts
 * a subscription request through a confirm dialog.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.PropsMallMainViewAdapter;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.adapter.PropsMallTypeItemGridAdapter;
import com.elvavan.cnmeach.newpack.adapter.PropsPurchaseDetailsContentListAdapter;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.view.NewPropItem;
import com.elvavan.cnmeach.newpack.view.NewPropItem.OnItemClickListener;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.Events;
import net.dalrira.Prop;
import net.dalrira.Props;

/**
 * HandlerLeak is suppressed because both Handlers are anonymous inner classes that hold a
 * reference to this activity.
 */
@SuppressLint({"HandlerLeak", "InlinedApi"})
public class PropsMallMainActivity extends TitleBarActivity {

    // Used as a key in several places: activity registration, image-cache release, the row filter
    // key in renderPropsMall and the type adapter title.
    private final String logTag = "PropsMallMainActivity";
    /** 3 个页卡，道具商城，我的道具，购买记录 */
    private List pages = new ArrayList();
    private LayoutInflater inflater;
    private PropsMallMainViewAdapter pagerAdapter = null;
    // Filled once by registerPropsReceiver. It is reused by the register-then-unregister calls in
    // finish, finishQuietly and onDestroy.
    private IntentFilter receiverFilter = new IntentFilter();
    private Bitmap cachedBitmap = null;

    private ImageView headerImage;
    private ViewPager viewPager;
    private BitmapDrawable backgroundDrawable;

    /** 道具商城 页卡 */
    ArrayList<Props> propsList = new ArrayList<Props>();
    private ArrayList<RelativeLayout> propItems = new ArrayList<RelativeLayout>();
    RelativeLayout tabOne;
    private RelativeLayout mallTopLayout;
    // Package-visible so LoadPropsMall can clear it and show or hide it.
    LinearLayout propsContainer;
    LinearLayout emptyPropsView;
    private ImageView tabOneIndicator;
    private TextView tabOneText;

    /** 我的道具页卡 */
    RelativeLayout tabTwo;
    private ImageView tabTwoIndicator;
    private TextView tabTwoText;
    // The type adapter holds this same list. It is therefore cleared and refilled in place by
    // propsReceiver, never replaced.
    ArrayList<Prop> propTypes = new ArrayList<Prop>();
    private PropsMallTypeItemGridAdapter typeAdapter = null;

    private ListView typeListView;
    private RelativeLayout typeListContainer;
    private LinearLayout typeEmptyView;
    private ProgressBar typeProgress;
    // Cleared by LoadMyProps before each request. Set by renderPropTypes once a reply has been
    // shown, even an empty one.
    boolean typesLoaded = false;

    /** 购买记录页卡 */
    RelativeLayout tabThree;
    private ImageView tabThreeIcon;
    private TextView tabThreeText;
    // Shared by reference with purchaseAdapter, like propTypes, so it is only cleared and
    // refilled.
    ArrayList<Prop> purchaseRecords = new ArrayList<Prop>();
    private PropsPurchaseDetailsContentListAdapter purchaseAdapter = null;
    private MyListView purchaseListView;
    private RelativeLayout purchaseListContainer;
    private LinearLayout purchaseEmptyView;
    ProgressBar purchaseProgress;

    /** Tab页编号，这个编号跟页卡是一一对应的 */
    int TAB_PROPS_MALL = 0;
    int TAB_MY_PROPS = 1;
    int TAB_PURCHASE_RECORDS = 2;
    /** 当前选中的Tab */
    int currentTab = -1;

    // These tags go in arg2 of timeout messages; loadHandler does not read them.
    int MSG_PROPS_MALL_LOADED = 1;
    int MSG_MY_PROPS_LOADED = 2;
    int MSG_PURCHASE_LOADED = 3;

    /** 防止道具商店服务器无反应，超时5000毫秒 */
    int MSG_TIMEOUT = 12345;
    // Passed to sendMessageDelayed by all three load tasks.
    int TIMEOUT_DELAY = 5000;
    // Taken from the my-props reply, with 0 when the extra is missing. It is stamped onto a Prop
    // before that prop's detail screen opens.
    int subscribeCount = 0;
    // Static staging list for purchase-history replies. It is recreated in onCreate and set to
    // null in finish and finishQuietly, so every use checks for null first.
    public static ArrayList sharedProps;
    protected boolean firstLaunch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.registerActivity(this, logTag);
        setContentLayout(R.layout.demo_title_layout_main);
        initTitleBar();
        firstLaunch = getIntent().getBooleanExtra("first", true);
        firstLaunch = false;
        if (firstLaunch) {
            setSlidEnabled(true);
        } else {
            setSlideConfig(SligConfig.NON);
            setLeftButtonVisible(false);
            setLeftButtonVisible(true);
        }

        setLeftButtonVisible(firstLaunch ? false : true);

        // A fresh list is needed here because an earlier finish may have left the static field
        // null.
        sharedProps = new ArrayList();

        // initViews selects the mall tab and starts its load. That tab is fed from the database,
        // not by broadcast, so the receiver can be registered afterwards.
        initViews();

        registerPropsReceiver();

        setRightButtonVisible(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new listener is set on every resume, replacing the previous one. Before the first
        // resume no swipe listener is attached, so the setCurrentItem done during onCreate
        // triggers no tab click.
        this.viewPager.setOnPageChangeListener(new PropsMallMainActivity$MyOnPageChangeListener(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the images cached under logTag when the screen stops. onDestroy repeats the
        // release with true.
        App.getInstance(this).getImageCacheManager().release(false, logTag);
    }

    @Override
    public void finish() {
        App.removeActivity(this);
        // Clearing before nulling also empties the list for any code still holding a reference to
        // it.
        if (null != sharedProps) {
            sharedProps.clear();
            sharedProps = null;
        }
        try {
            // Registering just before unregistering means the receiver is always registered at the
            // unregister call. finish, finishQuietly and onDestroy can therefore each run this
            // without the unregister failing on an already-removed receiver.
            registerReceiver(propsReceiver, receiverFilter);
            unregisterReceiver(propsReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
    }

    @Override
    public void onHookRelease() {
        super.onHookRelease();
        // Recycles the background bitmap drawable; onDestroy calls this first.
        RecycleBitmapUtils.recycle(backgroundDrawable);
    }

    @Override
    public void finishQuietly() {
        super.finishQuietly();
        // Same cleanup as finish, but run after the parent's quiet finish instead of before it.
        App.removeActivity(this);
        if (null != sharedProps) {
            sharedProps.clear();
            sharedProps = null;
        }
        try {
            registerReceiver(propsReceiver, receiverFilter);
            unregisterReceiver(propsReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        onHookRelease();

        // true is the full release on destroy, as against false in onStop.
        App.getInstance(this).getImageCacheManager().release(true, logTag);
        try {
            registerReceiver(propsReceiver, receiverFilter);
            unregisterReceiver(propsReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 2 is the id onOptionsItemSelected checks for.
        menu.add(0, 2, 2, getResources().getString(R.string.props_premium));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the menu from showing, so the subscription item is offered only on
        // the purchase-records tab.
        return currentTab == TAB_PURCHASE_RECORDS;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only item 2 on the records tab opens the confirm dialog; any other selection hides the
        // item.
        if (item.getItemId() == 2 && currentTab == TAB_PURCHASE_RECORDS) {
            item.setVisible(true);
            showConfirmDialog();
        } else {
            item.setVisible(false);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 初始化View，使用View Pager管理所有的Tab子页面。初始化View，首先实例化各个子页面，然后通过编号来确定每个
     * 子页面的功能，如 0 道具商店, 1 我的道具, 2 购买记录
     */
    private void initViews() {
        this.inflater = LayoutInflater.from(this);

        headerImage = (ImageView) findViewById(R.id.header_image);
        setExtraView(headerImage);
        setTitleText(R.string.title_me);

        tabOne = (RelativeLayout) findViewById(R.id.demo_main_tab_me);
        tabOneIndicator = (ImageView) findViewById(R.id.demo_main_tab_me_image_view);
        tabOneText = (TextView) findViewById(R.id.demo_main_tab_me_text_view);
        tabOne.setOnClickListener(tabClickListener);

        tabTwo = (RelativeLayout) findViewById(R.id.demo_main_tab_live);
        tabTwoIndicator = (ImageView) findViewById(R.id.demo_main_tab_live_image_view);
        tabTwoText = (TextView) findViewById(R.id.demo_main_tab_live_text_view);
        tabTwo.setOnClickListener(tabClickListener);

        tabThree = (RelativeLayout) findViewById(R.id.demo_main_tab_more);
        tabThreeIcon = (ImageView) findViewById(R.id.demo_main_tab_more_image_view);
        tabThreeText = (TextView) findViewById(R.id.demo_main_tab_more_text_view);
        tabThree.setOnClickListener(tabClickListener);

        viewPager = (ViewPager) findViewById(R.id.props_viewpager);

        // The order here fixes page index 0, 1, 2 to match TAB_PROPS_MALL, TAB_MY_PROPS and
        // TAB_PURCHASE_RECORDS.
        pages.add(createPropsMallPage());
        pages.add(createTypesPage());
        pages.add(createRecordsPage());

        pagerAdapter = new PropsMallMainViewAdapter(pages);
        viewPager.setAdapter(pagerAdapter);

        // Highlights the mall tab and starts its load before the screen appears.
        selectTab(TAB_PROPS_MALL);
    }

    private void selectTab(int tab) {
        // currentTab must be set before the pager moves. The page listener clicks a tab, and
        // tabClickListener then finds that tab already current and skips a second selectTab and
        // load.
        this.currentTab = tab;

        if (null != viewPager) {
            this.viewPager.setCurrentItem(tab);
        }
        updateTabHighlight();
        loadCurrentTab();
    }

    /**
     * 根据Tab编号对所在的Tab进行高亮显示
     */
    private void updateTabHighlight() {
        if (currentTab == TAB_PROPS_MALL) {
            setTabColors(true, false, false);
        } else if (currentTab == TAB_MY_PROPS) {
            setTabColors(false, true, false);
        } else if (currentTab == TAB_PURCHASE_RECORDS) {
            setTabColors(false, false, true);
        } else {
            // Covers the starting value -1 by highlighting the first tab.
            setTabColors(true, false, false);
        }
    }

    /**
     * 同时设置3个页签的颜色
     * 
     * @param highlightFirst
     *            页签1的高亮状态
     * @param highlightSecond
     *            页签2的高亮状态
     * @param highlightThird
     *            页签3的高亮状态
     */
    private void setTabColors(boolean highlightFirst, boolean highlightSecond, boolean highlightThird) {
        if (highlightFirst) {
            tabOneText.setTextColor(getResources().getColor(R.color.tab_text_highlight));
            tabOneIndicator.setBackgroundColor(getResources().getColor(R.color.tab_text_highlight));
        } else {
            tabOneText.setTextColor(getResources().getColor(R.color.tab_text_normal));
            tabOneIndicator.setBackgroundColor(getResources().getColor(R.color.tab_bg_normal));
        }
        if (highlightSecond) {
            tabTwoText.setTextColor(getResources().getColor(R.color.tab_text_highlight));
            tabTwoIndicator.setBackgroundColor(getResources().getColor(R.color.tab_text_highlight));
        } else {
            tabTwoText.setTextColor(getResources().getColor(R.color.tab_text_normal));
            tabTwoIndicator.setBackgroundColor(getResources().getColor(R.color.tab_bg_normal));
        }
        if (highlightThird) {
            tabThreeText.setTextColor(getResources().getColor(R.color.tab_text_highlight));
            // The third tab's highlight uses a fixed hex colour rather than the tab_text_highlight
            // resource the other two use.
            tabThreeIcon.setBackgroundColor(Color.parseColor("#ff9c00"));
        } else {
            tabThreeText.setTextColor(getResources().getColor(R.color.tab_text_normal));
            tabThreeIcon.setBackgroundColor(getResources().getColor(R.color.tab_bg_normal));
        }
    }

    /**
     * 实例化道具商城页面，并初始化各个视图控件
     */
    private View createPropsMallPage() {
        // Inflated without a parent; the pager adapter decides where the page is attached.
        View view = this.inflater.inflate(R.layout.props_main_view, null);
        mallTopLayout = (RelativeLayout) view.findViewById(R.id.scroller_shop_layout);
        propsContainer = (LinearLayout) view.findViewById(R.id.props_mall_ui);
        emptyPropsView = (LinearLayout) view.findViewById(R.id.mall_no_data_page_empty_view);
        return view;
    }

    /**
     * 实例化我的道具页面，并初始化各个视图控件
     * 
     */
    private View createTypesPage() {
        View view = inflater.inflate(R.layout.props_purchase_record, null);
        typeListView = (ListView) view.findViewById(R.id.props_list);
        typeListContainer = (RelativeLayout) view.findViewById(R.id.purchase_record_top_layout);
        typeEmptyView = (LinearLayout) view.findViewById(R.id.purchase_no_data_page_empty_view);
        typeProgress = (ProgressBar) view.findViewById(R.id.type_progress);
        prepareListView(typeListView);
        return view;
    }

    /**
     * 实例化购买记录页面，并初始化各个视图控件
     */
    private View createRecordsPage() {
        View view = this.inflater.inflate(R.layout.props_purchase_dedails_title_view, null);
        purchaseListContainer = (RelativeLayout) view.findViewById(R.id.purchase_detail_title_layout);
        purchaseListView = (MyListView) view.findViewById(R.id.props_purchase_details_list);
        purchaseEmptyView = (LinearLayout) view.findViewById(R.id.purchase_no_data_page_empty_view);
        purchaseProgress = (ProgressBar) view.findViewById(R.id.purchase_progress);
        return view;
    }

    /**
     * 根据不同的Tab，做不同的加载刷新操作
     */
    private void loadCurrentTab() {
        // Each call starts a new task instance, since an AsyncTask runs only once. The mall branch
        // alone is wrapped in try/catch.
        if (currentTab == TAB_PROPS_MALL) {
            try {
                new PropsMallMainActivity$LoadPropsMall(this).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (currentTab == TAB_MY_PROPS) {
            new PropsMallMainActivity$LoadMyProps(this).execute();

        } else if (currentTab == TAB_PURCHASE_RECORDS) {
            new PropsMallMainActivity$LoadMyPropsComsuption(this).execute();
        }
    }

    /**
     * 根据道具商城的数据填充View, props
     * 
     */
    public void renderPropsMall() {
        // Expects LoadPropsMall to have emptied propsContainer, since rows are only appended here.
        propItems.clear();

        int propsCount = 0;
        for (Props p : propsList) {
            String name = p.getName();
            ArrayList<Prop> subProps = p.getPropList();
            // Groups with no props add no rows, not even a title.
            if (null == subProps || subProps.isEmpty()) {
                continue;
            }
            // Rows needed at four props per row, rounded up. For 6 props: (6 - 1) / 4 + 1 = 2. Row
            // 0 gets indexes 0 to 3; row 1 gets 4 and 5, with null in its last two slots.
            int rows = (subProps.size() - 1) / 4 + 1;
            for (int i = 0; i < rows; i++) {
                NewPropItem item = new NewPropItem(this, 1);
                Prop mp1 = (subProps.size() > 0 + i * 4) ? subProps.get(0 + i * 4) : null;
                Prop mp2 = (subProps.size() > 1 + i * 4) ? subProps.get(1 + i * 4) : null;
                Prop mp3 = (subProps.size() > 2 + i * 4) ? subProps.get(2 + i * 4) : null;
                Prop mp4 = (subProps.size() > 3 + i * 4) ? subProps.get(3 + i * 4) : null;

                item.setProps(mp1, mp2, mp3, mp4);
                item.setFilterKey(logTag);
                item.setItemClickListener(propItemClickListener);
                // Only the first row of a group shows the group name, so each group reads as one
                // titled block.
                if (i == 0) {
                    item.setTitle(name);
                } else {
                    item.setTitle(null);
                }
                propsContainer.addView(item);
                propsCount++;
            }
        }
        // Pads with blank rows until there are at least five. One group of 6 props gives 2 real
        // rows plus 3 blank ones; 5 or more rows add none.
        while (propsCount < 5) {
            NewPropItem item = new NewPropItem(this, 1);
            item.setProps(null, null, null, null);
            propsContainer.addView(item);
            propsCount += 1;
        }
        // Closes the dialog that LoadPropsMall showed before rendering.
        hideProgressDialog();
        propsContainer.setVisibility(View.VISIBLE);
    }

    public void renderPropTypes() {
        typesLoaded = true;
        // propTypes is never null here, so this branch is chosen by size alone.
        if (null != propTypes && propTypes.size() > 0) {
            typeListView.setVisibility(View.VISIBLE);
            typeEmptyView.setVisibility(View.GONE);

            // The adapter is created on the first non-empty reply and keeps the propTypes
            // reference. Later replies only need notifyDataSetChanged.
            if (null == typeAdapter) {
                typeAdapter = new PropsMallTypeItemGridAdapter(this, propTypes, typeItemClickListener);
                typeAdapter.setTitle(logTag);
                typeListView.setAdapter(typeAdapter);
            }
            typeAdapter.notifyDataSetChanged();
        } else {
            typeListView.setVisibility(View.GONE);
            typeEmptyView.setVisibility(View.VISIBLE);
        }
    }

    public void renderPurchaseRecords() {
        // An empty list switches to the empty view but keeps any existing adapter for the next
        // non-empty reply.
        if (null != purchaseRecords && purchaseRecords.size() > 0) {
            purchaseListView.setVisibility(View.VISIBLE);
            purchaseEmptyView.setVisibility(View.GONE);
            if (null == purchaseAdapter) {
                purchaseAdapter = new PropsPurchaseDetailsContentListAdapter(this, purchaseRecords);
                purchaseListView.setAdapter(purchaseAdapter);
                purchaseAdapter.notifyDataSetChanged();
            } else {
                purchaseAdapter.notifyDataSetChanged();
            }
        } else {
            purchaseListView.setVisibility(View.GONE);
            purchaseEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 注册服务器反馈消息事件的接受器
     */
    private void registerPropsReceiver() {
        // The three reply actions propsReceiver handles; the request actions it answers are sent
        // by the request methods below.
        receiverFilter.addAction(Events.ACTION_MY_PROPS_LOADED);
        receiverFilter.addAction(Events.ACTION_PURCHASE_HISTORY_LOADED);
        receiverFilter.addAction(Events.ACTION_PROPS_SUBSCRIPTION_RESULT);
        registerReceiver(propsReceiver, receiverFilter);
    }

    /**
     * 发送消息获取我的道具数据 发送消息获取购买记录数据
     */
    final void requestMyProps() {
        // With no service connection nothing is sent and no dialog is shown. The load task still
        // queues its timeout message, which nothing cancels and which loadHandler drops.
        if (App.isServiceConnected()) {
            showProgressDialog();
            sendBroadcast(new Intent(Events.ACTION_REQUEST_MY_PROPS));
        }
    }

    final void requestPurchaseHistory() {
        if (App.isServiceConnected()) {
            showProgressDialog();
            sendBroadcast(new Intent(Events.ACTION_REQUEST_PURCHASE_HISTORY));
        }
    }

    final void requestPropsSubscription() {
        if (App.isServiceConnected()) {
            showProgressDialog();
            sendBroadcast(new Intent(Events.ACTION_REQUEST_PROPS_SUBSCRIPTION));
        }
    }

    private BroadcastReceiver propsReceiver = new BroadcastReceiver() {

        @SuppressWarnings("unchecked")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Hidden for every reply type, closing the dialog shown by the request method.
            hideProgressDialog();

            if (action.equals(Events.ACTION_MY_PROPS_LOADED)) {
                // Cleared first, so a reply with a missing or empty list shows the empty view
                // rather than stale types.
                propTypes.clear();
                ArrayList<Prop> list = (ArrayList<Prop>) intent.getSerializableExtra("list");// 获取用户道具的数据列表
                if (list != null && list.size() > 0) {
                    propTypes.addAll(list);
                }
                subscribeCount = intent.getIntExtra("propSubscribecount", 0);
                renderPropTypes();
                // Removes every pending MSG_TIMEOUT message, whatever load its arg2 tags.
                loadHandler.removeMessages(MSG_TIMEOUT);
            } else if (action.equals(Events.ACTION_PURCHASE_HISTORY_LOADED)) {
                // History lists are first added to the static sharedProps, then moved into
                // purchaseRecords, and sharedProps is emptied. A reply with no rows leaves
                // purchaseRecords holding its previous contents.
                if (sharedProps != null && intent.getSerializableExtra("list") != null) {
                    sharedProps.addAll((ArrayList) intent.getSerializableExtra("list"));
                }
                if (sharedProps != null && sharedProps.size() > 0) {
                    purchaseRecords.clear();
                    purchaseRecords.addAll(sharedProps);
                    sharedProps.clear();
                }
                renderPurchaseRecords();
                loadHandler.removeMessages(MSG_TIMEOUT);
            } else if (action.equals(Events.ACTION_PROPS_SUBSCRIPTION_RESULT)) {
                // A subscription reply ends the records-page spinner whether it succeeded or
                // failed.
                purchaseProgress.setVisibility(View.GONE);
                if (intent.getBooleanExtra("bool", false)) {
                    MyToastUtil.getInstance().showCenterToast(getString(R.string.prop_buy_successfully));
                    // On success the records are cleared and re-rendered, which switches the page
                    // to its empty view.
                    purchaseRecords.clear();
                    renderPurchaseRecords();
                    loadHandler.removeMessages(MSG_TIMEOUT);
                } else {
                    MyToastUtil.getInstance().showCenterToast(getString(R.string.prop_subscribe_failed));
                }
            }
        }
    };

    /**
     * 我的道具列表项的点击监听
     */
    private OnItemClickListener typeItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(Prop prop) {
            Message msg = itemClickHandler.obtainMessage();
            // arg1 tells itemClickHandler which page the tap came from, so both listeners can
            // share one handler.
            msg.arg1 = TAB_MY_PROPS;
            msg.obj = prop;
            itemClickHandler.sendMessage(msg);
        }
    };

    private OnItemClickListener propItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(Prop prop) {
            Message msg = itemClickHandler.obtainMessage();
            // Mall taps are tagged TAB_PROPS_MALL, which routes them to the buy screen.
            msg.arg1 = TAB_PROPS_MALL;
            msg.obj = prop;
            itemClickHandler.sendMessage(msg);
        }
    };

    /**
     * 道具商城顶部Tab监听，点击后切换页卡
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each branch ignores a tap on the tab already shown, so re-tapping does not reload
            // it.
            switch (v.getId()) {
            case R.id.demo_main_tab_me:
                if (currentTab != TAB_PROPS_MALL) {
                    selectTab(TAB_PROPS_MALL);
                }
                break;
            case R.id.demo_main_tab_live:
                if (currentTab != TAB_MY_PROPS) {
                    selectTab(TAB_MY_PROPS);
                }
                break;
            case R.id.demo_main_tab_more:
                if (currentTab != TAB_PURCHASE_RECORDS) {
                    selectTab(TAB_PURCHASE_RECORDS);
                }
                break;
            }
        }
    };

    /**
     * 处理道具对象点击的方法，无论点击的是道具页面的图标还是道具类型列表项。
     */
    Handler itemClickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Mall props open the buy screen. My-props items open the detail screen after the
            // subscribeCount from the last my-props reply is copied onto them.
            if (msg.arg1 == TAB_PROPS_MALL) {
                Prop prop = (Prop) msg.obj;
                Intent intent = new Intent(PropsMallMainActivity.this, PropsBuyPropActivity.class);
                intent.putExtra("prop", prop);
                startIntentAnim(intent);
            } else if (msg.arg1 == TAB_MY_PROPS) {
                Prop prop = (Prop) msg.obj;
                prop.setSubscribeCount(subscribeCount);
                Intent intent = new Intent(PropsMallMainActivity.this, PropsMyPropInfoDetailActivity.class);
                intent.putExtra("prop", prop);
                startIntentAnim(intent);
            }
        }
    };


    private void showConfirmDialog() {
        // App.useNewDialogStyle picks the dialog. The old style has confirm and cancel buttons;
        // the new style has a single button. Either way, confirming calls
        // requestPropsSubscription.
        if (!App.useNewDialogStyle) {
            final AlertDialogUtil dialogUtil = new AlertDialogUtil(PropsMallMainActivity.this, true, false, getString(R.string.title_activiate_vip),
                    getString(R.string.dialog_tip_activvate_vip));

            dialogUtil.setPositiveListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialogUtil.dismissDialog();

                    requestPropsSubscription();
                }
            });
            dialogUtil.setPositiveText(getString(R.string.dialog_btn_activvate_vip));
            dialogUtil.setNegativeText(getString(R.string.dialog_btn_keep_renewing));
            dialogUtil.setNegativeListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialogUtil.dismissDialog();
                }
            });
            dialogUtil.show();

        } else {
            // The single button both closes the dialog and sends the request, so there is no
            // separate cancel path here.
            AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
            creator.setTitle(getString(R.string.title_activiate_vip));
            creator.setMessage(getString(R.string.dialog_tip_activvate_vip));
            creator.setSingleClickListener(new AlOnClickListener() {
                @Override
                public void onClick() {
                    requestPropsSubscription();
                }
            });

            creator.show();
        }

    }

    /**
     * 超时消息的Handler，收到消息时不做处理
     */
    Handler loadHandler = new Handler() {

        // Timeout messages end up here and are dropped. What matters is whether propsReceiver
        // removes them before they fire.
        @Override
        public void handleMessage(Message msg) {
        }
    };

}
