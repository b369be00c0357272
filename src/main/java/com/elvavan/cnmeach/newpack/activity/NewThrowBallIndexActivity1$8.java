/*
 * Click handler for the second ranking list on the ball screen. It reads the jid from the tapped
 * row's FlowerBallRankingItem and, if that jid is someone other than the signed-in user, opens
 * NewFriendInfo through startIntentAnim with a User carrying just that jid as the "user" extra.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.NewFriendInfo;

import net.dalrira.FlowerBallRankingItem;
import net.dalrira.User;

class NewThrowBallIndexActivity1$8 implements android.widget.AdapterView.OnItemClickListener {

    NewThrowBallIndexActivity1$8(NewThrowBallIndexActivity1 newthrowballindex1) {
        activity = newthrowballindex1;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The position indexes secondRankItems directly, so the list must match the adapter's
        // order.
        FlowerBallRankingItem flowerballrankingitem = (FlowerBallRankingItem) activity.secondRankItems.get(i);
        // Rows of the signed-in user are ignored; App.currentUser being null here would throw
        // before any check.
        if (!App.currentUser.getJid().equals(flowerballrankingitem.getJid())) {
            User user = new User();
            user.setJid(flowerballrankingitem.getJid());
            Intent intent = new Intent(activity, NewFriendInfo.class);
            intent.putExtra("user", user);
            activity.startIntentAnim(intent);
        }
    }

    final NewThrowBallIndexActivity1 activity;
}
