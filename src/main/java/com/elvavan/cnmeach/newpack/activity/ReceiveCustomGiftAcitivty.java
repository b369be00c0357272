/*
 * Lists the gifts the current user has received. onResume registers dataReceiver and broadcasts a
 * request for the gifts. It also starts a progress dialog and a 10-second timeout through
 * messageHandler. The RESPONSE_RECEIVED_GIFTS reply fills allGifts, copies it into freeGifts for
 * display and posts MSG_CLEANUP, which hides the dialog and drops the pending timeout. The four
 * gift lists are shared state: dataReceiver, filterGiftsById and refreshView all read or rebuild
 * them, and finish and clearLists empty them.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.SettingGiftAdapter;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.newpack.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.util.MyToastUtil;

import java.util.ArrayList;
import java.util.Iterator;

import net.dalrira.Events;
import net.dalrira.Gifts;

public class ReceiveCustomGiftAcitivty extends TitleBarActivity implements ALPopWindowUtils.NewPopWindowCallback {
	private ListView giftListView;
	private SettingGiftAdapter giftAdapter;
	private BitmapDrawable topBackground;
	private BitmapDrawable middleBackground;
	private BitmapDrawable bottomBackground;
	private BitmapDrawable freeBadge;
	private BitmapDrawable goldBadge;
	/**
	 * freeGifts is the only list refreshView hands to the adapter. goldGifts and useGifts are
	 * filled only by classifyGift.
	 */
	private ArrayList freeGifts;
	ArrayList allGifts;
	ArrayList goldGifts;
	ArrayList useGifts;

	private final int MSG_INIT_REQUEST = 0;
	private final int MSG_CLEANUP = 1;
	private final int MSG_POLL = 2;
	/**
	 * Delay before MSG_POLL fires: 1000 * 10 = 10000 ms.
	 */
	private final long POLL_DELAY_MS = 1000 * 10;
	/**
	 * Never reset, so the progress dialog is shown at most once per activity instance, even across
	 * several onResume calls.
	 */
	boolean requestSent = false;

	Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_INIT_REQUEST:
				// A second MSG_INIT_REQUEST, from a later onResume, does nothing once the first
				// has set the flag.
				if (!requestSent) {
					requestSent = true;
					showProgressDialog();
				}
				break;
			// Posted after a gift response arrives. It hides the dialog and removes the pending
			// MSG_POLL so the timeout no longer fires.
			case MSG_CLEANUP:
				stopRequests();
				cancelMessages();
				break;
			// Timeout path: reached 10 s after the request if no MSG_CLEANUP removed it first. It
			// only hides the dialog; the request is not resent.
			case MSG_POLL:
				stopRequests();
				break;
			}
		};
	};


	private ImageButton backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSlideConfig(SligConfig.NON);
		setLeftButtonVisible(true);
		App.registerActivity(this, "ReceiveCustomGiftAcitivty");
		setContentLayout(R.layout.act_receive_custom_gift);
		loadDrawables();
		initViews();
		// initLists must run before onResume, since dataReceiver and refreshView dereference these
		// lists without null checks.
		initLists();
	}

	@Override
	protected void onResume() {
		View titleBar = findViewById(R.id.actionbar_container);
		super.onResume();
		// Registered on every resume and unregistered in onPause, so replies are only handled
		// while the activity is in the foreground.
		registerDataReceiver();
		// The dialog and timeout are only scheduled when the broadcast actually went out;
		// otherwise requestGifts has already shown a waiting toast.
		if (requestGifts()) {
			messageHandler.sendEmptyMessage(MSG_INIT_REQUEST);
			messageHandler.sendEmptyMessageDelayed(MSG_POLL, POLL_DELAY_MS);
		}
	}

	public void loadDrawables() {
		topBackground = BitmapUtil.getBitmapDrawable(R.drawable.mainframe_shape_top);
		middleBackground = BitmapUtil.getBitmapDrawable(R.drawable.mainframe_shape_mid);
		bottomBackground = BitmapUtil.getBitmapDrawable(R.drawable.mainframe_shape_bot);
		freeBadge = BitmapUtil.getBitmapDrawable(R.drawable.gift_title_free);
		goldBadge = BitmapUtil.getBitmapDrawable(R.drawable.gift_title_gold);
	}

	public void recycleDrawables() {
		RecycleBitmapUtils.recycle(topBackground);
		RecycleBitmapUtils.recycle(middleBackground);
		RecycleBitmapUtils.recycle(bottomBackground);
		RecycleBitmapUtils.recycle(freeBadge);
		RecycleBitmapUtils.recycle(goldBadge);
	}

	private void initViews() {
		setRightButtonVisible(false);
		setTitleText(R.string.received_gifts);
		
		backButton = (ImageButton) findViewById(R.id.btn_back);
		giftListView = (ListView) findViewById(R.id.receivecustomgift_listview);
		backButton.setOnClickListener(backClickListener);
		giftListView.setOnItemClickListener(emptyItemListener);
		View titleBar = findViewById(R.id.actionbar_container);
	}

	private void initLists() {
		allGifts = new ArrayList();
		freeGifts = new ArrayList();
		goldGifts = new ArrayList();
		useGifts = new ArrayList();
	}

	/**
	 * Returns true only when App.isServiceConnected() and the request was broadcast. The reply comes back
	 * to dataReceiver.
	 */
	final boolean requestGifts() {
		boolean bConnected = false;
		if (App.isServiceConnected()) {
			bConnected = true;
			Intent i = new Intent();
			i.setAction(Events.REQUEST_RECEIVED_GIFTS);
			i.putExtra("jid", App.currentUser.getJid());
			sendBroadcast(i);
		} else {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.self_waiting));
		}
		return bConnected;
	}

	final void cancelMessages() {
		// MSG_INIT_REQUEST is not removed here, so a queued dialog request can still run.
		messageHandler.removeMessages(MSG_CLEANUP);
		messageHandler.removeMessages(MSG_POLL);
	}



	final void stopRequests() {
		hideProgressDialog();
	}


	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ReceiveCustomGiftAcitivty.this.finish();
		}
	};
	
	private AdapterView.OnItemClickListener emptyItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}
	};
	private AdapterView.OnItemClickListener goldItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent it = new Intent(getApplicationContext(),
					ReceiveGiftDetailInfoActivity.class);
			Gifts gift = (Gifts) goldGifts.get(position);
			it.putExtra("gift", gift);
			startIntentAnim(it);
		}
	};
	private AdapterView.OnItemClickListener useItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent it = new Intent(getApplicationContext(),
					ReceiveGiftDetailInfoActivity.class);
			Gifts gift = (Gifts) useGifts.get(position);
			it.putExtra("gift", gift);
			startIntentAnim(it);
		}
	};

	private BroadcastReceiver dataReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				if (action.equals(Events.RESPONSE_RECEIVED_GIFTS)) {
					// Every list is emptied first, so a reply with a null or empty "list" leaves
					// the screen showing no gifts and the send-gift panel.
					clearLists();
					ArrayList list = (ArrayList) intent.getSerializableExtra("list");
					if (list != null && list.size() > 0) {
						allGifts.clear();
						allGifts.addAll(list);
						// After copying, the incoming list's contents are cleared.
						list.clear();
					}
					// All received gifts go into freeGifts whatever their type. The free/gold/use
					// split happens only in filterGiftsById.
					resetFreeGifts();
					messageHandler.sendEmptyMessage(MSG_CLEANUP);
				} else if (action.equals(Events.NOTIFY_GIFT_CHANGED)) {
					Gifts gift = (Gifts) intent.getSerializableExtra("gift");
					if (gift != null) {
						if (gift.isRefreshNeeded()) {
							requestGifts();
						}
					}
				} else if (action.equals(Events.REFRESH_RECEIVED_GIFTS)) {
					requestGifts();
				} else if (action.equals(Events.FILE_DOWNLOADED)) {
					String path = intent.getStringExtra("path");
					String id = intent.getStringExtra("fileid");
					if (id != null && path != null) {
						filterGiftsById(path, id);
					}
				}
				// Runs for any non-null action, including ones no branch matched.
				refreshView();
			}
		}

	};

	private void registerDataReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.RESPONSE_RECEIVED_GIFTS);
		filter.addAction(Events.NOTIFY_GIFT_CHANGED);
		filter.addAction(Events.REFRESH_RECEIVED_GIFTS);
		registerReceiver(dataReceiver, filter);
	}

	public void filterGiftsById(String path, String id) {
		if (allGifts != null && allGifts.size() > 0) {
			// Does nothing when allGifts is empty, so the lists keep their previous contents.
			freeGifts.clear();
			goldGifts.clear();
			useGifts.clear();
			Iterator it = allGifts.iterator();
			while (it.hasNext()) {
				Gifts g = (Gifts) it.next();
				// Only gifts whose file id equals id are kept. For example, with three gifts of
				// which one has file id "x", an id of "x" leaves one gift spread across the type
				// lists.
				if (id.equals(g.getFileId())) {
					classifyGift(g);
				}
			}
			refreshView();
		}
	}

	final void resetFreeGifts() {
		if (allGifts != null && allGifts.size() > 0) {
			freeGifts.clear();
			freeGifts.addAll(allGifts);
		}
		refreshView();
	}

	final void refreshView() {
		// A new adapter is built on every call rather than updating the old one. It is given
		// freeGifts itself, so later changes to that list show after notifyDataSetChanged.
		if (freeGifts.size() > 0) {
			giftAdapter = new SettingGiftAdapter(freeGifts, this, this);
			giftAdapter.setDrawables(topBackground, middleBackground, bottomBackground, freeBadge, goldBadge);
			giftAdapter.setTitle("ReceiveCustomGiftAcitivty");
			giftAdapter.setEditMode(true);
			giftListView.setAdapter(giftAdapter);
			giftListView.setVisibility(View.VISIBLE);
		} else {
			giftListView.setVisibility(View.GONE);
		}
		// The panel depends on allGifts, not freeGifts. After filterGiftsById empties freeGifts,
		// the list is hidden but the panel stays hidden too while allGifts has items.
		if (allGifts.size() == 0) {
			findViewById(R.id.send_gift_to_others_panel).setVisibility(View.VISIBLE);
			String link = ALIapJumpUtils.buildLinkHtml("app://pointstore", this.getString(R.string.string_pointstore));
			String format = String.format(getString(R.string.receivegift_btntext), link);
		} else {
			findViewById(R.id.send_gift_to_others_panel).setVisibility(View.GONE);
		}
	}

	/**
	 * Takes the display name from App.database when it knows the id. Types other than "free",
	 * "gold" and "use" go into no list. A null type throws.
	 */
	private void classifyGift(Gifts gift) {
		Intent i = new Intent();
		i.setAction(Events.UPDATE_GIFT_INFO);
		// The database is queried twice for the same id: once for the null check and once for the
		// name.
		if (App.database.getGift(gift.getId()) != null)
			gift.setName(App.database.getGift(gift.getId()).getName());
		if (gift.getType().equals("free")) {
			freeGifts.add(gift);
		}
		if (gift.getType().equals("gold")) {
			goldGifts.add(gift);
		}
		if (gift.getType().equals("use")) {
			useGifts.add(gift);
		}
	}

	final void clearLists() {
		// The null checks let this run even before initLists has created the lists.
		if (freeGifts != null)
			freeGifts.clear();
		if (goldGifts != null)
			goldGifts.clear();
		if (useGifts != null)
			useGifts.clear();
		if (allGifts != null)
			allGifts.clear();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides any dialog still showing; the pending MSG_POLL is left queued.
		stopRequests();
		// unregisterReceiver throws if the receiver is not registered; the exception is caught and
		// printed.
		try {
			unregisterReceiver(dataReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		recycleDrawables();
		// Releasing and clearing the adapter means a late onPopWindowDismiss skips
		// notifyDataSetChanged.
		if (giftAdapter != null) {
			giftAdapter.release();
			giftAdapter = null;
		}
		App.getInstance(this).getImageCacheManager().release(true,
				"ReceiveCustomGiftAcitivty");
	}

	@Override
	protected void onStop() {
		super.onStop();
		App.getInstance(this).getImageCacheManager().release(false,
				"ReceiveCustomGiftAcitivty");
	}

	@Override
	public void finish() {
		super.finish();
		App.getInstance(this).getImageCacheManager().release(true,
				"ReceiveCustomGiftAcitivty");
		clearLists();
		// Removes queued MSG_CLEANUP and MSG_POLL so the handler does not act on a finishing
		// activity.
		cancelMessages();
	}

	@Override
	public void onPopWindowDismiss() {
		if (giftAdapter != null)
			giftAdapter.notifyDataSetChanged();
	}
}
