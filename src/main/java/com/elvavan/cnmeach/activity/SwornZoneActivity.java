/*
 * Shows the members of one sworn group and lets the user send a leave request for it. onCreate
 * reads the group id from the launching intent, registers a receiver and broadcasts an info
 * request. The matching result broadcast carries an Intimate whose numeric code selects the
 * branch. Code 0 binds the views and fills between two and five avatar and name slots. Other codes
 * show a toast, and some of them also close the screen. Leave replies come through the same
 * receiver, and a cached background bitmap and tagged image loads are released as the screen stops
 * and is destroyed.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.util.MyToastUtil;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.Fellow;
import net.dalrira.Intimate;

public class SwornZoneActivity extends TitleBarActivity implements
		View.OnClickListener {

	private static final String tag = "SwornZoneActivity";

	/**
	 * These counts are compile-time constants so that showFellows can use them as switch case
	 * labels. They also bound the accepted member count to two through five.
	 */
	private static final int sizeTwo = 2;
	private static final int sizeThree = 3;
	private static final int sizeFour = 4;
	private static final int sizeFive = 5;

	/**
	 * Read from the launching intent's intimateId extra in onCreate and sent as the swornId extra
	 * of both the info request and the leave request.
	 */
	private String intimateId;

	private TextView intimateNameView;
	private NetworkedCacheableImageView firstAvatar;
	private NetworkedCacheableImageView secondAvatar;
	private NetworkedCacheableImageView thirdAvatar;
	private NetworkedCacheableImageView fourthAvatar;

	private NetworkedCacheableImageView fifthAvatar;

	private TextView firstName;

	private TextView secondName;
	private TextView thirdName;
	private TextView fourthName;
	private TextView fifthName;
	private TextView titleView;
	/**
	 * Both fields are replaced on each ACTION_SWORN_INFO_RESULT and read later by showFellows,
	 * which casts every list element to Fellow.
	 */
	ArrayList fellows;
	Intimate intimate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tag);
		setContentLayout(R.layout.sworn_zone);
		intimateId = getIntent().getStringExtra("intimateId");
		// onHookSecondary assigns the inherited background field, so it has to run before
		// setBackgroundDrawableById uses that field on the root view.
		onHookSecondary();
		setBackgroundDrawableById(R.id.sworn_zone_root, background);
		setTitleBarVisible(true);
		initTitleBar();
		setExtraView(findViewById(R.id.header_left_btn));
		findViewById(R.id.header_left_btn).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.user_info_title);
		titleView.setText(R.string.app_str_sworn_zone);
		// The receiver is registered before the info request is broadcast, so a listener exists
		// when the result comes back. onDestroy unregisters it.
		registerEventReceiver();
		requestSwornInfo();
	}

	private void registerEventReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.ACTION_SWORN_INFO_RESULT);
		filter.addAction(Events.ACTION_SWORN_LEAVE_RESULT);
		registerReceiver(receiver, filter);
	}

	private void requestSwornInfo() {
		// When the service is not connected, nothing is sent and no progress dialog appears, so
		// the screen stays empty and this method does not retry.
		if (App.isServiceConnected()) {
			showProgressDialog();
			Intent request = new Intent();
			request.setAction(Events.ACTION_REQUEST_SWORN_INFO);
			request.putExtra("swornId", intimateId);
			sendBroadcast(request);
		}
	}

	private void sendLeaveRequest() {
		// Uses the same guard and swornId extra as requestSwornInfo. The reply arrives as
		// ACTION_SWORN_LEAVE_RESULT in the receiver.
		if (App.isServiceConnected()) {
			showProgressDialog();
			Intent request = new Intent();
			request.setAction(Events.ACTION_REQUEST_SWORN_LEAVE);
			request.putExtra("swornId", intimateId);
			sendBroadcast(request);
		}
	}

	@Override
	public void onHookSecondary() {
		super.onHookSecondary();
		// This bitmap is recycled in onHookRelease, which onDestroy calls.
		background = BitmapUtil.rawResourceDrawable(R.drawable.main_bg);
	}

	@Override
	public void onHookRelease() {
		super.onHookRelease();
		RecycleBitmapUtils.recycle(background);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The dialog is hidden for either action before the code is checked, since either
			// reply ends the request that showed it.
			hideProgressDialog();
			if (Events.ACTION_SWORN_INFO_RESULT.equals(action)) {
				Bundle data = intent.getBundleExtra("data");
				intimate = (Intimate) data.getSerializable("intimate");
				fellows = intimate.getFellows();
				// The reply's code string is parsed with 0 passed as the fallback. Codes without a
				// case fall to default and change nothing on screen.
				switch (NumericUtils.parseIntOrDefault(intimate.getCode(), 0)) {
				case 0:
					// bindViews must come first, because it looks up the view fields that
					// showFellows writes to. It runs only on a code 0 info result.
					bindViews();
					showFellows();
					break;
				// 101 only shows a toast and keeps the screen open. 102, 898 and 899 also call
				// finishQuietly.
				case 101:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.app_str_not_group_member));
					break;
				case 102:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.app_str_group_not_exist));
					finishQuietly();
					break;
				case 898:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.app_str_sworn_account_banned));
					finishQuietly();
					break;
				case 899:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.app_str_sworn_account_frozen));
					finishQuietly();

					break;

				default:
					break;
				}
			} else if (Events.ACTION_SWORN_LEAVE_RESULT.equals(action)) {
				Bundle data = intent.getBundleExtra("data");
				Intimate swornLeaveRet = (Intimate) data.getSerializable("intimate");
				switch (NumericUtils.parseIntOrDefault(swornLeaveRet.getCode(), 0)) {
				case 0:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.app_str_leave_sworn_successfully));
					// A successful leave closes the screen with finish rather than finishQuietly.
					finish();
					break;
				case 101:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.app_str_not_group_member));
					break;
				case 102:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.app_str_group_not_exist));
					finishQuietly();
					break;
				case 898:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.app_str_sworn_account_banned));
					finishQuietly();
					break;
				case 899:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.app_str_sworn_account_frozen));
					finishQuietly();
					break;
				// Code 103 exists only for leave replies. It shows a toast and leaves the screen
				// open.
				case 103:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.app_str_sworn_leave_booked));
					break;

				default:
					break;
				}
			}

		}

	};

	/**
	 * Reveals the member box, looks up each slot's avatar and name view into the fields, and
	 * attaches the click listener. Each call repeats the lookups.
	 */
	final void bindViews() {
		showViewById(R.id.intimate_sworn_box);
		intimateNameView = (TextView) findViewById(R.id.intimate_name);
		firstAvatar = (NetworkedCacheableImageView) findViewById(R.id.sworn_avatar_lt);
		secondAvatar = (NetworkedCacheableImageView) findViewById(R.id.sworn_avatar_lb);
		thirdAvatar = (NetworkedCacheableImageView) findViewById(R.id.sworn_avatar_rt);
		fourthAvatar = (NetworkedCacheableImageView) findViewById(R.id.sworn_avatar_rb);
		fifthAvatar = (NetworkedCacheableImageView) findViewById(R.id.sworn_avatar_center);
		firstName = (TextView) findViewById(R.id.sworn_name_lt);
		secondName = (TextView) findViewById(R.id.sworn_name_lb);
		thirdName = (TextView) findViewById(R.id.sworn_name_rt);
		fourthName = (TextView) findViewById(R.id.sworn_name_rb);
		fifthName = (TextView) findViewById(R.id.sworn_name_center);
		bindClickListeners();
	}

	final void showFellows() {
		if (fellows != null) {
			int size = fellows.size();
			// Lists shorter than two or longer than five leave every slot untouched. For example,
			// a size of 3 loads the first three members, shows the rt, rb and lt badges, and hides
			// lb and center.
			if (size >= sizeTwo && size <= sizeFive) {
				for (int i = 0; i < fellows.size(); i++) {
				}
				intimateNameView.setText(intimate.getName());
				// The rt and rb badges and the first two slots are filled for every accepted size.
				// The switch below decides only the remaining slots.
				showViewById(R.id.sworn_badge_rt);
				showViewById(R.id.sworn_badge_rb);
				firstAvatar.load(App.getImageUrl(((Fellow)fellows.get(0)).getAvatar()), false, 0.00f, tag);
				secondAvatar.load(App.getImageUrl(((Fellow)fellows.get(1)).getAvatar()), false, 0.00f, tag);
				firstName.setText(((Fellow) fellows.get(0)).getNick());
				secondName.setText(((Fellow) fellows.get(1)).getNick());

				// the slots for the third to fifth member are shown only when filled
				switch (size) {
				case sizeTwo:
					hideViewById(R.id.sworn_badge_lt);
					hideViewById(R.id.sworn_badge_lb);
					hideViewById(R.id.sworn_badge_center);
					break;
				case sizeThree:
					thirdAvatar.load(App.getImageUrl(((Fellow)fellows.get(2)).getAvatar()), false, 0.00f, tag);
					thirdName.setText(((Fellow) fellows.get(2)).getNick());
					showViewById(R.id.sworn_badge_lt);
					hideViewById(R.id.sworn_badge_lb);
					hideViewById(R.id.sworn_badge_center);
					break;
				case sizeFour:
					thirdAvatar.load(App.getImageUrl(((Fellow)fellows.get(2)).getAvatar()), false, 0.00f, tag);
					fourthAvatar.load(App.getImageUrl(((Fellow)fellows.get(3)).getAvatar()), false, 0.00f, tag);
					thirdName.setText(((Fellow) fellows.get(2)).getNick());
					fourthName.setText(((Fellow) fellows.get(3)).getNick());
					showViewById(R.id.sworn_badge_lt);
					showViewById(R.id.sworn_badge_lb);
					hideViewById(R.id.sworn_badge_center);
					break;
				case sizeFive:
					thirdAvatar.load(App.getImageUrl(((Fellow)fellows.get(2)).getAvatar()), false, 0.00f, tag);
					fourthAvatar.load(App.getImageUrl(((Fellow)fellows.get(3)).getAvatar()), false, 0.00f, tag);
					fifthAvatar.load(App.getImageUrl(((Fellow)fellows.get(4)).getAvatar()), false, 0.00f, tag);
					thirdName.setText(((Fellow) fellows.get(2)).getNick());
					fourthName.setText(((Fellow) fellows.get(3)).getNick());
					fifthName.setText(((Fellow) fellows.get(4)).getNick());
					showViewById(R.id.sworn_badge_lt);
					showViewById(R.id.sworn_badge_lb);
					showViewById(R.id.sworn_badge_center);
					break;
				default:

					break;
				}
			}
		}
	}

	/**
	 * Only intimate_launch_group_chat gets its listener here. The header back button is wired in
	 * onCreate.
	 */
	private void bindClickListeners() {
		findViewById(R.id.intimate_launch_group_chat).setOnClickListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Every avatar load in this screen passes tag, so releasing with the same tag targets
		// those loads. onStop passes false and onDestroy passes true.
		App.getInstance(this).getImageCacheManager().release(false, tag);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onHookRelease recycles the background bitmap created in onHookSecondary.
		onHookRelease();
		App.getInstance(this).getImageCacheManager().release(true, tag);
		unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		// The back button finishes the screen. A click on intimate_launch_group_chat calls
		// sendLeaveRequest, and its result is handled in the receiver.
		switch (v.getId()) {

		case R.id.header_left_btn:
			finish();
			break;
		case R.id.intimate_launch_group_chat:
			sendLeaveRequest();
			break;

		default:
			break;
		}
	}

}
