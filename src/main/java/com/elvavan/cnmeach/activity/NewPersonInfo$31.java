/*
 * Checkbox listener that stores the inverse of the checked state as the account's location-sharing
 * setting, so checked means location is not shared. The account is saved through AccountManager on
 * every change.
 */
package com.elvavan.cnmeach.activity;

import android.widget.CompoundButton;

import com.elvavan.cnmeach.App;

import net.dalrira.AccountManager;

class NewPersonInfo$31 implements CompoundButton.OnCheckedChangeListener {
    final NewPersonInfo owner;

    NewPersonInfo$31(NewPersonInfo info) {
        owner = info;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if(isChecked) {
            App.account.setLocationShared(false);
            AccountManager.saveUser(App.account);
        } else {
            App.account.setLocationShared(true);
            AccountManager.saveUser(App.account);
        }

    }
}
