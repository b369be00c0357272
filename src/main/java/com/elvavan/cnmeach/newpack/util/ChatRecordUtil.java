/*
 * Shared state for push-to-talk voice recording. setUp binds the views and uiHandler, attaches the
 * plaza touch listener and creates timerHandler, so it must run before any press. The listeners
 * fill recordFile and the flags; messageHandler drives the volume bars and, on code 3, calls
 * playRecording. That task reports to uiHandler and calls sendRecordBroadcast. uiHandler receives
 * code 0 at press, 1 on reset or failure, 2 with elapsed seconds, 3 with duration and path, and 4
 * when the service is not connected.
 */
package com.elvavan.cnmeach.newpack.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.util.VideoRecorder;

import java.io.File;

import net.dalrira.Events;

public class ChatRecordUtil
{
	/**
	 * The recording limit in seconds; both timing schemes stop the recorder when they reach it.
	 */
	int                         maxSeconds         = 40;
	LinearLayout			volumeLayout;	//音量layout
	Context context;
	Handler uiHandler;
	File recordFile;
	File recordDir;

	String logTag                                  = "ChatRecordUtil";
	private View pressView;

	private View indicatorView;
	private int lastLevel = 0;
	// null lets File.createTempFile fall back to ".tmp"
	static final String fileSuffix = null;
	
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs this object.
	 */
	Handler  messageHandler = new ChatRecordUtil$1(this);
	VideoRecorder recorder = new VideoRecorder();
    
    MediaPlayer player = null;
	
	/**
	 * Compared with pressEndTime on release to reject presses under 2 s.
	 */
	long pressStartTime = 0;
	long pressEndTime 	= 0;
	
	/**
	 * Written by the touch listeners and read by the counter thread, which clears stopRequested
	 * when it stops.
	 */
	boolean stopRequested  = false;
	boolean isRecording    = false;
	/**
	 * Set when the limit stopped the take, so the release does not send code 3 again.
	 */
	boolean reachedLimit   = false;
	/** The counter of the latest press; an earlier press's counter stops when it is replaced. */
	Runnable counter;
	
	/** 状态， 开始录音 */
	public final int stateStart = 0x1;
    
	/** 状态， 正在录音 */
	public final int stateRecording = 0x2;
    
	/** 状态， 停止录音 */
	public final int stateStop = 0x3;
    
	public void setUp(Context context, View pressView, View indicatorView,LinearLayout volumeLayout,Handler uiHandler) {
		this.pressView = pressView;
		this.indicatorView = indicatorView;
		this.volumeLayout =volumeLayout;
		this.context = context;
		this.uiHandler = uiHandler;
		
		// Only the plaza listener is attached here; the other listener field is built but never
		// attached by this method.
		this.pressView.setOnTouchListener(plazaTouchListener);
		// The tick runs on the thread that calls setUp.
		timerHandler = new Handler();
	}
	
	/**
	 * 设置录音气泡可见
	 * @param visible false 不可见,true 可见
	 */
	private void setIndicatorVisible(boolean visible) {
		if (indicatorView != null) {
			if (visible) {
				indicatorView.setVisibility(View.VISIBLE);
			} else {
				// GONE, unlike INVISIBLE, also frees the indicator's layout space.
				indicatorView.setVisibility(View.GONE);
			}
		}
	}

	public void playRecording() {
		// doInBackground ignores its parameters, so the array is a placeholder.
		new ChatRecordUtil$2(this).execute(new String[]{""});
	}

	private void sendRecordBroadcast(String path) {
		String fileName = "";
		
		// Without a service connection, code 4 is posted and nothing is broadcast; code 3 was
		// already posted by the duration task.
		if (App.isServiceConnected() == false){
			Message message = uiHandler.obtainMessage();
			message.what = 4;
			uiHandler.sendMessage(message);
			return ;
		}

		// A null recordFile sends both path and name as empty strings.
		if(recordFile != null){
			fileName = recordFile.getName();
		}else{
			path = "";
		}
		
		Intent intent = new Intent(Events.ACTION_VOICE_RECORDED);
		intent.putExtra("fileUrl", path);
		intent.putExtra("fileName", fileName);
		// Digits appended as text, for example a hash of -1234 gives "123454321".
		intent.putExtra("viewId", Math.abs(pressView.hashCode())+"54321");
		context.sendBroadcast(intent);
	}

	private View.OnTouchListener recordTouchListener = new ChatRecordUtil$3(this);
	Handler timerHandler;
    /**
     * Built by a field initializer, so it exists before setUp attaches it.
     */
    private View.OnTouchListener plazaTouchListener = new ChatRecordUtil$4(this);
	
	/** Tick interval in milliseconds */
    private final int tickIntervalMs;
    
	/** UI polling interval while recording */
    private final int pollIntervalMs;
    
	/** Number of seconds elapsed since recording started */
    int elapsedSeconds;
    
	{
		tickIntervalMs = 1000;
		pollIntervalMs = 250;
	}
    
    Runnable timerTick = new ChatRecordUtil$5(this);

	/** UI polling task — schedules itself every 250 milliseconds */
    private Runnable pollRunnable;
	{
		pollRunnable = new ChatRecordUtil$6(this);
	}
    
	/**
	 * Rebuilds all eight bar views on each call and highlights the first level of them. For
	 * example, level 3 lights bars 1 to 3, level 0 or below lights none, and 9 or above lights
	 * all.
	 */
	private void setVolumeLevel(int level){
		if (volumeLayout != null) {
			 if(volumeLayout.getChildCount() > 0){
				volumeLayout.removeAllViews();
			}
			for (int index = 1; index <= 8; index++) {
				ImageView view = new ImageView(context);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// setMargins takes pixels, not dp.
				layoutParams.setMargins(5, 0, 5, 0);
				view.setLayoutParams(layoutParams);
				volumeLayout.addView(view);
				if (index <= level) {
					view.setBackgroundResource(R.drawable.voicerecord_volume_3);
				}else{
					view.setBackgroundResource(R.drawable.voicerecord_volume);
				}
			}
		}
	}

	// Let the handler, task and listener classes reach the private helpers
	static void callSetVolumeLevel(ChatRecordUtil util, int level) {
		util.setVolumeLevel(level);
	}

	static void callSendRecordBroadcast(ChatRecordUtil util, String path) {
		util.sendRecordBroadcast(path);
	}

	static void callSetIndicatorVisible(ChatRecordUtil util, boolean visible) {
		util.setIndicatorVisible(visible);
	}
}
