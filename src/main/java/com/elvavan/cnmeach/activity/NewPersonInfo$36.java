/*
 * Click listener that passes the clicked view to the owning NewPersonInfo's access$3500 to be
 * handled.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

class NewPersonInfo$36 implements View.OnClickListener {
    final NewPersonInfo owner;

    NewPersonInfo$36(NewPersonInfo info) {
        owner = info;
    }

    @Override
    public void onClick(View view) {
        NewPersonInfo.access$3500(this.owner, view);
    }
}
