/*
 * Turns handler messages into user-list requests on the fragment, keyed on msg.arg1 rather than
 * msg.what. Code 19 calls requestLookUsers(false) and code 20 calls requestLookUsers(true). Both
 * are dropped while App reports no service connection, and other codes are ignored.
 */
package com.elvavan.cnmeach.module.discover;

import android.os.Handler;
import android.os.Message;

import com.elvavan.cnmeach.App;

class FaXianHandler extends Handler {
    final FaXianFragment fragment;
    FaXianHandler(FaXianFragment faxianfragment){
    super();
    fragment = faxianfragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case 19:
                if (!App.isServiceConnected())
                    return;
                fragment.requestLookUsers(false);
                break;
            case 20:
                if (!App.isServiceConnected())
                    return;
                fragment.requestLookUsers(true);
                break;
        }
    }
}
