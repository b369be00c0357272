/*
 * Shows a list of WeddingTime items as one-line text rows. Each row starts white and turns gray if
 * its id is in the selected-id list, if its code is neither "all" nor equal to the selected code,
 * or if highlighting is on and the item is highlighted. The constructor keeps the caller's lists
 * by reference, getView reads them on every bind, and release clears and drops them.
 */
package com.elvavan.cnmeach.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.adapter.ViewAdapter;
import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.WeddingTime;

public class TimeAdapter extends ViewAdapter {
    @Override
    public void release() {
        if (times != null) {
            times.clear();
            times = null;
        }
        
        if (selectedIds != null) {
            selectedIds.clear();
            selectedIds = null;
        }
        selectedCode = 0;
        highlightFlag = false;
        super.release();
    }
    private ArrayList times;
    private ArrayList selectedIds;
    private int selectedCode;
    private boolean highlightFlag = false;
	public TimeAdapter(ArrayList times, ArrayList ids, int selectedCode, boolean highlightFlag) {
		super();
		this.times = times;
        this.selectedIds = ids;
		this.selectedCode = selectedCode;
		
		this.highlightFlag = highlightFlag;
	}

	@Override
	public int getCount() {
		return times.size();
	}

	@Override
	public Object getItem(int position) {
		return times.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = null;
		// The TextView is cached in the view tag, so findViewById runs only when a row is first
		// inflated and recycled rows reuse it.
		if (convertView == null) {
			convertView = App.layoutInflater.inflate(R.layout.row_ordinary_listitem,
					null);
			textView = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}
		WeddingTime weddingtime = (WeddingTime) times.get(position);
		textView.setText(weddingtime.getName());
		// The color is reset to white before the gray checks because a recycled TextView may still
		// be gray from the item it showed before.
		textView.setTextColor(App.appContext.getResources().getColor(
				R.color.default_white_text));
		
        if (null != selectedIds) {
            for (Integer id : (ArrayList<Integer>)selectedIds) {
                if (weddingtime.getId() == id.intValue()) {
                    textView.setTextColor(App.appContext.getResources().getColor(
                            R.color.gray_for_weddingtime));
                }
            }
        }

		// For example, with selectedCode 3 a code of "5" grays the row, while "3" or "all" leaves
		// the color the earlier checks set.
		if ((!weddingtime.getCode().equals("all") && NumericUtils.parseIntOrDefault(weddingtime.getCode(),0) != selectedCode)) {
			textView.setTextColor(App.appContext.getResources().getColor(
					R.color.gray_for_weddingtime));
		}
		
		if (highlightFlag) {
			if (weddingtime.isHighlighted()) {
				textView.setTextColor(App.appContext.getResources().getColor(
						R.color.gray_for_weddingtime));
			}
			
		}
		
		return convertView;
	}

}
