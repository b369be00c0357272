/*
 * Binds a list of NewUserMedal objects to list rows, picking the icon, action button and progress
 * bar from each medal's active and finish states. getView inflates a row once, caches its views in
 * a MedalNewAdapter$ViewHolder stored as the row's tag, and rebinds that holder on reuse. A tap on
 * a row's action button goes to the listener set by setMedalListener, with the medal read back
 * from the button's tag. When the edit flag is false, setEditMode hides the progress bar and
 * action button on every row; the flag is read during binding, so rows already drawn keep their
 * look until rebound.
 */
package com.elvavan.cnmeach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.NewUserMedal;

public class MedalNewAdapter extends BaseAdapter {
	
	private Context context = null;
	
	/**
	 * Raw list whose elements getView casts to NewUserMedal; the caller's list is held by
	 * reference, so later changes to it show once the list is refreshed.
	 */
	private ArrayList medals = null;
	/**
	 * Null until setMedalListener is called; while it is null, button taps do nothing.
	 */
	MedalNewAdapter$IGetUserNewMedal medalListener = null;
	
	/**
	 * Defaults to false, so progress bars and action buttons stay hidden until setEditMode(true)
	 * is called and the rows are rebound.
	 */
	private boolean editMode = false;
	
	public MedalNewAdapter(Context context,ArrayList medals){
		this.context = context;
		this.medals = medals;
	}
	
	public void setEditMode(boolean editMode){
		this.editMode = editMode;
	}
	
	public void setMedalListener(MedalNewAdapter$IGetUserNewMedal listener){
		this.medalListener=listener;
	}
	
	@Override
	public int getCount() {
		return medals.size();
	}

	@Override
	public Object getItem(int position) {
		return medals.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MedalNewAdapter$ViewHolder holder = null;
		if(convertView == null){
			// Inflated with a null parent, so the layout's root attributes are not applied as
			// layout params and the list supplies its own.
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_gift_list_row_item2, null);
			holder = new MedalNewAdapter$ViewHolder(this);
			holder.layout = (LinearLayout)convertView.findViewById(R.id.item_background_layout);
			holder.icon = (NetworkedCacheableImageView)convertView.findViewById(R.id.imgv_profile_pic);
			holder.title = (TextView)convertView.findViewById(R.id.name_tv);
			holder.description = (TextView)convertView.findViewById(R.id.msg_tv);
			holder.actionButton = (AutoBgButton) convertView.findViewById(R.id.right_box);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
			convertView.setTag(holder);
		}else{
			holder = (MedalNewAdapter$ViewHolder)convertView.getTag();
			if(holder==null){
				ALlog.error("test init holder==null");
			}
		}
		// Three cases set the icon and button: active and unfinished shows the inactive icon with
		// the button visible; active and finished shows the active icon with the button invisible;
		// inactive shows the inactive icon with the button invisible.
		NewUserMedal um = (NewUserMedal)medals.get(position);
		if(um.getActiveState()==1){
			if(um.getFinishState()==0){
				//显示进行中图片
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.icon.loadWithOptions(um.getInactiveIcon(), 0f,false, App.defaultImageOptions);
			}else{
				holder.actionButton.setVisibility(View.INVISIBLE);
				holder.icon.loadWithOptions(um.getActiveIcon(), 0f,false, App.defaultImageOptions);
			}
		}else{
			//显示未激活图片
			holder.icon.loadWithOptions(um.getInactiveIcon(), 0f, false, App.defaultImageOptions);
			holder.actionButton.setVisibility(View.INVISIBLE);
		}
		// The progress bar depends only on the finish state, so an unfinished medal shows it
		// whether or not it is active.
		if(um.getFinishState()==0){
			//显示ProgressBar
			holder.progressBar.setVisibility(View.VISIBLE);
			// The product is cast to int, which truncates, so a progress of 0.456 shows as 45.
			holder.progressBar.setProgress((int) (um.getProgress()*100));
		}else{
			holder.progressBar.setVisibility(View.GONE);
		}
		
		holder.title.setText(um.getName());
		holder.description.setText(um.getDescription());
		// The click handler reads the medal back from this tag, so it reports whichever medal the
		// button was last bound to.
		holder.actionButton.setTag(um);
		holder.actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewUserMedal tag = (NewUserMedal) v.getTag();
				// medalListener is read at click time, so a listener set after the row was bound
				// still receives the tap.
				if(medalListener!=null){
					medalListener.onMedalClicked(tag);
				}
			}
		});
		//如果不是编辑状态，去掉进度条和进行按钮
		if(!editMode){
			holder.progressBar.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.GONE);
		}
		return convertView;
	}

}
