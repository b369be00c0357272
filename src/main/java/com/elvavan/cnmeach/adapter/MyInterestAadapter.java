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

/**
 * Lists Interest items as a label plus a check box. The box state comes from each interest's
 * selected flag.
 */
public class MyInterestAadapter extends BaseAdapter {
	private ArrayList interests = new ArrayList();
	/**
	 * Maps each position to the Interest at that index. The check box reads from here, the label
	 * from the list.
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
	
	private void rebuildIndex(){
		// Cleared first so no entry survives beyond the current list size.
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
	public Object getItem(int arg0) {
		return this.interests.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		MyInterestViewHolder holder = null;
		if(arg1 == null){
			holder = new MyInterestViewHolder();
			arg1 = App.layoutInflater.inflate(R.layout.myinterest_list_row_item, null);
			holder.interestLabel = (TextView)arg1.findViewById(R.id.interest_label);
			holder.interestCheckBox = (CheckBox)arg1.findViewById(R.id.interestsCheckBox);
			arg1.setTag(holder);
		}else{
			holder = (MyInterestViewHolder)arg1.getTag();
		}
		
		Interest _o = (Interest)this.getItem(arg0);
		if(_o != null){
			if(_o.getInterestName() != null){
				holder.interestLabel.setText(_o.getInterestName());
			}else{
				// An empty label keeps a recycled row from showing the previous interest's name.
				holder.interestLabel.setText("");
			}
			((MyInterestViewHolder)arg1.getTag()).interestCheckBox.setChecked(((Interest)this.getIndexMap().get(arg0)).getSelected());
		}
		return arg1;
	}
	
	@Override 
	public void notifyDataSetChanged(){
		super.notifyDataSetChanged();
	}

	public HashMap getIndexMap() {
		return indexMap;
	}
}
