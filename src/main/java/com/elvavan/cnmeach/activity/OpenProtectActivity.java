/*
 * Lets the user open protection for another user, or pay for it, given as the user extra set by
 * start. onCreate reads that user before initView, since widget setup and the privilege request
 * both use it. The request broadcasts the full jid and sends a verify IQ with the part before '@';
 * replies arrive in onEventMainThread as GET_IS_PROTECT and GET_PRIVILEGE events that set
 * protectInfo, isProtected and the privileges shown. Both buttons lead to onPayClicked, which
 * opens the pay screen once verified or else shows a toast chosen by the verify code.
 */
package com.elvavan.cnmeach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.PrivilegeListAdapter;
import com.elvavan.cnmeach.branch.activity.ProtectPayActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.util.MyToastUtil;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.ProtectVertifyInfo;
import net.dalrira.User;
import net.calnovan.ALXmppEvent;
import net.calnovan.IQSender;

public class OpenProtectActivity extends TitleBarActivity {

    private PrivilegeListAdapter privilegeAdapter;

    private ListView privilegeListView;
    AutoBgButton openButton;
    AutoBgButton payButton;

    String buttonText;

    private boolean isProtected = false;
    ArrayList privileges;
    ProtectVertifyInfo protectInfo;
    private User user;

    public static void start(Context context, User user) {
        Intent intent = new Intent(context, OpenProtectActivity.class);
        intent.putExtra("user", user);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, getClass().getSimpleName());
        onInitData();
        initView(null);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setContentLayout(R.layout.open_protect_activity);
        setTitleText(R.string.me_label_protect);
        setTitleBarClickListener(this);
        setSlideConfig(SligConfig.NON);
        setLeftButtonVisible(true);
        setRightButtonVisible(false);
        initWidgets();
        requestPrivileges();
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        user = (User) getIntent().getSerializableExtra("user");

    }

    private void requestPrivileges() {
        sendJidBroadcast(user.getJid());
        // The jid must contain '@'; for "abc@host" the verify request sends "abc".
        IQSender.sendVerify(user.getJid().substring(0, user.getJid().indexOf("@")));
    }

    private void sendJidBroadcast(String jid) {
        Intent intenet = new Intent(Events.ACTION_REQUEST_PROTECT_PRIVILEGES);
        intenet.putExtra("jid", jid);
        App.appContext.sendBroadcast(intenet);
    }

    private void initWidgets() {
        privilegeListView = (ListView) findViewById(R.id.privilege_listview);
        openButton = (AutoBgButton) findViewById(R.id.open_protect_btn);
        payButton = (AutoBgButton) findViewById(R.id.pay_for_others_btn);

        // The adapter holds this same list, so GET_PRIVILEGE refills it in place instead of
        // replacing it.
        privileges = new ArrayList();
        privilegeAdapter = new PrivilegeListAdapter(privileges, this);
        privilegeListView.setAdapter(privilegeAdapter);
        openButton.setOnClickListener(this);
        payButton.setOnClickListener(this);

        // When the relation shows the user is protecting others, both buttons get the recharge
        // label and the title switches to paying for another.
        if (user.getRelation().isProtectingOthers()) {
            buttonText = getString(R.string.main_tabs_recharge);
            openButton.setText(buttonText);
            payButton.setText(buttonText);
            setTitleText(R.string.label_title_pay_for_other);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Either pay button goes to onPayClicked; any other view only closes the screen when it is
        // the back control.
        if (v != payButton && v != openButton) {
            if (v.getId() == R.id.open_protect_back) {
                finish();
            }
        } else {
            onPayClicked();
        }
    }

    private void onPayClicked() {
        // Before any GET_IS_PROTECT reply, or when the code is 0, nothing happens. Example:
        // unverified with code 103 shows the not-protected hint; a code other than 102, 103 or 999
        // leaves verifyRes empty.
        if (isProtected) {
            ProtectPayActivity.launch(this, 2, user.getBareJid());
        } else if (protectInfo != null && protectInfo.getVerifyCode() != 0) {
            String verifyRes = "";
            switch (protectInfo.getVerifyCode()) {
                case 102:
                    verifyRes = getString(R.string.pay_protect_hint_error_is_vice_account);
                    break;
                case 103:
                    verifyRes = getString(R.string.pay_protect_hint_error_not_protect);
                    break;
                case 999:
                    verifyRes = getString(R.string.pay_protect_hint_error_not_friend);
                    break;
            }

            MyToastUtil.getInstance().showCenterToast(verifyRes);
        }
    }

    @Override
    public void onEventMainThread(ALXmppEvent event) {
        switch (event.getType()) {
            case GET_IS_PROTECT:
                // A null payload clears protectInfo but leaves isProtected as it was.
                protectInfo = (ProtectVertifyInfo) event.getData();
                if (protectInfo != null) {
                    if (protectInfo.getVerified()) {
                        isProtected = true;
                    } else {
                        isProtected = false;
                    }
                }
                break;
            case GET_PRIVILEGE:
                ArrayList plist = (ArrayList) event.getData();
                // A null or empty list keeps the privileges already shown.
                if (plist != null && plist.size() > 0) {
                    privileges.clear();
                    privileges.addAll(plist);
                    privilegeAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
