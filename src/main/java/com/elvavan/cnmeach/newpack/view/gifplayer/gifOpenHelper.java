package com.elvavan.cnmeach.newpack.view.gifplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import java.io.InputStream;

/**
 * Decodes a GIF and hands out its frames one after another as bitmaps, a fixed delay apart.
 * Without repeat, nextBitmap returns null after the last frame.
 */
public class gifOpenHelper {

	private static final int FRAME_DELAY = 100;

	private Movie movie;
	private boolean repeat;
	private int time;

	public void read(InputStream in) {
		movie = Movie.decodeStream(in);
		time = 0;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	public int getWidth() {
		return movie == null ? 0 : movie.width();
	}

	public int getHeight() {
		return movie == null ? 0 : movie.height();
	}

	/** Milliseconds between frames. */
	public int getDelay() {
		return FRAME_DELAY;
	}

	/** The frame at the current time. */
	public Bitmap getImage() {
		if (movie == null || getWidth() <= 0 || getHeight() <= 0) {
			return null;
		}
		Bitmap frame = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		movie.setTime(time);
		movie.draw(new Canvas(frame), 0, 0);
		return frame;
	}

	public Bitmap nextBitmap() {
		if (movie == null) {
			return null;
		}
		time += FRAME_DELAY;
		int duration = Math.max(movie.duration(), FRAME_DELAY);
		if (time >= duration) {
			if (!repeat) {
				return null;
			}
			time = 0;
		}
		return getImage();
	}
}
