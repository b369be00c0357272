/*
 * Opens the profile of the LookUser carried in a tapped card's tag, using the adapter's ctx. Both
 * cards of a MainPageAdapter2 row share this listener.
 */
package com.elvavan.cnmeach.module.discover;

import android.view.View;

import com.elvavan.cnmeach.R;

import net.dalrira.LookUser;

class UserItemClickListener implements android.view.View.OnClickListener {
    final MainPageAdapter2 adapter;

    UserItemClickListener(MainPageAdapter2 mainpageadapter2){
    super();
    adapter = mainpageadapter2;
    }
    @Override
    public void onClick(View view) {
        LookUser user = (LookUser)view.getTag();
        // Only views with id fl_info1 or fl_info2 react. Both cases act the same way, because the
        // tag already identifies the user.
        switch (view.getId()) {
            case R.id.fl_info1:
                adapter.jumpToUser(adapter.ctx,user);
                break;
            case R.id.fl_info2:
                adapter.jumpToUser(adapter.ctx,user);
                break;

        }

    }

}
