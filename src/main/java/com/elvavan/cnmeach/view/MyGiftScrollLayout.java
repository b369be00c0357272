/*
 * Lays its children out side by side, each one screen wide, and pages between them with horizontal
 * drags. onInterceptTouchEvent claims a gesture once it moves past the touch slop, or when it
 * lands during an animation. onTouchEvent then scrolls the content with the finger. On release it
 * either flings one screen left or right or snaps to the nearest screen. smoothScrollToScreen
 * starts a Scroller, and computeScroll applies its positions frame by frame. currentScreen holds
 * the target screen and sets the scroll position on every measure.
 */
package com.elvavan.cnmeach.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class MyGiftScrollLayout extends ViewGroup {

    public interface OnScreenChangeListener {
        public void onScreenChanged(int currentIndex);
    }

    public int getScreenIndex() {
        return screenIndex;
    }

    public interface OnScreenChangeListenerDataLoad {
        public void onScreenDataLoad(int currentIndex);
    }

    private OnScreenChangeListenerDataLoad dataLoadListener;

    public OnScreenChangeListener screenChangeListener;

    private int initialScreen = 0;

    /**
     * Holds 0 while idle and 1 once a drag, or a touch during an animation, lets this layout take
     * the touch stream from its children.
     */
    private int touchState = 0;

    private VelocityTracker velocityTracker;

    /**
     * mScroller此类封装滚动
     */
    private Scroller scroller;

    private int screenIndex = 0;

    public MyGiftScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyGiftScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        currentScreen = initialScreen;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left,
            int top, int right, int bottom) {
        // Visible children sit side by side from x = 0 at their measured sizes. Three 480-pixel
        // children span 0 to 1440, and GONE children take no slot.
        int childLeft = 0;
        final int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                final int childWidth = childView.getMeasuredWidth();
                childView.layout(childLeft, 0, childLeft + childWidth,
                        childView.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        MeasureSpec.getMode(widthMeasureSpec);
        int count = getChildCount();
        int i = 0;
        while (true) {
            if (i >= count) {
                // Keeps the current screen aligned after measuring: with a width of 480 and
                // currentScreen 2, the content scrolls to x = 960.
                scrollTo(currentScreen * width, 0);
                return;
            }
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
            i += 1;
        }
    }

    private int touchSlop;
    private float lastX;
    private float lastY;

    private int currentScreen;

    public void snapToNearestScreen() {
        int width = this.getWidth();
        int mScrollX = this.getScrollX();
        // Picks the screen whose halfway point the scroll position has passed. With a width of
        // 480, scrollX 700 gives (700 + 240) / 480 = 1, and scrollX 730 gives 2.
        int whichScreen = (mScrollX + width / 2) / width;
        smoothScrollToScreen(whichScreen);
    }

    public void smoothScrollToScreen(int whichScreen) {
        // The index is clamped to the range of children. The animation lasts 2 ms per pixel, so a
        // 300-pixel move takes 600 ms. If the scroll is already exactly on that screen, nothing
        // starts and currentScreen stays unchanged.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        int scrollX = getScrollX();
        int width = getWidth();
        if (scrollX != width * whichScreen) {
            int dx = width * whichScreen - scrollX;
            this.scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
            currentScreen = whichScreen;
            invalidate();
        }
    }

    /**
     * 使得scrollTo(x,y)适合你自己的需求.
     */
    public void computeScroll() {
        // The framework calls this while drawing. Each frame moves to the Scroller's current
        // position and asks for another frame until the animation ends.
        if (this.scroller.computeScrollOffset()) {
            scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // The tracker gathers every event of one gesture and is recycled on ACTION_UP.
        velocityTracker.addMovement(event);

        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stopping a running animation lets the finger catch the content where it is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // The content follows the finger: a move from x = 200 to x = 180 scrolls 20 pixels
                // toward later screens.
                int deltaX = (int) (lastX - x);
                lastX = x;
                scrollBy(deltaX, 0);
                break;

            case MotionEvent.ACTION_UP:

                final VelocityTracker velocityTracker = this.velocityTracker;
                // Velocity is in pixels per second and is positive when the finger moves right.
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();
                // A no-op listener is installed when none is set, so the rightward branch can call
                // it.
                if (dataLoadListener == null) {
                    setDataLoadListener(new OnScreenChangeListenerDataLoad() {

                        @Override
                        public void onScreenDataLoad(int currentIndex) {
                        }

                    });
                }

                // Above 600 pixels per second, the layout moves one screen whatever the distance.
                // screenChangeListener is called without a null check, so it has to be set before
                // such a fling. The data load listener hears only rightward flings.
                if (velocityX > 600 && currentScreen > 0) {
                    // Fling enough to move left

                    screenChangeListener.onScreenChanged(currentScreen - 1);

                    smoothScrollToScreen(currentScreen - 1);
                } else if (velocityX < -600
                        && currentScreen < getChildCount() - 1) {
                    // Fling enough to move right

                    screenChangeListener.onScreenChanged(currentScreen + 1);
                    dataLoadListener.onScreenDataLoad(currentScreen + 1);

                    smoothScrollToScreen(currentScreen + 1);
                } else {

                    snapToNearestScreen();
                }
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                touchState = 0;
                break;

            case MotionEvent.ACTION_CANCEL:
                snapToNearestScreen();
                touchState = 0;
                break;
        }

        return true;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Once a drag is claimed, later moves go straight to onTouchEvent.
        if ((action == MotionEvent.ACTION_MOVE)
                && (touchState != 0)) {
            return true;
        }

        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                touchState = scroller.isFinished() ? 0 : 1;
                break;
            case MotionEvent.ACTION_MOVE:
                int xDiff = (int) Math.abs(lastX - x);

                // Horizontal travel beyond the system touch slop claims the gesture. Vertical
                // travel is not checked.
                if (xDiff > touchSlop) {
                    touchState = 1;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchState = 0;
                break;
        }

        return touchState != 0;
    }

    public void setOnScreenChangeListener(OnScreenChangeListener listener) {
        this.screenChangeListener = listener;
    }

    public void setDataLoadListener(
            OnScreenChangeListenerDataLoad dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

}
