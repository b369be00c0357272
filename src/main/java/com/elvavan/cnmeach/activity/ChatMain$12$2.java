/*
 * Paired with ChatMain$12$1 on the same views. A fresh instance is made each time the panel is
 * opened, so it always refers to the views currently inside panelContainer.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.R;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Second smiley tab: mirrors ChatMain$12$1 with the resources swapped the other way, then fills
 * smileyLayout through showFacePanel.
 */
class ChatMain$12$2
  implements View.OnClickListener
{
  final ChatMain$12 parent;
  final Button firstTab;
  final Button secondTab;
  final ImageView firstIcon;
  final ImageView secondIcon;
  final LinearLayout smileyLayout;

  ChatMain$12$2(ChatMain$12 parent, Button firstTab, Button secondTab, ImageView firstIcon, ImageView secondIcon, LinearLayout smileyLayout)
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
    // Because both tabs and both icons are reset, repeated clicks on this tab only refill the grid
    // and leave the selection looks as they are.
    this.firstTab.setBackgroundResource(R.drawable.chat_smiley_tab_normal);
    this.secondTab.setBackgroundResource(R.drawable.chat_smiley_tab_selected);
    this.firstIcon.setImageResource(R.drawable.chat_smiley_first_icon_normal);
    this.secondIcon.setImageResource(R.drawable.chat_smiley_second_icon_selected);
    // showFacePanel replaces what the grid holds, including smileys left by the first tab.
    ChatMain.showFacePanel(this.parent.activity, this.smileyLayout);
  }
}
