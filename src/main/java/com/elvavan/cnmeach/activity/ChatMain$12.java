/*
 * Central click handler for the chat input bar. It covers switching between voice and keyboard,
 * opening and closing the smiley panel and the add menu, starting the common-phrase screen,
 * sending typed text and launching the gallery or camera. Most actions are carried out by posting
 * message codes to ChatMain's uiHandler. The panel state lives in ChatMain's faceOpen and menuOpen
 * flags, which each toggle branch flips after acting.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.util.EventHandler;
import com.elvavan.cnmeach.util.MediaHelper;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.R;

import java.util.Iterator;

class ChatMain$12
  implements View.OnClickListener
{
  final ChatMain activity;

  ChatMain$12(ChatMain paramChatMain)
  {
    this.activity = paramChatMain;
  }

  @Override
  public void onClick(View paramView)
  {
    boolean bool = true;
    // One message is obtained up front and reused by whichever case posts one; cases that post
    // nothing leave it unsent.
    Message localMessage = this.activity.uiHandler.obtainMessage();
    switch (paramView.getId())
    {
    default:
      return;
    case R.id.chat_voice_mode_button:
      UmengUtils.onEvent(this.activity, "SPEAK", null, null);
      // Voice mode posts 43 with arg1 402, then sets bar state 101. The keyboard button only sets
      // state 100.
      localMessage.what = 43;
      localMessage.arg1 = 402;
      this.activity.uiHandler.sendMessage(localMessage);
      ChatMain.setChatBarState(this.activity, 101);
      return;
    case R.id.chat_keyboard_mode_button:
      ChatMain.setChatBarState(this.activity, 100);
      return;
    case R.id.chat_face_button:
      UmengUtils.onEvent(this.activity, "OPEN_SMILY_PANEL", null, null);
      this.activity.msgUtil.dismissPopup();
      // The panel is inflated afresh on every open and emptied on close. faceOpen flips
      // after either branch.
      if (!this.activity.faceOpen)
      {
        // Opening the smiley panel posts 40 with arg1 401 and clears menuOpen, since the panel
        // replaces whatever panelContainer held.
        localMessage.what = 40;
        localMessage.arg1 = 401;
        this.activity.uiHandler.sendMessage(localMessage);
        this.activity.menuOpen = false;
        this.activity.panelContainer.removeAllViews();
        View localView = App.layoutInflater.inflate(R.layout.chat_smiley_panel, null);
        Button firstTab = (Button)localView.findViewById(R.id.smiley_tab_first);
        Button secondTab = (Button)localView.findViewById(R.id.smiley_tab_second);
        ImageView firstIcon = (ImageView)localView.findViewById(R.id.smiley_tab_first_icon);
        ImageView secondIcon = (ImageView)localView.findViewById(R.id.smiley_tab_second_icon);
        // The first tab starts out selected and filled by showSmileyPanel, which matches what
        // ChatMain$12$1 sets when clicked.
        firstTab.setBackgroundResource(R.drawable.chat_smiley_tab_selected);
        firstIcon.setImageResource(R.drawable.chat_smiley_first_icon_selected);
        LinearLayout smileyLayout = (LinearLayout)localView.findViewById(R.id.smiley_grid_layout);
        Button deleteButton = (Button)localView.findViewById(R.id.smiley_delete_button);
        firstTab.setOnClickListener(new ChatMain$12$1(this, firstTab, secondTab, firstIcon, secondIcon, smileyLayout));
        secondTab.setOnClickListener(new ChatMain$12$2(this, firstTab, secondTab, firstIcon, secondIcon, smileyLayout));
        deleteButton.setOnClickListener(new ChatMain$12$3(this));
        ChatMain.showSmileyPanel(this.activity, smileyLayout);
        this.activity.panelContainer.addView(localView);
        this.activity.panelContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      }
      else
      {
        // Closing posts 43 with arg1 left unset.
        localMessage.what = 43;
        this.activity.uiHandler.sendMessage(localMessage);
        if (this.activity.panelContainer.getChildCount() > 0)
          this.activity.panelContainer.removeAllViewsInLayout();
        this.activity.panelContainer.setVisibility(View.GONE);
      }
      // Same as negating faceOpen, since bool is always true here.
      this.activity.faceOpen = this.activity.faceOpen ? false : bool;
      return;
    case R.id.chat_quick_word_icon:
      UmengUtils.onEvent(this.activity, "ENTER_COMMON_SENTENCE", null, null);
      Intent localIntent = new Intent(this.activity, AlwaysUseWord.class);
      // The chosen phrase returns through onActivityResult with request code 736.
      this.activity.startActivityForResult(localIntent, 736);
      return;
    case R.id.chat_add_button:
      UmengUtils.onEvent(this.activity, "OPEN_FUNCTION_PANEL", null, null);
      this.activity.msgUtil.dismissPopup();
      // When the menu is open it is hidden and 43 is posted with a fresh message. When closed, 42
      // and then 502 are posted in that order.
      if (this.activity.menuOpen)
      {
        this.activity.panelContainer.setVisibility(View.GONE);
        Message localMessage2 = this.activity.uiHandler.obtainMessage();
        localMessage2.what = 43;
        this.activity.uiHandler.sendMessage(localMessage2);
      }
      else
      {
        localMessage.what = 42;
        this.activity.uiHandler.sendMessage(localMessage);
        Message localMessage3 = this.activity.uiHandler.obtainMessage();
        localMessage3.what = 502;
        this.activity.uiHandler.sendMessage(localMessage3);
      }
      this.activity.menuOpen = !this.activity.menuOpen;
      return;
    case R.id.chat_send_button:
      // Without a network, the tap is ignored and the typed text stays in the box.
      if (!App.isNetworkAvailable())
        return;
      String text = this.activity.chatInput.getText().toString();
      if (StringUtil.isBlank(text))
      {
        // Blank text only toasts; the box is still cleared and 44 still posted below.
        MyToastUtil.getInstance().showCenterToast(this.activity.getString(R.string.chat_send_empty));
      }
      else
      {
        // A blocked partner returns here and also keeps the text.
        if ((this.activity.currentPartner != null) && (this.activity.currentPartner.isBlocked))
        {
          MyToastUtil.getInstance().showCenterToast(this.activity.getString(R.string.chat_partner_blocked));
          return;
        }
        boolean masked = false;
        // replace every sensitive word with asterisks of the same length
        try
        {
          Iterator localIterator = App.sensitiveWords.iterator();
          while (localIterator.hasNext())
          {
            String word = (String)localIterator.next();
            // Each word is checked against text that earlier words may already have masked, and
            // replace covers every occurrence. For example, "abc" in "xabcxabc" gives "x***x***".
            if ((!TextUtils.isEmpty(word)) && (text.contains(word)))
            {
              masked = true;
              int i = word.length();
              StringBuffer localStringBuffer = new StringBuffer();
              for (int j = 0; j < i; j++)
                localStringBuffer.append("*");
              text = text.replace(word, localStringBuffer.toString());
            }
          }
        }
        catch (Exception localException)
        {
          // An exception stops masking partway, but the text as masked so far is still sent.
          localException.printStackTrace();
        }
        if (masked)
          MyToastUtil.getInstance().showCenterToast(this.activity.getString(R.string.chat_sensitive_masked));
        Message localMessage1 = this.activity.uiHandler.obtainMessage();
        // The possibly masked text travels as obj of message 1, and the input state is then
        // reported as inactive.
        localMessage1.what = 1;
        localMessage1.obj = text;
        this.activity.uiHandler.sendMessage(localMessage1);
        ChatMain.notifyInputState(this.activity, false);
      }
      // Runs after a send or an empty-text toast, but not after the early returns for no network
      // or a blocked partner.
      this.activity.chatInput.setText("");
      localMessage.what = 44;
      this.activity.uiHandler.sendMessage(localMessage);
      return;
    case R.id.chat_pick_gallery:
      UmengUtils.onEvent(this.activity, "SEND_PCITURE_MSG", new String[] { "类别" }, new String[] { "本地图库" });
      // pickForBackground is cleared before either picker starts. Gallery uses request code 3 and
      // camera uses 2, the same codes used by the add panel in ChatMain$15.
      this.activity.pickForBackground = false;
      if (MediaHelper.isSdCardMounted())
      {
        MediaHelper.startGalleryPicker(this.activity, 3);
        return;
      }
      EventHandler.showToast(App.appContext.getString(R.string.chat_no_sdcard));
      return;
    case R.id.chat_pick_camera:
      UmengUtils.onEvent(this.activity, "SEND_PCITURE_MSG", new String[] { "类别" }, new String[] { "拍照" });
      this.activity.pickForBackground = false;
      if (MediaHelper.isSdCardMounted())
      {
        MediaHelper.startCamera(this.activity, 2);
        return;
      }
      EventHandler.showToast(App.appContext.getString(R.string.chat_no_sdcard));
      return;
    }
  }
}
