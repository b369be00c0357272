/*
 * Press-and-hold recorder. On ACTION_DOWN it shows the indicator, posts code 0, checks external
 * storage and creates a temp file in the voice cache dir, then starts a counter thread and the
 * recorder. ACTION_UP or ACTION_CANCEL stops the recorder and polling. Unless the limit already
 * ended the take, a press shorter than 2 s gets a toast and code 1, and a longer one gets code 3
 * for messageHandler.
 */
package com.elvavan.cnmeach.newpack.util;

import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.util.MyToastUtil;

import java.io.File;

/**
 * The method always returns false.
 */
class ChatRecordUtil$3 implements View.OnTouchListener {
	final ChatRecordUtil owner;

	ChatRecordUtil$3(ChatRecordUtil util) {
		owner = util;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			ChatRecordUtil.callSetIndicatorVisible(owner, true);
			owner.uiHandler.sendEmptyMessage(0);
			owner.pressStartTime = System.currentTimeMillis();
			// "mounted" is the value of Environment.MEDIA_MOUNTED.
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
					// Clearing stopRequested first keeps a leftover request from the previous
					// release from ending the new counter at once.
					owner.stopRequested = false;
					// counter is assigned before the thread starts, so the counter's identity
					// check matches from its first pass.
					owner.counter = new ChatRecordUtil$3$1(this);
					new Thread(owner.counter).start();
					// A recorder start failure is only logged; the counter thread keeps running
					// and posting seconds.
					try {
						owner.recorder.start(owner.recordFile);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if ((event.getAction() == MotionEvent.ACTION_UP)
				|| (event.getAction() == MotionEvent.ACTION_CANCEL)) {
			ChatRecordUtil.callSetIndicatorVisible(owner, false);
			owner.recorder.stop();
			owner.messageHandler.removeMessages(2);
			owner.uiHandler.removeMessages(2);
			owner.isRecording = false;
			owner.stopRequested = true;
			if (!owner.reachedLimit) {
				owner.pressEndTime = System.currentTimeMillis();
				// Integer division of the milliseconds means 1999 ms gives 1 and is rejected as
				// too short, while 2000 ms gives 2 and is accepted.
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
