/*
 * Loads the next page of system messages in the background, starting at the activity's
 * offlineCount, and merges it on the main thread. Each later page is inserted at the top of the
 * display list; a page shorter than 20, or an empty one, marks the end.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.image.util.AsyncTask;

import java.util.ArrayList;

class OfflineMsgActivity$24 extends AsyncTask<String, Object, ArrayList> {

    final OfflineMsgActivity outerActivity;

    private int startOffset;

    OfflineMsgActivity$24(OfflineMsgActivity offlinemsgactivity) {
        super();
        outerActivity = offlinemsgactivity;
    }

    @Override
    protected ArrayList doInBackground(String... values) {
        startOffset = outerActivity.offlineCount;
        return App.database.querySystemMessages(startOffset);
    }

    @Override
    protected void onPostExecute(ArrayList offlineMsgs) {
        super.onPostExecute(offlineMsgs);

        // If a message was added or removed while loading, the offset is stale, so the result is
        // dropped and only the loading flag and refresh spinner are reset.
        if (outerActivity.offlineCount != startOffset) {
            outerActivity.loadingMore = false;
            outerActivity.refreshListView.onRefreshComplete();
            return;
        }
        if (offlineMsgs != null && offlineMsgs.size() > 0) {
            // E.g. offset 20 and 7 rows: offlineCount becomes 27 and, since 7 < 20, the list end
            // is marked.
            outerActivity.offlineCount += offlineMsgs.size();
            outerActivity.offlineList.addAll(offlineMsgs);
            outerActivity.offlineDisplayList.addAll(0, offlineMsgs);
            if (outerActivity.noticeAdapter != null) {
                outerActivity.noticeAdapter.notifyDataSetChanged();
            }
            if (offlineMsgs.size() < 20) {
                outerActivity.markListEnd();
            }
        } else {
            outerActivity.markListEnd();
        }
        outerActivity.checkListFull();
        outerActivity.loadingMore = false;
        outerActivity.refreshListView.onRefreshComplete();
    }
}
