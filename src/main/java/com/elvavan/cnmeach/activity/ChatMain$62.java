package com.elvavan.cnmeach.activity;

import android.os.Handler;
import android.os.Message;

class ChatMain$62 extends Handler {
	final ChatMain chatMain;

	ChatMain$62(ChatMain paramChatMain) {
		chatMain = paramChatMain;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		// The tip id is in arg1, not what, and is passed to markTipShown and showTip. Values with
		// no case, such as 9 or 17, are ignored.
		switch (paramMessage.arg1) {
		case 1:
			// Cases 1, 2, 3, 4, 7 and 14 need an empty target jid. All the others need a non-empty
			// one.
			if ((chatMain.chatTarget != null)
					&& (chatMain.chatTarget.getJid()
							.length() == 0)
					&& (chatMain.tipShowCount < 3)) {
				chatMain.markTipShown(paramMessage.arg1);
				chatMain.showTip(
						paramMessage.arg1,
						chatMain.chatTarget.getJid());
			}
			break;
		case 2:
			// Also requires tipsEnabled, which the close and back listeners clear.
			if ((chatMain.chatTarget != null)
					&& (chatMain.chatTarget.getJid()
							.length() == 0)
					&& (chatMain.tipsEnabled)
					&& (chatMain.tipShowCount < 3)) {
				chatMain.markTipShown(paramMessage.arg1);
				chatMain.showTip(
						paramMessage.arg1,
						chatMain.chatTarget.getJid());
			}
			break;
		case 3:
			// Also requires tipsEnabled and an idle input, as reported by isInputIdle.
			if ((chatMain.chatTarget != null)
					&& (chatMain.chatTarget.getJid()
							.length() == 0)
					&& (chatMain.tipsEnabled)
					&& (chatMain.isInputIdle())
					&& (chatMain.tipShowCount < 3)) {
				chatMain.markTipShown(paramMessage.arg1);
				chatMain.showTip(
						paramMessage.arg1,
						chatMain.chatTarget.getJid());
			}
			break;
		case 4:
			if ((chatMain.chatTarget != null)
					&& (chatMain.chatTarget.getJid()
							.length() == 0)
					&& (chatMain.tipShowCount < 3)) {
				chatMain.markTipShown(paramMessage.arg1);
				chatMain.showTip(
						paramMessage.arg1,
						chatMain.chatTarget.getJid());
			}
			break;
		case 5:
			if ((chatMain.chatTarget != null)
					&& (chatMain.chatTarget.getJid()
							.length() > 0)
					&& (chatMain.tipShowCount < 3)) {
				chatMain.markTipShown(paramMessage.arg1);
				chatMain.showTip(
						paramMessage.arg1,
						chatMain.chatTarget.getJid());
			}
			break;
		case 6:
			// Needs both a sent and a received message.
			if ((chatMain.chatTarget != null)
					&& (chatMain.chatTarget.getJid()
							.length() > 0)
					&& (chatMain.hasSentMessage)
					&& (chatMain.hasReceivedMessage)
					&& (chatMain.tipShowCount < 3)) {
				chatMain.markTipShown(paramMessage.arg1);
				chatMain.showTip(
						paramMessage.arg1,
						chatMain.chatTarget.getJid());
			}
			break;
		case 7:
			if ((chatMain.chatTarget != null)
					&& (chatMain.chatTarget.getJid()
							.length() == 0)
					&& (chatMain.tipShowCount < 3)) {
				chatMain.markTipShown(paramMessage.arg1);
				chatMain.showTip(
						paramMessage.arg1,
						chatMain.chatTarget.getJid());
			}
			break;
		case 8:
			// Shown only before any message has been sent or received.
			if ((chatMain.chatTarget != null)
					&& (chatMain.chatTarget.getJid()
							.length() > 0)
					&& (!chatMain.hasSentMessage)
					&& (!chatMain.hasReceivedMessage)
					&& (chatMain.tipShowCount < 3)) {
				chatMain.markTipShown(paramMessage.arg1);
				chatMain.showTip(
						paramMessage.arg1,
						chatMain.chatTarget.getJid());
			}
			break;
		case 10:
			// Cases 10–13 are limited by interestTipCount being 0 instead of tipShowCount below 3.
			if ((chatMain.chatTarget != null)
					&& (chatMain.chatTarget.getJid()
							.length() > 0)
					&& (chatMain.interestTipCount == 0)) {
				chatMain.markTipShown(paramMessage.arg1);
				chatMain.showTip(
						paramMessage.arg1,
						chatMain.chatTarget.getJid());
			}
			break;
		case 11:
			if ((chatMain.chatTarget != null)
					&& (chatMain.chatTarget.getJid()
							.length() > 0)
					&& (chatMain.interestTipCount == 0)) {
				chatMain.markTipShown(paramMessage.arg1);
				chatMain.showTip(
						paramMessage.arg1,
						chatMain.chatTarget.getJid());
			}
			break;
		case 12:
			if ((chatMain.chatTarget != null)
					&& (chatMain.chatTarget.getJid()
							.length() > 0)
					&& (chatMain.interestTipCount == 0)) {
				chatMain.markTipShown(paramMessage.arg1);
				chatMain.showTip(
						paramMessage.arg1,
						chatMain.chatTarget.getJid());
			}
			break;
		case 13:
			if ((chatMain.chatTarget != null)
					&& (chatMain.chatTarget.getJid()
							.length() > 0)
					&& (chatMain.interestTipCount == 0)) {
				chatMain.markTipShown(paramMessage.arg1);
				chatMain.showTip(
						paramMessage.arg1,
						chatMain.chatTarget.getJid());
			}
			break;
		case 14:
			if ((chatMain.chatTarget != null)
					&& (chatMain.chatTarget.getJid()
							.length() == 0)
					&& (chatMain.tipShowCount < 3)) {
				chatMain.markTipShown(paramMessage.arg1);
				chatMain.showTip(
						paramMessage.arg1,
						chatMain.chatTarget.getJid());
			}
			break;
		case 15:
			// Limited by greetTipCount being 0 instead of tipShowCount.
			if ((chatMain.chatTarget != null)
					&& (chatMain.chatTarget.getJid()
							.length() > 0)
					&& (chatMain.greetTipCount == 0)) {
				chatMain.markTipShown(paramMessage.arg1);
				chatMain.showTip(
						paramMessage.arg1,
						chatMain.chatTarget.getJid());
			}
			break;
		case 16:
			// Shown only when hasGift is set.
			if ((chatMain.chatTarget != null)
					&& (chatMain.chatTarget.getJid()
							.length() > 0)
					&& (chatMain.hasGift)
					&& (chatMain.tipShowCount < 3)) {
				chatMain.markTipShown(paramMessage.arg1);
				chatMain.showTip(
						paramMessage.arg1,
						chatMain.chatTarget.getJid());
			}
			break;
		case 18:
			if ((chatMain.chatTarget != null)
					&& (chatMain.chatTarget.getJid()
							.length() > 0)) {
				chatMain.showTip(
						paramMessage.arg1,
						chatMain.chatTarget.getJid());
			}
		case 20:
			if ((chatMain.chatTarget != null)
					&& (chatMain.chatTarget.getJid()
							.length() > 0)) {
				chatMain.showTip(
						paramMessage.arg1,
						chatMain.chatTarget.getJid());
			}
			break;
		case 19:
			// Shown only when hasVoice is set.
			if ((chatMain.chatTarget != null)
					&& (chatMain.chatTarget.getJid()
							.length() > 0)
					&& (chatMain.hasVoice)
					&& (chatMain.tipShowCount < 3)) {
				chatMain.markTipShown(paramMessage.arg1);
				chatMain.showTip(
						paramMessage.arg1,
						chatMain.chatTarget.getJid());
			}
			break;
		// No count limit and no markTipShown call.
		case 21:
			if ((chatMain.chatTarget != null)
					&& (chatMain.chatTarget.getJid()
							.length() > 0)) {
				chatMain.showTip(
						paramMessage.arg1,
						chatMain.chatTarget.getJid());
			}
			break;
		}
	}
}
