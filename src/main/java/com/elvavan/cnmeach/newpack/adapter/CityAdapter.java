/*
 * Lists city names, optionally under letter headers. getView takes each name's first letter from
 * PinYinUtil and shows a header row only where that letter differs from the previous name's.
 * getPositionForSection maps a letter to the first matching row for a fast-scroll index. If the
 * App sort key is non-empty, getView sets only the name text and skips the header logic.
 */
package com.elvavan.cnmeach.newpack.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.util.PinYinUtil;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter implements SectionIndexer {

	private ArrayList items;
	
	private String sortKey;
	
	public CityAdapter(ArrayList items,Context context) {
		this.items = items;
		// App is initialised with this context before its sort key is read. getView checks that
		// key to decide whether headers are handled.
		App.init(context);
		sortKey = App.getSortKey();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (v == null) {
			v = App.layoutInflater.inflate(R.layout.country_list_item, null);
			holder = new ViewHolder();
			holder.headerLayout = (LinearLayout) v
					.findViewById(R.id.country_item_container);
			holder.letterView = (TextView) v
					.findViewById(R.id.country_item_letter_tv);
			holder.nameView = (TextView) v
					.findViewById(R.id.country_item_tv);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		String current = (String) items.get(position);
		// With a non-empty sort key only the name is set. The header keeps whatever visibility the
		// layout or a recycled cell gave it.
		if (!StringUtil.isEmpty(sortKey)) {
			holder.nameView.setText(current);
		} else {
			String letter = PinYinUtil.getFirstLetter(current);
			// The first row always shows its letter header.
			if (position == 0) {
				holder.headerLayout.setVisibility(View.VISIBLE);
				holder.letterView.setText(letter);
			} else {
				// If two neighbouring names share a first letter, the second row hides its header.
				// If the previous name is empty, the header visibility is not changed.
				String previous = (String) items.get(position-1);
				if(!StringUtil.isEmpty(previous)){
					if (!letter.equals(PinYinUtil.getFirstLetter(previous))) {
						holder.headerLayout.setVisibility(View.VISIBLE);
						holder.letterView.setText(letter);
					} else {
						holder.headerLayout.setVisibility(View.GONE);
					}
				}
			}
			holder.nameView.setText(current);
		}
		return v;
	}

	class ViewHolder {
		LinearLayout headerLayout;
		TextView letterView;
		TextView nameView;
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan that returns the first row whose upper-cased first letter equals section,
		// compared as a char code. For example, section 'C' matches the first row whose letter is
		// "C". It returns -1 if no row matches.
		for (int i = 0; i < items.size(); i++) {
			String w = (String) items.get(i);
			char firstChar = PinYinUtil.getFirstLetter(w).toUpperCase()
					.charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Every position reports section 0, and getSections supplies no section objects.
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

}
