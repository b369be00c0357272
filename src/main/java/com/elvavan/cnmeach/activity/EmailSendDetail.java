/*
 * Confirms that a binding email was sent, showing the address inside a tip text. Back finishes the
 * screen. Change address reopens EmailBind and finishes. Resend broadcasts RESEND_BIND_EMAIL and
 * shows a progress dialog. onSendBindEmailAgain hides the dialog and shows a success or failure
 * toast, and closes the screen only on success. onEmailSent marks the cached user's email state as
 * 1 and closes the screen.
 */
package com.elvavan.cnmeach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.util.MyToastUtil;

import net.dalrira.Events;
import net.calnovan.ALXmppEvent;

public class EmailSendDetail extends TitleBarActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView tipText;
    private Button changeButton;
    private Button sendButton;

    private String email;
    private Context activityContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this,"EmailSendDetail");
        setContentLayout(R.layout.email_send_detail);
        // EmailBind puts the address it just submitted under this key.
        email = getIntent().getStringExtra("email");
        activityContext = this;
        initTitleBar();
        setSlideConfig(SligConfig.NON);
        setTitleBarVisible(true);
        bindViews();
    }

    private void bindViews(){
        backButton = (ImageButton) findViewById(R.id.back);
        changeButton = (Button) findViewById(R.id.change_address);
        sendButton = (Button) findViewById(R.id.resend);
        tipText = (TextView) findViewById(R.id.email_bind_tip);
        String tipString = getString(R.string.txt_email_bind_tip);

        // This is a literal text replace, not String.format. Every occurrence of the exact token
        // "%$s" in the resource is replaced by the address.
        String bindString = tipString.replace("%$s", email);
        tipText.setText(bindString);

        backButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.change_address:
                openEmailBind();
                // EmailBind is started and this screen is finished, so back from the new EmailBind
                // does not return here.
                finish();
                break;
            case R.id.resend:
                sendEmail();
                break;
        }
    }

    public void sendEmail(){
        // When the user is not logged in, nothing is sent and no dialog is shown.
        if (App.isLoggedIn()) {
            EmailSendDetail.this.sendBroadcast(new Intent(Events.RESEND_BIND_EMAIL));
            showProgressDialog();
        }
    }

    public void onEmailSent(){
        // The two conditions are joined by OR. activityContext is set in onCreate and not cleared
        // in this class, so after onCreate the body runs even while the activity is finishing.
        if (!this.isFinishing() || activityContext != null) {
            MyToastUtil.getInstance().showCenterToast(App.appContext.getString(R.string.txt_email_sent));
            App.currentUser.setEmailState(1);
            finish();
        }
    }

    private void openEmailBind(){
        Intent intent = new Intent();
        intent.setClass(EmailSendDetail.this, EmailBind.class);
        startIntentAnim(intent);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSendBindEmailAgain(ALXmppEvent event) {
        super.onSendBindEmailAgain(event);
        hideProgressDialog();
        int errorCode = event.getErrorCode();
        // Code 0 shows the success toast and closes the screen. Any other code shows the failure
        // toast and keeps the screen open so the user can resend.
        if (errorCode == 0) {
            MyToastUtil.getInstance().showCenterToast(getString(R.string.reset_password_success));
            finish();
        } else {
            MyToastUtil.getInstance().showCenterToast(getString(R.string.reset_failed));
        }
    }
}
