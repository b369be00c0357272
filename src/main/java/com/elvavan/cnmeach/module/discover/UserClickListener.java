/*
 * Opens the profile of a fixed LookUser through MainPageAdapter2.jumpToUser. The user is bound
 * when the listener is created, not read from the clicked view.
 */
package com.elvavan.cnmeach.module.discover;

import android.view.View;

import net.dalrira.LookUser;

class UserClickListener implements View.OnClickListener {
    final MainPageAdapter2 adapter;
    final LookUser user;

    UserClickListener(MainPageAdapter2 mainpageadapter2,LookUser lookuser) {
        super();
        adapter = mainpageadapter2;
        user = lookuser;
    }

    @Override
    public void onClick(View view) {
        adapter.jumpToUser(adapter.ctx,user);
    }
}
