/*
 * Item click for the scene chooser. A scene with no scene info and a status of 0 goes to
 * confirmSceneChange and nothing more happens. Any other scene is applied at once through
 * changeScene.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;
import android.widget.AdapterView;

import com.elvavan.cnmeach.newpack.adapter.ChangeSceneAdapter;

import java.util.ArrayList;
import java.util.Iterator;

import net.dalrira.DatingScene;

class ChatMain$14
  implements AdapterView.OnItemClickListener
{
  final ChatMain activity;
  final ChangeSceneAdapter adapter;
  final ArrayList adapters;

  ChatMain$14(ChatMain paramChatMain, ChangeSceneAdapter paramChangeSceneAdapter, ArrayList paramArrayList)
  {
    this.activity = paramChatMain;
    this.adapter = paramChangeSceneAdapter;
    this.adapters = paramArrayList;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    DatingScene localDatingScene = (DatingScene)this.adapter.getItem(paramInt);
    if ((localDatingScene.getSceneInfo() == null) && (localDatingScene.getStatus() == 0))
    {
      ChatMain.confirmSceneChange(this.activity, localDatingScene);
      return;
    }
    this.activity.changeScene(localDatingScene);
    // Every adapter in the shared list is notified, not just the clicked one, so all scene grids
    // reflect the new selection.
    Iterator localIterator = this.adapters.iterator();
    while (localIterator.hasNext())
    {
      ChangeSceneAdapter localChangeSceneAdapter = (ChangeSceneAdapter)localIterator.next();
      localChangeSceneAdapter.notifyDataSetChanged();
    }
    // Voice playback is stopped after the switch, and only when msgUtil exists.
    if (this.activity.msgUtil != null)
      this.activity.msgUtil.stopPlaying();
  }
}
