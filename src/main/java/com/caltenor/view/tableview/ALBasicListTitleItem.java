/*
 * Title row view for basic lists: the XML constructor inflates its layout into this RelativeLayout
 * and exposes the title TextView as titleView.
 */
package com.caltenor.view.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;

public class ALBasicListTitleItem extends RelativeLayout {

	private LayoutInflater inflater;
	private Context context;

	public TextView titleView;

	public ALBasicListTitleItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the inflated children here, so findViewById below can find
		// R.id.title.
		inflater.inflate(R.layout.view_basic_list_titile_item, this);
		titleView = (TextView) findViewById(R.id.title);
	}

}
