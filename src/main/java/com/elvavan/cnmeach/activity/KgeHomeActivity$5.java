/*
 * Applies a gift result to the song tab on the UI thread, posted by onSongGiftResult. It first
 * closes flowerPopup. It then either shows the low-balance toast or, on code 0, adds the gift's
 * points to the selected song and requests more songs from the end of the list.
 */
package com.elvavan.cnmeach.activity;

import android.widget.Toast;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.plazanet.Tweet;
import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.KgePersonalForSongInfo;

class KgeHomeActivity$5 implements Runnable {
    final KgeHomeActivity activity;
    final int code;
    final Tweet tweet;

    KgeHomeActivity$5(KgeHomeActivity activity, int code, Tweet tweet) {
        this.activity = activity;
        this.code = code;
        this.tweet = tweet;
    }

    @Override
    public void run() {
        if (activity.flowerPopup != null) {
            activity.flowerPopup.dismiss();
            activity.flowerPopup.update();
        }
        // Any code other than these two and 0 only closes the popup.
        if (code == 822 || code == 405) {// 余额不足
            Toast.makeText(
                    activity,
                    activity.getString(R.string.kge_no_point_account_alert),
                    Toast.LENGTH_SHORT).show();
            return;
        } else if (code == 0) {
            if (activity.songs != null && activity.songs.size() > 0) {
                // The song is found with indexOf(selectedSong), which compares by equals.
                // selectedSong is the item set by the last song flower or send click.
                int index = activity.songs.indexOf(activity.selectedSong);
                ((KgePersonalForSongInfo) activity.songs.get(index)).setGiftPoints(((KgePersonalForSongInfo) activity.songs
                        .get(index)).getGiftPoints() + NumericUtils.parseIntOrDefault(tweet.getGuildName(),0));
                activity.songAdapter.notifyDataSetChanged();
            }
            // The start is the current size, so with 30 songs the next page is requested from 30.
            activity.songStart = activity.songs.size();
            activity.requestSongList(activity.userJid, activity.songStart, 30);
            Toast.makeText(
                    activity,
                    activity.getString(R.string.kge_history_loading),
                    Toast.LENGTH_SHORT).show();
        }

    }
}
