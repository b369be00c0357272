/*
 * Save callback for the share image that clears the activity's isShareStarted flag on both success
 * and failure; the saved path is not used.
 */
package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.weiboshare.WeiboShareUtil.SaveImageCallback;

class NewAnimationActivity$84$1 implements SaveImageCallback {
   final NewAnimationActivity$84 parent;

   NewAnimationActivity$84$1(NewAnimationActivity$84 parent) {
      this.parent = parent;
   }

   @Override
   public void onSaveFailed() {
      this.parent.activity.isShareStarted = false;
   }

   @Override
   public void onSaveSucceeded(String path) {
      this.parent.activity.isShareStarted = false;
   }
}
