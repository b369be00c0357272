package com.elvavan.cnmeach;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * Test helper: what a user of a 360 by 740 dp phone meets on a screen. Lists the shown controls
 * and texts that are 0 px, off the screen or covered by another view, and touches a view as a
 * finger would, at its centre through its window.
 */
public final class ScreenCheck {

	private ScreenCheck() {
	}

	/** The faults of the shown views under root, one line each. */
	public static List<String> faults(View root) {
		List<String> faults = new ArrayList<>();
		collect(root, root, false, faults);
		return faults;
	}

	private static void collect(View root, View view, boolean scrolls, List<String> faults) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		boolean used = view.hasOnClickListeners() || view.getId() > 0 && (view instanceof TextView
				&& ((TextView) view).getText().length() > 0 || view.isClickable());
		if (used && view != root) {
			Rect rect = rect(view);
			if (view.getWidth() == 0 || view.getHeight() == 0) {
				faults.add(name(view) + " is 0 px");
			} else if (!scrolls && !Rect.intersects(rect, new Rect(0, 0, root.getWidth(), root.getHeight()))) {
				faults.add(name(view) + " is off the screen at " + rect);
			} else if (view.hasOnClickListeners() && !scrolls && view.isEnabled()
					&& target(root, rect.centerX(), rect.centerY()) != view) {
				faults.add(name(view) + " is covered by " + name(target(root, rect.centerX(), rect.centerY())));
			}
		}
		if (view instanceof ViewGroup) {
			boolean inner = scrolls || view instanceof ScrollView || view instanceof HorizontalScrollView
					|| view instanceof AbsListView || view.getClass().getName().contains("ViewPager")
					|| view.getClass().getName().contains("Scroll");
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(root, group.getChildAt(i), inner, faults);
			}
		}
	}

	/** The view a touch at (x, y) of root's window goes to: the topmost clickable one there. */
	static View target(View view, int x, int y) {
		if (view.getVisibility() != View.VISIBLE || !rect(view).contains(x, y)) {
			return null;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View target = target(group.getChildAt(i), x, y);
				if (target != null) {
					return target;
				}
			}
		}
		return view.isClickable() || view.isLongClickable() ? view : null;
	}

	/** Touches the view at its centre through its window, as a finger would. */
	public static void touch(View view) {
		Rect rect = rect(view);
		View root = view.getRootView();
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(now, now, action, rect.centerX(), rect.centerY(), 0);
			root.dispatchTouchEvent(event);
			event.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Rect rect(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
	}

	static String name(View view) {
		if (view == null) {
			return "nothing";
		}
		String name = view.getClass().getSimpleName();
		try {
			return view.getId() > 0 ? name + " #" + view.getResources().getResourceEntryName(view.getId()) : name;
		} catch (RuntimeException e) {
			return name;
		}
	}
}
