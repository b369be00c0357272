/*
 * Loads the props mall page. The mall list is read from App.database on the background thread, so
 * the query stays off the UI thread. Back on the UI thread the activity's propsList and its row
 * views are replaced. A non-empty list queues a timeout message and hands off to renderPropsMall,
 * which builds the rows and hides the progress dialog. An empty list hides the dialog at once and
 * shows the empty view instead of the container.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.os.Message;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.image.util.AsyncTask;
import com.elvavan.cnmeach.util.UmengUtils;

import java.util.ArrayList;

/** 加载道具商城的Task */
class PropsMallMainActivity$LoadPropsMall extends AsyncTask<Void, Void, ArrayList> {
	
	final PropsMallMainActivity activity;
	PropsMallMainActivity$LoadPropsMall(PropsMallMainActivity activity)
	{
		this.activity=activity;
	}
    @Override
    protected ArrayList doInBackground(Void... params) {
        ArrayList p = App.database.getPropsMallList();
        UmengUtils.onEvent(activity, "VIEW_PROPS_MALL_PAGE", null, null);
        return p;
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        // The progress dialog shown here is hidden either by renderPropsMall or in the empty
        // branch, so each path closes it.
        super.onPostExecute(result);
        activity.showProgressDialog();
        // The old rows are removed before refilling because renderPropsMall only appends views and
        // never clears the container itself.
        activity.propsList.clear();
        activity.propsContainer.removeAllViews();
        activity.propsList.addAll(result);
        if (activity.propsList != null && activity.propsList.size() > 0) {
            activity.emptyPropsView.setVisibility(View.GONE);

            // The timeout is queued before rendering, tagged MSG_PROPS_MALL_LOADED in arg2.
            Message msg = activity.loadHandler.obtainMessage();
            msg.arg2 = activity.MSG_PROPS_MALL_LOADED;
            msg.what = activity.MSG_TIMEOUT;
            activity.loadHandler.sendMessageDelayed(msg, activity.TIMEOUT_DELAY);
            activity.renderPropsMall();
        } else {
            activity.hideProgressDialog();
            activity.propsContainer.setVisibility(View.GONE);
            activity.emptyPropsView.setVisibility(View.VISIBLE);
        }

    }
}
