/*
 * Shows a two-user love home screen: a header with both users' names, avatars and info, and a list
 * of items fetched in pages of 30. Requests go out as LOVE_HOME_REQUEST broadcasts with start and
 * count, and replies come back to homeReceiver as LOVE_HOME_RESULT. pendingOffset holds the start
 * of the request in flight and becomes offset only once a page arrives. The first good reply
 * builds every view in bindHomeInfo. Later replies clear or extend the same loveItems list and
 * refresh the adapter, while the static needReload flag makes onResume fetch the first page again.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.adapter.MyLoveHomeListAdapter;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.util.MyToastUtil;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.LoveHomeInfo;

public class LoveHomeActivity extends BaseActivity implements OnClickListener {

    private final String logTag = "LoveHomeActivity";
    private TextView titleText;
    private TextView summaryText;
    private NetworkedCacheableImageView leftAvatar;
    private NetworkedCacheableImageView rightAvatar;

    private TextView leftInfoText;
    private TextView rightInfoText;
    private ListView listView;
    private ImageView emptyIcon;
    private TextView emptyText;
    /**
     * Part of the footer that holds the next-page button; it is hidden whenever the latest reply
     * reports no more items.
     */
    RelativeLayout footerLayout;

    /**
     * Created once in bindHomeInfo, so it is null until the first page arrives; later replies only
     * call notifyDataSetChanged on it.
     */
    MyLoveHomeListAdapter adapter;

    /**
     * Start index of the last page received. The footer button requests a fixed 30 past it, so the
     * second click requests start 60.
     */
    int offset = 0;
    /**
     * Start index of the request in flight. It is copied to offset only when a code-0 reply with a
     * non-null LoveHomeInfo arrives, so after a failed reply offset is unchanged and the footer
     * button asks for the same page again.
     */
    int pendingOffset = 0;
    /**
     * Count sent with every request.
     */
    int pageSize = 30;
    /**
     * Replaced by each good reply, but only the first reply's names, avatars and info reach the
     * header, because bindHomeInfo runs once.
     */
    LoveHomeInfo homeInfo = new LoveHomeInfo();

    /**
     * Static, so other screens can set it. The next onResume then requests the first page again,
     * which replaces the loaded items. It is cleared in onCreate, finish and releaseResources.
     */
    public static boolean needReload = false;

    /**
     * True until bindHomeInfo runs; it decides whether a reply builds the views or updates the
     * existing list. finish and onHookRelease set it back to true.
     */
    boolean firstLoad = true;
    private View footerView;
    private Button footerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.registerActivity(this, logTag);
        setContentLayout(R.layout.activity_love_home);
        // The receiver is registered before the first request goes out, so the reply has a
        // listener when it comes.
        registerHomeReceiver();
        requestHomeList(offset, pageSize);
        loadDrawables();
        setBackgroundDrawableById(R.id.title_layout, background);
        findViewById(R.id.backButton).setOnClickListener(this);
        findViewById(R.id.moreButton).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_text);
        String title = this.getString(R.string.love_home_title);
        titleText.setText(title);

        // Cleared after the first request so that the onResume following onCreate does not send a
        // second request for the same page.
        needReload = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void registerHomeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.LOVE_HOME_RESULT);
        registerReceiver(homeReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needReload) {
            // Start 0 makes the receiver clear loveItems before adding the new page, so the list
            // is replaced rather than extended.
            requestHomeList(0, pageSize);
            needReload = false;
        }
    }

    public void loadDrawables() {
        background = BitmapUtil.rawResourceDrawable(R.drawable.al_title_btn_bg);
    }

    public void recycleDrawables() {
        RecycleBitmapUtils.recycle(background);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop passes false to the image cache release and onDestroy passes true, both under
        // logTag.
        App.getInstance((Context) this).getImageCacheManager().release(false, logTag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recycleDrawables();
        App.getInstance(this).getImageCacheManager().release(true, logTag);
    }

    final void bindHomeInfo() {
        firstLoad = false;
        showViewById(R.id.empty_content_container);
        emptyText = (TextView) findViewById(R.id.nearly_listview_empty_hint);
        listView = (ListView) findViewById(R.id.love_home_listview);
        // Added before setAdapter, since older Android versions accept footer views only before an
        // adapter is set. createFooterView also assigns footerLayout, which the checks below use.
        listView.addFooterView(createFooterView());
        emptyIcon = (ImageView) findViewById(R.id.empty_icon);
        // The adapter is built on this list, and the receiver later adds to and clears loveItems
        // in place before notifying that adapter, so the field must not be reassigned after this.
        loveItems = homeInfo.getItems();
        if (loveItems == null) {
            loveItems = new ArrayList();
        }
        adapter = new MyLoveHomeListAdapter(this, loveItems);
        listView.setAdapter(adapter);
        // With items, the list and icon show and the footer follows hasMore; with none, only the
        // empty hint shows.
        if (loveItems.size() > 0) {
            goneView(emptyText);
            showView(listView);
            showView(emptyIcon);
            if (homeInfo.hasMore()) {
                showView(footerLayout);
            } else {
                goneView(footerLayout);
            }
        } else {
            showView(emptyText);
            goneView(listView);
            goneView(emptyIcon);
        }
        summaryText = (TextView) findViewById(R.id.love_home_bottom_summary);
        setSummaryText(homeInfo.getLeftName(), homeInfo.getRightName(), 4);
        leftAvatar = (NetworkedCacheableImageView) findViewById(R.id.user_left_avatar);
        rightAvatar = (NetworkedCacheableImageView) findViewById(R.id.user_right_avatar);
        // Both avatar paths pass through App.getImageUrl before loading; the same logTag is later
        // used to release this screen's cached images.
        leftAvatar.load(App.getImageUrl(homeInfo.getLeftAvatar()), false, 0, logTag);
        rightAvatar.load(App.getImageUrl(homeInfo.getRightAvatar()), false, 0, logTag);
        leftInfoText = (TextView) findViewById(R.id.user_left_info);
        String leftText = String.format(getString(R.string.love_home_have_been_receive_some_flowers), homeInfo.getLeftInfo());
        leftInfoText.setText(leftText);
        rightInfoText = (TextView) findViewById(R.id.user_right_info);
        String rightText = String
                .format(getString(R.string.love_home_right_user_info), homeInfo.getRightInfo());
        rightInfoText.setText(rightText);
    }

    /**
     * Inflates the footer and keeps footerView, footerButton and footerLayout in fields; it is
     * called once, from bindHomeInfo.
     */
    private View createFooterView() {
        footerView = LayoutInflater.from(this).inflate(R.layout.custom_loadmore_footer, null);
        footerButton = (Button) footerView.findViewById(R.id.next_page_button);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.more_result_button_parent);
        // bindHomeInfo sets footerLayout again from hasMore right after adding this footer, so
        // that later call decides what is shown.
        if (homeInfo.hasMore()) {
            goneView(footerLayout);
        } else {
            showView(footerLayout);
        }
        footerButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                requestHomeList(offset + 30, pageSize);
            }
        });
        return footerView;
    }

    // Names longer than maxLength are cut to their first four characters.
    private void setSummaryText(String leftName, String rightName, int maxLength) {

        // With maxLength 4, "Abcdef" (6 characters) becomes "Abcd..." while "Abcd" (4) stays as it
        // is, since only lengths above maxLength are cut.
        if (leftName.length() > maxLength) {
            leftName = leftName.substring(0, 4) + "...";
        }

        if (rightName.length() > maxLength) {
            rightName = rightName.substring(0, 4) + "...";
        }
        String text = String.format(getResources().getString(R.string.love_home_summary_text), leftName, rightName);
        summaryText.setText(text);
    }

    private BroadcastReceiver homeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The progress dialog is hidden for any broadcast reaching this receiver, before the
            // action and code are checked.
            hideProgressDialog();
            if (Events.LOVE_HOME_RESULT.equals(action)) {

                int code = intent.getIntExtra("code", 0);
                switch (code) {
                    case 0:
                        homeInfo = (LoveHomeInfo) intent.getSerializableExtra("homeInfo");
                        // A null homeInfo leaves offset, the list and the footer untouched.
                        if (homeInfo != null) {
                            // offset moves to the start just received; for example, after a footer
                            // click from offset 0 it becomes 30.
                            offset = pendingOffset;
                            if (firstLoad) {
                                bindHomeInfo();
                            } else {
                                // After the first load, a start of 0 can only come from the reload
                                // in onResume, so the old items are dropped before the new page is
                                // added.
                                if (pendingOffset == 0) {
                                    loveItems.clear();
                                }
                                // An empty or missing page adds nothing and leaves the list and
                                // hint visibility as it was.
                                if (homeInfo.getItems() != null && homeInfo.getItems().size() > 0) {
                                    loveItems.addAll(homeInfo.getItems());
                                    goneView(emptyText);
                                    showView(listView);
                                    showView(emptyIcon);
                                }
                                // Needed because loveItems was changed in place.
                                adapter.notifyDataSetChanged();
                            }
                            // Runs on both paths; on the first load it repeats what bindHomeInfo
                            // already set.
                            if (homeInfo.hasMore()) {
                                showView(footerLayout);
                            } else {
                                goneView(footerLayout);
                            }
                        }
                        break;
                    // Codes 101 and 999 only show a toast, 999 with the network-unavailable
                    // message; other codes are ignored.
                    case 101:

                        MyToastUtil.getInstance().showCustomToast(getString(R.string.string_head));
                        break;
                    case 999:
                        MyToastUtil.getInstance().showCustomToast(getString(R.string.network_not_available));
                        break;
                    default:
                        break;
                }
            }
        }
    };
    /**
     * Replaced in bindHomeInfo by the first reply's items, or by a new empty list when those are
     * null.
     */
    ArrayList loveItems = new ArrayList();

    @Override
    public void finish() {
        super.finish();
        App.removeActivity(this);
        firstLoad = true;
        // The null check makes a second pass through finish or onHookRelease skip
        // unregisterReceiver, which throws IllegalArgumentException for a receiver that is no
        // longer registered.
        if (homeReceiver != null) {
            unregisterReceiver(homeReceiver);
            homeReceiver = null;
        }

        // Clearing the static flag keeps a pending reload from carrying over to the next instance
        // of this screen.
        needReload = false;
    }

    @Override
    public void onHookRelease() {
        super.onHookRelease();
        // Same teardown as finish, guarded by the same null check, so either one may run first.
        App.removeActivity(this);
        firstLoad = true;
        if (homeReceiver != null) {
            unregisterReceiver(homeReceiver);
            homeReceiver = null;
        }

        needReload = false;
    }

    private void openEditLoveMsg() {
        // Results after returning from the editor keep the current page and take the append path.
        Intent intent = new Intent(this, EditLoveMsgActivity.class);
        startIntentAnim(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.moreButton:
                openEditLoveMsg();
                break;
            default:
                break;
        }
    }

    private void requestHomeList(int start, int count) {
        // When offline, nothing is sent and no progress is shown, and offset keeps its value.
        if (App.isServiceConnected()) {
            // Recorded only when the request is actually sent; the receiver compares it with 0 and
            // copies it to offset.
            pendingOffset = start;
            showProgressDialog();
            Intent intent = new Intent();
            intent.setAction(Events.LOVE_HOME_REQUEST);
            // start and count go out as decimal strings; for example, 30 becomes "30".
            intent.putExtra("start", "" + start);
            intent.putExtra("count", "" + count);
            sendBroadcast(intent);
        }
    }

}
