/*
 * Lists countries under letter headers, each row showing a name and a dialling code. Every item is
 * one string holding the name followed by a '+' code. getView splits that string for display and
 * shows a header row only where the first letter from PinYinUtil differs from the previous item's.
 * getPositionForSection finds the first row for a letter, for fast-scroll indexing.
 */
package com.elvavan.cnmeach.newpack.adapter;

import android.content.Context;
import android.text.TextUtils;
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

public class CountryAdapter extends BaseAdapter implements SectionIndexer {

	private ArrayList items;

	public CountryAdapter(ArrayList items,Context context) {
		this.items = items;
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
			v = App.layoutInflater.inflate(R.layout.contacts_listitem_temp, null);
			holder = new ViewHolder();
			holder.headerLayout = (LinearLayout) v
					.findViewById(R.id.country_item_container);
			holder.letterView = (TextView) v
					.findViewById(R.id.country_item_letter_tv);
			holder.nameView = (TextView) v
					.findViewById(R.id.country_item_tv);
			holder.codeView = (TextView) v.findViewById(R.id.country_item_code_tv);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		String current = (String) items.get(position);
		String letter = PinYinUtil.getFirstLetter(current);
		// The first row always shows its header. A later row shows one only when its letter
		// differs from the previous item's letter. If the previous item is empty, the header
		// visibility is not changed.
		if (position == 0) {
			holder.headerLayout.setVisibility(View.VISIBLE);
			holder.letterView.setText(letter);
		} else {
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
		// split "name+code" into the name and the dialling code
		String code = "";
		// For example, "China+86" gives name "China" and code "+86". A string without '+' keeps
		// the whole text as the name and sets an empty code, which also clears any code left in a
		// recycled cell.
		if(!TextUtils.isEmpty(current)){
			if(current.trim().indexOf("+") != -1){
				code = current.substring(current.trim().indexOf("+"));
				current = current.substring(0, current.trim().indexOf("+"));
			}
		}
		holder.nameView.setText(current);
		holder.codeView.setText(code);
		return v;
	}

	class ViewHolder {
		LinearLayout headerLayout;
		TextView letterView;
		TextView nameView;
		TextView codeView;
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan that returns the first row whose upper-cased first letter equals section,
		// compared as a char code. The letter is taken from the whole "name+code" string, and the
		// scan returns -1 when nothing matches.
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
