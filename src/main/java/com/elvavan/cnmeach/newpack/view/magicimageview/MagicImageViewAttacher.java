package com.elvavan.cnmeach.newpack.view.magicimageview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Lets the user zoom and pan the picture of an ImageView. The picture starts fitted into the view;
 * two fingers scale it up to four times that, one finger drags it while it is larger than the
 * view, a fling keeps it moving (ScrollerProxy), and a double tap switches between fitted and
 * twice the size. A single tap on the picture goes to the OnPhotoTapListener with the point as
 * fractions of the picture, a tap beside it to the OnViewTapListener.
 */
public class MagicImageViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	public interface OnMatrixChangedListener {
		void onMatrixChanged(RectF rect);
	}

	private static final float MAX_SCALE = 4f;
	private static final float MID_SCALE = 2f;

	private ImageView imageView;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	private final float[] values = new float[9];
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private OnPhotoTapListener photoTapListener;
	private OnViewTapListener viewTapListener;
	private Fling fling;
	private int layoutWidth;
	private int layoutHeight;

	public MagicImageViewAttacher(ImageView view) {
		imageView = view;
		view.setOnTouchListener(this);
		view.getViewTreeObserver().addOnGlobalLayoutListener(this);
		view.setScaleType(ImageView.ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				float factor = detector.getScaleFactor();
				// Growing stops at MAX_SCALE and shrinking at the fitted size.
				if ((scale < MAX_SCALE || factor < 1f) && (scale > 1f || factor > 1f)) {
					factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
					suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
					showMatrix();
				}
				return true;
			}
		});
		gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				RectF rect = getDisplayRect();
				if (rect != null && rect.contains(e.getX(), e.getY())) {
					if (photoTapListener != null) {
						photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
								(e.getY() - rect.top) / rect.height());
					}
				} else if (viewTapListener != null) {
					viewTapListener.onViewTap(imageView, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float target = getScale() < MID_SCALE ? MID_SCALE : 1f;
				float factor = target / getScale();
				suppMatrix.postScale(factor, factor, e.getX(), e.getY());
				showMatrix();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (!scaleDetector.isInProgress()) {
					suppMatrix.postTranslate(-dx, -dy);
					showMatrix();
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				RectF rect = getDisplayRect();
				if (rect != null) {
					fling = new Fling(rect, (int) vx, (int) vy);
					imageView.post(fling);
				}
				return true;
			}
		});
		update();
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		viewTapListener = listener;
	}

	/** Fits the current picture into the view again, dropping any zoom. */
	public void update() {
		if (imageView == null) {
			return;
		}
		Drawable d = imageView.getDrawable();
		int viewWidth = imageView.getWidth();
		int viewHeight = imageView.getHeight();
		baseMatrix.reset();
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
		}
		suppMatrix.reset();
		showMatrix();
	}

	/** Detaches from the view; the attacher does nothing afterwards. */
	public void cleanup() {
		if (imageView == null) {
			return;
		}
		if (fling != null) {
			fling.scroller.forceFinish(true);
		}
		imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		imageView.setOnTouchListener(null);
		photoTapListener = null;
		viewTapListener = null;
		imageView = null;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && fling != null) {
			fling.scroller.forceFinish(true);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void onGlobalLayout() {
		if (imageView != null && (imageView.getWidth() != layoutWidth || imageView.getHeight() != layoutHeight)) {
			layoutWidth = imageView.getWidth();
			layoutHeight = imageView.getHeight();
			update();
		}
	}

	private float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private RectF getDisplayRect() {
		Drawable d = imageView == null ? null : imageView.getDrawable();
		if (d == null) {
			return null;
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(displayRect);
		return displayRect;
	}

	/**
	 * Keeps the picture on screen: a side smaller than the view is centred, a larger one may not
	 * leave a gap at its edge.
	 */
	private void showMatrix() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			float dx = offset(rect.left, rect.right, imageView.getWidth());
			float dy = offset(rect.top, rect.bottom, imageView.getHeight());
			suppMatrix.postTranslate(dx, dy);
			getDisplayRect();
			imageView.setImageMatrix(drawMatrix);
		}
	}

	private static float offset(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}

	/** Moves the picture on after a fling until the scroller stops or a finger comes down. */
	private class Fling implements Runnable {
		final ScrollerProxy scroller = ScrollerProxy.create(imageView.getContext());
		private int lastX;
		private int lastY;

		Fling(RectF rect, int vx, int vy) {
			int width = imageView.getWidth();
			int height = imageView.getHeight();
			lastX = Math.round(-rect.left);
			lastY = Math.round(-rect.top);
			int maxX = Math.max(0, Math.round(rect.width() - width));
			int maxY = Math.max(0, Math.round(rect.height() - height));
			scroller.fling(lastX, lastY, -vx, -vy, 0, maxX, 0, maxY, 0, 0);
		}

		@Override
		public void run() {
			if (imageView != null && scroller.computeOffset()) {
				int x = scroller.getCurrentX();
				int y = scroller.getCurrentY();
				suppMatrix.postTranslate(lastX - x, lastY - y);
				showMatrix();
				lastX = x;
				lastY = y;
				imageView.postOnAnimation(this);
			}
		}
	}
}
