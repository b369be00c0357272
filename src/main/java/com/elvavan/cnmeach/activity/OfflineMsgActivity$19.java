/*
 * Delete button of the two-button delete dialog. Type 0 deletes every stored system message, 1
 * deletes the target by id and 4 marks all system messages read. Only the database changes here;
 * then the unread count and the list are refreshed.
 */
package com.elvavan.cnmeach.activity;

import android.content.DialogInterface;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.UmengUtils;

import net.dalrira.Message;

class OfflineMsgActivity$19 implements DialogInterface.OnClickListener {

    final OfflineMsgActivity outerActivity;

    final AlertDialogUtil dialogUtil;

    final int deleteType;

    final Message targetMessage;

    OfflineMsgActivity$19(OfflineMsgActivity offlinemsgactivity, AlertDialogUtil alertdialogutil, int i, Message message) {
        super();
        outerActivity = offlinemsgactivity;
        dialogUtil = alertdialogutil;
        deleteType = i;
        targetMessage = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogUtil.dismissDialog();
        // Other type values change nothing in the database but still refresh.
        if (deleteType == 0) {
            UmengUtils.onEvent(outerActivity, "DELETE_SYSTEM_MSG", new String[] { "动作" }, new String[] { "全部" });
            App.database.deleteAllSystemMessages();
        } else if (deleteType == 1) {
            UmengUtils.onEvent(outerActivity, "DELETE_SYSTEM_MSG", new String[] { "动作" }, new String[] { "单条" });
            App.database.deleteMessage(targetMessage.getId());
        } else if (deleteType == 4) {
            App.database.markSystemRead();
            App.updateUnread("system", true);
        }
        // refreshOfflineList queries again only when offlineCount is 0, so with messages already
        // loaded the list is only redrawn.
        App.updateUnread("system", true);
        outerActivity.refreshOfflineList();
    }
}
