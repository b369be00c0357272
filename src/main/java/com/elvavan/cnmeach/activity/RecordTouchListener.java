package com.elvavan.cnmeach.activity;

import android.view.MotionEvent;
import android.view.View;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.util.MyToastUtil;

/**
 * Hold-to-record on the oath's play button: pressing starts a recording into the cache folder,
 * releasing stops it. A recording of at least one second becomes the voice oath.
 */
class RecordTouchListener implements View.OnTouchListener {

	final WeddingCerArrangeActivity activity;

	RecordTouchListener(WeddingCerArrangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.startTime = System.currentTimeMillis();
			activity.showRecordPopup();
			activity.startRecording(activity.getCacheDir().getPath() + "/");
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			activity.lastTime = System.currentTimeMillis();
			activity.progressHandler.sendEmptyMessage(1);
			if (activity.lastTime - activity.startTime < 1000) {
				activity.clearTimeText();
				MyToastUtil.getInstance().showCenterToast(activity.getString(R.string.record_too_short));
			} else {
				activity.enableRecording();
			}
			return true;
		}
		return false;
	}
}
