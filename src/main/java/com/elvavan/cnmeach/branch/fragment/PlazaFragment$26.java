/*
 * Rebinds the main tweet list and the top-tweet slots from the current mode's static lists, unless
 * a refresh is in progress. Modes 0 and 1 copy their lists into a new Vector for the adapter and
 * rebind every top tweet; other modes delegate to updateTweetListAdapter.
 */
package com.elvavan.cnmeach.branch.fragment;

import com.elvavan.cnmeach.newpack.plazanet.Tweet;
import com.elvavan.cnmeach.view.PlazaSweetListItem;

import java.util.Vector;

import net.calnovan.LooveeService;

class PlazaFragment$26 implements Runnable {
    final PlazaFragment fragment;

    PlazaFragment$26(PlazaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Nothing happens during a refresh; the refresh result handler sets the list itself.
        if(!this.fragment.isRefreshing) {
            Vector tweets;
            int i;
            if(PlazaFragment.viewMode == 0) {
                tweets = new Vector();
                this.fragment.appendVectorItems(tweets, LooveeService.plazaTweets);
                this.fragment.tweetAdapter.setTweets(tweets);
                if(LooveeService.instance != null && LooveeService.instance.topTweets != null) {
                    // Binds each top tweet into the slot with the same index, which assumes
                    // slotItems has at least that many entries.
                    for(i = 0; i < LooveeService.instance.topTweets.size(); ++i) {
                        ((PlazaSweetListItem)this.fragment.slotItems.get(i)).bindTweet(this.fragment.titleBarActivity, (Tweet) LooveeService.instance.topTweets.get(i));
                    }
                }

                this.fragment.tweetAdapter.notifyDataSetChanged();
            } else if(PlazaFragment.viewMode == 1) {
                tweets = new Vector();
                this.fragment.appendVectorItems(tweets, LooveeService.orgPlazaTweets);
                this.fragment.tweetAdapter.setTweets(tweets);
                if(LooveeService.instance != null && LooveeService.instance.orgTopTweets != null) {
                    for(i = 0; i < LooveeService.instance.orgTopTweets.size(); ++i) {
                        ((PlazaSweetListItem)this.fragment.slotItems.get(i)).bindTweet(this.fragment.titleBarActivity, (Tweet) LooveeService.instance.orgTopTweets.get(i));
                    }
                }

                this.fragment.tweetAdapter.notifyDataSetChanged();
            } else {
                // Any mode other than 0 or 1 is handled by the fragment's own adapter update.
                this.fragment.updateTweetListAdapter();
            }
        }

    }
}
