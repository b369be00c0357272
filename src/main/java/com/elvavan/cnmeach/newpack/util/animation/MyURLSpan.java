/*
 * A ClickableSpan that stores the string given at construction in url and relies on ClickableSpan
 * for link styling.
 */
package com.elvavan.cnmeach.newpack.util.animation;

import android.text.style.ClickableSpan;
import android.view.View;

class MyURLSpan extends ClickableSpan {
    private String url;

    MyURLSpan(String str) {
        this.url = str;
    }

    @Override
    public void onClick(View view) {
    }
}
