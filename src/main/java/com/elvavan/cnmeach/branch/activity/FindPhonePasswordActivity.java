/*
 * Runs a two-step password reset for the phone number passed in the launching intent. First the
 * user enters an SMS verification code, then sets and confirms a new password. A countdown
 * runnable posted on uiHandler disables and relabels the get-code button once a second: it starts
 * on the first onStart and restarts when a new code request succeeds. Clicks send protocol
 * requests and show a progress dialog. The replies arrive through the onXmpp callbacks, which hide
 * the dialog and then advance the step, close the screen or show an error dialog, while
 * isPhoneStep decides what submit sends.
 */
package com.elvavan.cnmeach.branch.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.util.alutils.AlViewClickManager;
import com.elvavan.cnmeach.newpack.util.alutils.color.ALColorUtils;
import com.elvavan.cnmeach.newpack.util.android.keyboard.ALKeyBoardManager;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.view.ALEditText2;

import net.calnovan.ALXmppEvent;
import net.calnovan.PhoneAccountProtocolManager;

public class FindPhonePasswordActivity extends TitleBarActivity {

    ALEditText2 newPasswordEdit;
    ALEditText2 confirmPasswordEdit;
    Button getCodeButton;
    private Button submitButton;
    private TextView tipText;
    String phone;
    ALEditText2 codeEdit;
    /**
     * Stays true until onXmppCheckVerifyCode reports code 0. After that, submit sends resetPassword
     * instead of verifyCode.
     */
    boolean isPhoneStep = true;
    /**
     * Rejected as too easy at the password step, together with passwords made of one repeated
     * character.
     */
    private final String defaultPassword = "123456";
    private final int intervalMillis = 1000;
    /**
     * With a 1000 ms interval, a countdown from 60 keeps the get-code button disabled for about 60
     * seconds.
     */
    private final int maxSeconds = 60;
    /**
     * Decremented only by countdownRunnable, and set back to maxSeconds both on a get-code click
     * and when a code request succeeds.
     */
    int secondsLeft = maxSeconds;
    boolean countingDown = true;
    /**
     * Guards onStart so the initial countdown is posted once per instance, even though onStart
     * runs again each time the screen returns to the foreground.
     */
    boolean started = false;
    /**
     * Each tick decrements first and then tests for zero. Starting at 60, the first tick shows
     * "(59)", it reposts itself while the value is non-zero, and on the 60th tick it restores the
     * plain label and enables the button.
     */
    Runnable countdownRunnable = new Runnable() {

        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft != 0) {
                uiHandler.postDelayed(countdownRunnable, intervalMillis);
                getCodeButton.setText("");
                getCodeButton.setText(getString(R.string.micro_chat_yzm) + "("
                        + secondsLeft + ")");
            } else {
                getCodeButton.setText("");
                getCodeButton.setText(getString(R.string.micro_chat_yzm));
                getCodeButton.setTextColor(ALColorUtils.getColor(
                        FindPhonePasswordActivity.this, R.color.my_pricecolor));
                // This resolves to the same view as getCodeButton, so this re-enables the button
                // that was disabled while counting.
                findViewById(R.id.get_code).setEnabled(true);
                countingDown = false;
            }
        }
    };

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        // Must run before initView, because initView builds the tip text from the masked phone
        // number read here.
        onInitData();
        initView(null);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        App.registerActivity(this, getClass().getSimpleName());
        setContentLayout(R.layout.activity_micro_chat);
        setTitleText(R.string.find_pass_for_phone);
        setClickById(R.id.get_code, clickManager);
        setClickById(R.id.submit, clickManager);
        tipText = (TextView) findViewById(R.id.tip);
        getCodeButton = (Button) findViewById(R.id.get_code);
        submitButton = (Button) findViewById(R.id.submit);
        codeEdit = (ALEditText2) findViewById(R.id.code);
        newPasswordEdit = (ALEditText2) findViewById(R.id.new_password);
        confirmPasswordEdit = (ALEditText2) findViewById(R.id.confirm_password);
        setLeftButtonVisible(true);
        setRightButtonVisible(false);
        setSlideConfig(SligConfig.NON);
        // The tip shows the phone number in masked form, so phone has to be set before this line
        // runs.
        tipText.setText(getString(R.string.code_error_tip,
                StringUtil.maskPhoneNumber(phone)));
    }

    @Override
    public void onHookRelease() {
        super.onHookRelease();
        // Drops any pending tick so the runnable does not keep updating views after the hook
        // release.
        uiHandler.removeCallbacks(countdownRunnable);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        // Comes from the intent extra "phone". It is checked with StringUtil.isPhoneNumber only
        // when a code is requested, not when a code is submitted.
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    public void onXmppCreatePhoneResetPwdVerifyCode(ALXmppEvent event) {
        super.onXmppCreatePhoneResetPwdVerifyCode(event);
        hideProgressDialog();
        // Code 0 restarts the countdown from 60 and keeps the button disabled. Any other code
        // re-enables the button at once: 508 and 510 show the phone-number error, 851 the
        // send-failure message and 852 the number-in-use message, and unknown codes show nothing.
        if (event.getCode() == 0) {
            secondsLeft = maxSeconds;
            findViewById(R.id.get_code).setEnabled(false);
            uiHandler.postDelayed(countdownRunnable, intervalMillis);
            getCodeButton.setText(getString(R.string.micro_chat_yzm) + "("
                    + secondsLeft + ")");
            getCodeButton.setTextColor(ALColorUtils.getColor(
                    FindPhonePasswordActivity.this, R.color.my_pricecolor));
        } else {
            findViewById(R.id.get_code).setEnabled(true);
            switch (event.getCode()) {
                case 508:
                    showDialog(getString(R.string.phone_num_error), false);
                    break;
                case 510:
                    showDialog(getString(R.string.phone_num_error), false);
                    break;
                case 851:
                    showDialog(getString(R.string.user_account_info_sendcode_fail),
                            false);
                    break;
                case 852:
                    showDialog(getString(R.string.phone_num_used), false);
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    public void onXmppPhoneResetPwdResult(ALXmppEvent event) {
        super.onXmppPhoneResetPwdResult(event);
        hideProgressDialog();
        // Success shows a toast and closes the screen. Failure shows the phone-number error by
        // default, or the system-error message for 509, and keeps the screen open for another try.
        if (event.getCode() == 0) {
            MyToastUtil.getInstance().showCenterToast(
                    getString(R.string.change_pass_success));
            finish();
        } else {
            String message = getString(R.string.phone_num_error);
            switch (event.getCode()) {
                case 509:
                    message = getString(R.string.system_error);
                    break;
                default:
                    break;
            }
            showDialog(message, false);
        }
    }

    @Override
    public void onXmppCheckVerifyCode(ALXmppEvent event) {
        super.onXmppCheckVerifyCode(event);
        hideProgressDialog();
        // Success moves to the password step: it stops the countdown, hides the code row, shows
        // both password rows and relabels submit. codeEdit keeps its text because
        // resetPasswdByPhone later reads the code from it.
        if (event.getCode() == 0) {
            isPhoneStep = false;
            uiHandler.removeCallbacks(countdownRunnable);
            showViewById(R.id.layout_new_pass);
            hideViewById(R.id.layout_code);
            showViewById(R.id.layout_confirm_pass);
            submitButton.setText(R.string.button_submit);
            tipText.setText(getString(R.string.micro_chat_set_pass));
        } else {
            String message = getString(R.string.phone_num_error);
            // Only 852 (wrong code) sets this flag, which makes the dialog non-cancelable and
            // closes the activity when its button is pressed. An expired code (855) and the other
            // errors leave the user on this screen.
            boolean errorYzm = false;
            switch (event.getCode()) {
                case 509:
                    message = getString(R.string.system_error);
                    break;
                case 852:
                    message = getString(R.string.code_error);
                    errorYzm = true;
                    break;
                case 855:
                    message = getString(R.string.code_expire);
                    break;
                default:
                    break;
            }
            showDialog(message, errorYzm);
        }
    }

    /**
     * Builds a one-button dialog showing title as its message. When errorYzm is true the dialog
     * cannot be dismissed by back or an outside tap, so its button, which finishes the activity,
     * is the only way out.
     */
    private void showDialog(String title, final boolean errorYzm) {
        alertDialogCreator = AlertDialogCreator.createOneButtonDialog(this, false);
        alertDialogCreator.setMessage(title);
        alertDialogCreator = AlertDialogCreator.createOneButtonDialog(this, false);
        alertDialogCreator.setMessage(title);
        if (errorYzm) {
            alertDialogCreator.setCancelable(false);
        }
        alertDialogCreator.setSingleClickListener(new AlOnClickListener() {

            @Override
            public void onClick() {
                if (errorYzm) {
                    // 返回上一个开始页面
                    finish();
                }
            }
        });
        alertDialogCreator.show();
        alertDialogCreator.show();
    }

    /**
     * Compares each character with the next one and returns false at the first mismatch. For
     * example "111111" gives true, and "111112" gives false at i = 4. Strings of length 0 or 1
     * give true, but the caller only passes passwords of 6 or more trimmed characters.
     */
    private boolean isAllSameChars(String newPass) {
        // 所有字符都相同（如 111111）时返回 true
        for (int i = 0; i < newPass.length(); i++) {
            if (i != newPass.length() - 1
                    && newPass.charAt(i) != newPass.charAt(i + 1)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Dispatches clicks from the get_code and submit buttons by view id.
     */
    private AlViewClickManager clickManager = new AlViewClickManager() {

        @Override
        public void onViewClick(View v) {
            switch (v.getId()) {
                // Without a network nothing happens. Otherwise the button stays disabled until
                // onXmppCreatePhoneResetPwdVerifyCode re-enables it or the countdown ends.
                case R.id.get_code:
                    if (App.isNetworkAvailable()) {
                        // 判断手机号正确
                        if (!StringUtil.isPhoneNumber(phone)) {
                            MyToastUtil
                                    .getInstance()
                                    .showCenterToast(getString(R.string.phone_num_error));
                            return;
                        }
                        PhoneAccountProtocolManager.getInstance().requestPasswdVerifyCode(
                                phone);
                        showProgressDialog();
                        // The counter is reset before the server answers, so both a later
                        // countdown and a failure reply start from 60.
                        secondsLeft = maxSeconds;
                        // 禁止按钮
                        findViewById(R.id.get_code).setEnabled(false);
                    }
                    break;
                case R.id.submit:
                    // Without a network the code check is skipped silently, with no toast. An
                    // empty trimmed code is rejected before the network is tested.
                    if (isPhoneStep) { // 如果是手机认证阶段
                        // 验证码
                        if (TextUtils.isEmpty(codeEdit.getText().toString()
                                .trim())) {
                            MyToastUtil
                                    .getInstance()
                                    .showCenterToast(getString(R.string.verify_code_empty));
                            return;
                        }
                        // 发送认证请求，phone + 验证码
                        if (App.isNetworkAvailable()) {
                            PhoneAccountProtocolManager.getInstance().checkVerifyCode(phone,
                                    codeEdit.getText().toString().trim(), false);
                            ALKeyBoardManager.hideKeyboard(FindPhonePasswordActivity.this);
                            showProgressDialog();
                        }
                    } else { // 如果是修改密码阶段
                        // 新密码
                        if (newPasswordEdit.getText().toString().trim()
                                .length() < 6) {
                            MyToastUtil
                                    .getInstance()
                                    .showCenterToast(getString(R.string.new_password_error));
                            newPasswordEdit.requestFocus();
                            return;
                        }
                        String password = newPasswordEdit.getText().toString()
                                .trim();
                        // 检查是否是 123456 或者111111
                        boolean regular = password.equals(defaultPassword) || isAllSameChars(password);
                        if (regular) {
                            MyToastUtil
                                    .getInstance()
                                    .showCenterToast(getString(R.string.password_too_easy));
                            newPasswordEdit.requestFocus();
                            return;
                        }
                        // 准确密码
                        if (confirmPasswordEdit.getText().toString().trim()
                                .length() < 6) {
                            MyToastUtil.getInstance()
                                    .showCenterToast(getString(R.string.new_password));
                            confirmPasswordEdit.requestFocus();
                            return;
                        }
                        // 比较两次是否相同
                        if (!(newPasswordEdit.getText().toString().trim())
                                .equals(confirmPasswordEdit.getText()
                                        .toString().trim())) {
                            MyToastUtil.getInstance().showCenterToast(
                                    getString(R.string.two_password_error));
                            return;
                        }
                        if (App.isNetworkAvailable()) {
                            // 进行密码修改保存
                            ALKeyBoardManager.hideKeyboard(FindPhonePasswordActivity.this);
                            showProgressDialog();
                            // Sends the phone number, the code still held in the hidden codeEdit
                            // and the trimmed new password. The reply arrives in
                            // onXmppPhoneResetPwdResult.
                            PhoneAccountProtocolManager.getInstance().resetPasswdByPhone(
                                    phone, codeEdit.getText().toString().trim(),
                                    newPasswordEdit.getText().toString().trim());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start the button is disabled and counts down from the current secondsLeft,
        // which is 60 on a fresh instance, without a new code being requested here.
        if (!started) {
            started = true;
            // 禁止按钮
            findViewById(R.id.get_code).setEnabled(false);
            getCodeButton.setText(getString(R.string.micro_chat_yzm) + "("
                    + secondsLeft + ")");
            getCodeButton.setTextColor(ALColorUtils.getColor(
                    FindPhonePasswordActivity.this, R.color.my_pricecolor));
            uiHandler.postDelayed(countdownRunnable, intervalMillis);
        }
    }
}
