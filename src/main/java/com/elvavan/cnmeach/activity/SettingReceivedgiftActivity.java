/*
 * Switches between a list of the current user's received gifts, filled from a broadcast query, and
 * a paged list of users fetched from LooveeService. On each resume the page registers giftReceiver
 * and broadcasts Events.QUERY_RECEIVED_GIFTS. Handler message 0 shows a progress dialog, and
 * message 2, posted REFRESH_INTERVAL_MS later, hides it as a timeout. When
 * Events.RECEIVED_GIFTS_LOADED arrives, its list replaces allGifts and is copied into freeGifts
 * for refreshList to draw; message 1 then hides the dialog and drops the pending timeout. The rank
 * tab appends pages of users to receivedList through loadMoreGifts and handleGiftRankResult.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.SettingGiftAdapter;
import com.elvavan.cnmeach.adapter.GiftRankAdapter;
import com.elvavan.cnmeach.branch.view.RadioTitleBar.RadioTitleTabChangeListener;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.newpack.util.popwindow.ALPopWindowUtils.NewPopWindowCallback;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.util.MyToastUtil;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.Gifts;
import net.dalrira.User;
import net.calnovan.ALXmppEvent;
import net.calnovan.LooveeService;

public class SettingReceivedgiftActivity extends TitleBarActivity
		implements RadioTitleTabChangeListener, NewPopWindowCallback {

	// profile header
	private NetworkedCacheableImageView avatarImage;
	private TextView nickNameView, countView, headerTextView;

	// main list
	private ListView giftListView;
	private View emptyView;

	// rank list
	private ListView rankListView;
	private GiftRankAdapter rankAdapter;

	private final int TAB_FIRST = 0, TAB_SECOND = 1, TAB_THIRD = 2;

	private TextView titleView;

	/**
	 * Ten seconds: how long after a query handler message 2 waits before hiding the progress
	 * dialog, unless a result has cancelled it first.
	 */
	private final long REFRESH_INTERVAL_MS = 10000;
	/**
	 * Set on the first message 0 and never cleared, so the progress dialog from onResume appears
	 * only once per instance of this page.
	 */
	boolean hasRequestedRefresh = false;

	// loadMore
	private Button moreButton;
	private RelativeLayout footerLayout;
	private TextView footerText;
	private View footerView;

	// IAP啟動 連結
	private ALIapJumpUtils iapJumper;
	/**
	 * Users for the rank tab. rankAdapter reads this same list, and it is only appended to, so its
	 * size is the start index of the next page.
	 */
	ArrayList receivedList = new ArrayList<User>();

	@Override
	public void onTabChanged(int index) {

		switch (index) {
			case TAB_FIRST:
				titleView.setText("11111");
				System.out.println("11111");
				titleView.setText(getResources().getString(R.string.str_received_gifts_statics));
				hideViewById(R.id.btn_right);
				showView(giftListView);
				showViewById(2131428785);
				break;
			case TAB_SECOND:
				titleView.setText(getResources().getString(R.string.slide_setting_gift_received));
				showViewById(R.id.btn_right);
				goneView(giftListView);
				hideViewById(2131428785);
				// Loads the first rank page only while nothing has been fetched, so switching
				// between tabs does not request it again.
				if (receivedList.size() == 0) {
					loadMoreGifts();
				}
				break;
			case TAB_THIRD:


				break;
		}
		currentTab = index;
	}

	private int currentTab = TAB_FIRST;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSlideConfig(SligConfig.NON);
		setLeftButtonVisible(true);
		iapJumper = new ALIapJumpUtils(this);
		App.registerActivity(this, "SettingReceivedgiftActivity");
		setContentLayout(R.layout.slide_settings_my_received_gift_layout);

		// The bitmaps and the four gift lists must exist before onResume registers the receiver,
		// because refreshList hands the icons to the adapter and reads the lists.
		loadBitmaps();

		initViews();
		initGiftLists();
	}

	@Override
	protected void onResume() {
		setExtraView(findViewById(R.id.top_part_with_back_btn));
		super.onResume();
		// Registered on every resume and unregistered in onPause, so gift broadcasts are handled
		// only while the page is resumed.
		registerGiftReceiver();
		//查詢收到禮物
		if (requestGiftList()) {
			// Only when the query was actually sent: show the dialog now and schedule the timeout
			// that hides it if no result arrives.
			handler.sendEmptyMessage(0);
			handler.sendEmptyMessageDelayed(2, REFRESH_INTERVAL_MS);
		}

	}

	@Override
	public void loadBitmaps() {
		super.loadBitmaps();
		iconFirst = BitmapUtil.decodeResource(R.drawable.gift_image_diamond);
		iconSecond = BitmapUtil.decodeResource(R.drawable.gift_image_egg);
		iconThird = BitmapUtil.decodeResource(R.drawable.gift_image_golden_egg);
		iconFourth = BitmapUtil.decodeResource(R.drawable.gift_position_one);
		iconFifth = BitmapUtil.decodeResource(R.drawable.gift_position_one);
	}

	@Override
	public void recycleBitmaps() {
		super.recycleBitmaps();
		RecycleBitmapUtils.recycle(iconFirst);
		RecycleBitmapUtils.recycle(iconSecond);
		RecycleBitmapUtils.recycle(iconThird);
		RecycleBitmapUtils.recycle(iconFourth);
		RecycleBitmapUtils.recycle(iconFifth);
	}

	private void initViews() {
		setRightButtonVisible(false);
		showRadioTitleBar();
		hideViewById(2131427678);

		setTitleText(R.string.str_menu_received_gift_ranks);
		giftListView = (ListView) findViewById(R.id.sttl_listview);
		setExtraView(findViewById(R.id.top_part_with_back_btn));
		emptyView = findViewById(R.id.setting_received_gift_top_part);

		rankListView = (ListView) findViewById(R.id.my_rank_list);
		rankListView.setOnItemClickListener(itemClickListener);
		rankListView.setCacheColorHint(0);
		// The footer is added before setAdapter, which older Android releases require. It starts
		// gone, and handleGiftRankResult shows it or removes it.
		rankListView.addFooterView(createFooter());
		rankAdapter = new GiftRankAdapter(receivedList);
		rankListView.setAdapter(rankAdapter);

		avatarImage = (NetworkedCacheableImageView) findViewById(R.id.header_avatar);
		nickNameView = (TextView) findViewById(R.id.nike_name);
		countView = (TextView) findViewById(R.id.gift_count);
		headerTextView = (TextView) findViewById(R.id.text);
		titleView = (TextView) findViewById(R.id.main_header_text);
		bindUserHeader();
	}

	private void initGiftLists() {
		allGifts = new ArrayList<Gifts>();
		freeGifts = new ArrayList<Gifts>();
		goldGifts = new ArrayList<Gifts>();
		useGifts = new ArrayList<Gifts>();
	}

	// 查詢收到的禮物
	final boolean requestGiftList() {
        // Returns true only when the network is available and the query broadcast went out.
        // Otherwise it shows the no-network toast and returns false, so onResume skips the
        // progress dialog and timeout.
        boolean releaseGifts = false;

		if (App.isNetworkAvailable()) {
			Intent i = new Intent();
			i.setAction(Events.QUERY_RECEIVED_GIFTS);
			sendBroadcast(i);
			releaseGifts = true;
		} else {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.no_network));
			releaseGifts = false;
		}
		return releaseGifts;
	}

	private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				if (action.equals(Events.RECEIVED_GIFTS_LOADED)) {
					// Every list is emptied first. If the reply carries no items, allGifts stays
					// empty, so refreshList hides the gift list and shows the promotion block.
					clearGiftLists();
					ArrayList l = (ArrayList) intent.getSerializableExtra("list");
					if (l != null && l.size() > 0) {
						allGifts.clear();
						allGifts.addAll(l);

					}
					showAllGifts();
					handler.sendEmptyMessage(1);
				} else if (action.equals(Events.RECEIVED_GIFTS_CHANGED)) {
					// Change notices only re-send the query, without the progress dialog or
					// timeout that onResume adds; the new list comes back as
					// RECEIVED_GIFTS_LOADED.
					requestGiftList();
				} else if (action.equals(Events.USER_INFO_CHANGED)) {
					requestGiftList();
				} else if (action.equals(Events.GIFT_IMAGE_DOWNLOADED)) {
					String path = intent.getStringExtra("path");
					String fileid = intent.getStringExtra("fileid");
					if (fileid != null && path != null) {
						filterByFileId(path, fileid);
					}
				}
				// Runs for every non-null action, so after a load the list is redrawn a second
				// time, following the redraw in showAllGifts.
				refreshList();
			}
		}
	};

	/**
	 * Removes both the result message and the timeout, so a delayed message 2 cannot fire after a
	 * result or after finish.
	 */
	final void cancelTimeouts() {
		handler.removeMessages(1);
		handler.removeMessages(2);
	}

	final void stopLoading() {
		hideProgressDialog();
	}

	private void registerGiftReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.RECEIVED_GIFTS_LOADED);
		filter.addAction(Events.RECEIVED_GIFTS_CHANGED);
		filter.addAction(Events.USER_INFO_CHANGED);
		registerReceiver(giftReceiver, filter);
	}

	/**
	 * Rebuilds the free, gold and use lists from only those entries of allGifts whose file id
	 * matches. With allGifts null or empty, nothing changes and no redraw happens.
	 */
	public void filterByFileId(String path, String fileid) {
		if (allGifts != null && allGifts.size() > 0) {
			freeGifts.clear();
			goldGifts.clear();
			useGifts.clear();
			for (Gifts gifts : (ArrayList<Gifts>) allGifts) {
				if (fileid.equals(gifts.getFileId())) {
					categorizeGift(gifts);
				}
			}

			refreshList();

		}
	}

	/**
	 * Copies all of allGifts into freeGifts, so the gift tab shows every received gift regardless
	 * of its type. When allGifts is empty, freeGifts is left as it was.
	 */
	final void showAllGifts() {
		if (allGifts != null && allGifts.size() > 0) {
			freeGifts.clear();
			freeGifts.addAll(allGifts);
		}

		refreshList();
	}

	/**
	 * Builds a new SettingGiftAdapter over freeGifts on each call rather than notifying the old
	 * one; with freeGifts empty the list is hidden instead. The promotion block depends on
	 * allGifts, not freeGifts.
	 */
	final void refreshList() {
		if (freeGifts.size() > 0) {
			giftAdapter = new SettingGiftAdapter(freeGifts, this, this);
			giftAdapter.setIcons(iconFirst, iconSecond, iconThird, iconFourth, iconFifth);
			giftAdapter.setTitle("SettingReceivedgiftActivity");
			giftListView.setAdapter(giftAdapter);
			attachListView(giftListView);
			giftListView.setVisibility(View.VISIBLE);

		} else {
			giftListView.setVisibility(View.GONE);

		}
		//圖鑑，當全部列表0時候啟用
		if (allGifts.size() == 0) {
			findViewById(R.id.gift_top_unlucky_promotion_holder_id).setVisibility(View.VISIBLE);

			String market = ALIapJumpUtils.buildLinkHtml("app://pointstore", getString(R.string.str_iap));
			String freeText = String.format(getString(R.string.str_iap_now_or_iap_001), market);
			iapJumper.showHtmlText((TextView) findViewById(R.id.gift_top_unlucky_promotion_msg_id), freeText);
		} else {
			findViewById(R.id.gift_top_unlucky_promotion_holder_id).setVisibility(View.GONE);

		}

	}

	/**
	 * Takes the picture from the database record with the same id when one exists, then files the
	 * gift by its exact type string. A type other than "free", "gold" or "use" puts it in none of
	 * the lists.
	 */
	private void categorizeGift(Gifts gifts) {
		Intent i = new Intent();
		i.setAction(Events.GIFT_INFO_UPDATED);
		if (App.database.getGift(gifts.getId()) != null) {
			gifts.setPicture(App.database.getGift(gifts.getId()).getPicture());
		}

		if (gifts.getType().equals("free")) {
			freeGifts.add(gifts);
		}
		if (gifts.getType().equals("gold")) {
			goldGifts.add(gifts);

		}
		if (gifts.getType().equals("use")) {
			useGifts.add(gifts);
		}
	}

	private SettingGiftAdapter giftAdapter;
	private ArrayList freeGifts;
	ArrayList allGifts;
	private ArrayList goldGifts;
	private ArrayList useGifts;
	private BitmapDrawable iconThird;
	private BitmapDrawable iconSecond;
	private BitmapDrawable iconFirst;
	private BitmapDrawable iconFourth;
	private BitmapDrawable iconFifth;

	final void clearGiftLists() {
		if (freeGifts != null) {
			freeGifts.clear();
		}
		if (goldGifts != null) {
			goldGifts.clear();
		}
		if (useGifts != null) {
			useGifts.clear();
		}
		if (allGifts != null) {
			allGifts.clear();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopLoading();
		try {
			// Wrapped because unregistering a receiver that is not registered throws, and that
			// must not stop the page from pausing.
			unregisterReceiver(giftReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		recycleBitmaps();
		if (giftAdapter != null) {
			giftAdapter.release();
			giftAdapter = null;
		}
		App.getInstance(this).getImageCacheManager().release(true, "SettingReceivedgiftActivity");
	}

	@Override
	protected void onStop() {
		super.onStop();
		App.getInstance(this).getImageCacheManager().release(false, "SettingReceivedgiftActivity");
	}

	@Override
	public void finish() {

		// Besides finishing, this drops the gift lists and any pending handler messages, so no
		// timeout runs against a closing page.
		super.finish();
		App.getInstance(this).getImageCacheManager().release(true, "SettingReceivedgiftActivity");
		clearGiftLists();
		cancelTimeouts();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

				case 0:
					if (!hasRequestedRefresh) {
						hasRequestedRefresh = true;
						showProgressDialog();
					}
					break;

				case 1:// gift list received
					stopLoading();
					cancelTimeouts();

					break;

				case 2:// request timed out
					stopLoading();
					break;

			}

		}

	};

	@Override
	public void onPopWindowDismiss() {
		if (giftAdapter != null) {
			giftAdapter.notifyDataSetChanged();
		}
	}

	private void bindUserHeader() {
		String avatarUrl = App.getImageUrl(App.currentUser.getAvatar());
		avatarImage.load(avatarUrl, false, 10.0F, "SettingReceivedgiftActivity");
		nickNameView.setText(App.currentUser.getNick());
	}

	/**
	 * The count shows as a number up to 100 and as "100+" above it: 100 prints "100", 101 prints
	 * "100+".
	 */
	private void setCountText(String gender, int count) {
		headerTextView.setText(getString(R.string.v2_rank_gift_count, gender));

		String divider = count + "";
		if (count > 100) {
			divider = "100+";
		}
		countView.setText(divider);
	}

	// rank list
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// Positions at or past the end of receivedList are ignored. That covers the footer
			// row, which sits at position 9 when 9 users are loaded.
			if (arg2 >= receivedList.size()) {
				return;
			}
			User selectedUser = (User) receivedList.get(arg2);
			Intent intent = new Intent(SettingReceivedgiftActivity.this, NewFriendInfo.class);
			intent.putExtra("user", selectedUser);
			startActivity(intent);
		}

	};

	private View createFooter() {
		footerView = LayoutInflater.from(this).inflate(R.layout.a_footer_v2_loadmore, null);
		moreButton = (Button) footerView.findViewById(R.id.btn_more);
		footerLayout = (RelativeLayout) footerView.findViewById(R.id.layout_footer_wrapper);
		footerText = (TextView) footerView.findViewById(R.id.text_notify_error);

		moreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMoreGifts();
			}
		});
		goneView(footerView);
		return footerView;
	}

	final void loadMoreGifts() {

		// Skipped while a page is in flight or the service is unavailable; isLoading is cleared
		// only in handleGiftRankResult.
		if (!isLoading && App.isServiceConnected() && LooveeService.instance != null) {
			isLoading = true;
			showProgressDialog();
			// Pages are indexed from the number of users already held: with 9 loaded the request
			// asks for 9 to 18, and with 18 loaded for 18 to 27.
			loadStart = receivedList.size();

			loadEnd = loadStart + PAGE_SIZE;
			LooveeService.instance.requestGiftRank(App.currentUser.getJid(), loadStart, loadEnd);
		}

	}

	private int loadStart = 0, loadEnd = 9;
	private final int PAGE_SIZE = 9;
	private boolean isLoading = false;

	@Override
	public void handleGiftRankResult(ALXmppEvent event) {
		// Clears the loading flag and dialog for every result code, so another page request can be
		// made afterwards.
		isLoading = false;
		hideProgressDialog();

		// Only code 0 changes the page; any other code leaves the lists, footer and count as they
		// were.
		if (event.getCode() == 0) {
			dataLoaded = true;
			ArrayList list = (ArrayList) event.getData();
			boolean hasMore = event.hasMore();
			if (list != null && list.size() > 0) {
				receivedList.addAll(list);
				if (receivedList.size() != 0) {
					if (rankListView.getVisibility() == View.GONE) {
						showView(rankListView);
					}
					rankAdapter.notifyDataSetChanged();
				}
			}

			// 沒有 送過gift 隱藏listview 顯示 空圖鑑說明
			if (receivedList.size() == 0) {

				goneView(rankListView);
				findViewById(R.id.gift_top_unlucky_promotion_holder_id_rankList).setVisibility(View.VISIBLE);

				String market = ALIapJumpUtils.buildLinkHtml("app://pointstore", getString(R.string.str_iap));
				String freeText = String.format(getString(R.string.str_iap_now_or_iap_001), market);
				iapJumper.showHtmlText((TextView) findViewById(R.id.gift_top_unlucky_promotion_msg_id_rankList), freeText);
			}


			// 有下一頁的資料, 連接車廂後面加 footerview
			if (hasMore) {
				showView(footerView);

			} else {
				// Without more data, the footer is taken out of the list entirely rather than
				// hidden, so the later showView call cannot bring it back.
				rankListView.removeFooterView(footerView);
			}


			setCountText(event.getGender(), event.getCount());
		}

	}
}
