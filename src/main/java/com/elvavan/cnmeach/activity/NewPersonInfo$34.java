/*
 * Click listener that stops locating, logs CLICK_MY_MEDALS through UmengUtils, and opens
 * MedalNewActivity with App.currentUser as the "user" extra. The screen is launched through the
 * BaseActivity given to the constructor, not through the owner.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.activity.MedalNewActivity;
import com.elvavan.cnmeach.util.UmengUtils;

class NewPersonInfo$34 implements View.OnClickListener {
    final NewPersonInfo owner;
    final BaseActivity activity;

    NewPersonInfo$34(NewPersonInfo info, BaseActivity baseActivity) {
        owner = info;
        activity = baseActivity;
    }

    @Override
    public void onClick(View view) {
        this.owner.stopLocating();
        UmengUtils.onEvent(this.owner, "CLICK_MY_MEDALS", null, null);
        Intent intent = new Intent(this.activity, MedalNewActivity.class);
        intent.putExtra("user", App.currentUser);
        this.activity.startIntentAnim(intent);
    }
}
