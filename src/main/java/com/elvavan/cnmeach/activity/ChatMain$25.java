/*
 * Handler for scene results, keyed on arg1 while what is ignored. 2 dismisses the progress dialog
 * and shows the scene grid, 1 applies the DatingScene in obj, and 3 closes both dialogs; other
 * values do nothing.
 */
package com.elvavan.cnmeach.activity;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.elvavan.cnmeach.scene.SceneManager;

import net.dalrira.DatingScene;

class ChatMain$25 extends Handler
{
  final ChatMain activity;

  ChatMain$25(ChatMain paramChatMain)
  {
    this.activity = paramChatMain;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    if (paramMessage.arg1 == 2)
    {
      if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
        this.activity.progressDialog.dismiss();
      // The grid popup is shown centred vertically over resizeLayout, and only when it is not
      // already showing.
      if ((this.activity.sceneGridPopup != null) && (!this.activity.sceneGridPopup.isShowing()))
        this.activity.sceneGridPopup.showAtLocation(this.activity.resizeLayout, Gravity.CENTER_VERTICAL, 0, 0);
    }
    else if (paramMessage.arg1 == 1)
    {
      DatingScene localDatingScene = (DatingScene)paramMessage.obj;
      // A scene is applied only when both the incoming scene and the existing currentScene are
      // non-null.
      if ((localDatingScene != null) && (this.activity.currentScene != null))
      {
        // With scene info present, currentScene is replaced by a new scene built from the type,
        // and the incoming DatingScene is not set on it here. Without info, the current scene
        // keeps its type and receives the new DatingScene.
        if (localDatingScene.getSceneInfo() != null)
          this.activity.currentScene = SceneManager.createSceneByType(localDatingScene.getSceneInfo().getType());
        else
          this.activity.currentScene.setDatingScene(localDatingScene);
        ChatMain.applyScene(this.activity, this.activity.currentScene);
      }
    }
    else if (paramMessage.arg1 == 3)
    {
      if (this.activity.progressDialog != null)
        this.activity.progressDialog.dismiss();
      if (this.activity.sceneGridPopup != null)
        this.activity.sceneGridPopup.dismiss();
    }
  }
}
