package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.activity.NewPersonInfo;
import com.elvavan.cnmeach.newpack.plazanet.PlazaGift;

import net.dalrira.User;

/**
 * Handler that receives an Intent as message.obj and acts on message.what. What 101 opens a
 * profile screen for the intent's "jid" extra, and what 119 passes the "plazagift" extra to
 * showPlazaGift. Any other value is ignored.
 */
class NewThrowBallIndexActivity1$11 extends Handler {

    NewThrowBallIndexActivity1$11(NewThrowBallIndexActivity1 newthrowballindex1) {
        super();
        activity = newthrowballindex1;
    }

    @Override
    public void handleMessage(Message message) {
        Intent intent = null;
        boolean flag;
        if (message.obj != null)
            intent = (Intent) message.obj;
        flag = false;
        switch (message.what) {
            case 101:
                String s = intent.getStringExtra("jid");
                // Your own jid opens NewPersonInfo on the same intent. Any other jid gets a User
                // holding just that jid and opens NewFriendInfo.
                if (s.equals(App.currentUser.getJid())) {
                    intent.setClass(activity, NewPersonInfo.class);
                } else {
                    User user = new User();
                    user.setJid(s);
                    intent.putExtra("user", user);
                    intent.setClass(activity, NewFriendInfo.class);
                }
                flag = true;
                break;

            case 119:
                PlazaGift plazagift = (PlazaGift) intent.getSerializableExtra("plazagift");
                activity.showPlazaGift(plazagift);
                flag = false;
                break;

            default:
                flag = false;
                break;
        }
        // Only case 101 sets the flag, so only that case starts an activity, after setClass has
        // chosen the target.
        if (flag)
            activity.startIntentAnim(intent);
    }

    final NewThrowBallIndexActivity1 activity;
}
