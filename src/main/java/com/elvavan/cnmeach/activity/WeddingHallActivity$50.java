/*
 * Stops the running frame animation and hides its view. For the user's own audio, it restarts that
 * view with the running-icon animation and hides the placeholder; otherwise it shows the wedding
 * voice play icon.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.R;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

class WeddingHallActivity$50
  implements Runnable
{
  final WeddingHallActivity activity;

  WeddingHallActivity$50(WeddingHallActivity paramWeddingHallActivity)
  {
    activity = paramWeddingHallActivity;
  }

  @Override
  public void run()
  {
    this.activity.frameAnimation.stop();
    this.activity.animView.setVisibility(View.GONE);
    if (this.activity.isOwnAudio)
    {
      this.activity.animView.setBackgroundResource(R.anim.plaza_magic_icon_running);
      this.activity.animView.setVisibility(View.VISIBLE);
      // frameAnimation is read again from the new background, because setBackgroundResource
      // replaced the drawable the old reference pointed to.
      this.activity.frameAnimation = ((AnimationDrawable)this.activity.animView.getBackground());
      this.activity.frameAnimation.start();
      this.activity.placeholderView.setVisibility(View.GONE);
    }
    else
    {
      WeddingHallActivity.setPlayIcon(this.activity, R.drawable.wedding_voice_play_icon);
    }
  }
}
