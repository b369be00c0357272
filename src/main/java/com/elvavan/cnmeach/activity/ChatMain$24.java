/*
 * Confirm action for the scene-change dialog opened from the scene list. It records the partner
 * and chosen scene id on ChatMain, then calls requestSceneChange.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.StringUtil;

import net.dalrira.DatingScene;

class ChatMain$24
  implements AlOnClickListener
{
  final ChatMain activity;
  final DatingScene scene;
  final AlertDialogCreator dialogCreator;

  ChatMain$24(ChatMain paramChatMain, DatingScene paramDatingScene, AlertDialogCreator paramAlertDialogCreator)
  {
    this.activity = paramChatMain;
    this.scene = paramDatingScene;
    this.dialogCreator = paramAlertDialogCreator;
  }

  @Override
  public void onClick()
  {
    // Without a partner holding a non-empty jid, no request is made, but the dialog is still
    // dismissed below.
    if ((this.activity.currentPartner != null) && (!StringUtil.isEmpty(this.activity.currentPartner.getJid())))
    {
      this.activity.sceneRecords = this.activity.currentPartner;
      this.activity.selectedSceneId = this.scene.getId();
      this.activity.requestSceneChange();
    }
    this.dialogCreator.dismiss();
  }
}
