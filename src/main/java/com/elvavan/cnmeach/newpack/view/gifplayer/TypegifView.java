/*
 * Plays a GIF decoded by gifOpenHelper, set up from XML attributes. onDraw paints the current
 * frame and then takes the next one from the decoder. run() loops on whatever thread executes it,
 * requesting a redraw and then sleeping for the frame delay times speed. The loop ends when stop()
 * is called, when the decoder has no frame to draw, or on an exception, and then endListener is
 * notified if set.
 */
package com.elvavan.cnmeach.newpack.view.gifplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.elvavan.paopao.R;

public class TypegifView extends View implements Runnable {
    Bitmap frame;
    gifOpenHelper decoder;
    int speed;
    EndListener endListener;
    /**
     * Volatile because stop() and onDraw clear it on the UI thread while run() may read it from
     * another thread.
     */
    private volatile boolean running = true;
    boolean repeat;

    public TypegifView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only attributes actually present are visited, in the order getIndex returns them.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.gifView);
        int nAttrCount = array.getIndexCount();
        for (int i = 0; i < nAttrCount; ++i) {
            int attr = array.getIndex(i);
            // Repeat is applied here and in loadGif, so either order reaches the decoder.
            switch (attr) {
                case R.styleable.gifView_gif:
                    loadGif(array.getResourceId(attr, 0));
                    break;
                case R.styleable.gifView_speed:
                    setSpeed(array.getInteger(attr, 1));
                    break;
                case R.styleable.gifView_play:
                    // play=false clears running before the loop starts; play=true changes nothing,
                    // since running already starts true.
                    if (!array.getBoolean(attr, false)) {
                        stop();
                    }
                    break;

                case R.styleable.gifView_repeat:
                    repeat = array.getBoolean(attr, false);
                    if (decoder != null) {
                        decoder.setRepeat(repeat);
                    }
                    break;

                default:
                    break;
            }
        }

        array.recycle();
    }

    public void stop() {
        this.running = false;
    }

    public void loadGif(int ResourceId) {
        // Each call replaces the decoder and sets the current frame to the image the new decoder
        // reports.
        decoder = new gifOpenHelper();
        decoder.read(getResources().openRawResource(ResourceId));
        frame = decoder.getImage();
        decoder.setRepeat(repeat);
    }

    public void setSpeed(int i) {
        speed = i;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));

    }

    private int measureWidth(int nWidthMeasureSpec) {

        // The view takes the GIF's own size and ignores the measure specs.
        return decoder.getWidth();
    }

    private int measureHeight(int nHeightMeasureSpec) {

        return decoder.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame != null) {
            canvas.drawBitmap(frame, 0, 0, new Paint());
        } else {
            // A missing frame ends playback; run() sees running false once its current sleep ends.
            running = false;
        }
        // The frame advances after drawing, so the next redraw shows the following one.
        frame = decoder.nextBitmap();
    }

    @Override
    public void run() {
        while (running) {
            try {
                postInvalidate();
                // A larger speed means slower playback: a 100 ms delay at speed 2 waits 200 ms.
                // Interruption or any other exception ends the loop.
                Thread.sleep(decoder.getDelay() * speed);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before leaving, so code further up the thread can
                // still see the interruption.
                Thread.currentThread().interrupt();
                break;
            } catch (Exception e) {
                Log.w("TypegifView", "GIF playback ended by exception", e);
                break;
            }
        }
        if (endListener != null) {
            endListener.onEnd();
        }
    }

    // Register this to run something when the GIF ends.
    public interface EndListener {
        void onEnd();
    }

}
