/*
 * Handles the choice in a tweet's action menu. The menu is closed first; position 0 asks to
 * confirm a block, position 1 asks to confirm a report, and position 2 copies copyText to the
 * clipboard.
 */
package com.elvavan.cnmeach.branch.fragment;

import com.elvavan.cnmeach.newpack.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.R;

class PlazaFragment$27 implements AlItemOnClickListener {
    final PlazaFragment fragment;
    final AlertDialogCreator dialogCreator;
    final String jid;
    final String copyText;

    PlazaFragment$27(PlazaFragment fragment, AlertDialogCreator dialogCreator, String jid, String copyText) {
        this.fragment = fragment;
        this.dialogCreator = dialogCreator;
        this.jid = jid;
        this.copyText = copyText;
    }

    @Override
    public void onItemClick(int position) {
        // The menu is dismissed before the chosen action, so the confirm dialog does not open on
        // top of it.
        this.dialogCreator.dismiss();
        switch(position) {
            case 0:
                // The last showConfirmDialog argument is false for block and true for report.
                this.fragment.showConfirmDialog(this.jid, this.fragment.titleBarActivity.getString(R.string.plaza_menu_block), this.fragment.titleBarActivity.getString(R.string.plaza_block_confirm), false);
                break;
            case 1:
                this.fragment.showConfirmDialog(this.jid, this.fragment.titleBarActivity.getString(R.string.plaza_menu_report), this.fragment.titleBarActivity.getString(R.string.plaza_report_confirm), true);
                break;
            case 2:
                // "clipboard" is the Context.CLIPBOARD_SERVICE name; the older
                // android.text.ClipboardManager is used, and only plain text is set. Positions
                // other than 0 to 2 do nothing after the dismiss.
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager)this.fragment.titleBarActivity.getSystemService("clipboard");
                clipboard.setText(this.copyText);
        }

    }
}
