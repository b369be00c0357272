/*
 * Plays an animated GIF resource through android.graphics.Movie, shrinking it to fit the measure
 * specs and centring it in the view. The movie comes from the XML attribute or from
 * setMovieResource. onMeasure computes the scale and scaled size, and onLayout turns them into
 * centring offsets. While unpaused, onDraw derives the frame time from the uptime clock and asks
 * for the next frame, but only while the visible flag holds, which the visibility and screen
 * callbacks keep current. Pausing keeps movieTime, and resuming back-dates movieStart so playback
 * continues from that frame.
 */
package com.elvavan.cnmeach.newpack.view.gifplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.elvavan.paopao.R;

import java.io.IOException;
import java.io.InputStream;

public class GifMovieView extends View {
    private Movie movie;
    private long movieStart;
    private int movieResId;
    private int movieTime = 0;
    private float scale;
    private int scaledWidth;
    private int scaledHeight;
    private float offsetX;
    private float offsetY;
    private volatile boolean paused = false;
    private boolean visible = true;
    private boolean running = false;
    Handler handler = new Handler();

    public GifMovieView(Context context) {
        this(context, null);
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifMovieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            // On API 11 and later the view is given a software layer, so Movie draws onto a
            // software canvas instead of a hardware-accelerated one.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // The gif attribute is the movie resource, with -1 when it is absent. The paused attribute
        // makes the view start paused.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GifMoviewView, defStyle, R.style.gif_movie_view);
        movieResId = array.getResourceId(R.styleable.GifMoviewView_gif, -1);
        paused = array.getBoolean(R.styleable.GifMoviewView_paused, false);
        array.recycle();
        if (movieResId != -1) {
            movie = decodeMovie(movieResId);
        }
    }
    public void setMovieResource(int movieResId) {
        this.movieResId = movieResId;
        movie = decodeMovie(movieResId);
        // Requests layout so onMeasure recomputes the scale and size for the new movie's
        // dimensions.
        requestLayout();
    }
    private Movie decodeMovie(int resId) {
        InputStream is = getResources().openRawResource(resId);
        try {
            return Movie.decodeStream(is);
        } finally {
            // The stream is closed even if decoding throws; a failure while closing is ignored.
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }
    public Movie getMovie() {
        return movie;
    }
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            // Back-dates the start so updateMovieTime resumes at movieTime: paused at 1200 ms with
            // uptime 50000, movieStart becomes 48800.
            movieStart = SystemClock.uptimeMillis() - movieTime;
        }
        invalidate();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();
            float scaleH = 1f;
            float scaleW = 1f;
            // An UNSPECIFIED spec sets no bound, so only AT_MOST or EXACTLY sizes can shrink the
            // movie, and a larger bound never enlarges it.
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
                if (movieWidth > maximumWidth) {
                    scaleW = (float) movieWidth / (float) maximumWidth;
                }
            }
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (movieHeight > maximumHeight) {
                    scaleH = (float) movieHeight / (float) maximumHeight;
                }
            }
            // The stronger shrink factor wins, keeping the aspect ratio: a 400x200 movie in a
            // 200x200 bound gives scaleW 2, scaleH 1, scale 0.5 and a 200x100 view.
            scale = 1f / Math.max(scaleW, scaleH);
            scaledWidth = (int) (movieWidth * scale);
            scaledHeight = (int) (movieHeight * scale);
            setMeasuredDimension(scaledWidth, scaledHeight);
        } else {
            // With no movie the view falls back to its suggested minimum size.
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Offsets are in view pixels; drawMovie divides them by scale because it draws on a scaled
        // canvas.
        offsetX = (getWidth() - scaledWidth)/2f;
        offsetY = (getHeight() - scaledHeight)/2f;
        visible = getVisibility() == View.VISIBLE;
    }
    private void scheduleNextFrame(int duration) {
        if (!running) {
            return;
        }

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                setPaused(true);
            }
        }, duration - 50);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            if (!paused) {
                scheduleNextFrame(movie.duration());
                updateMovieTime();
                drawMovie(canvas);
                // Asking for another frame after each draw is what keeps the animation running
                // while unpaused.
                postInvalidateIfVisible();
            } else {
                // When paused, any callbacks still pending on this handler are dropped, and the
                // frame at movieTime is drawn once without asking for another.
                handler.removeCallbacksAndMessages(null);
                drawMovie(canvas);
            }
        }
    }

    @SuppressLint("NewApi")
    private void postInvalidateIfVisible() {
        if (!visible) {
            return;
        }
        // postInvalidateOnAnimation (API 16 and later) ties the redraw to the next display frame;
        // older versions invalidate at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postInvalidateOnAnimation();
        } else {
            invalidate();
        }
    }
    private void updateMovieTime() {
        long now = SystemClock.uptimeMillis();
        // A zero start marks the first unpaused draw, so playback begins at time 0.
        if (movieStart == 0) {
            movieStart = now;
        }
        int dur = movie.duration();
        // A movie can report zero duration; 1000 ms then stands in, so the modulo never divides by
        // zero.
        if (dur == 0) {
            dur = 1000;
        }
        // Elapsed time wraps into the loop: 2500 ms elapsed with a 1000 ms movie gives frame time
        // 500.
        movieTime = (int) ((now - movieStart) % dur);
    }
    private void drawMovie(Canvas canvas) {
        movie.setTime(movieTime);
        // Scaling the canvas shrinks the movie as it draws, and restore removes the scale before
        // anything else is drawn.
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.scale(scale, scale);
        movie.draw(canvas, offsetX/scale, offsetY/scale);
        canvas.restore();
    }

    @SuppressLint("NewApi")
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // The screen turning off counts as invisible, which stops the redraw loop until it turns
        // back on.
        visible = screenState == SCREEN_STATE_ON;
        postInvalidateIfVisible();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible = visibility == View.VISIBLE;
        postInvalidateIfVisible();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == View.VISIBLE;
        postInvalidateIfVisible();
    }
}
