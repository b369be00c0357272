/*
 * All three listeners on the panel are created by ChatMain$12 each time the smiley panel opens.
 * This one holds the same two tabs, icons and grid layout as ChatMain$12$2, so between them
 * exactly one tab shows as selected.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.R;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * First smiley tab: marks itself selected by swapping both tab backgrounds and icons, then fills
 * smileyLayout through showSmileyPanel.
 */
class ChatMain$12$1
  implements View.OnClickListener
{
  final ChatMain$12 parent;
  final Button firstTab;
  final Button secondTab;
  final ImageView firstIcon;
  final ImageView secondIcon;
  final LinearLayout smileyLayout;

  ChatMain$12$1(ChatMain$12 parent, Button firstTab, Button secondTab, ImageView firstIcon, ImageView secondIcon, LinearLayout smileyLayout)
  {
    this.parent = parent;
    this.firstTab = firstTab;
    this.secondTab = secondTab;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.smileyLayout = smileyLayout;
  }

  @Override
  public void onClick(View paramView)
  {
    // All four images are set on every click, so clicking the already selected tab leaves its look
    // unchanged and only refills the grid.
    this.firstTab.setBackgroundResource(R.drawable.chat_smiley_tab_selected);
    this.secondTab.setBackgroundResource(R.drawable.chat_smiley_tab_normal);
    this.firstIcon.setImageResource(R.drawable.chat_smiley_first_icon_selected);
    this.secondIcon.setImageResource(R.drawable.chat_smiley_second_icon_normal);
    // parent.activity is the ChatMain that owns the panel. The same grid layout is refilled by
    // both tabs, so the two kinds of content share one area.
    ChatMain.showSmileyPanel(this.parent.activity, this.smileyLayout);
  }
}
