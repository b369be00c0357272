/*
 * Collects a new password for a phone number and verification code that arrive as extras on the
 * starting intent. The password is checked locally, and only then does PhoneAccountProtocolManager
 * verify the code. The reply arrives in onXmppCheckVerifyCode. On code 0, the phone, code and
 * trimmed password are forwarded to EnterPersonInfoActivity; any other code shows a one-button
 * error dialog.
 */
package com.elvavan.cnmeach.branch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.EnterPersonInfoActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.view.ALEditText2;

import net.calnovan.ALXmppEvent;
import net.calnovan.PhoneAccountProtocolManager;

public class CreatePwdActivity extends TitleBarActivity {
    /**
     * Key under which this screen is registered with App in onCreate.
     */
    private final String pageName = "CreatePwdActivity";

    // 弱口令
    private final String weakPassword = "123456";

    /**
     * Both fields are overwritten in onCreate from the "phone" and "code" extras, so they become
     * null if the starting intent lacks them.
     */
    String phone = "";
    String verifyCode = "";
    ALEditText2 etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.registerActivity(this, pageName);

        phone = getIntent().getStringExtra("phone");
        verifyCode = getIntent().getStringExtra("code");

        // initView sets the content layout, so etPassword is only found after this call.
        initView(null);
        onInitData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Hook cleanup runs before the base class tears down.
        onHookRelease();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void initView(View titleBar) {
        super.initView(titleBar);
        // Title bar shows only the left button, with no slide menu.
        setSlideConfig(SligConfig.NON);
        setRightButtonVisible(false);
        setTitleText(getString(R.string.submit));
        setLeftButtonVisible(true);
        setContentLayout(R.layout.create_pwd_activity);

        initViews();
    }

    private void initViews() {
        etPassword = (ALEditText2) findViewById(R.id.et_password);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is checked in order: empty, then shorter than 6, then weak; the
                // first failure shows a toast and refocuses the field. For example, "  12345 "
                // trims to length 5 and fails the length check.
                if(etPassword.getText().toString().trim().length() == 0){
                    MyToastUtil.getInstance().showCenterToast(getString(R.string.pwd_can_not_be_empty));
                    etPassword.requestFocus();
                }
                else if(etPassword.getText().toString().trim().length()<6){
                    MyToastUtil.getInstance().showCenterToast(getString(R.string.pwd_count_not_enough));
                    etPassword.requestFocus();
                }
                else if(etPassword.getText().toString().trim().equals(weakPassword)||isSameCharSequence(etPassword.getText().toString().trim())){
                    MyToastUtil.getInstance().showCenterToast(getString(R.string.password_is_weak));
                    etPassword.requestFocus();
                }
                else{
                    // The request is sent only after every local check passes.
                    PhoneAccountProtocolManager.getInstance().checkVerifyCode(phone, verifyCode, true);
                }
            }
        });
    }

    // true when every character equals its neighbour (e.g. "aaaaaa")
    private boolean isSameCharSequence(String pwdStr){
        // Each step compares a character with the next one and stops at the first mismatch. For
        // "aab", index 0 matches and index 1 fails, giving false. For "aaa", indices 0 and 1 match
        // and the last index only resets result to true, giving true.
        boolean result = true;
        for(int i = 0;i<pwdStr.length();i++){
            result = true;
            if(i==pwdStr.length()-1)
                continue;
            if(pwdStr.charAt(i) == pwdStr.charAt(i+1))
                continue;
            result = false;
            break;
        }
        return result;
    }

    @Override
    protected void onInitData() {
        super.onInitData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        final int id = v.getId();
    }

    @Override
    public void onXmppCheckVerifyCode(final ALXmppEvent event) {
        super.onXmppCheckVerifyCode(event);
        // Runs for every answer, success or failure.
        hideProgressDialog();
        // Code 0 is success. The password is re-read from the field at this point rather than
        // stored when the request was sent.
        if (event.getCode() == 0) {
            Intent intent = new Intent(this, EnterPersonInfoActivity.class);
            intent.putExtra("phone",phone);
            intent.putExtra("code",verifyCode);
            intent.putExtra("pwd",etPassword.getText().toString().trim());
            startIntentAnim(intent);
            reportLoginEvent("mobile", "13");
        } else {
            String msg = getString(R.string.resend_fail);
            boolean closePage = false;
            // The message defaults to resend_fail for codes not listed. Only 852 also closes the
            // page after the dialog; 855 and 509 just change the text.
            switch (event.getCode()) {
                case 852:
                    msg = getString(R.string.verify_wrong);
                    closePage = true;
                    break;
                case 855:
                    msg = getString(R.string.phone_has_been_registerd);
                    break;
                case 509:
                    msg = getString(R.string.time_can_not_match);
                    break;
            }
            showErrorDialog(msg, closePage);
            reportLoginEvent("mobile", "16");
        }
    }

    private void showErrorDialog(String msg, final boolean closePage) {
        // The dialog is kept in the field inherited from the base activity.
        alertDialogCreator = AlertDialogCreator.createOneButtonDialog(CreatePwdActivity.this, false);
        alertDialogCreator.setMessage(msg);
        // For a page-closing error the dialog cannot be cancelled, so the user must press its
        // button, which finishes this activity.
        if (closePage) {
            alertDialogCreator.setCancelable(false);
        }
        alertDialogCreator.setSingleClickListener(new AlOnClickListener() {
            @Override
            public void onClick() {
                if (closePage) {
                    finish();
                }
            }
        });
        alertDialogCreator.show();
    }
}
