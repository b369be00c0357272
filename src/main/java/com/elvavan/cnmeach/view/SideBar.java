/*
 * Splits its height into 26 equal rows, one letter each. onDraw paints the letters on those rows,
 * and onTouchEvent maps a touch's Y to the same row, asks the indexer for that letter's position
 * and selects it in the list. Touches change nothing until setListView has been called.
 */
package com.elvavan.cnmeach.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The A-Z strip beside a sorted list: touching a letter scrolls the list to the first row of that
 * section.
 */
public class SideBar extends View {

	private static final char[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	private ListView listView;
	private SectionIndexer indexer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(0xff666666);
	}

	public void setListView(ListView listView, SectionIndexer indexer) {
		this.listView = listView;
		this.indexer = indexer;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: on a 520-pixel bar, Y 130 gives 130 / 520 * 26 = 6.5, truncated to 6, the
		// letter G.
		int index = (int) (event.getY() / Math.max(1, getHeight()) * LETTERS.length);
		if (index >= 0 && index < LETTERS.length && indexer != null && listView != null) {
			// The letter's char code is passed as the section number ('A' as 65), so the indexer
			// must accept letter codes as sections.
			int position = indexer.getPositionForSection(LETTERS[index]);
			if (position != -1) {
				listView.setSelection(position);
			}
		}
		// Returning true for every event keeps the move events coming, so dragging along the bar
		// keeps scrolling the list.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float rowHeight = getHeight() / (float) LETTERS.length;
		paint.setTextSize(rowHeight * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(String.valueOf(LETTERS[i]), getWidth() / 2f, rowHeight * (i + 1),
					paint);
		}
	}
}
