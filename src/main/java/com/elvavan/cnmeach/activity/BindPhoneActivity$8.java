/*
 * Watches the phone-number field and keeps the send-code and submit buttons in step with it. After
 * each edit, the send-code button is enabled or disabled from the trimmed number and the displayed
 * country code, but only while the activity's countdownSeconds equals 120. The submit button
 * follows whether the passed Editable is empty. Before any of that, each change calls resetInputs
 * on the activity.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.R;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class BindPhoneActivity$8
  implements TextWatcher
{
  final BindPhoneActivity activity;

  BindPhoneActivity$8(BindPhoneActivity paramBindPhoneActivity)
  {
    this.activity = paramBindPhoneActivity;
  }

  @Override
  public void afterTextChanged(Editable paramEditable)
  {
    String mobile = this.activity.mobileEditText.getText().toString().trim();
    if (mobile.length() > 0)
    {
      String countryCode = this.activity.countryCodeText.getText().toString().trim();
      // With "+86" the number must be exactly 11 characters: "13812345678" enables the button and
      // "1381234" disables it. With any other or empty country code, any non-empty number enables
      // it.
      if ((!TextUtils.isEmpty(countryCode)) && (countryCode.equals("+86")))
      {
        // Mainland numbers must have 11 digits before a code can be requested
        if (mobile.length() == 11)
        {
          // When countdownSeconds is not 120, this branch and each one below leave the button
          // untouched, so edits cannot change it at other values.
          if (this.activity.countdownSeconds == 120)
          {
            this.activity.sendCodeButton.setBackgroundResource(R.drawable.btn_round_enabled);
            this.activity.sendCodeButton.setEnabled(true);
          }
        }
        else if (this.activity.countdownSeconds == 120)
        {
          this.activity.sendCodeButton.setBackgroundResource(R.drawable.btn_round_disabled);
          this.activity.sendCodeButton.setEnabled(false);
        }
      }
      else if (this.activity.countdownSeconds == 120)
      {
        this.activity.sendCodeButton.setBackgroundResource(R.drawable.btn_round_enabled);
        this.activity.sendCodeButton.setEnabled(true);
      }
    }
    else if (this.activity.countdownSeconds == 120)
    {
      this.activity.sendCodeButton.setBackgroundResource(R.drawable.btn_round_disabled);
      this.activity.sendCodeButton.setEnabled(false);
    }
    // This uses the untrimmed Editable, so text of only spaces enables submit even though the
    // trimmed check above disables sending.
    if (TextUtils.isEmpty(paramEditable))
    {
      this.activity.submitButton.setBackgroundResource(R.drawable.btn_round_disabled);
      this.activity.submitButton.setEnabled(false);
    }
    else
    {
      this.activity.submitButton.setBackgroundResource(R.drawable.btn_round_enabled);
      this.activity.submitButton.setEnabled(true);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // TextWatcher calls this before afterTextChanged, so resetInputs runs first on every edit.
    this.activity.resetInputs();
  }
}
