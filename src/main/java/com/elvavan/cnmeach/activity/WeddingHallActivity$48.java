/*
 * When a marquee scroll ends and the marquee is no longer running, it swaps in any queued
 * pendingText and restarts the scroll. The marquee is hidden while the text changes and shown
 * again afterwards.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.view.MarqueeText;

class WeddingHallActivity$48
  implements MarqueeText.ScrollEndListener
{
  final WeddingHallActivity activity;

  WeddingHallActivity$48(WeddingHallActivity paramWeddingHallActivity)
  {
    activity = paramWeddingHallActivity;
  }

  @Override
  public void onScrollEnd()
  {
    if (!this.activity.marqueeText.isRunning())
    {
      ALlog.error("跑完了，从新开始");
      // pendingText is emptied once it is used. A later scroll end with nothing queued just
      // restarts the same text.
      if (this.activity.pendingText.length() != 0)
      {
        ALlog.error("添加进去x " + this.activity.pendingText);
        this.activity.marqueeText.setVisibility(View.GONE);
        this.activity.marqueeText.getText().toString();
        String newText = this.activity.pendingText;
        this.activity.marqueeText.setText("");
        this.activity.marqueeText.setText(newText);
        this.activity.pendingText = "";
        this.activity.marqueeText.setVisibility(View.VISIBLE);
        this.activity.marqueeText.invalidate();
      }
      this.activity.marqueeText.start();
    }
  }
}
