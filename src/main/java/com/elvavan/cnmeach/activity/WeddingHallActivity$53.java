/*
 * Caps a text field at 50 characters. onTextChanged records the latest text; afterTextChanged,
 * when the activity's inputEdit holds more than maxLength characters, deletes the excess, writes
 * the trimmed text back and moves the cursor to the end.
 */
package com.elvavan.cnmeach.activity;

import android.text.Editable;
import android.text.TextWatcher;

class WeddingHallActivity$53
  implements TextWatcher
{
  CharSequence lastText;
  int textLength;
  final WeddingHallActivity activity;
  int maxLength = 50;

  WeddingHallActivity$53(WeddingHallActivity paramWeddingHallActivity)
  {
    this.activity = paramWeddingHallActivity;
  }

  public void afterTextChanged(Editable paramEditable)
  {
    int i = this.maxLength - paramEditable.length();
    this.textLength = this.activity.inputEdit.getText().toString().length();
    if (this.textLength > this.maxLength)
    {
      // For example, a paste that brings the text to 53 characters deletes positions 50 to 53,
      // leaving 50.
      paramEditable.delete(this.maxLength, this.textLength);
      this.activity.inputEdit.setText(paramEditable);
      this.activity.inputEdit.setSelection(this.maxLength);
    }
  }

  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    this.lastText = paramCharSequence;
  }
}
