/*
 * On every touch event the listener receives, whatever its action, it re-applies the activity's
 * current touchTarget, sets touchDown, runs onTouchReleased and then sets touchHandled. Returning
 * false leaves the event unconsumed, so the view still handles it.
 */
package com.elvavan.cnmeach.activity;

import android.view.MotionEvent;
import android.view.View;

class WeddingHallActivity$4
  implements View.OnTouchListener
{
  final WeddingHallActivity activity;

  WeddingHallActivity$4(WeddingHallActivity paramWeddingHallActivity)
  {
    activity = paramWeddingHallActivity;
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    this.activity.applyTouchTarget(this.activity.touchTarget);
    this.activity.touchDown = true;
    this.activity.onTouchReleased();
    this.activity.touchHandled = true;
    return false;
  }
}
