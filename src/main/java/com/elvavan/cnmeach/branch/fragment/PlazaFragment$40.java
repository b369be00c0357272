/*
 * Runnable that shows or hides the fragment's overlay depending on whether the tweet now playing
 * audio lies in a slice of the adapter's tweets. A tweet counts as playing when its getOrgTitle
 * equals the static currentAudioUrl.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.text.TextUtils;

import com.elvavan.cnmeach.newpack.plazanet.Tweet;
import com.elvavan.cnmeach.newpack.view.CommonViewManager;

import java.util.Vector;

class PlazaFragment$40
  implements Runnable
{
  final PlazaFragment host;
  final int startIndex;
  final int endIndex;

  PlazaFragment$40(PlazaFragment paramPlazaFragment, int startIndex, int endIndex)
  {
    this.host = paramPlazaFragment;
    this.startIndex = startIndex;
    this.endIndex = endIndex;
  }

  @Override
  public void run()
  {
    // When the adapter or its tweet list is null nothing happens, so the overlay keeps its current
    // state.
    if ((this.host.tweetAdapter != null) && (this.host.tweetAdapter.getTweets() != null))
    {
      Vector localVector = new Vector();
      // The loop reads a copy of the list, and endIndex must not exceed its size or Vector.get
      // throws; for example, 2 to 5 checks indices 2, 3 and 4, while startIndex >= endIndex skips
      // the loop and shows the overlay.
      localVector.addAll(this.host.tweetAdapter.getTweets());
      // Hide the overlay if the playing tweet lies in the given range, otherwise show it
      for (int i = this.startIndex; i < this.endIndex; i++)
      {
        Tweet localTweet = (Tweet)localVector.get(i);
        if ((localTweet != null) && (!TextUtils.isEmpty(PlazaFragment.currentAudioUrl)) && (PlazaFragment.currentAudioUrl.equals(localTweet.getOrgTitle())))
        {
          CommonViewManager.hide(this.host.overlayLayout);
          return;
        }
      }
      CommonViewManager.show(this.host.overlayLayout);
    }
  }
}
