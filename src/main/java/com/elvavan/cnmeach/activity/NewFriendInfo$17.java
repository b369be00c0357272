/*
 * Click handler for the protection dialog, which offers three plans. Each plan branch works the
 * same way: it records the computed price in selectedPrice, calls callProtect with that price and
 * a plan code, and then closes the dialog.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.R;

class NewFriendInfo$17 implements View.OnClickListener {
    final NewFriendInfo activity;

    NewFriendInfo$17(NewFriendInfo newFriendInfo) {
        this.activity = newFriendInfo;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel closes the dialog without recording a price.
            case R.id.buttonChartCancel:
                this.activity.dismissProtectDialog();
                return;
            case R.id.tv_protect_week:
                // Week plan: the base price times the week multiplier, for example 10 × 7 = 70,
                // sent with code 3.
                this.activity.selectedPrice = this.activity.guardPrice.getBasePrice() * this.activity.guardPrice.getWeekMultiplier();
                this.activity.callProtect(this.activity.guardPrice.getBasePrice() * this.activity.guardPrice.getWeekMultiplier(), 3);
                this.activity.dismissProtectDialog();
                return;
            case R.id.tv_protect_month:
                // Month plan: the base price times the month multiplier, sent with code 2. The
                // codes follow no case order, so check the code when you move a case.
                this.activity.selectedPrice = this.activity.guardPrice.getBasePrice() * this.activity.guardPrice.getMonthMultiplier();
                this.activity.callProtect(this.activity.guardPrice.getBasePrice() * this.activity.guardPrice.getMonthMultiplier(), 2);
                this.activity.dismissProtectDialog();
                return;
            case R.id.tv_protect_male:
                // Same formula and code 1 as the male option in NewFriendInfo$16.
                this.activity.selectedPrice = this.activity.guardPrice.getBasePrice() + this.activity.guardPrice.getMaleSurcharge();
                this.activity.callProtect(this.activity.guardPrice.getBasePrice() + this.activity.guardPrice.getMaleSurcharge(), 1);
                this.activity.dismissProtectDialog();
                return;
            // Unknown ids are ignored and the dialog stays open.
            default:
                return;
        }
    }
}
