package com.elvavan.cnmeach.branch.fragment;

import com.elvavan.cnmeach.newpack.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;

/**
 * Handles the two-item chooser for content. The chooser is closed before any confirm dialog opens.
 */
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
      this.dialogCreator.dismiss();
      // Positions 0 and 1 open the confirm dialog with different texts and flag. Any other
      // position only closes the chooser.
      switch(position) {
      case 0:
         this.fragment.showConfirmDialog(this.content, this.fragment.titleBarActivity.getString(2131166789), this.fragment.titleBarActivity.getString(2131166793), false);
         return;
      case 1:
         this.fragment.showConfirmDialog(this.content, this.fragment.titleBarActivity.getString(2131166790), this.fragment.titleBarActivity.getString(2131165735), true);
         return;
      default:
      }
   }
}
