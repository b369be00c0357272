/*
 * Handler that, on message 1, dismisses the activity's progress dialog and shows a centred toast
 * from a string resource. Other messages are ignored.
 */
package com.elvavan.cnmeach.activity;

import android.os.Handler;
import android.os.Message;

import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.R;

class NewPersonInfo$30 extends Handler {
    final NewPersonInfo owner;

    NewPersonInfo$30(NewPersonInfo info) {
        owner = info;
    }

    @Override
    public void handleMessage(Message message) {
        if(message.what == 1) {
            this.owner.progressDialog.dismiss();
            MyToastUtil.getInstance().showCenterToast(this.owner.getString(R.string.guan_gong_miao_rank_forth));
        }

    }
}
