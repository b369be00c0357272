package com.elvavan.cnmeach.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.util.android.media.audio.player.ALMusicPlayer;
import com.elvavan.cnmeach.newpack.util.android.media.audio.player.ALMusicPlayerCallback;

import java.util.ArrayList;
import java.util.HashMap;

import net.dalrira.DateRecords;
import net.dalrira.Events;
import net.dalrira.Message;

/**
 * Shows the messages of one chat in a vertical container inside the chat screen's ScrollView:
 * own messages on the right, the partner's on the left; text with its smileys, a voice message as
 * a play button with its length, a photo as its picture. A voice message plays through
 * ALMusicPlayer, one at a time, and the start and end of playing are broadcast with the message id
 * (Events.ACTION_AUDIO_PLAY_STARTED and _STOPPED).
 */
public class ChatMsgUtil {

	/** A screen that gives text messages their long-click menu. */
	public interface LongClickProvider {
		View.OnLongClickListener createLongClickListener(Message message, View view);
	}

	/** The message types that have their own row: voice and photo; the rest show their text. */
	private static final int TYPE_VOICE = 1;
	private static final int TYPE_PHOTO = 3;

	public int messageCount;
	public ArrayList messageViews = new ArrayList();
	public Handler handler;
	public DateRecords dateRecords;
	/** Voice messages waiting to be played after the one playing now. */
	public ArrayList voiceQueue = new ArrayList();
	public View.OnClickListener voiceClickListener;

	private final Activity activity;
	private final ScrollView scrollView;
	private final LinearLayout container;
	private final View.OnClickListener emptyClickListener;
	private final HashMap fileHolders = new HashMap();
	private final HashMap voiceHolders = new HashMap();
	private final HashMap bitmapCache = new HashMap();
	private ArrayList messages = new ArrayList();
	private ALMusicPlayer player;
	private String playingId;

