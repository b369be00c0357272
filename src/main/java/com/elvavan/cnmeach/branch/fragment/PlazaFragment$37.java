/*
 * Runnable that closes the shared popup if one exists, shows a toast chosen by the result code,
 * and refreshes the tweet list and counters.
 */
package com.elvavan.cnmeach.branch.fragment;

import com.elvavan.cnmeach.R;
import android.widget.Toast;

class PlazaFragment$37 implements Runnable {
   final PlazaFragment fragment;
   final int resultCode;

   PlazaFragment$37(PlazaFragment fragment, int resultCode) {
      this.fragment = fragment;
      this.resultCode = resultCode;
   }

   @Override
   public void run() {
      if(PlazaFragment.sharedPopup != null) {
         PlazaFragment.sharedPopup.dismiss();
         PlazaFragment.sharedPopup.update();
      }

      // Codes 822 and 405 show the too-often message and 0 shows the loading text. Any other code
      // shows no toast, but the list and counters are still refreshed.
      if(this.resultCode == 822 || this.resultCode == 405) {
         Toast.makeText(this.fragment.titleBarActivity, this.fragment.titleBarActivity.getString(R.string.plaza_flower_too_often), Toast.LENGTH_SHORT).show();
      } else if(this.resultCode == 0) {
         Toast.makeText(this.fragment.titleBarActivity, this.fragment.titleBarActivity.getString(R.string.kge_history_loading), Toast.LENGTH_SHORT).show();
      }

      this.fragment.tweetAdapter.notifyDataSetChanged();
      this.fragment.refreshCounters();
   }
}
