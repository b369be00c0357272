/*
 * Click listener with an empty handler: clicks on a view it is set on have no effect.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

class NewPersonInfo$3 implements View.OnClickListener {
    final NewPersonInfo owner;

    NewPersonInfo$3(NewPersonInfo info) {
        owner = info;
    }

    @Override
    public void onClick(View view) {
    }
}
