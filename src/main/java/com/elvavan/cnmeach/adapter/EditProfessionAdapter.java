/*
 * Lists professions as rows, each showing a Job's name, and reuses inflated rows through a holder
 * stored in the view's tag.
 */
package com.elvavan.cnmeach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;

import net.dalrira.Job;

public class EditProfessionAdapter extends BaseAdapter {

	private ArrayList professions = new ArrayList();
	private Context context = null;

	/**
	 * The given list is used as is, replacing the empty list from the field initializer, so a null
	 * argument makes getCount throw.
	 */
	public EditProfessionAdapter(ArrayList professions, Context context) {
		this.professions = professions;
		this.context = context;
	}

	@Override
	public int getCount() {

		return professions.size();
	}

	@Override
	public Object getItem(int position) {

		return professions.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EditProfessionAdapter$Viewholder viewholder = null;
		if (convertView == null) {
			convertView = App.layoutInflater.inflate(R.layout.profession_item, null);
			viewholder = new EditProfessionAdapter$Viewholder(this);
			viewholder.nameText = (TextView) convertView.findViewById(R.id.profession_item_name);
			convertView.setTag(viewholder);
		} else {
			viewholder = (EditProfessionAdapter$Viewholder) convertView.getTag();
		}
		Job j = null;
		// Items must be Job instances, or the cast fails.
		if (professions.size() > 0) {
			j = (Job) professions.get(position);
		}
		if (j != null) {
			viewholder.nameText.setText(j.getName());
		}
		return convertView;
	}
}
