/*
 * A Robolectric test of the pull-to-refresh list on three rows laid out at 480 by 800. The refresh
 * listener records the list's current mode each time it runs and completes the refresh at once.
 * drag sends a down, two moves and an up at x = 100 and then lays the list out again. A pull down
 * from the top and a pull up from the bottom each refresh once; after setNoMoreData a further pull
 * up and a short 30-pixel drag are expected to refresh nothing, so exactly two modes are recorded,
 * in that order.
 */
package com.elvavan.cnmeach.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A list refreshes when pulled down from its first row and loads more when pulled up from its
 * last, until it has no more data.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

	private PullToRefreshListView list;
	/**
	 * One entry per refresh, holding the mode the list was in when it ran.
	 */
	private final List<Integer> refreshModes = new ArrayList<Integer>();

	@Before
	public void showList() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new PullToRefreshListView(activity);
		((ListView) list.getRefreshableView()).setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			public void onRefresh() {
				refreshModes.add(list.getCurrentMode());
				// Completing inside the listener means no drag has to wait for an earlier refresh
				// to end.
				list.onRefreshComplete();
			}
		});
		activity.setContentView(list);
		layOut();
	}

	private void layOut() {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		// Idling the main looper runs work posted by layout and by the touch handling before the
		// next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		// The move goes through the midpoint, so drag(50, 450) touches at 50, 250 and 450.
		float[] ys = { fromY, (fromY + toY) / 2, toY };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE };
		for (int i = 0; i < ys.length; i++) {
			// All events share the down time t and get event times t, t + 1 and t + 2, keeping
			// them in order.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 100, ys[i], 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 3, MotionEvent.ACTION_UP, 100, toY, 0));
		// Laying out after each gesture applies any header or footer change the refresh made
		// before the next drag.
		layOut();
	}

	@Test
	public void pullDownRefreshesAndPullUpLoadsMore() {
		drag(50, 450);
		drag(450, 50);
		list.setNoMoreData(true);
		drag(450, 50);
		// A 30-pixel pull in the middle of the list, expected to trigger no refresh.
		drag(200, 230);

		assertEquals(2, refreshModes.size());
		assertEquals(PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH, (int) refreshModes.get(0));
		assertEquals(PullToRefreshBase.MODE_PULL_UP_TO_REFRESH, (int) refreshModes.get(1));
	}
}
