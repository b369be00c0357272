/*
 * Builds falling-flake sprites with a random size, start position and fall speed. Each sprite
 * draws a bitmap scaled to its width, and flakes of the same width reuse one scaled copy.
 * clearCache recycles every cached copy and starts an empty map.
 */
package com.elvavan.cnmeach.newpack.view.flake;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Flake {
  float x, y;
  float speedX;
  float speedY;
  float offsetX;
  int width, height;
  Bitmap bitmap;
  // Scaled bitmaps shared between flakes, keyed by source bitmap and width
  static HashMap bitmapCache = new HashMap();

  static Flake create(float maxX, Bitmap bitmap) {
    Flake flake = new Flake();
    // Width is 5 to 54 px, capped at the source width; height keeps the source aspect, so a 100x50
    // source at width 20 gives height 10.
    flake.width = (int) (5 + (float) Math.random() * 50);
    if (flake.width >= bitmap.getWidth()) {
      flake.width = bitmap.getWidth();
    }
    flake.height = (int) ((float) bitmap.getHeight() / bitmap.getWidth() * flake.width);
    flake.x = (float) Math.random() * (maxX - flake.width);
    // The flake starts between one and two heights above the top edge, so it enters from
    // off-screen.
    flake.y = 0 - (flake.height + (float) Math.random() * flake.height);
    flake.speedY = 150 + (float) Math.random() * 350;
    // The key is a two-element List, and List equality compares elements, so a new list with the
    // same bitmap and width finds the stored entry.
    flake.bitmap = (Bitmap) bitmapCache.get(Arrays.asList(bitmap, flake.width));
    if (flake.bitmap == null) {
      flake.bitmap = Bitmap.createScaledBitmap(bitmap, flake.width, flake.height, true);
      bitmapCache.put(Arrays.asList(bitmap, flake.width), flake.bitmap);
    }
    return flake;
  }

  public static void clearCache() {
    Iterator iter = bitmapCache.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry entry = (Map.Entry) iter.next();
      Bitmap bitmap = (Bitmap) entry.getValue();
      // A recycled bitmap can no longer be drawn, so no flake that still holds one may be drawn
      // after this.
      bitmap.recycle();
      Object key = entry.getKey();
    }
    bitmapCache = null;
    bitmapCache = new HashMap();
  }

}
