/*
 * Loads the purchase-records page. The background step does nothing. On the UI thread it logs an
 * analytics event, broadcasts a request for purchase history and queues a MSG_TIMEOUT message
 * tagged MSG_PURCHASE_LOADED on loadHandler. The activity's receiver cancels that message when the
 * history broadcast arrives.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.os.Message;

import com.elvavan.cnmeach.newpack.image.util.AsyncTask;
import com.elvavan.cnmeach.util.UmengUtils;

/** 加载购买记录数据的Task */
class PropsMallMainActivity$LoadMyPropsComsuption extends AsyncTask<Void, Void, Void> {

    final PropsMallMainActivity activity;
    PropsMallMainActivity$LoadMyPropsComsuption(PropsMallMainActivity activity)
    {
    	this.activity=activity;
    }
    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        UmengUtils.onEvent(activity, "VIEW_PROPS_BUY_DETAIL_LIST", null, null);
        activity.requestPurchaseHistory();

        // Same timeout pattern as the my-props task; only the arg2 tag differs.
        Message msg = activity.loadHandler.obtainMessage();
        msg.arg2 = activity.MSG_PURCHASE_LOADED;
        msg.what = activity.MSG_TIMEOUT;
        activity.loadHandler.sendMessageDelayed(msg, activity.TIMEOUT_DELAY);
    }
}
