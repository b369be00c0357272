/*
 * Handler that decides whether a numbered system tip may be shown for the current partner. Each
 * case checks that the partner is non-null, whether its jid is empty or not, and at most a few
 * extra counters or flags. When every check passes, it records the tip with markTipShown and then
 * calls ChatMain.sendSystemTip with the id and the partner's jid. Cases 18, 20 and 21 check only
 * the jid and skip markTipShown. The guideCount, sceneGuideCount and guideRecordA counters, like
 * the hasSent, hasReceived, hasGift and hasVoice flags, are only read here.
 */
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
		// The tip id is in arg1, not what, and is passed to markTipShown and sendSystemTip. Values with
		// no case, such as 9 or 17, are ignored.
		switch (paramMessage.arg1) {
		// Cases 1, 4, 7 and 14 share one rule: a partner with an empty jid and guideCount below 3.
		// For example, guideCount 2 passes while 3 drops the tip. Every case assumes getJid() is
		// non-null, because length() is called on it directly.
		case 1:
			if ((chatMain.currentPartner != null)
					&& (chatMain.currentPartner.getJid()
							.length() == 0)
					&& (chatMain.guideCount < 3)) {
				// markTipShown runs before sendSystemTip, so the tip is already recorded if
				// sending throws.
				chatMain.markTipShown(paramMessage.arg1);
				ChatMain.sendSystemTip(chatMain, paramMessage.arg1,
						chatMain.currentPartner.getJid());
			}
			break;
		case 2:
			// Also requires tipEnabled, which the close and back listeners clear.
			if ((chatMain.currentPartner != null)
					&& (chatMain.currentPartner.getJid()
							.length() == 0)
					&& (chatMain.tipEnabled)
					&& (chatMain.guideCount < 3)) {
				chatMain.markTipShown(paramMessage.arg1);
				ChatMain.sendSystemTip(chatMain, paramMessage.arg1,
						chatMain.currentPartner.getJid());
			}
			break;
		case 3:
			// Also requires tipEnabled and an idle input, as reported by keyboardShown being false.
			if ((chatMain.currentPartner != null)
					&& (chatMain.currentPartner.getJid()
							.length() == 0)
					&& (chatMain.tipEnabled)
					&& (!chatMain.keyboardShown)
					&& (chatMain.guideCount < 3)) {
				chatMain.markTipShown(paramMessage.arg1);
				ChatMain.sendSystemTip(chatMain, paramMessage.arg1,
						chatMain.currentPartner.getJid());
			}
			break;
		case 4:
			if ((chatMain.currentPartner != null)
					&& (chatMain.currentPartner.getJid()
							.length() == 0)
					&& (chatMain.guideCount < 3)) {
				chatMain.markTipShown(paramMessage.arg1);
				ChatMain.sendSystemTip(chatMain, paramMessage.arg1,
						chatMain.currentPartner.getJid());
			}
			break;
		// From case 5 onward, every case except 7 and 14 requires a non-empty jid, the reverse of
		// cases 1 to 4.
		case 5:
			if ((chatMain.currentPartner != null)
					&& (chatMain.currentPartner.getJid()
							.length() > 0)
					&& (chatMain.guideCount < 3)) {
				chatMain.markTipShown(paramMessage.arg1);
				ChatMain.sendSystemTip(chatMain, paramMessage.arg1,
						chatMain.currentPartner.getJid());
			}
			break;
		// Case 6 needs both hasSent and hasReceived, while case 8 needs neither. A conversation
		// where only one side has a message, for example hasSent true and hasReceived false,
		// therefore passes neither case.
		case 6:
			if ((chatMain.currentPartner != null)
					&& (chatMain.currentPartner.getJid()
							.length() > 0)
					&& (chatMain.hasSent)
					&& (chatMain.hasReceived)
					&& (chatMain.guideCount < 3)) {
				chatMain.markTipShown(paramMessage.arg1);
				ChatMain.sendSystemTip(chatMain, paramMessage.arg1,
						chatMain.currentPartner.getJid());
			}
			break;
		case 7:
			if ((chatMain.currentPartner != null)
					&& (chatMain.currentPartner.getJid()
							.length() == 0)
					&& (chatMain.guideCount < 3)) {
				chatMain.markTipShown(paramMessage.arg1);
				ChatMain.sendSystemTip(chatMain, paramMessage.arg1,
						chatMain.currentPartner.getJid());
			}
			break;
		case 8:
			if ((chatMain.currentPartner != null)
					&& (chatMain.currentPartner.getJid()
							.length() > 0)
					&& (!chatMain.hasSent)
					&& (!chatMain.hasReceived)
					&& (chatMain.guideCount < 3)) {
				chatMain.markTipShown(paramMessage.arg1);
				ChatMain.sendSystemTip(chatMain, paramMessage.arg1,
						chatMain.currentPartner.getJid());
			}
			break;
		case 10:
			// Cases 10–13 are limited by sceneGuideCount being 0 instead of guideCount below 3.
			if ((chatMain.currentPartner != null)
					&& (chatMain.currentPartner.getJid()
							.length() > 0)
					&& (chatMain.sceneGuideCount == 0)) {
				chatMain.markTipShown(paramMessage.arg1);
				ChatMain.sendSystemTip(chatMain, paramMessage.arg1,
						chatMain.currentPartner.getJid());
			}
			break;
		case 11:
			if ((chatMain.currentPartner != null)
					&& (chatMain.currentPartner.getJid()
							.length() > 0)
					&& (chatMain.sceneGuideCount == 0)) {
				chatMain.markTipShown(paramMessage.arg1);
				ChatMain.sendSystemTip(chatMain, paramMessage.arg1,
						chatMain.currentPartner.getJid());
			}
			break;
		case 12:
			if ((chatMain.currentPartner != null)
					&& (chatMain.currentPartner.getJid()
							.length() > 0)
					&& (chatMain.sceneGuideCount == 0)) {
				chatMain.markTipShown(paramMessage.arg1);
				ChatMain.sendSystemTip(chatMain, paramMessage.arg1,
						chatMain.currentPartner.getJid());
			}
			break;
		case 13:
			if ((chatMain.currentPartner != null)
					&& (chatMain.currentPartner.getJid()
							.length() > 0)
					&& (chatMain.sceneGuideCount == 0)) {
				chatMain.markTipShown(paramMessage.arg1);
				ChatMain.sendSystemTip(chatMain, paramMessage.arg1,
						chatMain.currentPartner.getJid());
			}
			break;
		case 14:
			if ((chatMain.currentPartner != null)
					&& (chatMain.currentPartner.getJid()
							.length() == 0)
					&& (chatMain.guideCount < 3)) {
				chatMain.markTipShown(paramMessage.arg1);
				ChatMain.sendSystemTip(chatMain, paramMessage.arg1,
						chatMain.currentPartner.getJid());
			}
			break;
		case 15:
			// Limited by guideRecordA being 0 instead of guideCount.
			if ((chatMain.currentPartner != null)
					&& (chatMain.currentPartner.getJid()
							.length() > 0)
					&& (chatMain.guideRecordA == 0)) {
				// Any non-zero guideRecordA, such as 1, blocks this tip even when guideCount is
				// below 3.
				chatMain.markTipShown(paramMessage.arg1);
				ChatMain.sendSystemTip(chatMain, paramMessage.arg1,
						chatMain.currentPartner.getJid());
			}
			break;
		// This case is gated on hasGift under the usual guideCount limit. Case 19 applies the same
		// pattern with hasVoice.
		case 16:
			if ((chatMain.currentPartner != null)
					&& (chatMain.currentPartner.getJid()
							.length() > 0)
					&& (chatMain.hasGift)
					&& (chatMain.guideCount < 3)) {
				chatMain.markTipShown(paramMessage.arg1);
				ChatMain.sendSystemTip(chatMain, paramMessage.arg1,
						chatMain.currentPartner.getJid());
			}
			break;
		// Cases 18, 20 and 21 have no counter limit and never call markTipShown, so this handler
		// sends them every time the jid is non-empty.
		case 18:
			if ((chatMain.currentPartner != null)
					&& (chatMain.currentPartner.getJid()
							.length() > 0)) {
				ChatMain.sendSystemTip(chatMain, paramMessage.arg1,
						chatMain.currentPartner.getJid());
			}
			break;
		case 20:
			if ((chatMain.currentPartner != null)
					&& (chatMain.currentPartner.getJid()
							.length() > 0)) {
				ChatMain.sendSystemTip(chatMain, paramMessage.arg1,
						chatMain.currentPartner.getJid());
			}
			break;
		// Its place after case 20 has no effect, since switch cases are matched by value.
		case 19:
			if ((chatMain.currentPartner != null)
					&& (chatMain.currentPartner.getJid()
							.length() > 0)
					&& (chatMain.hasVoice)
					&& (chatMain.guideCount < 3)) {
				chatMain.markTipShown(paramMessage.arg1);
				ChatMain.sendSystemTip(chatMain, paramMessage.arg1,
						chatMain.currentPartner.getJid());
			}
			break;
		case 21:
			if ((chatMain.currentPartner != null)
					&& (chatMain.currentPartner.getJid()
							.length() > 0)) {
				ChatMain.sendSystemTip(chatMain, paramMessage.arg1,
						chatMain.currentPartner.getJid());
			}
			break;
		}
	}
}
