/*
 * Shows a list of Interest items as rows with a name label and a checkbox that reflects each
 * item's selected flag. The constructor copies the list into indexMap, keyed by position, and
 * getView reads the label from the list but the checkbox state from that map. Row views are cached
 * in a MyInterestViewHolder stored as the row's tag and reused when the list recycles a row.
 */
package com.elvavan.cnmeach.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;
import java.util.HashMap;

import net.dalrira.Interest;
import net.dalrira.MyInterestViewHolder;

public class MyInterestAadapter extends BaseAdapter {
	private ArrayList interests = new ArrayList();
	/**
	 * Maps each position, as an Integer, to the Interest at that position; only rebuildIndex fills
	 * it, and that runs only in the constructor.
	 */
	private HashMap indexMap = new HashMap();
	private Handler handler = null;
	private Context context = null;
	private int position = -1;
	
	public MyInterestAadapter(ArrayList interests,Handler handler,int position,Context context){
		this.interests = interests;
		this.handler = handler;
		this.context = context;
		this.position = position;
		
		this.rebuildIndex();
	}
	
	/**
	 * Clears the map and reinserts every list element under its index, so a three-item list gives
	 * keys 0, 1 and 2.
	 */
	private void rebuildIndex(){
		this.getIndexMap().clear();
		
		for(int i=0;i<this.interests.size();i++){
			this.getIndexMap().put(i, this.interests.get(i));
		}
	}
	
	@Override
	public int getCount() {
		return this.interests.size();
	}

	@Override
	public Object getItem(int position) {
		return this.interests.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyInterestViewHolder holder = null;
		if(convertView == null){
			holder = new MyInterestViewHolder();
			convertView = App.layoutInflater.inflate(R.layout.myinterest_list_row_item, null);
			holder.interestLabel = (TextView)convertView.findViewById(R.id.interest_label);
			holder.interestCheckBox = (CheckBox)convertView.findViewById(R.id.interestsCheckBox);
			convertView.setTag(holder);
		}else{
			holder = (MyInterestViewHolder)convertView.getTag();
		}
		
		Interest interest = (Interest)this.getItem(position);
		// A null element skips all binding, so the row keeps whatever a recycled view last showed.
		if(interest != null){
			// A null name sets an empty label so that a recycled row doesn't keep the previous
			// item's text.
			if(interest.getInterestName() != null){
				holder.interestLabel.setText(interest.getInterestName());
			}else{
				holder.interestLabel.setText("");
			}
			((MyInterestViewHolder)convertView.getTag()).interestCheckBox.setChecked(((Interest)this.getIndexMap().get(position)).getSelected());
		}
		return convertView;
	}
	
	@Override 
	public void notifyDataSetChanged(){
		super.notifyDataSetChanged();
	}

	/**
	 * Returns the live map, so a caller that changes it changes what getView reads for the
	 * checkboxes.
	 */
	public HashMap getIndexMap() {
		return indexMap;
	}
}
