/*
 * Shows recommended organisations as rows in a list view, each with logo, name, member count,
 * description, level stars and a join button. Rows are inflated once and then reused: the view
 * holder caches each row's child views, and getView fills them again for whichever position the
 * row now shows. The join button hands the row's item to the listener given to the constructor.
 * The text colour choice is fixed for the whole adapter at construction.
 */
package com.elvavan.cnmeach.newpack.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.RecommendOrgInfo;

public class TuiJianOrgListAdapter extends BaseAdapter {
	/**
	 * Kept by reference, not copied; getView casts each element to RecommendOrgInfo, so the list
	 * must hold only that type.
	 */
	private ArrayList orgList;
	private String imageKey;
	ClickCreatOrgBtnListen clickListener;
	/**
	 * When true, the name and count text are set to a dark grey; when false their colours are left
	 * as the layout gives them.
	 */
	private boolean darkText;

	public TuiJianOrgListAdapter(ArrayList orgList, String imageKey, ClickCreatOrgBtnListen clickListener, boolean darkText) {
		super();
		this.orgList = orgList;
		this.imageKey = imageKey;
		this.clickListener = clickListener;
		this.darkText = darkText;
	}
	
	public int getCount() {
		return orgList.size();
	}

	public Object getItem(int position) {
		return orgList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RankViewHolder holder;
		// A new row is inflated and its child views are looked up once and stored in the tag; a
		// reused row gets them back from the tag instead of searching again.
		if(convertView==null){
			holder = new RankViewHolder();
			convertView = App.layoutInflater.inflate(R.layout.tuijian_userinfo_layout, null);
			holder.joinButton = (Button) convertView.findViewById(R.id.join_button);
			holder.nameView = (TextView) convertView.findViewById(R.id.user_nick_textview);
			holder.countView = (TextView) convertView.findViewById(R.id.user_id_textview);
			holder.memberView = (TextView) convertView.findViewById(R.id.user_id_textview2);
			holder.descView = (TextView) convertView.findViewById(R.id.description_textview);
			holder.logoView = (NetworkedCacheableImageView) convertView
					.findViewById(R.id.user_icon);
			holder.starLayout = (LinearLayout) convertView.findViewById(R.id.user_star);
			holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.tuijian_root);
			convertView.setTag(holder);
		}else{
			holder = (RankViewHolder) convertView.getTag();
		}
		
		final RecommendOrgInfo info = (RecommendOrgInfo) orgList.get(position);
		holder.nameView.setText("");
		holder.nameView.setText(info.getName());
		
		if (darkText) {
			holder.nameView.setTextColor(Color.parseColor("#303030"));
		}
		
		holder.logoView.load(App.getImageUrl(info.getLogo()), false, 10f, imageKey);
		holder.descView.setText("");
		holder.descView.setText(String.format(App.appContext.getString(R.string.str_sns_cmnt_from),info.getDescription()));
		holder.descView.setTextColor(Color.parseColor("#787878"));
		
		
		holder.countView.setText("");
		// The count is shown as current over maximum in brackets, for example 12 of 50 gives
		// "(12/50)".
		holder.countView.setText("("+info.getCurrentCount() + "/" + info.getMaxCount()+")");
		if (darkText) {
			holder.countView.setTextColor(Color.parseColor("#303030"));
		}
		
		
		
		holder.memberView.setText("");
		holder.memberView.setText(String.format(App.appContext.getString(R.string.total_group_member),info.getCurrentCount()));
		
		
		
		DataUtils.showLevel(ActivityManager.getInstance().getCurrentActivity(),holder.starLayout, info.getLevel());
		// A focusable button inside a list row would take focus from the row, so the row itself
		// could no longer receive item clicks.
		holder.joinButton.setFocusable(false);
		
		
		// A new listener is set on every bind so that it captures the item now shown; a recycled
		// row therefore reports its current organisation, not an earlier one.
		holder.joinButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clickListener!=null) {
					clickListener.onCreateOrgClick(info);
				}
			}
		});
		
		return convertView;
	}
	
	public interface ClickCreatOrgBtnListen{
		public void onCreateOrgClick(RecommendOrgInfo info);
	}
	
	class RankViewHolder {
		RelativeLayout rootLayout;
		NetworkedCacheableImageView logoView;
		TextView nameView;
		TextView countView;
		TextView descView;
		TextView memberView;
		Button joinButton;
		LinearLayout starLayout;
	}

}
