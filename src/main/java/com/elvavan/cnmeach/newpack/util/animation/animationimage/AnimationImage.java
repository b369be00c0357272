package com.elvavan.cnmeach.newpack.util.animation.animationimage;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

/**
 * Plays the frames of a view's AnimationDrawable background by setting each frame as the
 * background in turn, timed with a Handler.
 */
public class AnimationImage {
	private View view;
	private Handler handler;
	private AnimationDrawable animationDrawable;
	private int frameCount;		// 总帧数
	private Drawable[] frames;
	int[] durations;
	boolean running;
	private boolean reset;
	private boolean repeatForever;
	private int repeatCount;
	private AnimationImageListener listener;
	private int currentLoop;
	private boolean singleRun;

	int frameIndex;
	int elapsedTime;

	public AnimationImage(View view) {
		// An unusable view leaves every field unset. start() then calls onStart and onStop at
		// once, because frameCount is 0, and never touches the null handler.
		if (view == null || view.getBackground() == null || !(view.getBackground() instanceof AnimationDrawable)) {
			return;
		}
		this.view = view;
		handler = new Handler();
		loadFrames();
	}

	private void loadFrames() {
		animationDrawable = (AnimationDrawable) view.getBackground();

		frameCount = animationDrawable.getNumberOfFrames();

		frames = new Drawable[frameCount];
		durations = new int[frameCount];

		running = false;

		int totalDuration = 0;
		reset = false;

		// With singleRun set, onLoopEnd finishes after the first loop, so repeatForever and
		// repeatCount are not consulted.
		singleRun = true;

		repeatForever = false;
		repeatCount = 2;

		for (int i = 0; i < frameCount; i++) {
			frames[i] = animationDrawable.getFrame(i);

			// Get the frame's duration
			durations[i] = animationDrawable.getDuration(i);
			totalDuration += durations[i];
		}
	}

	/**
	 * Starts the animation
	 */
	public void start() {
		if (!running) {
			running = true;
			// Both start at -1: restartLoop raises currentLoop to 0, and showNextFrame raises
			// frameIndex to 0 so frame 0 shows first.
			currentLoop = -1;
			frameIndex = -1;
			elapsedTime = 0;
			if (listener != null)
				listener.onStart();
			restartLoop();
		}
	}

	/**
	 * Stops the animation
	 */
	public void stop() {
		if (handler != null)
			handler.removeCallbacks(frameRunnable);
		running = false;
	}

	/**
	 * Starts the next loop of the animation
	 */
	private void restartLoop() {
		frameIndex = -1;
		elapsedTime = 0;
		currentLoop++;
		showNextFrame();
	}
	/**
	 * Called when one loop of the animation ended. Unless singleRun is set and
	 * while still running, it repeats the animation if repeatForever is true or
	 * if fewer than repeatCount loops have elapsed; otherwise it finishes.
	 */
	private void onLoopEnd() {
		// Loops count from 0, so with repeatCount 2 this finishes once currentLoop reaches 1,
		// after two loops.
		if (singleRun || (!repeatForever && currentLoop >= repeatCount - 1))
			finish();
		else if (running)
			restartLoop();
		else
			finish();
	}
	/**
	 * Called when the animation ends. It sets the view to the first frame, if
	 * reset is false (default value) and notifies the listener (if any). It sets
	 * running flag to false.
	 */
	final void finish() {
		if (!reset && frameCount > 0)
			view.setBackgroundDrawable(frames[0]);
		if (listener != null)
			listener.onStop();
		running = false;
	}
	/**
	 * Shows the next frame, or ends the loop after the last one
	 */
	final void showNextFrame() {
		// With no frames, -1 equals frameCount - 1, so the loop ends without showing anything.
		if (frameIndex == frameCount - 1) {
			onLoopEnd();
		} else {
			frameIndex++;
			showFrame(frameIndex);
			// Each frame stays up for its own duration before the runnable advances.
			handler.postDelayed(frameRunnable, durations[frameIndex]);
		}
	}
	private void showFrame(int position) {
		// noinspection deprecation
		view.setBackgroundDrawable(frames[position]);
	}
	private Runnable frameRunnable = new Runnable() {
		@Override
		public void run() {
			// A callback that fires after running was cleared ends the animation instead of
			// advancing.
			if (!running) {
				finish();
			} else {
				// Sums the durations of frames shown in this loop; restartLoop sets it back to 0.
				elapsedTime += durations[frameIndex];
				showNextFrame();
			}
		}
	};

	/**
	 * Sets the listener to be called for the animation events
	 *
	 * @param listener the listener
	 */
	public void setListener(AnimationImageListener listener) {
		this.listener = listener;
	}

	/**
	 * Animations listener. The listener is invoked on start and end of the animation.
	 */
	public interface AnimationImageListener {
		/**
		 * Method invoked when the animation starts
		 */
		void onStart();
		/**
		 * Method invoked when the animation ends
		 */
		void onStop();
	}
}
