/*
 * Lets the user either change their password or bind the account to a name and password, with the
 * mode chosen by the "isBind" intent extra. onCreate relabels and hides fields for that mode and
 * for whether App.passwordSet is true. submit validates the inputs, sends an in-package broadcast
 * carrying the values and schedules a 10-second timeout message. The outcome returns as a
 * broadcast to resultReceiver, which is registered only between onResume and onPause. The handler
 * turns it into messages that dismiss the progress dialog, toast the result, cancel the pending
 * timeout and, on success, close the screen.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.ForgotPassActivity;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.view.ALEditText2;

import net.dalrira.Events;

public class ChanagePwd extends BaseActivity {
    /**
     * Set once in onCreate from the "isBind" extra, default false, and read again by submit to
     * pick which validation branch runs.
     */
    private boolean bindMode = false;
	private final String tag = "ChangePwd";
	/**
	 * A new password equal to this string is rejected in submit, as is any string made of one
	 * repeated character.
	 */
	private final String defaultPwd = "123456";
	/**
	 * Built by initFilter during onCreate and used by onResume to register the receiver, so it
	 * must exist before the first resume.
	 */
	private IntentFilter eventFilter;
	private TextView extraView;// 第三个
	private TextView tipView;
	private TextView titleView;
	private TextView subtitleView;// pwd
	private TextView labelView;// label
	private TextView forgotView;// 绑定的忘记密码
	private EditText nameInput;// fourth
	/**
	 * In bind mode this field holds the account name as visible text rather than a password, and
	 * confirmPwdInput holds the bind password.
	 */
	private ALEditText2 oldPwdInput;// first
	private ALEditText2 newPwdInput;
	private ALEditText2 confirmPwdInput;

	private TextView forgotPassLink;

	private ImageView submitIcon;

	Button cancelButton;

	/**
	 * Turns result broadcasts into handler messages. A missing "result" extra on Events.ACTION_BIND_ACCOUNT_RESULT counts
	 * as false, so it shows the failure toast.
	 */
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			hideProgressDialog();
			String action = intent.getAction();

			if (action != null) {
				if (action.equals(Events.ACTION_BIND_ACCOUNT_RESULT)) {
					if (intent.getBooleanExtra("result", false)) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(3);
					}
				} else if (action.equals(Events.ACTION_CHANGE_PASSWORD_SUCCESS)) {
					handler.sendEmptyMessage(6);
				} else if (action.equals(Events.ACTION_CHANGE_PASSWORD_FAILED)) {
					handler.sendEmptyMessage(7);
				}
			}
		}

	};

	/**
	 * Message codes: 0 and 4 are sent when a request starts, 1 and 5 are the delayed timeouts, 2
	 * and 3 follow an Events.ACTION_BIND_ACCOUNT_RESULT result, and 6 and 7 follow Events.ACTION_CHANGE_PASSWORD_SUCCESS and Events.ACTION_CHANGE_PASSWORD_FAILED.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				hideProgressDialog();
				MyToastUtil.getInstance().showCenterToast(getString(R.string.toast_change_success));
				// Cancels the pending bind timeout (message 1) so a timeout toast does not follow
				// a result already shown.
				handler.removeMessages(1);
				finish();
				break;
			case 3:
				hideProgressDialog();
				MyToastUtil.getInstance().showCenterToast(getString(R.string.toast_change_failed));
				handler.removeMessages(1);
				break;
			case 4:
				ChanagePwd.this.showProgressDialog();
				break;
			case 5:
				hideProgressDialog();
				MyToastUtil.getInstance().showCenterToast(getString(R.string.toast_update_pwd_time_out));
				break;
			case 6:
				hideProgressDialog();
				MyToastUtil.getInstance().showCenterToast(getString(R.string.toast_set_succcess));
				// With this set, a later visit keeps the old-password field visible and submit
				// validates it.
				App.passwordSet = true;
				// Cancels the 10-second change timeout (message 5) so it cannot toast a timeout
				// after this success.
				handler.removeMessages(5);
				finish();
				break;
			case 7:
				hideProgressDialog();
				MyToastUtil.getInstance().showCenterToast(getString(R.string.toast_set_failed));
				handler.removeMessages(5);
				break;
			case 0:
				showProgressDialog();
				break;
			case 1:
				hideProgressDialog();
				MyToastUtil.getInstance().showCenterToast(getString(R.string.toast_bind_time_out));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        App.registerActivity(this, tag);

		setContentLayout(R.layout.change_pwd);

		initViews();

        // Read after initViews because both branches below relabel, retype or hide the views found
        // there.
        bindMode = getIntent().getBooleanExtra("isBind", false);

        if (bindMode) {
            titleView.setText(getString(R.string.zbvs_bind_free_reg_msg_pwd));
            subtitleView.setText(getString(R.string.zbvs_bind_account_msg));
            tipView.setText(getString(R.string.zbvs_bind_safely));
            oldPwdInput.setHint(getString(R.string.zbvs_input_account));
            labelView.setText(getString(R.string.regv5_msisdn));
            confirmPwdInput.setHint(getString(R.string.zbvs_input_pwd));

            nameInput.setText(App.account.getUsername());
            // The account name is shown as visible text, while the password field stays masked.
            oldPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            confirmPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            newPwdInput.setVisibility(View.GONE);
            extraView.setVisibility(View.GONE);
        } else {
            subtitleView.setText(R.string.zbvs_modify_msg_pwd);
            nameInput.setText(App.account.getUsername());
            oldPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            confirmPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            forgotView.setVisibility(View.GONE);
        }

		// With no password yet there is nothing old to check. In non-bind mode the old field is
		// hidden, and submit skips its checks because they require App.passwordSet. forgotView,
		// hidden above in non-bind mode, is shown again with the ignore text in place of the
		// forgot link.
		if (!App.passwordSet) {
            titleView.setText(getString(R.string.wd_set_pwd));
			if (!bindMode) {
				goneView(oldPwdInput);
			}
            goneView(forgotPassLink);
            forgotView.setText(getString(R.string.regv5_ignore));
            showView(forgotView);
		}

		// Runs last in onCreate but still before onResume, which needs eventFilter to register the
		// receiver.
		initFilter();

	}

	@Override
	public void finish() {
		super.finish();
	}

	private void initFilter() {
		eventFilter = new IntentFilter();
		eventFilter.addAction(Events.ACTION_BIND_ACCOUNT_RESULT);
		eventFilter.addAction(Events.ACTION_CHANGE_PASSWORD_SUCCESS);
		eventFilter.addAction(Events.ACTION_CHANGE_PASSWORD_FAILED);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_label);
		titleView.setText(R.string.set_password_label);

        subtitleView = (TextView) findViewById(R.id.pwd);
		extraView = (TextView) findViewById(R.id.third);
        tipView = (TextView) findViewById(R.id.tip);
        labelView = (TextView) findViewById(R.id.label);
        forgotView = (TextView) findViewById(R.id.forgot);
		nameInput = (EditText) findViewById(R.id.fourth);
		oldPwdInput = (ALEditText2) findViewById(R.id.first);
        newPwdInput = (ALEditText2) findViewById(R.id.second);
        confirmPwdInput = (ALEditText2) findViewById(R.id.fifth);

		submitIcon = (ImageView) findViewById(R.id.title_right_icon);
		submitIcon.setVisibility(View.VISIBLE);
		submitIcon.setImageResource(R.drawable.tick);

        forgotPassLink = (TextView) findViewById(R.id.free_reg);
		// Opens the forgot-password screen through gotoForgotPass.
		forgotPassLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoForgotPass();
			}
		});

		submitIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UmengUtils.onEvent(ChanagePwd.this, "EDIT_PASSWORD",
				        new String[] { "\u52a8\u4f5c" },
				        new String[] { "\u63d0\u4ea4" });
				submit();
			}
		});

		cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                finish();
			}
		});

		View contentView = findViewById(R.id.content);
		// Hides the soft keyboard on any touch in the content area. Returning false lets the touch
		// still reach other handlers.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				App.inputMethodManager.hideSoftInputFromWindow(cancelButton.getWindowToken(), 0);
				return false;
			}
		});

        oldPwdInput.getText().toString();
        newPwdInput.getText().toString();
        confirmPwdInput.getText().toString();

        oldPwdInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        newPwdInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        confirmPwdInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

	/**
	 * Passes "from" as true and starts the screen through the BaseActivity helper startIntentAnim.
	 */
	final void gotoForgotPass() {
		Intent i = new Intent(this, ForgotPassActivity.class);
		i.putExtra("from", true);
		startIntentAnim(i);
	}

	/**
	 * Accepts lengths from 6 to 16 inclusive. For example, "12345" (5) fails, a 16-character
	 * string passes and a 17-character one fails. Callers trim first, and a null argument would
	 * throw on length().
	 */
	private boolean isValidLength(String str) {
		int fromLength = 6;
		int toLength = 16;
		boolean isValid = false;
		int length = str.length();
		if (length >= fromLength && length <= toLength) {
			isValid = true;
		}
		return isValid;
	}

    final void submit() {
        if (bindMode) {
            // Bind mode checks only the name field and the password field. newPwdInput is hidden
            // here and is never read.
            if (!isValidLength(oldPwdInput.getText().toString().trim()))  {
                MyToastUtil.getInstance().showCenterToast(getString(R.string.zbvs_the_account_is_8_16));
            } else if (!isValidLength(confirmPwdInput.getText().toString().trim())) {
                MyToastUtil.getInstance().showCenterToast(getString(R.string.zbvs_please_input_pwd_length));
            } else {
                // When the service is not connected, nothing is sent and a network toast is shown
                // instead.
                if (App.isServiceConnected()) {
                    Intent intent = new Intent();
                    intent.setAction(Events.ACTION_BIND_ACCOUNT);
                    intent.setPackage(getPackageName());
                    intent.putExtra("name", oldPwdInput.getText().toString());
                    intent.putExtra("pwd", confirmPwdInput.getText().toString());
                    // Message 0 shows the progress dialog at once, and message 1 fires after 10
                    // 000 ms unless case 2 or 3 removes it first.
                    handler.sendEmptyMessage(0);
                    handler.sendEmptyMessageDelayed(1, 10 * 1000);
                    sendBroadcast(intent);
                } else {
                    MyToastUtil.getInstance().showCenterToast(getString(R.string.toast_network_connection));
                }
            }
        } else if (oldPwdInput.getText().toString().trim().length() == 0 && App.passwordSet) {
            MyToastUtil.getInstance().showCenterToast(getString(R.string.toast_old_pwd_null));
			oldPwdInput.requestFocus();
		} else if (!isValidLength(oldPwdInput.getText().toString().trim()) && App.passwordSet) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.toast_old_pwd_invalid));
			oldPwdInput.requestFocus();
		} else if (newPwdInput.getText().toString().trim().length() == 0) {
            MyToastUtil.getInstance().showCenterToast(getString(R.string.toast_new_pwd_null));
            newPwdInput.requestFocus();
        } else if (!isValidLength(newPwdInput.getText().toString().trim())) {
            MyToastUtil.getInstance().showCenterToast(getString(R.string.new_pwd_length_invalid));
            newPwdInput.requestFocus();
        } else if (newPwdInput.getText().toString().trim().equals(defaultPwd)
                || isAllSameChar(newPwdInput.getText().toString().trim())) {
            MyToastUtil.getInstance().showCenterToast(getString(R.string.zbvs_uname_simplepassword));
            newPwdInput.requestFocus();
        } else if (confirmPwdInput.getText().toString().trim().length() == 0) {
            MyToastUtil.getInstance().showCenterToast(getString(R.string.toast_pwd_confirm_null));
            confirmPwdInput.requestFocus();
        } else if (!isValidLength(confirmPwdInput.getText().toString().trim())) {
            MyToastUtil.getInstance().showCenterToast(getString(R.string.confirm_pwd_length_invalid));
            confirmPwdInput.requestFocus();
        } else if (!newPwdInput.getText().toString().trim().equals(confirmPwdInput.getText().toString().trim())) {
            MyToastUtil.getInstance().showCenterToast(getString(R.string.toast_new_pwd_not_consistent));
		} else if (App.isServiceConnected()) {
            App.hideSoftInput(this);
            Intent intent = new Intent();
            intent.setAction(Events.ACTION_CHANGE_PASSWORD);
            intent.setPackage(getPackageName());
            // Sends trimmed values. "pwd" comes from the confirm field, which equals the new one
            // after the check above. "orgPwd" comes from the old field, which is hidden when no
            // password was set.
            intent.putExtra("pwd", confirmPwdInput.getText().toString().trim());
            intent.putExtra("orgPwd", oldPwdInput.getText().toString().trim());
            // Message 4 shows progress, and message 5 is the 10-second timeout that case 6 or 7
            // cancels.
            handler.sendEmptyMessage(4);
            handler.sendEmptyMessageDelayed(5, 10 * 1000);
            sendBroadcast(intent);
		}
	}

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the error is caught and printed rather than crashing the pause.
        try {
            unregisterReceiver(resultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        setExtraView(findViewById(R.id.title_label));
        super.onResume();
        // The receiver listens only while the screen is resumed. A result broadcast that arrives
        // while paused is not received, so the delayed timeout message reports instead.
        registerReceiver(resultReceiver, eventFilter);
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


    /**
     * Compares each character with the next and returns false at the first difference, skipping
     * the last index. For example, "aaaaab" fails at i = 4 ('a' against 'b') and "aaaaaa" returns
     * true. An empty or one-character string also returns true.
     */
    private boolean isAllSameChar(String str) {
        for (int i=0; i<str.length(); i++) {
            if (i != str.length() - 1 && str.charAt(i) != str.charAt(i+1)) {
                return false;
            }
        }

        return true;
    }
}
