/*
 * Packs props four to a row into NewPropItem views and always reports at least five rows, so the
 * grid is filled out even when there are few props.
 */
package com.elvavan.cnmeach.newpack.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.view.NewPropItem;

import java.util.ArrayList;

import net.dalrira.Prop;

public class PropsMallTypeItemGridAdapter extends ViewAdapter {
	// The activity
	private BaseActivity activity = null;
	// The props
	private ArrayList props = null;
	
	private NewPropItem.OnItemClickListener itemClickListener = null;
	
	public PropsMallTypeItemGridAdapter(BaseActivity activity, ArrayList props,
			NewPropItem.OnItemClickListener itemClickListener){
		super();
		this.activity = activity;
		this.props = props;
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getCount() {
		int count = 0;
		if(props == null || props.isEmpty()){
			count = 0;
		}else{
			if((props.size() % 4) == 0){
				count = props.size() / 4;
			}else{
				count = props.size() / 4 + 1;
			}
		}
		
		return (count >= 5 ? count : 5);
	}

	@Override
	public Object getItem(int position) {
		return props.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		NewPropItem newPropItem = null;
		if(view == null){
			// The filter key is set only when the view is created; recycled views keep the one
			// they already have.
			newPropItem = new NewPropItem(activity, 2);
			newPropItem.setFilterKey(getTitle());
		}else{
			newPropItem = (NewPropItem) view;
		}
		Prop prop1 = null;
		Prop prop2 = null;
		Prop prop3 = null;
		Prop prop4 = null;
		// Row index times four is the first prop of the row, and slots past the end of the list
		// are null. For example, with 10 props, row 2 gets props 8 and 9 and then two empty slots.
		int idx = index * 4;
		prop1 = (props != null && props.size() > idx) ? (Prop) props.get(idx) : null;
		prop2 = (props != null && props.size() > idx + 1) ? (Prop) props.get(idx + 1) : null;
		prop3 = (props != null && props.size() > idx + 2) ? (Prop) props.get(idx + 2) : null;
		prop4 = (props != null && props.size() > idx + 3) ? (Prop) props.get(idx + 3) : null;
		
		newPropItem.setProps(prop1, prop2, prop3, prop4);
		newPropItem.setTitle(null);
		newPropItem.setItemClickListener(itemClickListener);
		
		return newPropItem;
	}

}
