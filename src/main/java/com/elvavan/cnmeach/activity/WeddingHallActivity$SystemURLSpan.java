package com.elvavan.cnmeach.activity;

import android.text.style.ClickableSpan;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.util.StringUtil;

import net.dalrira.User;

class WeddingHallActivity$SystemURLSpan extends ClickableSpan
{
  final WeddingHallActivity activity;
  private String url;

  WeddingHallActivity$SystemURLSpan(WeddingHallActivity paramWeddingHallActivity, String paramString)
  {
    super();
    this.activity = paramWeddingHallActivity;
    this.url = paramString;
  }

  public void onClick(View paramView)
  {
    if (StringUtil.isEmpty(this.url))
      return;
    BaseActivity localBaseActivity = ActivityManager.getInstance().getCurrentActivity();
    if ((this.url.startsWith("app://")) && (this.url.contains("app://vcard")))
    {
      int i = this.url.indexOf("=");
      int j = this.url.indexOf("&");
      if (i < this.url.length())
      {
        // without "&" the user name runs to the end of the link
        if (j < 0)
          j = this.url.length();
        String userName = this.url.substring(i + 1, j);
        User localUser = new User();
        localUser.setJid(userName + "@mk");
        if ((localUser != null) && (!localUser.getJid().equals(App.currentUser.getJid())))
          WeddingHallActivity.openFriendInfo(this.activity, localBaseActivity, localUser);
      }
    }
  }
}
