/*
 * Inflates a grade row layout into a LinearLayout and exposes its views as public fields, so
 * callers set the level, experience text and progress on them directly.
 */
package com.caltenor.view.tableview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.paopao.R;

public class GradeItem extends LinearLayout{
	public TextView mini_title;
	public ImageView image;
    public TextView chevron;
    public TextView level_num;
    public TextView experience_num;
    public ProgressBar experience_progressBar;
	private Context context;

    public GradeItem(Context context) {
        super(context);
        this.context = context;
        initViews();
    }
    private void initViews(){
        // View.inflate with this as the root attaches the layout's children, so the lookups below
        // must follow it. Here R.id.va is cast to TextView, while ALTaskListItem casts the same id
        // from its own layout to ImageView.
        View.inflate(context, R.layout.jp, this);
        image = (ImageView)findViewById(R.id.image);
        chevron = (TextView)findViewById(R.id.va);
        mini_title = (TextView)findViewById(R.id.v5);
        level_num = (TextView)findViewById(R.id.agr);
        experience_num = (TextView)findViewById(R.id.a_e);
        experience_progressBar = (ProgressBar)findViewById(R.id.a8x);
    }
}
