/*
 * Loads the stored message history for the current partner on a background thread and then swaps
 * it into the chat screen's list. doInBackground reads one page chosen by pageIndex, reverses it,
 * and updates hasMoreMessages, hasUnread and the app-wide unread flag. onPostExecute then ends the
 * pull-to-refresh, replaces messageList and gives the list and a position to msgUtil. fullReload
 * decides whether that position is a count of newly added rows or -1.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.image.util.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;

class ChatMain$64 extends AsyncTask<String, Integer, Integer>
{
  final ChatMain chatMain;
  final boolean fullReload;
  private ArrayList loadedMessages;

  ChatMain$64(ChatMain chatMain, boolean fullReload)
  {
    this.chatMain = chatMain;
    this.fullReload = fullReload;
  }

  @Override
  protected Integer doInBackground(String... params)
  {
    // -1 is returned on a full reload or when no partner jid is set, so msgUtil.setData receives
    // -1 in those cases.
    int position = -1;
    boolean unread = false;
    if ((this.chatMain.currentPartner != null) && (this.chatMain.currentPartner.getJid() != null)){
        ArrayList messages = App.database.getMessages(this.chatMain.currentPartner.getJid(), this.chatMain.pageIndex);
        // on a partial load, report how many older messages were added
        if (!this.fullReload)
        {
            // Example: 40 rows returned while 20 are shown gives position 20. If the database
            // returns no more rows than are shown, the value is clamped to 0.
            position = messages.size() - this.chatMain.messageList.size();
            if (position <= 0)
                position = 0;
        }

        if (messages.size() == 0)
            this.chatMain.hasMoreMessages = false;
        else if ((this.chatMain.currentPartner != null) && (App.database.getUnreadCount(this.chatMain.currentPartner.getJid()) > 0))
            this.chatMain.hasUnread = true;
        // A copy is reversed, so the list from getMessages keeps its order. loadedMessages stays
        // null when no partner jid exists, and onPostExecute then keeps the old list.
        ArrayList reversed = new ArrayList(messages);
        Collections.reverse(reversed);
        this.loadedMessages = reversed;
    }
    if (this.chatMain.activeFlag){
        if ((this.chatMain.currentPartner != null) && (this.chatMain.currentPartner.getJid() != null)){
            // unread is passed as true only when the screen is resumed and pending rows exist for
            // the partner. Otherwise false goes to App.updateUnread.
            if (this.chatMain.resumed && App.database.getPendingCount(this.chatMain.currentPartner.getJid()) > 0)
            {
                unread = true;
            }
            if (this.chatMain.currentPartner != null)
                App.updateUnread(this.chatMain.currentPartner.getJid(), unread);
        }
    }
    return Integer.valueOf(position);
  }

  @Override
  protected void onPostExecute(Integer position)
  {
    this.chatMain.pullToRefreshScrollView.onRefreshComplete();
    if (this.loadedMessages != null)
    {
        this.chatMain.messageList.clear();
        this.chatMain.messageList.addAll(this.loadedMessages);
    }
    if (this.chatMain.msgUtil != null)
    {
        this.chatMain.msgUtil.setData(this.chatMain.messageList, position.intValue());
        this.chatMain.msgUtil.refreshList();
    }
    // The empty hint is updated only while hasUnread is false. hasUnread is set in doInBackground,
    // which runs before this.
    if (!this.chatMain.hasUnread)
        ChatMain.updateEmptyHint(this.chatMain, 0);
    super.onPostExecute(position);
  }
}
