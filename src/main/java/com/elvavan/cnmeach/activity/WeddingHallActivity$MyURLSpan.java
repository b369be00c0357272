package com.elvavan.cnmeach.activity;

import android.text.style.ClickableSpan;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.util.StringUtil;

import net.dalrira.User;

class WeddingHallActivity$MyURLSpan extends ClickableSpan
{
  final WeddingHallActivity activity;
  private String url;

  WeddingHallActivity$MyURLSpan(WeddingHallActivity paramWeddingHallActivity, String paramString)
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
      // The text after the first "=", up to any following "&", is taken as the user name.
      // A link without "=" opens nothing.
      int i = this.url.indexOf("=");
      if (i >= 0)
      {
        String userName = this.url.substring(i + 1);
        int j = userName.indexOf("&");
        if (j >= 0)
          userName = userName.substring(0, j);
        User localUser = new User();
        localUser.setJid(userName + "@mk");
        System.out.println("我的username = " + userName);
        // Comparing jids keeps a click on the signed-in user's own link from opening their info.
        if ((localUser != null) && (!localUser.getJid().equals(App.currentUser.getJid())))
          WeddingHallActivity.openFriendInfo(this.activity, localBaseActivity, localUser);
      }
    }
  }
}
