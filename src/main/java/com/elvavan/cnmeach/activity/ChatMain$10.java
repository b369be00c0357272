/*
 * Touch handler for the hold-to-talk button. A press starts recording into the voice cache folder,
 * and a drag above the view's top edge arms or disarms sending through touchDown. Release or
 * cancel stops the recorder and sends the file only if the hold was long enough. State is shared
 * with ChatMain through touchDown, recordCancelled and the two timestamps, which are set on press
 * and read on release. Every branch returns false, so the view's own touch handling still runs.
 */
package com.elvavan.cnmeach.activity;

import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.branch.fragment.PlazaFragment;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.R;

import java.io.File;

class ChatMain$10
  implements View.OnTouchListener
{
  final ChatMain activity;

  ChatMain$10(ChatMain paramChatMain)
  {
    this.activity = paramChatMain;
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
    {
      this.activity.touchDown = true;
      this.activity.lastTouchTime = System.currentTimeMillis();
      // Background music, the chat player and plaza audio are paused or stopped before the
      // recorder is started further down.
      this.activity.pauseBgm();
      this.activity.showRecordPopup();
      if (this.activity.msgUtil != null)
        this.activity.msgUtil.stopPlaying();
      PlazaFragment.resumeSelectedAudio();
      try
      {
        // Without mounted external storage, a toast is shown, the button is reset and no recording
        // starts.
        if (!Environment.getExternalStorageState().equals("mounted"))
        {
          MyToastUtil.getInstance().showCenterToast(this.activity.getString(R.string.chat_no_sdcard));
          this.activity.resetRecordButton();
          return false;
        }
        this.activity.voiceDir = new File(App.voiceCacheDir);
        if (!this.activity.voiceDir.exists())
          this.activity.voiceDir.mkdirs();
        // recordCancelled is cleared for this new take before startRecorder receives the folder
        // path with a trailing slash.
        this.activity.recordCancelled = false;
        this.activity.startRecorder(App.voiceCacheDir + "/");
        return false;
      }
      catch (Exception localException1)
      {
        localException1.printStackTrace();
      }
      return false;
    }
    if ((paramMotionEvent.getAction() != MotionEvent.ACTION_UP) && (paramMotionEvent.getAction() != MotionEvent.ACTION_CANCEL))
    {
      if (paramMotionEvent.getAction() == MotionEvent.ACTION_MOVE)
      {
        // moving above the button cancels sending
        if (Float.valueOf(paramMotionEvent.getY()).floatValue() < 0.0F)
        {
          this.activity.touchDown = false;
          this.activity.recordIndicator.setVisibility(View.GONE);
          this.activity.recordTimerLayout.setVisibility(View.VISIBLE);
          return false;
        }
        // Moving back to or below the top edge re-arms sending and swaps the indicator and timer
        // views back.
        this.activity.touchDown = true;
        this.activity.recordIndicator.setVisibility(View.VISIBLE);
        this.activity.recordTimerLayout.setVisibility(View.GONE);
      }
      return false;
    }
    // If the dialog is no longer showing, touchDown is cleared, so the voice is not sent.
    if (!this.activity.recordPopup.isShowing())
      this.activity.touchDown = false;
    this.activity.uiHandler.removeMessages(2);
    this.activity.mainHandler.removeMessages(0);
    this.activity.stopRecorder();
    this.activity.maybeStartBgm();
    this.activity.recordPopup.dismiss();
    // With recordCancelled set, release only stops and closes the recording; the button is not
    // reset and nothing is sent or toasted.
    if (!this.activity.recordCancelled)
    {
      this.activity.resetRecordButton();
      this.activity.lastReleaseTime = System.currentTimeMillis();
      // Integer division floors to whole seconds, so the hold must last at least 2000 ms. For
      // example, 1999 ms gives 1 and shows the too-short toast, while 2000 ms gives 2.
      if ((this.activity.lastReleaseTime - this.activity.lastTouchTime) / 1000L > 1L)
      {
        // Sending also needs a recorder whose file exists and touchDown still true. Failing any of
        // these, nothing is sent and no toast appears.
        if ((this.activity.audioRecorder != null) && (this.activity.audioRecorder.getFile() != null) && (this.activity.audioRecorder.getFile().exists()) && (this.activity.touchDown))
          this.activity.sendVoice(this.activity.audioRecorder.getFilePath(), this.activity.recordedDurationSeconds());
        return false;
      }
      MyToastUtil.getInstance().showCenterToast(this.activity.getString(R.string.chat_record_too_short));
      return false;
    }
    return false;
  }
}
