/*
 * Lists the gifts of one marriage, identified by the jid and marryId extras. onCreate registers
 * giftReceiver for four gift actions, builds the adapter over the shared gifts list and, if the
 * service is connected, broadcasts MARRY_GIFTS_REQUEST. The reply reaches onWeddingGift, which
 * looks each gift up in the local database and hands the result to giftReceiver as a
 * GIFT_LIST_RESULT intent. Broadcasts and replies therefore take one path, which replaces gifts
 * and refreshes the adapter. Teardown unregisters the receiver before the adapter is released.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.RecieveGiftsAdapter;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.android.ALNewBieGuideManager;
import com.elvavan.cnmeach.newpack.image.util.ImageParam;
import com.elvavan.cnmeach.newpack.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.newpack.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.newpack.view.gift.GiftPopWindow;
import com.elvavan.cnmeach.util.BitmapUtil;

import java.util.ArrayList;

import net.calnovan.ALXmppEvent;
import net.dalrira.Events;
import net.dalrira.Gifts;
import net.dalrira.MarryGiftInfo;

public class MarryRecieveGiftsAcivity extends TitleBarActivity implements
        ALPopWindowUtils.NewPopWindowCallback {

    String logTag = "RecieveGiftsAcivity";
    ListView listView;
    /**
     * The list the adapter shows; the receiver clears and refills it in place.
     */
    ArrayList gifts = new ArrayList<Gifts>();
    RecieveGiftsAdapter giftAdapter = null;
    private ImageParam imageParam = null;
    /**
     * True when no jid extra was passed.
     */
    boolean jidMissing = false;
    private String jid = "";
    private String marryId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSlideConfig(SligConfig.NON);
        setTitleBarVisible(true);
        setLeftButtonVisible(false);
        setTitleText(R.string.love_gave_me_gifts);
        App.registerActivity(this, logTag);
        setContentLayout(R.layout.recieve_gifts);
        IntentFilter filter = new IntentFilter(Events.GIFT_LIST_RESULT);
        filter.addAction(Events.GIFT_FILE_DOWNLOADED);
        filter.addAction(Events.GIFT_REFRESH);
        filter.addAction(Events.GIFT_DETAIL_RESULT);
        registerReceiver(giftReceiver, filter);
        Intent intent = getIntent();
        jid = intent.getStringExtra("jid");
        if (null == jid) {
            jidMissing = true;
        }

        marryId = intent.getStringExtra("marryId");

        // Must run before initGiftList, which hands the five bubble drawables to the adapter.
        loadDrawables();
        initGiftList();
        // When offline, no request is sent and no progress dialog is shown.
        if (App.isServiceConnected()) {
            Intent it = new Intent(Events.MARRY_GIFTS_REQUEST);
            it.putExtra("jid", jid);
            it.putExtra("marryId", marryId);
            sendBroadcast(it);
            showProgressDialog();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        App.getInstance(this).getImageCacheManager().release(false,
                logTag);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        try {
            unregisterReceiver(giftReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Covers teardown without finish(); after finish() the receiver is already unregistered.
        try {
            unregisterReceiver(giftReceiver);
        } catch (IllegalArgumentException e) {
            // Not registered any more.
        }

        super.onDestroy();
        recycleDrawables();
        // The receiver was unregistered above, so no broadcast reaches notifyDataSetChanged after
        // giftAdapter is set to null here.
        if (giftAdapter != null) {
            giftAdapter.release();
            giftAdapter = null;
        }
        App.getInstance(this).getImageCacheManager().release(true,
                logTag);
    }

    public void loadDrawables() {
        bubbleDrawableA = BitmapUtil
                .rawResourceDrawable(R.drawable.bubble_green);
        bubbleDrawableB = BitmapUtil
                .rawResourceDrawable(R.drawable.bubble_other);
        bubbleDrawableC = BitmapUtil
                .rawResourceDrawable(R.drawable.bubble_blue);
        bubbleDrawableD = BitmapUtil
                .rawResourceDrawable(R.drawable.gp_gift_left_title_bg);
        bubbleDrawableE = BitmapUtil
                .rawResourceDrawable(R.drawable.gp_gift_right_title_bg);
    }

    public void recycleDrawables() {
        RecycleBitmapUtils.recycle(bubbleDrawableA);
        RecycleBitmapUtils.recycle(bubbleDrawableB);
        RecycleBitmapUtils.recycle(bubbleDrawableC);
        RecycleBitmapUtils.recycle(bubbleDrawableD);
        RecycleBitmapUtils.recycle(bubbleDrawableE);
    }

    private void initGiftList() {
        listView = (ListView) findViewById(R.id.rgft_list);
        giftAdapter = new RecieveGiftsAdapter(this, gifts, this);
        giftAdapter.setBackgroundDrawables(bubbleDrawableA, bubbleDrawableB,
                bubbleDrawableC, bubbleDrawableD, bubbleDrawableE);
        giftAdapter.setTitle(logTag);
        giftAdapter.setGiftSource(jid);
        giftAdapter.setImageParam(imageParam);
        giftAdapter.setShowCounts(false);
        listView.setAdapter(giftAdapter);
        prepareListView(listView);
        // The ListView shows rgft_empty whenever the adapter has no rows.
        listView.setEmptyView(findViewById(R.id.rgft_empty));
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {

            Gifts gift = (Gifts) gifts.get(position);
            ShowGiftPopWindowsUtil.getInstance().showGiftPopWindow(
                    MarryRecieveGiftsAcivity.this, listView, gift, logTag,
                    MarryRecieveGiftsAcivity.this);
        }
    };

    @Override
    public void onPopWindowDismiss() {

    }

    /** The marriage's gifts (marriage:gifts:list), shown as the catalogue's gifts like a user's list. */
    @Override
    public void onWeddingGift(ALXmppEvent event) {
        super.onWeddingGift(event);
        ArrayList list = new ArrayList<Gifts>();
        for (Object info : (ArrayList) event.getData()) {
            // Gifts with no match in App.database are dropped, so the list can be shorter than the
            // reply.
            Gifts gift = App.database.getGift(String.valueOf(((MarryGiftInfo) info).getId()));
            if (gift != null) {
                list.add(gift);
            }
        }
        // Calling giftReceiver directly sends this list through the same handling as a broadcast
        // GIFT_LIST_RESULT, including hiding the progress dialog.
        giftReceiver.onReceive(this, new Intent(Events.GIFT_LIST_RESULT).putExtra("list", list));
    }

    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action.equals(Events.GIFT_LIST_RESULT)) {

                hideProgressDialog();
                ArrayList list = new ArrayList<Gifts>();
                list = (ArrayList) intent.getSerializableExtra("list");
                // An empty list keeps the gifts already shown instead of clearing them.
                if (list.size() > 0) {
                    flag = true;
                    gifts.clear();
                    gifts.addAll(list);
                    // Gift tips are shown only when a jid was passed in
                    if(!jidMissing){
                        ALNewBieGuideManager.getInstance().showGiftTips(MarryRecieveGiftsAcivity.this,gifts);
                    }
                }
            } else if (action.equals(Events.GIFT_DETAIL_RESULT)) {
                Gifts g = (Gifts) intent.getSerializableExtra("gift");

                // The description goes to GiftPopWindow's static text view, and only while one is
                // set.
                if (g != null && GiftPopWindow.descriptionText != null) {
                    GiftPopWindow.descriptionText.setText(g.getDescription());
                }
            } else if (action.equals(Events.GIFT_FILE_DOWNLOADED)) {
                String path = intent.getStringExtra("path");
                String fileId = intent.getStringExtra("fileid");

                if (fileId != null && path != null) {

                }

            } else if (action.equals(Events.GIFT_REFRESH)) {

            }
            // Runs for every action, including actions that change nothing.
            giftAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Five bubble images loaded in loadDrawables, given to the adapter in initGiftList and
     * recycled in onDestroy.
     */
    private BitmapDrawable bubbleDrawableA;
    private BitmapDrawable bubbleDrawableB;
    private BitmapDrawable bubbleDrawableC;
    private BitmapDrawable bubbleDrawableD;
    private BitmapDrawable bubbleDrawableE;

}
