/*
 * Press-and-hold recorder attached by setUp. It follows the same down and up steps as the
 * counter-thread listener, but times the take with timerTick posted on timerHandler every second
 * instead of a separate thread. On press it first calls PlazaFragment.resumeSelectedAudio.
 * Releases shorter than 2 s get a toast and code 1; others get code 3 unless the limit already
 * sent it.
 */
package com.elvavan.cnmeach.newpack.util;

import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.fragment.PlazaFragment;
import com.elvavan.cnmeach.util.MyToastUtil;

import java.io.File;

class ChatRecordUtil$4 implements View.OnTouchListener {
	final ChatRecordUtil owner;

	ChatRecordUtil$4(ChatRecordUtil util) {
		owner = util;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			PlazaFragment.resumeSelectedAudio();
			ChatRecordUtil.callSetIndicatorVisible(owner, true);
			owner.uiHandler.sendEmptyMessage(0);
			owner.pressStartTime = System.currentTimeMillis();
			if (!Environment.getExternalStorageState().equals("mounted")) {
				try {
					MyToastUtil.getInstance().showCenterToast(
							owner.context.getResources().getString(
									R.string.sd_card_no_found));
					owner.uiHandler.sendEmptyMessage(1);
					return false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					owner.recordDir = new File(App.voiceCacheDir);
					if (!owner.recordDir.exists())
						owner.recordDir.mkdirs();
					owner.recordFile = null;
					File directory = new File(App.voiceCacheDir);
					if (!directory.exists()) {
						directory.mkdirs();
						Log.v(owner.logTag, "创建录音文件！" + directory.exists());
					}
					owner.recordFile = File.createTempFile("videorecorder",
							ChatRecordUtil.fileSuffix, owner.recordDir);
					owner.stopRequested = false;
					owner.reachedLimit = false;
					// Drops any tick still pending from an earlier press so two chains never count
					// at once.
					owner.timerHandler.removeCallbacks(owner.timerTick);
					// If start throws, the catch skips resetting the count, setting isRecording
					// and scheduling ticks.
					owner.recorder.start(owner.recordFile);
					// Resetting before the first tick, which comes 1000 ms later, makes the first
					// posted value 1.
					owner.elapsedSeconds = 0;
					owner.isRecording = true;
					owner.timerHandler.postDelayed(owner.timerTick, 1000L);
					// Starts the amplitude polling loop in messageHandler, code 2.
					owner.messageHandler.sendEmptyMessage(2);
					return false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if ((event.getAction() == MotionEvent.ACTION_UP)
				|| (event.getAction() == MotionEvent.ACTION_CANCEL)) {
			// Removing the tick first stops it from firing after the recorder has stopped.
			owner.timerHandler.removeCallbacks(owner.timerTick);
			ChatRecordUtil.callSetIndicatorVisible(owner, false);
			owner.recorder.stop();
			owner.messageHandler.removeMessages(2);
			owner.uiHandler.removeMessages(2);
			owner.isRecording = false;
			owner.stopRequested = true;
			if (!owner.reachedLimit) {
				owner.pressEndTime = System.currentTimeMillis();
				// Same whole-second test as the thread version: under 2000 ms counts as too short.
				if ((owner.pressEndTime - owner.pressStartTime) / 1000L <= 1L) {
					MyToastUtil
							.getInstance()
							.showCenterToast(
									owner.context.getResources().getString(
											R.string.rec_time_not_enough));
					owner.uiHandler.sendEmptyMessage(1);
				} else {
					owner.messageHandler.sendEmptyMessage(3);
				}
			}
		}
		return false;
	}
}
