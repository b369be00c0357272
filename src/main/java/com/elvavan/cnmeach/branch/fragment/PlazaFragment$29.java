/*
 * Handles a choice from a two-item menu about one piece of content. Item 0 opens the fragment's
 * confirmation dialog with the block strings, and item 1 opens it with the report strings.
 */
package com.elvavan.cnmeach.branch.fragment;

import com.elvavan.cnmeach.newpack.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.R;

class PlazaFragment$29 implements AlItemOnClickListener {
   final PlazaFragment fragment;
   final AlertDialogCreator dialogCreator;
   final String content;

   PlazaFragment$29(PlazaFragment fragment, AlertDialogCreator dialogCreator, String content) {
      this.fragment = fragment;
      this.dialogCreator = dialogCreator;
      this.content = content;
   }

   @Override
   public void onItemClick(int position) {
      // The menu is dismissed before the switch, so it closes even for a position with no action.
      this.dialogCreator.dismiss();
      switch(position) {
      case 0:
         // The last argument is false for block and true for report; both calls pass the same
         // content.
         this.fragment.showConfirmDialog(this.content, this.fragment.titleBarActivity.getString(R.string.plaza_menu_block), this.fragment.titleBarActivity.getString(R.string.plaza_block_confirm), false);
         return;
      case 1:
         this.fragment.showConfirmDialog(this.content, this.fragment.titleBarActivity.getString(R.string.plaza_menu_report), this.fragment.titleBarActivity.getString(R.string.plaza_report_confirm), true);
         return;
      default:
      }
   }
}
