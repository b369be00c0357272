package com.elvavan.cnmeach.module.discover;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.module.browser.WebViewActivity;

import net.dalrira.AdInfo;
import net.dalrira.WebPageConfig;

class AdClickListener implements android.view.View.OnClickListener {
    final FaXianFragment fragment;
    AdClickListener(FaXianFragment faxianfragment){
        super();
        fragment = faxianfragment;
    }
    @Override
    public void onClick(View view) {
        // The tag must hold an AdInfo, and its URL must not be null, because startsWith runs
        // before the emptiness check.
        AdInfo ad = (AdInfo) view.getTag();
        String url = ad.getUrl();
        if (url.startsWith("app://livelist") ){
            String uid = App.currentUser.getJid();
            String uImgPath = App.currentUser.getLarge_avatar();
            String sex = App.currentUser.getSex();
            String roomName = App.currentUser.getNick();
            return ;
        }
        else if(!TextUtils.isEmpty(url) )
        {
            // Any inner value other than "1", null included, hands the URL to whatever app handles
            // ACTION_VIEW.
            if(!"1".equals(ad.getInner())){
                Uri uri = Uri.parse(url);
                Intent intent = new Intent("android.intent.action.VIEW",uri);
                fragment.startActivity(intent);
            }
            else{
                // The title is left null, and the config goes to WebViewActivity under the
                // "config" extra.
                WebPageConfig config = new WebPageConfig();
                config.setTitle(null);
                config.setUrl(url);
                Intent intent =new Intent();
                intent .setClass(fragment.mActivity, WebViewActivity.class);
                intent.putExtra("config", config);
                fragment.startMyActivity(intent);
            }
        }
    }
}
