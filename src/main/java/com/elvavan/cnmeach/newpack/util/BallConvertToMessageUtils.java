/*
 * Builds a chat Message from a received Ball for the current user. When the ball is confirmed, it
 * also creates and stores a type-19 confirmation message linked to the ball. Without confirmation
 * nothing is saved and the returned message is left to the caller.
 */
package com.elvavan.cnmeach.newpack.util;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.Date;

import net.dalrira.Ball;
import net.dalrira.Message;

public class BallConvertToMessageUtils {

	/***
	 * 把 Ball 转成消息；确认时另外保存一条确认消息
	 */
	public static Message convertBallToMessage(Ball ball,
			boolean isBallConfirmed) {
		Message info = null;
		if (ball != null) {
			info = new Message();
			info.setKey(ball.getKey());
			info.setSender(ball.getSender());
			info.setTarget(ball.getTarget());
			info.setOwnerId(App.currentUser.getSelfId());
			info.setDisplayName(ball.getDisplayName());
			info.setChatWith(ball.getSender());
			info.setDate(new Date());

			// Text wins over media: non-blank text gives type 0, otherwise a media URL gives type
			// 1. With a blank sender, neither type nor content is set.
			if (!StringUtil.isBlank(ball.getSender())) {
				if (!StringUtil.isBlank(ball.getText())) {
					info.setText(ball.getText());
					info.setMessageType(0);
				} else if (!StringUtil.isBlank(ball.getMediaUrl())) {
					info.setMessageType(1);
					info.setMediaUrl(ball.getMediaUrl());
					info.setMediaExtra(ball.getMediaExtra());
				}
			}

			if (isBallConfirmed) {
				Message confirm = new Message();
				confirm.setMessageType(19);
				confirm.setContent(ball.getContent());
				confirm.setChatWith(ball.getOwner());
				confirm.setSender(ball.getOwner());
				confirm.setTarget(ball.getTarget());
				confirm.setDisplayName(ball.getDisplayName());
				// The caller's Ball is changed here: its sender is cleared and it is linked to the
				// confirm message through the message key.
				ball.setSender(null);
				ball.setMessageKey(confirm.getMessageKey());
				confirm.setBall(ball);
				confirm.setChatWith(ball.getOwner());
				confirm.setOwnerId(App.currentUser.getSelfId());
				confirm.setJid(App.currentUser.getJid());
				confirm.setTarget(confirm.getTargetName());
				confirm.setKey(confirm.getSender());

				App.database.saveConversationFlag(confirm.getJid(), true);
				App.database.saveMessage(confirm);

				App.updateUnread(confirm.getJid(), true);

				// The key is copied again after saveMessage, so the stored ball carries the key
				// the confirm message holds once it has been saved.
				confirm.getBall().setMessageKey(confirm.getMessageKey());
				App.database.saveBall(confirm.getBall());
				App.database.saveMessage(confirm);
				App.database.saveMessage(info);
			}
		}

		return info;
	}
}
