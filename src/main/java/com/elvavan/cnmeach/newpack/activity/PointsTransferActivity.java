/*
 * Sends points from the current user to another account in two broadcast round trips.
 * submitTransfer checks the input, stores the target account and amount, and broadcasts a user
 * search. It then locks the inputs behind a progress bar. resultReceiver routes the search reply
 * to handleUserLookup, which asks for confirmation; confirming broadcasts the transfer request.
 * The transfer reply goes to handleTransferResult, which unlocks the inputs and shows the outcome.
 * The receiver is registered in onCreate and unregistered on finish or destroy.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.MyToastUtil;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.User;

public class PointsTransferActivity extends TitleBarActivity {
	private final String tag = "PointsTransferActivity";

	private EditText accountEdit;
	private EditText pointsEdit;
	private Button submitButton;

	ProgressBar progressBar;

	/**
	 * Smallest transfer accepted: 1999 is rejected with the not-enough message, while 2000 passes.
	 */
	private final int minPoints = 2000;

	/**
	 * These are set by submitTransfer and read by the later broadcasts and dialogs, so those
	 * describe the transfer the user confirmed; targetUser is filled only once the lookup finds a
	 * user.
	 */
	private String targetUid;
	private User targetUser;
	private long points;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "PointsTransferActivity");
		setContentLayout(R.layout.layout_specify_transfer);
		initViews();
		registerResultReceiver();
		initData();
	}

	/**
	 * finish and onDestroy both unregister the receiver; whichever runs second fails because the
	 * receiver is no longer registered, and that exception is caught and printed.
	 */
	@Override
	public void finish() {
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onDestroy();
	}

	private void initViews() {
		setTitleText(R.string.points_transfer);
		setRightButtonVisible(false);
		setRightButtonBackground(R.drawable.btn_bg_selector);
		setLeftButtonListener(clickListener);

		accountEdit = (EditText) findViewById(R.id.edt_account);
		pointsEdit = (EditText) findViewById(R.id.edt_points);
		submitButton = (Button) findViewById(R.id.btn_submit);
		progressBar = (ProgressBar) findViewById(R.id.pb_loading);

		submitButton.setOnClickListener(clickListener);
	}

	private void registerResultReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Events.ACTION_RECEIVE_SEARCH_USER);
		intentFilter.addAction(Events.ACTION_RECEIVE_TRANSFER_POINTS);
		intentFilter.addAction(Events.ACTION_HIDE_SOFT_INPUT);
		registerReceiver(resultReceiver, intentFilter);
	}

	private void initData() {

	}

	private void setInputsEnabled(boolean enabled) {
		accountEdit.setEnabled(enabled);
		pointsEdit.setEnabled(enabled);
		submitButton.setEnabled(enabled);
	}

	final void hideKeyboard() {
		try {
			// If no view has focus, getCurrentFocus returns null and the resulting exception is
			// caught here.
			App.inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	final void submitTransfer() {
		String accountStr = accountEdit.getText().toString();
		String pointsStr = pointsEdit.getText().toString();

		if (TextUtils.isEmpty(accountStr)) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.account_cannot_empty));
			return;
		}

		// The account must be 6 to 10 characters inclusive: "12345" fails, "123456" passes.
		if (accountStr.length() < 6 || accountStr.length() > 10) {
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.account_length_error));
			return;
		}

		if (accountStr.equals(App.currentUser.getUsername())) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.transfer_to_self_denied));
			return;
		}

		if (TextUtils.isEmpty(pointsStr)) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.points_to_transfer_cannot_empty));
			return;
		}

		// With 0 as the fallback value, any input that yields it is below minPoints and gets the
		// not-enough message.
		long pointsForTransfer = NumericUtils.parseLongOrDefault(pointsStr, 0);

		if (pointsForTransfer < minPoints) {
			MyToastUtil.getInstance()
					.showCenterToast(getString(R.string.points_not_enough_for_transfer));
			return;
		}

		targetUid = accountStr;
		points = pointsForTransfer;
		sendUserLookup();

		// The inputs stay locked until a reply arrives: a failed lookup, a cancelled confirmation
		// or any transfer result unlocks them.
		setInputsEnabled(false);
		progressBar.setVisibility(View.VISIBLE);
	}

	private void sendUserLookup() {
		Intent intent = new Intent(Events.ACTION_REQUEST_SEARCH_USER);
		intent.putExtra("type", "username");
		intent.putExtra("key", targetUid);
		// This asks for the result window 0 to 1 of a username search; only the first entry of the
		// reply is used.
		intent.putExtra("start", 0);
		intent.putExtra("end", 1);
		sendBroadcast(intent);
	}

	final void sendTransferBroadcast() {
		Intent intent = new Intent(Events.ACTION_REQUEST_TRANSFER_POINTS);
		intent.putExtra("uid", targetUid);
		intent.putExtra("points", points);
		sendBroadcast(intent);
	}

	private void handleUserLookup(Intent intent) {
		ArrayList<User> list = (ArrayList<User>) intent
				.getSerializableExtra("list");
		// An empty list or a null first entry counts as not found, which unlocks the inputs and
		// shows a toast.
		if (list.size() >= 1 && list.get(0) != null) {
			targetUser = list.get(0);

			// Dialog id 1 is the one whose confirm button sends the transfer and whose cancel
			// button unlocks the inputs.
			showConfirmDialog(
					1,
					String.format(getString(R.string.trasfer_confirm_message_format),
							targetUser.getNickname(), targetUid, points));
		} else {
			setInputsEnabled(true);
			progressBar.setVisibility(View.GONE);
			MyToastUtil.getInstance().showCenterToast(getString(R.string.can_not_get_user_info));
		}
	}

	private void handleTransferResult(Intent intent) {
		setInputsEnabled(true);
		progressBar.setVisibility(View.GONE);

		if (intent.getBooleanExtra("success", false)) {
			pointsEdit.setText("");
			String toUser = intent.getStringExtra("uid");
			// The amount from the reply is preferred, with the stored amount used when that extra
			// is missing.
			long point = intent.getLongExtra("points", points);
			showResultDialog(
					0,
					String.format(
							getString(R.string.transfer_result_success_format),
							targetUser.getNickname(), targetUid, point));
		} else {
			String errCode = intent.getStringExtra("errCode");

			// Server error codes map to messages: "600" means an unknown receiver, "601" not
			// enough points and "602" a VIP level too low; any other code, or none, gives the
			// generic failure.
			if ("600".equals(errCode))
				showResultDialog(0, getString(R.string.receive_user_not_exist));
			else if ("601".equals(errCode))
				showResultDialog(0,
						getString(R.string.points_not_enough_for_transfer));
			else if ("602".equals(errCode))
				showResultDialog(0,
						getString(R.string.your_vip_level_not_enough_for_transfer));
			else
				showResultDialog(0, getString(R.string.transfer_fail));
		}
	}

	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (action.equals(Events.ACTION_RECEIVE_SEARCH_USER)) {
					handleUserLookup(intent);
				} else if (action.equals(Events.ACTION_RECEIVE_TRANSFER_POINTS)) {
					handleTransferResult(intent);
				} else if (action.equals(Events.ACTION_HIDE_SOFT_INPUT)) {
					hideKeyboard();
				}
			}
		}
	};

	/**
	 * Both title-bar back ids close the screen, and the submit button starts validation.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_titlebar_back_default:
			case R.id.iv_titlebar_back:
				finish();
				break;
			case R.id.btn_submit:
				submitTransfer();
				break;
			default:
				break;
			}
		}
	};

	private void showConfirmDialog(final int id, final String message) {
		if (!App.isDialogShowing) {
			String title = getString(R.string.alert_dialog_default_title);
			String confirmText = getString(R.string.alert_dialog_confirm);
			String cancelText = getString(R.string.alert_dialog_cancel);
			final AlertDialogUtil util = new AlertDialogUtil(this, false, false,
					title, message);
			util.setConfirmText(confirmText);
			util.setCancelText(cancelText);
			util.setConfirmClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only id 1 sends anything; other ids just dismiss the dialog.
					switch (id) {
					case 1:
						sendTransferBroadcast();
						break;
					default:
						break;
					}
					util.dismissDialog();
				}
			});
			util.setCancelClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (id) {
					case 1:
						setInputsEnabled(true);
						progressBar.setVisibility(View.GONE);
						break;
					default:
						break;
					}
					util.dismissDialog();
				}
			});
			util.show();
		}
	}

	/**
	 * A single-button notice for lookup and transfer outcomes; its id is not read, and confirming
	 * only dismisses it.
	 */
	private void showResultDialog(final int id, final String message) {
		if (!App.isDialogShowing) {
			String title = getString(R.string.alert_dialog_default_title);
			String confirmText = getString(R.string.alert_dialog_i_know);
			final AlertDialogUtil util = new AlertDialogUtil(this, false, false,
					title, message);
			util.setConfirmText(confirmText);
			util.setConfirmClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					util.dismissDialog();
				}
			});
			util.setCancelText("");
			util.show();
		}
	}
}
