/*
 * Item click listener for chat faces. It takes the clicked item from the adapter given at
 * construction and sends it as a face message.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;
import android.widget.AdapterView;

import com.elvavan.cnmeach.newpack.adapter.ChatFaceAdapter;

import net.dalrira.ChatFace;

class ChatMain$76
  implements AdapterView.OnItemClickListener
{
  final ChatMain chatMain;
  final ChatFaceAdapter faceAdapter;

  ChatMain$76(ChatMain chatMain, ChatFaceAdapter faceAdapter)
  {
    this.chatMain = chatMain;
    this.faceAdapter = faceAdapter;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The position must be valid for faceAdapter, because the item is read from it without a
    // check.
    ChatFace chatFace = (ChatFace)this.faceAdapter.getItem(position);
    ChatMain.sendFace(this.chatMain, chatFace);
  }
}
