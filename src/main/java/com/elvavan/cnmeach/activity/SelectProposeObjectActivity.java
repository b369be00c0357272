/*
 * Shows the users the current user can propose to in a grid, then leads to the matching marriage
 * dialog or page. Each resume requests the list by broadcast, and ProposeReceiver fills userList
 * and stone and hides the progress dialog. Messages from the adapter, which holds the handler,
 * reach ProposeHandler, which sets otherUser and calls the show and start methods here.
 * onWeddingInfo reads a MarryInfo result and picks a dialog from its status and from which side of
 * it the current user is on.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.ProposeAdapter;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.MyToastUtil;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.MarryInfo;
import net.dalrira.Stone;
import net.dalrira.User;
import net.calnovan.ALXmppEvent;

public class SelectProposeObjectActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Set from the latest successful onWeddingInfo result and read by startWeddingArrange.
	 */
	private MarryInfo marryInfo;

	private GridView gridView;

	ProposeAdapter adapter;

	/**
	 * Shared with the adapter, so ProposeReceiver refills it in place instead of replacing it.
	 */
	ArrayList userList = new ArrayList();

	private TextView titleView;

	private TextView subtitleView;

	private ImageButton backButton;

	private ImageButton helpButton;

	/**
	 * The user picked in the grid. ProposeHandler writes it for messages 1, 3 and 4, and the
	 * dialogs, the listeners and startProposeActivity read it.
	 */
	User otherUser;

	/**
	 * The latest stone from the list broadcast, or null if that broadcast carried none. The fee,
	 * stone and protection dialogs read its count, so a list with a stone must arrive first.
	 */
	Stone stone;

	/**
	 * Created with the instance, before onCreate, so initViews can hand it to the adapter.
	 */
	private Handler handler = new ProposeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "SelectProposeObjectActivity");

		setContentLayout(R.layout.propose);

		initViews();
		initHeader();
		bindClickListeners();
		// Both finish and finishQuietly unregister this receiver. The try/catch in
		// unregisterXmppReceiver lets the second call pass.
		registerXmppReceiver();
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.top_back_btn);
		helpButton = (ImageButton) findViewById(R.id.top_right_btn);
		titleView = (TextView) findViewById(R.id.top_title);
		subtitleView = (TextView) findViewById(R.id.top_subtitle);
		gridView = (GridView) findViewById(R.id.gridview);

		// The adapter gets the same userList object and the handler, whose messages ProposeHandler
		// handles.
		adapter = new ProposeAdapter(userList, handler);
		gridView.setAdapter(adapter);
	}

	private void initHeader() {
		helpButton.setImageResource(R.drawable.top_help_btn);
		showView(helpButton);

		titleView = (TextView) findViewById(R.id.top_title);
		setTextView(titleView, getString(R.string.select_propose_object));
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the first one after onCreate, so the list reloads
		// whenever the page returns.
		refreshList();
		super.onResume();
	}

	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_btn:
			finish();
			break;

		case R.id.top_right_btn:
			openWebPage(getString(R.string.url_marry_instruction));
			break;
		}
	}

	private void openWebPage(String url) {
		WebViewManager.getInstance().openWebUrl(this, url);
	}

	final void showMarryInvalidDialog() {
		String message = getString(R.string.propose_is_ineffective);
		AlertDialogUtil alertDialogUtil = new AlertDialogUtil(
				SelectProposeObjectActivity.this, false, false,
				getString(R.string.alert_dialog_tip), message);
		alertDialogUtil.setConfirmText(getString(R.string.button_confirm));

		alertDialogUtil.setConfirmClickListener(new MarryInvalidDialogListener(
				SelectProposeObjectActivity.this, alertDialogUtil));
		alertDialogUtil.setNegativeText("");
		alertDialogUtil.show();
	}

	final void showMarryRejectDialog() {
		String message = getString(R.string.real_love_busy);
		AlertDialogUtil alertDialogUtil = new AlertDialogUtil(
				SelectProposeObjectActivity.this, false, false,
				getString(R.string.alert_dialog_tip), message);
		alertDialogUtil.setConfirmText(getString(R.string.button_confirm));

		alertDialogUtil.setConfirmClickListener(new MarryRejectDialogListener(
				SelectProposeObjectActivity.this, alertDialogUtil));
		alertDialogUtil.setNegativeText("");
		alertDialogUtil.show();
	}

	/**
	 * Needs otherUser to be set, since its nick fills the message. The button leads to
	 * startProposeActivity through proposeListener.
	 */
	final void showProposeDialog() {
		String content = String.format(getString(R.string.propose_CD),
				otherUser.getNick());
		AlertDialogCreator dialogUtil = AlertDialogCreator.createOneButtonDialog(
				SelectProposeObjectActivity.this, false);
		dialogUtil.setTitle(getString(R.string.marry_my_sweet_heart));
		dialogUtil.setMessage(content);

		dialogUtil.setSingleClickListener(proposeListener);
		dialogUtil.show();
	}

	/**
	 * Field initializers run during construction, so this listener exists before any dialog can
	 * use it, even though it is declared below.
	 */
	private AlOnClickListener proposeListener = new ProposeClickListener(this);

	final void startProposeActivity() {
		Intent intent = new Intent(SelectProposeObjectActivity.this,
				ProposeActivity.class);
		intent.putExtra("jid", App.currentUser.getJid());
		intent.putExtra("marJid", otherUser.getJid());
		intent.putExtra("avatar", otherUser.getOccupation());
		startIntentAnim(intent);
	}

	final void showProposeConfirmDialog() {

		String dialogContent = getString(R.string.propose_fee);

		// Any gender value other than exactly "male" picks the female text. The format also takes
		// stone's count, so stone must be non-null.
		if (App.currentUser.getGender().equals("male")) {
			dialogContent = String.format(dialogContent,
					getString(R.string.male), stone.getCount());
		} else {
			dialogContent = String.format(dialogContent,
					getString(R.string.female), stone.getCount());
		}

		AlertDialogUtil alertDialogUtil = new AlertDialogUtil(
				SelectProposeObjectActivity.this, false, false,
				getString(R.string.marry_my_sweet_heart), dialogContent);
		alertDialogUtil.setConfirmText(getString(R.string.button_confirm));

		alertDialogUtil.setConfirmClickListener(new ProposeConfirmDialogListener(
				SelectProposeObjectActivity.this, alertDialogUtil));
		alertDialogUtil.setNegativeText("");
		alertDialogUtil.show();
	}

	/**
	 * Shown only from onWeddingInfo, when the current user sent a status 1 marriage.
	 */
	private void showCloseDialog() {

		String message = getString(R.string.propose_close);
		AlertDialogUtil alertDialogUtil = new AlertDialogUtil(
				SelectProposeObjectActivity.this, false, false,
				getString(R.string.divorce), message);
		alertDialogUtil.setConfirmText(getString(R.string.button_confirm));

		alertDialogUtil.setConfirmClickListener(new CloseDialogListener(
				SelectProposeObjectActivity.this, alertDialogUtil));

		alertDialogUtil.setNegativeText("");
		alertDialogUtil.show();
	}

	/**
	 * Reached from ProposeHandler message 3. The button opens MadeSincerityStoneActivity through
	 * stoneListener.
	 */
	final void showMadeStoneDialog() {
		String content = String.format(getString(R.string.sincerity_stone_CD),
				stone.getCount());
		AlertDialogCreator dialogUtil = AlertDialogCreator.createOneButtonDialog(
				SelectProposeObjectActivity.this, false);
		dialogUtil.setTitle(getString(R.string.marry_my_sweet_heart));
		dialogUtil.setMessage(content);
		dialogUtil.setSingleButtonText(getString(R.string.made_sincerity_stone));

		dialogUtil.setSingleClickListener(stoneListener);
		dialogUtil.show();
	}

	private AlOnClickListener stoneListener = new MadeStoneClickListener(this);

	/**
	 * Reached from ProposeHandler message 4. The button opens ProtectInfoActivity through
	 * protectListener.
	 */
	final void showProtectDialog() {
		String content = String.format(getString(R.string.protect_info_CD),
				stone.getCount());
		AlertDialogCreator dialogUtil = AlertDialogCreator.createOneButtonDialog(
				SelectProposeObjectActivity.this, false);
		dialogUtil.setTitle(getString(R.string.marry_my_sweet_heart));
		dialogUtil.setMessage(content);
		dialogUtil.setSingleButtonText(getString(R.string.marry_info_protection));

		dialogUtil.setSingleClickListener(protectListener);
		dialogUtil.show();
	}

	private AlOnClickListener protectListener = new ProtectInfoClickListener(
			this);

	/**
	 * Acts only when marryInfo is set, passing the current jid and the MarryInfo's target jid.
	 */
	private void startWeddingArrange() {
		Intent intent = new Intent(this, WeddingCerArrangeActivity.class);
		if (marryInfo != null) {
			intent.putExtra("jid", App.currentUser.getJid());
			intent.putExtra("otherJid", marryInfo.getToJid());
			startIntentAnim(intent);
		}
	}

	/**
	 * The receiver and the App registration are released here as well as in finishQuietly, since
	 * either one can end the page.
	 */
	@Override
	public void finish() {
		unregisterXmppReceiver();
		App.removeActivity(this);
		super.finish();
	}

	@Override
	public void finishQuietly() {
		unregisterXmppReceiver();
		App.removeActivity(this);
		super.finishQuietly();
	}

	@Override
	protected void onDestroy() {
		unregisterXmppReceiver();
		App.removeActivity(this);
		// Releasing the adapter and dropping queued messages keeps pending ProposeHandler work
		// from reaching a destroyed page.
		if (adapter != null) {
			adapter.release();
		}
		if (handler != null) {
			removeHandlerMessages();
		}
		super.onDestroy();
	}

	private void removeHandlerMessages() {
		handler.removeMessages(1);
		handler.removeMessages(2);
		// removeMessages with an object drops only messages whose obj is that same instance. If
		// otherUser is still null, it drops every message of that code. Messages 1, 2 and 5 are
		// dropped whatever they carry.
		handler.removeMessages(3, otherUser);
		handler.removeMessages(4, otherUser);
		handler.removeMessages(5);
	}

	/**
	 * One receiver instance is kept so that register and unregister refer to the same object.
	 */
	private BroadcastReceiver xmppReceiver = new ProposeReceiver(this);

	private void registerXmppReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Events.NOTIFY_PROPOSE_USER_LIST);
		registerReceiver(xmppReceiver, intentFilter);
	}

	private void unregisterXmppReceiver() {
		try {
			unregisterReceiver(xmppReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void refreshList() {
		// With no service connection, nothing is requested and no progress dialog appears.
		// Otherwise the dialog stays up until ProposeReceiver gets a broadcast.
		if (App.isServiceConnected()) {
			showProgressDialog();
			Intent intent = new Intent(Events.ACTION_REQUEST_PROPOSE_USER_LIST);
			sendBroadcast(intent);
		}
	}

	void searchMarry(final String marryId) {
		// The same guard applies: with no connection, the tap produces no dialog or toast.
		if (App.isServiceConnected()) {
			new SearchMarryTask(this, marryId).execute("");
		}
	}

	@Override
	public void onWeddingInfo(ALXmppEvent event) {
		super.onWeddingInfo(event);
		// The progress dialog is hidden for every code, including codes with no branch below.
		hideProgressDialog();
		switch (event.getCode()) {
		case 0:
			marryInfo = (MarryInfo) event.getSecondObject();

			// Example: status 1 with fromJid equal to the current jid shows the close dialog. With
			// toJid equal it shows a toast, and for anyone else the proposal dialog.
			switch (marryInfo.getStatus()) {

			case 0:
			case 3:
				showProposeDialog();
				break;

			case 1:
				if (marryInfo.getFromJid().equals(App.currentUser.getJid())) {
					showCloseDialog();
				} else if (marryInfo.getToJid().equals(App.currentUser.getJid())) {
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.marry_int_status_propose));
				} else {
					showProposeDialog();
				}
				break;

			case 2:
				if (marryInfo.getFromJid().equals(App.currentUser.getJid())) {
					startWeddingArrange();
				} else if (marryInfo.getToJid().equals(App.currentUser.getJid())) {
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.wedding_proposal_exists));
				} else {
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.marry_int_status_mar_sel));
				}
				break;

			case 4:
			case 5:
			case 6:
				MyToastUtil.getInstance().showCenterToast(
						getString(R.string.marry_int_status_mar_sel));
				break;
			}
			break;

		// Code 101 only shows a network error toast, and marryInfo keeps its earlier value.
		case 101:
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.net_state_error));
			break;
		}
	}

}
