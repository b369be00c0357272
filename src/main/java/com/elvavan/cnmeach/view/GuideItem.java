package com.elvavan.cnmeach.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.gifplayer.GifMovieView;

/**
 * One page of the guide: its picture (gifView) over the whole page, and the start button at its
 * foot, which the guide shows on the last page only.
 */
public class GuideItem extends FrameLayout {
	public final GifMovieView gifView;
	public final Button startButton;

	public GuideItem(Context context) {
		super(context);
		gifView = new GifMovieView(context);
		addView(gifView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		startButton = new Button(context);
		startButton.setText(R.string.guide_start);
		startButton.setVisibility(GONE);
		addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}
}
