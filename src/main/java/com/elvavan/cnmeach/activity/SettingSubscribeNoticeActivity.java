/*
 * Shows the user's subscribed notices and a list of notice packages that can be bought, and talks
 * to the rest of the app only through broadcasts. When the network is up, onCreate and onResume
 * send a list request. The reply is caught by eventReceiver, which is registered between onStart
 * and onStop. It replaces noticeList and mySubscribeList, updates the summary text and rebuilds
 * both adapters through refreshViews. A buy tap in the notice adapter reaches adapterHandler and
 * opens a confirmation dialog. Confirming calls App.requestBuyPrivilege, whose callback hands the
 * outcome to purchaseHandler. On success, or on a subscribe-success broadcast, the package count
 * is added to active, a dialog is shown and the list is requested again.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.MySubscribeNoticeAdapter;
import com.elvavan.cnmeach.adapter.SettingSubnoticeAdapter;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.view.MyListView;

import java.util.ArrayList;
import java.util.Iterator;

import net.dalrira.BuyPrivilegeResult;
import net.dalrira.ConsumePackage;
import net.dalrira.Events;
import net.dalrira.HttpResultWrap;
import net.dalrira.User;
import net.calnovan.HttpDataAsynHelper.Callback;

/**
 * 我的订阅通知界面
 */
public class SettingSubscribeNoticeActivity extends TitleBarActivity {
	private ImageButton backButton;
	private MyListView noticeListView;
	private MyListView mySubscribeListView;
	private TextView emptyHintText;
	private RelativeLayout recommendEntry;
	TextView summaryText;

	/**
	 * Both lists are replaced wholesale by deserialized broadcast extras, so refreshViews builds
	 * new adapters instead of notifying the old ones.
	 */
	ArrayList noticeList = null;
	ArrayList mySubscribeList = null;
	/**
	 * Filled from the "list" extra of a user-notice-list broadcast.
	 */
	ArrayList pendingList = null;
	String expiredTime = "";
	/**
	 * Holds a count as decimal text; the empty string means no count is known, and every
	 * arithmetic path checks for it before calling Integer.parseInt.
	 */
	String active = "";

	private SettingSubnoticeAdapter noticeAdapter = null;
	private MySubscribeNoticeAdapter mySubscribeAdapter = null;
	private final int requestTimeoutMillis = 20000;
	private String defaultProductId = "33763";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(SettingSubscribeNoticeActivity.this, "SettingSubscribeNoticeActivity");
		setContentLayout(R.layout.setting_subscribe_notice_list_layout);
		initViews();
		initLists();

