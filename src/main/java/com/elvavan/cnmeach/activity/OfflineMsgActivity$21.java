/*
 * Button of the one-button delete dialog used when App.useNewDialogStyle is set. Besides making
 * the same database changes as the two-button dialog, it keeps the loaded lists in step: type 0
 * clears them and resets offlineCount, 1 removes the one message, and 4 marks the loaded messages
 * read.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.UmengUtils;

import net.dalrira.Message;

class OfflineMsgActivity$21 implements AlOnClickListener {

    final OfflineMsgActivity outerActivity;

    final AlertDialogCreator dialogCreator;

    final int deleteType;

    final Message targetMessage;

    OfflineMsgActivity$21(OfflineMsgActivity offlinemsgactivity, AlertDialogCreator alertdialogcreator, int i, Message message) {
        super();
        outerActivity = offlinemsgactivity;
        dialogCreator = alertdialogcreator;
        deleteType = i;
        targetMessage = message;
    }

    @Override
    public void onClick() {
        dialogCreator.dismiss();
        if (deleteType == 0) {
            UmengUtils.onEvent(outerActivity, "DELETE_SYSTEM_MSG", new String[] { "动作" }, new String[] { "全部" });
            App.database.deleteAllSystemMessages();
            // With offlineCount at 0, the refreshOfflineList call below queries again; after a
            // delete-all it finds nothing and shows the empty view.
            outerActivity.offlineCount = 0;
            outerActivity.clearOfflineLists();
        } else if (deleteType == 1) {
            UmengUtils.onEvent(outerActivity, "DELETE_SYSTEM_MSG", new String[] { "动作" }, new String[] { "单条" });
            App.database.deleteMessage(targetMessage.getId());
            outerActivity.removeOfflineMessage(targetMessage);
        } else if (deleteType == 4) {
            App.database.markSystemRead();
            outerActivity.markAllRead();
            App.updateUnread("system", true);
        }
        outerActivity.refreshOfflineList();
    }
}
