/*
 * Runnable that reports a failed plaza request and then resets the fragment's refresh state. The
 * error code string picks the toast: 611, 612 and 615 each have their own ban message. Any other
 * code, or an empty or null one, shows the generic failure text.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.text.TextUtils;

import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.R;

class PlazaFragment$35 implements Runnable {
   final PlazaFragment fragment;
   final String errorCode;

   PlazaFragment$35(PlazaFragment fragment, String errorCode) {
      this.fragment = fragment;
      this.errorCode = errorCode;
   }

   @Override
   public void run() {
      if(!TextUtils.isEmpty(this.errorCode)) {
         if("611".equals(this.errorCode)) {
            MyToastUtil.getInstance().showCenterToast(this.fragment.titleBarActivity.getString(R.string.plaza_banned_ip));
         } else if("612".equals(this.errorCode)) {
            MyToastUtil.getInstance().showCenterToast(this.fragment.titleBarActivity.getString(R.string.plaza_banned));
         } else if("615".equals(this.errorCode)) {
            MyToastUtil.getInstance().showCenterToast(this.fragment.titleBarActivity.getString(R.string.plaza_banned_room));
         } else {
            MyToastUtil.getInstance().showCenterToast(this.fragment.titleBarActivity.getString(R.string.plaza_request_failed));
         }
      } else {
         MyToastUtil.getInstance().showCenterToast(this.fragment.titleBarActivity.getString(R.string.plaza_request_failed));
      }

      // Runs whatever the error. isRefreshing is cleared first, then the org selection; after that
      // the popup menu is rebuilt and all views are refreshed, in that order.
      this.fragment.isRefreshing = false;
      this.fragment.clearOrgSelectionNow();
      this.fragment.buildPopupMenu();
      this.fragment.refreshAllViews();
   }
}
