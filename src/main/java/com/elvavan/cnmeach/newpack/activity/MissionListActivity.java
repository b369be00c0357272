/*
 * Shows either the daily mission list or one level's missions, fetched over HTTP and redrawn
 * through an adapter that shares the missions list. onCreate must read the intent first, then load
 * the bitmaps, then build the views, because initAdapter needs both missionInfo and the drawables.
 * onResume and each refresh broadcast call onLoadData, which requests the matching URL and shows a
 * progress dialog. The HTTP callbacks refill and filter missions, then post to the handler. The
 * handler hides the dialog and redraws the title, header and list.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity.TimeOutListener;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.util.MyToastUtil;

import java.util.ArrayList;

import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import net.jalvovia.get.parser.base.BaseHttpManager;
import net.dalrira.Events;
import net.dalrira.MissionInfo;
import net.dalrira.TaskMenuInfo;
import net.dalrira.VersionConfig;

public class MissionListActivity extends TitleBarActivity implements TimeOutListener, BaseHttpInfoCallback {

    /**
     * Key passed to App.registerActivity.
     */
    private final String tagName = "MissionListActivity";

    private TextView titleView;

    private ImageView bannerView;

    private ImageView galleryView;

    private ListView listView;

    private BaseHttpManager httpManager;

    /**
     * The entry this screen was opened for, from the "info" extra. It supplies the level index,
     * titles and banner. After an update it is replaced by the first loaded mission.
     */
    MissionInfo missionInfo;

    /**
     * The same instance is passed to the adapter, so clear/addAll here are shown after
     * refreshAdapter. The adapter's release() also clears it.
     */
    ArrayList missions = new ArrayList();

    /**
     * Overwritten in onInitData, where a missing "isNormal" extra means true.
     */
    boolean normalMode = false;

    /**
     * Filled by loadBitmaps in bgResIds order and indexed by level index minus one. Level 2 gives
     * index 1, which is mission_patten3, so the level index must be between 1 and 5.
     */
    private ArrayList bitmapDrawables = new ArrayList();
    private BitmapDrawable headerDrawable;

    private int[] bgResIds = { R.drawable.mission_patten1, R.drawable.mission_patten3,
            R.drawable.mission_patten2, R.drawable.mission_patten5, R.drawable.mission_patten4 };

    private MissionListActivity$MissionAdapter adapter;

    /**
     * Any ACTION_REFRESH_MISSIONS broadcast reloads the list. It is registered in onInitData.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onLoadData();
        }
    };

    /**
     * In level mode a locked mission only shows a toast. Otherwise the clicked entry takes the
     * current missionInfo's menu title and subtitle and is sent to the detail screen with the mode
     * flag.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            if (missions != null) {
                MissionInfo info = (MissionInfo) missions.get(position);
                if (info != null) {
                    if (!normalMode && !info.isUnlocked()) {
                        MyToastUtil.getInstance().showCenterToast(getString(R.string.str_task_need_preFinish));
                    } else {
                        Intent intent = new Intent(MissionListActivity.this, NewMissionDetailActivity.class);
                        info.setMenuTitle(missionInfo.getMenuTitle());
                        info.setSubTitle(missionInfo.getSubTitle());
                        intent.putExtra("info", info);
                        intent.putExtra("isNormal", normalMode);
                        startIntentAnim(intent);
                    }
                }
            }
        }
    };
    private final int msgListLoaded = 0;
    private final int msgRequestFailed = 1;
    private final int msgListUpdated = 2;

    /**
     * Built with the no-argument constructor while the activity is created, so handleMessage runs
     * on the main thread. HTTP callbacks post here instead of touching views. Every message hides
     * the progress dialog first, including failures.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            hideProgressDialog();
            switch (msg.what) {
            case msgListLoaded:
                if (missions != null && missions.size() > 0) {
                    MissionInfo info = (MissionInfo) missions.get(0);
                    // A first load only retitles from the first mission's subtitle; the header
                    // keeps the original missionInfo.
                    showTitleText(info.getSubTitle());
                    refreshAdapter();
                }
                break;
            case msgRequestFailed:
                break;
            case msgListUpdated:
                if (missions != null && missions.size() > 0) {
                    // After an update, the header and later clicks use the first mission's titles.
                    missionInfo = (MissionInfo) missions.get(0);
                    refreshHeader();
                    refreshAdapter();
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, tagName);
        onInitData();
        loadBitmaps();
        initView(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onLoadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Receivers may already be unregistered by finish(), and the error is caught.
     * adapter.release() also empties the shared missions list.
     */
    @Override
    protected void onDestroy() {
        unregisterReceivers();
        recycleBitmaps();
        super.onDestroy();
        adapter.release();
        adapter = null;
    }

    /**
     * Must run before initView, which sets headerDrawable on the title bar and indexes
     * bitmapDrawables in initAdapter.
     */
    public void loadBitmaps() {
        headerDrawable = BitmapUtil.getBitmapDrawable(R.drawable.mission_leaf);
        final int NormalIconMaxIndex = bgResIds.length;
        for (int i = 0; i < NormalIconMaxIndex; i++) {
            bitmapDrawables.add(BitmapUtil.getBitmapDrawable(bgResIds[i]));
        }
    }

    public void recycleBitmaps() {
        RecycleBitmapUtils.recycle(headerDrawable);
        for (BitmapDrawable item : (ArrayList<BitmapDrawable>) bitmapDrawables) {
            RecycleBitmapUtils.recycle(item);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (httpManager != null) {
            // Clears the HTTP manager's callback so it no longer points at this finishing
            // activity.
            httpManager.setCallback(null);
        }
        unregisterReceivers();
        onHookRelease();
    }

    @Override
    public void finishQuietly() {
        super.finishQuietly();
        unregisterReceivers();
        onHookRelease();
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        missionInfo = (MissionInfo) getIntent().getSerializableExtra("info");
        // A missing "isNormal" extra means daily mode.
        normalMode = getIntent().getBooleanExtra("isNormal", true);
        // Registered here, so refresh broadcasts arrive before the first onResume.
        registerReceivers();
        httpManager = new BaseHttpManager(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setSlideConfig(SligConfig.NON);
        setLeftButtonVisible(true);
        setRightButtonVisible(false);
        setContentLayout(R.layout.mission_list_ui);
        initViews();
        onBindListeners();
        refreshHeader();
        setBackgroundDrawableById(R.id.user_title, headerDrawable);
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // Without a network nothing is requested and no dialog appears. The list keeps its old
        // contents.
        if (App.isNetworkAvailable()) {
            if (normalMode) {
                String requestForMissions = VersionConfig.HTTP_SERVER_URL + "/task/daily_list";
                httpManager.fetch(requestForMissions);
            } else {
                // Level index 3 requests HTTP_SERVER_URL + "/task/level_list/index/3". Daily mode
                // does not read missionInfo.
                String requestForMissions = VersionConfig.HTTP_SERVER_URL + "/task/level_list/index/" + missionInfo.getLevelIndex();
                httpManager.fetch(requestForMissions);
            }
            // Hidden again by any handler message or by onTimeOut.
            showProgressDialog();
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        bannerView = (ImageView) findViewById(R.id.user_title_img);
        galleryView = (ImageView) findViewById(R.id.mission_gallery);
        initListView();
    }

    @Override
    protected void onBindListeners() {
        super.onBindListeners();
        findViewById(R.id.returnBtn).setOnClickListener(this);
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter(Events.ACTION_REFRESH_MISSIONS);
        registerReceiver(receiver, filter);
    }

    private void unregisterReceivers() {
        // finish() and finishQuietly() can both run this. A second unregisterReceiver throws
        // IllegalArgumentException, which is caught here.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void refreshHeader() {
        // Does nothing without missionInfo, leaving the title bar and subtitle unset.
        if (missionInfo != null) {
            setTitleText(missionInfo.getMenuTitle());
            showTitle();
        }
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(itemClickListener);
        listView.setCacheColorHint(Color.TRANSPARENT);
        initAdapter();
    }

    private void showTitle() {
        titleView.setText(missionInfo.getSubTitle());
    }

    private void showTitleText(String text) {
        titleView.setText(text);
    }

    private void initAdapter() {
        if (missionInfo != null) {
            // The extra picks the gallery image for values 0 to 4, and a missing extra counts as
            // 0, the tree. Other values leave the gallery without a background.
            int resId = getIntent().getIntExtra("gallery1BgImage", 0);
            bannerView.setBackgroundDrawable((Drawable) bitmapDrawables.get(missionInfo.getLevelIndex() - 1));
            switch (resId) {
            case 0:
                galleryView.setBackgroundResource(R.drawable.mission_tree1);
                break;
            case 1:
                galleryView.setBackgroundResource(R.drawable.mission_mountain1);
                break;
            case 2:
                galleryView.setBackgroundResource(R.drawable.mission_pavillion1);
                break;
            case 3:
                galleryView.setBackgroundResource(R.drawable.mission_moon1);
                break;
            case 4:
                galleryView.setBackgroundResource(R.drawable.mission_flower1);
                break;
            }

        } else {
            // Without missionInfo the first pattern is used and the gallery is left unset.
            bannerView.setBackgroundDrawable((Drawable) bitmapDrawables.get(0));
        }
        adapter = new MissionListActivity$MissionAdapter(this, this, missions);
        listView.setAdapter(adapter);
        refreshAdapter();
    }

    final void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestFailed() {
        super.onRequestFailed();
        handler.sendEmptyMessage(msgRequestFailed);
    }

    @Override
    public void onListLoaded(ArrayList list, int what) {
        super.onListLoaded(list, what);
        // A null or empty list sends no message, so the list stays as it was and the dialog is not
        // hidden here.
        if (list != null && list.size() > 0) {
            missions.clear();
            missions.addAll(list);
            // Matches are collected first and then removed together, so index-based iteration is
            // not disturbed. For all-unlocked states [1, 3, 2], the list becomes [1, 2].
            ArrayList removeInfos = new ArrayList();
            for (int i = 0; i < missions.size(); i++) {
                MissionInfo info = (MissionInfo) missions.get(i);
                if (info != null && info.isUnlocked() && info.getState() == 3) {
                    removeInfos.add(info);
                }
            }
            if (removeInfos != null && removeInfos.size() > 0) {
                missions.removeAll(removeInfos);
            }
            handler.sendEmptyMessage(msgListLoaded);
        }
    }

    @Override
    public void onListUpdated(ArrayList list, int what) {
        super.onListUpdated(list, what);
        // Same replace-and-filter as onListLoaded, but it drops entries whose parsed state value
        // is 3, locked or not.
        if (list != null && list.size() > 0) {
            missions.clear();
            missions.addAll(list);
            ArrayList removeInfos = new ArrayList();
            for (int i = 0; i < missions.size(); i++) {
                MissionInfo info = (MissionInfo) missions.get(i);
                if (info.parseState(info.getStateValue()) == 3) {
                    removeInfos.add(info);
                }
            }
            if (removeInfos != null && removeInfos.size() > 0) {
                missions.removeAll(removeInfos);
            }
            handler.sendEmptyMessage(msgListUpdated);
        }
    }

    @Override
    public void onTimeOut() {
        // Only hides the dialog; the list and titles are left as they are.
        hideProgressDialog();
    }

    /**
     * The menu and secondary/third list callbacks do nothing on this screen.
     */
    @Override
    public void onTaskMenuLoaded(TaskMenuInfo profile, TaskMenuInfo deposit, TaskMenuInfo vip, TaskMenuInfo buyVip, int what) {
    }

    @Override
    public void onSecondaryListLoaded(ArrayList list, int what) {
    }

    @Override
    public void onThirdListLoaded(ArrayList list, int what) {
    }

}
