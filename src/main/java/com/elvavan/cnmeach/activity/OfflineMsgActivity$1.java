/*
 * Receives the notice screen's broadcasts and turns their results into toasts or a follow-up
 * screen. A notice update does nothing here. An apply result is acted on only while
 * App.waitingApplyResult is set. A sworn result always hides the progress dialog and maps the
 * Intimate code from the "data" bundle to an error toast; any other code opens
 * InviteSwornStatusActivity when the activity's swornPending flag is raised.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.util.MyToastUtil;

import net.dalrira.Events;
import net.dalrira.Intimate;

class OfflineMsgActivity$1 extends BroadcastReceiver {

    final OfflineMsgActivity outerActivity;

    OfflineMsgActivity$1(OfflineMsgActivity offlinemsgactivity) {
        super();
        outerActivity = offlinemsgactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Events.ACTION_NOTICE_UPDATE)) {

        } else if (Events.ACTION_APPLY_RESULT.equals(action)) {
            boolean isSuc = intent.getBooleanExtra("isSuc", false);
            // Results that arrive while nobody waits are dropped, and clearing the flag first
            // means a repeated broadcast shows no second toast.
            if (App.waitingApplyResult) {
                outerActivity.hideProgressDialog();
                App.waitingApplyResult = false;
                if (isSuc) {
                    MyToastUtil.getInstance().showCenterToast(outerActivity.getString(R.string.hint_which_apply_accepted));
                } else {
                    MyToastUtil.getInstance().showCenterToast(outerActivity.getString(R.string.share_error));
                }
            }
        } else if (action.equals(Events.ACTION_SWORN_RESULT)) {
            outerActivity.hideProgressDialog();
            // The incoming intent, with its "data" extra, is reused below as the launch intent for
            // the status page.
            Intent i = intent;

            Bundle bundle = i.getBundleExtra("data");
            Intimate intimate = (Intimate) bundle.getSerializable("intimate");
            // Stays 0 when there is no Intimate or its code does not parse, e.g. code "abc" gives
            // 0 and falls to the default branch, while code "898" shows the 898 toast.
            int errorCode = 0;
            if (intimate != null) {
                errorCode = NumericUtils.parseIntOrDefault(intimate.getCode(), 0);
            }

            switch (errorCode) {
                case 101:
                    MyToastUtil.getInstance().showCenterToast(outerActivity.getString(R.string.notice_request_error_101));
                    break;
                case 102:
                    MyToastUtil.getInstance().showCenterToast(outerActivity.getString(R.string.notice_request_error_102));
                    break;
                case 898:
                    MyToastUtil.getInstance().showCenterToast(outerActivity.getString(R.string.notice_request_error_898));
                    break;
                case 899:
                    MyToastUtil.getInstance().showCenterToast(outerActivity.getString(R.string.notice_request_error_899));
                    break;
                default:
                    // Only the first non-error result after a request opens the status page, since
                    // the flag is cleared before launching.
                    if (outerActivity.swornPending && intimate != null) {
                        outerActivity.swornPending = false;
                        i.putExtra("intimateId", intimate.getId());
                        i.putExtra("isInvited", true);
                        i.setClass(outerActivity, InviteSwornStatusActivity.class);
                        outerActivity.startIntentAnim(i);
                    }
                    break;
            }
        }

    }

}
