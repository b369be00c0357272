/*
 * Shows the details of one prop the user owns and lets the user start using it. The prop arrives
 * as a serialized intent extra, and its id is used to look up the matching catalog entry in the
 * local database, which supplies the icon, type and description. Requests go out as broadcasts
 * only while the service is connected. Replies come back through one receiver that handles both
 * the use-prop result and the subscribe-list result. The receiver is registered in onCreate and
 * removed in both finish and onDestroy, with any exception caught so teardown continues.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.adapter.MySubscribeNoticeAdapter;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.image.util.ImageParam;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.util.animation.AnimationType;
import com.elvavan.cnmeach.util.DateUtils;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.view.MyListView;

import java.util.ArrayList;

import net.dalrira.AccountManager;
import net.dalrira.ConsumePackage;
import net.dalrira.Events;
import net.dalrira.Prop;
import net.dalrira.User;
import net.calnovan.LooveeService;

public class PropsMyPropInfoDetailActivity extends TitleBarActivity {

	private String pageName = "PropsMyPropInfoDetailActivity";

	private final String subscribeType = "SUBSCRIBE";

	// view
	private ImageView iconView;
	private TextView nameView;
	private TextView infoText;
	private TextView descriptionText;
	private RelativeLayout timeLayout;
	private RelativeLayout useLayout;
	private RelativeLayout usedLayout;
	private LinearLayout subscribeListLayout;
	private MyListView subscriberList;

	// data
	Prop myProp = null;
	Prop shopProp = null;
	ArrayList subscribeList = new ArrayList();
	private Bitmap iconBitmap = null;
	private ImageParam imageParam = null;

	private MySubscribeNoticeAdapter subscribeAdapter = null;
	private IntentFilter receiverFilter;
	private long secondsPerDay = 24 * 60 * 60;
	private long secondsPerMonth = 30 * 24 * 60 * 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, pageName);
		setContentLayout(R.layout.new_pack_props_my_prop_info_layout);

		// The "prop" extra is required. When its id is null, shopProp stays null, so refreshInfo
		// only toggles the use buttons and the use click does nothing.
		myProp = (Prop) getIntent().getSerializableExtra("prop");
		if (myProp.getId() != null) {
			shopProp = App.database.findPropById(myProp.getId());
		}
		initViews();
		refreshInfo();
		initFilter();
		initAdapter();
		registerPropReceiver();
		// Asks the service to resend the owned-props list. This request has no progress dialog and
		// no reply handled here.
		sendRefreshRequest();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Subscribe-type props reload their subscriber list on every resume, so the list is fresh
		// after returning from a friend page. The reply arrives as ACTION_MY_SUBSCRIBE_LIST_RESULT
		// in propReceiver.
		if (myProp != null && myProp.getType().equals(subscribeType)) {
			sendSubscribeRequest();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Image cache entries are keyed by pageName. They are released with false on stop and with
		// true on destroy.
		App.getInstance((Context) PropsMyPropInfoDetailActivity.this).getImageCacheManager().release(false, pageName);
	}

	@Override
	protected void onDestroy() {
		App.getInstance((Context) PropsMyPropInfoDetailActivity.this).getImageCacheManager().release(true, pageName);

		recycleImageView(iconView);
		// Any failure here is only printed, so super.onDestroy still runs.
		try {
			registerPropReceiver();
			unregisterReceiver(propReceiver);
			hideProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void finish() {

		try {
			registerPropReceiver();
			unregisterReceiver(propReceiver);
			hideProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	private void initFilter() {
		receiverFilter = new IntentFilter();
		receiverFilter.addAction(Events.ACTION_USE_PROP_RESULT);
		receiverFilter.addAction(Events.ACTION_MY_SUBSCRIBE_LIST_RESULT);
	}

	/**
	 * The progress dialog is hidden for every action it receives. A use result with "bool" false
	 * or missing only dismisses the dialog. A true result marks the prop as in use, redraws,
	 * applies the effect to the current user and refreshes the owned props.
	 */
	private BroadcastReceiver propReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			hideProgressDialog();
			if (action.equals(Events.ACTION_USE_PROP_RESULT)) {
				boolean bool = intent.getBooleanExtra("bool", false);
				if (bool) {
					LooveeService.instance.updateMyProps();
					myProp.setUsing(bool);
					refreshInfo();
					applyPropEffect(myProp);
					sendRefreshRequest();
				}
			} else if (action.equals(Events.ACTION_MY_SUBSCRIBE_LIST_RESULT)) {

				// A missing list leaves the previous entries in place, but the list layout is
				// still re-evaluated below.
				if (intent.getSerializableExtra("mySubList") != null) {
					ArrayList tempList = (ArrayList) intent
							.getSerializableExtra("mySubList");
					if (tempList != null) {
						// The list is cleared and refilled in place because the adapter holds this
						// same ArrayList object. Assigning a new list would leave the adapter
						// showing the old one.
						subscribeList.clear();
						subscribeList.addAll(tempList);
					}
				}
				refreshSubscribeList();
			}
		}
	};

	private void registerPropReceiver() {
		this.registerReceiver(propReceiver, receiverFilter);
	}

	private void initAdapter() {
		subscribeAdapter = new MySubscribeNoticeAdapter(this, subscribeList);
		subscribeAdapter.setTitle(pageName);
		subscriberList.setAdapter(subscribeAdapter);
	}

	private void initViews() {
		setLeftButtonVisible(false);
		setSlideConfig(SligConfig.NON);
		setLeftButtonVisible(true);
		String title = getString(R.string.new_pack_my_prop_text);
		setTitleText(myProp != null && myProp.getName() != null ? myProp.getName() : title);

		iconView = (ImageView) findViewById(R.id.new_pack_props_my_prop_info_icon);
		nameView = (TextView) findViewById(R.id.new_pack_props_my_prop_info_name);
		infoText = (TextView) findViewById(R.id.new_pack_props_my_prop_info_text);
		descriptionText = (TextView) findViewById(R.id.new_pack_props_my_prop_info_description);
		timeLayout = (RelativeLayout) findViewById(R.id.new_pack_props_my_prop_info_time);
		useLayout = (RelativeLayout) findViewById(R.id.new_pack_props_my_prop_info_use);
		usedLayout = (RelativeLayout) findViewById(R.id.new_pack_props_my_prop_info_used);
		useLayout.setOnClickListener(useClickListener);

		subscriberList = (MyListView) findViewById(R.id.new_pack_props_my_prop_info_listview);
		subscribeListLayout = (LinearLayout) findViewById(R.id.new_pack_props_my_prop_info_list_layout);
		subscriberList.setOnItemClickListener(itemClickListener);
	}

	/**
	 * The subscriber section is shown only when at least one entry exists. With an empty or null
	 * list it collapses entirely.
	 */
	final void refreshSubscribeList() {
		hideProgressDialog();
		if (subscribeList != null && subscribeList.size() > 0) {
			subscribeListLayout.setVisibility(View.VISIBLE);
		} else {
			subscribeListLayout.setVisibility(View.GONE);
		}
		if (subscribeAdapter != null) {
			subscribeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds the info line from the prop's name plus type-specific text. Icon, name, info and
	 * description are written only when the catalog entry was found. The use or used row is
	 * switched in every case.
	 */
	final void refreshInfo() {
		hideProgressDialog();
		if (myProp == null) {
			return;
		}

		if (shopProp != null) {
			if (!StringUtil.isEmpty(shopProp.getIcon())) {
				String url = App.getImageServerUrl(true) + App.getImageUrl(shopProp.getIcon());
				App.displayImage(url, iconView, App.defaultImageOptions);
			}

			if (!StringUtil.isEmpty(myProp.getName())) {
				nameView.setText(myProp.getName());
			}

			String text = String.format(
					getString(R.string.new_pack_my_props_info_text),
					myProp.getName());

			long total = 0;
			int day = 0;
			int month = 0;

			if (myProp.getEndTime() != 0 && myProp.getStartTime() != 0) {
				total = myProp.getEndTime() - myProp.getStartTime();
				if (total != 0) {
					day = (int) (total / secondsPerDay);
					month = (int) (total / secondsPerMonth);
				}
			}

			// Subscribe props append the remaining count only when it is positive, then the status
			// label, level and level label. For example, count 3 and level 2 give base +
			// countText(3) + status + "2" + levelText, while count 0 skips countText.
			if (myProp.getType().equals(subscribeType)) {
				String countText = String.format(
						getString(R.string.new_pack_props_subscibe_item_text),
						myProp.getCount());

				if (myProp.getCount() <= 0) {
					text = text;
				} else {
					text += countText;
				}
				String statusText = getString(R.string.new_pack_my_props_online_text);
				String levelText = getString(R.string.new_pack_my_props_level_text);

				text += statusText + myProp.getLevel() + levelText;
			} else {
				if (myProp.isUnlimited()) {
					text += getString(R.string.new_pack_my_props_valid_text)
							+ getString(R.string.new_pack_my_props_unlimited_time_text);
				} else {
					text += getString(R.string.new_pack_my_props_valid_text)
							+ " "
							+ DateUtils.formatDate(myProp.getEndTime() * 1000);
				}
			}
			String durationText = month
					+ getString(R.string.new_pack_props_monthly_text);

			infoText.setText(text);
			// The description is catalog text parsed as HTML, so markup in it renders as styled
			// text.
			descriptionText.setText(Html.fromHtml(shopProp.getDescription()));
		}
		if (myProp.isUsing()) {
			useLayout.setVisibility(View.GONE);
			usedLayout.setVisibility(View.VISIBLE);
		} else {
			useLayout.setVisibility(View.VISIBLE);
			usedLayout.setVisibility(View.GONE);
		}
	}

	final void sendRefreshRequest() {
		if (App.isServiceConnected()) {
			Intent intent = new Intent(Events.ACTION_REQUEST_MY_PROPS);
			sendBroadcast(intent);
		}
	}

	private void sendSubscribeRequest() {
		Intent intent = new Intent();
		intent.setAction(Events.ACTION_REQUEST_MY_SUBSCRIBE_LIST);

		if (App.isServiceConnected()) {
			showProgressDialog();
			sendBroadcast(intent);
		}
	}

	private View.OnClickListener useClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.new_pack_props_my_prop_info_use:
				// The request carries the catalog entry's type and id, not the owned prop's. The
				// progress dialog stays up until propReceiver gets ACTION_USE_PROP_RESULT.
				if (shopProp != null && App.isServiceConnected()) {
					showProgressDialog();
					Intent intent = new Intent(Events.ACTION_REQUEST_USE_PROP);
					intent.putExtra("proptype", shopProp.getType());
					intent.putExtra("prop", shopProp.getId());
					sendBroadcast(intent);
				}
				break;
			}
		}
	};

	/**
	 * Re-reads the catalog entry by id to decide the effect. "VIP" sets the VIP flag and level,
	 * and "HOMEPAGE" sets the animation derived from the prop id. Both persist the user through
	 * AccountManager, and any other type changes nothing locally.
	 */
	private void applyPropEffect(Prop prop) {
		Prop shopItem = App.database.findPropById(prop.getId());
		if (shopItem != null) {
			if (shopItem.getType().equals("VIP")) {
				App.currentUser.setVip(true);
				App.currentUser.setVipLevel(shopItem.getVipLevel());
				AccountManager.saveUser(App.currentUser);
			} else if (shopItem.getType().equals("HOMEPAGE")) {
				AnimationType animationType = DataUtils.getAnimationType(prop.getId());
				App.currentUser.setAnimType(animationType);
				AccountManager.saveUser(App.currentUser);
			}
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView parent, View v, int index, long id) {
			// The row index maps straight into subscribeList because the adapter is built over
			// that list. A null entry still opens a profile, but with no jid or nick set.
			ConsumePackage cp = (ConsumePackage) subscribeList.get(index);
			User user = new User();
			if (cp != null) {
				user.setJid(cp.getJid());
				user.setNick(cp.getNick());
			}
			UmengUtils.onEvent(PropsMyPropInfoDetailActivity.this, "VIEW_HOME_PAGE", new String[]{"界面"}, new String[]{"上线通知界面"});
			Intent i = new Intent(PropsMyPropInfoDetailActivity.this,
					NewFriendInfo.class);
			i.putExtra("user", user);
			startIntentAnim(i);

		}
	};

}
