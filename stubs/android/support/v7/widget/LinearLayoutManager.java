/*
 * Stand-in for the support library's LinearLayoutManager (recyclerview-v7): tells the RecyclerView
 * stand-in to lay its rows out vertically.
 */
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager {

	final int orientation = LinearLayout.VERTICAL;

	public LinearLayoutManager(Context context) {
	}
}
