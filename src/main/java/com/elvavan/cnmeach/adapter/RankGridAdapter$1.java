/*
 * Click handler for one ranked user's avatar. It copies that user's gender, nick and jid into a
 * new User and opens a profile screen, choosing the screen by whether the jid is the signed-in
 * user's own.
 */
package com.elvavan.cnmeach.adapter;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.activity.NewPersonInfo;

import net.dalrira.RankingUser;
import net.dalrira.User;

class RankGridAdapter$1 implements View.OnClickListener {
    final RankGridAdapter adapter;
    final RankingUser rankingUser;

    RankGridAdapter$1(RankGridAdapter rankGridAdapter, RankingUser rankingUser) {
        this.adapter = rankGridAdapter;
        this.rankingUser = rankingUser;
    }

    @Override
    public void onClick(View v) {
        User user = new User();
        user.setGender(rankingUser.getGender());
        user.setNick(rankingUser.getNick());
        user.setJid(rankingUser.getJid());
        Intent intent = new Intent();
        // The check goes through the adapter's static bridge because isSelf is private to the
        // adapter.
        if (RankGridAdapter.callIsSelf(adapter, user.getJid()))
            intent.setClass(adapter.activity, NewPersonInfo.class);
        else
            intent.setClass(adapter.activity, NewFriendInfo.class);
        // The copied User, not the RankingUser, is what the profile screen receives under the key
        // "user".
        intent.putExtra("user", user);
        adapter.activity.startIntentAnim(intent);
    }
}
