/*
 * Lets the user report another user by picking a reason from a resource array and entering a
 * required comment. It then broadcasts the report and waits for the result callback. The target
 * jid, a forshow flag and an optional message id arrive as intent extras in onCreate. A list
 * dialog changes selectedReason, which indexes reasons both for the shown label and for the reason
 * that is sent. A receiver hides the soft keyboard on a broadcast and is unregistered on finish or
 * destroy.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.UmengUtils;

import net.dalrira.Events;
import net.calnovan.ALXmppEvent;

public class ReportUserActivity extends TitleBarActivity {

	private String[] reasons = null;

	/**
	 * Index into reasons. It starts at 0, so the first reason is preselected and shown by
	 * updateReasonText.
	 */
	int selectedReason = 0;
	private final String TAG = "ReportUserActivity";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, TAG);
		// reasons must be loaded before updateReasonText runs, because that method indexes it.
		reasons = getResources().getStringArray(R.array.report_reasons);
		jid = getIntent().getStringExtra("jid");
		forShow = getIntent().getBooleanExtra("forshow", false);
		reportMsgId = getIntent().getStringExtra("msgid");
		reportMsgType = getIntent().getStringExtra("msgtype");

		initViews();
		updateReasonText();
		registerKeyboardReceiver();
	}

	@Override
	protected void onResume() {
		setExtraView(findViewById(R.id.nav_back));
		super.onResume();
	}

	private void initViews() {
		setSlideConfig(SligConfig.NON);
		setContentLayout(R.layout.report_user);
		this.initTitleBar();
		this.reasonLayout = this.findViewById(R.id.reportReasonLayout);
		this.commentInput = (EditText) this.findViewById(R.id.reportCommentInput);
		this.findViewById(R.id.btn_submit_report).setOnClickListener(this);
		this.findViewById(R.id.nav_back).setOnClickListener(this);

		reasonLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showReasonDialog();
			}
		});
		
		setExtraView(findViewById(R.id.nav_back));
	}

	private String jid;
	private EditText commentInput;
	private View reasonLayout;
	private boolean forShow = false;
	private String reportMsgId;
	private String reportMsgType;

	private void submitReport() {
		// Submitting checks App.isServiceConnected(), not App.isNetworkAvailable.
		if (!App.isServiceConnected()) {
			MyToastUtil.getInstance().showCenterToast(this.getString(R.string.report_needs_connection));
			return;
		}
		// A comment of only whitespace counts as empty, and the trimmed text is what gets sent.
		if(commentInput.getText().toString().trim().length() == 0) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.report_needs_comment));
			return;
		}
		
		Intent i = new Intent(Events.ACTION_REPORT_USER);
		i.putExtra("jid", jid);
		i.putExtra("reason", reasons[selectedReason]);
		i.putExtra("forshow", forShow);
		i.putExtra("comment", commentInput.getText().toString().trim());
		// Message extras are added only when a message id was passed, and the type is then sent as
		// "2".
		if (!TextUtils.isEmpty(reportMsgId)) {
			i.putExtra("msgid", reportMsgId);
			i.putExtra("msgtype", "2");
		}
		// The screen stays open until onReportUserResult calls finish.
		sendBroadcast(i);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_back:
			finish();
			break;
		case R.id.btn_submit_report:
			UmengUtils.onEvent(this, "REPORT", new String[] { "动作" },
					new String[] { "提交" });
			submitReport();
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		// Both finish and onDestroy unregister the receiver. Whichever runs second throws because
		// the receiver is already unregistered, and the catch absorbs it.
		super.finish();
		try {
			unregisterReceiver(hideKeyboardReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(hideKeyboardReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private BroadcastReceiver hideKeyboardReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent i) {
			if (i.getAction().equals(Events.ENG_KEY_DISP_KEYBOARD))
				try {
					// getCurrentFocus returns null when no view has focus; the catch absorbs the
					// resulting exception.
					App.inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	};

	private void registerKeyboardReceiver() {
		IntentFilter i = new IntentFilter();
		i.addAction(Events.ENG_KEY_DISP_KEYBOARD);
		registerReceiver(hideKeyboardReceiver, i);
	}

	final void showReasonDialog() {
		AlertDialogCreator dialog = AlertDialogCreator.createListItemDialog(this,
				false, reasons);
		dialog.setCancelable(true);
		dialog.setItemClickListener(new AlItemOnClickListener() {

			@Override
			public void onItemClick(int position) {
				// The clicked position indexes the same reasons array that the dialog shows.
				selectedReason = position;
				updateReasonText();
			}
		});
		dialog.show();
	}

	final void updateReasonText() {
		setTextById(R.id.reportReasonText, reasons[selectedReason]);
	}

	@Override
	public void onReportUserResult(ALXmppEvent event) {
		super.onReportUserResult(event);
		// Code 0 shows a success toast worded by forShow, and 101 says the report was already
		// sent. Other codes show nothing. The screen closes in every case.
		if (event.getCode() == 0) {
			if (forShow) {
				MyToastUtil.getInstance().showCenterToast(this.getString(R.string.report_show_sent));
			} else {
				MyToastUtil.getInstance().showCenterToast(this.getString(R.string.report_user_sent));
			}
		} else if (event.getCode() == 101) {
			MyToastUtil.getInstance().showCenterToast(this.getString(R.string.report_already_sent));
		}
		this.finish();
	}
}
