package com.elvavan.cnmeach.util;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.dalrira.Message;

/**
 * The views of one message row that change after it is shown: the progress of its file's upload
 * or download and the play button of a voice message.
 */
public class ChatMsgUtil$ViewHolder {
	public Message message;
	public TextView textView;
	public ImageView imageView;
	public ImageView voiceButton;
	public AnimationDrawable voiceAnimation;
	public ProgressBar uploadProgress;
	public ProgressBar downloadProgress;
	public View uploadCover;
}
