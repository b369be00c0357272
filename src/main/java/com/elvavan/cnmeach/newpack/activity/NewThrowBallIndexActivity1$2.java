package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.util.MyToastUtil;
import java.util.ArrayList;
import net.calnovan.LooveeService;
import net.dalrira.Ball;
import net.dalrira.Events;
import net.dalrira.FreeBall;

/**
 * The screen's receiver for the results the service broadcasts: throws, picks, the ball that
 * flies in and its countdown, the received ball, voices, trends and free time. The balance change
 * needs nothing here, since the screen shows no balance.
 */
class NewThrowBallIndexActivity1$2 extends BroadcastReceiver {
    NewThrowBallIndexActivity1$2(NewThrowBallIndexActivity1 newthrowballindex1) {
        activity = newthrowballindex1;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int code = intent.getIntExtra("code", 0);
        if (Events.ACTION_NEW_MESSAGE.equals(action)) {
            activity.updateUnreadCount();
        } else if (Events.ACTION_CONNECTION_CHANGED.equals(action)) {
            if (App.isServiceConnected()) {
                activity.requestRefresh();
                activity.sendBroadcast(new Intent(Events.ACTION_QUERY_FREE_BALL));
            }
        } else if (Events.ACTION_THROW_BALL_RESULT.equals(action)) {
            if (code == 0) {
                // The ball flies off and the panel starts empty for the next throw.
                activity.resetThrowState();
                activity.throwLayout.setVisibility(View.GONE);
                activity.startBallOutAnimation(activity.throwImage, activity.createBallOutAnimation(activity.throwImage));
            } else if (intent.getStringExtra("value") != null) {
                // Short of gold: the dialog tells how much is missing and offers a recharge.
                activity.showResultDialog(false, intent.getStringExtra("value"));
                activity.updateSendButton();
            } else {
                MyToastUtil.getInstance().showCenterToast(activity.getString(R.string.op_failed_for_network));
                activity.updateSendButton();
            }
        } else if (Events.ACTION_PICK_BALL_RESULT.equals(action)) {
            activity.handlePickResult(intent);
        } else if (Events.ACTION_FREE_BALL_INFO.equals(action)) {
            App.freeBall = (FreeBall) intent.getSerializableExtra("freeball");
            activity.isDataLoaded = false;
            activity.refreshBallState();
        } else if (Events.ACTION_ACCEPT_BALL_RESULT.equals(action)) {
            if (code == 0) {
                // The received ball replaces the one that was flying in; its countdown stops.
                activity.uiHandler.removeMessages(activity.MSG_FREE_COUNTDOWN);
                App.freeBall = null;
                activity.receivedBall = (Ball) intent.getSerializableExtra("ball");
                App.receivedBall = activity.receivedBall;
                activity.showReceivedBall();
                activity.startBallInAnimation(activity.receivedBallLayout,
                        activity.createBallInAnimation(activity.receivedBallLayout));
            } else {
                MyToastUtil.getInstance().showCenterToast(activity.getString(R.string.op_failed_for_network));
                activity.refreshBallState();
            }
        } else if (Events.ACTION_VOICE_DOWNLOADED.equals(action)) {
            activity.playVoice(intent.getStringExtra("fileid"), intent.getStringExtra("viewid"));
        } else if (Events.ACTION_BALL_EXPIRED.equals(action) || Events.ACTION_BALL_REFUSED.equals(action)
                || Events.ACTION_DELETE_BALL_RESULT.equals(action)) {
            App.freeBall = null;
            activity.refreshBallState();
        } else if (Events.ACTION_BALL_TRENDS_UPDATED.equals(action)) {
            // New trends wait in trendItems until the ticker has shown the current ones once.
            ArrayList items = (ArrayList) intent.getSerializableExtra("trends");
            if (items != null) {
                activity.trendItems.addAll(items);
            }
        } else if (Events.ACTION_BALL_TRENDS_RESULT.equals(action)) {
            ArrayList items = (ArrayList) intent.getSerializableExtra("trends");
            if (code == 0 && items != null) {
                LooveeService.ballTrends = new ArrayList(items);
                activity.ballQueue.clear();
                activity.ballQueue.addAll(items);
                activity.trendAdapter.setItems(activity.ballQueue);
                activity.trendList.setSelection(activity.ballQueue.size());
            }
        } else if (Events.ACTION_FREE_TIMER_RESULT.equals(action)) {
            activity.showFreeTimeDialog(intent.getIntExtra("seconds", 0));
        } else if (Events.ACTION_BALL_RANKING_RESULT.equals(action)) {
            // The ranking itself comes as the XIUQIU_RANK event.
            activity.hideProgressDialog();
        }
    }

    final NewThrowBallIndexActivity1 activity;
}
