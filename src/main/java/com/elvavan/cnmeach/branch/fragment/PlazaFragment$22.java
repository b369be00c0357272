/*
 * Reloads the main tweet list from the current mode's static list, once a tweet has arrived and no
 * refresh is in progress. viewMode 0, 1 and 2 read plazaTweets, orgPlazaTweets and otherOrgTweets;
 * any other mode does nothing. When an animation is pending the list jumps to the end; otherwise
 * the jump button gets its "new" icon.
 */
package com.elvavan.cnmeach.branch.fragment;

import com.elvavan.cnmeach.newpack.plazanet.Tweet;
import com.elvavan.cnmeach.R;

import java.util.Vector;

import net.calnovan.LooveeService;

class PlazaFragment$22 implements Runnable {
    final PlazaFragment fragment;
    /**
     * The tweet is only tested for null; a null tweet makes run() do nothing.
     */
    final Tweet tweet;

    PlazaFragment$22(PlazaFragment fragment, Tweet tweet) {
        this.fragment = fragment;
        this.tweet = tweet;
    }

    @Override
    public void run() {
        if(this.tweet != null) {
            // Skipped while isRefreshing is set, so the list is left alone until the refresh
            // result comes in.
            if(!this.fragment.isRefreshing) {
                Vector tweets;
                if(PlazaFragment.viewMode == 0) {
                    // A new Vector is filled with appendVectorItems, so the adapter gets its own
                    // list and not the service's list object.
                    tweets = new Vector();
                    this.fragment.appendVectorItems(tweets, LooveeService.plazaTweets);
                    this.fragment.tweetAdapter.setTweets(tweets);
                    this.fragment.tweetAdapter.notifyDataSetChanged();
                    // With a pending animation the list selects the position equal to the list
                    // size, the end of the current data.
                    if(this.fragment.isPendingAnim) {
                        this.fragment.tweetListView.setSelection(LooveeService.plazaTweets.size());
                    } else {
                        // Without a pending animation the position is kept, and the icon change
                        // signals that new tweets have arrived.
                        this.fragment.jumpButton.setImageResource(R.drawable.plaza_jump_icon_new);
                    }
                } else if(PlazaFragment.viewMode == 1) {
                    tweets = new Vector();
                    this.fragment.appendVectorItems(tweets, LooveeService.orgPlazaTweets);
                    this.fragment.tweetAdapter.setTweets(tweets);
                    this.fragment.tweetAdapter.notifyDataSetChanged();
                    if(this.fragment.isPendingAnim) {
                        this.fragment.tweetListView.setSelection(LooveeService.orgPlazaTweets.size());
                    } else {
                        this.fragment.jumpButton.setImageResource(R.drawable.plaza_jump_icon_new);
                    }
                } else if(PlazaFragment.viewMode == 2) {
                    tweets = new Vector();
                    this.fragment.appendVectorItems(tweets, LooveeService.otherOrgTweets);
                    this.fragment.tweetAdapter.setTweets(tweets);
                    this.fragment.tweetAdapter.notifyDataSetChanged();
                    if(this.fragment.isPendingAnim) {
                        this.fragment.tweetListView.setSelection(LooveeService.otherOrgTweets.size());
                    } else {
                        this.fragment.jumpButton.setImageResource(R.drawable.plaza_jump_icon_new);
                    }
                }
            }

        }
    }
}
