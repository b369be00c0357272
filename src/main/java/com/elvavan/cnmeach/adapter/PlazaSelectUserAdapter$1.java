/*
 * Turns a tap on a user row into a Message with what 0 and the row's User as obj. dispatchMessage
 * hands it to the adapter's Handler at once instead of queuing it.
 */
package com.elvavan.cnmeach.adapter;

import android.os.Message;
import android.view.View;

import net.dalrira.User;

class PlazaSelectUserAdapter$1 implements View.OnClickListener {
    final PlazaSelectUserAdapter adapter;
    final User user;
    
    PlazaSelectUserAdapter$1(PlazaSelectUserAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }
    
    @Override
    public void onClick(View v) {
        Message message = new Message();
        message.what = 0;
        message.obj = user;
        adapter.handler.dispatchMessage(message);
    }
}
