/*
 * Click handler for the male-protection dialog, dispatching on the id of the clicked view.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.R;

class NewFriendInfo$16 implements View.OnClickListener {
    final NewFriendInfo activity;

    NewFriendInfo$16(NewFriendInfo newFriendInfo) {
        this.activity = newFriendInfo;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonChartCancel:
                this.activity.dismissProtectMaleDialog();
                return;
            case R.id.tv_protect_male:
                // The price is the base price plus the male surcharge, for example 100 + 20 = 120.
                // It is stored in selectedPrice, sent to callProtect with type 1, and then the
                // dialog closes.
                this.activity.selectedPrice = this.activity.guardPrice.getBasePrice() + this.activity.guardPrice.getMaleSurcharge();
                this.activity.callProtect(this.activity.guardPrice.getBasePrice() + this.activity.guardPrice.getMaleSurcharge(), 1);
                this.activity.dismissProtectMaleDialog();
                return;
            // Any other id is ignored and leaves the dialog open.
            default:
                return;
        }
    }
}
