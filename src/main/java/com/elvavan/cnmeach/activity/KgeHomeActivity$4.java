/*
 * Applies a gift result to the history tab on the UI thread, posted by onHistoryGiftResult. It
 * first closes the history flower popup. It then either shows the low-balance toast or, on code 0,
 * adds the gift's points to the selected history item and requests more history from the end of
 * the list.
 */
package com.elvavan.cnmeach.activity;

import android.widget.Toast;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.plazanet.Tweet;
import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.KgePersonalForSongInfo;

class KgeHomeActivity$4 implements Runnable {
    final KgeHomeActivity activity;
    final int code;
    final Tweet tweet;

    KgeHomeActivity$4(KgeHomeActivity activity, int code, Tweet tweet) {
        this.activity = activity;
        this.code = code;
        this.tweet = tweet;
    }

    @Override
    public void run() {
        if (activity.historyFlowerPopup != null) {
            activity.historyFlowerPopup.dismiss();
            activity.historyFlowerPopup.update();
        }
        // Any code other than these two and 0 only closes the popup.
        if (code == 822 || code == 405) {// 余额不足
            Toast.makeText(
                    activity,
                    activity.getString(R.string.kge_no_point_account_alert),
                    Toast.LENGTH_SHORT).show();
            return;
        } else if (code == 0) {
            if (activity.historyList != null && activity.historyList.size() > 0) {
                // The item is found with indexOf(selectedHistory), which compares by equals.
                // selectedHistory is the item captured by the last history flower or send click.
                int index = activity.historyList.indexOf(activity.selectedHistory);
                ((KgePersonalForSongInfo) activity.historyList.get(index)).setGiftPoints(((KgePersonalForSongInfo) activity.historyList
                        .get(index)).getGiftPoints() + NumericUtils.parseIntOrDefault(tweet.getGuildName(),0));
                activity.historyAdapter.notifyDataSetChanged();
            }
            // This runs even when the list is empty. The start is the current size, so with 12
            // items the request asks for 30 from offset 12.
            activity.historyStart = activity.historyList.size();
            activity.requestHistoryList(activity.userJid, activity.historyStart, 30);
            Toast.makeText(
                    activity,
                    activity.getString(R.string.kge_history_loading),
                    Toast.LENGTH_SHORT).show();
        }

    }
}
