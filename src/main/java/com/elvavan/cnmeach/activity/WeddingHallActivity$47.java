/*
 * Sets the static readyFlagB to true when run. Because the field is static, the flag holds for
 * every WeddingHallActivity instance.
 */
package com.elvavan.cnmeach.activity;

class WeddingHallActivity$47
  implements Runnable
{
  final WeddingHallActivity activity;

  WeddingHallActivity$47(WeddingHallActivity paramWeddingHallActivity)
  {
    activity = paramWeddingHallActivity;
  }

  @Override
  public void run()
  {
    WeddingHallActivity.readyFlagB = true;
  }
}
