/*
 * Touch listener that returns false, leaving every touch unconsumed so the view's own handling
 * still runs.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.view.MotionEvent;
import android.view.View;

class PlazaFragment$5
  implements View.OnTouchListener
{
  final PlazaFragment host;

  PlazaFragment$5(PlazaFragment paramPlazaFragment)
  {
    this.host = paramPlazaFragment;
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    return false;
  }
}
