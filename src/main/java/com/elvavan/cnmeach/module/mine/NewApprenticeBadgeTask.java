/*
 * Counts new apprentice entries off the main thread and updates the relation screen's badges from
 * the result. The raw AsyncTask passes the count as an Object from doInBackground to
 * onPostExecute, which casts it back to Integer for updateBadge. The count comes from App.database
 * under the key "apprentice".
 */
package com.elvavan.cnmeach.module.mine;

import android.os.AsyncTask;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.view.TextViewHelper;

class NewApprenticeBadgeTask extends AsyncTask {

    final MyRelationActivity activity;

    NewApprenticeBadgeTask(MyRelationActivity activity) {
        this.activity = activity;
    }

    protected Integer countNewApprentices(String... params) {
        return App.database.loadNewCount("apprentice");
    }

    protected void updateBadge(Integer count) {
        super.onPostExecute(count);
        // With a null badge view the count is dropped and neither badge changes.
        if (this.activity.newApprenticeBadge != null) {
            if (count.intValue() > 0) {
                TextViewHelper.show(this.activity.newApprenticeBadge);
                TextViewHelper.show(this.activity.apprenticeTabBadge);
            } else {
                TextViewHelper.hide(this.activity.newApprenticeBadge);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return countNewApprentices((String[]) params);
    }

    @Override
    protected void onPostExecute(Object x0) {
        updateBadge((Integer) x0);
    }
}