	public ChatMsgUtil(Activity activity, ScrollView scrollView, Handler handler, DateRecords dateRecords,
			View.OnClickListener emptyClickListener) {
		this.activity = activity;
		this.scrollView = scrollView;
		this.handler = handler;
		this.dateRecords = dateRecords;
		this.emptyClickListener = emptyClickListener;
		container = new LinearLayout(activity);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setOnClickListener(emptyClickListener);
		scrollView.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		App.activeChatMsgUtil = this;
		voiceClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				play((Message) v.getTag());
			}
		};
	}

	/** Shows one more message at the end, unless a message with its id is shown already. */
	public void addMessage(Message message) {
		for (Object shown : messages) {
			if (message.getId() != null && message.getId().equals(((Message) shown).getId())) {
				return;
			}
		}
		messages.add(message);
		addView(message);
		scrollToBottom();
	}

	/** Shows these messages, oldest first; position -1 scrolls to the newest. */
	public void setData(ArrayList list, int position) {
		messages = new ArrayList(list);
		refreshList();
		if (position == -1) {
			scrollToBottom();
		}
	}

	public void refreshList() {
		clearViews();
		for (Object message : messages) {
			addView((Message) message);
		}
	}

	public ArrayList getMessages() {
		return messages;
	}

	private void addView(Message message) {
		ChatMsgUtil$ViewHolder holder = new ChatMsgUtil$ViewHolder();
		holder.message = message;
		LinearLayout row = new LinearLayout(activity);
		row.setGravity(message.isOutgoing() ? Gravity.RIGHT : Gravity.LEFT);
		if (message.getType() == TYPE_VOICE) {
			holder.voiceButton = new ImageView(activity);
			holder.voiceButton.setBackgroundResource(R.drawable.chat_voice_play);
			holder.voiceButton.setTag(message);
			holder.voiceButton.setOnClickListener(voiceClickListener);
			row.addView(holder.voiceButton);
			holder.textView = new TextView(activity);
			holder.textView.setText(message.getVoiceLength() + "\"");
			row.addView(holder.textView);
			voiceHolders.put(message.getId(), holder);
		} else if (message.getType() == TYPE_PHOTO) {
			holder.imageView = new ImageView(activity);
			holder.imageView.setImageBitmap(getBitmap(message));
			row.addView(holder.imageView);
			if (message.isOutgoing() && message.getState() == 4) {
				holder.uploadProgress = new ProgressBar(activity);
				row.addView(holder.uploadProgress);
			}
		} else {
			holder.textView = new TextView(activity);
			holder.textView.setText(App.smileyParser.parse(message.getBody()));
			if (activity instanceof LongClickProvider) {
				holder.textView.setOnLongClickListener(
						((LongClickProvider) activity).createLongClickListener(message, holder.textView));
			}
			row.addView(holder.textView);
		}
		if (message.getFileId() != null) {
			fileHolders.put(message.getFileId(), holder);
		}
		container.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		messageViews.add(row);
		messageCount = messageViews.size();
	}

	/** The picture of a photo message, decoded once from its base64 body. */
	private Bitmap getBitmap(Message message) {
		Bitmap bitmap = (Bitmap) bitmapCache.get(message.getId());
		if (bitmap == null && !TextUtils.isEmpty(message.getBody())) {
			bitmap = BitmapUtil.base64ToBitmap(message.getBody());
			bitmapCache.put(message.getId(), bitmap);
		}
		return bitmap;
	}

	/** Plays a voice message from its file; a message playing now stops first. */
	public void play(Message message) {
		stopPlaying();
		if (message == null || TextUtils.isEmpty(message.getFilePath())) {
			return;
		}
		final String id = message.getId();
		playingId = id;
		player = new ALMusicPlayer(activity, message.getFilePath(), new ALMusicPlayerCallback() {
			public void onPlayStart() {
				broadcast(Events.ACTION_AUDIO_PLAY_STARTED, id);
			}

			public void onPlayPause() {
			}

			public void onProgress(int progressSeconds) {
			}

			public void onComplete() {
				stopPlaying();
				if (voiceQueue != null && !voiceQueue.isEmpty()) {
					play((Message) voiceQueue.remove(0));
				}
			}

			public void onError() {
				stopPlaying();
			}
		});
		player.play();
	}

	public boolean isPlaying(String messageId) {
		return messageId != null && messageId.equals(playingId);
	}

	private void broadcast(String action, String id) {
		Intent intent = new Intent(action);
		intent.putExtra("id", id);
		activity.sendBroadcast(intent);
	}

	public void stopPlaying() {
		if (player != null) {
			// release() stops the sound without reporting onComplete, which would call this again.
			player.release();
			player = null;
			broadcast(Events.ACTION_AUDIO_PLAY_STOPPED, playingId);
			playingId = null;
		}
	}

	public void releasePlayers() {
		if (voiceQueue != null) {
			voiceQueue.clear();
		}
		stopPlaying();
	}

	public void clearViews() {
		container.removeAllViews();
		messageViews.clear();
		fileHolders.clear();
		voiceHolders.clear();
		messageCount = 0;
	}

	public void clearCache() {
		bitmapCache.clear();
	}

	public void dismissPopup() {
	}

	public HashMap getFileHolders() {
		return fileHolders;
	}

	public HashMap getVoiceHolders() {
		return voiceHolders;
	}

	/** A file finished uploading: its row no longer shows the upload. */
	public void updateHolder(ChatMsgUtil$ViewHolder holder) {
		holder.message.setState(0);
	}

	/** The robot's reply count of this chat: the partner's messages shown so far. */
	public int getRobotChatResp() {
		int count = 0;
		for (Object message : messages) {
			if (!((Message) message).isOutgoing()) {
				count++;
			}
		}
		return count;
	}

	public void scrollToBottom() {
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.fullScroll(View.FOCUS_DOWN);
			}
		});
	}

	/** The picture of a game message's result: a die of 1 to 6 (type "1"), a hand of 1 to 3 (type "2"). */
	public static int getGameIconRes(String type, String value) {
		int result = com.elvavan.cnmeach.newpack.util.NumericUtils.parseInt(value, 0);
		if ("1".equals(type) && result >= 1 && result <= 6) {
			return DICE[result - 1];
		}
		if ("2".equals(type) && result >= 1 && result <= 3) {
			return HANDS[result - 1];
		}
		return -1;
	}

	private static final int[] DICE = { R.drawable.game_dice_1, R.drawable.game_dice_2, R.drawable.game_dice_3,
			R.drawable.game_dice_4, R.drawable.game_dice_5, R.drawable.game_dice_6 };
	private static final int[] HANDS = { R.drawable.game_hand_1, R.drawable.game_hand_2, R.drawable.game_hand_3 };
}
