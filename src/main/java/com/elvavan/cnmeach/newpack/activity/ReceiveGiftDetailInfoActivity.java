/*
 * Shows one received gift and the people who sent it. onCreate reads a Gifts object from the
 * "gift" extra and registers dataReceiver. It then broadcasts REQUEST_GIFT_DETAIL with that gift's
 * id and shows a loading bar. The RESPONSE_GIFT_DETAIL reply is stored in detailGift, and
 * refreshView fills the image, title, description and sender list from initialGift and detailGift.
 * Tapping a sender posts a message to messageHandler, which opens NewFriendInfo for a User
 * carrying only the sender's jid.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.adapter.ReceiveGiftDetailAdapter;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.view.MyListView;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.Gifts;
import net.dalrira.Sender;
import net.dalrira.User;

public class ReceiveGiftDetailInfoActivity extends TitleBarActivity {

    private final String className = "ReceiveGiftDetailInfoActivity";
    private NetworkedCacheableImageView giftImage;
    private TextView nameView;
    private TextView detailText;
    private MyListView itemList;
    private ProgressBar loadingBar;
    /**
     * Holds only RESPONSE_GIFT_DETAIL once registerGiftReceiver has run. finish and onDestroy
     * reuse it to re-register before unregistering.
     */
    private IntentFilter receiverFilter = new IntentFilter();
    private Gifts initialGift = null;
    /**
     * Stays null until a detail reply arrives; refreshView treats null as "no detail yet".
     */
    Gifts detailGift = null;
    ArrayList senders = new ArrayList();
    private ReceiveGiftDetailAdapter senderAdapter = null;
    private Bitmap bitmap = null;
    private RelativeLayout itemsContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, className);
        setContentLayout(R.layout.act_receive_gift_detail);
        initialGift = (Gifts) getIntent().getSerializableExtra("gift");
        // The receiver is registered before the request is broadcast so the reply cannot arrive
        // unheard. initViews must precede requestGiftDetail, which uses loadingBar.
        registerGiftReceiver();
        initViews();
        requestGiftDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        try {
            // Registering again before unregistering means the unregister call finds a
            // registration even when an earlier finish or onDestroy already removed it. One
            // unregister removes every registration of the receiver.
            registerReceiver(dataReceiver, receiverFilter);
            unregisterReceiver(dataReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
        App.removeActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        App.getInstance(this).getImageCacheManager().release(false, className);
    }

    @Override
    protected void onDestroy() {
        App.getInstance(this).getImageCacheManager().release(true, className);
        try {
            registerReceiver(dataReceiver, receiverFilter);
            unregisterReceiver(dataReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void registerGiftReceiver() {
        receiverFilter.addAction(Events.RESPONSE_GIFT_DETAIL);
        registerReceiver(dataReceiver, receiverFilter);
    }

    private void requestGiftDetail() {
        // With no "gift" extra, no request is sent and the loading bar stays hidden, so the screen
        // shows only what the layout defines.
        if (initialGift != null) {
            Intent i = new Intent(Events.REQUEST_GIFT_DETAIL);
            i.putExtra("giftid", initialGift.getId());
            sendBroadcast(i);
            loadingBar.setVisibility(View.VISIBLE);
        }

    }

    private void initViews() {
        setRightButtonVisible(false);
        setSlideConfig(SligConfig.NON);
        setLeftButtonVisible(true);
        setTitleText(R.string.received_gift_string);
        giftImage = (NetworkedCacheableImageView) findViewById(R.id.iv_received_gift);
        nameView = (TextView) findViewById(R.id.tv_gift_name);
        detailText = (TextView) findViewById(R.id.tv_received_gift_info);
        itemList = (MyListView) findViewById(R.id.lv_gift_interactive);
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading_gift_info);
        itemsContainer = (RelativeLayout) findViewById(R.id.ll_items_container);
        itemList.setOnItemClickListener(senderClickListener);
    }

    final void refreshView() {
        // The bar is hidden on every refresh, whether or not detail arrived.
        loadingBar.setVisibility(View.GONE);
        String format = "";
        if (initialGift != null) {
            if (!StringUtil.isEmpty(initialGift.getFileId())) {
                // The image is loaded only when the gift has a non-empty file id.
                giftImage.loadWithRetryFlag(initialGift.getFileId(), false, 0, className, false, true);
            }
            setTitleText(initialGift.getName());
            format = initialGift.getName() + getString(R.string.colon) + initialGift.getValue();
            if (detailGift != null) {
                String sent = String.format(getString(R.string.received_gift_info), initialGift.getName(), detailGift.getReceivedCount(),
                        detailGift.getSenderCount());
                // When detail exists, its description replaces the name-and-value text built just
                // above.
                format = detailGift.getDescription();
                // senders is cleared and refilled in place, and a fresh adapter is attached over
                // it on every reply.
                senders.clear();
                senders.addAll(detailGift.getSenders());
                senderAdapter = new ReceiveGiftDetailAdapter(this, senders);
                senderAdapter.setTitle(className);
                itemList.setFocusable(false);
                itemList.setItemsCanFocus(false);
                itemList.setAdapter(senderAdapter);
                senderAdapter.notifyDataSetChanged();

                // Only GIF-format gifts change the top-right button's background. Other formats
                // leave it as it was.
                if (detailGift.getImageFormat().equals(Gifts.FORMAT_GIF)) {
                    setBackgroundResById(R.id.btn_topright, R.drawable.titlebar_favor_gif_btn_selector);
                }

                // The sender section is shown only when the reply lists at least one sender.
                if (senders.size() > 0) {
                    itemsContainer.setVisibility(View.VISIBLE);
                } else {
                    itemsContainer.setVisibility(View.GONE);
                }
                nameView.setText(detailGift.getTitle());
            } else {
                itemsContainer.setVisibility(View.GONE);
                format = "";
            }
        }
        detailText.setText(format);
    }

    private BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A reply with no "gift" extra sets detailGift to null, so refreshView hides the
            // sender list and blanks the description.
            if (action.equals(Events.RESPONSE_GIFT_DETAIL)) {
                Gifts gift = (Gifts) intent.getSerializableExtra("gift");
                detailGift = gift;
                refreshView();
            }
        }
    };

    private AdapterView.OnItemClickListener senderClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The bounds check stops a click from reading past the list if senders shrank after
            // the view was laid out.
            if (senders != null && senders.size() > position) {
                Sender s = (Sender) senders.get(position);
                Message msg = messageHandler.obtainMessage();
                // arg1 of 1 marks a request to open a sender's profile, the only kind of message
                // the handler acts on.
                msg.arg1 = 1;
                msg.obj = s;
                messageHandler.sendMessage(msg);
            }

        }
    };
    Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                Sender sender = (Sender) msg.obj;
                Intent it = new Intent();
                it.setClass(ReceiveGiftDetailInfoActivity.this, NewFriendInfo.class);
                // The User passed on carries only the sender's jid.
                User user = new User();
                user.setJid(sender.getJid());
                it.putExtra("user", user);
                startIntentAnim(it);
            }
        };
    };
}
