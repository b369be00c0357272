/*
 * Reads the recording's length off the UI thread by preparing a MediaPlayer on the file, then
 * releases the player. On success it posts code 3 to uiHandler with the seconds and path, then
 * broadcasts the file; on failure it posts code 1 instead. The owner's player field is shared, so
 * an existing player is reused rather than created again.
 */
package com.elvavan.cnmeach.newpack.util;

import android.media.MediaPlayer;
import android.os.Message;
import android.util.Log;

import com.elvavan.cnmeach.newpack.image.util.AsyncTask;

import java.io.IOException;

class ChatRecordUtil$2 extends AsyncTask<String, Void, Integer> {
	final ChatRecordUtil owner;

	ChatRecordUtil$2(ChatRecordUtil util) {
		owner = util;
	}

	@Override
	protected Integer doInBackground(String... params) {
		int i;
		try {
			if (owner.player == null) {
				owner.player = new MediaPlayer();
				Log.v(owner.logTag, "文件playingFile:"
						+ owner.recordFile.getCanonicalPath());
				try {
					owner.player.setDataSource(owner.recordFile
							.getCanonicalPath());
					owner.player.prepare();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					throw e;
				} catch (IllegalStateException e) {
					e.printStackTrace();
					throw e;
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				}
			}
			// getDuration is in milliseconds, and integer division truncates, so 2999 ms reports
			// 2.
			i = owner.player.getDuration() / 1000;
		} catch (Exception e) {
			e.printStackTrace();
			if (owner.player != null)
				owner.player.release();
			owner.player = null;
			// A null result is what onPostExecute takes as failure.
			return null;
		}
		// Anything outside 1..50 is reported as 1.
		if ((i < 1) || (i > 50))
			i = 1;
		String.valueOf(i);
		// Releasing and nulling the player here means the next task prepares a fresh one.
		owner.player.release();
		owner.player = null;
		return i;
	}

	@Override
	protected void onPostExecute(Integer duration) {
		if (duration == null) {
			// An unreadable recording is not sent; what 1 resets the record button as on the
			// other failure paths.
			owner.uiHandler.sendEmptyMessage(1);
			return;
		}
		Message message = owner.uiHandler.obtainMessage();
		message.what = 3;
		message.arg1 = duration;
		// arg1 carries the whole seconds and obj carries the absolute file path.
		message.obj = owner.recordFile.getAbsolutePath();
		owner.uiHandler.sendMessage(message);
		ChatRecordUtil.callSendRecordBroadcast(owner, owner.recordFile.getAbsolutePath());
		super.onPostExecute(duration);
	}
}
