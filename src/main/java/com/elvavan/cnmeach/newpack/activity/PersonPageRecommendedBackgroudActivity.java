/*
 * Shows a grid of recommended profile-page backgrounds and reacts to purchase, share-text and
 * download events for it. On create it broadcasts requests for the share text and the background
 * list, then waits for replies. The list arrives through onBackgroundListResult, which stores it
 * in backgrounds and fills the adapter. A registered receiver handles request errors, purchase
 * results and the share text. Download progress from AlDownLoadManager comes back through the
 * listener callbacks and is routed to adapter items keyed by the task's content type, and both the
 * receiver and the download listener are released in finish.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.adapter.PersonPageRecommendBackgroudsAdapter;
import com.elvavan.cnmeach.newpack.android.net.download.ALHttpDownloadListener;
import com.elvavan.cnmeach.newpack.android.net.download.ALHttpDownloadTask;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.util.alutils.downloader.AlDownLoadManager;

import java.util.ArrayList;

import net.dalrira.BuyPersonRecommendedBackground;
import net.dalrira.Events;
import net.dalrira.PersonRecommendedBackground;
import net.calnovan.ALXmppEvent;

public class PersonPageRecommendedBackgroudActivity extends BaseActivity implements View.OnClickListener, ALHttpDownloadListener {

    private ImageButton backButton ;
    private TextView titleView;
    private GridView gridView ;
    private TextView emptyView;
    PersonPageRecommendBackgroudsAdapter adapter;
    String shareText ;
    private final String tag = "PersonPageRecommendedBackgroudActivity";
    private boolean paused = false;
    IntentFilter filter = new IntentFilter();
    private final long timeoutMillis = 1000 * 30;
    /**
     * Stays null when the user has no page background; initViews sets it from the user's current
     * background, and a successful purchase replaces it.
     */
    String currentBackgroundUrl = null ;
    /**
     * Null until the first list result arrives; the error branch of the receiver relies on this
     * null to know that no list has been shown yet.
     */
    ArrayList backgrounds =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this,tag);
        setContentLayout(R.layout.person_page_background );
        initViews();
        registerReceivers();
        // Both requests go out as broadcasts; the share text comes back to the receiver and the
        // list comes back to onBackgroundListResult.
        sendTaskTxtRequest();
        sendBroadcast(new Intent(Events.ACTION_REQUEST_RECOMMENDED_BACKGROUNDS));
        // The dialog is shown only when the service is connected; the list result, a request error
        // or refreshBackgroundList hides it again.
        if (App.isServiceConnected()) {
            showProgressDialog();
        }
        // Makes this activity the download manager's listener; finish sets the listener back to
        // null.
        AlDownLoadManager.getInstance().setListener(this);

        // Writes false under the has_show_personpagebackground key every time this page is
        // created.
        App.preferences.edit().putBoolean(getString(R.string.has_show_personpagebackground),false).commit();
    }

    private void sendTaskTxtRequest(){
        Intent intent = new Intent(Events.ACTION_REQUEST_SHARE_TEXT);
        intent.putExtra("isTaskTxt", true);
        sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
		// Re-applies the back button as the extra view on every resume, as initViews does on
		// create.
		setExtraView(findViewById(R.id.ib_back));
        super.onResume();
    }

    private void initViews() {
        setExtraView(findViewById(R.id.ib_back));
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleView = (TextView) findViewById(R.id.tv_topbar_title);
        gridView = (GridView) findViewById(R.id.gv_backgrounds);
        emptyView = (TextView) findViewById(R.id.tv_no_data);
        String url = App.getImageUrl(App.currentUser.getPageBackground());
        // An empty URL leaves currentBackgroundUrl null, so the adapter starts with no selected
        // background.
        if(!TextUtils.isEmpty(url)){
            currentBackgroundUrl = url;
        }
        adapter = new PersonPageRecommendBackgroudsAdapter(this,currentBackgroundUrl);
        adapter.setTitle(tag);
        gridView.setAdapter(adapter);
        backButton.setOnClickListener(this);
        setSlidEnabled(false);
    }

    private void refreshBackgroundList() {
        hideProgressDialog();
        // Its only caller is onBackgroundListResult, which assigns backgrounds just before the
        // call.
        if (backgrounds.size() > 0) {
            emptyView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            adapter.setBackgrounds(backgrounds);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView adapterView, View itemView, final int position, long id) {
                }
            });

            adapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
    }

    private void registerReceivers() {
        filter.addAction(Events.ACTION_REQUEST_ERROR);
        filter.addAction(Events.ACTION_BUY_RECOMMENDED_BACKGROUND_RESULT);
        filter.addAction(Events.ACTION_SHARE_TEXT_RESULT);
        registerReceiver(receiver, filter);
    }
    @Override
    protected void onStop() {
        paused = true;
        // Releases this tag's cached images with false, whereas onDestroy passes true.
        App.getInstance(PersonPageRecommendedBackgroudActivity.this).getImageCacheManager().release(false,tag);
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        paused = false;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Each of the three actions closes the loading dialog before it is handled.
            dismissLoadingDialog();
            if (action.equals(Events.ACTION_REQUEST_ERROR)) {
                hideProgressDialog();
                // Once a list has arrived, an error leaves the grid as it is.
                if (backgrounds == null) {
                    emptyView.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                }
            } else if (action.equals(Events.ACTION_BUY_RECOMMENDED_BACKGROUND_RESULT)) {
                Bundle data = intent.getBundleExtra("data");
                BuyPersonRecommendedBackground result = (BuyPersonRecommendedBackground) data.getSerializable("buyBackground");
                int backgroundId = result.getBackgroundId();
                int coinCost = result.getCoinCost();
                int status = result.getStatus();
                // Only a purchase with a positive id, a positive cost and status 0 updates the
                // list. For example, id 5, cost 10 and status 0 finds the item with id 5, marks it
                // bought and selects its URL, while status 822 skips this block and only shows a
                // toast below.
                if (backgroundId > 0 && coinCost > 0 &&  status == 0) {
                    String backgroundUrl = null ;
                    // The first entry with a matching id wins. If no entry matches, backgroundUrl
                    // stays null and currentBackgroundUrl keeps its old value.
                    for (int i = 0; i < backgrounds.size(); i++) {
                        if (backgroundId == ((PersonRecommendedBackground) backgrounds.get(i)).getId()) {
                            backgroundUrl = App.getImageUrl(((PersonRecommendedBackground) backgrounds.get(i)).getUrl());
                            ((PersonRecommendedBackground) backgrounds.get(i)).setBought(true);
                            break;
                        }
                    }

                    if(adapter!=null){
                        if(!TextUtils.isEmpty(backgroundUrl)){
                            currentBackgroundUrl = backgroundUrl;
                        }
                        // Still runs with a null URL when no entry matched.
                        adapter.selectBackground(backgroundUrl,true);
                    }
                }

                // Statuses 802, 822 and 801 each show their own toast string; 0 and any other code
                // show nothing.
                switch (status) {
                    case 0:
                        break;
                    case 802:
                        Toast.makeText(PersonPageRecommendedBackgroudActivity.this, getString(R.string.personpager_recommendeed_backgroud_buy_failed), Toast.LENGTH_SHORT).show();
                        break;
                    case 822:
                        Toast.makeText(PersonPageRecommendedBackgroudActivity.this, getString(R.string.personpager_recommendeed_backgroud_not_enought), Toast.LENGTH_SHORT).show();
                        break;
                    case 801:
                        Toast.makeText(PersonPageRecommendedBackgroudActivity.this, getString(R.string.personpager_recommendeed_backgroud_not_enought_gold), Toast.LENGTH_SHORT).show();
                        break;

                }
            }else if(action.equals(Events.ACTION_SHARE_TEXT_RESULT)){
                // A missing code extra defaults to 0 and so counts as success.
                int code = intent.getIntExtra("code", 0);
                if (code == 0) {
                    // 表示成功拿到分享的文案
                    ALlog.infoLog("成功拿到分享的文案咯");
                    shareText = intent.getStringExtra("text");
                    if(adapter!= null){
                        // The text is kept here and is also written into the adapter's field.
                        adapter.shareText = shareText;
                    }
                }
            }
        }
    };

    @Override
    public void finish() {
        // unregisterReceiver throws when the receiver is not registered. The catch lets both
        // finish and onDestroy call it without failing.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After this, download callbacks no longer reach this activity.
        AlDownLoadManager.getInstance().setListener(null);
        super.finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases this tag's cached images with true, where onStop passed false.
        App.getInstance(this).getImageCacheManager().release(true,tag);
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(adapter!= null){
            adapter.release2();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back: {
                closePage();
                break;
            }
            default:
                break;
        }
    }

    private void closePage() {
        finish();
    }


    @Override
    public void onStart(String contentType) {

    }

    @Override
    public void onProgress(ALHttpDownloadTask task) {
        // The task's content type is the key the adapter uses to find the grid item for a
        // download.
        if(adapter!= null){
            adapter.setItemProgress(task.getContentType(),task.getProgress());
        }

    }

    @Override
    public void onComplete(ALHttpDownloadTask task) {
        String key = task.getContentType();
        if(adapter!= null){
            // A finished download gets the completed label and the share button background, and
            // its progress bar is hidden.
            adapter.setItemText(key,getString(R.string.app_main_download_completed));
            adapter.setItemBackground(key,R.drawable.bg_share_button);
            adapter.hideItemProgress(key);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(ALHttpDownloadTask.ALHttpDownloadErrorCode errorCode, String msg, ALHttpDownloadTask task) {
        if(adapter!= null){
            // A failed download shows the retry label and the selector background on its item.
            adapter.setItemText(task.getContentType(),getString(R.string.string_retry));
            adapter.setItemBackground(task.getContentType(),R.drawable.bg_personpage_share_selector);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadBackgroundUrl(String url) {
        super.onLoadBackgroundUrl(url);
        // Starts a media download for the URL. Progress then arrives through onProgress,
        // onComplete and onError, since this activity is the manager's listener.
        AlDownLoadManager.getInstance().downloadMedia(this,url,true);
    }

    @Override
    public void onRequestResult(ALXmppEvent paramALXmppEvent) {
        super.onRequestResult(paramALXmppEvent);
        // A request with code 0 asks for the background list again, so a fresh list arrives
        // through onBackgroundListResult.
        if (paramALXmppEvent.getCode() == 0){
            sendBroadcast(new Intent(Events.ACTION_REQUEST_RECOMMENDED_BACKGROUNDS));
        }
    }

    @Override
    public void onBackgroundListResult(ALXmppEvent event) {
        super.onBackgroundListResult(event);
        hideProgressDialog();
        // The event data is stored as a raw ArrayList; the receiver later casts its entries to
        // PersonRecommendedBackground.
        backgrounds = (ArrayList) event.getData();
        refreshBackgroundList();
    }
}
