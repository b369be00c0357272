/*
 * Binds a list of ConsumePackage notices to rows showing an icon, a title, a date line and a
 * content line. getView inflates mynoticeline once per row, caches its views in a
 * MySubscribeNoticeAdapter$HolderView kept as the row tag, and on each bind picks a background
 * from the row's place in the list, so the rows read as one grouped block. The date line comes
 * from a seconds timestamp held as a string; it is formatted as yyyy/MM/dd and joined with a
 * notice label whose side depends on the locale.
 */
package com.elvavan.cnmeach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.adapter.ViewAdapter;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.StringUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import net.dalrira.ConsumePackage;

public class MySubscribeNoticeAdapter extends ViewAdapter{
    private Context context = null;
    /**
     * Held by reference; getView casts its elements to ConsumePackage.
     */
    private ArrayList notices = null;
    private LayoutInflater inflater;
    
    
    public MySubscribeNoticeAdapter(Context context,ArrayList notices){
    	this.context = context;
    	this.notices = notices;
    	this.inflater = LayoutInflater.from(context);
    }
    
	@Override
	public int getCount() {
		return this.notices.size();
	}

	@Override
	public Object getItem(int position) {
		return this.notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	/**
	 * Holds the progress bar of whichever row was bound last; every getView call overwrites it.
	 */
	private ProgressBar progressBar;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MySubscribeNoticeAdapter$HolderView holderView = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.mynoticeline, null);
			holderView = new MySubscribeNoticeAdapter$HolderView(this);
			holderView.container =(RelativeLayout)convertView.findViewById(R.id.rl_line);
			holderView.icon = (NetworkedCacheableImageView)convertView.findViewById(R.id.icon);
			holderView.progressBar = (ProgressBar)convertView.findViewById(R.id.address_list_loading);
			holderView.titleView = (TextView)convertView.findViewById(R.id.notice_line_title);
			holderView.dateView = (TextView)convertView.findViewById(R.id.notice_line_date);
			holderView.contentView = (TextView)convertView.findViewById(R.id.content);
			convertView.setTag(holderView);
		}else{
			holderView = (MySubscribeNoticeAdapter$HolderView)convertView.getTag();
		}
		ConsumePackage cp = (ConsumePackage)this.getItem(position);
		progressBar = holderView.progressBar;
		// A single-row list uses the last-row shape; otherwise the first row gets the head shape,
		// the final row the end shape and the rows between the body shape, so three rows give
		// head, body, end.
		if(this.getCount()-1==0){
			holderView.container.setBackgroundResource(R.drawable.bg_address_last);
		}else{
		 if(position == 0){
			 holderView.container.setBackgroundResource(R.drawable.bg_address_head);
		 }else if(position == this.getCount() - 1){
			 holderView.container.setBackgroundResource(R.drawable.bg_address_end);
		 }else{
			 holderView.container.setBackgroundResource(R.drawable.bg_address_body);
		 }
		}
		
		// The default head image is set first so that a recycled row never keeps the previous
		// notice's icon when the new notice has no URL or while its URL loads.
		holderView.icon.setImageResource(R.drawable.default_head_male_min);
		
		if(cp != null && cp.getIconUrl() != null &&
				!cp.getIconUrl().equals("")){
			holderView.icon.load(cp.getIconUrl(),false, 10f, this.getTitle());
		}

		holderView.titleView.setText(cp.getTitle());
		DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
		String date = "";
 
		Date dateTmp;
			// A null, empty or literal "null" time leaves the date line empty; otherwise the
			// string is parsed as seconds and multiplied by 1000 to build the Date.
			if(cp!=null && cp.getTime()!=null && !"".equals(cp.getTime()) && !"null".equals(cp.getTime())){
			dateTmp = new Date( Long.parseLong(cp.getTime())*1000); 
			date = df.format(dateTmp);
			// English puts the notice label before the date; other locales put it after.
			if(Locale.getDefault().getLanguage().equals("en")){
  			  date = context.getString(R.string.system_notice)+date;
  			}else{

  				date = date + context.getString(R.string.system_notice);
  			}
			
		}
		holderView.dateView.setText(date);
		// Non-empty content is prefixed by a localized string and passed through
		// StringUtil.formatText; empty or null content clears the text so that a reused row shows
		// none.
		if(cp.getContent()!=null && cp.getContent().length()>0){
			holderView.contentView.setText(this.context.getString(R.string.loovee_hasBusiness)+ StringUtil.formatText(cp.getContent()));
		}else{
			holderView.contentView.setText("");
		}
		
		return convertView;
	}
}
