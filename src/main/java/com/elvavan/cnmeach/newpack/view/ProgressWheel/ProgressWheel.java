/*
 * Draws a circular progress indicator made of a full rim arc, a bar arc, a filled inner circle and
 * centred text lines. XML attributes are read once in the constructor. Bounds and paints are built
 * when the view is attached, and onDraw reads those fields. setProgress sets the sweep in degrees
 * and posts one handler message to redraw; while spinning is true the handler keeps re-posting
 * itself and advances angle each time.
 */
package com.elvavan.cnmeach.newpack.view.ProgressWheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.elvavan.paopao.R;

public class ProgressWheel extends View {
    // Sizes (with defaults)
    private int radius = 100;
    private int innerRadius = 80;
    private int barLength = 60;
    private int barWidth = 4;
    private int rimWidth = 4;
    private int textSize = 20;
    private int paddingTop = 5;
    private int paddingBottom = 5;
    private int paddingLeft = 5;
    private int paddingRight = 5;

    // Colors (with defaults)
    private int barColor = 0xAA000000;
    private int circleColor = 0x00000000;
    private int rimColor = 0xAADDDDDD;
    private int textColor = 0xFF000000;

    // Paints
    private Paint barPaint = new Paint();
    private Paint circlePaint = new Paint();
    private Paint rimPaint = new Paint();
    private Paint textPaint = new Paint();

    // Rectangles
    private RectF contourBounds = new RectF();
    private RectF barBounds = new RectF();

    // Animation
    // The number of degrees to spin the progress bar by each draw
    int spinSpeed = 2;
    // The number of milliseconds to wait in between each draw
    int delayMillis = 0;
    /**
     * Every message forces a redraw. While spinning is true it also adds spinSpeed to angle, wraps
     * angle to 0 once it passes 360, and posts the next message after delayMillis, so the loop
     * ends at the first message handled after spinning turns false.
     */
    Handler spinHandler = new Handler() {
        /**
         * This is the code that will increment the progress variable
         * and so spin the wheel
         */
        @Override
        public void handleMessage(Message msg) {
            invalidate();
            if (spinning) {
                angle += spinSpeed;
                if (angle > 360) {
                    angle = 0;
                }
                spinHandler.sendEmptyMessageDelayed(0, delayMillis);
            }
        }
    };
    // The current angle of the bar
    int angle = 0;
    // Whether the wheel spins continuously instead of showing progress
    boolean spinning = false;

    // Other
    private String text = "";
    private String[] textLines = {};

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Load the styleable attributes and apply them
        parseAttributes(context.obtainStyledAttributes(attrs,
                R.styleable.ProgressWheel));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Calculate bounds and initialize paints
        calculateBounds();
        initPaints();

        // Refresh display
        invalidate();
    }

    private void initPaints() {
        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);

        rimPaint.setColor(rimColor);
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);

        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
    }

    /**
     * Uses the layout params width and height directly as pixel sizes, so those must hold concrete
     * values by the time the view is attached. Padding is read through super because this class's
     * padding getters return the fields being filled here. For example, width 200, right padding 5
     * and barWidth 4 give radius (200 - 5 - 4) / 2 = 95 and innerRadius 95 - 4 + 1 = 92.
     */
    private void calculateBounds() {
        paddingTop = super.getPaddingTop();
        paddingBottom = super.getPaddingBottom();
        paddingLeft = super.getPaddingLeft();
        paddingRight = super.getPaddingRight();

        contourBounds = new RectF(paddingLeft, paddingTop, getLayoutParams().width
                - paddingRight, getLayoutParams().height - paddingBottom);

        // The bar rectangle is inset by barWidth on each side so the stroke, centred on the
        // rectangle's edge, stays inside the padded area.
        barBounds = new RectF(paddingLeft + barWidth, paddingTop + barWidth,
                getLayoutParams().width - paddingRight - barWidth, getLayoutParams().height
                - paddingBottom - barWidth);

        radius = (getLayoutParams().width - paddingRight - barWidth) / 2;
        innerRadius = radius - barWidth + 1;
    }

    private void parseAttributes(TypedArray a) {
        barWidth = (int) a.getDimension(R.styleable.ProgressWheel_barWidth,
                barWidth);

        rimWidth = (int) a.getDimension(R.styleable.ProgressWheel_rimWidth,
                rimWidth);

        spinSpeed = (int) a.getDimension(R.styleable.ProgressWheel_spinSpeed,
                spinSpeed);

        delayMillis = a.getInteger(R.styleable.ProgressWheel_delayMillis,
                delayMillis);
        // A negative delay is clamped to 0, which re-posts spin messages with no wait.
        if (delayMillis < 0) {
            delayMillis = 0;
        }

        barColor = a.getColor(R.styleable.ProgressWheel_barColor, barColor);

        barLength = (int) a.getDimension(R.styleable.ProgressWheel_barLength,
                barLength);

        textSize = (int) a.getDimension(R.styleable.ProgressWheel_textSize,
                textSize);

        textColor = a.getColor(R.styleable.ProgressWheel_textColor, textColor);

        rimColor = a.getColor(R.styleable.ProgressWheel_rimColor, rimColor);

        circleColor = a.getColor(R.styleable.ProgressWheel_circleColor, circleColor);

        // Recycling must come last, because the TypedArray cannot be read after this.
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw the rim
        canvas.drawArc(barBounds, 360, 360, false, rimPaint);

        // Draw the bar
        if (spinning) {
            // Canvas angles start at 3 o'clock and run clockwise, so subtracting 90 puts angle 0
            // at 12 o'clock; here the bar is a fixed barLength arc that rotates with angle.
            canvas.drawArc(barBounds, angle - 90, barLength, false, barPaint);
        } else {
            // In progress mode angle is the sweep itself: setProgress(90) fills from 12 o'clock to
            // 3 o'clock, and 360 closes the ring.
            canvas.drawArc(barBounds, -90, angle, false, barPaint);
        }

        // Draw the inner circle
        canvas.drawCircle((barBounds.width() / 2) + rimWidth + paddingLeft,
                (barBounds.height() / 2) + rimWidth + paddingTop,
                innerRadius, circlePaint);
        // Draw the text (attempts to center it horizontally and vertically)

        int offset = 0;

        for (String line : textLines) {
            float width = textPaint.measureText(line) / 2;
            // Each line moves left by half its measured width to centre it, and the block moves up
            // by (lines - 1) * (textSize / 2); with three lines and textSize 20 the baselines fall
            // at height/2 - 20, height/2 and height/2 + 20.
            canvas.drawText(line, this.getWidth() / 2 - width, (this.getHeight() / 2)
                    + (offset * (this.textSize)) - (((textLines.length - 1) * (this.textSize / 2))),
                    textPaint);

            offset++;
        }
    }

    /**
     * Leaves spinning mode and takes progress as degrees of sweep; because spinning is now false,
     * the single message only invalidates and is not re-posted.
     */
    public void setProgress(int progress) {
        spinning = false;
        angle = progress;
        spinHandler.sendEmptyMessage(0);
    }

    /**
     * Padding is served from the fields, which calculateBounds fills from the View's own padding.
     */
    @Override
    public int getPaddingTop() {
        return paddingTop;
    }

    @Override
    public int getPaddingBottom() {
        return paddingBottom;
    }

    @Override
    public int getPaddingLeft() {
        return paddingLeft;
    }

    @Override
    public int getPaddingRight() {
        return paddingRight;
    }
}
