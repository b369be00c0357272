/*
 * Keeps the submit button's enabled state and background in step with the verification-code and
 * account fields. Both onTextChanged and afterTextChanged run the same checks on the current
 * trimmed text of the two fields and the country code, so each edit sets the button twice to the
 * same result. Each pass first enables the button when both fields are non-empty and disables it
 * otherwise. The six-character rule on the code then sets it again.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.R;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class BindPhoneActivity$9
  implements TextWatcher
{
  final BindPhoneActivity activity;

  BindPhoneActivity$9(BindPhoneActivity paramBindPhoneActivity)
  {
    this.activity = paramBindPhoneActivity;
  }

  @Override
  public void afterTextChanged(Editable paramEditable)
  {
    // Reads both fields directly and ignores the passed Editable, so the result depends on both
    // fields whichever one was edited.
    String code = this.activity.verifyCodeEditText.getText().toString().trim();
    String account = this.activity.accountEditText.getText().toString().trim();
    // Both trimmed fields must be non-empty. Inside this branch, account.length() > 0 always holds.
    if ((!TextUtils.isEmpty(code)) && (!TextUtils.isEmpty(account)))
    {
      if (account.length() > 0)
      {
        String countryCode = this.activity.countryCodeText.getText().toString().trim();
        // Under "+86", both the 11-character branch and the other-length branch enable the button,
        // and so does any other country code.
        if ((!TextUtils.isEmpty(countryCode)) && (countryCode.equals("+86")))
        {
          if (account.length() == 11)
          {
            this.activity.submitButton.setBackgroundResource(R.drawable.btn_submit_enabled);
            this.activity.submitButton.setEnabled(true);
          }
          else
          {
            this.activity.submitButton.setBackgroundResource(R.drawable.btn_submit_enabled);
            this.activity.submitButton.setEnabled(true);
          }
        }
        else
        {
          this.activity.submitButton.setBackgroundResource(R.drawable.btn_submit_enabled);
          this.activity.submitButton.setEnabled(true);
        }
      }
    }
    else
    {
      // Disabled here when either trimmed field is empty, which includes text of only spaces; the
      // code-length check below can still enable it.
      this.activity.submitButton.setBackgroundResource(R.drawable.btn_submit_disabled);
      this.activity.submitButton.setEnabled(false);
    }
    // The verification code must have exactly 6 characters
    if (code.length() != 6)
    {
      // Because this check comes last, it overrides the state set above, so the button ends
      // enabled exactly when the trimmed code has 6 characters. For example, code "123456" with an
      // empty account is first disabled, then enabled; code "12345" ends disabled with any
      // account.
      this.activity.submitButton.setBackgroundResource(R.drawable.btn_submit_disabled);
      this.activity.submitButton.setEnabled(false);
    }
    else
    {
      this.activity.submitButton.setBackgroundResource(R.drawable.btn_submit_enabled);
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
    // TextWatcher calls this after the new text is in place, so these reads see the same values
    // that afterTextChanged will see.
    String code = this.activity.verifyCodeEditText.getText().toString().trim();
    String account = this.activity.accountEditText.getText().toString().trim();
    if ((!TextUtils.isEmpty(code)) && (!TextUtils.isEmpty(account)))
    {
      if (account.length() > 0)
      {
        String countryCode = this.activity.countryCodeText.getText().toString().trim();
        if ((!TextUtils.isEmpty(countryCode)) && (countryCode.equals("+86")))
        {
          if (account.length() == 11)
          {
            this.activity.submitButton.setBackgroundResource(R.drawable.btn_submit_enabled);
            this.activity.submitButton.setEnabled(true);
          }
          else
          {
            this.activity.submitButton.setBackgroundResource(R.drawable.btn_submit_enabled);
            this.activity.submitButton.setEnabled(true);
          }
        }
        else
        {
          this.activity.submitButton.setBackgroundResource(R.drawable.btn_submit_enabled);
          this.activity.submitButton.setEnabled(true);
        }
      }
    }
    else
    {
      this.activity.submitButton.setBackgroundResource(R.drawable.btn_submit_disabled);
      this.activity.submitButton.setEnabled(false);
    }
    // The verification code must have exactly 6 characters
    if (code.length() != 6)
    {
      // As in afterTextChanged, this final check decides the outcome: only a 6-character trimmed
      // code leaves the button enabled.
      this.activity.submitButton.setBackgroundResource(R.drawable.btn_submit_disabled);
      this.activity.submitButton.setEnabled(false);
    }
    else
    {
      this.activity.submitButton.setBackgroundResource(R.drawable.btn_submit_enabled);
      this.activity.submitButton.setEnabled(true);
    }
  }
}
