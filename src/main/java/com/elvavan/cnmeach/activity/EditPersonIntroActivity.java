/*
 * Lets the user edit a short intro of at most 50 characters, with a live remaining-character count
 * and an emoji picker that inserts at the cursor. The text is submitted by broadcasting
 * Events.ACTION_SUBMIT_INTRO with a "postscript" extra. A receiver registered in onCreate waits
 * for ACTION_SUBMIT_INTRO_RESULT, hides the progress dialog and finishes on success. The
 * smileShowing and smileHidden flags are shared by the picker button and the picker dialog's
 * dismiss listener, so either one can switch the toggle back.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.SmileLayoutInitUtil;

import net.dalrira.Events;

public class EditPersonIntroActivity extends BaseActivity implements OnClickListener {
	EditText introEdit;
	TextView countView;
	ImageButton smileButton;
	LinearLayout smileContainer;
	SmileLayoutInitUtil smileLayout;
	/**
	 * Every place that changes smileHidden or smileShowing sets both together, to opposite values,
	 * so the toggle check in the picker click handler can read either one.
	 */
	boolean smileHidden = true;
	boolean smileShowing = false;
	private ImageButton backButton;
	private ImageButton sendButton;
	private TextView titleView;

	/**
	 * Any message triggers the focus step, and the message contents are ignored. The handler is
	 * built with no looper argument, so it uses the main thread's looper, on which the activity is
	 * constructed.
	 */
	private Handler focusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			introEdit.requestFocus();
			// This toggles the keyboard rather than forcing it open, so the outcome depends on
			// whether the keyboard is already visible.
			App.inputMethodManager.toggleSoftInputFromWindow(introEdit.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "EditPersonIntroActivity");
		setContentLayout(R.layout.activity_person_intro);
		initViews();
		bindListeners();
		registerResultReceiver();
	}

	@Override
	protected void onResume() {
		// Show the keyboard once the window is ready
		focusHandler.sendEmptyMessageDelayed(0, 200);
		super.onResume();
	}

	@Override
	public void finish() {
		try {
			// finish can run twice, for example from the back button and from a successful result.
			// The second unregisterReceiver throws because the receiver is already gone, so the
			// exception is caught. The receiver is registered in onCreate and released here, and
			// again in onDestroy in case the activity is destroyed without finish.
			this.unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		try {
			this.unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.back);
		sendButton = (ImageButton) findViewById(R.id.ib_send);
		titleView = (TextView) findViewById(R.id.title);
		setTextView(titleView, getString(R.string.edit_phone_number_title_1));
		showView(sendButton);
		introEdit = (EditText) findViewById(R.id.xyMessageIntroEdit);
		countView = (TextView) findViewById(R.id.tv_count);
		smileButton = (ImageButton) findViewById(R.id.smile);
		// Smile
		smileContainer = (LinearLayout) findViewById(R.id.panel_bottom);
		introEdit.addTextChangedListener(new TextWatcher() {

			CharSequence text;
			int selectionStart;
			int selectionEnd;
			int maxLength = 50;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				text = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The count is written before any trimming. With 53 characters it first shows -3.
				// The delete and setText below fire this watcher again on 50 characters, which
				// then writes 0.
				int rest = maxLength - s.length();
				countView.setText(rest + "");
				selectionStart = introEdit.getSelectionStart();
				selectionEnd = introEdit.getSelectionEnd();
				// Text beyond 50 characters is cut just before the cursor end. With 53 characters
				// and the cursor at the end, positions 50 to 53 are deleted and the cursor is put
				// at 50.
				if (s.length() > maxLength) {
					int excess = s.length() - maxLength;
					// When the cursor end is before the excess, the cut falls at the limit
					// instead. With 60 characters and the cursor at 5, the excess is 10, 5 < 10,
					// so positions 50 to 60 are removed and the cursor moves to 50.
					int from = selectionEnd >= excess ? selectionEnd - excess : maxLength;
					s.delete(from, from + excess);
					introEdit.setText(s);
					introEdit.setSelection(from);
				}
			}
		});
		// Toggles the picker. It is built fresh inside a dialog whenever smileContainer has no
		// children. The container branches only act when views are already in it.
		smileButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (smileShowing || !smileHidden) {
					smileShowing = false;
					smileHidden = true;
					if (smileContainer.getChildCount() > 0) {
						smileContainer.removeAllViewsInLayout();
						smileButton.setBackgroundResource(R.drawable.smile_btn_face_selector);
						App.inputMethodManager.showSoftInput(introEdit, 0);
					}
				} else {
					if (smileContainer.getChildCount() <= 0) {
						smileLayout = new SmileLayoutInitUtil();
						LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						LinearLayout layout = new LinearLayout(EditPersonIntroActivity.this);
						layout.setBackgroundColor(getResources().getColor(R.color.text_bottom_bar_color));
						layout.setOrientation(LinearLayout.VERTICAL);
						layout.setLayoutParams(layoutParams);
						layout.addView(smileLayout.tabView);
						layout.addView(smileLayout.pageView);

						AlertDialogUtil dialog = new AlertDialogUtil(EditPersonIntroActivity.this, true, false, "", "", layout, false);
						dialog.show();
						Window window = dialog.dialog.getWindow();
						// The dialog window is made full width with content height, and its x and
						// y offsets are zeroed.
						window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						WindowManager.LayoutParams layoutParams2 = window.getAttributes();
						layoutParams2.x = 0;
						layoutParams2.y = 0;
						dialog.dialog.onWindowAttributesChanged(layoutParams2);
						dialog.dialog.setCanceledOnTouchOutside(true);
						dialog.dialog.setCancelable(true);
						// Resetting the flags on dismiss means the next tap on the smile button
						// opens the picker again instead of taking the hide branch.
						dialog.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								smileShowing = false;
								smileHidden = true;
								App.smileDialogShowing = false;
								App.resetInputState();
							}
						});
						smileLayout.setOnHeadItemClickListener(new SmileLayoutInitUtil.OnHeadItemClickListener() {
							@Override
							public void onClick(int index) {
								insertSmile(index);
							}
						});
					} else {
						smileContainer.setVisibility(View.VISIBLE);
					}
					smileShowing = true;
					smileHidden = false;
					App.inputMethodManager.showSoftInput(introEdit, InputMethodManager.SHOW_FORCED);
				}
			}
		});
	}

	/**
	 * The key is parsed by App.smileyParser and inserted at the cursor start. The result still
	 * passes through the text watcher, which trims the field back to 50 characters.
	 */
	private void insertSmile(int index) {
		if (introEdit.getText().length() < 997) {
			String key = "";
			if (index < SmileLayoutInitUtil.smileKeys.length) {
				key = SmileLayoutInitUtil.smileKeys[index];
			} else {
				// Indexes past the key table map to numbered keys such as {05} or {12}
				if (index - SmileLayoutInitUtil.smileKeys.length < 10) {
					key = "{0" + (index - SmileLayoutInitUtil.smileKeys.length) + "}";
				} else {
					key = "{" + (index - SmileLayoutInitUtil.smileKeys.length) + "}";
				}
			}
			CharSequence spanned = App.smileyParser.parse(key);
			introEdit.getText().insert(introEdit.getSelectionStart(), spanned);
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view are ignored.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ib_send:
			sendIntro();
			break;
		}
	}

	/**
	 * Nothing happens, and no message is shown, when the service is not connected. The progress
	 * dialog shown here is hidden only by resultReceiver.
	 */
	private void sendIntro() {
		if (App.isServiceConnected()) {
			showProgressDialog();
			Intent intent = new Intent(Events.ACTION_SUBMIT_INTRO);
			// Text that is all whitespace trims to nothing, so an empty postscript is sent.
			if (introEdit.getText().toString().trim().length() > 0)
				intent.putExtra("postscript", introEdit.getText().toString().trim());
			else
				intent.putExtra("postscript", "");
			sendBroadcast(intent);
		}
	}

	/**
	 * A missing "code" extra reads as 0 and counts as success. Any other code hides the progress
	 * dialog but keeps the screen open with no message.
	 */
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null && action.equals(Events.ACTION_SUBMIT_INTRO_RESULT)) {
				hideProgressDialog();
				int code = intent.getIntExtra("code", 0);
				if (code == 0) {
					finish();
					MyToastUtil.getInstance().showCenterToast(EditPersonIntroActivity.this.getString(R.string.submit_passed));
				}
			}
		}
	};

	/**
	 * The receiver is registered once, in onCreate. finish and onDestroy both release it.
	 */
	private void registerResultReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.ACTION_SUBMIT_INTRO_RESULT);
		registerReceiver(resultReceiver, filter);
	}

}
