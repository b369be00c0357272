/*
 * Sets the static readyFlagA to true when run. Because the field is static, the flag holds for
 * every WeddingHallActivity instance.
 */
package com.elvavan.cnmeach.activity;

class WeddingHallActivity$46
  implements Runnable
{
  final WeddingHallActivity activity;

  WeddingHallActivity$46(WeddingHallActivity paramWeddingHallActivity)
  {
    activity = paramWeddingHallActivity;
  }

  @Override
  public void run()
  {
    WeddingHallActivity.readyFlagA = true;
  }
}
