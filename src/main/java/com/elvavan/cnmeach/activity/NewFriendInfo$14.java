/*
 * Dialog click handler that asks the shared WebViewManager instance to open a fixed web page, with
 * the activity as context. The dialog is not dismissed here.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.util.WebViewManager;

class NewFriendInfo$14 implements AlOnClickListener {
    final NewFriendInfo activity;

    NewFriendInfo$14(NewFriendInfo newFriendInfo) {
        this.activity = newFriendInfo;
    }

    @Override
    public void onClick() {
        WebViewManager.getInstance().openLink(this.activity, "http://m.app.example/client/play/children/huihuaxuzhi");
    }
}
