/*
 * Handles messages sent to this handler by their what code and forwards the work to ChatMain. Code
 * 0 carries an amplitude in arg1 that drives recordProgress. Codes 1 to 3 stop recording or reset
 * the record button, and code 1 may also send the voice file. Code 11000 turns one message into
 * two messages on uiHandler, and 10243 stops the recorder and broadcasts a cancel. Any other what
 * value is ignored.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.util.StringUtil;

import net.dalrira.Events;

class ChatMain$66 extends Handler
{
  final ChatMain chatMain;

  ChatMain$66(ChatMain chatMain)
  {
    this.chatMain = chatMain;
  }

  @Override
  public void handleMessage(Message message)
  {
    // The intent is created for every message, but only the 10243 case broadcasts it.
    Intent intent = new Intent();
      switch (message.what)
      {
      default:
        return;
      case 2:
          this.chatMain.stopRecorder();
          return;
      case 1:
          this.chatMain.stopRecorder();
          this.chatMain.recordPopup.dismiss();
          this.chatMain.resetRecordButton();
          // A voice message is sent only if a recorder exists and its file is on disk. voiceSent
          // is still set and message 604 is queued after delayShort in every case.
          if ((this.chatMain.audioRecorder != null) && (this.chatMain.audioRecorder.getFile().exists())) {
              String path = this.chatMain.audioRecorder.getFilePath();
              String seconds = this.chatMain.recordedDurationSeconds();
              this.chatMain.sendVoice(path, seconds);
          }
          this.chatMain.voiceSent = true;
          this.chatMain.uiHandler.sendEmptyMessageDelayed(604, this.chatMain.delayShort);
          return;
      case 3:
          this.chatMain.resetRecordButton();
          return;
      case 0:
          // scale the recorder amplitude to a 0..100 progress value
          int progress = 100 * message.arg1 / 32768;
          // Example: arg1 of 16384 gives 100 * 16384 / 32768 = 50. Values above 32768 would go
          // past 100 and are clamped.
          if (progress > 100)
              progress = 100;
          if (this.chatMain.recordProgress != null)
              this.chatMain.recordProgress.setProgress(progress);
          return;
      case 11000:
          // Message 43 is sent first. Then 701 carries this message's own bundle with a sex entry
          // added and isnowuse written back, defaulting to false.
          Message localMessage1 = this.chatMain.uiHandler.obtainMessage();
          localMessage1.what = 43;
          this.chatMain.uiHandler.sendMessage(localMessage1);
          Message localMessage2 = this.chatMain.uiHandler.obtainMessage();
          localMessage2.what = 701;
          Bundle data = message.getData();
          boolean isFromMe = data.getBoolean("isFromMe");
          boolean isNowUse = data.getBoolean("isnowuse", false);
          // sex comes from the current user when isFromMe is true or no partner jid is known.
          // Otherwise it comes from the partner's gender.
          if (isFromMe) {
              data.putString("sex", App.currentUser.getSex());
          } else {
              if (this.chatMain.currentPartner != null && !StringUtil.isEmpty(this.chatMain.currentPartner.getJid()))
                  data.putString("sex", this.chatMain.currentPartner.getGender());
              else{
                  data.putString("sex", App.currentUser.getSex());
                }
          }
          data.putBoolean("isnowuse", isNowUse);
          localMessage2.setData(data);
          this.chatMain.uiHandler.sendMessage(localMessage2);
          return;
      case 10243:
          this.chatMain.stopRecorder();
          intent.setAction(Events.ACTION_RECORD_CANCELLED);
          this.chatMain.sendBroadcast(intent);
          return;
      }
  }
}
