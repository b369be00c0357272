/*
 * Lists purchased props, showing each one's buy count and expiry text, with a date header only on
 * the first prop of each day. notifyDataSetChanged recomputes the headers before the list redraws.
 * The constructor does not compute them, so headers appear only after notifyDataSetChanged has
 * been called. Because each prop is compared only with the prop before it, the list should be
 * ordered by purchase time.
 */
package com.elvavan.cnmeach.newpack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.util.DateUtils;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;

import net.dalrira.Prop;

public class PropsPurchaseDetailsContentListAdapter extends ViewAdapter {
	
	// Props
	private ArrayList props = null;
	// Context
	private Context context = null;
	// Inflater
	private LayoutInflater inflater = null;
	
	
	public PropsPurchaseDetailsContentListAdapter (Context context, ArrayList props){
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.props = props;
	}
	
	@Override
	public int getCount() {
		if(props != null && props.size() > 0 ){
			return props.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for positions past the end of the list, and getView then leaves the row
		// unbound.
		if(props != null && position < props.size())
			return props.get(position);
		return null;
	}
	

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		Prop prop = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.new_view_props_purchase_details_content_item, null);
			viewHolder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.date_header_container);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.title_textview);
			viewHolder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.content);
			viewHolder.infoText = (TextView) convertView.findViewById(R.id.details_info);
			viewHolder.expiryText = (TextView) convertView.findViewById(R.id.details_expiry);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		prop = (Prop) getItem(position);
		if(prop != null){
			// Detail info
			if(prop.getBuyCount() != null && !StringUtil.isEmpty(prop.getBuyCount())){
				viewHolder.infoText.setText(context.getString(R.string.buy_prop_count) + prop.getBuyCount());
			}else{
				viewHolder.infoText.setText("");
			}
			// Expiry
			if(prop.getExpireDate() != null && !StringUtil.isEmpty(prop.getExpireDate())){
				String expiry = context.getString(R.string.purchase_zhaohuanshu_expire) + " " + prop.getExpireDate() + context.getString(R.string.person_info_tip_fangkuai);
				// The profile-page background prop shows its expiry as a number of days with a day
				// unit, in place of the expiry date.
				if(Prop.PERSON_PAGE_BACKGROUND_ID.equals(prop.getId())){
					expiry = context.getString(R.string.purchase_zhaohuanshu_expire) + " " +prop.getExpireDays()+ context.getString(R.string.person_page_bg_day);
				}
				viewHolder.expiryText.setText(expiry);
			}else{
				viewHolder.expiryText.setText("");
			}
			
			// Title
			if(prop.getDateHeader() != null){
				viewHolder.titleLayout.setVisibility(View.VISIBLE);
				viewHolder.titleText.setText(prop.getDateHeader());
			}else{
				viewHolder.titleLayout.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		updateDateHeaders(props);
		super.notifyDataSetChanged();
	}
	
	/**
	 * Takes purchase times in seconds, and 1000L keeps the conversion to milliseconds in long
	 * arithmetic. The list must be non-null. For example, two purchases on one day followed by one
	 * on the next day get a day label, no header, and a day label.
	 */
	private void updateDateHeaders(ArrayList dataList) {
		Date beforeDate = null;
		Date afterDate = null;
		Prop beforeProp = null;
		for (Prop afterProp : (ArrayList<Prop>) dataList) {
			afterDate = new Date(afterProp.getPurchaseTime() * 1000L);
			if (beforeProp == null) {
				afterProp.setDateHeader(DateUtils.formatDayLabel(afterDate, context));
			} else {
				// Same day as the previous prop, so the header is cleared.
				if (StringUtil.isSameDay(afterDate, beforeDate)) {
					afterProp.setDateHeader(null);
		
				} else {
					afterProp.setDateHeader(DateUtils.formatDayLabel(afterDate, context));
				}
			}

			beforeProp = afterProp;
			beforeDate = afterDate;
		}
	}
	
	static class ViewHolder {
		public RelativeLayout titleLayout;
		public TextView titleText;
		public RelativeLayout detailLayout;
		public TextView infoText;
		public TextView expiryText;
	}

}
