/*
 * Single-button listener for the dialog built by showInviteFailedDialog; its tap opens a fixed
 * help page through WebViewManager.openLink, with the activity as context.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.util.WebViewManager;

class OfflineMsgActivity$14 implements AlOnClickListener {

    final OfflineMsgActivity outerActivity;

    OfflineMsgActivity$14(OfflineMsgActivity offlinemsgactivity) {
        super();
        outerActivity = offlinemsgactivity;
    }

    @Override
    public void onClick() {

        WebViewManager.getInstance().openLink(outerActivity, "http://m.app.example/client/play/children/huihuaxuzhi");
    }

}
