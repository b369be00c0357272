/*
 * Click handler for the chat header. The avatar and more buttons open the partner's profile, the
 * favorite bar toggles the favorite state, and the menu layout opens the more menu. The report bar
 * and any other id reach the send of 10243 after the switch only through the report case's
 * fall-out; other ids return.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.util.DateRecordsToUser;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.R;

import net.dalrira.User;

class ChatMain$11
  implements View.OnClickListener
{
  final ChatMain activity;

  ChatMain$11(ChatMain paramChatMain)
  {
    this.activity = paramChatMain;
  }

  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    default:
      return;
    case R.id.chat_avatar_layout:
    case R.id.chat_more_button:
      boolean profileBelow = false;
      UmengUtils.onEvent(this.activity, "VIEW_HOME_PAGE", new String[] { "界面" }, new String[] { "聊天界面" });
      // reuse the profile screen if it lies directly below this one
      if (App.activityList.size() > 1)
      {
        // The entry just below the top of App.activityList is the previous screen. For example,
        // with a size of 3 it reads index 1.
        BaseActivity localBaseActivity = (BaseActivity)App.activityList.get(-2 + App.activityList.size());
        if ((localBaseActivity != null) && (localBaseActivity.pageTag.equals("NewFriendInfo")))
          profileBelow = true;
      }
      // The existing profile screen is reused only if its currentInstance exists. Its user is
      // replaced only when it differs, and this chat is finished to reveal it. Otherwise a new
      // NewFriendInfo is started with the user extra.
      if (profileBelow)
      {
        User localUser = DateRecordsToUser.toUser(this.activity.currentPartner);
        if (NewFriendInfo.currentInstance != null)
        {
          if ((NewFriendInfo.currentInstance.user == null) || (!NewFriendInfo.currentInstance.user.equals(localUser)))
            NewFriendInfo.currentInstance.setUser(localUser);
          this.activity.finish();
          return;
        }
      }
      Intent localIntent = new Intent(this.activity, NewFriendInfo.class);
      localIntent.putExtra("user", DateRecordsToUser.toUser(this.activity.currentPartner));
      this.activity.startIntentAnim(localIntent);
      return;
    case R.id.favorite_bar:
      this.activity.toggleFavorite();
      return;
    case R.id.menu_layout:
      this.activity.showMoreMenu();
      return;
    case R.id.chat_report_bar:
    }
    // Reached only by falling out of the switch from the report bar case; every other case returns
    // first.
    this.activity.mainHandler.sendEmptyMessage(10243);
  }
}
