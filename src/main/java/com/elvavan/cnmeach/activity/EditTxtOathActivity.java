/*
 * Lets the user type an oath text of at most 100 characters and returns it to the caller as an
 * activity result. onCreate binds the views and then the listeners. Each onResume posts a delayed
 * message that focuses the field and toggles the soft keyboard. A text watcher shows how many
 * characters remain and cuts off any overflow. OK returns the trimmed text with result code 1.
 * Both finish and back hide the keyboard.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.view.ALEditText;

public class EditTxtOathActivity extends BaseActivity implements
        View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "EditTxtOathActivity");
        setContentLayout(R.layout.common_input_txtoath);
        bindViews();
        onBindListeners();
    }

    ALEditText oathEditText;
    TextView countText;
    private boolean enabled = true;
    private boolean inputLocked = false;
    // 初始化并开启强制弹出输入法方法
    private Handler focusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message does the same thing, whatever its what value.
            // toggleSoftInputFromWindow shows the keyboard if it is hidden and hides it if it is
            // showing.
            oathEditText.requestFocus();
            App.inputMethodManager.toggleSoftInputFromWindow(oathEditText.getWindowToken(), 1, 1);
        }

    };
    private LinearLayout rootLayout;

    private void bindViews() {
        oathEditText = (ALEditText) findViewById(R.id.txtoath_edittext);
        countText = (TextView) findViewById(R.id.txtoath_text_count);
        rootLayout = (LinearLayout) findViewById(R.id.layout_root);
    }

    @Override
    protected void onResume() {
        // A message is posted on every resume, so coming back to this screen toggles the keyboard
        // again about 200 ms later.
        focusHandler.sendEmptyMessageDelayed(0, 200);
        super.onResume();
    }

    @Override
    protected void onBindListeners() {
        setClickById(R.id.btn_ok, this);
        setClickById(R.id.btn_back, this);
        oathEditText.addTextChangedListener(new TextWatcher() {
            int maxLength = 100;
            int selectionStart;
            int selectionEnd;
            CharSequence lastText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                    int before, int count) {
                lastText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This is the number of characters left, not the number used. With 30 characters
                // it shows 70. With 105 it briefly shows -5, then the pass run by setText after
                // truncation shows 0.
                int curLength = maxLength - s.length();
                countText.setText(curLength + "");
                selectionStart = oathEditText.getSelectionStart();
                selectionEnd = oathEditText.getSelectionEnd();
                // Truncation is keyed on the text length. With 105 characters, characters 100 to
                // 104 are deleted and the cursor is kept, placed at 100 at most.
                if (s.length() > maxLength) {
                    int cursor = selectionEnd;
                    s.delete(maxLength, s.length());
                    // setText runs this watcher again. On that pass the length is at most 100,
                    // so nothing more is deleted.
                    oathEditText.setText(s);
                    oathEditText.setSelection(Math.min(cursor, maxLength));
                }
            }

        });
        // The screen's own listeners are attached first, then the superclass binds its own.
        super.onBindListeners();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_back:
            finish();
            break;
        case R.id.btn_ok:
            submitOath();
            break;
        }
    }

    private void submitOath() {
        Intent intent = new Intent();
        String txtOath = oathEditText.getText().toString().trim();
        // When the text is empty after trimming, no txtOath extra is added, but result code 1 is
        // still returned. The caller then has to handle the missing extra.
        if (txtOath.length() > 0) {
            intent.putExtra("txtOath", txtOath);
        }
        setResult(1, intent);
        finish();
    }

    @Override
    public void finish() {
        // Hiding the keyboard here covers the OK and back buttons and the system back key.
        App.hideSoftInput(this);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        App.hideSoftInput(this);
        super.onBackPressed();
    }
}