		// The reply comes back as ACTION_GET_MY_NOTICE_LIST and is handled by eventReceiver.
		requestNoticeData();
	}

	private void initViews() {
		setRightButtonVisible(false);
		setTitleText(R.string.own_subscribe);
		backButton = (ImageButton) findViewById(R.id.back_iv);
		noticeListView = (MyListView) findViewById(R.id.notice_listview);
		mySubscribeListView = (MyListView) findViewById(R.id.my_subscribe_listview);
		emptyHintText = (TextView) findViewById(R.id.empty_hint);
		recommendEntry = (RelativeLayout) findViewById(R.id.subscirbe_to_noticeme);
		summaryText = (TextView) findViewById(R.id.summary_content);
		// A transparent cache colour hint stops the list from drawing a solid background behind
		// rows while scrolling.
		noticeListView.setCacheColorHint(Color.TRANSPARENT);
		mySubscribeListView.setCacheColorHint(Color.TRANSPARENT);
		backButton.setOnClickListener(clickListener);
		recommendEntry.setOnClickListener(clickListener);
		mySubscribeListView.setOnItemClickListener(itemClickListener);
		setExtraView(SettingSubscribeNoticeActivity.this.findViewById(R.id.subscirbe_to_noticeme));
	}

	/**
	 * Called from onStart and undone in onStop, so broadcasts sent while the activity is stopped
	 * are not seen; the request sent in onResume brings the lists up to date afterwards.
	 */
	private void registerEventReceiver() {
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction(Events.ACTION_GET_MY_NOTICE_LIST);
		localIntentFilter.addAction(Events.ACTION_SUBSCRIBE_SUCCESS);
		localIntentFilter.addAction(Events.ACTION_RECHARGE);
		localIntentFilter.addAction(Events.ACTION_CREATE_ORDER);
		localIntentFilter.addAction(Events.ACTION_REGISTER);
		localIntentFilter.addAction(Events.ACTION_GET_USER_NOTICE_LIST);
		localIntentFilter.addAction(Events.ACTION_PRIVILEGE_CLOSE_COMPLETE);
		registerReceiver(eventReceiver, localIntentFilter);
	}

	private void initLists() {
		noticeList = new ArrayList();
		mySubscribeList = new ArrayList();
	}

	private BroadcastReceiver eventReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any of these actions can end a pending wait, so the progress dialog is hidden before
			// the action is dispatched.
			hideProgressDialog();
			String action = intent.getAction();
			if (action.equals(Events.ACTION_GET_MY_NOTICE_LIST)) {
				// Empties the current lists in place; the adapters still hold those same objects
				// until refreshViews replaces them.
				clearLists();
				if (intent.getSerializableExtra("list") != null) {
					noticeList = (ArrayList) intent.getSerializableExtra("list");
				}
				// With no expiry extra, the remaining-days layout is shown and the summary is
				// built from the "opencount" extra.
				if (intent.getStringExtra("exipredtime") != null) {
					expiredTime = intent.getStringExtra("exipredtime");
				} else {
					findViewById(R.id.reaminging_days_layout).setVisibility(View.VISIBLE);

				String summayStr = getString(R.string.active_discription_prefix)
								+ getString(R.string.subscribe_ok)
								+ getString(R.string.had_active)
								+ intent.getStringExtra("opencount")
								+ getString(R.string.active_people_count_suffix);
					summaryText.setText(summayStr);
				}

				// "people" is a total count; subtracting the number of subscribed packages gives
				// the remaining count. For example, people "5" with a mySubList of 2 items gives
				// active "3". If mySubList is absent, the current mySubscribeList size is used.
				// Non-numeric text makes Integer.parseInt throw.
				if (intent.getStringExtra("people") != null) {
					active = intent.getStringExtra("people");
					String summayStr = getString(R.string.active_discription_prefix)
							+ getString(R.string.subscribe_ok)
							+ getString(R.string.had_active)
							+ intent.getStringExtra("opencount")
							+ getString(R.string.active_people_count_suffix);

					if (active != null && !active.equals("")) {
						ArrayList incomingSubList = (ArrayList) intent.getSerializableExtra("mySubList");
						active = Integer.parseInt(active) - (incomingSubList != null ? incomingSubList.size() : mySubscribeList.size()) + "";
						// This summary replaces the one built above, and the people-count layout
						// is shown in place of the remaining-days layout.
						summayStr = getString(R.string.subscribed_summary_prefix) + getString(R.string.remaining_count_prefix) + active + getString(R.string.remaining_count_suffix);
						findViewById(R.id.reaminging_days_layout).setVisibility(View.GONE);
						findViewById(R.id.people_count_layout).setVisibility(View.VISIBLE);
					} else {
						findViewById(R.id.people_count_layout).setVisibility(View.GONE);
						findViewById(R.id.reaminging_days_layout).setVisibility(View.GONE);
					}
					summaryText.setText(summayStr);
				}

				if (intent.getSerializableExtra("mySubList") != null) {
					ArrayList mySubList = (ArrayList) intent.getSerializableExtra("mySubList");
					// Keeps the deserialized list itself, so item clicks index exactly the list
					// the new adapter shows.
					mySubscribeList = mySubList;
					for (Iterator iter = mySubList.iterator(); iter.hasNext();) {
						ConsumePackage element = (ConsumePackage) iter.next();
					}
				}
				refreshViews();

			} else if (action.equals(Events.ACTION_SUBSCRIBE_SUCCESS)) {
				// Adds the bought package's count to active. For example, active "3" plus count
				// "2" gives "5"; an empty active takes the count as is. The list is then requested
				// again so the views catch up.
				ConsumePackage packageItem = (ConsumePackage) intent.getSerializableExtra("detail");
				if (active.equals(""))
					active = packageItem.getCount();
				else {
					active = (Integer.parseInt(active) + Integer.parseInt(packageItem.getCount())) + "";
				}
				showSubscribeDialog(packageItem.getName()); // 提示订阅成功对话框
				Intent updateIntent = new Intent();
				updateIntent.setAction(Events.ACTION_REQUEST_MY_NOTICE_LIST);
				sendBroadcast(updateIntent);

			} else if (action.equals(Events.ACTION_RECHARGE)) {
				// Shows the not-enough-coins dialog, which offers to open the wallet.
				showRechargeDialog();
			} else if (action.equals(Events.ACTION_CREATE_ORDER)) {
			} else if (action.equals(Events.ACTION_REGISTER)) {
			} else if (action.equals(Events.ACTION_GET_USER_NOTICE_LIST)) {
				if (intent.getSerializableExtra("list") != null) {
					pendingList = (ArrayList) intent.getSerializableExtra("list");
				}

			} else if (action.equals(Events.ACTION_PRIVILEGE_CLOSE_COMPLETE)) {
				String path = intent.getStringExtra("path");
				String messagetype = intent.getStringExtra("type");
				final String viewid = intent.getStringExtra("viewid");

				// Only viewid is compared, against each subscribed package's jid.
				refreshSubscribeItem(path, messagetype, viewid);
			}

		}
	};

	private void refreshSubscribeItem(final String action, String actionMethod, String viewId) {

		// The guard skips the adapter call for an empty or null list; a non-empty list means
		// refreshViews has already created mySubscribeAdapter.
		if (mySubscribeList != null && mySubscribeList.size() > 0) {
			for (int i = 0; i < mySubscribeList.size(); i++) {
				ConsumePackage packageItem = (ConsumePackage) mySubscribeList.get(i);
				if (packageItem.getJid().equals(viewId)) {
				}

			}
			mySubscribeAdapter.notifyDataSetChanged();
		}
	}

	final void refreshViews() {
		// adapterHandler is the path by which buy taps inside the notice adapter reach this
		// activity.
		noticeAdapter = new SettingSubnoticeAdapter(getApplicationContext(), noticeList, adapterHandler);
		mySubscribeAdapter	= new MySubscribeNoticeAdapter(SettingSubscribeNoticeActivity.this, mySubscribeList);
		mySubscribeAdapter.setTitle("SettingSubscribeNoticeActivity");
		prepareListView(mySubscribeListView);
		noticeAdapter.notifyDataSetChanged();
		noticeListView.setAdapter(noticeAdapter);
		noticeAdapter.notifyDataSetChanged();
		mySubscribeListView.setAdapter(mySubscribeAdapter);
		// The generic empty hint is shown only when there is no active count and no subscription;
		// otherwise the hint embeds active, e.g. "3".
		if (active.equals("") && mySubscribeList.size() == 0) {
			emptyHintText.setText(getResources().getString(R.string.empty_hint));
		} else {
			String emptyhint = getResources().getString(R.string.you_had_subscribe_prefix) + active + getResources().getString(R.string.active_discription_suffix);
			emptyHintText.setText(emptyhint);

		}

	}

	private void requestNoticeData() {
		final Intent updateUserIntent = new Intent();
		updateUserIntent.setAction(Events.ACTION_REQUEST_MY_NOTICE_LIST);
		// With no network, nothing is sent and no progress dialog appears, so the lists keep their
		// last contents.
		if (App.isNetworkAvailable()) {
			showProgressDialog();
			sendBroadcast(updateUserIntent);
		}
	}

	final void showRechargeDialog() {
		final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, getString(R.string.coin_not_enough),
				getString(R.string.coin_not_enough_tips), null);
		dialog.setNegativeText(getString(R.string.cancel));
		dialog.setPositiveBackground(R.drawable.big_submit_btn);
		dialog.setCancelClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
			}
		});
		dialog.setConfirmClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
				// Confirming leaves this screen for the wallet so the user can top up before
				// trying again.
				Intent walletIntent = new Intent(SettingSubscribeNoticeActivity.this, MyWallet.class);
				startActivity(walletIntent);
			}
		});

		dialog.show();
	}

	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes mySubscribeList directly, because the adapter was built on that
			// same list object.
			ConsumePackage packageItem = (ConsumePackage) mySubscribeList.get(position);
			User user = new User();
			// A null entry still opens the profile screen, but with a User that has no jid or nick
			// set.
			if (packageItem != null) {
				user.setJid(packageItem.getJid());
				user.setNick(packageItem.getNick());
			}

		// Logs an analytics event for opening a profile from this notice screen.
		UmengUtils.onEvent(SettingSubscribeNoticeActivity.this, "VIEW_HOME_PAGE",
		new String[] {"界面"},
		new String[] {"上线通知界面"});

			Intent newfriendIntent = new Intent(SettingSubscribeNoticeActivity.this, NewFriendInfo.class);
			newfriendIntent.putExtra("user", user);
			startActivity(newfriendIntent);

		}
	};

	private void showSubscribeDialog(String itemName) {
		// Reads active at call time, so callers must update the count before showing the dialog.
		String contentString = getString(R.string.subscribe_success_prefix) + itemName + getString(R.string.has_subscribed) + "," + getString(R.string.remaining_count_prefix)
				+ active + getString(R.string.remaining_count_suffix);
		final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, getString(R.string.subscribe_ok), contentString);
		dialog.setPositiveText(getString(R.string.confirm));
		dialog.setConfirmClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
			}
		});
		dialog.show();
	}

	private Handler adapterHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// What 1 carries the tapped ConsumePackage in msg.obj. Its product id is logged before
			// the null check, so a null package would fail here.
			case 1: {
				ConsumePackage packageItem = (ConsumePackage) msg.obj;
			UmengUtils.onEvent(SettingSubscribeNoticeActivity.this,"BUY_SUBSCRIBE_PRIVILEGE",
			new String[] {"产品ID"},
			new String[] {packageItem.getProductId()});
				if (packageItem != null && App.isNetworkAvailable()) {
					// The progress dialog stays up behind the confirmation and is hidden only when
					// a later broadcast or purchase result arrives.
					showProgressDialog();
					showPurchaseConfirmDialog(packageItem);
				}

				break;
			}
			default: {

				break;
			}
			}
		}
	};

	private void showPurchaseConfirmDialog(final ConsumePackage product) {
		final AlertDialogUtil dialog = new AlertDialogUtil(SettingSubscribeNoticeActivity.this, false, false, getString(R.string.i_know_it),
				this.getString(R.string.subscribe_notice_subscribe_hint));
		// Builds the full prompt, which replaces the message given to the constructor.
		String promptString = this.getString(R.string.subscribe_notice_subscribe_hint);
		promptString += getString(R.string.subscribe_confirm_middle);
		promptString += getString(R.string.cost_total_prefix) + product.getName() + getString(R.string.has_subscribed);
		dialog.setMessage(promptString);
		dialog.setPositiveText(getString(R.string.confirm));
		dialog.setNegativeText(getString(R.string.cancel));
		dialog.setPositiveBackground(R.drawable.big_submit_btn);
		dialog.setConfirmClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
				// The progress dialog is hidden by purchaseHandler once the request finishes.
				showProgressDialog();
				requestSubscribe(product.getProductId());
			}
		});
		dialog.setCancelClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
			}
		});

		dialog.show();
	}

	/**
	 * Runs on the thread that created the activity, so the callback's result can touch views. arg1
	 * 0 means success with the package in obj, and 1 means recharge. Any other value only hides
	 * the progress dialog.
	 */
	Handler purchaseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideProgressDialog();
			if (msg.arg1 == 0) {
				ConsumePackage productItem = (ConsumePackage) msg.obj;
				if (active.equals(""))
					active = productItem.getCount();
				else {
					active = (Integer.parseInt(active) + Integer.parseInt(productItem.getCount())) + "";
				}
				showSubscribeDialog(productItem.getName());
				Intent updateIntent = new Intent();
				updateIntent.setAction(Events.ACTION_REQUEST_MY_NOTICE_LIST);
				sendBroadcast(updateIntent);

			} else if (msg.arg1 == 1) {
				showRechargeDialog();
			}
		}
	};

	
	 private void requestSubscribe(String productId) {
	  	// The "subscribe" type is passed through to the purchase request, and the result is
	  	// delivered to callback.
	  	App.requestBuyPrivilege(productId, "subscribe", callback); 
	   
	    }
	  
	  private Callback callback = new Callback() {
			
			@Override
			public void onResult(HttpResultWrap httpResult) {
				Message msg = purchaseHandler.obtainMessage();
				
				BuyPrivilegeResult result = (BuyPrivilegeResult)httpResult;
				// Only status 200 counts as success; any other status is treated as a lack of
				// coins and leads to the recharge dialog.
				if(httpResult.getStatusCode() == 200){
					ConsumePackage detail = result.getConsumePackage();
					
					msg.arg1 = 0;
					msg.obj = detail;
					purchaseHandler.sendMessage(msg);
				}else {
					// 订阅失败--充值
					msg.arg1 = 1;
					purchaseHandler.sendMessage(msg);
				}
				
			}
			
			@Override
			public void onError(Exception ex) {
				// 请求异常
				Message msg = purchaseHandler.obtainMessage();
				//非正常错误返回
				msg.arg1 = 2;
				purchaseHandler.sendMessage(msg);
			}
			
			public void onHeaders(Bundle httpHeader) {
			}
		};
	/**
	 * Clears the lists in place instead of replacing them, so any adapter still bound to them sees
	 * empty data.
	 */
	final void clearLists() {
		if (noticeList != null && noticeList.size() > 0) {
			noticeList.clear();
		}
		if (mySubscribeList != null && mySubscribeList.size() > 0) {
			mySubscribeList.clear();
		}
	}

	@Override
	public void finish() {
		// Empties both lists before the activity closes.
		clearLists();
		super.finish();
	}

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.back_iv:
				finish();
				break;
			// Opens the recommended-subscription screen; the list is reloaded by onResume on
			// return.
			case R.id.subscirbe_to_noticeme:
				Intent recommendIntent = new Intent();
				recommendIntent.setClass(getApplicationContext(), SettingRecommendSubcribeActivity.class);
				startActivity(recommendIntent);
				break;

			}
		}
	};

	@Override
	protected void onResume() {
		setExtraView(findViewById(R.id.subscirbe_to_noticeme));
		super.onResume();
		// Reloads every time the screen comes back to the foreground, for example after a purchase
		// made elsewhere.
		requestNoticeData();
	};

	@Override
	protected void onStart() {
		super.onStart();
		registerEventReceiver();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Releases image cache entries tagged with this screen's name; onDestroy repeats the call
		// with true.
		App.getInstance(this).getImageCacheManager().release(false, "SettingSubscribeNoticeActivity");
		hideProgressDialog();
		// unregisterReceiver throws if the receiver is not registered, so the exception is caught
		// and logged instead of crashing onStop.
		try {
			unregisterReceiver(eventReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.getInstance(this).getImageCacheManager().release(true, "SettingSubscribeNoticeActivity");
	}


}
