/*
 * The other callback of the READ_PHONE_STATE chain in WelcomeActivity.requestDeviceIds. It
 * schedules navigation without reading any device ID.
 */
package com.elvavan.cnmeach.module.startup;

import com.yanzhenjie.permission.a_2;

import java.util.List;

class ProceedAfterPermissionAction implements a_2<List<String>> {
    final WelcomeActivity activity;

    ProceedAfterPermissionAction(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(List<String> t) {
        activity.scheduleNavigation();
    }
}
