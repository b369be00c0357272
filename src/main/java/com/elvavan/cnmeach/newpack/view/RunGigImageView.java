/*
 * ImageView that plays a frame animation from drawable resource ids. configure sets the frames,
 * idle frame, delay and deadline. startDrawing then runs a DrawThread, while resumeDrawing
 * schedules a FrameTicker on the handler instead; both send messages to FrameHandler, which swaps
 * the image. Clearing running through pauseDrawing or stopDrawing ends either loop.
 */
package com.elvavan.cnmeach.newpack.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RunGigImageView extends ImageView {

	long frameDelay;
	int[] frames;
	private DrawThread drawThread;
	boolean running = true;
	int idleFrame = -1;
	int frameIndex = 0;// 帧index
	long endTime = -1; // 停止动画的时间点
	public boolean keepPlaying = false; // 不停止直到 pauseDrawing or
										// stopDrawing called
	boolean showIdleOnStop = true; // 停止动画时显示静止帧

	public RunGigImageView(android.content.Context context) {
		super(context);
	}

	public RunGigImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RunGigImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * endTime is a length in ms turned into a deadline from now, e.g. 3000 ends the thread's loop
	 * three seconds after this call; frameIndex starts again at 0.
	 */
	public void configure(long endTime, long frameDelay, int[] frames,
			int idleFrame) {
		this.frameDelay = frameDelay;
		this.frames = frames;
		this.idleFrame = idleFrame;
		this.frameIndex = 0;
		this.endTime = System.currentTimeMillis() + endTime;
	}

	public void startDrawing() {
		// configure must come first: with no frames, or with idleFrame still at -1, nothing
		// starts.
		if (this.frames == null || idleFrame == -1) {
			return;
		}

		this.running = true;
		// Drops frame messages still queued from an earlier run before the new thread starts
		// sending.
		this.handler.removeMessages(0);

		drawThread = new DrawThread(this);
		drawThread.start();
	}

	public void pauseDrawing() {
		this.running = false;
	}

	public void resumeDrawing() {

		// Cancels any pending tick first, so repeated resumes never leave two ticker chains
		// running.
		this.handler.removeCallbacks(this.frameTicker);

		if (this.frames == null || idleFrame == -1) {
			return;
		}
		this.running = true;
		this.handler.removeMessages(0);
		this.handler.postDelayed(this.frameTicker, this.frameDelay);
	}

	public void stopDrawing() {
		this.handler.removeCallbacks(this.frameTicker);
		this.running = false;
		this.handler.removeMessages(0);
	}

	/**
	 * Written after the methods, but it is set up with the other fields when the view is built,
	 * before any method can use it.
	 */
	Handler handler = new FrameHandler(this);
	private Runnable frameTicker = new FrameTicker(this);;

}
