package com.elvavan.cnmeach.activity;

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

  ChatMain$12$2(ChatMain$12 param12, Button paramButton1, Button paramButton2, ImageView paramImageView1, ImageView paramImageView2, LinearLayout paramLinearLayout)
  {
    this.parent = param12;
    this.firstTab = paramButton1;
    this.secondTab = paramButton2;
    this.firstIcon = paramImageView1;
    this.secondIcon = paramImageView2;
    this.smileyLayout = paramLinearLayout;
  }

  @Override
  public void onClick(View paramView)
  {
    this.firstTab.setBackgroundResource(2130837537);
    this.secondTab.setBackgroundResource(2130837538);
    this.firstIcon.setImageResource(2130837546);
    this.secondIcon.setImageResource(2130837555);
    ChatMain.showFacePanel(this.parent.activity, this.smileyLayout);
  }
}
