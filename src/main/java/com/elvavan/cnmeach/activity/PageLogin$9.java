/*
 * Keeps the login button's look and enabled state in step with the phone and password fields as
 * the user types. On each edit the enclosing page is notified first, then afterTextChanged
 * re-reads the phone, password and country-code views from that page.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.R;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class PageLogin$9
  implements TextWatcher
{
  /**
   * Enclosing login page whose views are read and whose button is restyled; set once in the
   * constructor.
   */
  final PageLogin pageLogin;

  PageLogin$9(PageLogin login)
  {
    this.pageLogin = login;
  }

  public void onTextChanged(CharSequence sequence, int start, int before, int count)
  {
    // Android calls this before afterTextChanged, so the page reacts to each edit before the
    // button state is recomputed.
    this.pageLogin.onInputChanged();
  }

  public void beforeTextChanged(CharSequence sequence, int start, int count, int after)
  {
  }

  // The login button is enabled only when both fields are filled in
  public void afterTextChanged(Editable editable)
  {
    String password = this.pageLogin.passwordEdit.getText().toString().trim();
    String phone = this.pageLogin.phoneEdit.getText().toString().trim();
    // Both values are trimmed first, so whitespace-only input counts as empty: phone "  " with any
    // password disables the button.
    if ((!TextUtils.isEmpty(password)) && (!TextUtils.isEmpty(phone)))
    {
      // Inside this branch every path applies the enabled drawable and state, whatever the country
      // code or phone length.
      if (phone.length() > 0)
      {
        String countryCode = this.pageLogin.countryCodeText.getText().toString().trim();
        if ((!TextUtils.isEmpty(countryCode)) && (countryCode.equals("+86")))
        {
          if (phone.length() == 11)
          {
            this.pageLogin.loginButton.setBackgroundResource(R.drawable.btn_round_enabled);
            this.pageLogin.loginButton.setEnabled(true);
          }
          else
          {
            this.pageLogin.loginButton.setBackgroundResource(R.drawable.btn_round_enabled);
            this.pageLogin.loginButton.setEnabled(true);
          }
        }
        else
        {
          this.pageLogin.loginButton.setBackgroundResource(R.drawable.btn_round_enabled);
          this.pageLogin.loginButton.setEnabled(true);
        }
      }
    }
    else
    {
      this.pageLogin.loginButton.setBackgroundResource(R.drawable.btn_round_disabled);
      this.pageLogin.loginButton.setEnabled(false);
    }
  }
}
