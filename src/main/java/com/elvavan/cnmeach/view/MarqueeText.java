/*
 * Scrolls one line of text to the left one pixel per step until the measured text width has
 * passed, then reports the end through ScrollEndListener. start() resets the offset, measures the
 * text and posts the view itself as a Runnable, and run() advances and reposts itself every 5 ms.
 * The chain ends when the offset reaches the width or when stop() has set the stopped flag.
 * setText and append clear textMeasured, so the next onDraw measures the width again.
 */
package com.elvavan.cnmeach.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeText extends TextView implements Runnable {

	public interface ScrollEndListener {
		public void onScrollEnd();
	}

	private ScrollEndListener scrollEndListener;

	public void setScrollEndListener(ScrollEndListener l) {
		scrollEndListener = l;
	}

	private boolean stopped = false;
	private boolean running = false;
	private boolean textMeasured = false;

	public MarqueeText(Context context) {
		super(context);
	}


	public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	private int textWidth;

	private int scrollOffset;


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!textMeasured) {
			measureTextWidth();
			textMeasured = true;
		}
	}


	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		textMeasured = false;
	}

	
	@Override
	public void append(CharSequence text, int start, int end) {
		super.append(text, start, end);
		textMeasured = false;
	}


	private void measureTextWidth() {
		String text = getText().toString();
		textWidth = (int) getPaint().measureText(text);
	}


	@Override
	public void run() {
		scrollOffset++;
		scrollTo(scrollOffset, 0);
		// For text 120 pixels wide, this branch is taken on the 120th call to run(). It clears
		// running but not stopped.
		if (scrollOffset >= textWidth) {
			running = false;
			if (scrollEndListener != null) {
				scrollEndListener.onScrollEnd();
			}
		} else if (stopped) {
			if (scrollEndListener != null) {
				scrollEndListener.onScrollEnd();
			}
		} else if (getScrollX() <= -getWidth()) {
			scrollTo(textWidth, 0);
			scrollOffset = textWidth;
			if (getScrollX() == -getWidth()) {
				// incase the getWidth() is 0
				if (scrollEndListener != null) {
					scrollEndListener.onScrollEnd();
				}
			}
		} else {
			postDelayed(this, 5);
		}
	}


	public void start() {
		stopped = false;
		running = true;
		scrollOffset = 0;
		measureTextWidth();
		// A pending step is dropped first so that a restart does not leave two step chains running
		// at double speed.
		removeCallbacks(this);
		post(this);
	}


	public void stop() {
		stopped = true;
		running = false;
	}


	public boolean isRunning() {
		return running;
	}

	

}
