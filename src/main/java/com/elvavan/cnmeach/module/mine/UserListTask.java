/*
 * Fills up to four avatar slots on MyRelationActivity from a list of users. doInBackground copies
 * the given list into an ArrayList<User>, and onPostExecute maps each result index to a slot. With
 * an empty mode, indexes 0 to 3 fill the first to fourth slots; with a non-empty mode, indexes 0
 * to 2 fill the second to fourth. Each chosen slot's item view is shown before showUserAvatar puts
 * that user into its image view.
 */
package com.elvavan.cnmeach.module.mine;

import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;
import java.util.List;

class UserListTask extends AsyncTask<String, String, ArrayList<User>> {
    final MyRelationActivity activity;
    final List users;
    final String mode;

    UserListTask(MyRelationActivity activity, List list, String str) {
        this.activity = activity;
        this.users = list;
        this.mode = str;
    }

    @Override
    protected ArrayList<User> doInBackground(String... params) {
        ArrayList<User> list = new ArrayList<>();
        int size = this.users.size();
        for (int i = 0; i < size; i++) {
            // Every element must be a User, or the cast throws ClassCastException on the
            // background thread.
            list.add((User) this.users.get(i));
        }
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<User> result) {
        super.onPostExecute(result);
        // Carries the slot chosen by the switch to the showUserAvatar call below; every case that
        // does not return sets it.
        NetworkedCacheableImageView imgView = null;
        // with a non-empty mode the first slot is skipped
        for (int i = 0; i < result.size(); i++) {
            switch (i) {
                case 0:
                    // TextUtils.isEmpty treats a null mode the same as "", so both take the
                    // first-to-fourth mapping.
                    if (!TextUtils.isEmpty(this.mode)) {
                        imgView = this.activity.secondAvatarImage;
                        this.activity.showView(this.activity.secondAvatarItem);
                        break;
                    }
                    imgView = this.activity.firstAvatarImage;
                    this.activity.showView(this.activity.firstAvatarItem);
                    break;
                case 1:
                    if (!TextUtils.isEmpty(this.mode)) {
                        imgView = this.activity.thirdAvatarImage;
                        this.activity.showView(this.activity.thirdAvatarItem);
                        break;
                    }
                    imgView = this.activity.secondAvatarImage;
                    this.activity.showView(this.activity.secondAvatarItem);
                    break;
                case 2:
                    if (!TextUtils.isEmpty(this.mode)) {
                        imgView = this.activity.fourthAvatarImage;
                        this.activity.showView(this.activity.fourthAvatarItem);
                        break;
                    }
                    imgView = this.activity.thirdAvatarImage;
                    this.activity.showView(this.activity.thirdAvatarItem);
                    break;
                // An index with no slot of its own ends the loop, so later users are not shown.
                case 3:
                    // Example: with mode "x" and five users, indexes 0, 1 and 2 go to the second,
                    // third and fourth slots, and index 3 returns here. With an empty mode, index
                    // 3 takes the fourth slot and index 4 reaches default.
                    if (TextUtils.isEmpty(this.mode)) {
                        imgView = this.activity.fourthAvatarImage;
                        this.activity.showView(this.activity.fourthAvatarItem);
                        break;
                    }
                    return;
                default:
                    return;
            }
            // This runs for every result that has a slot.
            this.activity.showUserAvatar(result.get(i), imgView);
        }
    }
}
