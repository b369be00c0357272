/*
 * Handles three broadcast actions for the plaza fragment and writes each result into the
 * fragment's shared state or a toast: the recommended organization list, the join-check outcome,
 * and a request outcome. Broadcasts with any other action change nothing beyond the step that
 * always runs first.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;

import net.dalrira.Events;

class PlazaFragment$1 extends BroadcastReceiver {

    final PlazaFragment fragment;

    PlazaFragment$1(PlazaFragment plazaFragment) {
        this.fragment = plazaFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This runs before the action is checked, so every broadcast, including ones no branch
        // handles, hides the current activity's progress dialog.
        ActivityManager.getInstance().getCurrentActivity().hideProgressDialog();
        String action = intent.getAction();
        int intExtra;
        if (Events.ACTION_RECOMMEND_ORG_LIST.equals(action)) {
            // A missing "code" extra defaults to 0, so a broadcast without it is treated as a
            // success.
            intExtra = intent.getIntExtra("code", 0);
            // The list is applied only on code 0, and only once. Setting isBlocked makes later
            // list broadcasts no-ops while the flag stays true.
            if (intExtra == 0 && !this.fragment.isBlocked) {
                this.fragment.isBlocked = true;
                // The stored list's contents are replaced wholesale with the extra, and the
                // adapter is told only when the new list is non-empty.
                ArrayList arrayList = (ArrayList) intent.getSerializableExtra("recommendOrgInfoList");
                this.fragment.orgRecommendList.clear();
                this.fragment.orgRecommendList.addAll(arrayList);
                if (this.fragment.orgRecommendList != null && this.fragment.orgRecommendList.size() > 0) {
                    this.fragment.orgListAdapter.notifyDataSetChanged();
                }
            }
        } else if (Events.ACTION_CHECK_PASS_RESULT.equals(action)) {
            // Check-pass results are ignored entirely unless App.checkPassMode is 0.
            if (App.checkPassMode != 0) {
                return;
            }
            String msg = intent.getStringExtra("code");
            // An empty code means a decision was made; isPass defaults to false, so a missing flag
            // is reported as not passed.
            if (StringUtil.isEmpty(msg)) {
                this.fragment.showJoinOrgResult(intent.getBooleanExtra("isPass", false));
                return;
            }
            // Each of the four codes shows its own centered toast; any other non-empty code shows
            // nothing.
            if (msg.equals("801")) {
                MyToastUtil.getInstance().showCenterToast(this.fragment.titleBarActivity.getString(R.string.plaza_pass_refused));
            } else if (msg.equals("803")) {
                MyToastUtil.getInstance().showCenterToast(this.fragment.titleBarActivity.getString(R.string.plaza_pass_expired));
            } else if (msg.equals("802")) {
                MyToastUtil.getInstance().showCenterToast(this.fragment.titleBarActivity.getString(R.string.plaza_pass_full));
            } else if (msg.equals("804")) {
                MyToastUtil.getInstance().showCenterToast(this.fragment.titleBarActivity.getString(R.string.plaza_pass_wait));
            }
        } else if (Events.ACTION_REQUEST_RESULT.equals(action)) {
            intExtra = intent.getIntExtra("code", 0);
            // As above, an absent code reads as 0 and shows the done toast.
            if (intExtra == 0) {
                MyToastUtil.getInstance().showCustomToast(this.fragment.getResources().getString(R.string.plaza_request_done));
                return;
            }
            // Only 101, 102 and 998 have messages; every other non-zero code is silently dropped.
            switch (intExtra) {
                case 101:
                    MyToastUtil.getInstance().showCustomToast(this.fragment.getResources().getString(R.string.plaza_request_offline));
                    return;
                case 102:
                    MyToastUtil.getInstance().showCustomToast(this.fragment.getResources().getString(R.string.plaza_request_not_allowed));
                    return;
                case 998:
                    MyToastUtil.getInstance().showCustomToast(this.fragment.getResources().getString(R.string.balance_not_enough_short));
                    return;
                default:
                    return;
            }
        }
    }
}
