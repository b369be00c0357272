/*
 * Loads the number of new "apprentice" entries from App.database in the background, then shows
 * GengDuoFragment's badge when the count is above zero and hides it for zero or less. The raw
 * AsyncTask hands the count over as an Object, so onPostExecute casts it back to Integer. A null
 * badge view skips the update.
 */
package com.elvavan.cnmeach.module.mine;

import android.os.AsyncTask;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.view.TextViewHelper;

class NewApprenticeCountTask extends AsyncTask {

    final GengDuoFragment fragment;

    NewApprenticeCountTask(GengDuoFragment fragment) {
        this.fragment = fragment;
    }

    protected Integer countNewApprentices(String... params) {
        return App.database.loadNewCount("apprentice");
    }

    protected void updateBadge(Integer count) {
        super.onPostExecute(count);
        if (this.fragment.newApprenticeBadge != null) {
            if (count.intValue() > 0) {
                TextViewHelper.show(this.fragment.newApprenticeBadge);
            } else {
                TextViewHelper.hide(this.fragment.newApprenticeBadge);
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
