package com.elvavan.cnmeach.newpack.activity;

class NewAnimationActivity$9 implements Runnable
{
  final NewAnimationActivity activity;
  final int[] values;

  NewAnimationActivity$9(NewAnimationActivity paramNewAnimationActivity, int[] paramArrayOfInt)
  {
    this.activity = paramNewAnimationActivity;
    this.values = paramArrayOfInt;
  }

  @Override
  public void run()
  {
    // goldEgg is read when run executes, not when this task was built; values passes through
    // unchanged.
    this.activity.showIconsWithAnimation(this.values, this.activity.buildIconAnimation(this.activity.goldEgg.isSpecial()), this.activity.goldEgg.isSpecial());
  }
}
