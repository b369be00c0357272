/*
 * Message handler for ChatMain that dispatches on msg.what. Case 1 sends the text in msg.obj.
 * Cases 40–44 switch the keyboard, bottom panel, input bar and the menuOpen, faceOpen and
 * giftPanelOpen flags. Case 2 updates the recording level. Cases 601–603 append local tip messages
 * for the current partner, 604 calls showNextQueuedTip, 605 calls refreshUnread, and 702 sends a
 * random game. Any other what value is ignored.
 */
package com.elvavan.cnmeach.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.util.StringUtil;

class ChatMain$31 extends Handler {
	final ChatMain chatMain;

	ChatMain$31(ChatMain paramChatMain) {
		chatMain = paramChatMain;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		// msg.obj must be a String. After sending, dismissal of tipLayout is scheduled through
		// dismissThreadC with the argument 5.
		case 1:
			ChatMain.sendText(chatMain, (String) msg.obj);
			ChatMain.scheduleDismiss(chatMain, chatMain.dismissThreadC,
					chatMain.tipLayout, 5);
			break;
		// If arg1 is 401, the chat bar is set to state 102, the record button is hidden and
		// giftPanelOpen is cleared. Any other arg1 shows the record button only when the input is
		// empty, clears faceOpen and sets giftPanelOpen. Both paths then show the bottom panel,
		// container and input bar, and hide the tip.
		case 40:
			chatMain.hideKeyboard();
			if (msg.arg1 == 401) {
				ChatMain.setChatBarState(chatMain, 102);
				chatMain.recordButton.setVisibility(View.GONE);
				chatMain.giftPanelOpen = false;
			} else {
				if (StringUtil
						.isEmpty(chatMain.chatInput
								.getText()
								.toString()))
					chatMain.recordButton.setVisibility(View.VISIBLE);

				chatMain.faceOpen = false;
				chatMain.giftPanelOpen = true;
			}

			chatMain.bottomPanel.setVisibility(View.VISIBLE);
			chatMain.panelContainer
					.setVisibility(View.VISIBLE);
			chatMain.inputBar.setVisibility(View.VISIBLE);
			chatMain.panelsHidden = false;
			chatMain.showMoreButton(false);
			chatMain.tipLayout.setVisibility(View.GONE);
			break;
		// An empty input gives bar state 100 with the record button shown. Otherwise the state is
		// 102, the same state ChatMain$4 sets while text is present. All three open flags are then
		// cleared.
		case 41:
			if (StringUtil
					.isEmpty(chatMain.chatInput
							.getText()
							.toString())) {
				ChatMain.setChatBarState(chatMain, 100);
				chatMain.recordButton.setVisibility(View.VISIBLE);
			} else {
				ChatMain.setChatBarState(chatMain, 102);
			}
			chatMain.bottomPanel.setVisibility(View.GONE);
			if (chatMain.panelContainer.getChildCount() > 0) {
				chatMain.panelContainer
						.removeAllViewsInLayout();
			}
			chatMain.menuOpen = false;
			chatMain.faceOpen = false;
			chatMain.giftPanelOpen = false;
			chatMain.inputBar
					.setVisibility(View.VISIBLE);
			// Posts 604 after delayTiny, so the list scrolls to the bottom after the panel
			// change.
			chatMain.uiHandler
					.sendEmptyMessageDelayed(
							604,
							chatMain.delayTiny);
			break;
		// The container is emptied and then refilled by showAddPanel. faceOpen is set to true
		// while menuOpen and giftPanelOpen are cleared.
		case 42:
			chatMain.hideKeyboard();
			if (StringUtil
					.isEmpty(chatMain.chatInput
							.getText()
							.toString()))
				chatMain.recordButton.setVisibility(View.VISIBLE);

			chatMain.bottomPanel.setVisibility(View.VISIBLE);
			// Empty the container before showAddPanel runs, so earlier panel views don't
			// remain.
			if (chatMain.panelContainer.getChildCount() > 0) {
				chatMain.panelContainer
						.removeAllViewsInLayout();
			}
			chatMain.panelContainer
					.setVisibility(View.VISIBLE);
			chatMain.showAddPanel();
			chatMain.faceOpen = true;
			chatMain.menuOpen = false;
			chatMain.giftPanelOpen = false;
			chatMain.panelsHidden = false;
			chatMain.showMoreButton(false);
			chatMain.tipLayout
					.setVisibility(View.GONE);
			chatMain.inputBar
					.setVisibility(View.VISIBLE);
			break;
		// Unlike case 41, this case leaves the chat bar state and inputBar visibility unchanged
		// and sets panelsHidden to true.
		case 43:
			chatMain.hideKeyboard();
			chatMain.bottomPanel.setVisibility(View.GONE);
			if (chatMain.panelContainer.getChildCount() > 0) {
				chatMain.panelContainer
						.removeAllViewsInLayout();
			}
			chatMain.showMoreButton(false);
			chatMain.tipLayout.setVisibility(View.GONE);
			chatMain.menuOpen = false;
			chatMain.faceOpen = false;
			chatMain.giftPanelOpen = false;
			chatMain.panelsHidden = true;
			chatMain.uiHandler
					.sendEmptyMessageDelayed(
							604,
							chatMain.delayTiny);
			break;
		// Only the two flags change; views and menuOpen are left as they are.
		case 44:
			chatMain.faceOpen = false;
			chatMain.giftPanelOpen = false;
			break;

		// arg1 carries the level that is passed to showRecordLevel.
		case 2:
			ChatMain.showRecordLevel(chatMain, msg.arg1);
			break;

		case 604:
			chatMain.showNextQueuedTip();
			break;
		case 605:
			chatMain.refreshUnread();
			break;
		// The tip is built with type 0, subtype "1", file name waiter.mk and the
		// Interest_message_hay body. It is appended only while messageList is null or empty and
		// the partner has a non-empty jid.
		case 601:
			if ((chatMain.messageList == null || chatMain.messageList
					.size() == 0)
					&& chatMain.currentPartner != null
					&& chatMain.currentPartner.getJid() != null
					&& chatMain.currentPartner.getJid()
							.length() > 0) {
				net.dalrira.Message tipMessage = new net.dalrira.Message();
				tipMessage
						.setJid(chatMain.currentPartner
								.getJid());
				tipMessage
						.setFileName("waiter.mk");
				tipMessage.setType(0);
				tipMessage.setSubType("1");
				tipMessage
						.setBody(chatMain
								.getString(R.string.Interest_message_hay));
				ChatMain.appendMessage(chatMain, tipMessage);
			}
			break;
		// This case builds the same tip shape with subtype "3" and the warning text. It has no
		// message-list condition, so it is appended whenever the partner jid is non-empty.
		case 602:
			if ((chatMain.currentPartner != null)
					&& (chatMain.currentPartner.getJid() != null)
					&& (chatMain.currentPartner.getJid()
							.length() > 0)) {
				net.dalrira.Message tipMessage = new net.dalrira.Message();
				tipMessage
						.setJid(chatMain.currentPartner
								.getJid());
				tipMessage
						.setFileName("waiter.mk");
				tipMessage.setType(0);
				tipMessage.setSubType("3");
				tipMessage
						.setBody(chatMain
								.getString(R.string.Interest_message_warning));
				ChatMain.appendMessage(chatMain, tipMessage);
			}
			break;

		// This case builds the tip with subtype "2" and the hiss text, using the same partner
		// check as case 602.
		case 603:
			if ((chatMain.currentPartner != null)
					&& (chatMain.currentPartner.getJid() != null)
					&& (chatMain.currentPartner.getJid()
							.length() > 0)) {
				net.dalrira.Message tipMessage = new net.dalrira.Message();
				tipMessage
						.setJid(chatMain.currentPartner
								.getJid());
				tipMessage
						.setFileName("waiter.mk");
				tipMessage.setType(0);
				tipMessage.setSubType("2");
				tipMessage
						.setBody(chatMain
								.getString(R.string.Interest_message_hiss));
				ChatMain.appendMessage(chatMain, tipMessage);
			}
			break;

		// msg.obj must be a String; any other type throws ClassCastException at the cast.
		case 702:
			String param = (String) msg.obj;
			ChatMain.sendRandomGame(chatMain, param);
			break;

		}
	}
}
