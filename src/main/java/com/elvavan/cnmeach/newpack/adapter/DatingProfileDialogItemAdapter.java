/*
 * Shows a list of text items with a single highlighted row. The row at selectedPosition gets the
 * selected background and white text, and every other row gets no background and black text.
 * Calling setSelectedPosition stores the index and triggers a redraw so the highlight moves.
 */
package com.elvavan.cnmeach.newpack.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;

public class DatingProfileDialogItemAdapter extends BaseAdapter {

	ArrayList items = null;

	/**
	 * Starts at 0, so the first row is highlighted until another position is chosen.
	 */
	private int selectedPosition = 0;

	public DatingProfileDialogItemAdapter(ArrayList items) {
		this.items = items;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;

		// Without this notify the visible rows would keep the old highlight until they were next
		// rebound.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		View v = view;
		ViewHolder holder;
		if (view == null) {
			v = App.layoutInflater.inflate(R.layout.activity_dating_scene_menu_item, null);
			holder = new ViewHolder();
			holder.textView = (TextView) v.findViewById(R.id.dating_scene_menu_text);
			
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// Each item must be a CharSequence, such as a String; any other type fails this cast.
		holder.textView.setText((CharSequence)items.get(i));

		if(i == selectedPosition){
			holder.textView.setBackgroundResource(R.drawable.activity_slidmenu_items_bg_selected);
			holder.textView.setTextColor(Color.parseColor("#ffffff"));
		}else{
			// Both branches set background and colour so a recycled row never keeps a highlight it
			// no longer owns.
			holder.textView.setBackgroundDrawable(null);
			holder.textView.setTextColor(Color.parseColor("#000000"));
		}
		
		return v;
	}

	class ViewHolder {
		public TextView textView;
	}

}
