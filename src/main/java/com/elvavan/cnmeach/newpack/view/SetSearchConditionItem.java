/*
 * Row for a search-condition setting that inflates its own layout. It offers a title setter and a
 * way to put the status icon back to the checkbox_none drawable.
 */
package com.elvavan.cnmeach.newpack.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;

public class SetSearchConditionItem extends RelativeLayout {
	private Context context;
	private TextView titleView;
	private View divider;
	private ImageView iconView;
	public LayoutInflater inflater;

	public SetSearchConditionItem(Context context) {
		super(context);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates with this view as the root, so the findViewById calls below search the inflated
		// children.
		inflater.inflate(R.layout.setsearch_condition_item, this);
		
		divider=findViewById(R.id.v_divider);
		titleView = (TextView) findViewById(R.id.set_search_condition_tv_title);
		iconView = (ImageView) findViewById(R.id.set_search_condition_iv_status);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}
	
	public void setDefaultIcon() {
		iconView.setImageResource(R.drawable.set_search_condition_checkbox_none);
	}
}
