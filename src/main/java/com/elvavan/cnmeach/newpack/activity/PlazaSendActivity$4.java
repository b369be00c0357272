/*
 * Text watcher that enforces maxLength on the input field. beforeTextChanged saves the old text in
 * lastText. afterTextChanged measures the text with countChars, shows how many characters remain
 * and enables sending. When the limit is passed it restores lastText, moves the cursor to the end
 * and shows a toast. The send icon shows an empty or a ready image depending on whether the field
 * holds any text.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

class PlazaSendActivity$4 implements TextWatcher {
    final PlazaSendActivity activity;

    PlazaSendActivity$4(PlazaSendActivity plazaSendActivity) {
        this.activity = plazaSendActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = this.activity.inputEdit.getText().toString();
        // The count comes from countChars, not from String.length, and drives the counter, the
        // limit and the send button.
        int length = this.activity.countChars(text);
        if (length > 0) {
            this.activity.countLayout.setVisibility(View.VISIBLE);
            this.activity.sendView.setEnabled(true);
            this.activity.sendView.setBackgroundResource(R.drawable.plaza_send_bg);
            // Remaining count; for example, a maxLength of 140 with 120 counted shows 20.
            if (length <= this.activity.maxLength) {
                this.activity.countText.setText(""
                        + (this.activity.maxLength - length));
            } else {
                // over the limit: restore the previous text
                this.activity.countText.setText("0");
                // Restoring with setText calls this watcher again with the restored text, which
                // updates the counter once more.
                this.activity.inputEdit
                        .setText(App.smileyParser
                                .parse(this.activity.lastText));
                // The cursor is put at the end of the restored text.
                this.activity.inputEdit.setSelection(this.activity.inputEdit
                        .getText().toString().length());
                // The toast names the limit itself, not how far it was exceeded.
                String message = String.format(
                        this.activity.getString(R.string.plaza_send_too_long),
                        "" + this.activity.maxLength);
                Toast.makeText(this.activity, message,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // Count of 0 or less: the counter is hidden, send is disabled and the full allowance
            // is shown.
            this.activity.countLayout.setVisibility(View.GONE);
            this.activity.sendView.setEnabled(false);
            this.activity.sendView.setBackgroundResource(R.drawable.plaza_send_bg);
            this.activity.countText
                    .setText("" + this.activity.maxLength);
        }
        // This check uses the raw editable, not countChars, so non-empty text that countChars
        // counts as 0 still shows the ready icon.
        if (TextUtils.isEmpty(editable.toString())) {
            this.activity.sendView
                    .setImageResource(R.drawable.plaza_send_icon_empty);
        } else {
            this.activity.sendView
                    .setImageResource(R.drawable.plaza_send_icon_ready);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // This runs before every edit, so lastText holds the text as it was before the current
        // change, which the restore path relies on.
        this.activity.lastText = charSequence.toString();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
