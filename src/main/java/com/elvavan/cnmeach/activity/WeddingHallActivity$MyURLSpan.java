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
      // Everything after the first "=" is taken as the user name. Without "=", indexOf gives -1,
      // so the whole link is used.
      int i = this.url.indexOf("=");
      if (i < this.url.length())
      {
        String str2 = this.url.substring(i + 1);
        User localUser = new User();
        localUser.setJid(str2 + "@mk");
        System.out.println("我的username = " + str2);
        // The link's jid is the name plus "@mk". A link to oneself does nothing.
        if ((localUser != null) && (!localUser.getJid().equals(App.currentUser.getJid())))
          WeddingHallActivity.access$5200(this.activity, localBaseActivity, localUser);
      }
    }
  }
}
