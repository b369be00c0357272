/*
 * Checkbox listener that stores the inverse of the checked state as the account's show-distance
 * setting, so checked means the distance is hidden. The account is saved through AccountManager on
 * every change.
 */
package com.elvavan.cnmeach.activity;

import android.widget.CompoundButton;

import com.elvavan.cnmeach.App;

import net.dalrira.AccountManager;

class NewPersonInfo$19 implements CompoundButton.OnCheckedChangeListener {
    final NewPersonInfo owner;

    NewPersonInfo$19(NewPersonInfo info) {
        owner = info;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if(isChecked) {
            App.account.setShowDistance(false);
            AccountManager.saveUser(App.account);
        } else {
            App.account.setShowDistance(true);
            AccountManager.saveUser(App.account);
        }

    }
}
