/*
 * Pairs an animation type with an untyped data payload, bound to the owning activity.
 */
package com.elvavan.cnmeach.activity;

class WeddingHallActivity$AnimAction
{
  WeddingHallActivity$ANIMTYPE type;
  Object data;
  final WeddingHallActivity activity;

  WeddingHallActivity$AnimAction(WeddingHallActivity paramWeddingHallActivity)
  {
    this.activity = paramWeddingHallActivity;
  }
}
