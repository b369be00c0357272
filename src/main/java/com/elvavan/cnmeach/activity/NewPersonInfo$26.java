/*
 * Handler that turns a share outcome into a report and a broadcast, with arg1 holding the result
 * and arg2 the platform. Result 2 always reports event 50108 with a channel name through
 * HttpDataAsynHelper. Whenever either result yields a non-empty type code, Events.SHARE_RESULT is
 * broadcast with it.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.util.StringUtil;

import net.dalrira.Events;
import net.calnovan.HttpDataAsynHelper;

class NewPersonInfo$26 extends Handler {
    final NewPersonInfo owner;

    NewPersonInfo$26(NewPersonInfo info) {
        owner = info;
    }

    @Override
    public void handleMessage(Message message) {
        int result = message.arg1;
        int platform = message.arg2;
        String type = "";
        // Result 1 yields a type only for platform 4. For example, arg1=1 and arg2=4 broadcasts
        // type 20042 without reporting anything.
        if(result == 1) {
            switch(platform) {
                case 4:
                    type = "20042";
                    break;
                default:
                    break;
            }
        } else if(result == 2) {
            String channel;
            switch(platform) {
                case 2:
                    type = "";
                    channel = "";
                    break;
                case 3:
                    type = "";
                    channel = "";
                    break;
                case 4:
                    type = "20042";
                    channel = "WEIBO";
                    break;
                case 5:
                    type = "20005";
                    channel = "QQ";
                    break;
                default:
                    type = "";
                    channel = "";
                    break;
            }

            HttpDataAsynHelper.reportEvent(App.account.getUserId(), App.account.getToken(), "50108", channel, null);
        }

        // Any other arg1 value leaves type empty, so neither a report nor a broadcast happens.
        if(!StringUtil.isEmpty(type)) {
            Intent intent = new Intent(Events.SHARE_RESULT);
            intent.putExtra("type", type);
            this.owner.sendBroadcast(intent);
        }

    }
}
