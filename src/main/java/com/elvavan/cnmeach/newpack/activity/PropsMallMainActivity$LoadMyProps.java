/*
 * Loads the "my props" page. The background step logs an analytics event and clears the activity's
 * typesLoaded flag. Back on the UI thread, it broadcasts a request for the user's props and queues
 * a timeout message on the activity's loadHandler. The activity's receiver removes that message
 * when the reply arrives.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.os.Message;

import com.elvavan.cnmeach.newpack.image.util.AsyncTask;
import com.elvavan.cnmeach.util.UmengUtils;

/** 加载我的道具的Task */
class PropsMallMainActivity$LoadMyProps extends AsyncTask<Void, Void, Void> {

    final PropsMallMainActivity activity;
    PropsMallMainActivity$LoadMyProps(PropsMallMainActivity activity)
    {
    	this.activity=activity;
    }
    @Override
    protected Void doInBackground(Void... params) {
        UmengUtils.onEvent(activity, "VIEW_MY_PROPS_PAGE", null, null);
        activity.typesLoaded = false;
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        activity.typesLoaded = false;
        activity.requestMyProps();

        // arg2 records which load this timeout belongs to. what is MSG_TIMEOUT so the receiver's
        // removeMessages(MSG_TIMEOUT) can cancel it.
        Message msg = activity.loadHandler.obtainMessage();
        msg.arg2 = activity.MSG_MY_PROPS_LOADED;
        msg.what = activity.MSG_TIMEOUT;
        activity.loadHandler.sendMessageDelayed(msg, activity.TIMEOUT_DELAY);
    }
}
