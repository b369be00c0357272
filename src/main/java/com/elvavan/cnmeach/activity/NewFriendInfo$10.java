/*
 * Click handler that reads the User stored in the clicked view's tag and opens a confirmation
 * dialog. The dialog's title and message come from that user's main-page vote, and its positive
 * button is wired to NewFriendInfo$10$1 with the same user.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;

import net.dalrira.User;

class NewFriendInfo$10 implements View.OnClickListener {
    final NewFriendInfo activity;

    NewFriendInfo$10(NewFriendInfo newFriendInfo) {
        this.activity = newFriendInfo;
    }

    @Override
    public void onClick(View view) {
        User user = (User) view.getTag();
        // A view whose tag holds no User does nothing.
        if (user != null) {
            AlertDialogCreator creator = AlertDialogCreator.createConfirmDialog(this.activity, false);
            creator.setTitle(user.getMainPageVote().getDialogTitle());
            creator.setMessage(user.getMainPageVote().getDialogContent());
            creator.setPositiveListener(new NewFriendInfo$10$1(this, user));
            creator.show();
        }
    }
}
