/*
 * Sends user feedback by broadcasting Events.ACTION_SEND_FEEDBACK with the trimmed comment and
 * email, then closes. submitFeedback does nothing while App reports no service connection,
 * requires a non-empty comment, and checks the email against emailPattern only when one was typed.
 * A blank email is sent as an empty string. A centered toast reports success or the field that
 * needs fixing, and that field gets focus.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.UmengUtils;

import java.util.regex.Pattern;

import net.dalrira.Events;

public class Feedback extends BaseActivity implements View.OnClickListener {
	
	private EditText emailInput;
	private EditText commentInput;
	private ImageButton submitButton;
	private ImageButton backButton;
	private final String pageTag = "Feedback";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		App.registerActivity(this, pageTag);

		setContentLayout(R.layout.feedback_layout);

		initViews();

	}

	@Override
	protected void onResume() {
		setExtraView(findViewById(R.id.title_bar_back_button));
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void finish() {
		super.finish();
	}
	
	private String emailRegex = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
	private Pattern emailPattern =  Pattern.compile(emailRegex);
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.submit_feedback:
			// The analytics event is logged before validation, so rejected submissions are counted
			// too.
			UmengUtils.onEvent(this,
					"EDIT_FEEDBACK",
					new String[] { "动作" },
					new String[] { "提交" });
			submitFeedback();
			break;
		case R.id.title_bar_back_button:
			finish();
			break;
		}
	}

	private void initViews() {
		emailInput = (EditText) findViewById(R.id.email_input);
		commentInput = (EditText) findViewById(R.id.comment_input);
		submitButton = (ImageButton) findViewById(R.id.submit_feedback);
		backButton = (ImageButton) findViewById(R.id.title_bar_back_button);

		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		setExtraView(findViewById(R.id.title_bar_back_button));
	}

	@SuppressWarnings("static-access")
	private void submitFeedback() {

		// Returns without any toast, so the tap seems to do nothing while the service is
		// disconnected.
		if (!App.isServiceConnected()) {
			return;
		}

		if (commentInput.getText().toString().trim().length() > 0) {

			if (emailInput.getText().toString().trim().length() > 0) {

				if (isValidEmail(emailInput.getText().toString().trim())) {

					Intent intent = new Intent(Events.ACTION_SEND_FEEDBACK);
					intent.putExtra("comment", commentInput.getText().toString()
							.trim());
					intent.putExtra("email", emailInput.getText().toString()
							.trim());
					sendBroadcast(intent);

					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.bug_thanks));

					finish();

				} else {
					emailInput.requestFocus();
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.bug_wrong_email));
				}

			} else {

				// No email typed: feedback is sent without an address check, with the email extra
				// left empty.
				Intent intent = new Intent(Events.ACTION_SEND_FEEDBACK);
				intent.putExtra("comment", commentInput.getText().toString()
						.trim());
				intent.putExtra("email", emailInput.getText().toString()
						.trim());
				sendBroadcast(intent);

				MyToastUtil.getInstance().showCenterToast(
						getString(R.string.bug_thanks));

				finish();

			}

		} else {
			commentInput.requestFocus();
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.bug_empty_content));
		}
	}
	/**
	 * matches() requires the whole input to fit the pattern, not just part of it.
	 */
	private boolean isValidEmail(String input) {        
        return emailPattern.matcher(input).matches();
    }
}
