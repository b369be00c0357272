package com.elvavan.cnmeach.newpack.view.flake;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;

/*
 * FlakeView is the custom UI component that represents the snow area. It performs the animation
 * itself (using a ValueAnimator and ValueAnimator.AnimatorUpdateListener), and draws the snowflakes
 * in its onDraw() method.
 */

public class FlakeView extends View {

  // Number of flakes in the animation
  int numFlakes = 0;
  // List of current flakes
  ArrayList flakes = new ArrayList();
  // Used for monitoring timing and frame rate
  long lastFrameTime;
  long startTime;
  ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
  int frames = 0;
  float elapsedTime = 0;
  Matrix matrix = new Matrix();
  String label = "";
  String debugText = "";
  Bitmap bitmap;
  // Number of views created and not yet released; all of them draw from the shared flake cache
  private static int liveViews = 0;

  public FlakeView(Context context, int iconId) {
    super(context);
    liveViews++;
    bitmap = BitmapFactory.decodeResource(getResources(), iconId);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        long curTime = System.currentTimeMillis();
        // Uses wall time since the last update, so speeds are pixels per second whatever the frame
        // rate. At 500 px/s, a 16 ms step moves 8 px.
        float secs = (float) (curTime - lastFrameTime) / 1000f;
        lastFrameTime = curTime;
        // Adjust positions of all flakes
        for (int i = 0; i < numFlakes; ++i) {
          Flake flake = (Flake) flakes.get(i);
          flake.y += (flake.speedY * secs);
          // Resetting to minus the height brings the flake back in fully hidden above the top.
          if (flake.y > getHeight()) {
            // Off the bottom - restart above the top
            flake.y = 0 - flake.height;
          }
          flake.offsetX += flake.speedX * secs;
        }
        // Force a redraw
        invalidate();
      }
    });
    // Repeat forever
    animator.setRepeatCount(-1);
    animator.setDuration(3000L);
  }

  // Sets the number of flakes that we should be running
  private void setNumFlakes(int num) {
    numFlakes = num;
    debugText = "numFlakes: " + numFlakes;
  }

  // Add the indicated number of Flakes to our current collection
  void addFlakes(int numFlakesToAdd) {
    for (int i = 0; i < numFlakesToAdd; ++i) {
      // Uses the view width for x placement, so this only gives sensible positions once the view
      // has been laid out.
      flakes.add(Flake.create(getWidth(), bitmap));
    }
    setNumFlakes(numFlakes + numFlakesToAdd);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Start with zero flakes and add them through addFlakes()
    flakes.clear();
    numFlakes = 0;
    addFlakes(58);
    animator.cancel();
    // Resetting lastFrameTime here keeps the first update from applying one huge time step.
    lastFrameTime = startTime = System.currentTimeMillis();
    frames = 0;
    animator.start();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Draw each flake
    for (int i = 0; i < numFlakes; i++) {
      Flake flake = (Flake) flakes.get(i);
      // The two translations cancel the half-size offsets, even for odd sizes (-7 and +7 for 15),
      // so the bitmap's top-left lands at (x, y).
      matrix.setTranslate(-flake.width / 2, -flake.height / 2);
      matrix.postTranslate(flake.width / 2 + flake.x, flake.height / 2 + flake.y);
      canvas.drawBitmap(flake.bitmap, matrix, null);
    }
  }

  public void stop() {
    animator.cancel();
  }

  /**
   * After this, flakes is null and the bitmaps are recycled, so the view must not be drawn or
   * animated again.
   */
  public void release() {
    if (bitmap != null && !bitmap.isRecycled()) {
      bitmap.recycle();
      bitmap = null;
    }
    // The first pass empties the shared cache and later passes find it empty. With no flakes the
    // cache is left as it is, and it is also kept while another view still uses it.
    liveViews--;
    if (liveViews == 0) {
      for (Flake flake : (ArrayList<Flake>) flakes) {
        Flake.clearCache();
      }
    }
    flakes = null;
  }

}
